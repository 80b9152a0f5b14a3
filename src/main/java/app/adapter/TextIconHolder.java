/*
 * Pairs one title text view with one icon image view, both public and initially null.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextIconHolder {
	public TextView title;
	public ImageView icon;
}
