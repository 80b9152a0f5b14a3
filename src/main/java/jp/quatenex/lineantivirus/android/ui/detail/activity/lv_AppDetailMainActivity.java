/*
 * Detail screen for one installed package, named by the "package_name" extra. onCreate reads the
 * extras, runs initialize() to build the header, body and footer views and bind the engine
 * listener, then registers the app-delete receiver until onDestroy. Each onResume first checks the
 * package is still installed, showing dialog 1013 and stopping if not; otherwise it registers the
 * event, media and configuration receivers, which onPause unregisters, and starts the body's load.
 * The header and footer views keep a reference to this activity and call back into it for back
 * navigation, dialogs and packageName.
 */
package jp.quatenex.lineantivirus.android.ui.detail.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppHandler;
import androidx.appcompat.app.AppReceiver;

import app.dialog.DialogFactory;
import app.dialog.DetailDialogBuilder;
import app.model.BadgeInfo;
import app.model.ErrorInfo;
import app.model.SessionInfo;
import app.scanreport.ScanReportStore;

import entity.AlertInfo;
import entity.PackageRecord;

import format.DateFormatter;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.detail.view.lv_AppDetailFooterView;
import jp.quatenex.lineantivirus.android.ui.detail.view.lv_AppDetailHeaderView;
import jp.quatenex.lineantivirus.android.ui.detail.view.lv_AppDetailICSMainView;

public class lv_AppDetailMainActivity extends AbstractAppViewMediator {

	public static final int DEFAULT_FLAG = 0;
	
	public lv_AppDetailHeaderView headerView = null;
	public lv_AppDetailFooterView footerView = null;
	public lv_AppDetailICSMainView icsMainView = null;
	public DialogFactory controller = null;
	/**
	 * Replaced by a fresh handler in onNewIntent; both instances get this activity as target.
	 */
	public AppHandler dialogHelper = new AppHandler(6);
	
	public String packageName = null;
	public String previousActivity = null;
	public IntentFilter appDeleteFilter = null;

	public final AppReceiver appDeleteReceiver = new AppReceiver(6, this);

	@Override
	public final void initViews() {
		// All three parts are added into main_layout_root from this single root layout.
		setContentView(R.layout.main_root);
		RelativeLayout v_MainView = (RelativeLayout)findViewById(R.id.main_layout_root);
		
		/**
		 * Header Layout
		 */
		this.headerView = (lv_AppDetailHeaderView) getLayoutInflater().inflate(R.layout.lv_detail_header, v_MainView, false);
		// The header needs the activity so its close button can call onBackPressed.
		this.headerView.activity = this;
		// The header view is its own listener and filters clicks by id.
		this.headerView.closeButton.setOnClickListener(this.headerView);
	
		/**
		 * Footer Layout
		 */
		this.footerView = (lv_AppDetailFooterView) getLayoutInflater().inflate(R.layout.lv_detail_footer, v_MainView, false);
		this.footerView.activity = this;
		// Relies on packageName being read in onCreate before initialize(). A count above zero
		// means the package is already in the store, so the footer offers the un-exclude label and
		// never shows the safe-app description.
		if (((ScanReportStore)(AgentManager.getInstance().getAppListProvider(this))).countByName(this, this.packageName) > 0) {
			this.footerView.appSafeText.setText(R.string.app_detail_no_exclude);
			this.footerView.safeDescriptionLayout.setVisibility(View.GONE);
		} else {
			this.footerView.appSafeText.setText(R.string.app_detail_exclude);
			
			try {
					// "isConfirm" is written true by the footer's close image, so once dismissed
					// the description stays hidden on later visits.
					SharedPreferences prefs = this.getSharedPreferences("safeapp_description", 0);
					boolean isConfirmed = prefs.getBoolean("isConfirm", false);
					if (isConfirmed == true){ 
						this.footerView.safeDescriptionLayout.setVisibility(View.GONE);
					} else {
						this.footerView.safeDescriptionLayout.setVisibility(View.VISIBLE);
					}
			} catch (NullPointerException e) {
			}
		}
		// The footer handles its three clickable parts itself and dispatches by view id.
		this.footerView.appSafeLayout.setOnClickListener(this.footerView);
		this.footerView.appDeleteLayout.setOnClickListener(this.footerView);
		this.footerView.descCloseImage.setOnClickListener(this.footerView);
		
		this.icsMainView = (lv_AppDetailICSMainView)getLayoutInflater().inflate(R.layout.lv_ics_detail_main, v_MainView, false);
		this.icsMainView.activity = this;

		// In a RelativeLayout later children draw over earlier ones, so the footer is drawn last.
		v_MainView.addView(this.headerView);
		v_MainView.addView(this.icsMainView);
		v_MainView.addView(this.footerView);
		// Set after the views exist so messages delivered to this activity find the header and
		// body ready.
		this.dialogHelper.target = this;
	}

