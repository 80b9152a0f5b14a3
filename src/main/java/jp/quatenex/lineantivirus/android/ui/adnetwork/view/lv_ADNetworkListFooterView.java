package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;

/**
 * Bottom bar of the ad network app list. The left button selects or clears every row through
 * the activity's handler; the right button sends message 306, the exclusion.
 */
public class lv_ADNetworkListFooterView extends RelativeLayout implements View.OnClickListener {
	public lv_AppADNetworkListActivity activity = null;
	public RelativeLayout footerLayout = null;
	public TextView leftButton = null;
	public Button rightButton = null;
	public TextView selectAllButton = null;
	public TextView excludeCount = null;
	public TextView rightImage = null;

	public lv_ADNetworkListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		this.footerLayout = (RelativeLayout) findViewById(R.id.app_footer);
		this.leftButton = (TextView) findViewById(R.id.left_button);
		this.rightButton = (Button) findViewById(R.id.right_button);
		this.selectAllButton = (TextView) findViewById(R.id.left_image);
		this.excludeCount = (TextView) findViewById(R.id.exclude_count);
		this.rightImage = (TextView) findViewById(R.id.right_image);
	}

	/**
	 * Call this only after the main or exclude view has its activity, because one of them is used
	 * below: a category list gets the registration label, the exclude list the release label.
	 */
	public final void setFrom(lv_AppADNetworkListActivity activity) {
		this.activity = activity;
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.excludeCount.setText("(0)");
		if (activity.listView != null) {
			activity.listView.updateCountText();
			this.rightImage.setText(R.string.registration_text);
		} else {
			activity.excludeView.updateCountText();
			this.rightImage.setText(R.string.release_text);
		}
	}

	public final void setVisible(boolean visible) {
		if (this.footerLayout != null) {
			this.footerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_button) {
			// 301 for a category list and 304 for the exclude list. The payload toggles: FALSE
			// clears a fully selected list, TRUE selects every row otherwise.
			int what = this.activity.personalType != null ? 301 : 304;
			Message m = this.activity.adReceiver.obtainMessage(what, this.activity.adReceiver.allSelected ? Boolean.FALSE : Boolean.TRUE);
			this.activity.adReceiver.sendMessage(m);
		} else if (id == R.id.right_button) {
			this.activity.adReceiver.sendEmptyMessage(306);
		}
	}
}
