/*
 * Header of the realtime report list. After inflation it binds the close button, and a click on
 * that button hands control to the activity's onBackPressed. The activity field must therefore be
 * assigned before the first click.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

public class lv_RTReportHeaderView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Owning report list activity, assigned from outside; only the close handler uses it.
	 */
	public lv_RTReportMainActivity activity = null;

	public ImageButton closeButton = null;
	
	/**
	 * 
	 * 2. 처리내용 : 생성자
	 * @param context
	 * @param attrs
	 * @see android.widget.RelativeLayout#RelativeLayout(android.content.Context, android.util.AttributeSet)
	 */
	public lv_RTReportHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * 2. 처리내용 : 클릭 처리.
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Only the close image id is handled; clicks on any other view id have no effect.
		switch(v.getId()) {
		case R.id.alert_head_closeImg:
			activity.onBackPressed();
			break;
		}
	}
	
	/**
	 * 
	 * 2. 처리내용 : 뷰 매핑
	 * 3. 주의사항 : 
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		TextView titleText = (TextView)findViewById(R.id.title_text);
		ImageView rightImage = (ImageView)findViewById(R.id.right_image);
		RelativeLayout rightButtonLayout = (RelativeLayout)findViewById(R.id.right_button_layout);
		// closeButton is the only view kept in a field; the title, the image and the right layout
		// are looked up into locals.
		closeButton = (ImageButton)findViewById(R.id.alert_head_closeImg);
	}
}
