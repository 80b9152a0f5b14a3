package task;

import android.app.Activity;
import android.os.AsyncTask;

import jp.quatenex.lineantivirus.android.agent.AgentManager;

/**
 * Started by the settings screen before it builds its views: creates the settings agent and reads
 * its store once off the UI thread, so the screen's own reads find it loaded.
 */
public class SettingsLoadTask extends AsyncTask<Void, Void, Void> {
    public Activity activity;

    public SettingsLoadTask() {
    }

    public SettingsLoadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AgentManager.getInstance().getSettingsAgent(activity.getApplicationContext()).isRealtimeEnabled();
        return null;
    }
}
