/*
 * Shows the list of scan results. onCreate binds the views and builds one ScanResultAdapter over
 * the resultItems list, and each onResume or onActivityResult calls loadResults. loadResults shows
 * a progress dialog and starts a ResultLoadTask that fills resultItems and reports back through
 * onToggle. onToggle dismisses the dialog, sets the title and count, and attaches the adapter. The
 * progressDialog field is shared by these steps and by onPause and onDestroy, which dismiss it
 * when it is still showing.
 */
package jp.quatenex.lineantivirus.android.ui.scan.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppClickListener;

import f6.DialogFactory;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

import loader.ResultLoadTask;

import app.wifi.callback.BooleanListener;

import app.adapter.ScanResultAdapter;

import prefs.PrefsHelper;

public class lv_ScanResultListActivity extends AbstractAppViewMediator implements BooleanListener
{
	public TextView 					 			 malwareCountText 					 = null;
	public ListView 								 resultList 						 = null;
	public DialogFactory 			 				 dialogFactory 						 = null; 
	public TextView 					 			 titleText 							 = null;
	/**
	 * True only when the simpleScan extra is true and the stored simple scan mode is also on;
	 * onToggle uses it to pick the title.
	 */
	public boolean 								 	 simpleScan 						 = false;
	/**
	 * Stored simple scan mode, read in onCreate and passed to each ResultLoadTask as
	 * simpleScanMode.
	 */
	public boolean 								 	 loadFlag 							 = false;
	public boolean 								 	 optionFlag 						 = false;
	public boolean 								 	 extraOptionFlag 					 = false;
	public ScanResultAdapter 		 				 resultAdapter 						 = null;
	/**
	 * One list for the activity's life: the adapter holds this same object and each load task
	 * refills it, so replacing it would leave the adapter on the old list.
	 */
	public ArrayList 				 				 resultItems 						 = null;
	public String 					 				 lastScanType; 
	/**
	 * Zero while a load runs, then set to resultItems.size() in onToggle.
	 */
	public int 					 			     	 scanCount; 
	public ProgressDialog 							 progressDialog 					 = null;
	public final AppClickListener confirmClickListener = new AppClickListener(15, this);

	@Override
	public final void initController()
	{
		dialogFactory = new DialogFactory();
		dialogFactory.activity = this;
	}

	@Override
	public final void initViews()
	{

	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Reloads whenever a started activity returns, before the superclass call.
		loadResults();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onBackPressed()
	{
		// Opens the main screen's VACCINE tab and closes this activity instead of only stepping
		// back through the stack.
		Intenter.goMainActivityTab("VACCINE");
		finish();
		super.onBackPressed();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lv_scan_result);
		((LinearLayout) super.findViewById(R.id.sr_btn_bottom_confirm_layout)).setOnClickListener(this.confirmClickListener);
		this.titleText = (TextView) super.findViewById(R.id.sr_title_text);
		this.malwareCountText = (TextView) super.findViewById(R.id.sr_malware_count_text);
		this.resultList = (ListView) super.findViewById(R.id.sr_scan_result_list);
		this.resultItems = new ArrayList<>();
		// The adapter gets the same list object as resultItems, so a load that fills resultItems
		// changes what the list shows without a new adapter.
		final ArrayList items = this.resultItems;
		final ScanResultAdapter adapter = new ScanResultAdapter();
		adapter.context = null;
		adapter.activity = null;
		adapter.results = null;
		adapter.scanFacade = null;
		adapter.deleteListener = new AppClickListener(22, adapter);
		final Context context = adapter.context = super.getApplicationContext();
		adapter.results = items;
		adapter.activity = this;
		adapter.scanFacade = AgentManager.getInstance().getScanAgent(super.getApplicationContext());
		adapter.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.resultAdapter = adapter;
		final Intent intent = super.getIntent();
		this.simpleScan = intent.getBooleanExtra("simpleScan", false);
		intent.getIntExtra("totalCount", 0);
		intent.getIntExtra("totalAppCount", 0);
		intent.getIntExtra("totalFileCount", 0);
		// Assigns loadFlag from the stored mode, and a stored mode that is off overrules the
		// extra: an extra of true with the mode off gives simpleScan false.
		if ((this.loadFlag = PrefsHelper.isSimpleScanMode(MobileVirusApplication.instance.getApplicationContext())) == false)
		{
			this.simpleScan = false;
		}
		MonitorNotifier.getInstance().hide();
	}