	@Override
	public final void onBackPressed() {
		// The null check covers launches without the extra; only "go_main_activity" reopens the
		// VACCINE tab before closing.
		if (null != this.previousActivity && this.previousActivity.equals("go_main_activity")) {
			Intenter.goMainActivityTab("VACCINE");
        }
		finish();
		super.onBackPressed();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// Must be read before initialize(), since initViews queries the store with it.
		this.packageName = i.getStringExtra("package_name");
		this.previousActivity = i.getStringExtra("Previous_Activity");
		i.getIntExtra("from_activity", 0);
		//initialize views, controller and bind the event listener
		initialize();
		/**
		 * Uninstall Filter Setting
		 * */
		this.appDeleteFilter = new IntentFilter();
		this.appDeleteFilter.addAction("jp.quatenex.lineantivirus.android.action.app_delete");
		// Android 13 and later take an explicit export flag; this app-internal action is
		// registered as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(this.appDeleteReceiver, this.appDeleteFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(this.appDeleteReceiver, this.appDeleteFilter);
		}
	}
	
	@Override
	public final Dialog onCreateDialog(int id) {
		if (null == this.controller) {  // if onCreateDialog is called before initController
			initController();
		}
		
		// Ids 1000, 1001 and 1013 share one builder with mode 1; any other id returns null, so
		// showDialog shows nothing for it.
		switch (id) {
		case 1000:
		case 1001:
		case 1013:
			return new DetailDialogBuilder(this.controller.activity, id, 1).create();
		default:
			return null;
		}
	}
	
	@Override
	public final void initController() {
		this.controller = new DialogFactory();
		this.controller.activity = this;
	}
	
	@Override
	public final void onDestroy() {
		// The catch keeps teardown going if the receiver is not registered at this point.
		try {
			unregisterReceiver(this.appDeleteReceiver);
		} catch (IllegalArgumentException e) {
		}

		// Dismissed before super.onDestroy() so no progress dialog outlives the window.
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent() calls see it.
		setIntent(intent);
		
		this.dialogHelper = new AppHandler(6);
		this.dialogHelper.target = this;
	}
	
	@Override
	public final void onPause() {
		// Each receiver is unregistered separately, since unregistering one that was never
		// registered throws IllegalArgumentException, e.g. when onResume returned early before
		// registering. The progress dialog is dismissed on pause and again in onDestroy.
		try {
			unregisterReceiver(this.eventReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			unregisterReceiver(this.mediaMountedReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			unregisterReceiver(this.configChangedReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onPause();
		dismissProgressDialog();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// A package removed while the screen was in the background shows dialog 1013; returning
		// here skips receiver registration and loading, which onPause tolerates.
		if (false == BaseInformationHelper.isInstalledPackage(this, this.packageName)) {
			showDialog(1013);
			return;
		}

		// The app event stays internal, while media and configuration broadcasts come from the
		// system and so need an exported receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(this.eventReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
			this.registerReceiver(this.mediaMountedReceiver, this.mediaFilter, Context.RECEIVER_EXPORTED);
			this.registerReceiver(this.configChangedReceiver, this.configFilter, Context.RECEIVER_EXPORTED);
		} else {
			this.registerReceiver(this.eventReceiver, eventFilter);
			this.registerReceiver(this.mediaMountedReceiver, this.mediaFilter);
			this.registerReceiver(this.configChangedReceiver, this.configFilter);
		}
		// Runs on every resume, so the details are reloaded after returning to the screen.
		this.icsMainView.startLoading(2);
	}
	
	@Override
	public final void onStorageChanged() {
	    //Do nothing
	}

	/* 이벤트 수신 메시지 처리 */
	@Override
	public final void onEventReceived(Intent event) {
		String action = event.getAction();

		// A null action or any other action is ignored; only the app's event_received triggers a
		// reload.
		if (null == action ||
				action.equals("jp.quatenex.lineantivirus.android.event_received") == false) {
			return;
		}

		event.getIntExtra("is_mapping", 1);
		this.icsMainView.startLoading(-1);
	}
	
	/**
	 * Shows what the detail load (TaskRunnable's ScreenTask job) sends through dialogHelper: 0
	 * when the package is not stored (the progress dialog closes), 1 its record for the header, 5
	 * its version and update time, 7 its permission categories in the order of
	 * lv_AppDetailICSMainView.personalCategories, 9 its ad network categories. The ad network rows
	 * are walked in reverse, as adNetworkTypes is, so a row and its type share a position.
	 */
	public final void showDetail(Message msg) {
		switch (msg.what) {
		case 0:
			dismissProgressDialog();
			break;
		case 1: {
			PackageRecord record = (PackageRecord) msg.obj;
			// A null record leaves the header as it was.
			if (record == null) {
				break;
			}
			this.headerView.appTitleText.setText(record.appTitle);
			// The icon comes from the installed package, not from the record.
			this.headerView.thumbnailView.setBackground(BaseInformationHelper.getAppIcon(this, this.packageName));
			// Only the first report is shown; with none the whole diagnosis block is hidden.
			if (record.reports != null && record.reports.size() > 0) {
				AlertInfo report = record.reports.get(0);
				this.headerView.diagnosisLayout.setVisibility(View.VISIBLE);
				this.headerView.diagnosisNameText.setText(report.typeText);
				// Formatted as year.month.day followed by 24-hour hours and minutes.
				this.headerView.diagnosisTimeText.setText(DateFormatter.format("yyyy.MM.dd HH:mm", report.detectTime));
			} else {
				this.headerView.diagnosisLayout.setVisibility(View.GONE);
			}
			break;
		}
		case 5: {
			SessionInfo session = (SessionInfo) msg.obj;
			// A null session leaves the last-update text unchanged.
			if (session != null) {
				this.icsMainView.lastUpdateDate.setText(DateFormatter.format("yyyy.MM.dd", session.lastUpdateTime));
			}
			break;
		}
		case 7: {
			ArrayList permissions = (ArrayList) msg.obj;
			// Bounded by both sizes: with 12 permissions and 10 category rows only the first 10
			// get a rank, and all 12 still go to the adapter.
			for (int i = 0; i < permissions.size() && i < lv_AppDetailICSMainView.personalCategories.length; i++) {
				BadgeInfo permission = (BadgeInfo) permissions.get(i);
				permission.rank = lv_AppDetailICSMainView.personalCategories[i][1];
				// A permission is visible only when it carries a package name.
				permission.visible = permission.packageName != null;
			}
			this.icsMainView.itemAdapter.items = permissions;
			this.icsMainView.itemAdapter.notifyDataSetChanged();
			break;
		}
		case 9: {
			ArrayList categories = (ArrayList) msg.obj;
			ArrayList rows = new ArrayList();
			// Index j here matches row j of adNetworkCategories, whose column 1 becomes the row's
			// code.
			String[] types = { "ads", "Push", "Icon", "Bookmark", "Homepage", "Dialer" };
			for (int i = categories.size() - 1; i >= 0; i--) {
				ErrorInfo category = (ErrorInfo) categories.get(i);
				for (int j = 0; j < types.length; j++) {
					// Case-insensitive, and the types are distinct, so each category is added at
					// most once; one that matches no type is dropped. Example: [ads A, push B]
					// yields rows [B, A].
					if (types[j].equalsIgnoreCase(category.category)) {
						category.code = lv_AppDetailICSMainView.adNetworkCategories[j][1];
						// The row's detail line shows the package name.
						category.detail = category.packageName;
						rows.add(category);
					}
				}
			}
			this.icsMainView.adNetworkAdapter.items = rows;
			this.icsMainView.adNetworkAdapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
	}

	public final void dismissProgressDialog() {
		// weakHost may be null or already cleared, so each is checked before asking whether the
		// dialog is showing; this is called from onPause, onDestroy and message 0.
		if (this.icsMainView.weakHost != null && this.icsMainView.weakHost.get() != null && ((ProgressDialog) this.icsMainView.weakHost.get()).isShowing()) {
			((ProgressDialog) this.icsMainView.weakHost.get()).dismiss();
		}
	}
}
