/*
 * Caches the text and icon views of one subnet device row; WifiDetailAdapter writes the IP, MAC
 * and vendor lines into title.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.quatenex.lineantivirus.android.R;

public final class WifiSubnetHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ImageView icon;

    public WifiSubnetHolder(View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.text_view_wifi);
        this.icon = itemView.findViewById(R.id.image_view_wifi);
    }
}
