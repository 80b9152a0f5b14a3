/*
 * Reads the ARP table on a background thread and turns it into a list of hosts on the local
 * network. Each qualifying line becomes a Flag holding the IP, hardware address, gateway mark and
 * vendor name; the vendor comes from the local database and, on a miss, from an online lookup. The
 * list is sorted with ipComparator and its size returned, then onPostExecute posts it to the
 * subnet activity and closes the progress dialog. progressDialog and activity must be set before
 * execute.
 */
package app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Patterns;

import app.model.Flag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiSubnetActivity;

import vendor.VendorNameQuery;
import app.agent.query.DbQueryAgent;
import app.client.Symbol;
import app.http.HttpUtil;
import app.wifi.WifiFragment;
import app.wifi.callback.SubnetHost;

public final class WifiArpScanTask extends AsyncTask {
  public static final androidx.viewpager2.widget.AppComparator ipComparator;
  public SubnetHost activity;
  /**
   * Replaced with the new host list on each run; onPostExecute reads it.
   */
  public ArrayList entries;
  /**
   * Created lazily from the shared AgentManager on the first host that needs a vendor, then
   * reused.
   */
  public VendorNameQuery vendorCache;
  public ProgressDialog progressDialog;

  /** The kernel's ARP table; a run may point it at another file in the same format. */
  public static String arpPath = "/proc/net/arp";
  

  static {
    androidx.viewpager2.widget.AppComparator _ipComparator = new  androidx.viewpager2.widget.AppComparator(4);
    Collator.getInstance();
    ipComparator =  _ipComparator;
  }


