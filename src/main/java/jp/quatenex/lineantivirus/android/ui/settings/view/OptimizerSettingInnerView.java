/*
 * Shows three on/off optimizer options (clipboard, app cache, RAM optimization) as check images
 * inside a panel hosted by OptimizerResultActivity, and stores each choice as an int in the
 * private OPTIMIZE_SETTINGS preferences. onFinishInflate looks up the image views, and initialize
 * must be called after it to keep the activity and its application context, register this view as
 * click listener and paint each check from its stored value. A tap on a check calls the matching
 * toggle method with true, which flips the stored int and repaints, while a tap on the close image
 * asks the activity to toggle its panel. The three toggle methods follow one pattern and differ
 * only in key and image view.
 */
package jp.quatenex.lineantivirus.android.ui.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.optimize.activity.OptimizerResultActivity;

/**
 * Setting View class that uses some widgets for optimizer setting page.
 */
public class OptimizerSettingInnerView extends FrameLayout implements
                                        View.OnClickListener {

    private final static Logger logger = new Logger(
                                            lv_SettingsMainView.class.getSimpleName());

    /**
     * Set by initialize; onClick calls togglePanel on it for the close tap, so initialize must run
     * before the view is tapped.
     */
    private OptimizerResultActivity activity = null;

    /**
     * Application context kept by initialize; every toggle method opens the preferences through
     * it, so none of them can run before initialize.
     */
    private Context context = null;

    /**
     * The check images are found in onFinishInflate, and initialize dereferences them, so the
     * layout must be inflated before initialize is called.
     */
    private ImageView clipboardCheck = null;

    private ImageView appCacheCheck = null;

    private ImageView ramOptCheck = null;

    private ImageView closeButton = null;

        
    
    public OptimizerSettingInnerView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one used when the view is inflated from XML, after which
     * onFinishInflate finds the children.
     */
    public OptimizerSettingInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Setup and initialize all widgets, configurations of this view class.
     * 
     * @param activity
     *            The activity passed from OptimizerResultActivity class, it
     *            has been casted to OptimizerResultActivity class.
     */
    public final void initialize(Activity activity) {
        // The cast throws ClassCastException if the caller passes any activity other than
        // OptimizerResultActivity.
        this.activity = (OptimizerResultActivity) activity;
        this.context = this.activity.getApplicationContext();

        clipboardCheck.setOnClickListener(this);
        appCacheCheck.setOnClickListener(this);
        ramOptCheck.setOnClickListener(this);

        // Passing false only reads and paints, so setup writes nothing; a key never written reads
        // as 0, so all three options show checked on first use.
        toggleClipboard(false);
        toggleAppCache(false);
        toggleRamOpt(false);
        
        closeButton.setOnClickListener(this);
    }

    /**
     * Shows the clipboard setting; a stored value of 0 means checked.
     * 
     * @param state
     *            If state is true, toggle current setting before showing it.
     */
    public final void toggleClipboard(boolean state) {
        
        // Same file and keys as OptimizerSettingView, so a change made in either view is seen by
        // the other.
        SharedPreferences pref = context.getSharedPreferences(
                                    "OPTIMIZE_SETTINGS",
                                    Context.MODE_PRIVATE);

        // 0 means checked and 1 unchecked; the default of 0 makes a missing key count as checked.
        int on = pref.getInt(
                        "KEY_CLIPBOARD",
                        0);

        // Outcome by case: 0 with state false paints the on image; 0 with true writes 1 and falls
        // through to the plain image; 1 with true writes 0 and paints the on image; 1 with false
        // falls through to the plain image.
        switch (on) {
            case 0:
                if (state) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("KEY_CLIPBOARD", 1);
                    // commit writes synchronously, so the new value is stored before the image is
                    // changed.
                    editor.commit();
                } else {
                    clipboardCheck.setBackgroundResource(R.drawable.ico_check2_on);
                    return;
                }
                break;
            case 1:
                if (state) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("KEY_CLIPBOARD", 0);
                    editor.commit();
                    clipboardCheck.setBackgroundResource(R.drawable.ico_check2_on);
                    return;
                }
                break;
            // Any value other than 0 or 1 leaves both the store and the image unchanged, and
            // tapping never resets it.
            default:
                return;
        }

        // Reached only when the option ends up as 1: either 1 was already stored and state was
        // false, or 0 was just flipped to 1.
        clipboardCheck.setBackgroundResource(R.drawable.ico_check2);
        
    }

    /**
     * Shows the app cache setting; a stored value of 0 means checked.
     * 
     * @param state
     *            If state is true, toggle current setting before showing it.
     */
    public final void toggleAppCache(boolean state) {
        
        SharedPreferences pref = context.getSharedPreferences(
                                    "OPTIMIZE_SETTINGS",
                                    Context.MODE_PRIVATE);

        int on = pref.getInt(
                        "KEY_APPCACHE",
                        0);

        // Same four outcomes as in toggleClipboard, applied to KEY_APPCACHE and the app cache
        // image.
        switch (on) {
            case 0:
                if (state) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("KEY_APPCACHE", 1);
                    editor.commit();
                } else {
                    appCacheCheck.setBackgroundResource(R.drawable.ico_check2_on);
                    return;
                }
                break;
            case 1:
                if (state) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("KEY_APPCACHE", 0);
                    editor.commit();
                    appCacheCheck.setBackgroundResource(R.drawable.ico_check2_on);
                    return;                    
                }
                break;
            default:
                return;
        }

        appCacheCheck.setBackgroundResource(R.drawable.ico_check2);
        
    }

    /**
     * Shows the RAM optimization setting; a stored value of 0 means checked.
     * 
     * @param state
     *            If state is true, toggle current setting before showing it.
     */
    public final void toggleRamOpt(boolean state) {
        
        SharedPreferences pref = context.getSharedPreferences(
                                    "OPTIMIZE_SETTINGS",
                                    Context.MODE_PRIVATE);

        int on = pref.getInt(
                        "KEY_RAMOPT",
                        0);

        // Same four outcomes as in toggleClipboard, applied to KEY_RAMOPT and the RAM optimization
        // image.
        switch (on) {
            case 0:
                if (state) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("KEY_RAMOPT", 1);
                    editor.commit();
                } else {
                    ramOptCheck.setBackgroundResource(R.drawable.ico_check2_on);
                    return;
                }
                break;
            case 1:
                if (state) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("KEY_RAMOPT", 0);
                    editor.commit();
                    ramOptCheck.setBackgroundResource(R.drawable.ico_check2_on);
                    return;
                }
                break;
            default:
                return;
        }

        ramOptCheck.setBackgroundResource(R.drawable.ico_check2);
        
    }

    @Override
    public void onClick(View v) {
        
        // Each check id flips only its own option; the close id hands control to the hosting
        // activity.
        switch (v.getId()) {

            case R.id.optimizer_setting_inner_clipboard_check:
                toggleClipboard(true);
                break;
            case R.id.optimizer_setting_inner_appcache_check:
                toggleAppCache(true);
                break;
            case R.id.optimizer_setting_inner_ramopt_check:
                toggleRamOpt(true);
                break;
            case R.id.closeImg:
                activity.togglePanel();
                break;
            // Clicks from any other view are ignored.
            default:

        }
        
    }
    
    @Override
    protected void onFinishInflate() {
        
        // Children exist only once inflation has finished, so the lookups belong here rather than
        // in a constructor.
        super.onFinishInflate();
        
        clipboardCheck = (ImageView) findViewById(R.id.optimizer_setting_inner_clipboard_check);
        appCacheCheck = (ImageView) findViewById(R.id.optimizer_setting_inner_appcache_check);
        ramOptCheck = (ImageView) findViewById(R.id.optimizer_setting_inner_ramopt_check);
        closeButton = (ImageView) findViewById(R.id.closeImg);
        
    }


}
