package androidx.appcompat.app;

import android.view.View;
import android.widget.EditText;

import app.wifi.WifiFragment;

/**
 * Connect button of the Wi-Fi password dialog: closes the dialog and joins the network with the
 * password typed.
 */
public final class WifiPasswordConnectListener implements View.OnClickListener {
    public final WifiFragment fragment;
    public final String ssid;
    public final String security;
    public final EditText passwordText;

    public WifiPasswordConnectListener(WifiFragment fragment, String ssid, String security, EditText passwordText) {
        this.fragment = fragment;
        this.ssid = ssid;
        this.security = security;
        this.passwordText = passwordText;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionDialog.dismiss();
        fragment.connectToNetwork(ssid, security, passwordText.getText().toString());
    }
}
