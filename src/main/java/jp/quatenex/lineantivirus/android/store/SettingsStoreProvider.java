/*
 * Keeps one shared provider, and each getFindMyPhoneStore call builds a new store on the
 * application context.
 */
package jp.quatenex.lineantivirus.android.store;

import android.content.Context;

import jp.quatenex.lineantivirus.android.store.findmyphone.FindMyPhoneStore;

/**
 * Hands out the settings stores.
 */
public final class SettingsStoreProvider {
	private static final SettingsStoreProvider instance = new SettingsStoreProvider();

	public static SettingsStoreProvider getInstance() {
		return instance;
	}

	public FindMyPhoneStore getFindMyPhoneStore(Context context) {
		// New instances read the same preferences file, so they all see the same settings.
		return new FindMyPhoneStore(context.getApplicationContext());
	}
}
