/*
 * Shows the same three optimizer options as the inner panel (clipboard, app cache, RAM
 * optimization), here on a screen hosted by OptimizerSettingActivity, and stores them under the
 * same OPTIMIZE_SETTINGS keys. onFinishInflate finds the check and close images, then initialize
 * keeps the activity and application context, sets the click listeners and paints each check from
 * its stored int. A tap on a check flips that int and repaints it, while the close image triggers
 * the activity's back handling.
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
import jp.quatenex.lineantivirus.android.ui.settings.activity.OptimizerSettingActivity;

/**
 * Setting View class that uses some widgets for optimizer setting page.
 */
public class OptimizerSettingView extends FrameLayout implements
                                        View.OnClickListener {

    private final static Logger logger = new Logger(
                                            lv_SettingsMainView.class.getSimpleName());

    /**
     * Set by initialize; the close tap calls onBackPressed on it, so initialize must come before
     * any click.
     */
    private OptimizerSettingActivity activity = null;

    /**
     * Needed by all three toggle methods to reach the preferences, so they only work after
     * initialize.
     */
    private Context context = null;

    /**
     * Looked up in onFinishInflate and used by initialize, which therefore has to run after
     * inflation.
     */
    private ImageView clipboardCheck = null;

    private ImageView appCacheCheck = null;

    private ImageView ramOptCheck = null;

    private ImageView closeButton = null;

        
    
    public OptimizerSettingView(Context context) {
        super(context);
    }

    /**
     * Used for XML inflation; the children are then found in onFinishInflate.
     */
    public OptimizerSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Setup and initialize all widgets, configurations of this view class.
     * 
     * @param activity
     *            The activity passed from OptimizerSettingActivity class, it
     *            has been casted to OptimizerSettingActivity class.
     */
    public final void initialize(Activity activity) {
        // Passing an activity of any other type makes this cast throw ClassCastException.
        this.activity = (OptimizerSettingActivity) activity;
        this.context = this.activity.getApplicationContext();

        clipboardCheck.setOnClickListener(this);
        appCacheCheck.setOnClickListener(this);
        ramOptCheck.setOnClickListener(this);

        // With false each call only paints the stored value without writing; unset keys read as 0
        // and so show as checked.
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
        
        // The file and keys match OptimizerSettingInnerView, so both views read and change the
        // same three values.
        SharedPreferences pref = context.getSharedPreferences(
                                    "OPTIMIZE_SETTINGS",
                                    Context.MODE_PRIVATE);

        // Stored 0 is shown as checked, 1 as unchecked, and an absent key defaults to 0.
        int on = pref.getInt(
                        "KEY_CLIPBOARD",
                        0);

        // For example, a stored 0 tapped (state true) becomes 1 and ends at the plain image after
        // the switch, while a stored 1 tapped becomes 0 and returns early with the on image.
        switch (on) {
            case 0:
                if (state) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("KEY_CLIPBOARD", 1);
                    // commit stores the value synchronously before the image is repainted.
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
            // Any value outside 0 and 1 is left as it is, and the image is not touched.
            default:
                return;
        }

        // Only the paths that end with the option at 1 reach this line.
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

        // Same scheme as toggleClipboard, keyed by KEY_APPCACHE.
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

        // Same scheme as toggleClipboard, keyed by KEY_RAMOPT.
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
        
        // Check ids flip their own option; the close id leaves this screen through the activity's
        // back handling.
        switch (v.getId()) {

            case R.id.optimizer_setting_clipboard_check:
                toggleClipboard(true);
                break;
            case R.id.optimizer_setting_appcache_check:
                toggleAppCache(true);
                break;
            case R.id.optimizer_setting_ramopt_check:
                toggleRamOpt(true);
                break;
            case R.id.optimizer_setting_closeImg:
                activity.onBackPressed();
                break;
            // Any other id does nothing.
            default:

        }
        
    }
    
    @Override
    protected void onFinishInflate() {
        
        // The lookups need the inflated children, so they follow the super call here and not in a
        // constructor.
        super.onFinishInflate();
        
        clipboardCheck = (ImageView) findViewById(R.id.optimizer_setting_clipboard_check);
        appCacheCheck = (ImageView) findViewById(R.id.optimizer_setting_appcache_check);
        ramOptCheck = (ImageView) findViewById(R.id.optimizer_setting_ramopt_check);
        closeButton = (ImageView) findViewById(R.id.optimizer_setting_closeImg);
        
    }


}
