package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_ADNetworkDetailClickActivity;

/**
 * Title bar of the ad network detail screen, showing the category name; the close button goes
 * back.
 */
public class lv_ADNetworkDetailClickListHeaderView extends RelativeLayout implements View.OnClickListener {

	public lv_ADNetworkDetailClickActivity activity = null;
	public TextView titleText = null;
	public ImageButton closeButton = null;

	public lv_ADNetworkDetailClickListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		this.titleText = (TextView) findViewById(R.id.title_text);
		this.closeButton = (ImageButton) findViewById(R.id.closeImg);
	}

	public final void setFrom(lv_ADNetworkDetailClickActivity activity) {
		this.activity = activity;
		this.closeButton.setOnClickListener(this);
	}

	/**
	 * Matching is case-insensitive. An unknown category leaves the title as it is, and a null
	 * category throws.
	 */
	public final void setAdNetworkType(String category) {
		int resourceId = 0;
		if (category.equalsIgnoreCase("ads"))
			resourceId = R.string.adnetwork_category_ads;
		else if (category.equalsIgnoreCase("Push"))
			resourceId = R.string.adnetwork_category_push;
		else if (category.equalsIgnoreCase("Icon"))
			resourceId = R.string.adnetwork_category_icon;
		else if (category.equalsIgnoreCase("Bookmark"))
			resourceId = R.string.adnetwork_category_bookmark;
		else if (category.equalsIgnoreCase("Homepage"))
			resourceId = R.string.adnetwork_category_homepage;
		else if (category.equalsIgnoreCase("Dialer"))
			resourceId = R.string.adnetwork_category_dialer;
		if (resourceId != 0) {
			this.titleText.setText(resourceId);
		}
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.closeImg) {
			this.activity.onBackPressed();
		}
	}
}
