/*
 * Caches an lv_pa_app_list_item row's six child views so AppListAdapter looks them up once and
 * reads them back from the view tag.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;

public final class AppViewHolder {
    public ListThumbnailView thumbnailView;
    public TextView titleText;
    public ImageView resultImage;
    public TextView runningTimeText;
    public CheckBox checkBox;
    public ImageView goImage;
}
