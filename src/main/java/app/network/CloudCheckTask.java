/*
 * Runs one cloud check through the scan facade on a background thread, passing the context,
 * handler, deep-scan flag and target name. The background step returns null, so onPostExecute
 * receives no entry.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.galreno.brick.ScanEntry;

import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;

public final class CloudCheckTask extends AsyncTask {
  /**
   * Static and shared by all instances; set true when a check starts and not cleared anywhere in
   * this class.
   */
  public static boolean running = false;
  public Context context;
  public IScanFacade facade;
  public Handler handler;
  public boolean deepScan;
  public String target;


  public CloudCheckTask(Context context, Handler handler, IScanFacade facade, boolean deepScan, String name ) {
    this.context = context;
    this.facade = facade;
    this.handler = handler;
    this.deepScan = deepScan;
    this.target = name;
  }

  @Override
  public final Object doInBackground(Object[] data) {
    Void[] params = (Void[]) data;
    running = true;
    Context context = this.context;
    Handler handler = this.handler;
    boolean deepScan = this.deepScan;
    String target = this.target;
    this.facade.cloudVaccineCheck(context, handler, deepScan, target);
    return null;
  }

  @Override
  public final void onPostExecute(Object result) {
    ScanEntry entry = (ScanEntry) result;
    super.onPostExecute(result);
  }

  @Override
  public final void onPreExecute() {
    super.onPreExecute();
  }

  /**
   * Leaves every field unset, so they must all be assigned before execute.
   */
  public CloudCheckTask() {}
}
