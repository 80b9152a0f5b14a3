/*
 * A Runnable that carries a type code, a target view and a payload, and does its work only in
 * run(). run() casts the target to the main-view class that the code implies, reaches that view's
 * activity and writes the payload into the activity's footer. The target must match the type and
 * the payload must be a String, or the casts throw before any widget changes. run() sets Android
 * widget state, so it belongs on the UI thread.
 */
package app.background;

import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_AppExcludeAccessMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessMainView;

/**
 * The type code selects the action in run(): 0, 1 and 12 show the selected-count text of the
 * exclude, personal-access and ad-network lists in their screen's footer; 12 also enables the
 * footer's exclusion button only while the list has rows.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(). Any value other than 0, 1 or 12 makes run() return without
     * touching a view.
     */
    public final int type;
    public final Object target;
    /**
     * Cast to String when shown, so for the handled types it must be a String or null. Unlike type
     * and target, it can be reassigned after construction.
     */
    public Object payload;

    public DispatchTask(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    // The flag only tells this overload apart from the one above.
    public DispatchTask(Object payload, Object target, int type, boolean unused) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object arg = this.payload;
        Object target = this.target;
        switch (type) {
            case 0:
                // A ClassCastException is thrown here if the target's class does not match the
                // type code. The view's activity must also be the personal-access activity for the
                // footer cast below.
                lv_AppExcludeAccessMainView excludeMainView = (lv_AppExcludeAccessMainView) target;
                if (excludeMainView.adapter.items.size() == 0) {
                    ((lv_AppPersonalAccessActivity) excludeMainView.activity).footerView.excludeCountText.setText((String) arg);
                    return;
                } else {
                    ((lv_AppPersonalAccessActivity) excludeMainView.activity).footerView.excludeCountText.setText((String) arg);
                    return;
                }
            case 1:
                lv_PersonalAccessMainView personalMainView = (lv_PersonalAccessMainView) target;
                if (personalMainView.adapter.items.size() == 0) {
                    ((lv_AppPersonalAccessActivity) personalMainView.activity).footerView.excludeCountText.setText((String) arg);
                    return;
                } else {
                    ((lv_AppPersonalAccessActivity) personalMainView.activity).footerView.excludeCountText.setText((String) arg);
                    return;
                }
            case 12:
                lv_ADNetworkListMainView adNetworkMainView = (lv_ADNetworkListMainView) target;
                // With an empty list the exclusion button is disabled and the payload text is
                // still shown. With one or more rows the button is enabled.
                if (adNetworkMainView.adapter.items.size() == 0) {
                    ((lv_AppADNetworkListActivity) adNetworkMainView.activity).footerView.rightButton.setEnabled(false);
                    ((lv_AppADNetworkListActivity) adNetworkMainView.activity).footerView.excludeCount.setText((String) arg);
                    return;
                } else {
                    ((lv_AppADNetworkListActivity) adNetworkMainView.activity).footerView.rightButton.setEnabled(true);
                    ((lv_AppADNetworkListActivity) adNetworkMainView.activity).footerView.excludeCount.setText((String) arg);
                    return;
                }
            default:
                return;
        }
    }
}