  @Override
  public final Object doInBackground(Object[]args) {
    String[] arp = (String[])args;
    ArrayList<String> lines = new ArrayList<String>();
    BufferedReader reader = null;
    try {
      reader = new  BufferedReader ( new  FileReader( new  File(arpPath)));
      String previous = "";

      // keep each line unless it repeats the one before
      while ( true ){
        // Only back-to-back repeats are dropped; a line that reappears later is kept.
        String line = reader.readLine();
         if ( line== null ) {
           break;
         }
         if ( ! line.equals(previous) ){
           lines.add(line);
         }
         previous = line;
      }
    } catch ( FileNotFoundException et ){
        // A missing or unreadable file is only printed; any lines read before the failure are
        // still parsed.
        et.printStackTrace();
    } catch ( IOException it ){
      it.printStackTrace();
    } finally {
      if ( reader != null){
          try {
            reader.close();
          } catch (IOException ioex) {
            ioex.printStackTrace();
          }
      }
    }

    ArrayList<Flag> entryList = new ArrayList<Flag>();

    for ( String line : lines ){
       String[] fields = line.split(" +" );
       Flag entry = new Flag();
       // These placeholders are only seen on entries that are then discarded, since every added
       // entry gets its own IP, address and description.
       entry.key = "00:00:00:00:00:00" ;
       entry.value = "00.00.00.00";
       entry.enabled = false;
       entry.description = "Unknown";
       if ( fields.length >= 4 ){
         String ipAddress = fields[0];
         String hwType = fields[1];
         String flags = fields[2];
         // The address pattern below uses dots that match any character, so it tests only length
         // and colon positions, as in aa:bb:cc:dd:ee:ff.
         String hardwareAddress = fields[3];

        if ( Patterns.IP_ADDRESS.matcher(ipAddress).matches() ){

          WifiFragment.userDetails.firstName.equals(ipAddress);
          // enabled marks the gateway (userDetails.lastName holds its IP). WifiFragment.userDetails
          // must already be filled in.
          boolean result = WifiFragment.userDetails.lastName.equals(ipAddress);
          // only complete entries with a resolved hardware address
          if ( hardwareAddress.matches("..:..:..:..:..:..") && flags.equals("0x2")){
            entry.value = ipAddress;
            entry.key = hardwareAddress;
            entry.enabled = result;
            entryList.add(entry);
          }
        }
       }
    }
    entries = entryList ;
    int size = entryList.size();
    if ( size > 0 ){
      ArrayList entries = this.entries;

      for ( int cit = 0 ; cit < entries.size() ; cit++ ) {
        Flag entry = (Flag) this.entries.get(cit);
        // The vendor prefix is the first three octets in upper case: aa:bb:cc:dd:ee:ff gives
        // AA:BB:CC.
        String[] fields = ((Flag) entries.get(cit)).key.split(":");
        String vendorMac = "00";
        if (fields.length >= 6) {
          String macAddress = fields[0] + ":" + fields[1] + ":" + fields[2];
          vendorMac = macAddress.toUpperCase();
        }

        if (vendorCache == null) {
          AgentManager agentManager = AgentManager.getInstance();
          Context appContext = MobileVirusApplication.instance.getApplicationContext();
          if (agentManager.dbQueryAgent == null) {
            // The agent is stored on AgentManager so later runs reuse it.
            agentManager.dbQueryAgent = new DbQueryAgent(appContext);
          }
          vendorCache = (DbQueryAgent) agentManager.dbQueryAgent;
        }
        String vendor = ((DbQueryAgent) vendorCache).queryVendor(vendorMac);
        if ((vendor == null) || (vendor.length() <= 0)) {
          // ask the online vendor service when the local database has no match
          Object response;
          if (Symbol.instance == null) {
            Symbol.instance = new Symbol();
          }
          Symbol client = Symbol.instance;
          String path;
          // A run may point the shared client at another vendor service first.
          if (client.baseUrl == null) {
            client.baseUrl = "http://macvendors.co";
          }
          // For the example prefix the request goes to baseUrl plus /api/AA:BB:CC.
          path = "/api/" + vendorMac;
          BufferedReader responseReader = null;
          try {
            URLConnection connection = HttpUtil.openConnection(client.baseUrl + path);
            // Connecting waits up to 3 s and each read up to 2 s, which bounds how long one lookup
            // can hold the loop.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(2000);
            InputStream inputStream = connection.getInputStream();
            responseReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            // Lines are rejoined with the platform separator before the body is parsed as JSON.
            String lineSeparator = System.getProperty("line.separator");
            while (true) {
              String responseLine = responseReader.readLine();
              if (responseLine == null) {
                break;
              }
              builder.append(responseLine);
              builder.append(lineSeparator);
            }
            // The service answers {"result": {"company": NAME, ...}}; one without a company fails
            // here too.
            response = ((JSONObject) HttpUtil.parseResponse(builder.toString())).getJSONObject("result").getString("company");
          } catch (Exception e) {
            e.printStackTrace();
            // Any network or parsing failure leaves the vendor as the database gave it, possibly
            // null or empty.
            response = null;
          } finally {
            if (responseReader != null) {
              try {
                responseReader.close();
              } catch (IOException ioex) {
                ioex.printStackTrace();
              }
            }
          }

          if (response != null) {
            vendor = String.valueOf(response);
          }
        }
        // Written for every host, even when both lookups came back empty.
        entry.description = vendor;
      }
      // Sorting happens only when at least one host was found.
      Collections.sort(this.entries, ipComparator);
    }
    // Returns the host count, which onPostExecute uses to decide whether to post the list.
    return Integer.valueOf(size);
  }

  @Override
  public final void onCancelled() {
    super.onCancelled();
  }

  @Override
  public final void onPostExecute(Object obj) {
    Integer i =  (Integer) obj;

    if (i.intValue() > 0) {
      ArrayList found = this.entries;
      lv_WifiSubnetActivity subnetActivity = (lv_WifiSubnetActivity) this.activity;
      if ( found != null ) {
        if (found.size() > 0 ) {
          // Message 702 carries the sorted list to the activity's subnetHelper handler.
          subnetActivity.subnetHelper.obtainMessage(702, found).sendToTarget();
        }
      }
    }
    // The dialog is closed on every normal completion; an IllegalArgumentException from dismiss is
    // ignored.
    if (this.progressDialog != null) {
      try {
         this.progressDialog.dismiss();
      } catch (IllegalArgumentException ignored) {
      }
    }
    super.onPostExecute(i);
  }

  @Override
  public final void onPreExecute() {
     ProgressDialog  dialog = this.progressDialog;
    // progressDialog is used without a null check, so it must be assigned before execute; style 0
    // is the spinner style.
    dialog.setProgressStyle(0);
     MobileVirusApplication  application = MobileVirusApplication.instance ;

    Context c = application.getApplicationContext();
    dialog.setMessage(c.getText(R.string.loading));
    dialog.show();
    super.onPreExecute();
  }
}
