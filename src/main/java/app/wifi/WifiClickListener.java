/*
 * Handles clicks on WifiFragment views. Mode 0 only dismisses the fragment's permission dialog.
 * Any other mode checks the clicked view's id and opens the subnet or DNS result screen, requests
 * location permission, or grows and refreshes the scan list.
 */
package app.wifi;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiDnsResultActivity;
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiSubnetActivity;

public final class WifiClickListener implements View.OnClickListener {
    public final WifiFragment owner;
    public final int mode;

    public WifiClickListener(WifiFragment owner, int mode) {

        // Mode 0 applies to the permission dialog's button; any other value uses the id dispatch
        // below.
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                owner.permissionDialog.dismiss();
                break;
            default:
                // The checks are separate ifs rather than a chain, but a view has one id, so at
                // most one branch runs per click.
                if (view.getId() == R.id.btn_scan_all_device) {
                    Intent intent = new Intent(owner.getContext(), lv_WifiSubnetActivity.class);
                    // The opened screen is not kept in the back stack once the user leaves it, and
                    // it opens without a transition animation.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    owner.startActivity(intent);
                }
                if (view.getId() == R.id.btn_dns_result) {
                    // The DNS result screen opens only while WifiFragment.scan is set; otherwise
                    // this click does nothing.
                    if (WifiFragment.scan) {
                        Intent intent = new Intent(owner.getContext(), lv_WifiDnsResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        owner.startActivity(intent);
                    }
                }
                if (view.getId() == R.id.btn_wifi_location_permission) {
                    // The request is skipped when permission is already held; 1100 is the request
                    // code the fragment's permission result callback receives.
                    if (!owner.hasLocationPermission()) {
                        owner.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1100);
                    }

                }
                if (view.getId() == R.id.wifi_more_layout) {
                    // Each tap grows the visible list by scanLimit, for example 3 plus 10 gives
                    // 13.
                    owner.maxListCount += owner.scanLimit;
                    // Rebuilds the list so the larger maxListCount takes effect right away.
                    owner.updateScanList();
                }
                break;
        }


    }
}
