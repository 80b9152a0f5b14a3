/*
 * Caches an app-management row's icon thumbnail, title, time label and delete icon, all filled by
 * createHolder.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;

public final class AppManageViewHolder {
	public ListThumbnailView thumbnailView;
	public TextView titleView;
	public TextView timeView;
    public ImageView iconView;
}
