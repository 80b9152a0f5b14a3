package jp.quatenex.common.android.notice.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the notice library's images from the app's assets (images/...).
 */
public final class DrawableLoader {
	private DrawableLoader() {
	}

	/** null when the asset cannot be read. */
	public static Drawable loadDrawable(Context context, String asset) {
		try (InputStream in = context.getAssets().open(asset)) {
			return Drawable.createFromResourceStream(context.getResources(), null, in, asset);
		} catch (IOException e) {
			return null;
		}
	}
}
