/*
 * Header of the detail screen: app title, thumbnail, diagnosis block and a close button.
 * onFinishInflate looks up every child view once; lv_AppDetailMainActivity then sets activity,
 * attaches this view as the close button's listener and fills the title, icon and diagnosis fields
 * from showDetail. Clicking close forwards to the activity's onBackPressed, so back navigation
 * works the same from the button and the back key.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;

public class lv_AppDetailHeaderView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Set by the activity's initViews; onClick dereferences it.
	 */
	public lv_AppDetailMainActivity activity = null;
	/**
	 * Its background is set to the package icon by showDetail.
	 */
	public ListThumbnailView thumbnailView = null;

	public ImageButton closeButton = null;
	public TextView appTitleText = null;
	public TextView diagnosisResultText = null;
	public TextView diagnosisTimeText = null;
	public TextView integrityTimeText = null;
	public TextView diagnosisNameText = null;
	public TextView diagnosisEventNameText = null;
	public LinearLayout diagnosisNameLayout = null;
	/**
	 * showDetail shows this block only when the record has at least one report.
	 */
	public LinearLayout diagnosisLayout = null;
	public LinearLayout diagnosisSuspectNameLayout = null;
	public LinearLayout diagnosisContentLayout = null;
	public LinearLayout diagnosisSuspectAddLayout = null;
	public LinearLayout excludeDescLayout = null;

	public lv_AppDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		// The ids use the layout's own "diagonosis" spelling and must match it exactly, or
		// findViewById returns null.
		this.diagnosisLayout = (LinearLayout)this.findViewById(R.id.diagonosis_layout);
		this.diagnosisContentLayout = (LinearLayout)this.findViewById(R.id.diagonosis_content_layout);
		this.diagnosisSuspectNameLayout = (LinearLayout)this.findViewById(R.id.diagonosis_suspect_name_layout);
		this.thumbnailView = (ListThumbnailView)this.findViewById(R.id.detail_thumnail_view);
		this.closeButton = (ImageButton)this.findViewById(R.id.closeImg);
		this.diagnosisEventNameText = (TextView)this.findViewById(R.id.diagonosis_event_name_text);
		this.appTitleText = (TextView)this.findViewById(R.id.app_title);
		this.diagnosisResultText = (TextView)this.findViewById(R.id.diagonosis_result);
		this.diagnosisTimeText = (TextView)this.findViewById(R.id.diagonosis_time);
		this.integrityTimeText = (TextView)this.findViewById(R.id.integrity_time);
		this.diagnosisNameText = (TextView)this.findViewById(R.id.diagonosis_name);
		this.diagnosisNameLayout = (LinearLayout)this.findViewById(R.id.diagonosis_name_layout);
		this.diagnosisSuspectAddLayout = (LinearLayout)this.findViewById(R.id.diagonosis_suspect_add);
		this.excludeDescLayout = (LinearLayout)this.findViewById(R.id.exclude_desc_layout);
	}
	
	@Override
	public final void onClick(View v) {
		// Only the close button is handled; other views routed here do nothing.
		if (v.getId() == R.id.closeImg) {
			activity.onBackPressed();
		}
	}
}
