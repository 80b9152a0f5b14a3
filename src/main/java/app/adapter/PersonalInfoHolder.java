/*
 * Caches a personal-info row's type icon, title, access count, doubt icon and doubt count.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class PersonalInfoHolder {
	public ImageView typeImage;
	public TextView accessTitle;
	public TextView accessCount;
	public ImageView doubtImage;
	public TextView doubtCount;
}
