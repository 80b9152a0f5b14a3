/*
 * Caches the title, description and signal icon views of one Wi-Fi scan row, looked up once when
 * WifiScanAdapter creates the row.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.quatenex.lineantivirus.android.R;

public final class WifiScanHolder extends RecyclerView.ViewHolder{
    public final TextView title;
    public final TextView description;
    public final ImageView icon;

    public WifiScanHolder(View itemView) {
        super(itemView);
        // These lookups use generic findViewById, so no casts are needed.
        this.title = itemView.findViewById(R.id.text_view_wifi_scan_title);
        this.description = itemView.findViewById(R.id.text_view_wifi_scan);
        this.icon = itemView.findViewById(R.id.image_view_wifi_scan);
    }
}
