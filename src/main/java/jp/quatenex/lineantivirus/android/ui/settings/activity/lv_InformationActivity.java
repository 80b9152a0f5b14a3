/*
 * Shows program information. initViews inflates an lv_ProgramInfoView into the root layout, links
 * it to this activity and the application context, hides the update views and fills in the current
 * version label. onUpdateRecentVersionClick opens the store page for this package, and the
 * updating flag blocks repeat taps until onResume clears it.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.settings.view.lv_ProgramInfoView;

import prefs.PrefsHelper;

public class lv_InformationActivity extends AbstractAppViewMediator
{
	public lv_ProgramInfoView programInfoView = null;
	public boolean updating;

	@Override
	public final void initController()
	{

	}

	@Override
	public final void initViews()
	{
		super.setContentView(R.layout.main_root);
		final RelativeLayout relativeLayout = (RelativeLayout) super.findViewById(R.id.main_layout_root);
		final lv_ProgramInfoView programInfoView = (lv_ProgramInfoView) this.getLayoutInflater().inflate(R.layout.lv_program_info, (ViewGroup) relativeLayout, false);
		this.programInfoView = programInfoView;
		programInfoView.activity = this;
		// The view's context is set here, before any preference read below uses it.
		final String versionName = PrefsHelper.getVersionName(programInfoView.context = super.getApplicationContext());
		programInfoView.context.getSharedPreferences("PREFS_SETTINGS", 0).getString("KEY_UPDATEVERSION_NAME", versionName);
		programInfoView.getResources().getString(R.string.newest);
		// Update notice views stay hidden; only the current version is shown
		programInfoView.lastVersionText.setVisibility(8);
		programInfoView.newestUpdateText.setVisibility(8);
		programInfoView.lastVersionUsedText.setVisibility(0);
		final String currentVersionLabel = programInfoView.getResources().getString(R.string.current_version_text);
		final String currentVersion = PrefsHelper.getVersionName(programInfoView.context);
		programInfoView.currentVersionText.setText(currentVersionLabel + " " + currentVersion);
		// The view itself handles clicks on its close button.
		programInfoView.closeButton.setOnClickListener(programInfoView);
		relativeLayout.addView((View) this.programInfoView);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.initialize();
	}

	@Override
	public final void onEventReceived(final Intent intent) {}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Coming back to this screen, for example from the store, allows another update tap.
		this.updating = false;
	}

	public void onUpdateRecentVersionClick(final View view)
	{
		// Ignores taps while a store launch is already under way.
		if (this.updating)
		{
			return;
		}
		this.updating = true;
		try
		{
			final Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse("market://details?id=" + super.getPackageName()));
			this.startActivity(intent);
		}
		catch (Exception ex)
		{
			// If the launch fails, for example when no app can handle the market URI, the flag is
			// cleared so the user can tap again.
			this.updating = false;
		}
	}

	@Override
	public final void onStorageChanged() {}
}
