/*
 * Hosts the per-category list of apps that touch personal data or, when personal_type is 0, the
 * list of apps excluded from that check. onCreate reads the category and the app count from the
 * launching intent. The header, one of two main views and the footer are then inflated into
 * main_root, and each gets a back-reference to this activity. After initialization the chosen main
 * view gets its adapter, and onResume registers the broadcast receivers and starts that view's
 * load task. The footer and the exclude view post messages to the ExcludeListHandler bound to this
 * activity; elsewhere the code tests mainView for null to pick the mode.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.dialog.DialogFactory;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_AppExcludeAccessMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessAppFooterView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessAppHeaderView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessMainView;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import app.adapter.PaAppListAdapter;
import app.adapter.AppListAdapter2;
import app.ui.exclude.ExcludeListHandler;

public class lv_AppPersonalAccessActivity extends AbstractAppViewMediator {
    /**
     * Last is_mapping value taken from an event broadcast, and -1 until the first event arrives;
     * it is passed to the load tasks, and the exclude view skips loading when it is 1.
     */
    public int mappingState;
    public ExcludeListHandler accessHandler;
    public lv_PersonalAccessAppHeaderView headerView;
    public lv_PersonalAccessMainView mainView;
    public lv_AppExcludeAccessMainView excludeMainView;
    public lv_PersonalAccessAppFooterView footerView;
    /**
     * Category code from the personal_type extra: 0 selects exclude mode, and the handled values
     * 300 to 312 each pick a description string. The 300 set here is replaced in onCreate before
     * any view is built.
     */
    public int personalType;
    /**
     * Number of apps shown in the header title, taken from app_count, or from the size of app_list
     * when that list is present.
     */
    public int appCount;
    public DialogFactory dialogFactory;

    public lv_AppPersonalAccessActivity() {
        this.accessHandler = new ExcludeListHandler(1);
        this.headerView = null;
        this.mainView = null;
        this.excludeMainView = null;
        this.footerView = null;
        this.dialogFactory = null;
        this.personalType = 300;
        this.appCount = 0;
        this.mappingState = -1;
    }

    @Override
    public final void initController() {
        // Binds the factory to this activity, and onCreateDialog builds every dialog by id through
        // it.
        this.dialogFactory = new DialogFactory();
        this.dialogFactory.activity = this;
    }

    @Override
    public final void initViews() {
        this.setContentView(R.layout.main_root);
        RelativeLayout rootView = (RelativeLayout)this.findViewById(R.id.main_layout_root);

        this.headerView = (lv_PersonalAccessAppHeaderView)this.getLayoutInflater().inflate(R.layout.lv_pa_app_header, rootView, false);
        // Only one main view is inflated: personalType 0 gets the exclude list and any other value
        // gets the access list, so later code tests mainView for null to tell the modes apart.
        if(this.personalType != 0) {
            this.mainView = (lv_PersonalAccessMainView)this.getLayoutInflater().inflate(R.layout.lv_pa_app_main, rootView, false);
        } else {
            this.excludeMainView = (lv_AppExcludeAccessMainView)this.getLayoutInflater().inflate(R.layout.lv_pa_app_exclude_main, rootView, false);
        }

        this.footerView = (lv_PersonalAccessAppFooterView)this.getLayoutInflater().inflate(R.layout.lv_pa_app_footer, rootView, false);
        if(this.personalType != 0) {
            int descriptionRes;
            // Example: an intent with personal_type 302, which the permission list sends for its
            // row at position 5, shows the location description; 300 shows the contact
            // description.
            switch (this.personalType) {
                case 300:
                    descriptionRes = R.string.personal_contact_description;
                    break;
                case 301:
                    descriptionRes = R.string.personal_calendar_description;
                    break;
                case 302:
                    descriptionRes = R.string.personal_location_description;
                    break;
                case 305:
                    descriptionRes = R.string.personal_terminal_description;
                    break;
                case 307:
                    descriptionRes = R.string.personal_phone_description;
                    break;
                case 308:
                    descriptionRes = R.string.personal_message_description;
                    break;
                case 309:
                    descriptionRes = R.string.personal_access_description;
                    break;
                case 310:
                    descriptionRes = R.string.personal_hiddenadmin_description;
                    break;
                case 311:
                    descriptionRes = R.string.personal_smishing_description;
                    break;
                case 312:
                    descriptionRes = R.string.personal_callspy_description;
                    break;
                default:
                    descriptionRes = 300;
                    break;
            }
            // mainView is non-null here because the same personalType test chose it above.
            this.mainView.accessText.setText(descriptionRes);
            this.mainView.activity = this;
        } else {
            this.excludeMainView.listHeaderText.setText(R.string.exclude_label_text);
            this.excludeMainView.activity = this;
        }

        lv_PersonalAccessAppHeaderView header = this.headerView;
        header.activity = this;
        header.closeButton.setOnClickListener(header);
        lv_PersonalAccessAppFooterView footer = this.footerView;
        footer.activity = this;
        footer.leftButton.setOnClickListener(footer);
        footer.rightButton.setOnClickListener(footer);
        // Starts the exclude count at (0) before anything has been selected.
        footer.excludeCountText.setText("(0)");
        // footer.activity was just set to this, so the cast reads this activity's own mainView;
        // the right label becomes registration in access mode and release in exclude mode.
        if(((lv_AppPersonalAccessActivity)footer.activity).mainView != null) {
            ((lv_AppPersonalAccessActivity)footer.activity).mainView.updateSelectedCount();
            footer.rightImage.setText(R.string.registration_text);
        } else {
            ((lv_AppPersonalAccessActivity)footer.activity).excludeMainView.updateCountText();
            footer.rightImage.setText(R.string.release_text);
        }

        this.headerView.accessType = this.personalType;
        int count = this.appCount;
        // The title combines the category with the app count, for example category 300 with 3 when
        // app_list held three entries.
        this.headerView.updateTitle(this.personalType, count);
        View footerLayout = this.footerView.footerLayout;
        if(footerLayout != null) {
            // The footer bar starts hidden, and the null check covers a layout without
            // pa_app_footer.
            footerLayout.setVisibility(View.GONE);
        }

        rootView.addView(this.headerView);
        if(this.personalType != 0) {
            rootView.addView(this.mainView);
        } else {
            rootView.addView(this.excludeMainView);
        }

        rootView.addView(this.footerView);
        this.accessHandler.mediator = this;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        lv_VaccineActionActivity.scanState = 16;
        super.onCreate(bundle);
        Intent intent = this.getIntent();
        // A missing personal_type extra yields 0, which puts the screen in exclude mode.
        this.personalType = intent.getIntExtra("personal_type", 0);
        this.appCount = intent.getIntExtra("app_count", 0);
        // When app_list is present its size overrides app_count; for example, app_count 7 with a
        // three-item list gives 3.
        ArrayList appList = (ArrayList)intent.getSerializableExtra("app_list");
        if(appList != null) {
            this.appCount = appList.size();
        }

        this.personalType = this.personalType;
        // The extras are read before initialize() so that initViews, which branches on
        // personalType, sees this intent's values rather than the constructor default of 300.
        this.initialize();
        // Adapters are attached only after initialize() because the views they wrap exist only
        // then; each adapter is also stored on its view so the view can reach its items.
        if(this.mainView != null) {
            lv_PersonalAccessMainView main = this.mainView;
            AppListAdapter2 listAdapter = main.adapter = new AppListAdapter2(main.listView);
            main.listView.setAdapter(listAdapter);
        } else {
            lv_AppExcludeAccessMainView exclude = this.excludeMainView;
            PaAppListAdapter listAdapter = exclude.adapter = new PaAppListAdapter(exclude.accessList);
            exclude.accessList.setAdapter(listAdapter);
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Creates the factory on demand if a dialog is requested before initController has run.
        if(this.dialogFactory == null) {
            this.initController();
        }

        return this.dialogFactory.createDialog(id);
    }

    @Override
    public final void onPause() {
        // Mirrors the three registrations in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two methods must stay paired.
        this.unregisterReceiver(this.eventReceiver);
        this.unregisterReceiver(this.mediaMountedReceiver);
        this.unregisterReceiver(this.configChangedReceiver);
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        // Swaps in a fresh handler bound to this activity, and the setIntent call above makes
        // later getIntent calls return the new intent.
        this.accessHandler =  null;
        this.accessHandler = new ExcludeListHandler(1);
        this.accessHandler.mediator = this;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // API 33 added the registerReceiver overload that takes an export flag, and older releases
        // only have the two-argument form.
        if(Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.eventReceiver, this.eventFilter, RECEIVER_EXPORTED);
            this.registerReceiver(this.mediaMountedReceiver, this.mediaFilter, RECEIVER_EXPORTED);
            this.registerReceiver(this.configChangedReceiver, this.configFilter, RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(this.eventReceiver, this.eventFilter);
            this.registerReceiver(this.mediaMountedReceiver, this.mediaFilter);
            this.registerReceiver(this.configChangedReceiver, this.configFilter);
        }

        // Every resume starts a load for the current mode with fromEvent false; before any event
        // mappingState is -1, so the exclude view does load.
        if(this.mainView != null) {
            this.mainView.startLoadTask(this.personalType, this.mappingState, false);
        } else {
            this.excludeMainView.startLoadTask(this.mappingState, false);
        }

    }

    @Override
    public final void onStorageChanged() {
    }

    @Override
    public final void onEventReceived(Intent intent) {
        // Only the app's own event_received action is handled, and any other action reaching
        // eventReceiver is ignored.
        if(intent.getAction() != null && intent.getAction().equals("jp.quatenex.lineantivirus.android.event_received")) {
            this.mappingState = 1;
            // A missing is_mapping extra reads as 0, which is the value that triggers a reload in
            // access mode.
            this.mappingState = intent.getIntExtra("is_mapping", 0);
            if(this.mainView != null) {
                // Access mode reloads only when is_mapping is 0, passing fromEvent true; exclude
                // mode always calls its startLoadTask, which itself ignores the value 1.
                if(this.mappingState == 0) {
                    this.mainView.startLoadTask(((lv_AppPersonalAccessActivity)this.mainView.activity).personalType, this.mappingState, true);
                }
            } else {
                this.excludeMainView.startLoadTask(this.mappingState, true);
            }

        }
    }
}
