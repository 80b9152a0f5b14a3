package subnet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiSubnetActivity;

/**
 * Main-thread handler of the LAN device screen. Message 702 carries the devices found in the ARP
 * table (a list of Flag); they replace the rows shown.
 */
public final class SubnetHelper extends Handler {
    public final lv_WifiSubnetActivity activity;

    public SubnetHelper(lv_WifiSubnetActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 702) {
            return;
        }
        ArrayList devices = (ArrayList) msg.obj;
        // resultList is the adapter's own list, so it is refilled in place.
        activity.resultList.clear();
        activity.resultList.addAll(devices);
        activity.count = devices.size();
        activity.adapter.notifyDataSetChanged();
    }
}
