/*
 * Header bar for the main screen, in which the menu button and the new-notice button both toggle
 * the main activity's menu. onFinishInflate looks the buttons up among the inflated children.
 * attachActivity has to come after it, because it wires click listeners onto those buttons and
 * keeps the activity as a VaccineMainActivity.
 */
package jp.quatenex.lineantivirus.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.main.activity.VaccineMainActivity;
import jp.quatenex.lineantivirus.android.util.Logger;

public class AppHeaderView extends RelativeLayout implements View.OnClickListener {
	private static final Logger logger = new Logger(AppHeaderView.class.getSimpleName());
	private Activity activity = null;
	private ImageView titleText = null;
	private ImageButton rightButton = null;
	private ImageButton newNoticeButton = null;

	private VaccineMainActivity mainActivity = null;
	
	public AppHeaderView(Context context) {
		super(context);
	}
	
	public AppHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The cast throws ClassCastException for any activity other than VaccineMainActivity, and if
	 * inflation has not finished, rightButton is still null here.
	 */
	public final void attachActivity(final Activity activity) {
		this.mainActivity = (VaccineMainActivity)activity;
		this.activity = activity;
		
		rightButton.setClickable(true);
		rightButton.setOnClickListener(this);
		newNoticeButton.setOnClickListener(this);
	}
	
	/**
	 * Only swaps the background drawable between the pressed and normal menu images.
	 */
	public final void setRightButtonPressed(final boolean press) {
		if(press){
			rightButton.setBackgroundResource(R.drawable.ic_menu_black_press);
		} else {
			rightButton.setBackgroundResource(R.drawable.ic_menu_black);
		}
	}
	
	public final void setNewNoticeVisible(final boolean visible) {
		if(visible){
			newNoticeButton.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the button from layout, so it takes no space while hidden.
			newNoticeButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Changes clickability only; the look stays as set by setRightButtonPressed.
	 */
	public final void setRightButtonEnabled(final boolean enabled) {
		rightButton.setClickable(enabled);
	}
	
	@Override
	public void onClick(final View view) {
		// Clicks from any other view id are ignored.
		switch(view.getId()) {
		case R.id.title_right_button:
		case R.id.title_new_notice_button:
			Logger.debug();
			mainActivity.toggleMenu();
			break;
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleText = (ImageView)this.findViewById(R.id.title_text);
		rightButton = (ImageButton)this.findViewById(R.id.title_right_button);
		newNoticeButton = (ImageButton)this.findViewById(R.id.title_new_notice_button);
	}
}
