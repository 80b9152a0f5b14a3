package listeners;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineSplashActivity;

/**
 * First launch of the splash screen: loads the installed packages into the database, then binds
 * the engine to go on (the bind answer brings the real-time service in line with the setting).
 */
public final class DbTask extends AsyncTask<Void, Void, Boolean> {
    public final lv_VaccineSplashActivity activity;
    public final int type;

    public DbTask(lv_VaccineSplashActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return AgentManager.getInstance().getScanFacade(activity.getApplicationContext()).insertAppPackageInfo();
    }

    @Override
    protected final void onPostExecute(Boolean complete) {
        // Stored only once the load has run, so a first start cut short loads again at the next.
        SharedPreferences pref = activity.getApplicationContext()
                .getSharedPreferences("vaccine_preferences", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("key_is_first_app_loading", true);
        // commit writes synchronously, so the flag is stored before the engine is bound.
        edit.commit();
        activity.scheduleDelayedStart();
    }
}
