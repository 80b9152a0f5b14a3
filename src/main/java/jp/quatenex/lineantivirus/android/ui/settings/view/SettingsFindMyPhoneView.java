/*
 * Holds the find-my-phone form: an email field, a 30- or 60-minute cycle choice shown by two radio
 * images, a start button and two expandable help panels. attachActivity, called after inflation,
 * wires the children's clicks to onClick and loads saved settings from FindMyPhoneStore. When not
 * registered, the start action validates the email, requires terms acceptance, and then runs
 * FindMyPhoneTask with code 100. When registered, it runs the task with code 200 instead. While
 * registered, taps on other parts of the form show dialog 25694 instead of changing values.
 */
package jp.quatenex.lineantivirus.android.ui.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.store.SettingsStoreProvider;
import jp.quatenex.lineantivirus.android.store.findmyphone.FindMyPhoneStore;
import jp.quatenex.lineantivirus.android.task.FindMyPhoneTask;
import jp.quatenex.lineantivirus.android.ui.settings.activity.FMPTermsDialog;
import jp.quatenex.lineantivirus.android.ui.settings.activity.SettingsFindMyPhoneActivity;

public class SettingsFindMyPhoneView extends FrameLayout implements OnClickListener, OnEditorActionListener {

    private ImageView firstCycleRadio;
    private ImageView secondCycleRadio;
    private EditText emailEdit;
    private TextView startText;
    private LinearLayout emailHelpLayout;
    private LinearLayout cycleHelpLayout;
    private LinearLayout defHelpLayout;
    private LinearLayout onOffHelpLayout;
    private ImageView defHelpArrow;
    private ImageView onOffHelpArrow;
    private boolean defHelpShown;
    private boolean onOffHelpShown;
    private boolean registered;
    private boolean reservedFlagY;
    private boolean reservedFlagZ;
    private String email;
    private boolean option1Enabled;
    private boolean option2Enabled;
    private int cycleMinutes;
    private FindMyPhoneStore preferenceStore = null;
    private SettingsFindMyPhoneActivity activity = null;
    private Context appContext = null;
    public final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    private RelativeLayout insertMailLayout;
    private RelativeLayout mailSettingLayout;
    private RelativeLayout cycleSettingLayout;

    public SettingsFindMyPhoneView(Context context) {
        super(context);
    }

    public SettingsFindMyPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps cycleMinutes at 30 or 60: 30 lights the first radio and 60 the second. Any other
     * value, such as the 0 set in attachActivity or a stored 45, is forced to 60 with the second
     * radio lit.
     */
    private void updateCycleRadios() {
        if (cycleMinutes == 60) {
            firstCycleRadio.setBackgroundResource(R.drawable.ico_radio);
            secondCycleRadio.setBackgroundResource(R.drawable.ico_radio_on);
            return;
        }

        if (cycleMinutes == 30) {
            firstCycleRadio.setBackgroundResource(R.drawable.ico_radio_on);
            secondCycleRadio.setBackgroundResource(R.drawable.ico_radio);
            return;
        }

        cycleMinutes = 60;
        firstCycleRadio.setBackgroundResource(R.drawable.ico_radio);
        secondCycleRadio.setBackgroundResource(R.drawable.ico_radio_on);
    }

    /**
     * Reads the typed email and shows dialog 25692 if it does not match, for example when the
     * field is empty. Without stored terms acceptance, it opens FMPTermsDialog for a result and
     * stops, and the activity calls register again when that returns 1000. Otherwise it passes the
     * email, the fixed value 3 and cycleMinutes to FindMyPhoneTask with code 100, as one list
     * inside a one-element array.
     */
    public final void register() {
        email = this.emailEdit.getText().toString();
        Matcher matcher = emailPattern.matcher(email);

        if (!matcher.matches()) {
            activity.showDialog(25692);
            return;
        }

        Context context = activity.getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences("vaccine_preferences", Context.MODE_PRIVATE);

        if (!pref.getBoolean("key_wheresmyphone_terms", false)) {
            Intent intent = new Intent(activity, FMPTermsDialog.class);
            activity.startActivityForResult(intent, 0);
            return;
        }

        ArrayList<String> arg = new ArrayList<String>();
        FindMyPhoneTask task = new FindMyPhoneTask(this.activity, this.appContext,
                this.activity, 100);

        arg.add(this.email);
        arg.add(String.valueOf(3));
        arg.add(String.valueOf(cycleMinutes));
        task.execute(new ArrayList[] { arg });
    }

