package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import jp.quatenex.common.android.notice.resource.DrawableLoader;

/**
 * A button background from two asset images: one while pressed, one otherwise.
 */
public class CloseButtonDrawable extends StateListDrawable {
	public CloseButtonDrawable(Context context, String normalAsset, String pressedAsset) {
		addState(new int[] {android.R.attr.state_pressed}, DrawableLoader.loadDrawable(context, pressedAsset));
		addState(new int[0], DrawableLoader.loadDrawable(context, normalAsset));
	}
}
