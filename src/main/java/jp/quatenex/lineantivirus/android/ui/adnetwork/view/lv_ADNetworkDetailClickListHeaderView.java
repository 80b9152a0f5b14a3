package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar of the ad network detail screen, showing the category name; the close button goes
 * back.
 */
public class lv_ADNetworkDetailClickListHeaderView extends lv_ADNetworkListHeaderView {

	public lv_ADNetworkDetailClickListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAdNetworkType(String category) {
		setPersonalType(category);
	}
}
