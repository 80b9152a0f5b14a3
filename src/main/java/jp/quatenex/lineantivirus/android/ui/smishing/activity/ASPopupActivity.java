/*
 * Activity that shows a smishing warning message in a popup layout over a transparent window and
 * offers buttons to forward it through installed apps. onCreate sets the layout and reads the
 * version name. Each onResume registers the broadcast receivers and rebuilds the popup from the
 * current intent's string-list extra, and onNewIntent replaces that intent and rebuilds at once.
 * showSmishingPopup fills in the message, removes targets whose package is missing, and styles and
 * wires the rest through createClickListener. A back press, on the activity or on a shown dialog,
 * finishes it.
 */
package jp.quatenex.lineantivirus.android.ui.smishing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import f6.DialogFactory;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

public class ASPopupActivity
	extends AbstractAppViewMediator
	implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener
{
    private static final Logger logger = new Logger(
        ASPopupActivity.class.getSimpleName());

    


    /**
     * intent filter
     */
    IntentFilter intentFilter;
    /**
     * version name
     */
    String versionName;


    
    /**
     * dialog factory
     */
    private DialogFactory dialogFactory = null;

    /**
     * Type 0 gets a ShareClickListener and type 1 a CallClickListener, each built with the text;
     * any other type yields null, and setOnClickListener(null) leaves that button with no click
     * handler.
     */
    private View.OnClickListener createClickListener(SmishingTarget target, String msg) {
        View.OnClickListener listener = null;
        switch (target.getType()) {
            case 0:
            {
                listener = new ShareClickListener(this, msg);
            } break;
            case 1:
            {
                listener = new CallClickListener(this, msg);
            } break;
        }
        return listener;
    }
    
    private void showSmishingPopup(ArrayList<String> receivedData) {
    	ImageButton closePopup = (ImageButton)findViewById(R.id.closeSmishingPopup);
    	
    	closePopup.setOnClickListener(new CloseClickListener(this));
    	
        TextView messageTextView = (TextView) findViewById(R.id.dia_smishing_msg);
        // The third element of the extra list is the message shown; a list with fewer than three
        // entries makes get throw.
        messageTextView.setText(receivedData.get(2));
        
        PackageManager manager = this.getApplicationContext().getPackageManager();
        if (manager != null) {
            final String prefix = getResources().getString(R.string.prefix_anti_smishing);
            final String delimeter = getResources().getString(R.string.delimeter_anti_smishing);
            final String postfix = getResources().getString(R.string.postfix_anti_smishing);
            // The share text wraps the shown message in the resource prefix and postfix, joined by
            // the delimiter on both sides: prefix, delimiter, message, delimiter, postfix.
            StringBuilder builder = new StringBuilder();
            builder.append(prefix).append(delimeter)
                .append(messageTextView.getText().toString())
                .append(delimeter).append(postfix);

            // targets whose package is installed
            List<SmishingTarget> installedList = new ArrayList<SmishingTarget>();
            for (int i = 0; i < SmishingTarget.getCount(); i++) {
                SmishingTarget target = SmishingTarget.getTarget(i);

                if (target != null) {
                    try {
                        // A successful lookup means the package is installed;
                        // NameNotFoundException means it is absent, and that target's frame is
                        // then taken out of the send_friends row.
                        manager.getPackageInfo(target.getPackageName(), PackageManager.GET_META_DATA);
                        installedList.add(target);
                    } catch (NameNotFoundException e) {
                        FrameLayout layout = (FrameLayout) findViewById(target.getLayoutId());
                        LinearLayout parent = (LinearLayout) findViewById(R.id.send_friends);
                        parent.removeView(layout);
                    }
                }
            }
            
            // A single installed target keeps its layout background and only gets a listener.
            if (1 == installedList.size()) {
                SmishingTarget target = installedList.get(0);

                Button centerLineButton = (Button) findViewById(target.getButtonId());
                centerLineButton.setOnClickListener(createClickListener(target, builder.toString()));
            } else if (1 < installedList.size()) {
                for (int i = 0; i < installedList.size(); i++) {
                    SmishingTarget target = installedList.get(i);

                    Button button = (Button) findViewById(target.getButtonId());

                    // Backgrounds follow position: three installed targets get alert_bg03,
                    // alert_bg04 and alert_bg05 in order, while two get alert_bg03 and alert_bg05.
                    if (i == 0) {
                        button.setBackgroundResource(R.drawable.alert_bg03);
                    } else if (installedList.size() == i + 1) {
                        button.setBackgroundResource(R.drawable.alert_bg05);
                    } else {
                        button.setBackgroundResource(R.drawable.alert_bg04);
                    }

                    button.setOnClickListener(createClickListener(target, builder.toString()));
                }
            } else {
                // With no installed target, the whole send_friends row is emptied.
                LinearLayout parent = (LinearLayout) findViewById(R.id.send_friends);
                parent.removeAllViews();
            }
        }
    }

