/*
 * Shows details for one installed app named by the "package_name" extra. initViews builds a header
 * plus either separate main, permission and basic-info views below API 14, or a single ICS view
 * from 14 on. Every later call chooses between mainView and icsMainView by the same SDK test, so
 * only one of them is non-null. onCreate and onNewIntent pass the package to that view. onResume
 * closes the screen if the package is gone and otherwise registers receivers and starts loading,
 * while onPause and onDestroy dismiss any progress dialog still showing.
 */
package jp.quatenex.lineantivirus.android.ui.detail.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.detail.dialog.DefaultDialogProvider;
import jp.quatenex.lineantivirus.android.ui.detail.dialog.DialogProvider;
import jp.quatenex.lineantivirus.android.ui.detail.view.AppDetailADNetworkInfoView;
import jp.quatenex.lineantivirus.android.ui.detail.view.AppDetailBasicInfoView;
import jp.quatenex.lineantivirus.android.ui.detail.view.AppDetailHeaderView;
import jp.quatenex.lineantivirus.android.ui.detail.view.AppDetailICSMainView;
import jp.quatenex.lineantivirus.android.ui.detail.view.AppDetailMainView;
import jp.quatenex.lineantivirus.android.ui.detail.view.AppDetailPermissionInfoView;
import jp.quatenex.lineantivirus.android.util.Logger;

public class AppDetailMainActivity extends AbstractAppViewMediator {

	static final Logger logger = new Logger(AppDetailMainActivity.class.getSimpleName());
	
	private AppDetailHeaderView headerView = null;
	private AppDetailBasicInfoView basicInfoView = null;	
	private AppDetailADNetworkInfoView adNetworkInfoView = null;
	private AppDetailPermissionInfoView permissionInfoView = null;
	private AppDetailMainView mainView = null;
	private AppDetailICSMainView icsMainView = null;
	private DialogProvider dialogProvider = null;
	/**
	 * Replaced by a freshly attached holder on each onNewIntent.
	 */
	private ProgressDialogHolder progressHolder = new ProgressDialogHolder();
	String packageName = null;
	private String previousActivity = null;
	/**
	 * Holds -1 only until onCreate, which reads "from_activity" with a default of 0.
	 */
	private int fromActivity = -1;
	private IntentFilter deleteFilter = null;
	private int isMapping = -1;
	
	protected BroadcastReceiver deleteReceiver = new AppDeleteReceiver(this);

	@Override
	public final void initViews() {
		setContentView(R.layout.main_root);
		final RelativeLayout root = (RelativeLayout)this.findViewById(R.id.main_layout_root);
		headerView = (AppDetailHeaderView)getLayoutInflater().inflate(R.layout.detail_header, root, false);
		headerView.bindActivity(this);
		// API level 14 is Android 4.0. Below it, four views are added, and RelativeLayout draws
		// children in insertion order, so later ones draw over earlier ones where they overlap.
		if(Build.VERSION.SDK_INT < 14)
		{
			basicInfoView = (AppDetailBasicInfoView)getLayoutInflater().inflate(R.layout.detail_basic_info, root, false);
			permissionInfoView = (AppDetailPermissionInfoView)getLayoutInflater().inflate(R.layout.detail_permission_info, root, false);
			basicInfoView.setActivity(this);
			permissionInfoView.setActivity(this);
			mainView = (AppDetailMainView)getLayoutInflater().inflate(R.layout.detail_main, root, false);
			mainView.setActivity(this);
			root.addView(headerView);
			root.addView(mainView);
			root.addView(permissionInfoView);
			root.addView(basicInfoView);						
		}
		else
		{
			icsMainView = (AppDetailICSMainView)getLayoutInflater().inflate(R.layout.ics_detail_main, root, false);
			icsMainView.setActivity(this);
			root.addView(headerView);
			root.addView(icsMainView);		
		}
		
		progressHolder.attach(this);
	}

	@Override
	public final void handleBroadcast(final Intent intent) {
		// A received event reloads with -1 as the argument, where onResume passes the current tab
		// index or 2; "is_mapping" defaults to 1 when the extra is absent.
		if (intent.getAction().equals("jp.quatenex.lineantivirus.android.event_received")) {
			isMapping = 1;
			isMapping = intent.getIntExtra("is_mapping", 1);
			if(Build.VERSION.SDK_INT < 14)
				mainView.startLoadTask(-1, false);
			else
				icsMainView.startLoad(-1);
		}
	}

	@Override
	protected final void initComponents() {
		// Created here and used by onCreateDialog, so initComponents must have run before any
		// managed dialog is requested.
		dialogProvider = new DefaultDialogProvider();
		dialogProvider.init(this);
	}

