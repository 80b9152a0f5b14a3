/*
 * Shows an app's ad-network and permission details in a LinearLayout inflated from XML.
 * onFinishInflate binds the child views, makes this view the click handler for the help button and
 * the item handler for the ad-network list. A help-button click opens a new permission help dialog
 * with the shared helpClickListener as presenter. A row click starts the ad-network detail screen
 * with that row's type and package. startLoading keeps at most one ScreenTask running for the
 * hosting activity. activity and adNetworkTypes are not set in this class and must be filled
 * before startLoading or a row click.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import app.background.ScreenTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.PermissionHelpDialog;

import app.model.ErrorInfo;

import app.scan.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_ADNetworkDetailClickActivity;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;

import app.adapter.ConfigurableListAdapter;
import app.adapter.PermissionListAdapter;

import app.ui.permission.PermissionDialogState;

public class lv_AppDetailICSMainView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	public PermissionListAdapter adNetworkAdapter;
	public Activity activity = null;
	public ListView adNetworkList;
	/**
	 * Six rows of {drawable, string} resource ids, one per ad-network category, in the order ads,
	 * push, icon, bookmark, homepage, dialer.
	 */
	public static final int[][] adNetworkCategories = {
			{ R.drawable.ico_warning_01_s, R.string.adnetwork_category_ads },
			{ R.drawable.ico_warning_02_s, R.string.adnetwork_category_push },
			{ R.drawable.ico_warning_03_s, R.string.adnetwork_category_icon },
			{ R.drawable.ico_warning_04_s, R.string.adnetwork_category_bookmark },
			{ R.drawable.ico_warning_05_s, R.string.adnetwork_category_homepage },
			{ R.drawable.ico_warning_06_s, R.string.adnetwork_category_dialer } };
	public LinearLayout adNetworkEmptyLayout;
	public ScreenTask loadTask = null;
	public TextView lastUpdateDate = null;
	public ListView permissionList;
	/**
	 * Thirteen rows in the same {drawable, string} layout, one per personal-data category.
	 */
	public static final int[][] personalCategories = {
			{ R.drawable.ico_address_s, R.string.personal_contact_text_s },
			{ R.drawable.ico_calender_s, R.string.personal_calendar_text_s },
			{ R.drawable.ico_location_s, R.string.personal_location_text_s },
			{ R.drawable.ico_internet_s, R.string.personal_internet_text_s },
			{ R.drawable.ico_network_s, R.string.personal_network_text_s },
			{ R.drawable.ico_mobile_s, R.string.personal_terminal_text_s },
			{ R.drawable.ico_camera_s, R.string.personal_camera_text_s },
			{ R.drawable.ico_call_s, R.string.personal_phone_text_s },
			{ R.drawable.ico_mms_s, R.string.personal_message_text_s },
			{ R.drawable.ico_access_s, R.string.personal_access_text },
			{ R.drawable.ico_admin_s, R.string.personal_hiddenadmin_text },
			{ R.drawable.ico_smishing_s, R.string.personal_smishing_text },
			{ R.drawable.ico_ear_s, R.string.personal_callspy_text } };
	public ConfigurableListAdapter itemAdapter;
	
	public PermissionHelpDialog helpDialog = null;
	public ArrayList adNetworkTypes = null;
	public WeakReference<ProgressDialog> weakHost = null;
	
	public LinearLayout detailLayout;
	
	/**
	 * Created once per view and reused as the presenter of every help dialog opened from onClick.
	 */
	public final ItemClickListener helpClickListener = new ItemClickListener(18, this);
	public final void startLoading(int mappingState)
	{
		// a running load is cancelled before a new one is started
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			loadTask.cancel(true);
			
			loadTask = null;
		}
		
		// After the cancel above, loadTask is null, so a new task starts. A task that is still
		// PENDING is neither null nor FINISHED, so no second task is started.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			// The cast throws ClassCastException unless activity holds a lv_AppDetailMainActivity.
			lv_AppDetailMainActivity activity = (lv_AppDetailMainActivity) this.activity;
			
			loadTask = new ScreenTask(this, activity);
			
			// mappingState is handed to the task as its single execute argument.
			loadTask.execute(mappingState);
		}
	}
	
	@Override
	public final void onClick(View v)
	{
		if (v.getId() == R.id.permission_title_right_button)
		{
			// Each click builds a fresh dialog and overwrites the previous reference.
			this.helpDialog = new PermissionHelpDialog(this.activity, 0);
			
			// The dialog's state is cast to PermissionDialogState so the presenter and title can
			// be set before show().
			PermissionDialogState aDialogState = (PermissionDialogState) this.helpDialog.state;
			
			aDialogState.presenter = this.helpClickListener;
			
			aDialogState.dialog.setTitle(R.string.permission_help);
			
			this.helpDialog.show();
		}
	}
	
	public lv_AppDetailICSMainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public final void onFinishInflate()
	{
		super.onFinishInflate();
		// Child lookups must run here, after inflation, because the children do not exist yet in
		// the constructor.
		this.lastUpdateDate = (TextView) findViewById(R.id.last_update_date_text);
		this.adNetworkList = (ListView) findViewById(R.id.adnetwork_list);
		this.permissionList = (ListView) findViewById(R.id.permission_list);
		
		TextView aEmptyTextView = (TextView) findViewById(R.id.emptyText);
		this.detailLayout = (LinearLayout) findViewById(R.id.rt_adnetwork_deateil_layout);
		
		RelativeLayout albmListLayout = (RelativeLayout) findViewById(R.id.rt_adnetwork_layout);
		this.adNetworkEmptyLayout = (LinearLayout) findViewById(R.id.adnetwork_list_empty);
		
		ImageButton aRightButton = (ImageButton) findViewById(R.id.permission_title_right_button);
		aRightButton.setOnClickListener(this);
		
		// Only the ad-network list gets this item handler, so clicks on permissionList are not
		// routed to onItemClick.
		this.adNetworkList.setOnItemClickListener(this);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getId() == R.id.adnetwork_list)
		{
			PermissionListAdapter adapter = (PermissionListAdapter) parent.getAdapter();
			
			// position indexes both the adapter's items and adNetworkTypes, so the two lists must
			// be in the same order. For example, row 2 sends adNetworkTypes[2] as the type and
			// items[2].detail as the package.
			ErrorInfo aInfo = (ErrorInfo) adapter.items.get(position);
			
			ArrayList aList = this.adNetworkTypes;
			
			// The intent is built on the application context but started from activity.
			Intent aIntent = new Intent(MobileVirusApplication.instance.getApplicationContext(), lv_ADNetworkDetailClickActivity.class);
			aIntent.putExtra("adnetwork_type", (String) aList.get(position));
			aIntent.putExtra("adnetwork_package", aInfo.detail);
			this.activity.startActivity(aIntent);
		}
	}
}
