/*
 * Drives the home-screen scan panel. While idle it shows a status summary; when a button is
 * pressed it starts an engine check, engine update, malware scan, optimizer scan or personal scan,
 * and swaps the visible sub-layout and progress arc for each. Background tasks and facade
 * callbacks report back through listener interfaces and several Handlers, which funnel progress
 * into updateProgress and completion into finishScan, showScanResult and refreshScanStatus. The
 * static scanState integer is the shared state machine: each entry point checks it to refuse
 * re-entry, and onClick routes the start button by it. attachActivity must run before any of these
 * paths, since nearly all of them dereference activity and context.
 */
package jp.quatenex.lineantivirus.android.ui.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galreno.brick.Brick;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.settings.RealTimeSettings;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.util.AppFilter;
import jp.quatenex.lineantivirus.android.util.DeviceUtil;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.dto.IntegrityResult;
import jp.quatenex.lineantivirus.android.dto.ScanResult;
import jp.quatenex.lineantivirus.android.handler.EngineListener;
import jp.quatenex.lineantivirus.android.handler.IpuUpdateCallback;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.handler.ScanCallbackListener;
import jp.quatenex.lineantivirus.android.handler.ScanProgressListener;
import jp.quatenex.lineantivirus.android.task.CloudScanTask;
import jp.quatenex.lineantivirus.android.task.DeviceCheckTask;
import jp.quatenex.lineantivirus.android.task.EngineUpdateTask;
import jp.quatenex.lineantivirus.android.task.IntegrityCheckTask;
import jp.quatenex.lineantivirus.android.task.PackageScanTask;
import jp.quatenex.lineantivirus.android.task.RemainingScanTask;
import jp.quatenex.lineantivirus.android.task.ScanDataTask;
import jp.quatenex.lineantivirus.android.task.listener.EngineUpdateListener;
import jp.quatenex.lineantivirus.android.task.listener.PackageListListener;
import jp.quatenex.lineantivirus.android.task.listener.ScanCountListener;
import jp.quatenex.lineantivirus.android.task.listener.ScanResultListener;
import jp.quatenex.lineantivirus.android.ui.common.ScanSummaryView;
import jp.quatenex.lineantivirus.android.ui.main.scan.ScanCallback;
import jp.quatenex.lineantivirus.android.ui.main.scan.ScanController;
import jp.quatenex.lineantivirus.android.ui.main.activity.VaccineMainActivity;
import jp.quatenex.lineantivirus.android.ui.scan.activity.ScanResultListActivity;
import jp.quatenex.lineantivirus.android.ui.widget.ArcsProgress;

/**
 * The view is inflated from a layout: onFinishInflate looks up the child views by id, then
 * attachActivity wires the click listeners and obtains the scan facade. This view is passed to
 * several task classes, and the overridden listener methods below are the entry points through
 * which package lists, counts, results and engine outcomes come back into it.
 */
