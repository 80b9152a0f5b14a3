/*
 * Holds references to an app list row's six child views, with the same names and types as
 * AppViewHolder's fields.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;

public final class AppRowViewHolder {
    public ListThumbnailView thumbnailView;
    public TextView titleText;
    public ImageView resultImage;
    public TextView runningTimeText;
    public CheckBox checkBox;
    public ImageView goImage;
}
