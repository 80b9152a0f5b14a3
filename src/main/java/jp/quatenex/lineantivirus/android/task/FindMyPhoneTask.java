package jp.quatenex.lineantivirus.android.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.fmpmgr.FMPMgr;
import com.nhn.android.vaccine.msec.fmpmgr.FMPUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.lineantivirus.android.store.SettingsStoreProvider;
import jp.quatenex.lineantivirus.android.task.listener.FindMyPhoneListener;

/**
 * Sends the find-my-phone settings (email, option mask, report cycle in minutes) to the
 * find-my-phone server: 100 registers this phone, 200 releases its registration. The request is a
 * form POST of type, email, option, cycle and, once registered, the uuid the server gave; the
 * answer is JSON encoded as FMPUtils.encodeStr_url does, with "result" 1 when accepted and, for a
 * registration, the "uuid" and "sn" that FMPReceiver later hands to the companion app.
 */
public class FindMyPhoneTask extends AsyncTask<ArrayList<String>, Void, Integer> {
	public static final int REGISTER = 100;
	public static final int RELEASE = 200;

	/**
	 * The server's address. There is no built-in one: until this is set (here, or with the system
	 * property app.fmp.url) every request fails.
	 */
	public static String serverUrl = System.getProperty("app.fmp.url");

	private final FindMyPhoneListener listener;
	private final Context context;
	private final Activity activity;
	private final int type;

	public FindMyPhoneTask(FindMyPhoneListener listener, Context context, Activity activity, int type) {
		this.listener = listener;
		this.context = context;
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		listener.showProgressDialog();
	}

	/**
	 * 1 accepted, 0 refused by the server, -1 no readable answer.
	 */
	@Override
	protected Integer doInBackground(ArrayList<String>... args) {
		ArrayList<String> values = args[0];
		if (serverUrl == null) {
			return -1;
		}
		CMgr cmgr = new CMgr();
		List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("type", String.valueOf(type)));
		form.add(new BasicNameValuePair("email", values.get(0)));
		form.add(new BasicNameValuePair("option", values.get(1)));
		form.add(new BasicNameValuePair("cycle", values.get(2)));
		String uuid = cmgr.getFMPValue(context, "ioringw");
		if (uuid != null) {
			form.add(new BasicNameValuePair("uuid", uuid));
		}
		String response = FMPUtils.sendRequest(serverUrl, form);
		if (response == null) {
			return -1;
		}
		try {
			JSONObject answer = new JSONObject(FMPUtils.decodeStr_url(response));
			if (answer.getInt("result") != 1) {
				return 0;
			}
			if (type == REGISTER) {
				cmgr.setFMPValue(context, "ioringw", answer.getString("uuid"));
				cmgr.setFMPValue(context, "wiefjwn", answer.getString("sn"));
				cmgr.setConfigurationValue(context, CMgr.ConfigurationValue.FMP, true);
				SettingsStoreProvider.getInstance().getFindMyPhoneStore(context).saveSettings(values);
			} else {
				FMPMgr.setFMPServiceOff(context);
			}
			return 1;
		} catch (JSONException | RuntimeException e) {
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		// 25695 is the progress dialog showProgressDialog opened
		activity.removeDialog(25695);
		if (result == 1) {
			if (type == REGISTER) {
				listener.onStarted();
			} else {
				listener.onStopped();
			}
			listener.showCompleteDialog();
		} else if (result == 0) {
			listener.showNoticeDialog();
		} else {
			listener.showFailureDialog();
		}
	}
}