public class VaccineMainView extends LinearLayout implements
                                 PackageListListener,
                                                            ScanCountListener,
                                                            ScanResultListener,
            					         EngineUpdateListener, View.OnClickListener {
	
	
    static final Logger logger = new Logger(
                                                               VaccineMainView.class
                                                                    .getSimpleName());

    private Button monitorButton;
    private Button permissionAssistButton;
    Button startScanButton;

    ArcsProgress circleProgress;
    private ImageView typeIcon;
    private TextView statusText;
    TextView scanTextOne;
    private TextView scanTextTwo;
    TextView percentText;
    private TextView permissionAssistText;
        
    TextView remainTimeText;
    TextView appNameText;
    TextView appCountText;
    TextView appTotalText;
    RelativeLayout appCountLayout;
    /**
     * This field is static, so every instance and every static helper such as
     * setActivityButtonsEnabled shares the activity set by the latest attachActivity. Until then
     * it is null and those helpers throw NullPointerException.
     */
    public static VaccineMainActivity activity;

    /* Context */
    Context context = null;
    
    /* Scan Started */
    private boolean scanStarted = false;
    
    /* iScanFacade */
    IScanFacade scanFacade = null;
    private RealTimeSettings scanSettings = null;
    
    // for progressbar
    int totalItems = 0;
    /**
     * Holds the number of apps to scan as reported to onScanCountsReady. It is sent to the result
     * screen and fed to updateProgress by cancelScan to push the arc forward.
     */
    int totalCount = 0;
    /**
     * Holds the integrity item count from onScanCountsReady. It adds to totalItems and is folded
     * into totalAppCount when results are shown.
     */
    private int integrityTotal = 0;
    /**
     * Incremented on every scanListener.update call and zeroed by resetProgress.
     */
    int scannedAppCount = 0;
    /**
     * Added to the computed percentage when drawing; updateProgress scales only the remaining 100
     * - offsetPercent. resetProgress sets it to 0.
     */
    private int offsetPercent = 0;
    int scannedFileCount = 0;
    /**
     * Set to true by finishScan whenever the run had integrity items.
     */
    boolean resultsReady = false;
    ArrayList<String> selectedPackages = null;
	/**
	 * True when onScanCountsReady reported a non-zero integrity count. finishScan then fetches
	 * integrity results before showing the result screen, and clears the flag afterwards.
	 */
	boolean hasIntegrityItems = false;
    private EngineUpdateTask engineUpdateTask = null;
    private boolean resultsNotified = false;
    private boolean rescanRequested = false;
    /**
     * When set, the next progress increase in updateProgress shows 99% and calls finishScan
     * instead of printing the real percentage. finishScan clears it.
     */
    boolean nearlyComplete = false;
    private AlertDialog dialog = null;

    /**
     * Malware and integrity counts of the last result, set by onScanResultReceived or the setters.
     * refreshScanStatus and refreshStatusIcon derive the status level from them.
     */
    private int malwareCount;
    private int integrityCount;
    
    /**
     * Millisecond timestamp read from the "scanTime" preferences by refreshScanStatus. A value of
     * 0 means no scan was ever recorded and yields the unknown level.
     */
    private long lastScanTime;
    /**
     * Timestamp handed in by onScanCountsReady and passed on to RemainingScanTask.
     */
    private long scanTimestamp;
    private long currentTime;

    /**
     * This field is static, so it is shared by all instances and by the static accessors
     * getScanState and setScanState. The scan entry points test it to avoid starting twice.
     */
    static int scanState = 11; // init status
    /*
    11 idle
    12 personal scan
    13 engine update
    14 malware scan
    15 integrity check
    16 scan complete
    17 engine check
    18 optimizer scan
    */
    
    
	private FrameLayout buttonLayout;
    /**
     * setLayoutVisibility toggles the button, update and scan layouts together, so callers pick
     * which one of them shows.
     */
    private FrameLayout scanLayout;
    private FrameLayout updateLayout;
    private FrameLayout finishLayout;

    private ImageView statusIcon;

    /**
     * summaryView fills scanTextOne and detailSummaryView fills scanTextTwo in refreshScanStatus;
     * attachActivity creates both.
     */
    private ScanSummaryView summaryView;
    private ScanSummaryView detailSummaryView;

    /**
     * Static flag telling whether the brick object is usable for the cloud path. initBrick sets
     * it, releaseBrick clears it on a 0 result, startMalwareScan forces it false for offline
     * scans, and setCloudEnabled/isCloudEnabled expose it.
     */
    static boolean brickReady = false;
    private Brick brick = new Brick();
    
    /**
     * Status levels used by refreshScanStatus. Their values 0 to 3 are the same literals that its
     * switch and updateStatusIcon match on, so changing them breaks that match.
     */
    public int levelUnknown = 0;
    public int levelSafe = 1;
    public int levelWarning = 2;
    public int levelDanger = 3;

    
    ScanController scanController = null;
    Thread scanThread = null;
    /**
     * Static pause flags. setStopRequested sets both only when a scanController exists;
     * clearStopRequested resets both and dismisses the dialog if it is showing.
     */
    public static boolean stopRequested = false;
    public static boolean suspended = false;
    public static boolean simpleScan = false;
    public static boolean detailedScan = false;
    /**
     * Set when a scan is cancelled or fails to start. showScanResult then skips adding counts into
     * totalAppCount once and clears the flag.
     */
    static boolean cancelPending = false;
    
    /**
     * Static totals sent to the result screen. onScanCountsReady zeroes both at the start of each
     * malware scan, and showScanResult adds the file and integrity counts into totalAppCount.
     */
    static int totalAppCount = 0;
    static int totalFileCount = 0;

    /**
     * Forwards each callback to mainHandler, so whatever thread calls it, the view is only touched
     * on the main looper.
     */
    private IpuUpdateCallback scanListener = new IpuUpdateCallback() {

        @Override
        public void update(final int progress) {
            scannedAppCount++;
            // Posting at the front of the queue lets progress overtake messages already waiting.
            // mainHandler handles what 0 by calling updateProgress.
            mainHandler.sendMessageAtFrontOfQueue(mainHandler
                    .obtainMessage(0, progress, 0));
        }

        @Override
        public void advanceProgress(int progress) {
            // mainHandler accepts what 1 but does nothing with it.
            mainHandler.sendMessageAtFrontOfQueue(mainHandler
                    .obtainMessage(1, progress, 0));
        }

        @Override
        public void updatefile(int progress) {
            scannedFileCount++;
            // mainHandler likewise ignores what 4, so only the file counter changes here.
            mainHandler.sendMessageAtFrontOfQueue(mainHandler
                    .obtainMessage(4, progress, 0));
        }
    };

    /**
     * Bound explicitly to the main looper, so any thread may post to it. What 0 carries a progress
     * value in arg1, what 2 starts the malware scan with arg1 0 selecting the cloud-capable path,
     * and what 1 and 4 are no-ops.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 0:
                updateProgress(msg.arg1);
                break;
            case 1:
                break;
            case 2:
                // engineUpdateListener.complete encodes success as arg1 0. A successful engine
                // update therefore leads to startMalwareScan(true), and a failed one to
                // startMalwareScan(false).
                startMalwareScan(msg.arg1 == 0);
                break;
            case 4:
                break;
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * this view. What 0 comes from scanCallbackListener.onScanComplete.
     */
    public Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 0:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Any dialog is closed first, then finishScan runs. finishScan returns at once if
                // the state is already 16, so a repeated completion message has no further effect.
                finishScan(activity.getApplicationContext());
                break;
            }
        }
    };

    /**
     * Handed to activity.startUpdateTask when the personal scan starts. Every message first clears
     * the pause flags, and only what 2 returns the panel to idle.
     */
    public Handler personalScanHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            clearStopRequested();

            switch (msg.what) {
            case 0:
                break;
            case 1:
                break;
            case 2:
            	// Zeroing progress before refreshScanStatus makes the next run start from 0%.
            	resetProgress();
                refreshScanStatus();
                break;
            case 4:
                break;
            }
        }
    };
    
    
    ScanCallback scanCallback = null;
    Thread uiThread = null;
    /**
     * Given to scanFacade.engineUpdateStart; it relays engine update progress and completion to
     * mainHandler.
     */
    private EngineListener engineUpdateListener = new EngineListener() {

        @Override
        public void update(final int progress) {
            // Only values divisible by 10 are forwarded: 15 is dropped and 20 goes through, which
            // thins out redraws of the arc.
            if (progress % 10 == 0) {      
                mainHandler.sendMessage(mainHandler.obtainMessage(0, progress, 0,
                        null));
            }
        }

        @Override
        public void complete(final boolean result) {
            // The header and footer buttons are disabled before the scan that follows starts.
            setActivityButtonsEnabled(false);        	
            mainHandler.sendMessage(mainHandler.obtainMessage(2, result ? 0 : 1,
                    0, null));
        }

        @Override
        public void advanceProgress(final int progress) {
            mainHandler.sendMessage(mainHandler.obtainMessage(1, progress, 0,
                    null));
        }

        @Override
        public void updatefile(final int progress) {

        }
    };

    public Handler progressHandler = new Handler() {
    };
    
    public VaccineMainView(Context context) {
        super(context);
    }

    public VaccineMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This method is static, so it relies on the static activity. The header and footer views are
     * each optional and skipped when null.
     */
    public static void setActivityButtonsEnabled(boolean enabled){
        if(activity.getFooterView() != null){
            activity.getFooterView().setButtonsEnabled(enabled);
        }
        if(activity.getHeaderView() != null){
            activity.getHeaderView().setButtonsEnabled(enabled);
        }
    }

    /**
     * These stamps come from elapsedRealtime, so they are not affected by wall-clock changes.
     */
    long scanStartTime;
    long pauseStartTime;

    /**
     * Constructed during field initialisation, after the superclass constructor, so getContext()
     * already returns the view's context. It is given to initBrick, PackageScanTask, CloudScanTask
     * and scanFacade.malwareScan, and turns engine responses into main-handler progress messages.
     */
    private ScanCallbackListener scanCallbackListener = new ScanCallbackListener(
            getContext()) {
        @Override
        public void onResponse(int progress) {
			// Posted to the tail of the queue, unlike scanListener, which jumps the queue.
			mainHandler.sendMessage(mainHandler.obtainMessage(0, progress, 0,
			                null));
        }

        @Override
        public void onScanStart(int progress) {
            // The argument is ignored; only the progress counters are zeroed, on whatever thread
            // invokes the callback.
            resetProgress();
        }

        @Override
        public void onScanComplete() {
         	// Completion goes through resultHandler so that finishScan runs on that handler's
         	// looper.
         	resultHandler.sendEmptyMessage(0);
        }

        @Override
        public void onResponse(String res) {
        	// The string must be a decimal integer; anything else makes Integer.parseInt throw
        	// NumberFormatException out of this callback.
        	int value = Integer.parseInt(res);
			mainHandler.sendMessage(mainHandler.obtainMessage(0, value, 0, null));
        }
    };

    /**
     * The parameter order is button, update, scan, while the body sets scan before update. Callers
     * pass (false, false, true) for the scan panel and (false, true, false) for the update panel.
     */
    private void setLayoutVisibility(boolean buttonLayoutVisibility,
			boolean updateLayoutVisibility, boolean scanLayoutVisibility) {
		buttonLayout.setVisibility(buttonLayoutVisibility ? View.VISIBLE : View.GONE);
		scanLayout.setVisibility(scanLayoutVisibility ? View.VISIBLE : View.GONE);
		updateLayout.setVisibility(updateLayoutVisibility ? View.VISIBLE : View.GONE);		
	}

    /**
     * Every child is looked up by id once the layout is inflated; attachActivity and all scan
     * methods later assume these fields are non-null.
     */
    @Override
    protected void onFinishInflate() {
        monitorButton = (Button) this.findViewById(R.id.btn_monitor);
        permissionAssistButton = (Button) this.findViewById(R.id.btn_permission_assist);
        startScanButton = (Button) this.findViewById(R.id.btn_Line_start_scan);
        
        circleProgress = (ArcsProgress) this
                .findViewById(R.id.circle_progress);        
        typeIcon = (ImageView) this.findViewById(R.id.icon_type);
        // statusIcon and typeIcon are looked up with the same id and so refer to one ImageView; a
        // visibility change on either affects that same view.
        statusIcon = (ImageView) this.findViewById(R.id.icon_type);

        statusText = (TextView) this.findViewById(R.id.status_text);
        scanTextOne = (TextView) this.findViewById(R.id.scan_text_one);
        scanTextTwo = (TextView) this.findViewById(R.id.scan_text_two);
        percentText = (TextView) this.findViewById(R.id.per_text);
        
        buttonLayout = (FrameLayout) findViewById(R.id.button_layout);
        scanLayout = (FrameLayout) findViewById(R.id.scan_layout);
        updateLayout = (FrameLayout) findViewById(R.id.update_layout);
        finishLayout = (FrameLayout) findViewById(R.id.finish_layout);

        // scan layout
        remainTimeText = (TextView) (scanLayout.findViewById(R.id.scan_remain_time));
        // These rows are searched inside scanLayout, so their ids must be children of that frame.
        appNameText = (TextView) (scanLayout.findViewById(R.id.scan_app_name));
        appCountText = (TextView) (scanLayout.findViewById(R.id.scan_app_count));
        appTotalText = (TextView) (scanLayout.findViewById(R.id.scan_app_total));
        appCountLayout = (RelativeLayout) (scanLayout.findViewById(R.id.app_count_layout));
        
        permissionAssistText = (TextView) (this.findViewById(R.id.permission_assist_text));

        super.onFinishInflate();
    }

    /**
     * Must be called after inflation and before any scan. It stores the activity statically, takes
     * the application context, and fetches the facade and settings that the scan methods use.
     */
    public void attachActivity(Activity activity) {
        this.activity = (VaccineMainActivity) activity;

        context = this.activity.getApplicationContext();
        scanFacade = AgentManager.getInstance().getScanFacade(context);
        scanSettings = AgentManager.getInstance().getRealTimeSettings(context);
        summaryView = new ScanSummaryView(context);
        detailSummaryView = new ScanSummaryView(context);
        
        monitorButton.setOnClickListener(this);
        permissionAssistButton.setOnClickListener(this);
        startScanButton.setOnClickListener(this);
        
        Logger.debug();
        // Attaching resets the shared state to idle.
        scanState = 11;
    }

    /**
     * Obtains the facade lazily, then asks it for a brick bound to scanCallbackListener.
     * brickReady then records whether one came back.
     */
    public void initBrick(Context context) {
        if (scanFacade == null) {
            scanFacade = AgentManager.getInstance().getScanFacade(context);
        }
        brick = scanFacade.initBrick(context, scanCallbackListener);
        brickReady = brick != null;
    }

    /**
     * A null context returns without touching anything. Otherwise the brick is released, and
     * brickReady is cleared only when the facade reports 0.
     */
    public void releaseBrick(Context context) {
    	if (context == null) {
    		return; 
    	}
    	
        if (scanFacade == null) {
            scanFacade = AgentManager.getInstance().getScanFacade(context);
        }

        int result = scanFacade.releaseBrick(context, brick);
        if (result==0){
        	brickReady = false;
        }
    }

	/**
	 * Does nothing when no scanCallback is set. Otherwise the callback is marked not running and
	 * stopped before a fresh malware scan.
	 */
	public void resetScanCallback() {
		if (scanCallback!=null){
			scanCallback.setRunning(false);
			scanCallback.stop();
		}
	}
  
    public static void setScanState(final int state) {
    	Logger.debug();    	
        scanState = state;
    }

    /**
     * When called on the handler's own thread, the first tick is handled only after this method
     * returns, by which time timerState is 1, so the tick is not discarded.
     */
    private void startTimer() {
		scanStartTime = SystemClock.elapsedRealtime();
		timerHandler.sendEmptyMessage(0);
		timerState = 1;
	}
    
    /**
     * Removing pending ticks and setting state 0 makes any tick already dequeued return without
     * rescheduling.
     */
    public void stopTimer() {		
		timerHandler.removeMessages(0);
		timerState = 0;
	}

	/**
	 * Works like stopTimer but sets state 2 and records when the pause began; handleMessage treats
	 * states 0 and 2 alike.
	 */
	public void pauseTimer() {
		timerHandler.removeMessages(0);
		pauseStartTime = SystemClock.elapsedRealtime();
		timerState = 2;
	}

    /**
     * Ends a malware scan. It records the wall-clock finish time, then either runs the integrity
     * check task behind a wait dialog or goes straight to the result screen, and finally clears
     * the per-run flags.
     */
    public void finishScan(final Context context) {    	
    	// Guards against double completion, since resultHandler, updateProgress and cancelScan can
    	// all call this method.
    	if (scanState == 16) return;
    	
    	resetProgress();    	
    	Logger.debug();
    	scanState = 16;
    	
        scanTextOne.setVisibility(View.GONE);
        scanTextTwo.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        percentText.setVisibility(View.GONE);
        
        try {
            // refreshScanStatus reads this stored time back to judge how old the last scan is. A
            // null context throws here, which is caught so the rest of the method still runs.
            final SharedPreferences.Editor editor = context
                    .getSharedPreferences("scanTime", Context.MODE_PRIVATE)
                    .edit();
            editor.putLong("scan_time", System.currentTimeMillis());
            editor.commit();
        } catch (NullPointerException e) {}

        if (hasIntegrityItems) {
			ArrayList<IntegrityResult> arrayList = scanFacade.integrityCheckResult();
			if (arrayList != null) {
				// The dialog is kept in waitDialog so that onCloudScanDone can dismiss it.
				waitDialog = ProgressDialog.show(getContext(), "", this.context
						.getResources().getString(
								R.string.scan_complete_wait));
				new IntegrityCheckTask(context, this, arrayList).execute();
			}
			else {
				showScanResult();
			}
			// Set on both integrity branches, including when no results came back.
			resultsReady = true;
		}
		else {
			showScanResult();
		}

        // These per-run flags are cleared even while IntegrityCheckTask may still be running.
        nearlyComplete = false;
        resultsNotified = false;
        rescanRequested = false;
		hasIntegrityItems = false;
		activity.detailScan = false;
		activity.detailOutScan = false;
    }

    ScanDataTask scanDataTask = null;
    /**
     * Alias for brickReady under the cloud name; both accessors read and write the same static
     * field.
     */
    public static void setCloudEnabled(boolean enabled) {
    	brickReady = enabled;
    }
    public static boolean isCloudEnabled() {
    	return brickReady;
    }
    
    private ProgressDialog waitDialog = null;
    private ProgressDialog updateDialog = null;
    
    public void setScanButtonEnabled(boolean enable){
    	startScanButton.setEnabled(enable); 
    	startScanButton.setClickable(enable);   
    }
    
    public static int getScanState(){
    	return scanState;
    }
    
    /**
     * Posts to the view's queue, so it may be called from the short-lived background thread that
     * fakes a button press.
     */
    private static void setPressedOnUi(final View view, final boolean pressed) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setPressed(pressed);
            }
        });
    }

    public void setMalwareCount(int malwareCount){
    	this.malwareCount = malwareCount;
    }
    
	/**
	 * Starts the malware scan. The cloud path is used only when checked is true and the network is
	 * up, initialising the brick if needed; otherwise brickReady is forced false. ScanDataTask
	 * receives this view and the cloud flag, and the rest of the method switches the panel to the
	 * scan layout with a fresh arc, timer and texts.
	 */
	public void startMalwareScan(boolean checked) {	
		// State 14 means a malware scan is already running, so a second start is ignored.
		if (scanState==14) return;
		resetProgress();
		activity.getFooterView().onScanStart();
	    setActivityButtonsEnabled(false);
		new StringBuilder("startMalScan()::::::::mActivity.isSimpleScan::::::::::::").append(activity.pushEnabled);
		Logger.debug();
    
		if (checked && DeviceUtil.isNetworkAvailable(context)) {
            if(!brickReady) {
                initBrick(context);
            }
            scanDataTask = new ScanDataTask(activity, this, activity.pushEnabled, brickReady);
            scanDataTask.execute();
		}
        else {
            // Clearing this static flag also changes isCloudEnabled and the branch that
            // onScanCountsReady and cancelScan take.
            brickReady = false;
            scanDataTask = new ScanDataTask(activity, this,  activity.pushEnabled, brickReady);
            scanDataTask.execute();
        }
    	
    	// 스캔 시작화면 표시
	    setLayoutVisibility(false, false, true);    		    	
	    
	    // Resetting the arc before recolouring makes the new scan start from an empty ring.
	    // setProgressColor(14) uses the same number as the malware-scan state.
	    circleProgress.reset();
	    circleProgress.setArcColor(Color.rgb(215, 215, 215));
	    circleProgress.invalidate();
	    circleProgress.setProgressColor(14);
	    
	    typeIcon.setVisibility(View.VISIBLE);
	    statusIcon.setVisibility(View.VISIBLE);
	    // getProcessIconIds picks one of three images at random on each call.
	    statusIcon.setBackgroundResource(getProcessIconIds());
	    percentText.setVisibility(View.VISIBLE);	    
	    appCountLayout.setVisibility(View.GONE);
	    remainTimeText.setText("00:00:00");
	    
	    // remainTimeText was just set to 00:00:00, so the first tick overwrites it. The timer then
	    // runs until stopTimer or pauseTimer.
	    startTimer();
	    percentText.setText("0%");
	    startScanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_selector_center_button));
	    scanTextOne.setPadding(0, (int)(DeviceUtil.dpToPx(0.0F, context)), 0, 0);
	    scanTextOne.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F, getResources().getDisplayMetrics()), 1.0F);
	    
	    statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
	    statusText.setText(R.string.install_start);
	    // The first text line names the scan kind, cloud or offline, from brickReady as settled
	    // above.
	    if(brickReady){
	    	scanTextOne.setTextColor(Color.parseColor("#546675"));
	    	scanTextOne.setText(context.getResources().getString(R.string.scan_kind_cloud));
	    }else{
	    	scanTextOne.setTextColor(Color.parseColor("#546675"));
	    	scanTextOne.setText(context.getResources().getString(R.string.scan_kind_offline));	    	
	    }
	    scanTextTwo.setText("");		
	}

    /**
     * Zeroes the static progress state and the per-run counters. Because totalItems becomes 0,
     * updateProgress ignores every message until onScanCountsReady sets a new total.
     */
    public void resetProgress() {
        progressValue = 0;
        elapsedTime = 0L;
        progressPercent = 0F;
        
        scannedAppCount = 0;
        offsetPercent = 0;
        totalItems = 0;
        scannedFileCount = 0;
    }

    
    /**
     * Static progress values shared by all instances. progressValue is the highest percentage
     * shown so far and only grows until it is reset.
     */
    static int progressValue;
    static long elapsedTime;
    static float progressPercent;
    /**
     * 0 means stopped, 1 running and 2 paused, as set by stopTimer, startTimer and pauseTimer.
     */
    int timerState = 0;

    /**
     * Converts a raw count in arg1 into a percentage of totalItems and moves the arc only when
     * that percentage rises.
     */
    private void updateProgress(final int arg1) {
        try {
            // A totalItems of 0 would divide by zero, so progress that arrives before the counts
            // are known is dropped.
            if (totalItems == 0)
				return;
			// Integer arithmetic truncates before the float store. With offsetPercent 0,
			// totalItems 40 (30 apps plus 10 integrity items) and arg1 7, 700 / 40 gives 17, not
			// 17.5.
			progressPercent = (100 - offsetPercent) * arg1 / totalItems;
		} catch (Exception e) {
			e.printStackTrace();
		}        
		        
        // Progress is monotonic: with 25 shown, a later arg1 of 9 gives 22 and is ignored, so
        // out-of-order messages never move the arc back.
        if (progressValue < (int) progressPercent) {
            progressValue = (int) progressPercent;

			circleProgress.setProgress((float) (progressValue + offsetPercent));
			circleProgress.postInvalidate();

			// When nearlyComplete is set, 99% is shown and finishScan ends the run right here.
			if (nearlyComplete) {
				percentText.setText("99%");
				finishScan(context);
			}
			else {
				percentText.setText(String.valueOf(progressValue + offsetPercent) + "%");
			}
		}
    }

    /**
     * Starts the integrity check only when one is not already running and there are integrity
     * items. The start button stays disabled while the check runs and is re-enabled when there is
     * nothing to check.
     */
    private void startIntegrityCheck() {
        Logger.debug();
        if (scanState != 15) {
            setScanButtonEnabled(false);
            if (hasIntegrityItems) {
                Logger.debug();
                // The panel switches to state 15 only if the facade accepted the request. Either
                // way the method returns with the button left disabled.
                if (scanFacade.integrityCheck(scanProgressListener, selectedPackages)) {
                    Logger.debug();
                    scanState = 15;
                    scanTextOne.setPadding(0, (int) (DeviceUtil.dpToPx(0.0F, context)), 0, 0);
                    scanTextOne.setText(context.getResources().getString(R.string.scan_integrity_message));
                    appCountLayout.setVisibility(View.GONE);
                }
                return;
            }
            setScanButtonEnabled(true);
        }
    }
    
	/**
	 * Returns the panel to idle. It re-enables the buttons, sets state 11, notifies the widget,
	 * reads the last scan time to derive a status level, and fills the summary texts for that
	 * level.
	 */
	public void refreshScanStatus() {
        // Compares the display language name of the current locale; for that one language the hint
        // text is moved up by 10 pixels.
        if (true == getResources().getConfiguration().locale.getDisplayLanguage().
        		equalsIgnoreCase("espa\u00f1ol")) {
            permissionAssistText.setPadding(0, -10, 0, 0);
        }

        setActivityButtonsEnabled(true);

        Logger.debug();
        // onClick treats the start button as a fresh start only in state 11.
        scanState = 11;
        Intenter.broadcastToWidget();

        typeIcon.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        percentText.setText("0%");
        percentText.setVisibility(View.GONE);
        lastScanTime = 0;

    	// Recovers the context from the activity when attachActivity did not set it.
    	if (context == null && activity != null) {
    		context = activity.getApplicationContext();
    	}
    	
        if (context != null) {
	   	    startScanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_selector_center_button));  	    
		    SharedPreferences lastScanPref = context.getSharedPreferences("scanTime", Context.MODE_PRIVATE);
		    // Defaults to 0 when finishScan has never written the key.
		    lastScanTime = lastScanPref.getLong("scan_time", 0);
		}
    	
        int scanStatus = levelSafe;
        int lastScanInterval = 0;
        
        currentTime = 0;
        // No recorded scan gives level 0, unknown, with an interval of 0 days.
        if (lastScanTime == 0) {
        	scanStatus = levelUnknown;
        	lastScanInterval = 0;
        }
        else {
        	currentTime = System.currentTimeMillis();
        	
        	String curSDateTime = AppFilter.formatDate(currentTime, "yyyy.MM.dd");
        	String lastDateTime = AppFilter.formatDate(lastScanTime, "yyyy.MM.dd");
        	// Both timestamps are reduced to day strings first, so only the calendar day of each
        	// reaches compareDates.
        	int curAndLastInterval = AppFilter.compareDates(curSDateTime, lastDateTime);
        	
        	// Malware takes precedence: 2 malware and 5 integrity items give danger, not warning.
        	// Without malware or a date result of 3, a date result of 2 or any integrity item
        	// gives warning; otherwise the level stays safe.
        	if (curAndLastInterval == 3 || malwareCount > 0) {
        		scanStatus = levelDanger;
        	} else if (curAndLastInterval == 2 || integrityCount > 0) {
        		scanStatus = levelWarning;
        	}
        	
        	// The day count is passed to the summary views for the safe, warning and danger texts.
        	lastScanInterval = AppFilter.getDaysBetween(currentTime, lastScanTime);
        }                

        updateStatusIcon(scanStatus);
        
        // recent scan panel
		setLayoutVisibility(true, false, false);
        
        invalidate();
        
        DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The case labels are the level values set above: 0 unknown, 1 safe, 2 warning and 3
        // danger. Warning shows a second line only when integrity items exist, while danger always
        // shows one.
        switch (scanStatus) {
	        case 0:
	        	scanTextOne.setVisibility(View.VISIBLE);
	        	summaryView.setSummary(0, 0, 0, 0, scanTextTwo);
	        	scanTextOne.setText(summaryView);
	            break;
	        case 1:
	        	scanTextOne.setVisibility(View.VISIBLE);
	            if (summaryView == null) {
					summaryView = new ScanSummaryView(context);
				}
	            summaryView.setSummary(1, lastScanInterval, 0, 0, scanTextTwo);
	            scanTextOne.setText(summaryView);           
	            scanTextTwo.setVisibility(View.VISIBLE);
	            scanTextTwo.setText("");
	            break;
	        case 2:
				if (integrityCount > 0) {
		        	scanTextOne.setVisibility(View.VISIBLE);
		            summaryView.setSummary(2, lastScanInterval, malwareCount, integrityCount, scanTextTwo);
		            scanTextOne.setText(summaryView);
		            scanTextTwo.setVisibility(View.VISIBLE);
		            detailSummaryView.setSummary(5, lastScanInterval, malwareCount, integrityCount, scanTextTwo);
		            scanTextTwo.setText(detailSummaryView);
				}
				else {
					scanTextOne.setPadding(0, (int)(DeviceUtil.dpToPx(0.0F, context)), 0, 0);
		            scanTextTwo.setVisibility(View.GONE);
		        	scanTextOne.setVisibility(View.VISIBLE);
		        	summaryView.setSummary(2, lastScanInterval, 0, 0, scanTextTwo);
		        	scanTextOne.setText(summaryView);
				}
	            break;
	        case 3:
	        	scanTextOne.setVisibility(View.VISIBLE);
	        	summaryView.setSummary(3, lastScanInterval, malwareCount, integrityCount, scanTextTwo);
	            scanTextOne.setText(summaryView);
	            scanTextTwo.setVisibility(View.VISIBLE);
	            detailSummaryView.setSummary(4, lastScanInterval, malwareCount, integrityCount, scanTextTwo);
	            scanTextTwo.setText(detailSummaryView);
	            break;
	        default:
	        	scanTextOne.setVisibility(View.VISIBLE);
	            summaryView.setSummary(0, 0, 0, 0, scanTextTwo);
	            scanTextOne.setText(summaryView);
	            break;
        }
        
        setScanButtonEnabled(true);  
	    scanTextOne.setTextColor(Color.parseColor("#546675"));

		// A pending notice after a detail scan triggers one engine check; noticeFlag is cleared
		// first so it fires only once.
		if (activity.detailOutScan) {	
			if (activity.noticeFlag) {
				activity.noticeFlag = false;
	    		checkEngine();
			}
		}
    }

    /**
     * Recomputes only the icon from the stored counts, without the date comparison: no scan gives
     * 0, any malware 3, any integrity item 2, and otherwise 1.
     */
    public void refreshStatusIcon() {
        currentTime = 0;
        updateStatusIcon(lastScanTime == 0 ? 0 : malwareCount > 0 ? 3 : integrityCount > 0 ? 2 : 1);
    }
	
	/**
	 * Entry point of a normal scan. It sets state 17, then goes straight to the malware scan
	 * through onEngineUpdateResult(true) when the engine validates, or starts EngineUpdateTask
	 * when it does not.
	 */
	public void checkEngine() {
        Logger.debug();
        scanState = 17;
		Intenter.broadcastToWidget();
		if (scanFacade == null) {
			scanFacade = AgentManager.getInstance().getScanFacade(context);
		}		

		boolean checkEngineValidation = scanFacade.checkEngineValidation();
		if (checkEngineValidation) {
			onEngineUpdateResult(true);
		}
		else {
			startEngineUpdate();
		}
	}

	/**
	 * The task receives this view, and engineUpdateTask keeps the latest instance.
	 */
	public void startEngineUpdate() {
		engineUpdateTask = new EngineUpdateTask(context, this);
		engineUpdateTask.execute();
	}

    /**
     * Closes the wait dialog opened in finishScan, ignoring IllegalArgumentException from a dialog
     * whose window is already gone, then shows the results.
     */
    @Override
    public void onCloudScanDone() {    	
    	Logger.debug();
    	if (waitDialog != null) {
			try {
				waitDialog.dismiss();
			}
			catch(IllegalArgumentException e) {}
		}
    	showScanResult();
    }
    
    // Engine Update
    @Override
	public void onEngineCheckDone(int result) {
	    // The buttons are disabled first. A missing engine version ends in an error dialog with
	    // the buttons re-enabled and state 11; a present one starts the cloud-capable malware
	    // scan.
	    setActivityButtonsEnabled(false);
		if(updateDialog!=null) {
			updateDialog.dismiss();
		}

		IScanFacade scanFacade = AgentManager.getInstance().getScanFacade(context);
		String engineVersion = scanFacade.getEngineVersion();
		if (engineVersion == null) {
			new StringBuilder(":::::::::getEngineVersion()").append(scanFacade.getEngineVersion());
			Logger.debug();
			String dialogTitle = context.getResources().getString(R.string.install_network_error);
			String dialogMsg = context.getResources().getString(R.string.install_network_error_discription);			
			showMessageDialog(dialogMsg);  
			setScanButtonEnabled(true);	    
            setActivityButtonsEnabled(true);
			Logger.debug();
			scanState = 11;
			return;
		}
		else {
			startMalwareScan(true);
		}		
	}
	
    /**
     * Folds the counts into totalAppCount, opens the result list with the totals and stops the
     * timer. For example, with pushEnabled true, no cancel, 30 files and 10 integrity items,
     * totalAppCount grows by 40; without pushEnabled only the 10 integrity items are added.
     */
    private void showScanResult() {
        Intenter.broadcastToWidget();
    	
        if(activity.pushEnabled){
        	if(!cancelPending){
				totalAppCount += totalFileCount;
	        	totalAppCount += integrityTotal;
	        }else {
	        	cancelPending = false;
	        }
        }else {
        	if(!cancelPending){
        		totalAppCount += integrityTotal;
        	}else {
	        	cancelPending = false;
	        }
        }
        
        new StringBuilder("totalAppCount : ").append(totalAppCount);
        Logger.debug();
        new StringBuilder("totalFileCount : ").append(totalFileCount);
        Logger.debug();
   
		// The intent carries the simpleScan extra from activity.pushEnabled along with the three
		// counts.
		Intent intent = new Intent(context, ScanResultListActivity.class);
		intent.putExtra("simpleScan", activity.pushEnabled);
		intent.putExtra("totalCount", totalCount);
        intent.putExtra("totalAppCount", totalAppCount);
        intent.putExtra("totalFileCount", totalFileCount);
        activity.startActivity(intent);
        stopTimer();
        
        // On API levels above 10 the start button appears pressed for about 100 ms, driven from a
        // background thread; setPressedOnUi posts both changes back to the button's thread.
        if (android.os.Build.VERSION.SDK_INT > 10){
			new Thread(new Runnable() {
				@Override
				public void run() {
					setPressedOnUi(startScanButton, true);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setPressedOnUi(startScanButton, false);
				}
			}).start();
        }
    }

    /**
     * Handles the engine update outcome. Success leads to the cloud-capable malware scan; failure
     * starts an engine update unless one is already running in state 13.
     */
    @Override
	public void onEngineUpdateResult(boolean success) {
		if(updateDialog != null) {
			updateDialog.dismiss();
		}
		if (!success) {
			if (scanState == 13) {
				Logger.debug();
				return;
			}
			// The parameter is reused to hold whether the facade accepted the update request.
			success = scanFacade.engineUpdateStart(engineUpdateListener);
			
			Logger.debug();
			// If the request is accepted, the state becomes 13 and the update layout shows. While
			// in state 13, pressing the start button offers to cancel the update.
			if (success) {
				Logger.debug();
				scanState = 13;
				setLayoutVisibility(false, true, false);
				circleProgress.reset();
                circleProgress.setProgressColor(13);
                typeIcon.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.GONE);
				statusText.setVisibility(View.GONE);
				percentText.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setBackgroundResource(getProcessIconIds());
				startScanButton.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.main_selector_center_button));
				scanTextOne.setPadding(0, (int)(DeviceUtil.dpToPx(0.0F, context)), 0, 0);
				scanTextOne.setText(context.getResources().getString(R.string.scan_update_message));
				scanTextTwo.setVisibility(View.GONE);
			    activity.getFooterView().setButtonsEnabled(false);
			}
			else {
				// If the request is refused, the panel goes back to idle with the start button
				// usable.
				setScanButtonEnabled(true);
				Logger.debug();
				scanState = 11;
			}
		} 
		else {
			startMalwareScan(true);				
		}
	}

	/**
	 * Starts the optimizer scan, state 18, through activity.startScanTask with mainHandler. It
	 * uses the same guard and scan-layout setup as the malware scan, plus an app counter row.
	 */
	public void startOptimizerScan() {
        // Refused while a malware scan is running in state 14.
        if (scanState==14) return;
	    clearStopRequested();
        activity.getFooterView().onOptimizerStart();
	    setScanButtonEnabled(false);
	    setActivityButtonsEnabled(false);	    

        // This is scan status panel
	    setLayoutVisibility(false, false, true);    	    
	    circleProgress.reset();
	    circleProgress.setArcColor(Color.rgb(215, 215, 215));
	    circleProgress.invalidate();
	    circleProgress.setProgressColor(14);
	    
	    
	    typeIcon.setVisibility(View.VISIBLE);
	    statusIcon.setVisibility(View.VISIBLE);	    
	    statusIcon.setBackgroundResource(getProcessIconIds());
	    percentText.setVisibility(View.VISIBLE);        
	    appCountLayout.setVisibility(View.VISIBLE);
	    remainTimeText.setText("00:00:00");
	    appNameText.setText("");
	    appCountText.setText("0 / ");
	    appTotalText.setText("0");
	    startTimer();
	    percentText.setText("0%");
	    if (android.os.Build.MODEL.equals("LG-F100S") || android.os.Build.MODEL.equals("LG-F100L") 
                || android.os.Build.MODEL.equals("LG-F200") || android.os.Build.MODEL.equals("LG-F200K") 
                || android.os.Build.MODEL.equals("LG-F200L") || android.os.Build.MODEL.equals("LG-F200S")) {
	        startScanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_selector_center_button));
	    } else {
	        startScanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_selector_center_button));
	    }
	    statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
	    statusText.setText(R.string.optimizer_scan_desc);
	    scanTextOne.setText("");
	    scanTextTwo.setVisibility(View.GONE);

        Logger.debug();
        // The state is set before the task starts, so a press during startup sees 18 rather than
        // 11.
        scanState = 18;
        activity.startScanTask(mainHandler);        
        
        // short pressed effect on the button
        if (android.os.Build.VERSION.SDK_INT > 10){
			new Thread(new Runnable() {
				@Override
				public void run() {
					setPressedOnUi(startScanButton, true);
				    try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				    setPressedOnUi(startScanButton, false);
				}
			}).start();
        }
	}

    /**
     * Turning on the detail scan pauses the timer once; repeated calls while detailedScan is true
     * do nothing.
     */
    public void enableDetailScan() {
        if (!detailedScan) {
            simpleScan = false;
            detailedScan = true;
            pauseTimer();
        }
    }

    public void setIntegrityCount(int ic) {
        integrityCount = ic;
    }
    
    /**
     * Clears both scan-mode flags and closes the dialog held in the field if it is showing.
     */
    public void disableDetailScan() {
        simpleScan = false;
        detailedScan = false;
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing unless a scanController is set.
     */
    public void setStopRequested() {
        if (null != scanController) {
            stopRequested = true;
            suspended = true;
            pauseTimer();
        }
    }

    /**
     * Also runs on every personalScanHandler message.
     */
    public void clearStopRequested() {
        stopRequested = false;
        suspended = false;
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // updates the elapsed scan time once per second while the timer runs
    Handler timerHandler = new Handler() {
    	
        // The handler ticks only in state 1. Any other state drops the message without
        // rescheduling, which ends the loop until startTimer sends a new message.
        @Override
        public void handleMessage(Message msg) {

			if (timerState == 0 || timerState == 2)
				return;

			// Example: 3725000 ms gives s 3725, m 62, h 1, then s 5 and m 2, shown as 01:02:05.
			// Hours are not wrapped, so 100 hours show as 100:00:00.
			long millis = SystemClock.elapsedRealtime() - scanStartTime;
			int s = (int) (millis / 1000);
			int m = s / 60;
			int h = m / 60;
			s %= 60;
			m %= 60;
			remainTimeText.setText(String.format("%02d:%02d:%02d", h, m, s));
			// Rescheduling itself every 1000 ms keeps the loop going until the state leaves 1 or
			// the pending ticks are removed.
			sendEmptyMessageDelayed(0, 1000);
		}
    };

    /**
     * A null result counts as zero malware and zero integrity items. The panel is then refreshed
     * so the icon and summary reflect the new counts.
     */
    @Override
    public void onScanResultReceived(ScanResult result) {
        Logger.debug();
        if (result == null) {
            malwareCount = 0;
            integrityCount = 0;
        } else {
            malwareCount = result.getMalwareCount();
            integrityCount = result.getIntegrityCount();
        }

        new StringBuilder("onCompletedScanResult# malwareCount=").append(malwareCount);
        Logger.debug();
        new StringBuilder("onCompletedScanResult # integrityCount=").append(integrityCount);
        Logger.debug();
        new StringBuilder("isSimpleScan#### #").append(activity.pushEnabled);
        Logger.debug();
        new StringBuilder("mActivity.detailOutScan#### #").append(activity.detailOutScan);
        Logger.debug();
        
		refreshScanStatus();
    }

    /**
     * Stores a history row with the two counts and zero or null for the remaining fields.
     */
    public void insertScanHistory(int mcount, int icount) {
        scanFacade.insertScanHistoryInfo(mcount, icount, 0, 0L, null, null);
    }
    
    /**
     * Builds a single-button, non-cancellable message dialog on the activity; the button only
     * closes it.
     */
    private void showMessageDialog(String message) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ico_indicator_green_m);
        builder.setTitle(R.string.app_name);        
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton(context.getResources().getString(R.string.vaccine_confirm), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {                    	
                   }
               });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * Has the same layout as showMessageDialog; onScanCountsReady uses it when an offline scan
     * cannot start.
     */
    private void showNoticeDialog(String message) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ico_indicator_green_m);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton(context.getResources().getString(R.string.vaccine_confirm), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   }
               });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Both buttons only close the dialog.
     */
    private void showScanDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ico_indicator_green_m);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton(context.getResources().getString(R.string.btn_scan), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   }
               })
               .setNegativeButton(context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   }
               });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows a custom network-error toast and falls back to an offline scan. The state is reset to
     * 11 first so that startMalwareScan(false) passes its state-14 guard.
     */
    public void showNetworkErrorToast() {
    	View toastView = activity.getLayoutInflater().inflate(R.layout.cust_toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
        Toast toastNetworkError = new Toast(activity);
        TextView tv = (TextView) toastView.findViewById(R.id.cust_toast_text);
        tv.setText(R.string.cloud_network_error_toast);
        toastNetworkError.setView(toastView);
        toastNetworkError.show();
        Logger.debug();
        scanState = 11;
        startMalwareScan(false);
    }
    
    /**
	 * 상태 레벨에 따른 아이콘과 문구
	 */
    private void updateStatusIcon(int level) {
    	// Each level picks one of three images at random, from an image set chosen by device
    	// model, and sets the matching status text. Level 0 uses the warning images and text, and
    	// any other value changes nothing.
    	switch(level) {
    	
    	case 1: // safe
            // Math.random() is in [0,1), so multiplying by 3 and truncating gives 0, 1 or 2,
            // always a valid index into the three-element arrays.
            int safeRandom = (int) (Math.random() * 3.0D);
            circleProgress.setType(level);
            // The six listed model strings get the _ov image set, the next listed model gets its
            // own set, and every other model uses the default set.
            if (android.os.Build.MODEL.equals("LG-F100S") 
            || android.os.Build.MODEL.equals("LG-F100L")
            || android.os.Build.MODEL.equals("LG-F200") 
            || android.os.Build.MODEL.equals("LG-F200K") 
            || android.os.Build.MODEL.equals("LG-F200L") 
            || android.os.Build.MODEL.equals("LG-F200S")){
                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_green_ov, 
                    R.drawable.circle_icon_green02_ov, 
                    R.drawable.circle_icon_green03_ov
                }[safeRandom]);
                statusText.setText(R.string.scan_text_safe);
            } else if (android.os.Build.MODEL.equals("IS03")){
                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_green_is03, 
                    R.drawable.circle_icon_green02_is03,
                    R.drawable.circle_icon_green03_is03                    
                }[safeRandom]);
                statusText.setText(R.string.scan_text_safe);
            
            }else {
                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_green, 
                    R.drawable.circle_icon_green02,
                    R.drawable.circle_icon_green03
                }[safeRandom]);
                statusText.setText(R.string.scan_text_safe);
            }
    	    break;
    	    
    	// Unknown shares the warning branch, but circleProgress still receives 0 as its type.
    	case 0:
    	case 2: 
            int warningRandom = (int) (Math.random() * 3.0D);
            circleProgress.setType(level);        
            if (android.os.Build.MODEL.equals("LG-F100S") 
            || android.os.Build.MODEL.equals("LG-F100L")
            || android.os.Build.MODEL.equals("LG-F200") 
            || android.os.Build.MODEL.equals("LG-F200K") 
            || android.os.Build.MODEL.equals("LG-F200L") 
            || android.os.Build.MODEL.equals("LG-F200S")){

                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_orange_ov, 
                    R.drawable.circle_icon_orange02_ov, 
                    R.drawable.circle_icon_orange03_ov
                }[warningRandom]);
                statusText.setText(R.string.scan_text_warning);
            } else if (android.os.Build.MODEL.equals("IS03")){
                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_orange_is03, 
                    R.drawable.circle_icon_orange02_is03,
                    R.drawable.circle_icon_orange03_is03                    
                }[warningRandom]);
                statusText.setText(R.string.scan_text_warning);
            } else {
                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_orange, 
                    R.drawable.circle_icon_orange02,
                    R.drawable.circle_icon_orange03
                }[warningRandom]);
                statusText.setText(R.string.scan_text_warning);            
            }
    	    break;    
    
    	case 3:
            int dangerRandom = (int) (Math.random() * 3.0D);            
            circleProgress.setType(level);
            if (android.os.Build.MODEL.equals("LG-F100S") 
            || android.os.Build.MODEL.equals("LG-F100L")
            || android.os.Build.MODEL.equals("LG-F200") 
            || android.os.Build.MODEL.equals("LG-F200K") 
            || android.os.Build.MODEL.equals("LG-F200L") 
            || android.os.Build.MODEL.equals("LG-F200S")){

                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_red_ov, 
                    R.drawable.circle_icon_red02_ov, 
                    R.drawable.circle_icon_red03_ov
                }[dangerRandom]);
                statusText.setText(R.string.scan_text_danger);
            } else if (android.os.Build.MODEL.equals("IS03")){
                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_red_is03, 
                    R.drawable.circle_icon_red02_is03,
                    R.drawable.circle_icon_red03_is03                    
                }[dangerRandom]);
                statusText.setText(R.string.scan_text_danger);

            } else {
                statusIcon.setBackgroundResource(new int[] {
                    R.drawable.circle_icon_red, 
                    R.drawable.circle_icon_red02,
                    R.drawable.circle_icon_red03
                }[dangerRandom]);
                statusText.setText(R.string.scan_text_danger);            
            }
            
           break;       
        }


    }
    
    /**
	 * 프로세스 아이콘
	 */
    private static int getProcessIconIds() {
        // Uses the same model-based choice of image set as updateStatusIcon and returns a random
        // one of the three process images.
        int[] idIcon = null;
        if (android.os.Build.MODEL.equals("LG-F100S") 
            || android.os.Build.MODEL.equals("LG-F100L")
            || android.os.Build.MODEL.equals("LG-F200") 
            || android.os.Build.MODEL.equals("LG-F200K") 
            || android.os.Build.MODEL.equals("LG-F200L") 
            || android.os.Build.MODEL.equals("LG-F200S")){
            idIcon = new int[] {
                R.drawable.circle_icon_process_ov, 
                R.drawable.circle_icon_process02_ov, 
                R.drawable.circle_icon_process03_ov
            };
        } else if (android.os.Build.MODEL.equals("IS03")){
            idIcon = new int[] {
                R.drawable.circle_icon_process_is03,
                R.drawable.circle_icon_process02_is03,
                R.drawable.circle_icon_process03_is03                    
            };
        } else {
            idIcon = new int[] {
                R.drawable.circle_icon_process,
                R.drawable.circle_icon_process02,
                R.drawable.circle_icon_process03    	
            };
        }
        
        int random =  (int) (Math.random() * 3.0D);
        return idIcon[random];
    }
    
    /**
     * Builds a non-cancellable dialog whose rescan button stops the timer and runs checkEngine,
     * the same path as a fresh start; cancel only closes it.
     */
    public void showRescanDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ico_indicator_green_m);
        builder.setTitle(title);
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton(context.getResources().getString(R.string.btn_rescan), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   stopTimer();
						// Rescan request				
						checkEngine();
                   }
               });
        builder.setNegativeButton(context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }   
    
	/**
	 * Continues from the timestamp recorded in onScanCountsReady; it is used when the cloud path
	 * has no packages to send.
	 */
	public void startRemainingScan() {
		// start remaining scan
		new RemainingScanTask(activity, this,  activity.pushEnabled, scanTimestamp).execute();
	}

	/**
	 * Handles three buttons: monitor starts the optimizer scan, permission assist starts the
	 * personal scan, and the main button's action depends on scanState.
	 */
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.btn_monitor:
			startOptimizerScan();
			break;
		// For the personal scan, a running malware scan blocks the start. Otherwise the scan
		// layout is prepared, the state becomes 12, and activity.startUpdateTask reports back
		// through personalScanHandler.
		case R.id.btn_permission_assist :
			disableDetailScan();
			if (scanState==14) return;
			disableDetailScan();
			activity.getFooterView().onScanStart();
		    setScanButtonEnabled(false);
		    setActivityButtonsEnabled(false);
	
		    setLayoutVisibility(false, false, true);    	    
		    
		    circleProgress.reset();
		    circleProgress.setArcColor(Color.rgb(215, 215, 215));
		    circleProgress.invalidate();
		    circleProgress.setProgressColor(14);
		    
		    typeIcon.setVisibility(View.VISIBLE);
		    statusIcon.setVisibility(View.VISIBLE);
		    statusIcon.setBackgroundResource(getProcessIconIds());
		    percentText.setVisibility(View.VISIBLE);		    
		    appCountLayout.setVisibility(View.VISIBLE);
		    remainTimeText.setText("00:00:00");
		    appNameText.setText("");
		    appCountText.setText("0 / ");
		    appTotalText.setText("0");

		    startTimer();
		    percentText.setText("0%");
		    startScanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_selector_center_button));
		    statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		    statusText.setText(R.string.scaning);
		    scanTextOne.setText(R.string.personal_scan_desc);
		    scanTextTwo.setVisibility(View.GONE);
		    
	        Logger.debug();
	        scanState = 12;
			activity.startUpdateTask(personalScanHandler);
				
			// short pressed effect on the button
			if (android.os.Build.VERSION.SDK_INT > 10){
				new Thread(new Runnable() {
					@Override
					public void run() {
						setPressedOnUi(permissionAssistButton, true);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						setPressedOnUi(permissionAssistButton, false);
					}
				}).start();
			}
			break;
			
		case R.id.btn_Line_start_scan:
	        // State 11 starts with the engine check, 13 cancels the engine update and scans, 14
	        // cancels the scan, 15 does nothing, and every other state runs DeviceCheckTask.
	        if (scanState == 11) {
	        	new StringBuilder("getEngineVersion:::::::: : ").append(scanFacade.getEngineVersion());
	        	Logger.debug();
				checkEngine();
				
	        		
	        }else if (scanState == 13) { // Engine Update
	            AgentManager am = AgentManager.getInstance();
	            RealTimeSettings realTimeSettings = am.getRealTimeSettings(MobileVirusApplication.getAppContext());

	            // On mobile data without permission to use it, the user is asked first. Yes runs
	            // cancelUpdateAndStartScan, the same steps as below; cancel leaves the update
	            // running.
	            if(DeviceUtil.isMobileNetwork(activity) && !realTimeSettings.isMobileDataAllowed()){
	                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	                builder.setIcon(R.drawable.ico_indicator_green_m);
	                builder.setTitle(R.string.app_name);
	                builder.setMessage(R.string.alert_network_3g)
	                       .setCancelable(false)
	                       .setPositiveButton(context.getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
	                           public void onClick(DialogInterface dialog, int id) {                        	
	                               cancelUpdateAndStartScan();
	                           }
	                       })
	                       .setNegativeButton(context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
	                           public void onClick(DialogInterface dialog, int id) {                        	
	                               return;
	                           }
	                       });
	                AlertDialog alertDialog = builder.create();
	                alertDialog.show();
	                return;
	            }

	     	   // Without an engine version there is nothing to scan with, so the button is
	     	   // disabled and the update continues.
	     	   String version =  scanFacade.getEngineVersion();
	         	if(version == null){
	         		setScanButtonEnabled(false);
	         		return;
	         	}	
	         	// Only a confirmed cancellation moves on to the malware scan; otherwise the header
	         	// and footer buttons come back.
	         	boolean success = scanFacade.engineUpdateCancel();
	         	if (success) {
	         		resetScanCallback();
	        	 	startMalwareScan(true);
	         	}
	         	else {
	        	 	setActivityButtonsEnabled(true);
	         	}
	    	
	        }else if (scanState == 14){
	            // Cancelling a running malware scan also pauses the timer.
	            cancelScan();
	            pauseTimer();
	        	
	        }else if (scanState ==15) {
	        	// integrity check running, the button does nothing
	        }else {
	            startDeviceCheck();
	        }
		break;
		}
	}

	/**
	 * Called from the mobile-data confirmation and performs the same steps as the state-13 branch
	 * of onClick.
	 */
	private void cancelUpdateAndStartScan() {
		if (scanFacade.getEngineVersion() == null) {
			setScanButtonEnabled(false);
			return;
		}
		if (scanFacade.engineUpdateCancel()) {
			resetScanCallback();
			startMalwareScan(true);
		}
		else {
			setActivityButtonsEnabled(true);
		}
	}

	/**
	 * Handed to scanFacade.integrityCheck. Both callbacks do nothing, so integrity progress never
	 * moves the arc through this listener.
	 */
	ScanProgressListener scanProgressListener = new ScanProgressListener() {
		public void init(int productNo, int realTimeProtectionMode) {
		}

		public void onProgress(int productNo, int scanResult, int scanMode,
				int resultNo) {
		}
	};

    /**
     * Runs DeviceCheckTask with this view for any start press outside states 11, 13, 14 and 15.
     */
    public void startDeviceCheck() {
        new DeviceCheckTask(context, this).execute();
    }

	/**
	 * Cloud scans are stopped directly. Offline scans are stopped only if the facade reports it
	 * can wait for them; otherwise a toast says the scan or integrity check cannot be cancelled.
	 */
	public void cancelScan() {

		if (brickReady) {
			pauseTimer();
			// Feeding totalCount pushes the arc to the share of totalItems the apps represent
			// before the counters are zeroed: 30 apps out of 40 items gives 75%.
			updateProgress(totalCount);
			if (scanDataTask!=null && scanDataTask.getStatus() == AsyncTask.Status.RUNNING) {
				scanDataTask.cancel(true);
			}
			startScanButton.setClickable(false);
			// Set before the result path so that showScanResult skips folding the counts once.
			cancelPending = true;
			scanFacade.cloudScanMalwaresStop(false);
			CloudScanTask.running = false;
			resetProgress();
			refreshScanStatus();
			
		}
		else {			
			// Recovers the facade and context from the activity; if the facade is still null,
			// nothing can be stopped and the method returns.
			if (scanFacade == null) {
				
				context = activity.getApplicationContext();
				scanFacade = AgentManager.getInstance().getScanFacade(context);
				if (scanFacade == null) {
					return;
				}
			}
			
			boolean isScanWaited = scanFacade.scanWait();
			Logger.debug();
			if (context == null)
				context = activity.getApplicationContext();
			
			// finishScan runs after resetProgress, so the run ends through the normal completion
			// path with zeroed counters.
			if (isScanWaited) {
				String title = context.getResources().getString(R.string.stop_scan);
				String message = context.getResources().getString(R.string.stop_scan_description);
				startScanButton.setClickable(true);
				scanFacade.scanStop();
				cancelPending = true;
				resetProgress();
				finishScan(context);
				pauseTimer();
			} 
			
			else {
				if (scanState == 15) {
					Toast.makeText(context, R.string.no_cancel_integrity,Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(context, R.string.scan_no_cancel, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Scans the given packages through PackageScanTask, which reports through
	 * scanCallbackListener.
	 */
	@Override
	public void onPackageListReady(ArrayList<String> packageNames) {
		new PackageScanTask(context, scanCallbackListener, scanFacade, packageNames).execute();	
	}

	/**
	 * Receives the totals for a malware scan and chooses its path: a cloud scan of the package
	 * list, a remaining-scan task, an offline engine scan, or a network-error fallback to offline.
	 */
	@Override
	public void onScanCountsReady(ArrayList<String> packageNames, int appCount, int fileCount, long scanTime) {
		Logger.debug();
		
		appCountLayout.setVisibility(View.VISIBLE);
		appNameText.setText("");
		appCountText.setText("");
		totalCount = appCount;
		integrityTotal = fileCount;
		if (integrityTotal > 0) {
			hasIntegrityItems = true;
		}
		else {
			hasIntegrityItems = false;
		}
		// This sum is the denominator for updateProgress: 30 apps and 10 integrity items give 40.
		totalItems = totalCount + integrityTotal;
		appTotalText.setText("");
		try{
			scanStarted = true;
			
			setScanButtonEnabled(true);
			// The static totals restart at 0 for each scan, and showScanResult adds into them
			// later.
			totalAppCount = 0;
			totalFileCount = 0;
			
			if(brickReady && packageNames!=null) {
				scanTimestamp = scanTime;
				int brickAppCount = packageNames.size();
		    	// Zero apps on the cloud path stores the package info and falls back to an offline
		    	// scan through showNetworkErrorToast.
		    	if (totalCount != 0) {

					// A non-empty list goes to CloudScanTask with mode 1; an empty one continues
					// with RemainingScanTask.
					if (brickAppCount > 0) {
						new CloudScanTask(activity, scanCallbackListener, scanFacade,
								packageNames, 1).execute();
					} else {
						startRemainingScan();
					}

				} else {
					scanFacade.insertAppPackageInfo();
					showNetworkErrorToast();
				}
		    } else {
				// In this branch the test is true exactly when packageNames is null. A non-null
				// list without the brick goes to the network-error fallback instead.
				if (brickReady || packageNames == null) {
					// for offline scan
					boolean scanFailed = false;

					// While the monitoring service is updating, the engine scan is not attempted
					// and counts as failed.
					if (MonitoringService.isUpdating) {
						scanFailed = true;
					} else {
						// The scan mode is 0 when activity.pushEnabled is set and 1 otherwise; a
						// false return marks failure.
						if (activity.pushEnabled) {
							scanFailed = !scanFacade.malwareScan(
									scanCallbackListener, 0);

						} else {
							scanFailed = !scanFacade.malwareScan(
									scanCallbackListener, 1);
						}
					}
					// On failure, any engine scan is stopped, the run is marked cancelled, the
					// engine-update notice is shown, and the panel returns to idle.
					if (scanFailed) {
						startScanButton.setClickable(true);
						scanFacade.scanStop();
						cancelPending = true;
						resetProgress();
						String title = context.getResources().getString(R.string.engine_update);
						String message = context.getResources().getString(R.string.already_engine_update);
						showNoticeDialog(message);
						refreshScanStatus();

					}
				} else {
					showNetworkErrorToast();
				}
			}
			Logger.debug();
			// Set after every branch that does not throw; onClick then treats the start button as
			// cancel.
			scanState = 14;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
