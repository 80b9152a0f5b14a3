/*
 * Shows a list of devices found on the local subnet, filled by an ARP scan task, alongside a
 * network check task that drives the progress bar. onStart starts both tasks. onDestroy cancels
 * them and dismisses the progress dialog handed to the ARP scan. The result list and the adapter's
 * items are the same ArrayList object.
 */
package jp.quatenex.lineantivirus.android.ui.wifi.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;

import app.network.NetworkCheckTask;
import app.network.WifiArpScanTask;

import subnet.SubnetHelper;

import app.wifi.callback.SubnetHost;

import app.adapter.WifiDetailAdapter;

public class lv_WifiSubnetActivity extends AppCompatActivity implements SubnetHost {

    public final WifiDetailAdapter adapter;

    public final AppClickListener closeListener;

    public ProgressBar progressBar;

    public ProgressDialog progressDialog;

    public RecyclerView recyclerView;

    public ArrayList resultList;

    public int count;

    public NetworkCheckTask scanTask;

    public WifiArpScanTask subnetTask;

    public TextView headerText;

    public final SubnetHelper subnetHelper;

    static {
        Collator.getInstance();
    }

    /**
     * Creates the result list and gives it to the adapter as its item list. It also builds the
     * helper and close listener with this activity, before any view exists.
     */
    public lv_WifiSubnetActivity() {
        super();
        ArrayList list = new ArrayList();
        this.resultList = list;
        WifiDetailAdapter arp = new WifiDetailAdapter(1);
        arp.items = list;
        this.adapter = arp;
        this.count = 0;
        this.scanTask = null;
        this.subnetTask = null;
        this.subnetHelper = new SubnetHelper(this);
        this.closeListener = new AppClickListener(20, this);
    }

    /**
     * A running ARP scan is cancelled with interruption and dropped, then a fresh one is started
     * if no task remains or the old one has finished. A task still PENDING meets neither test, so
     * it is kept and no new scan starts.
     */
    public final void startSubnetScan() {
        AsyncTask cancelTask = this.subnetTask;

        if (cancelTask != null && cancelTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.subnetTask.cancel(true);
            this.subnetTask = null;
        }
        cancelTask = this.subnetTask;
        if (cancelTask == null || cancelTask.getStatus() == AsyncTask.Status.FINISHED) {
            Object comparator = WifiArpScanTask.ipComparator;
            ProgressDialog progressDialog = this.progressDialog;
            // The new task starts with no entries or vendor cache and gets this activity and the
            // progress dialog created in onCreate.
            WifiArpScanTask arpScanTask = new WifiArpScanTask();
            arpScanTask.entries = (null);
            arpScanTask.vendorCache = (null);
            arpScanTask.activity = this;
            arpScanTask.progressDialog = (progressDialog);
            this.subnetTask = arpScanTask;
            arpScanTask.execute(new String[0]);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lv_wifi_subnet);

        ProgressBar progress = findViewById(R.id.subnet_horizontal_progress);
        this.progressBar = progress;
        // 4 is View.INVISIBLE, so the bar stays hidden but keeps its layout space until something
        // shows it.
        progress.setVisibility(4);
        // Created before any scan can start, since onStart passes this dialog to the ARP task.
        this.progressDialog = new ProgressDialog(this);

        this.headerText = findViewById(R.id.wifi_arp_header_txt);
        View btnClose = findViewById(R.id.btn_wifi_subnet_close);
        AppClickListener listener = this.closeListener;

        btnClose.setOnClickListener((View.OnClickListener) listener);
        View btnBottom = findViewById(R.id.btn_wifi_subnet_bottom_layout);
        btnBottom.setOnClickListener((View.OnClickListener) listener);

        RecyclerView recView = super.findViewById(R.id.wifi_arp_recycler_view);
        this.recyclerView = recView;
        this.getParent();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recView.setLayoutManager(layoutManager);
        // The adapter is attached once here, and later updates go through its shared item list.
        recView.setAdapter(this.adapter);
    }

    @Override
    public final void onDestroy() {
        // The network check and the subnet scan are both cancelled here.
        NetworkCheckTask cancelTask = this.scanTask;

        if (cancelTask != null && cancelTask.getStatus() == AsyncTask.Status.RUNNING)
            this.scanTask.cancel(true);

        // Unlike the network check, the ARP scan is cancelled in any state but FINISHED, so a
        // pending scan is cancelled too.
        if (this.subnetTask != null && this.subnetTask.getStatus() != AsyncTask.Status.FINISHED)
            this.subnetTask.cancel(true);
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public final void onStart() {
        // super.onStart runs first here, and the ARP scan starts before the network check.
        super.onStart();
        this.startSubnetScan();
        AsyncTask cancelTask = this.scanTask;

        // A running check is cancelled and replaced, so each start leaves one live check, built
        // with this activity as host and the progress bar.
        if (cancelTask != null && cancelTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.scanTask.cancel(true);
            this.scanTask = null;
        }

        cancelTask = this.scanTask;
        if (cancelTask == null || cancelTask.getStatus() == AsyncTask.Status.FINISHED) {
            ProgressBar progress = this.progressBar;
            NetworkCheckTask scanTask = new NetworkCheckTask(1);

            scanTask.object = (this);
            scanTask.view = (progress);
            this.scanTask = scanTask;
            scanTask.execute(new String[0]);
        }
    }
}
