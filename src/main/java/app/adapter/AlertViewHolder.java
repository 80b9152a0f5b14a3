/*
 * Plain holder for the alert row's child views, filled once per inflated row and stored as its tag
 * for reuse.
 */
package app.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;

public final class AlertViewHolder{
    public ListThumbnailView thumbnail;
    public TextView resultImage;
    public TextView titleText;
    public LinearLayout titleLayout;
    public TextView contentText;
    public TextView contentTimeText;
    public ImageView goImage;
    public ImageButton deleteButton;
}
