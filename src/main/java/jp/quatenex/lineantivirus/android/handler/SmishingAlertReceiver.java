package jp.quatenex.lineantivirus.android.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.vaccine.msec.support.uchk.Asnf$antiSmishingIntentName;

import jp.quatenex.lineantivirus.android.ui.smishing.activity.ASPopupActivity;

/**
 * Receives the engine's smishing alert (Asnf's SMISHING_ACTION) and opens the smishing popup with
 * the alert's list.
 */
public final class SmishingAlertReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent popup = new Intent(context, ASPopupActivity.class);
		popup.putExtra(Asnf$antiSmishingIntentName.ACTION_DETAIL,
				intent.getStringArrayListExtra(Asnf$antiSmishingIntentName.ACTION_DETAIL));
		popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(popup);
	}
}
