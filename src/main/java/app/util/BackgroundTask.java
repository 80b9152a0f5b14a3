package app.util;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * An AsyncTask tied to the screen that started it. Each step gets that screen as its first
 * argument; the screen is held weakly, so the pre and post steps are skipped once it is gone or
 * finishing. The parameters reach doInBackground as an array of their own type (e.g. Integer[]
 * for execute(3)), so subclasses may cast it.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
    private final WeakReference<Activity> activityRef;

    public BackgroundTask(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public abstract Object doInBackground(Object activity, Object[] params);

    public void onPreExecute(Object activity) {
    }

    public void onPostExecute(Object activity, Object result) {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Object[] typed = params;
        if (params.length > 0 && params[0] != null && params.getClass() == Object[].class) {
            typed = (Object[]) Array.newInstance(params[0].getClass(), params.length);
            System.arraycopy(params, 0, typed, 0, params.length);
        }
        return doInBackground(activityRef.get(), typed);
    }

    @Override
    protected final void onPreExecute() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            onPreExecute(activity);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            onPostExecute(activity, result);
        }
    }
}
