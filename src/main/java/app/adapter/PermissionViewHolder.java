/*
 * Caches a row's name text and image, stored as the view tag.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class PermissionViewHolder {
    public TextView permissionName;
    public ImageView requireImage;
}