	@Override
	public final void updateViews() {
	}

	@Override
	public final void resetViews() {
	}

	@Override
	protected final void releaseViews() {
	}
	
	/**
	 * Null below API 14, while getMainView, getBasicInfoView and getPermissionInfoView return null
	 * from 14 on.
	 */
	public final AppDetailICSMainView getIcsMainView() {
		return icsMainView;
	}

	public final ProgressDialogHolder getProgressHolder() {
		return progressHolder;
	}
	
	public final int getFromActivity() {
		return fromActivity;
	}

	public final String getPreviousActivity() {
		return previousActivity;
	}
	
	public final String getTargetPackage() {
		return packageName;
	}
	
	public final AppDetailMainView getMainView() {
		return mainView;
	}

	public final AppDetailHeaderView getHeaderView() {
		return headerView;
	}

	public final AppDetailBasicInfoView getBasicInfoView() {
		return basicInfoView;
	}

	public final AppDetailPermissionInfoView getPermissionInfoView() {
		return permissionInfoView;
	}
	
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Runs first because the lines below use mainView or icsMainView, which must already be
		// inflated by the time it returns.
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		this.packageName = intent.getStringExtra("package_name");
		this.previousActivity = intent.getStringExtra("Previous_Activity");
		this.fromActivity = intent.getIntExtra("from_activity", 0);	
		
		gaTrack();	
		
		deleteFilter = new IntentFilter();
		deleteFilter.addAction("jp.quatenex.lineantivirus.android.action.app_delete");
		// The delete receiver lives from onCreate to onDestroy, unlike the three receivers that
		// onResume registers.
		registerReceiver(deleteReceiver, this.deleteFilter);
		
		if(Build.VERSION.SDK_INT < 14)
			mainView.setPackageName(packageName);
		else
			icsMainView.setSource(packageName);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		return dialogProvider.createDialog(id);
	}

	@Override
	protected void onDestroy() {
		// receivers that were never registered are ignored
		try {
			unregisterReceiver(receiver);	
		} catch(IllegalArgumentException e) {
		}
		
		try {
			unregisterReceiver(pkgChangeReceiver);			
		} catch(IllegalArgumentException e) {
		}
		
		try {
			unregisterReceiver(pkgRemoveReceiver);
		} catch (IllegalArgumentException e) {
		}
		
		try {
			unregisterReceiver(deleteReceiver);
		} catch (IllegalArgumentException e) {
		}
		
		// Dismissing before destruction avoids leaking the window of a dialog still attached to
		// this activity.
		dismissProgressDialog();
				
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the creating one;
		// only package_name is reread, so previousActivity and fromActivity keep their first
		// values.
		this.setIntent(intent);		
		this.packageName = intent.getStringExtra("package_name");
		if(Build.VERSION.SDK_INT < 14)
			mainView.setPackageName(packageName);
		else
			icsMainView.setSource(packageName);
		this.progressHolder = null;
		// The old holder is dropped and a new one attached to this activity.
		this.progressHolder = new ProgressDialogHolder();
		this.progressHolder.attach(this);
		
		Logger.debug();
	}

	@Override
	public void onPause() {
		super.onPause();
		dismissProgressDialog();
	}
	
	/**
	 * Checks the holder, its referent and isShowing in turn, so with no dialog, or one already
	 * dismissed, it does nothing.
	 */
	private void dismissProgressDialog(){
		if(Build.VERSION.SDK_INT < 14)
		{
			if (mainView.getProgressDialog() != null && mainView.getProgressDialog().get() != null) {
				if (mainView.getProgressDialog().get().isShowing()) {
					mainView.getProgressDialog().get().dismiss();
				}
			}
		}
		else
		{
			if (icsMainView.getProgressDialog() != null && icsMainView.getProgressDialog().get() != null) {
				if (icsMainView.getProgressDialog().get().isShowing()) {
					icsMainView.getProgressDialog().get().dismiss();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		new StringBuilder("packageName=").append(packageName);
		Logger.debug();

		// A package removed while this screen was in the background closes it here, before any
		// receiver registration or load.
		if(BaseInformationHelper.isInstalled(this, this.packageName) == false){
			finish();
			return;
		}
		
		registerReceiver(receiver, receiverFilter);
		registerReceiver(pkgChangeReceiver, pkgChangeFilter);
		registerReceiver(pkgRemoveReceiver, pkgRemoveFilter);
		
		// Below API 14, the load restarts on the tab the user last had open.
		if(Build.VERSION.SDK_INT < 14)
			mainView.startLoadTask(mainView.getCurrentTabIndex(), false);
		else
			icsMainView.startLoad(2);
	}

}
