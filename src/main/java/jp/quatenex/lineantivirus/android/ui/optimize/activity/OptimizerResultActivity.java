/*
 * Displays the result of an optimization run. initViews reads the before, after and available RAM
 * figures and a step count from the launching intent, formats them, and turns before and after
 * into percentage bars against the device's total memory. Saved OPTIMIZE_SETTINGS decide which of
 * the clipboard, app-cache and RAM steps are shown as done, each enabled step using up one unit of
 * the static currentStep in that order. The screen also hosts an OptimizerSettingInnerView panel
 * that the title button and the back key slide in and out.
 */
package jp.quatenex.lineantivirus.android.ui.optimize.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.settings.view.OptimizerSettingInnerView;

public class OptimizerResultActivity extends AbstractAppViewMediator implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener{
	/** ログ表示制御クラス. */
	private static final Logger LOG = new Logger(lv_AppPersonalAccessActivity.class.getSimpleName());
	
	/**
	 * Static, so it is shared by every instance. initViews sets it from the intent and decrements
	 * it once for each step it marks as done.
	 */
	private static int currentStep;
	TextView beforeRamText;
	TextView afterRamText;
	TextView availRamText;
	TextView beforeTotalText;
	TextView afterTotalText;
	ProgressBar beforeProgressBar;
	ProgressBar afterProgressBar;
    
	Animation slideInAnimation;
    Animation slideOutAnimation;
    
    LinearLayout slidingPanel;
    private ImageView clipboardCheck  = null;
    private ImageView appCacheCheck = null;
    private ImageView ramOptCheck  = null;
    
    private ImageButton settingsButton  = null;
    private OptimizerSettingInnerView settingInnerView = null;
    /**
     * True while the settings panel is in; togglePanel flips it and onBackPressed reads it.
     */
    boolean panelOpen = false;
    
    /**
     * Total device memory in megabytes. Before JELLY_BEAN it is parsed from /proc/meminfo; from
     * JELLY_BEAN on it comes from ActivityManager.MemoryInfo. It returns -1 when the file cannot
     * be read.
     */
    private int getTotalMemoryMb() {
    	long total = 0;
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
    		BufferedReader reader = null;
    		try {  
    			// first line of /proc/meminfo holds MemTotal in kB
    			FileReader fileReader = new FileReader("/proc/meminfo");
    			reader = new BufferedReader(fileReader, 8192);  
    			// Token 1 of the first line, after splitting on whitespace, is the kB value, and
    			// multiplying by 1024 gives bytes. For example, 2048000 kB becomes 2,097,152,000
    			// bytes.
    			total = Integer.valueOf(reader.readLine().split("\\s+")[1]) * 1024L;  
    		}   
    		catch (IOException ex) { return -1;}
    		finally {
    			if (reader != null) {
    				try { reader.close(); } catch (IOException ignored) { }
    			}
    		}
    	}
    	else {
		    ActivityManager activityManager = (ActivityManager) OptimizerResultActivity.this.getSystemService(Context.ACTIVITY_SERVICE);  
		    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
		    activityManager.getMemoryInfo(mi);  
		    // totalMem is already in bytes, so both branches end in the same unit.
		    total = mi.totalMem;  
    	}
	    
