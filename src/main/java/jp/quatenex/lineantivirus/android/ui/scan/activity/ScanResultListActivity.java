/*
 * Runs a scan through ScanTask3 whenever this screen resumes or gets an activity result, then
 * shows the returned items or an empty-result illustration. startScan shows a progress dialog and
 * starts the task with this activity as its ScanCallback. onScanCompleted counts items by result
 * type and fills the two count boards and the list, or picks one of the empty or deleted layouts
 * through showResultBoards. The intent extras read in onCreate and the hasResults flag decide
 * which layout and title appear. The detail scan button, after a runtime storage permission check,
 * hands off to the main vaccine screen and finishes this one.
 */
package jp.quatenex.lineantivirus.android.ui.scan.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.dto.ScanItem;
import jp.quatenex.lineantivirus.android.task.callback.ScanCallback;
import jp.quatenex.lineantivirus.android.task.ScanTask3;
import jp.quatenex.lineantivirus.android.ui.adapter.ResultListAdapter;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.main.activity.VaccineMainActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DialogFactory;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DefaultDialogFactory;

public class ScanResultListActivity extends AbstractAppViewMediator
                                    implements
                                    ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, ScanCallback
{
    static final Logger LOG = new Logger(ScanResultListActivity.class.getSimpleName());
    private TextView integrityCountText = null;
    private TextView malwareCountText = null;
    private TextView simpleAppCountText = null;
    private TextView detailAppCountText = null;
    private ListView resultList = null;
    private RelativeLayout simpleEmptyLayout = null;
    private RelativeLayout detailEmptyLayout = null;
    private RelativeLayout simpleEmptyDeleteLayout = null;
    private RelativeLayout detailEmptyDeleteLayout = null;
    private Button detailScanButton = null;
    private Button detailScanSimpleButton = null;
    private TextView totalDetailFileCountText = null;

    private LinearLayout commentLayout = null;

    /**
     * Built and bound in initRealtimeMediator; onCreateDialog delegates every dialog id to it.
     */
    private DialogFactory realtimeMediator = null;
    private TextView titleText = null;

    // result illustration
    private ImageView board02TopImage = null;
    private ImageView board01TopImage = null;
    private TextView board02TopText = null;
    private TextView board01TopText = null;
    private ImageView board01BgImage = null;
    private ImageView board02BgImage = null;
    private ImageView simpleEmptyIcon;
    private ImageView detailEmptyIcon;
    private ImageView simpleDeleteIcon;
    private ImageView detailDeleteIcon;

    /**
     * Read from the "simpleScan" extra in onCreate and forced to false when simple scan is not
     * available, so the title and layouts fall back to the detailed-scan variants.
     */
    private boolean isSimpleScan = false;
    private boolean isAvailable = false;

    private int totalCount = 0;
    private int totalAppCount = 0;
    private int totalFileCount = 0;
    /**
     * Set true by the first non-empty completion and never reset in this class, so a later empty
     * result shows the deleted ("done") layouts instead of the clean ones.
     */
    private boolean hasResults = false;

    // primary data set
    private ResultListAdapter resultAdapter = null;
    /**
     * Starts as an empty list handed to the adapter in initViews; onScanCompleted replaces it with
     * the list the scan delivers, which may be null.
     */
    private ArrayList<ScanItem> scanItems = null;

    private String scanTarget;
    /**
     * Zeroed by startScan and recomputed in onScanCompleted; the empty-result branch shows
     * whatever value is left here, normally zero.
     */
    private int malwareCount;
    private int integrityCount;

    /**
     * Created by startScan; dismissed on completion, pause and destroy so no dialog window
     * outlives the activity.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void initRealtimeMediator()
    {
        // The factory is bound to this activity before use, so dialogs it creates get this
        // activity as their context.
        realtimeMediator = new DefaultDialogFactory();
        realtimeMediator.bind(this);
    }

    /**
     * Shows either the result list or one of the empty/deleted layouts and styles the result boards accordingly.
     */
    private void showResultBoards(final boolean simpleScan, final boolean scanTargetExist,
            final boolean empty, final boolean deleteScanTarget, final boolean detailDeleteScanTarget)
    {
        // The flags are independent, so callers pass exactly one true value to show a single
        // layout; for example a non-empty scan passes (true, false, false, false, false), which
        // shows the list and comment layout and hides all four empty or deleted layouts.
        this.resultList.setVisibility(simpleScan ? View.VISIBLE : View.GONE);
        this.simpleEmptyLayout.setVisibility(scanTargetExist ? View.VISIBLE : View.GONE);
        this.detailEmptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.commentLayout.setVisibility(simpleScan ? View.VISIBLE : View.GONE);
        this.simpleEmptyDeleteLayout.setVisibility(deleteScanTarget ? View.VISIBLE : View.GONE);
        this.detailEmptyDeleteLayout.setVisibility(detailDeleteScanTarget ? View.VISIBLE : View.GONE);

        //get default background image
        this.board02TopImage.setBackgroundResource(simpleScan ? R.drawable.result_board02_top : R.drawable.result_board02_top_normal);
        this.board01TopImage.setBackgroundResource(simpleScan ? R.drawable.result_board01_top : R.drawable.result_board01_top_normal);
        this.board02TopText.setText(R.string.type_mal);
        this.board01TopText.setText(R.string.integrity_text);

        // The display language of the current locale is compared to a fixed string, so the board
        // tweaks below apply only when the UI runs in that language.
        final String curLang = getResources().getConfiguration().locale.getDisplayLanguage();
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Thai: smaller board captions
        if ( true == curLang.equalsIgnoreCase("\u0e44\u0e17\u0e22"))
        {
            // setTextSize with one argument uses scaled pixels; screens with density 3 or more get
            // 9 instead of 5.
            float txSize = 5;
            if (metrics.density >= 3)
            {
                txSize = 9;
            }
            this.board02TopText.setTextSize(txSize);
            this.board01TopText.setTextSize(txSize);
        }

        this.board02TopText.setTextColor(Color.parseColor(simpleScan ? "#FFFFFF" : "#4D4D4D"));
        this.board01TopText.setTextColor(Color.parseColor(simpleScan ? "#FFFFFF" : "#4D4D4D"));
        this.board01BgImage.setBackgroundResource(simpleScan ? R.drawable.result_board01_bg : R.drawable.result_board01_bg_normal);
        this.board02BgImage.setBackgroundResource(simpleScan ? R.drawable.result_board02_bg : R.drawable.result_board02_bg_normal);
        this.integrityCountText.setTextColor(Color.parseColor(simpleScan ? "#FFFFFF" : "#4D4D4D"));
        this.malwareCountText.setTextColor(Color.parseColor(simpleScan ? "#FFFFFF" : "#4D4D4D"));

        if (true == curLang.equalsIgnoreCase("\u0e44\u0e17\u0e22")) // Thai
        {

            // LayoutParams width is in raw pixels, so all four board images become 250 px wide
            // regardless of screen density.
            ViewGroup.LayoutParams layoutParams = this.board01BgImage.getLayoutParams();
            layoutParams.width = 250;
            this.board01BgImage.setLayoutParams(layoutParams);
            layoutParams = this.board02BgImage.getLayoutParams();
            layoutParams.width = 250;
            this.board02BgImage.setLayoutParams(layoutParams);
            layoutParams = this.board01TopImage.getLayoutParams();
            layoutParams.width = 250;
            this.board01TopImage.setLayoutParams(layoutParams);
            layoutParams = this.board02TopImage.getLayoutParams();
            layoutParams.width = 250;
            this.board02TopImage.setLayoutParams(layoutParams);
        }
    }



    private void dismissProgress()
    {
        // Checking isShowing lets this be called repeatedly from startScan, onPause and onDestroy
        // without dismissing twice.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void initViews()
    {
        // The IS03 model gets its own layout file; it must contain every id looked up below, or
        // the casts and later calls fail.
        String model = android.os.Build.MODEL;
        if(model.equals("IS03"))
        {
            setContentView(R.layout.scan_result_is03);
        }
        else
        {
            setContentView(R.layout.scan_result);
        }

        titleText = (TextView) findViewById(R.id.title_text);

        integrityCountText = (TextView) findViewById(R.id.integrity_count_text);
        malwareCountText = (TextView) findViewById(R.id.malware_count_text);
        resultList = (ListView) findViewById(R.id.scan_result_list);

        simpleEmptyLayout = (RelativeLayout) findViewById(R.id.scan_simple_empty_layout);
        detailEmptyLayout = (RelativeLayout) findViewById(R.id.scan_detail_empty_layout);

        simpleEmptyDeleteLayout = (RelativeLayout) findViewById(R.id.scan_simple_empty_delete_layout);
        detailEmptyDeleteLayout = (RelativeLayout) findViewById(R.id.scan_detail_empty_delete_layout);
        detailScanButton = (Button) findViewById(R.id.detail_scan_btn);
        detailScanSimpleButton = (Button) findViewById(R.id.detail_scan_simple_btn);
        totalDetailFileCountText = (TextView) findViewById(R.id.total_detail_scan_file_count);

        // result illust
        this.board02TopImage = (ImageView) findViewById(R.id.result_board02_top);
        this.board01TopImage = (ImageView) findViewById(R.id.result_board01_top);
        this.board02TopText = (TextView) findViewById(R.id.result_board02_top_text);
        this.board01TopText = (TextView) findViewById(R.id.result_board01_top_text);
        this.board01BgImage = (ImageView) findViewById(R.id.result_board01_bg);
        this.board02BgImage = (ImageView) findViewById(R.id.result_board02_bg);

        this.commentLayout = (LinearLayout) findViewById(R.id.scan_result_comment);

        // scan message data add
        simpleAppCountText = (TextView) findViewById(R.id.total_simple_scan_app_count);
        detailAppCountText = (TextView) findViewById(R.id.total_detail_scan_app_count);

        simpleEmptyIcon = (ImageView) findViewById(R.id.secure_icon_simple_empty);
        detailEmptyIcon = (ImageView) findViewById(R.id.secure_icon_detail_empty);
        simpleDeleteIcon = (ImageView) findViewById(R.id.secure_icon_simple_delete);
        detailDeleteIcon = (ImageView) findViewById(R.id.secure_icon_detail_delete);

        detailScanButton.setOnClickListener(this);
        // Only made clickable here; its listener is attached only when a scan completes with no
        // items.
        detailScanSimpleButton.setClickable(true);

        scanItems = new ArrayList<ScanItem>();
        // The adapter holds the initial empty list until onScanCompleted passes the real items via
        // setItems.
        resultAdapter = new ResultListAdapter(this, scanItems);

    }

    @Override
    protected void onScanFailed()
    {

    }

    @Override
    public void onScanStarted()
    {

    }

    @Override
    public void onScanProgress()
    {
        LOG.debug();
    }

    @Override
    public void onScanCompleted(final ArrayList<ScanItem> scanItems)
    {
        // Replaces the list held by the field with the delivered one; the parameter shadows the
        // field, so later uses of scanItems in this method read the parameter.
        this.scanItems = scanItems;
        new StringBuilder("onCompletedScanResult=").append(this.hasResults).append("/").append(String.valueOf(scanItems));
        LOG.debug();
        // Both arrays have two entries and Math.random() is in [0, 1), so the product lies in [0,
        // 2) and the int cast yields 0 or 1, a valid index into either array.
        int emptyResultIcons[] = { R.drawable.result_illust_clean, R.drawable.result_illust_clean02 };
        int deletedResultIcons[] = { R.drawable.result_illust_done, R.drawable.result_illust_done02 };
        // one random index picks the illustration from either set
        int randomIconIndex = (int) (Math.random() * 2.0);

        // Dismissed before any branch so the loading dialog also closes when the result is empty.
        if (progressDialog != null)
            progressDialog.dismiss();

        // A null list is handled the same as an empty one, and this branch returns early, leaving
        // the adapter and list untouched.
        if (scanItems == null || scanItems.size() == 0)
        {
            malwareCountText.setText(String.valueOf(malwareCount));
            integrityCountText.setText(String.valueOf(integrityCount));

            if (isSimpleScan)
            {
                titleText.setText(getResources().getString(R.string.scan_result_simple));
                final String appCountString = getResources().getString(R.string.total_scan_count);
                simpleAppCountText.setText(String.format(appCountString, totalAppCount));
                // After an earlier non-empty result this empty result shows the simple deleted
                // layout; otherwise it shows the simple clean layout.
                if (hasResults)
                {
                    showResultBoards(false, false, false, true, false);
                    simpleDeleteIcon.setBackgroundResource(deletedResultIcons[randomIconIndex]);
                }
                else
                {
                    showResultBoards(false, true, false, false, false);
                    simpleEmptyIcon.setBackgroundResource(emptyResultIcons[randomIconIndex]);
                }
            }
            else
            {
                // Reached only for detailed scans, so the detailed title is chosen whenever the
                // inner else runs.
                if (hasResults)
                {
                    showResultBoards(false, false, false, false, true);
                    detailDeleteIcon.setBackgroundResource(deletedResultIcons[randomIconIndex]);
                    if (isSimpleScan)
                    {
                        titleText.setText(getResources().getString(R.string.scan_result_simple));
                    }
                    else
                    {
                        titleText.setText(getResources().getString(R.string.scan_result_detail));
                    }
                }
                else
                {
                    titleText.setText(getResources().getString(R.string.scan_result_detail));
                    showResultBoards(false, false, true, false, false);
                    detailEmptyIcon.setBackgroundResource(emptyResultIcons[randomIconIndex]);
                    //scan message data add
                    final String appCountString = getResources().getString(R.string.total_scan_count);
                    final String fileCountString = getResources().getString(R.string.total_scan_count);

                    // Both texts use the same format string, filled with the app and file totals
                    // read from the intent in onCreate.
                    detailAppCountText.setText(String.format(appCountString, totalAppCount));
                    totalDetailFileCountText.setText(String.format(fileCountString, totalFileCount));
                    new StringBuilder("totalAppScanResult=").append(totalAppCount);
                    LOG.debug();
                    new StringBuilder("resultTotalCount=").append(totalFileCount);
                    LOG.debug();
                }
            }

            // The listener is attached only on empty results, when the simple empty layouts
            // holding this button can be visible.
            if (detailScanSimpleButton != null)
                detailScanSimpleButton.setOnClickListener(new SimpleScanClickListener(this));

            new StringBuilder("resultTotalCount=").append(totalFileCount);
            LOG.debug();
            return;
        }

        // Marks that items were once shown, so a rescan after they are gone selects the deleted
        // layouts.
        this.hasResults = true;
        showResultBoards(true, false, false, false, false);

        final int itemCounts = scanItems.size();
        LOG.debug();

        // Recounting from zero keeps totals right when several completions arrive for the same
        // screen.
        this.malwareCount = 0;
        this.integrityCount = 0;

        // Items with result type 3 add to the malware count and type 4 to the integrity count;
        // other types appear only in the list. For example types [3, 4, 3, 1] give malware 2 and
        // integrity 1.
        for (int i = 0; i < itemCounts; i++)
        {
            if (scanItems.get(i).getResultType() == 3)
            {
                this.malwareCount++;
            } else if (scanItems.get(i).getResultType() == 4)
            {
            	this.integrityCount++;
            }
        }

        if (isSimpleScan)
        {
            titleText.setText(getResources().getString(R.string.scan_result_simple));
        }
        else
        {
            titleText.setText(getResources().getString(R.string.scan_result_detail));
        }

        new StringBuilder("malwareCount : ").append(malwareCount);
        LOG.debug();
        new StringBuilder("integrityCount : ").append(integrityCount);
        LOG.debug();

        malwareCountText.setText(String.valueOf(malwareCount));
        integrityCountText.setText(String.valueOf(integrityCount));
        // Resetting the adapter and its click listener on each completion makes the list reflect
        // the newest items.
        resultAdapter.setItems(this.scanItems);
        resultList.setAdapter(resultAdapter);
        resultList.setFocusable(false);
        resultList.setOnItemClickListener(resultAdapter.getOnItemClickListener());
        new StringBuilder("isSimple : ").append(isSimpleScan);
        LOG.debug();
        // The simple-scan flag is passed to the adapter after the list is bound to it.
        resultAdapter.setSimpleScan(isSimpleScan);
    }

    public void setScanTarget(final String scanTarget)
    {
        this.scanTarget = scanTarget;
    }

    public String getScanTarget()
    {
        return this.scanTarget;
    }

    @Override
    public void onScanIntent(Intent intent) {

    }

    @Override
    public void onScanFinished()
    {
    }

    void launchVaccineMain()
    {
        // Disabling the simple-scan button blocks a second launch from it while this activity
        // finishes.
        detailScanSimpleButton.setClickable(false);
        try
        {
            // The first attempt starts the main screen through an implicit action; if no activity
            // matches, the catch below starts VaccineMainActivity explicitly with the same flags
            // and extras.
            Intent detailScanIntent = new Intent();
            detailScanIntent.setAction("jp.quatenex.lineantivirus.android.action.vaccine_main");
            // NEW_TASK allows starting from the application context path as well; CLEAR_TOP brings
            // an existing main-screen instance forward and drops activities above it.
            detailScanIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailScanIntent.putExtra("detailScan", true);
            detailScanIntent.putExtra("detail_out_scan", true);
            // The detail-scan request is stored in preferences before starting, in addition to the
            // intent extras.
            AppPrefs.setDetailScanRequested(this, true);
            startActivity(detailScanIntent);
            finish();
        }
        catch (ActivityNotFoundException e)
        {
            // Fallback path: an explicit component intent, with the same two extras and the same
            // preference write before the launch and finish.
            Intent detailScanIntent = new Intent(getApplicationContext(),
                    VaccineMainActivity.class);
            detailScanIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailScanIntent.putExtra("detailScan", true);
            detailScanIntent.putExtra("detail_out_scan", true);
            AppPrefs.setDetailScanRequested(this, true);
            startActivity(detailScanIntent);
            finish();
        }
    }

    public void startScan()
    {
        // Counts are reset here so an empty result shows zero totals. onScanCompleted also resets
        // them before counting, so overlapping scans do not add the same items twice.
        this.malwareCount = 0;
        this.integrityCount = 0;

        // Any dialog left from an earlier scan is closed before a new one is shown, so only one is
        // ever referenced.
        dismissProgress();
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
        // Each call starts a new task; with onResume and onActivityResult both calling this,
        // returning to the screen runs a fresh scan.
        new ScanTask3(getApplicationContext(), this).execute();
    }

    @Override
    protected void onActivityResult(int reqeustCode, int resultCode, Intent intent)
    {
        LOG.debug();
        LOG.debug();
        // Any returning activity, whatever its request or result code, triggers a new scan.
        startScan();
        super.onActivityResult(reqeustCode, resultCode, intent);
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.detail_scan_btn == v.getId())
        {
            LOG.debug();
            // From API 23 storage permissions are granted at runtime, so both must be held before
            // the handoff; earlier versions grant them at install and launch directly.
            if (Build.VERSION.SDK_INT >= 23)
            {
                int permissionCheck = getApplicationContext().checkSelfPermission(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionCheck2 = getApplicationContext().checkSelfPermission(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED
                        && permissionCheck2 == PackageManager.PERMISSION_GRANTED)
                {
                    launchVaccineMain();
                }
                else
                {
                    // The request code 2003 is the one onRequestPermissionsResult checks before
                    // launching.
                    requestPermissions(new String[] {
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2003);
                }
            }
            else
            {
                launchVaccineMain();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs the base class setup before the intent extras are read.
        initialize();

        Intent serviceIntent = getIntent();
        // Missing extras default to false and 0, so an intent without them shows a detailed-scan
        // result with zero totals.
        this.isSimpleScan = serviceIntent.getBooleanExtra("simpleScan", false);
        this.totalCount = serviceIntent.getIntExtra("totalCount", 0);
        this.totalAppCount = serviceIntent.getIntExtra("totalAppCount", 0);
        this.totalFileCount = serviceIntent.getIntExtra("totalFileCount", 0);
        // Availability comes from stored preferences through the application context, not from the
        // intent.
        this.isAvailable = AppPrefs.isSimpleScanAvailable(MobileVirusApplication.getAppContext());

        // without simple scan availability the result is shown as a detailed scan
        if (!this.isAvailable)
            this.isSimpleScan = false;

        // close notification
        Intent closeDialog = new Intent(
                android.content.Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to close open system dialogs such as the
        // notification shade.
        this.getApplicationContext().sendBroadcast(closeDialog);

        // The monitor notification is hidden each time this screen is created.
        MonitorNotifier.getInstance().hide();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Dialog creation is delegated entirely to the bound factory, which returns the dialog for
        // the given id.
        return realtimeMediator.createDialog(id);
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed before the base class tears down the window, so the dialog is not left
        // attached to a destroyed activity.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing closes the loading dialog; onResume then starts a new scan with a new dialog.
        dismissProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The launch happens only for request 2003 with two results, based on the first result
        // being granted.
        if (requestCode == 2003 && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            launchVaccineMain();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume, including the first one after onCreate, starts a scan.
        startScan();
    }
}
