package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;

/**
 * Title bar of the ad network app list (and, through lv_ADNetworkDetailClickListHeaderView, of the
 * detail screen). The title shows the category until the list count arrives; the close button goes
 * back.
 */
public class lv_ADNetworkListHeaderView extends RelativeLayout implements View.OnClickListener {

	public Activity activity = null;
	public TextView titleView = null;
	public ImageButton closeButton = null;

	public lv_ADNetworkListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		this.titleView = (TextView) findViewById(R.id.title_text);
		this.closeButton = (ImageButton) findViewById(R.id.closeImg);
	}

	public final void setFrom(Activity activity) {
		this.activity = activity;
		this.closeButton.setOnClickListener(this);
	}

	/**
	 * Matching is case-insensitive; null is the exclude list. An unknown category leaves the title
	 * as it is.
	 */
	public final void setPersonalType(String category) {
		int resourceId = 0;
		if (category == null)
			resourceId = R.string.exclude_label_text;
		else if (category.equalsIgnoreCase("ads"))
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
			this.titleView.setText(resourceId);
		}
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.closeImg) {
			this.activity.onBackPressed();
		}
	}
}
