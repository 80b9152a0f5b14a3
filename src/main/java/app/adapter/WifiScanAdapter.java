/*
 * Binds Wi-Fi ScanResult entries to rows that show the SSID, a signal and security summary, and a
 * strength icon with or without a lock. Callers set scanResults and controller directly;
 * getItemCount reads scanResults with no null check. Each bind works out a security label (OPEN,
 * WPA, WEP, EAP or empty) and attaches a new WifiItemClickListener carrying the shown title and
 * that label. The listener uses the label to choose what a tap does.
 */
package app.adapter;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.wifi.ListenerHolder;
import app.wifi.WifiFragment;

import java.util.List;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;

public final class WifiScanAdapter extends RecyclerView.Adapter {
    public List scanResults;
    public ListenerHolder controller;

    @Override
    public int getItemCount() {
        return this.scanResults.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WifiScanHolder holder2 = (WifiScanHolder) holder;

        int rssi = ((ScanResult) this.scanResults.get(position)).level;
        // calculateSignalLevel with 5 levels maps the RSSI to 0 through 4, the values the icon
        // choice below handles.
        int level = WifiManager.calculateSignalLevel(rssi, 5);

        // An empty secureStatus is treated below as an open network.
        String signalStatus = WifiFragment.getSignalLabel(level);
        String secureStatus = WifiFragment.getSecurityLabel(((ScanResult) this.scanResults.get(position)).capabilities);

        // A hidden network's empty SSID shows as "-", and that "-" is also what the click listener
        // receives as the SSID.
        String title = "-";
        if (!((ScanResult) this.scanResults.get(position)).SSID.isEmpty()) {
            title = ((ScanResult) this.scanResults.get(position)).SSID;
        }

        StringBuilder status = new StringBuilder();

        String capabilities = ((ScanResult) this.scanResults.get(position)).capabilities;
        boolean capa = false;
        String security = "";

        // Later checks override earlier ones, so EAP beats WEP, which beats WPA. For example,
        // "[WPA2-EAP-CCMP]" matches "WPA2-" and then "EAP", giving "EAP". Capabilities matching
        // none of them leave security empty.
        if (secureStatus.isEmpty()) {
            security = "OPEN";
            capa = true;
        } else if (capabilities != null && capabilities.length() > 0) {
            if (capabilities.contains("WPA2-")) {
                security = "WPA";
            }
            if (capabilities.contains("WPA-")) {
                security = "WPA";
            }
            if (capabilities.contains("WEP")) {
                security = "WEP";
            }
            if (capabilities.contains("EAP")) {
                security = "EAP";
            }
        }

        // Builds, for example, "<signal>  |  <security>" or "<signal>  |  <label> : <risk>
        // (OPEN)".
        if (!signalStatus.isEmpty()) {
            status.append(signalStatus);
            status.append("  |  ");
        }

        String label = MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.wifi_info_security);
        if (!secureStatus.isEmpty()) {
            status.append(secureStatus);

            if (security.equals("EAP")) {
                status.append(" (EAP)");
            }
        } else {
            status.append(label);
            status.append(" : ");
            status.append(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.lv_wifi_secruity_status_risk));
            status.append(" (OPEN)");
        }

        holder2.title.setText(title);
        String contents;
        contents = status.toString();

        holder2.description.setText(contents);

        ImageView imageView = holder2.icon;
        // The icon is made visible again on every bind because the final branch below may have
        // hidden it on a recycled row.
        imageView.setVisibility(View.VISIBLE);

        //capa----true == OPEN 안전하지 않음
        //capa----false == 잠김 ex){WEP, WPA, WPA2}
        if (level == 4) { //excellent
            if (capa) { //OPEN
                imageView.setBackgroundResource(R.drawable.lv_wifi_5_blk);
            } else { //locked
                imageView.setBackgroundResource(R.drawable.lv_wifi_5_blk_lock);
            }
        } else if (level == 3) { //good
            if (capa) { //OPEN
                imageView.setBackgroundResource(R.drawable.lv_wifi_4_blk);
            } else { //locked
                imageView.setBackgroundResource(R.drawable.lv_wifi_4_blk_lock);
            }
        } else if (level == 2) { //fair
            if (capa) { //OPEN
                imageView.setBackgroundResource(R.drawable.lv_wifi_3_blk);
            } else { //locked
                imageView.setBackgroundResource(R.drawable.lv_wifi_3_blk_lock);
            }
        } else if (level == 1) {
            if (capa) { //OPEN
                imageView.setBackgroundResource(R.drawable.lv_wifi_2_blk);
            } else { //locked
                imageView.setBackgroundResource(R.drawable.lv_wifi_2_blk_lock);
            }
        } else if (level == 0) { //poor
            if (capa) { //OPEN
                imageView.setBackgroundResource(R.drawable.lv_wifi_1_blk);
            } else { //locked
                imageView.setBackgroundResource(R.drawable.lv_wifi_1_blk_lock);
            }
        } else {
            // Any level outside 0 to 4 hides the icon.
            imageView.setVisibility(View.GONE);
        }

        // A new listener replaces the one a recycled row had, so taps always use this row's title
        // and security.
        WifiItemClickListener wifiListener = new WifiItemClickListener(this, title, security);
        holder2.itemView.setOnClickListener(wifiListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single row layout is used, and viewType is ignored.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_row_wifi_scan, parent, false);
        return new WifiScanHolder(mView);
    }
}
