package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.RTReportMainActivity;

/**
 * Title bar for the realtime report screen. Only the close image reacts to clicks.
 */
public class RTReportHeaderView extends RelativeLayout implements
		View.OnClickListener {
	private static final Logger LOGGER = new Logger(
			RTReportHeaderView.class.getSimpleName());

	/** 액티비티. */
	private RTReportMainActivity mainActivity = null;
	
	/** 타이틀 텍스트. */
	private TextView titleText = null;

	/** 오른쪽 이미지. */
	private ImageView rightImage = null;

	/** 오른쪽 버튼 레이아웃. */
	private RelativeLayout rightButtonLayout = null;

	/** 닫기 버튼. */
	private ImageView closeImage = null;

	/**
	 * RTReportHeaderView 생성자.
	 * 
	 * @param context
	 *            콘텍스트
	 * @param attrs
	 *            속성
	 */
	public RTReportHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * RTReportHeaderView 생성자.
	 * 
	 * @param context
	 *            콘텍스트
	 */
	public RTReportHeaderView(Context context) {
		super(context);
	}

	/**
	 * 화면 표현을 위한 액티비티 설정.
	 * 
	 * @param activity
	 *            액티비티
	 */
	public final void setActivity(Activity activity) {
		// activity must be an RTReportMainActivity or the cast throws. This must run after
		// onFinishInflate, where closeImage is bound. Until it runs no click listener is attached,
		// so onClick never sees a null mainActivity.
		mainActivity = (RTReportMainActivity) activity;

		// 닫기 버튼 이벤트 설정
		closeImage.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		final int id = view.getId();

		switch (id) {
		
		// 닫기 버튼 처리
		case R.id.alert_head_closeImg:
			// Closing goes through the activity's back handling.
			mainActivity.onBackPressed();
			break;

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.RelativeLayout#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleText = (TextView) findViewById(R.id.title_text);
		rightImage = (ImageView) findViewById(R.id.right_image);
		rightButtonLayout = (RelativeLayout) findViewById(R.id.right_button_layout);
		closeImage = (ImageView) findViewById(R.id.alert_head_closeImg);

	}
}
