package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.securedelete.SecureDeleteFragment;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;

/**
 * The app's broadcast receivers in one class; the kind given at construction picks the action and
 * target is the screen that registered it.
 */
public final class AppReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public AppReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            // A notification tap closes the real-time popup.
            case 2:
                ((Activity) target).finish();
                break;
            // An app delete closes the detail screen only when the removed app is its own.
            case 6:
                String removed = intent.getStringExtra("package_name");
                if (removed != null && removed.equals(((lv_AppDetailMainActivity) target).packageName)) {
                    ((Activity) target).finish();
                }
                break;
            case 3: {
                // Files were deleted: the current folder is listed again with nothing selected.
                SecureDeleteFragment fragment = (SecureDeleteFragment) target;
                fragment.selectedItems.clear();
                SecureDeleteFragment.buttonBar.setVisibility(View.GONE);
                ArrayList items = fragment.listFiles();
                if (items != null) {
                    fragment.fileItems = items;
                    fragment.startLoad(1);
                }
                break;
            }
            default:
                break;
        }
    }
}
