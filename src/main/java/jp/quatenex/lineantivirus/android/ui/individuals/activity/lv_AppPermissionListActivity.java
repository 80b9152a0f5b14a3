/*
 * Privacy overview screen with a list of personal-data access categories and a list of ad-network
 * categories. Each row click opens a per-category app list, passing a type and that row's app
 * count. Loading is gated by mappingState: onResume registers the base mediator's three receivers
 * and calls loadPermissionState. onEventReceived reloads with a screen refresh when an event
 * reports is_mapping 0. onPause unregisters the same three receivers, keeping registration paired
 * with each resume and pause.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.activity;

import app.background.ScreenTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppClickListener;

import app.model.LevelRecord;
import app.model.Margins;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import app.adapter.PersonalListAdapter;
import app.adapter.PersonalInfoAdapter;

import app.ui.permission.MediatorReceiver;

public class lv_AppPermissionListActivity extends AbstractAppViewMediator implements AdapterView.OnItemClickListener
{
	public PersonalInfoAdapter personalAccessAdapter;
	
	public PersonalListAdapter adNetworkAdapter;
	public ListView personalAccessList;
	
	public ListView adNetworkList;
	public TextView emptyText;
	/**
	 * Starts at -1 until an event arrives. Any value but 1 lets loadPermissionState start a task,
	 * so the first onResume loads.
	 */
	public int mappingState = -1;
	public ProgressDialog progressDialog = null;
	public ScreenTask loadTask = null;
	/**
	 * One listener shared by the top close button and the bottom close layout.
	 */
	public final AppClickListener closeClickListener = new AppClickListener(25, this);
	
	@Override
	public final void onBackPressed()
	{
		// Back goes to the main activity and ends this one, instead of returning to the previous
		// screen.
		Intenter.goMainActivity();
		
		finish();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, so the static scan state is updated before the base class
		// runs.
		lv_VaccineActionActivity.scanState = 16;
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lv_privacy_main);
		
		this.personalAccessList = ((ListView) findViewById(R.id.pv_personal_access_list));
		this.adNetworkList = ((ListView) findViewById(R.id.pv_personal_adnetwork_list));
		this.emptyText = ((TextView) findViewById(R.id.pv_emptyText));
		
		ImageButton aBackButton = (ImageButton) findViewById(R.id.pv_btn_close);
		
		aBackButton.setOnClickListener(this.closeClickListener);
		LinearLayout aBackLayout = (LinearLayout) findViewById(R.id.pv_btn_bottom_close_layout);
		aBackLayout.setOnClickListener(this.closeClickListener);
		
		this.adNetworkList.setFocusable(false);
		this.adNetworkList.setOnItemClickListener(this);
		
		this.personalAccessList.setFocusable(false);
		this.personalAccessList.setOnItemClickListener(this);
		
		// initialize() runs after the list listeners are attached and before the adapters exist.
		initialize();
		
		// Both adapters start with empty item lists. Clicks read items by position, so each list
		// must hold one record per visible row.
		this.personalAccessAdapter = new PersonalInfoAdapter();
		this.personalAccessAdapter.items = new ArrayList();
		this.personalAccessAdapter.context = this;
		
		this.personalAccessList.setVisibility(View.VISIBLE);
		this.personalAccessList.setAdapter(this.personalAccessAdapter);
		
		this.adNetworkAdapter = new PersonalListAdapter();
		this.adNetworkAdapter.items = new ArrayList();
		// The ad-network adapter takes its context from the list view rather than from this
		// activity directly.
		this.adNetworkAdapter.main = adNetworkList.getContext();
		
		this.adNetworkList.setVisibility(View.VISIBLE);
		this.adNetworkList.setAdapter(this.adNetworkAdapter);
	}
	
	@Override
	public final void onPause()
	{
		// Must mirror the three registrations in onResume, since unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		unregisterReceiver(this.eventReceiver);
		unregisterReceiver(this.mediaMountedReceiver);
		unregisterReceiver(this.configChangedReceiver);
		
		super.onPause();
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getId() == R.id.pv_personal_adnetwork_list)
		{
			PersonalListAdapter adapter = (PersonalListAdapter) parent.getAdapter();
			
			// The record's level field becomes the app_count extra below.
			LevelRecord levelRecord = (LevelRecord) adapter.items.get(position);
			
			Intent i = new Intent(this, lv_AppADNetworkListActivity.class);
			// Positions 0 to 5 map to type names in the ad-network category order. Any other
			// position sends no personal_type, only app_count.
			switch (position)
			{
			case 0:
				i.putExtra("personal_type", "ads");
				break;
			case 1:
				i.putExtra("personal_type", "Push");
				break;
			case 2:
				i.putExtra("personal_type", "Icon");
				break;
			case 3:
				i.putExtra("personal_type", "Bookmark");
				break;
			case 4:
				i.putExtra("personal_type", "Homepage");
				break;
			case 5:
				i.putExtra("personal_type", "Dialer");
			}
			i.putExtra("app_count", levelRecord.level);
			
			startActivity(i);
		}
		else if (parent.getId() == R.id.pv_personal_access_list)
		{
			PersonalInfoAdapter aAdapter = (PersonalInfoAdapter) parent.getAdapter();
			Margins aRecord = (Margins) aAdapter.items.get(position);
			
			Intent aIntent = new Intent(this, lv_AppPersonalAccessActivity.class);
			
			// Positions 0 to 9 map to fixed integer codes; for example, position 3 sends 300 and
			// position 6 sends 305. From position 10 on, no personal_type is added and only
			// app_count is sent.
			switch (position)
			{
			case 0:
				aIntent.putExtra("personal_type", 310);
				break;
			case 1:
				aIntent.putExtra("personal_type", 311);
				break;
			case 2:
				aIntent.putExtra("personal_type", 312);
				break;
			case 3:
				aIntent.putExtra("personal_type", 300);
				break;
			case 4:
				aIntent.putExtra("personal_type", 301);
				break;
			case 5:
				aIntent.putExtra("personal_type", 302);
				break;
			case 6:
				aIntent.putExtra("personal_type", 305);
				break;
			case 7:
				aIntent.putExtra("personal_type", 307);
				break;
			case 8:
				aIntent.putExtra("personal_type", 308);
				break;
			case 9:
				aIntent.putExtra("personal_type", 309);
			}
			// The record's top field carries the app count for this category.
			aIntent.putExtra("app_count", aRecord.top);
			
			startActivity(aIntent);
		}
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		
		int version = Build.VERSION.SDK_INT;
		
		IntentFilter aConfigFilter = this.configFilter;
		MediatorReceiver aConfigChangeReceiver = this.configChangedReceiver;
		IntentFilter aStorageFilter = this.mediaFilter;
		MediatorReceiver aMediaMountReceiver = this.mediaMountedReceiver;
		IntentFilter aReceiverFilter = this.eventFilter;
		MediatorReceiver aReceiver = this.eventReceiver;
		
		// From API 33 the three-argument overload is used, and flag 2 is
		// Context.RECEIVER_EXPORTED. Older versions use the two-argument form.
		if (version >= 33)
		{
			registerReceiver(aReceiver, aReceiverFilter, 2);
			registerReceiver(aMediaMountReceiver, aStorageFilter, 2);
			registerReceiver(aConfigChangeReceiver, aConfigFilter, 2);
		}
		else
		{
			registerReceiver(aReceiver, aReceiverFilter);
			registerReceiver(aMediaMountReceiver, aStorageFilter);
			registerReceiver(aConfigChangeReceiver, aConfigFilter);
		}
		// Runs on every resume with screenRefresh false. The call returns at once when
		// mappingState is 1.
		loadPermissionState(this.mappingState, false);
	}
	
	@Override
	public final void onEventReceived(Intent intent)
	{
		// Intents with any other action, or none, are ignored.
		if ((intent.getAction() != null)
				&& (intent.getAction().equals("jp.quatenex.lineantivirus.android.event_received")))
		{
			this.mappingState = 1;
			
			// A missing is_mapping extra counts as 0 and triggers a refreshed load. For example,
			// is_mapping 1 stores 1 and loads nothing, and later resumes are blocked too until
			// another event stores a different value.
			this.mappingState = intent.getIntExtra("is_mapping", 0);
			if (this.mappingState == 0)
			{
				loadPermissionState(this.mappingState, true);
			}
		}
	}
	
	@Override
	public final void onStorageChanged()
	{
	}
	
	@Override
	public final void initController()
	{
	}
	
	@Override
	public final void initViews()
	{
	}
	
	public final void loadPermissionState(int mappingState, boolean screenRefresh)
	{
		if (mappingState == 1)
		{
			return;
		}
		
		// A progress dialog left from an earlier load is dismissed first.
		// IllegalArgumentException, thrown when its window is no longer attached, is ignored.
		Dialog dialog = this.progressDialog;
		if (dialog != null)
		{
			try
			{
				dialog.dismiss();
			}
			catch (IllegalArgumentException localIllegalArgumentException) {}
		}
		if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			this.loadTask.cancel(true);
			
			this.loadTask = null;
		}
		// After a cancel, loadTask is null and a new task starts. A task still PENDING is neither
		// null nor FINISHED, so no second task is started.
		if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			// screenRefresh is forwarded to the task together with a fixed argument of 5.
			this.loadTask = new ScreenTask(this, this, screenRefresh, 5);
			
			this.loadTask.execute(new Void[0]);
		}
	}
}
