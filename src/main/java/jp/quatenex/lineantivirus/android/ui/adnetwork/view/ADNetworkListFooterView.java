/*
 * Footer for the app list screen, with a select-all button, an exclude count and an action button.
 * setActivity wires click handling and asks whichever list view the activity built to update the
 * count. It must therefore be called after that view exists and is linked. Clicks become messages
 * to the activity's listHandler.
 */
package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.AppADNetworkListActivity;

public class ADNetworkListFooterView extends RelativeLayout implements View.OnClickListener {
	private Activity activity = null;
	private RelativeLayout appFooter = null;
	private TextView leftButton = null;
	private Button rightButton = null;
	private TextView leftImage = null;
	private TextView excludeCount = null;
	private TextView rightImage = null;
	
	public ADNetworkListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADNetworkListFooterView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		appFooter = (RelativeLayout) findViewById(R.id.app_footer);
		leftButton = (TextView) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
		leftImage = (TextView) findViewById(R.id.left_image);
		excludeCount = (TextView) findViewById(R.id.exclude_count);
		rightImage = (TextView) findViewById(R.id.right_image);
	}

	public final Button getRightButton() {
		return rightButton;
	}

	/**
	 * Null-checked because findViewById may not have found the footer layout.
	 */
	public final void setFooterVisibility(int visibility) {
		if (appFooter != null)
			appFooter.setVisibility(visibility);
	}

	public final void setActivity(Activity activity) {
		this.activity = (AppADNetworkListActivity) activity;
		this.getResources().getConfiguration().locale
				.getDisplayLanguage();
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// The count shows "(0)" until the list view updates it. The right label reads registration
		// for the category list and release for the exclude list.
		excludeCount.setText("("+0+")");
		
		if (((AppADNetworkListActivity) this.activity).getMainView() != null) {
			((AppADNetworkListActivity) this.activity).getMainView()
					.updateExcludeCount();
			rightImage.setText(R.string.registration_text);
		} else {
			((AppADNetworkListActivity) this.activity).getExcludeView()
					.updateCountText();
			rightImage.setText(R.string.release_text);
		}
	}

	public final TextView getLeftImage() {
		return leftImage;
	}

	public final TextView getExcludeCount() {
		return excludeCount;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			// The left button toggles select-all: 301 for a category list or 304 for the exclude
			// list. The object is the inverse of isAllChecked; for example, when everything is
			// checked it sends false to clear all.
			int msg = ((AppADNetworkListActivity) activity).getPersonalType() != null ? 301
					: 304;
			Message m = ((AppADNetworkListActivity) activity).listHandler
					.obtainMessage(msg,
							((AppADNetworkListActivity) activity).listHandler
									.isAllChecked() == true ? false : true);
			((AppADNetworkListActivity) activity).listHandler
					.sendMessage(m);
			break;
		case R.id.right_button:
			((AppADNetworkListActivity) activity).listHandler.sendEmptyMessage(306);
			break;
		}
	}
}
