/*
 * Caches one list row's thumbnail, title, running-time, result, checkbox and arrow widgets;
 * nothing here assigns them, so every field starts null.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;

public final class AppListHolder {
	public ListThumbnailView thumbnailView;
	public TextView titleView;
	public TextView runningTimeView;
	public ImageView resultImage;
	public CheckBox checkBox;
	public ImageView goImage;
}