    /**
     * Must run after onFinishInflate, since it uses the looked-up children. The cast throws
     * ClassCastException for any other Activity type.
     */
    public final void attachActivity(Activity activity) {
        this.activity = (SettingsFindMyPhoneActivity) activity;
        this.appContext = this.activity.getApplicationContext();
        this.preferenceStore = SettingsStoreProvider.getInstance().getFindMyPhoneStore(this.appContext);
        firstCycleRadio.setOnClickListener(this);
        secondCycleRadio.setOnClickListener(this);
        emailEdit.setOnClickListener(this);
        emailEdit.setOnEditorActionListener(this);
        startText.setOnClickListener(this);
        emailHelpLayout.setOnClickListener(this);
        cycleHelpLayout.setOnClickListener(this);
        defHelpLayout.setOnClickListener(this);
        onOffHelpLayout.setOnClickListener(this);
        defHelpArrow.setOnClickListener(this);
        onOffHelpArrow.setOnClickListener(this);
        mailSettingLayout.setOnClickListener(this);
        cycleSettingLayout.setOnClickListener(this);
        insertMailLayout.setOnClickListener(this);

        ArrayList<String> list = this.preferenceStore.getSettings();
        registered = this.preferenceStore.isRegistered();
        option1Enabled = false;
        option2Enabled = false;
        // Reset so an empty store leaves no stale values. The button text is only refreshed when
        // settings exist.
        cycleMinutes = 0;
        updateCycleRadios();

        // A non-empty settings list is read as email, option bits and cycle at indexes 0 to 2, so
        // it must hold at least three entries. parseInt throws NumberFormatException on
        // non-numeric text.
        if (!list.isEmpty()) {
            email = list.get(0);
            String options = list.get(1);
            String cycle = list.get(2);

            if (email != null) {
                emailEdit.setText(email);
            }

            if (options != null) {
                // Bit 0x1 sets option1Enabled and bit 0x2 sets option2Enabled, so a stored 3 sets
                // both and a stored 2 sets only the second.
                int intOptions = Integer.parseInt(options);
                if ((intOptions & 0x1) > 0)
                    option1Enabled = true;
                else
                    option1Enabled = false;
                
                if ((intOptions & 0x2) > 0)
                    option2Enabled = true;
                else
                    option2Enabled = false;
            }

            if (cycle != null) {
                // A stored cycle other than 30 or 60 is replaced by 60 in the updateCycleRadios
                // call below.
                cycleMinutes = Integer.parseInt(cycle);
            }

            if (email != null)
                emailEdit.setText(email);

            emailEdit.setSingleLine();

            // Once registered, the email field is disabled, and further down the start text
            // switches to the delete string. This matches onClick, which routes that tap to
            // submitUpdate.
            if (registered)
                emailEdit.setEnabled(false);
            else
                emailEdit.setEnabled(true);

            updateCycleRadios();

            if (registered)
                startText.setText(R.string.findmyphone_setting_delete);
            else
                startText.setText(R.string.findmyphone_setting_complete);
        }
    }

    /**
     * Sends the current field text, the fixed value 3 and cycleMinutes to FindMyPhoneTask with
     * code 200. It goes straight to the task, without the pattern and terms checks that register
     * applies.
     */
    public final void submitUpdate() {

        ArrayList<String> args = new ArrayList<String>();
        FindMyPhoneTask task = new FindMyPhoneTask(this.activity, this.appContext,
                this.activity, 200);

        email = emailEdit.getText().toString();
        args.add(email);
        args.add(String.valueOf(3));
        args.add(String.valueOf(cycleMinutes));
        task.execute(new ArrayList[] { args });
    }

    /**
     * Adds a fresh help view at index 0 when hidden and removes index 0 when shown, so the flag
     * must stay in step with the layout. The flag flips only after the view has changed.
     */
    public final void toggleDefHelp() {
        if (!defHelpShown) {
            LinearLayout l = (LinearLayout) View.inflate(appContext, R.layout.fmp_help_layout, null);
            TextView tv = (TextView) l.findViewById(R.id.fmp_help_text);
            tv.setText(R.string.fmp_setting_help_function_def);
            defHelpLayout.addView(l, 0);
            defHelpArrow.setBackgroundResource(R.drawable.arrow_up);
        }
        else {
            defHelpLayout.removeViewAt(0);
            defHelpArrow.setBackgroundResource(R.drawable.arrow_down);
        }
        defHelpShown = !defHelpShown;
    }

