/*
 * Caches the five views of one DNS check row, which WifiDetailAdapter creates for its type 0 list.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.quatenex.lineantivirus.android.R;

public final class WifiDnsResultHolder extends RecyclerView.ViewHolder {
    public final ImageView domainIcon;
    public final TextView domain;
    public final TextView domainIp;
    public final ImageView resultIcon;
    public final TextView result;

    public WifiDnsResultHolder(View itemView) {
        super(itemView);
        // The adapter sets images on domainIcon and resultIcon, and text plus per-state colors on
        // domain, domainIp and result.
        this.domainIcon = (ImageView) itemView.findViewById(R.id.image_view_domain);
        this.domain = (TextView) itemView.findViewById(R.id.text_view_domain);
        this.domainIp = (TextView) itemView.findViewById(R.id.text_view_domain_ip);
        this.resultIcon = (ImageView) itemView.findViewById(R.id.image_view_wifi_dns_result);
        this.result = (TextView) itemView.findViewById(R.id.text_view_wifi_dns_result);
        LinearLayout resultLayout = (LinearLayout) itemView.findViewById(R.id.wifi_dns_result_item_row_layout);
    }
}
