/*
 * Hosts the find-my-phone settings screen by inflating SettingsFindMyPhoneView into the root
 * layout and handing it this activity. That view then drives registration and updates. Listener
 * callbacks and view actions become numbered dialogs, and onCreateDialog builds each one through
 * FindMyPhoneDialogBuilder. When the terms screen returns result code 1000, registration is tried
 * again, so the user need not press start a second time.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.task.listener.FindMyPhoneListener;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.settings.dialog.FindMyPhoneDialogBuilder;
import jp.quatenex.lineantivirus.android.ui.settings.view.SettingsFindMyPhoneView;

public class SettingsFindMyPhoneActivity extends AbstractAppViewMediator implements FindMyPhoneListener {

    private SettingsFindMyPhoneView findMyPhoneView;
    private FindMyPhoneDialogBuilder dialogBuilder;

    /**
     * Each listener callback maps to its own fixed dialog id, which onCreateDialog passes on to
     * the builder.
     */
    @Override
    public final void showProgressDialog() {
        showDialog(25695);
    }

    @Override
    public final void showNoticeDialog() {
        showDialog(25696);
    }

    @Override
    public final void showCompleteDialog() {
        showDialog(25697);
    }

    @Override
    public final void showFailureDialog() {
        showDialog(25698);
    }

    @Override
    public final void onEventReceived(Intent intent) {
    }

    /**
     * Dispatches clicks by view id. The two help ids toggle their panels. The start id registers
     * when not yet registered and otherwise submits an update. Any other id shows dialog 25694
     * once registered and does nothing before that.
     */
    public void goAction(View v) {
        boolean isRegistered = findMyPhoneView.isRegistered();

        switch (v.getId()) {
            case R.id.findmyphone_help_func_def:
                findMyPhoneView.toggleDefHelp();
                break;
            case R.id.findmyphone_help_func_onoff:
                findMyPhoneView.toggleOnOffHelp();
                break;
            case R.id.findmyphone_start:
                if (!isRegistered)
                    findMyPhoneView.register();
                else
                    findMyPhoneView.submitUpdate();
                break;
            default:
                if (isRegistered) {
                    showDialog(25694);
                    return;
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the code FMPTermsDialog sets on confirm. register rereads the stored acceptance,
        // so this time it starts the task instead of reopening the terms.
        if (resultCode == 1000)
            findMyPhoneView.register();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first, then the dialog builder. onCreateDialog dereferences dialogBuilder, so
        // no dialog may be shown before initController has run.
        initViews();
        initController();
    }

    @Override
    protected Dialog onCreateDialog(int create) {
        return dialogBuilder.createDialog(create);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.main_root);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout_root);
        findMyPhoneView = (SettingsFindMyPhoneView) getLayoutInflater().inflate(R.layout.setting_findmyphone_first, layout,
                false);
        // attachActivity needs the children that onFinishInflate looked up, and inflate has
        // already run that here.
        this.findMyPhoneView.attachActivity(this);
        layout.addView(findMyPhoneView);

    }

    @Override
    public final void initController() {
        dialogBuilder = new FindMyPhoneDialogBuilder();
        dialogBuilder.setActivity(this);
    }

    @Override
    public final void onStarted() {

    }

    @Override
    public final void onStopped() {

    }

    @Override
    public final void onStorageChanged() {

    }
}
