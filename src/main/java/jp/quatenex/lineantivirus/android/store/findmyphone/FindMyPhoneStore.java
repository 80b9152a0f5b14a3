package jp.quatenex.lineantivirus.android.store.findmyphone;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.android.vaccine.msec.cmgr.CMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The find-my-phone settings last registered: email, option mask and report cycle. The phone
 * counts as registered while the engine's FMP flag is on; FMPMgr.setFMPServiceOff (a release, or
 * the companion app's FMPCLEARSETTING) turns it off and keeps the settings for the next time.
 */
public class FindMyPhoneStore {
	private static final String[] KEYS = { "KEY_EMAIL", "KEY_OPTIONS", "KEY_CYCLE" };

	private final Context context;

	public FindMyPhoneStore(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("FINDMYPHONE_SETTINGS", Context.MODE_PRIVATE);
	}

	/**
	 * Email, options and cycle in that order, or an empty list before the first registration.
	 */
	public ArrayList<String> getSettings() {
		ArrayList<String> settings = new ArrayList<String>();
		if (prefs().contains(KEYS[0])) {
			for (String key : KEYS) {
				settings.add(prefs().getString(key, null));
			}
		}
		return settings;
	}

	public void saveSettings(List<String> values) {
		SharedPreferences.Editor editor = prefs().edit();
		for (int i = 0; i < KEYS.length; i++) {
			editor.putString(KEYS[i], values.get(i));
		}
		editor.commit();
	}

	public boolean isRegistered() {
		return new CMgr().getConfigurationValue(context, CMgr.ConfigurationValue.FMP) == CMgr.ON;
	}
}
