/*
 * Caches the icon, title and reorder views of one menu row so that a RecyclerView adapter can bind
 * the row without looking them up again.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.quatenex.lineantivirus.android.R;

public final class MenuItemHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final ImageView reorder;

    public MenuItemHolder(View itemView) {
        super(itemView);
        // Each view is looked up once here; the final fields keep it for the holder's life.
        this.icon = (ImageView) itemView.findViewById(R.id.image_view_menu_icon);
        this.title = (TextView) itemView.findViewById(R.id.text_view_menu_title);
        this.reorder = (ImageView) itemView.findViewById(R.id.image_view_reorder);
    }
}