    /**
     * Works the same way as toggleDefHelp, for the on/off panel with its own flag and arrow.
     */
    public final void toggleOnOffHelp() {
        if (!onOffHelpShown) {
            LinearLayout l = (LinearLayout) View.inflate(appContext, R.layout.fmp_help_layout, null);
            TextView tv = (TextView) l.findViewById(R.id.fmp_help_text);
            tv.setText(R.string.fmp_setting_help_function_onoff);
            onOffHelpLayout.addView(l, 0);
            onOffHelpArrow.setBackgroundResource(R.drawable.arrow_up);
        }
        else {
            onOffHelpLayout.removeViewAt(0);
            onOffHelpArrow.setBackgroundResource(R.drawable.arrow_down);
        }
        onOffHelpShown = !onOffHelpShown;
    }

    public final boolean isRegistered() {
        return registered;
    }

    @Override
    public void onClick(View v) {

        // The default branch covers every wired view without its own case, such as the email field
        // and the setting layouts, and shows dialog 25694 only when registered.
        switch (v.getId()) {
            default:
                if (registered) {
                    activity.showDialog(25694);
                    return;
                }
                break;

            // Radio taps set 30 or 60 and redraw only before registration. After that the cycle is
            // fixed and dialog 25694 is shown.
            case R.id.findmyphone_cycle_first_radio:
                if (!registered) {
                    cycleMinutes = 30;
                    updateCycleRadios();
                }
                else {
                    activity.showDialog(25694);
                }
                break;

            case R.id.findmyphone_cycle_second_radio:
                if (!registered) {
                    cycleMinutes = 60;
                    updateCycleRadios();
                }
                else {
                    activity.showDialog(25694);
                }
                break;

            case R.id.findmyphone_start_text:
                if (!registered)
                    register();
                else
                    submitUpdate();

                break;

            case R.id.findmyphone_help_func_def_desc:
                toggleDefHelp();
                break;

            case R.id.findmyphone_help_func_onoff_desc:
                toggleOnOffHelp();
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done only drops focus. Returning false lets the default handling for the action still
        // run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            emailEdit.clearFocus();
        }
        return false;
    }


    @Override
    protected void onFinishInflate() {
        firstCycleRadio = (ImageView) findViewById(R.id.findmyphone_cycle_first_radio);
        secondCycleRadio = (ImageView) findViewById(R.id.findmyphone_cycle_second_radio);
        emailEdit = (EditText) findViewById(R.id.findmyphone_edit_mail);
        startText = (TextView) findViewById(R.id.findmyphone_start_text);
        emailHelpLayout = (LinearLayout) findViewById(R.id.findmyphone_email_help_layout);
        cycleHelpLayout = (LinearLayout) findViewById(R.id.findmyphone_cycle_help_layout);
        defHelpLayout = (LinearLayout) findViewById(R.id.findmyphone_help_def);
        onOffHelpLayout = (LinearLayout) findViewById(R.id.findmyphone_help_onoff);
        defHelpArrow = (ImageView) findViewById(R.id.findmyphone_help_func_def_desc);
        onOffHelpArrow = (ImageView) findViewById(R.id.findmyphone_help_func_onoff_desc);
        mailSettingLayout = (RelativeLayout) findViewById(R.id.findmyphone_setting_mail_relayout);
        cycleSettingLayout = (RelativeLayout) findViewById(R.id.findmyphone_setting_cycle_relayout);
        insertMailLayout = (RelativeLayout) findViewById(R.id.findmyphone_insert_mail);
        // Both help panels start collapsed, matching the toggle methods, which add a view before
        // any removal.
        defHelpShown = false;
        onOffHelpShown = false;
        reservedFlagY = false;
        reservedFlagZ = false;
        // 6 is EditorInfo.IME_ACTION_DONE, the action that onEditorAction watches for.
        emailEdit.setImeOptions(6); 
        super.onFinishInflate();
    }


}
