/*
 * Holds the two delete icons, title and description of one scan result row.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ScanResultHolder {
    public ImageView deleteIcon;
    public ImageView deleteIconForFile;

    public TextView title;
    public TextView description;
}
