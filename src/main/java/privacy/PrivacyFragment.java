package privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.TreeMap;

import app.adapter.PersonalInfoAdapter;
import app.adapter.PersonalListAdapter;
import app.common.AppInfo2;
import app.model.LevelRecord;
import app.model.Margins;
import app.solrizo.PackageDatabaseStore;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActionActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_AppPermissionMainView;

/**
 * The privacy page, on lv_PrivacyActivity and as the home tab "PRIVACY": how many apps reach each
 * kind of personal data and how many carry each kind of ad network, as the last personal scan
 * stored them. A row opens the apps of its category (lv_AppPermissionMainView); the scan button
 * starts a new personal scan. The counts are read again on every resume.
 */
public class PrivacyFragment extends Fragment implements View.OnClickListener {
	/**
	 * The instance lv_PrivacyActivity shows; it creates it once and reuses it.
	 */
	public static PrivacyFragment instance = null;

	public lv_AppPermissionMainView mainView;
	public TextView emptyText;
	public PersonalInfoAdapter personalAccessAdapter;
	public PersonalListAdapter adNetworkAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.lv_fragment_privacy, container, false);
		this.mainView = (lv_AppPermissionMainView) root.findViewById(R.id.privacy_main_view);
		this.emptyText = (TextView) root.findViewById(R.id.emptyText);
		root.findViewById(R.id.privacy_scan_button).setOnClickListener(this);

		this.personalAccessAdapter = new PersonalInfoAdapter();
		this.personalAccessAdapter.items = new ArrayList();
		this.personalAccessAdapter.context = inflater.getContext();
		this.mainView.accessList.setAdapter(this.personalAccessAdapter);

		this.adNetworkAdapter = new PersonalListAdapter();
		this.adNetworkAdapter.items = new ArrayList<LevelRecord>();
		this.adNetworkAdapter.main = inflater.getContext();
		this.mainView.adnetworkList.setAdapter(this.adNetworkAdapter);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadCounts();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.privacy_scan_button) {
			startActivity(new Intent(v.getContext(), lv_PrivacyActionActivity.class));
		}
	}

	/**
	 * Reads the counts on a worker thread and hands them to the lists on the UI thread. Each row
	 * gets the number of its apps diagnosed with main type 2 (the doubt count) and main type 1.
	 */
	public final void loadCounts() {
		final Context context = requireContext().getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				PackageDatabaseStore store = (PackageDatabaseStore) AgentManager.getInstance().getContainer(context);
				ArrayList categories = store.getCategoryList();
				final ArrayList adNetworks = store.getPackageList();
				TreeMap categoryMap = store.getCategoryMap();
				for (int i = 0; i < categories.size(); i++) {
					Margins category = (Margins) categories.get(i);
					fillMainTypeCounts(category, (ArrayList) categoryMap.get(Integer.toString(category.left)));
				}
				TreeMap adNetworkMap = store.getPackageMap();
				for (int i = 0; i < adNetworks.size(); i++) {
					LevelRecord adNetwork = (LevelRecord) adNetworks.get(i);
					fillMainTypeCounts(adNetwork, (ArrayList) adNetworkMap.get(adNetwork.label));
				}
				// Types 310 to 312 (the last three) come first, in the order the rows open their
				// lists.
				final ArrayList ordered = new ArrayList();
				if (categories.size() >= 10) {
					for (int i = 0; i < 10; i++) {
						ordered.add(categories.get((i + 7) % 10));
					}
				}
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isAdded()) {
							return;
						}
						personalAccessAdapter.items = ordered;
						adNetworkAdapter.items = adNetworks;
						emptyText.setVisibility(ordered.size() + adNetworks.size() == 0 ? View.VISIBLE : View.GONE);
						personalAccessAdapter.notifyDataSetChanged();
						adNetworkAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	/**
	 * The last entry of main type 2 gives the type-2 count and the last of main type 1 the type-1
	 * count; a missing one leaves 0.
	 */
	public static void fillMainTypeCounts(AppInfo2 row, ArrayList entries) {
		if (entries == null) {
			return;
		}
		for (int j = 0; j < entries.size(); j++) {
			AppInfo2 entry = (AppInfo2) entries.get(j);
			if (entry.mainType == 2) {
				row.mainTypeTwoCount = entry.mainTypeTwoCount;
			} else if (entry.mainType == 1) {
				row.mainTypeOneCount = entry.mainTypeOneCount;
			}
		}
	}
}
