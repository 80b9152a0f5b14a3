/*
 * Shows one of two Wi-Fi detail lists in a RecyclerView, chosen once by the constructor's type.
 * Type 0 binds DNS check results from ItemState elements; any other value binds subnet devices
 * from Flag elements. onCreateViewHolder, onBindViewHolder and getItemCount all switch on the same
 * type, so items must hold the matching element class. For type 0, onCreateViewHolder records the
 * default text colors of each newly created row, and onBindViewHolder restores them before any
 * state color. This way a recycled row does not keep the previous item's colors.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Flag;
import app.model.ItemState;
import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;

public final class WifiDetailAdapter extends RecyclerView.Adapter {
    /**
     * Fixed at construction; it picks the layout, the holder class and the binding branch.
     */
    public final int type;
    /**
     * Raw list that callers assign; it holds ItemState for type 0 and Flag otherwise.
     */
    public ArrayList items;

    /**
     * The three color lists are captured in onCreateViewHolder and stay null until the first type
     * 0 row is created.
     */
    private ColorStateList domainColors;
    private ColorStateList domainIpColors;
    private ColorStateList resultColors;

    /**
     * @param type 1: 서브넷 스캔, 0: DNS 위변조 탐지 결과
     */
    public WifiDetailAdapter(int type) {
        this.type = type;
        // items is left null for every type; only type 0's getItemCount treats a null list as
        // empty.
        switch (type) {
            case 0:
                this.items = null;
                break;
            case 1:
                break;
        }
    }

    @Override
    public int getItemCount() {
        switch (this.type) {
            case 0:
                return this.items == null ? 0 : this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.type) {
            case 0:
                WifiDnsResultHolder dnsResultHolder = (WifiDnsResultHolder) holder;
                // ItemState.position is used here as the drawable resource id for the domain icon.
                dnsResultHolder.domainIcon.setImageResource(((ItemState) items.get(position)).position);
                dnsResultHolder.domain.setText(((ItemState) items.get(position)).title);
                if (((ItemState) items.get(position)).subtitle.length() > 6) {
                    dnsResultHolder.domainIp.setText(((ItemState) items.get(position)).subtitle);
                } else {
                    dnsResultHolder.domainIp.setText("-");
                }
                dnsResultHolder.result.setText(((ItemState) items.get(position)).caption);

                // The default colors are applied before the state checks below, which may override
                // them for this row only.
                dnsResultHolder.domain.setTextColor(domainColors);
                dnsResultHolder.domainIp.setTextColor(domainIpColors);
                dnsResultHolder.result.setTextColor(resultColors);

                // enabled (safe) takes precedence over checked (danger), and danger over expanded
                // (failed), so only one icon is chosen.
                if (((ItemState) items.get(position)).enabled) {
                    dnsResultHolder.resultIcon.setImageResource(R.drawable.lv_icon_gr);
                } else if (((ItemState) items.get(position)).checked) {
                    dnsResultHolder.resultIcon.setImageResource(R.drawable.lv_icon_red);
                    // The danger state recolors the domain, IP and result text, while the failed
                    // state below recolors only the domain.
                    dnsResultHolder.domain.setTextColor(Color.parseColor("#e24040"));
                    dnsResultHolder.domainIp.setTextColor(Color.parseColor("#e24040"));
                    dnsResultHolder.result.setTextColor(Color.parseColor("#e24040"));
                } else if (((ItemState) items.get(position)).expanded) {
                    dnsResultHolder.resultIcon.setImageResource(R.drawable.lv_icon_fail);
                    dnsResultHolder.domain.setTextColor(Color.parseColor("#888888"));
                }
                break;

            default:
                // Subnet rows write three lines into one text view, for example "IP : v", "<MAC
                // label> : k" and "Vendor : d" from value, key and description.
                WifiSubnetHolder holder1 = (WifiSubnetHolder) holder;
                StringBuilder buffer = new StringBuilder();
                buffer.append("IP : " + ((Flag) items.get(position)).value + "\n");
                // The MAC label is read through the application's static instance rather than the
                // parent view's context.
                buffer.append(MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_info_mac) + " : " + ((Flag) items.get(position)).key + "\n");

                String vendor = ((Flag) items.get(position)).description;

                // A null vendor or one of three characters or fewer prints an underscore and gets
                // the row's default device icon.
                if (vendor == null || vendor.length() <= 3) {
                    buffer.append("Vendor : " + '_');
                    holder1.icon.setImageResource(R.drawable.lv_ico_devices);
                } else {
                    buffer.append("Vendor : " + vendor);

                    // Matching is a case-insensitive substring test, and the router flag (enabled)
                    // beats any vendor name.
                    String tmp = vendor.toLowerCase();
                    // enabled is tested before any vendor name, so a flagged entry shows the Wi-Fi
                    // icon whatever its vendor.
                    if (((Flag) items.get(position)).enabled) {
                        holder1.icon.setImageResource(R.drawable.lv_ico_wifi);
                    } else if (tmp.contains("cisco")) {
                        holder1.icon.setImageResource(R.drawable.lv_ico_wifi);
                    } else if (tmp.contains("apple")) {
                        holder1.icon.setImageResource(R.drawable.lv_ios_logo);
                    } else {
                        // Order matters. A vendor of "Apple Mobile" matches "apple" first and gets
                        // the iOS logo, not the Android logo its "mobile" part would give.
                        if (tmp.contains("sony")
                                || tmp.contains("huawei")
                                || tmp.contains("sharp")
                                || tmp.contains("samsung")
                                || tmp.contains("nexus")
                                || tmp.contains("fujitsu")
                                || tmp.contains("docomo")
                                || tmp.contains("asus")
                                || tmp.contains("digno")
                                || tmp.contains("mobile")) {
                            holder1.icon.setImageResource(R.drawable.lv_android_logo);
                        } else {
                            holder1.icon.setImageResource(R.drawable.lv_ico_devices);
                        }
                    }

                }
                // The StringBuilder is passed as a CharSequence, so its content at this moment
                // becomes the text.
                holder1.title.setText(buffer);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (this.type) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_row_wifi_dns_result, parent, false);
                WifiDnsResultHolder created = new WifiDnsResultHolder(view);
                // These overwrite any colors saved before, so the last created row's defaults are
                // the ones restored.
                domainColors = created.domain.getTextColors();
                domainIpColors = created.domainIp.getTextColors();
                resultColors = created.result.getTextColors();
                return created;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_row_wifi_subnet, parent, false);
                return new WifiSubnetHolder(view);
        }
    }
}