    	// Bytes to megabytes: 2,097,152,000 / 1024 / 1024 = 2000.
    	return (int) (total / 1024.0f / 1024.0f);
    }  

	@Override
	public final void initViews() {
		
		currentStep = 0;
		setContentView(R.layout.optimizer_result);
		
		beforeRamText = (TextView) findViewById(R.id.optimizer_result_ramopt_before);
        afterRamText = (TextView) findViewById(R.id.optimizer_result_ramopt_after);
        availRamText = (TextView) findViewById(R.id.optimizer_result_ramopt_avail);
        beforeTotalText = (TextView) findViewById(R.id.optimizer_result_ramopt_before_total);
        afterTotalText = (TextView) findViewById(R.id.optimizer_result_ramopt_after_total);
        beforeProgressBar = (ProgressBar) findViewById(R.id.optimizer_progressBar_before);
        afterProgressBar = (ProgressBar) findViewById(R.id.optimizer_progressBar_after);
        
		settingsButton = (ImageButton) findViewById(R.id.title_set_button);
		settingsButton.setClickable(true);
		settingsButton.setOnClickListener(this);
		
		RelativeLayout rlRootLayout = (RelativeLayout) findViewById(R.id.optimizer_result_layout_root);

        // Inflated without attaching, initialized with this activity, and then added to the root
        // so that it overlays the result layout; the sliding panel is looked up inside it.
        settingInnerView = (OptimizerSettingInnerView) getLayoutInflater().inflate(R.layout.setting_optimizer_inner, rlRootLayout, false);
		settingInnerView.initialize(this);
		rlRootLayout.addView(settingInnerView);
		
		slidingPanel = (LinearLayout) this.settingInnerView.findViewById(R.id.setting_optimizer_sliding); 
		
		slideInAnimation = AnimationUtils.loadAnimation(MobileVirusApplication.getAppContext(), R.anim.translate_left);
		slideOutAnimation = AnimationUtils.loadAnimation(MobileVirusApplication.getAppContext(), R.anim.translate_right_fillafter);
		// One listener instance receives the callbacks of both the slide-in and slide-out
		// animations.
		SlideAnimationListener animationListener  = new SlideAnimationListener(this);
		slideInAnimation.setAnimationListener(animationListener);
		slideOutAnimation.setAnimationListener(animationListener);
		
		Intent intent = getIntent();
		
		int beforeRam =  0;
		int afterRam = 0;
		int availRam = 0;
		
		// Any extra missing from the intent reads as 0.
		beforeRam = intent.getIntExtra("Optimizer_RamOpt_Before", 0);
	    afterRam = intent.getIntExtra("Optimizer_RamOpt_After", 0);
	    availRam = intent.getIntExtra("Optimizer_RamOpt_Available", 0);
	    currentStep = intent.getIntExtra("Optimizer_Current_Step", 0);
		
	    String beforeRamString = this.getResources().getString(R.string.optimizer_result_rambefore);
	    beforeRamText.setText(String.format(beforeRamString, beforeRam));
	    
	    String afterRamString = this.getResources().getString(R.string.optimizer_result_ramafter);
	    this.afterRamText.setText(String.format(afterRamString, afterRam));
		
	    String availRamString = this.getResources().getString(R.string.optimizer_result_ramOpt);
	    availRamText.setText(String.format(availRamString, availRam));
		
		// The same total fills both total labels and is the denominator for both bars.
		int totalMemory = getTotalMemoryMb();
		String totalRamString = this.getResources().getString(R.string.optimizer_result_ramatotal);
		beforeTotalText.setText(String.format(totalRamString, totalMemory));
       
		String totalRamString2 = this.getResources().getString(R.string.optimizer_result_ramatotal);
		afterTotalText.setText(String.format(totalRamString2, totalMemory));
       
		// Integer percentages, truncated. For example, beforeRam 1500 with a total of 2000 gives
		// 75. This assumes the extras use the same megabyte unit as the total.
		int beforeMemoryUsePercent = ((beforeRam * 100) / totalMemory);
		int afterMemoryUsePercent = ((afterRam * 100) / totalMemory);
       
		beforeProgressBar.setProgress(beforeMemoryUsePercent);
		beforeProgressBar.invalidate();
		afterProgressBar.setProgress(afterMemoryUsePercent);
		beforeProgressBar.invalidate();
		
		clipboardCheck = (ImageView) findViewById(R.id.optimizer_result_clipboard_check);
		appCacheCheck = (ImageView) findViewById(R.id.optimizer_result_appcache_check);
		
	    // RAM counts as having a result when any of the three RAM extras is non-zero.
	    boolean ramResult = (intent.getIntExtra("Optimizer_RamOpt_Before", 0) != 0 ||
				intent.getIntExtra("Optimizer_RamOpt_After", 0) != 0 ||
				intent.getIntExtra("Optimizer_RamOpt_Available", 0) != 0);
		SharedPreferences settingPrefs = getSharedPreferences("OPTIMIZE_SETTINGS", MODE_PRIVATE);
	    // A stored value of 0 means the step is enabled. An enabled step shows the "on" check and
	    // uses up one step when currentStep is positive. With all steps enabled and currentStep 3:
	    // clipboard leaves 2, app cache leaves 1, and RAM is shown, leaving 0. With currentStep 2,
	    // RAM shows the no-result text instead.
	    if(settingPrefs.getInt("KEY_CLIPBOARD",0) == 0 ) {
	    	if(currentStep > 0) { 
	    		clipboardCheck.setBackgroundResource(R.drawable.ico_check4_on);
	    		currentStep--;
	    	}
	    	else {
	    		clipboardCheck.setBackgroundResource(R.drawable.ico_check4);
	    	}
	    }
	    else {
	    	clipboardCheck.setBackgroundResource(R.drawable.ico_check4);
	    }
	    
	    if(settingPrefs.getInt("KEY_APPCACHE",0) == 0) {
	    	if(currentStep > 0) {
	    		appCacheCheck.setBackgroundResource(R.drawable.ico_check4_on);
	    		currentStep--;
	    	}
	    	else {
	    		appCacheCheck.setBackgroundResource(R.drawable.ico_check4);
	    	}
	    }
	    else {
	    	appCacheCheck.setBackgroundResource(R.drawable.ico_check4);
	    }
        
	    // The RAM figures and bars appear only when RAM optimization is enabled, a step is left
	    // and ramResult holds. Otherwise the available text is replaced with the no-result string
	    // and the other views are hidden.
	    if(settingPrefs.getInt("KEY_RAMOPT",0) != 0 || currentStep <= 0 || !ramResult) {
	    	availRamText.setText(this.getResources().getString(R.string.optimizer_noresult_ramOpt));
	    	afterRamText.setVisibility(View.GONE);
	    	beforeRamText.setVisibility(View.GONE);
	    	beforeTotalText.setVisibility(View.GONE);
	    	afterTotalText.setVisibility(View.GONE);
	    	beforeProgressBar.setVisibility(View.GONE);
	    	afterProgressBar.setVisibility(View.GONE);
	    }
	    else {
	    	beforeRamText.setVisibility(View.VISIBLE);
	    	afterRamText.setVisibility(View.VISIBLE);
	    	beforeTotalText.setVisibility(View.VISIBLE);
	    	afterTotalText.setVisibility(View.VISIBLE);
	    	beforeProgressBar.setVisibility(View.VISIBLE);
	    	afterProgressBar.setVisibility(View.VISIBLE);
	    	currentStep--;
	    }
	
	}

  
	@Override
	public final void onEventReceived(final Intent intent) { }

	@Override
	public final void initController() { }

	@Override
	public final void onStorageChanged() { }


	protected final void onMediatorStop() { }
	
	public final void onMediatorDestroy() {}

	public final void refreshPermissions() { }

	
	protected final void onBackAction() { }
	
	  
	/**
	 * Opening resets alpha and left to 0 and makes the panel visible before sliding it in, so it
	 * starts from a known position. Closing plays the slide-out and swaps the icon, but does not
	 * change visibility here.
	 */
	public final void togglePanel() { 
		
		 if(panelOpen) {
			 slidingPanel.setAlpha(1.0f);
			 slidingPanel.startAnimation(slideOutAnimation);
			 settingsButton.setBackgroundResource(R.drawable.ico_preference);
			 panelOpen = false;
		 }
		 else {
			 slidingPanel.setAlpha(1.0f);
			 slidingPanel.setLeft(0);   
	   		 slidingPanel.setVisibility(View.VISIBLE);
	   		 slidingPanel.startAnimation(slideInAnimation);
	   		 settingsButton.setBackgroundResource(R.drawable.ico_preference_pressed);
	   		 panelOpen = true;
	  	 }
	}
	
	/**
	 * Routes taps on the inner settings rows to the matching OptimizerSettingInnerView toggle,
	 * passing true; other ids are ignored.
	 */
	public void goAction_inner(View view) {
		int id = view.getId();
		switch(id) {
		case R.id.optimizer_setting_inner_clipboard:
			settingInnerView.toggleClipboard(true);
			break;
		
		case R.id.optimizer_setting_inner_appcache:
			settingInnerView.toggleAppCache(true);
			break;
		
		case R.id.optimizer_setting_inner_ramopt:
			settingInnerView.toggleRamOpt(true);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While the panel is open, back closes it first, and only a second back press leaves the
		// screen.
		if(panelOpen) {
			togglePanel();
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
				
		switch (id) {
		case R.id.title_set_button:
			togglePanel();
			break;
				 
		default: break;
		}  
	}
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The shared static is assigned before super.onCreate, so the value is already set while
		// the base class runs its creation code.
		lv_VaccineActionActivity.scanState = 16;
		super.onCreate(savedInstanceState);
		initialize();
    }
		 
	@Override
	public void onResume() {
	    super.onResume();
	 
    }
}