	@Override
	public final Dialog onCreateDialog(final int id)
	{
		// Builds the factory if initController has not run yet, so createDialog always has one to
		// use.
		if (this.dialogFactory == null)
		{
			this.initController();
		}
		return this.dialogFactory.createDialog(id);
	}

	@Override
	public final void onDestroy()
	{
		if (this.progressDialog != null && this.progressDialog.isShowing())
		{
			this.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public final void onEventReceived(final Intent intent)
	{
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		if (this.progressDialog != null && this.progressDialog.isShowing())
		{
			this.progressDialog.dismiss();
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		this.loadResults();
	}

	@Override
	public final void onStorageChanged()
	{
	}

	/**
	 * Colours each occurrence of s in the TextView's text. Overlapping matches are included
	 * because each search restarts one character after the last match: for text aaa and s aa, the
	 * spans cover 0 to 2 and 1 to 3. The loop stops when no match is left or the start passes the
	 * end of the text.
	 */
	public final void highlightText(final TextView textview, final String s)
	{
		final String string = textview.getText().toString();
		int index = string.indexOf(s, 0);
		final SpannableString spannableString = new SpannableString(textview.getText());
		// With an empty s every position matches with a zero-length span, and the loop ends once i
		// reaches the text length.
		for (int i = 0; i < string.length() && index != -1; i = index + 1)
		{
			index = string.indexOf(s, i);
			if (index == -1)
			{
				break;
			}
			spannableString.setSpan((Object) new ForegroundColorSpan(this.getResources().getColor(R.color._558ff9)), index, s.length() + index, 0);
			// The text is set again after each span; because all spans share one SpannableString,
			// the last call shows every span.
			textview.setText((CharSequence) spannableString, TextView.BufferType.SPANNABLE);
		}
	}

	public final void loadResults()
	{
		this.scanCount = 0;
		// Dismisses a dialog left over from an earlier load before the field is replaced;
		// onActivityResult and onResume can both call this one after the other.
		if (this.progressDialog != null && this.progressDialog.isShowing())
		{
			this.progressDialog.dismiss();
		}
		this.progressDialog = ProgressDialog.show((Context) this, (CharSequence) "", (CharSequence) this.getResources().getString(R.string.loading));
		final Context applicationContext = super.getApplicationContext();
		final boolean simpleScanMode = this.loadFlag;
		final ResultLoadTask loadTask = new ResultLoadTask();
		loadTask.context = applicationContext;
		// The task reports back through onToggle on this activity.
		loadTask.listener = this;
		loadTask.simpleScanMode = simpleScanMode;
		loadTask.results = this.resultItems;
		loadTask.execute(new Void[0]);
	}

	/**
	 * The load task has refilled resultItems, the list the adapter shows; found tells whether it
	 * holds any row.
	 */
	@Override
	public final void onToggle(final boolean found)
	{
		if (this.progressDialog != null && this.progressDialog.isShowing())
		{
			this.progressDialog.dismiss();
		}
		this.scanCount = this.resultItems.size();
		this.titleText.setText(this.simpleScan ? R.string.scan_result_simple : R.string.scan_result_detail);
		this.malwareCountText.setText(String.valueOf(this.scanCount));
		this.resultList.setAdapter(this.resultAdapter);
		this.setListVisible(found);
	}

	public final void setListVisible(final boolean visible)
	{
		// 0 is View.VISIBLE and 8 is View.GONE, so an empty result hides the list completely.
		this.resultList.setVisibility(visible ? 0 : 8);
	}
}
