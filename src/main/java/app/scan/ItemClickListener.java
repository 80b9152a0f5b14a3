package app.scan;

import android.content.DialogInterface;

import jp.quatenex.lineantivirus.android.ui.detail.view.lv_AppDetailADNetworkInfoView;
import jp.quatenex.lineantivirus.android.ui.detail.view.lv_AppDetailICSMainView;
import jp.quatenex.lineantivirus.android.ui.detail.view.lv_AppDetailPermissionInfoView;

/**
 * Confirm button of the detail screen's help dialog; the kind given at construction names the
 * view that opened it: 17 lv_AppDetailADNetworkInfoView, 18 lv_AppDetailICSMainView, 19
 * lv_AppDetailPermissionInfoView. The dialog is closed and the view lets go of it.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object view;

    public ItemClickListener(int kind, Object view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 17:
                ((lv_AppDetailADNetworkInfoView) view).helpDialog = null;
                break;
            case 18:
                ((lv_AppDetailICSMainView) view).helpDialog = null;
                break;
            case 19:
                ((lv_AppDetailPermissionInfoView) view).helpDialog = null;
                break;
            default:
                break;
        }
    }
}
