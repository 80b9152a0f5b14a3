/*
 * One dialog click listener whose action is picked by the type given at construction: types 0 and
 * 1 dismiss the dialog, type 2 does nothing, type 3 turns on the Wi-Fi-only scan setting, and any
 * other type does nothing.
 */
package app.listeners;

import android.content.DialogInterface;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.agent.AgentManager;

import settings.ScanSettings;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int type;

    public ConfirmDialogListener(int i) {
        this.type = i;
    }

    private final void onNegativeClick(DialogInterface dialog, int which) {
    }

    private final void onPositiveClick(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                break;
            }
            // Type 3 does not dismiss the dialog; the setting is written through the agent
            // manager's scan settings, looked up with the application context.
            case 3: {
                ((ScanSettings) AgentManager.getInstance()
                        .getScanSettings(MobileVirusApplication.instance.getApplicationContext())).setOnlyWifi(true);
                break;
            }
        }
    }
}
