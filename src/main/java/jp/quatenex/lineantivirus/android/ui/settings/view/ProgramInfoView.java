/*
 * Fills the information screen of InformationActivity with the installed version name, the newest
 * version name read from the private PREFS_SETTINGS preferences, and a button label made of the
 * app name and GooglePlay. onFinishInflate finds the texts, button and close image, and initialize
 * must follow it to keep the activity and context, set all three texts once and register the close
 * listener. The only click handled is the close image, which calls the activity's onBackPressed.
 */
package jp.quatenex.lineantivirus.android.ui.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.AppVersion;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.settings.activity.InformationActivity;

/**
 * Information View class that uses some widgets for information page.
 */
public class ProgramInfoView extends FrameLayout implements
                    View.OnClickListener {

    private final static Logger logger = new Logger(
                                                        SettingsMainView.class.getSimpleName());

    /**
     * Set by initialize; the close tap calls onBackPressed on it, so initialize must come first.
     */
    private InformationActivity activity = null;

    private Context context = null;

    private ImageView closeImage = null;
    
    /**
     * Only its text is set in this view; no click listener is attached to it here.
     */
    private Button newestUpdateButton;
    
    private TextView currentVersionText;
    
    private TextView lastVersionText;

    
    public ProgramInfoView(Context context) {
        super(context);
    }

    public ProgramInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Setup and initialize all widgets, configurations of this view class.
     * 
     * @param activity
     *            The activity passed from InformationActivity class, it has
     *            been casted to InformationActivity class.
     */
    public final void initialize(Activity activity) {

        // The cast throws ClassCastException if the activity is not an InformationActivity.
        this.activity = (InformationActivity) activity;
        this.context = this.activity.getApplicationContext();
        
        // Serves as the fallback for the stored newest version below.
        String currentVersion = AppVersion.getVersionName(context);
        
        SharedPreferences pref = context.getSharedPreferences(
                                                                "PREFS_SETTINGS",
                                                                Context.MODE_PRIVATE);
        
        // If no newest version was ever stored, the current version is returned, so the label
        // shows it as the newest.
        String updateTitle = pref.getString(
                                            "KEY_UPDATEVERSION_NAME",
                                            currentVersion);
        
        String newest_update_button_text = getResources().getString(R.string.app_name) + " GooglePlay";
        
        
        // With a stored name of 2.3.0 the label becomes " ( ", the newest string, a space, "2.3.0"
        // and " )".
        String newest_txt = " ( " + getResources().getString(R.string.newest) + " ";
        
        lastVersionText.setText(newest_txt + updateTitle + " )");
        newestUpdateButton.setText(newest_update_button_text);
        currentVersionText.setText(AppVersion.getVersionName(context));
        
        // Only the close image gets a listener, so onClick only ever sees its id.
        closeImage.setOnClickListener(this);
        
    }
    

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            
        case R.id.program_info_closeImg:
            activity.onBackPressed();
            break;
        // Any other id is ignored.
        default:
            
        }
        
    }

    @Override
    protected void onFinishInflate() {
        
        // The lookups follow inflation, and initialize uses these references, so it must be called
        // afterwards.
        super.onFinishInflate();
        
        currentVersionText = (TextView) findViewById(R.id.info_current_version);
        newestUpdateButton = (Button) findViewById(R.id.newest_update_img);
        lastVersionText = (TextView) findViewById(R.id.info_last_version);
        closeImage = (ImageView) findViewById(R.id.program_info_closeImg);
        
    }
    
}