	@Override
	public final void initViews()
	{
	    // nop
	}

	@Override
	public final void onNewIntent(Intent intent)
	{
		// Kept as the activity's intent, which the next onResume rebuilds the popup from.
		setIntent(intent);
		// Reads the same extra key as onResume, so both paths build the popup from the same data.
		ArrayList<String> smsdata = intent.getStringArrayListExtra(" ACTION_DETAIL");
		showSmishingPopup(smsdata);
	}

	@Override
	public final void initController()
	{
	    // nop
	}

	@Override
	public final void onStorageChanged()
	{
	    // nop
	}
	
	@Override
	public final void onEventReceived(Intent intent)
	{
	    // nop
	}
	
	protected final void onReleaseResources()
	{
	    // nop
	}
	
	

	/**
	 * back key override
	 */
	@Override
	public void onBackPressed()
	{
		Logger.trace();
		finish();
		super.onBackPressed();
	}

	/**
	 * dialog cancel
	 */
	@Override
	public void onCancel(DialogInterface di)
	{
		new StringBuilder("ASPopupActivity").append(di);
		Logger.debug();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A transparent window background lets only the dialog_smishing layout cover the screen
		// beneath.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setContentView(R.layout.dialog_smishing);
		Logger.trace();
		
		intentFilter = new IntentFilter();
		intentFilter.addAction("jp.quatenex.lineantivirus.android.action.noti_click");
		
		try
		{
            versionName = getPackageManager().getPackageInfo(getPackageName(),
                                                             PackageManager.GET_META_DATA).versionName;
		}
		catch (NameNotFoundException e1)
		{
			// If the app's own package info cannot be read, the version falls back to 1.0.0.
			versionName = "1.0.0";
		}
		
	}


	@Override
	protected Dialog onCreateDialog(int what)
	{
		return dialogFactory.createDialog(what);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(eventReceiver);
		unregisterReceiver(mediaMountedReceiver);
		super.onDestroy();
	}

	/**
	 * key event for back key
	 */
	@Override
	public boolean onKey(DialogInterface di, int keyCode, KeyEvent event)
	{
		// Only key-down events act, so a single press triggers the dismiss and finish once, not
		// again on key-up.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
            case KeyEvent.KEYCODE_BACK:
                if (di != null)
                {
                    di.dismiss();
                }
                finish();
                
                break;
			}
		}

		// Returning false leaves the key unconsumed, so the dialog's default key handling still
		// runs.
		return false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Logger.trace();
	}


	@Override
	public void onResume()
	{
		Logger.trace();
	
		
		// From API 34 a receiver of the app's own broadcast must say it is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(eventReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(eventReceiver, eventFilter);
		}
		registerReceiver(mediaMountedReceiver, mediaFilter);
		
		// The popup is rebuilt from the intent on every resume, including after onNewIntent has
		// replaced that intent.
		showSmishingPopup(this.getIntent().getStringArrayListExtra(" ACTION_DETAIL"));
		
		super.onResume();
	}


	@Override
	protected void onStart()
	{
		super.onStart();
		Logger.trace();
	}

}
