package jp.quatenex.lineantivirus.android.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;

/**
 * Deletes the chosen files one by one through the engine's file delete. After each file the
 * handler gets message 0 with arg1 files done and arg2 the total; at the end the app_delete
 * broadcast tells the file list to reload, a file that could not be deleted opens the
 * explanation screen, and the handler gets message 1 with arg1 the number of files deleted and
 * arg2 the total.
 */
public class DeleteTask extends AsyncTask<Void, Void, Integer> {
	private final Activity activity;
	private final ArrayList<SDeleteItem> items;
	private final Handler handler;

	public DeleteTask(Activity activity, ArrayList<SDeleteItem> items, Handler handler) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		IScanFacade facade = AgentManager.getInstance().getScanFacade(activity.getApplicationContext());
		int deleted = 0;
		for (int i = 0; i < items.size(); i++) {
			if (facade.deleteFile(items.get(i).path)) {
				deleted++;
			}
			handler.obtainMessage(0, i + 1, items.size()).sendToTarget();
		}
		return deleted;
	}

	@Override
	protected void onPostExecute(Integer deleted) {
		Intent intent = new Intent(Intenter.APP_DELETE);
		// The file list registers its receiver as not exported, so the broadcast stays in the app.
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
		// Files left undeleted (already gone, or refused) are told once for the whole run, on the
		// screen the app shows for a file it could not delete.
		if (deleted < items.size()) {
			Intenter.goNoDeleteDescriptionActivity(2, null, null);
		}
		handler.obtainMessage(1, deleted, items.size()).sendToTarget();
	}
}
