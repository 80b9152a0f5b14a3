/*
 * Handles a tap on one scanned Wi-Fi row, using the SSID and security label captured when
 * WifiScanAdapter bound the row. It reaches the WifiFragment through the adapter's controller and
 * ignores the tap while the controller is null. OPEN connects at once with a null password. WEP
 * and WPA open a password dialog kept on the fragment. Any other label, including EAP or an empty
 * string, goes to Intenter.goAndroidWiFiSetting.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wifi.ButtonStateWatcher;
import app.wifi.ListenerHolder;
import app.wifi.WifiClickListener;
import app.wifi.WifiFragment;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import widget.PasswordVisibilityListener;

/**
 * 리스트의 와이파이 아이템 클릭 시 보안 방식에 따라
 * 바로 접속하거나, 비밀번호 입력 다이얼로그를 띄우거나, 와이파이 설정 화면으로 이동함
 */

public final class WifiItemClickListener implements View.OnClickListener {
    /**
     * The controller is read from the adapter at click time, so a controller assigned after
     * binding still takes effect.
     */
    public final WifiScanAdapter adapter;
    public final String ssid;
    public final String security;

    public WifiItemClickListener(WifiScanAdapter adapter, String ssid, String security) {
        this.adapter = adapter;
        this.ssid = ssid;
        this.security = security;
    }

    @Override
    public void onClick(View v) {
        WifiFragment wifiFragment;


        ListenerHolder controller = this.adapter.controller;
        if (controller != null) {
            wifiFragment = controller.listener;

            //OPEN 타입인 와이파이는 바로 접속 시도
            if (this.security.equals("OPEN")) {
                wifiFragment.connectToNetwork(this.ssid, this.security, null);
            } else if (this.security.equals("WEP") || this.security.equals("WPA")) {
                // A dialog that is already showing blocks a second one, so repeated taps do not
                // stack dialogs.
                if (wifiFragment.permissionDialog == null || !wifiFragment.permissionDialog.isShowing()) {
                    // getActivity returns null while the fragment is detached, and the tap is then
                    // ignored.
                    if (wifiFragment.getActivity() != null) {
                        wifiFragment.permissionDialog = new Dialog(wifiFragment.getActivity());
                        wifiFragment.permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        wifiFragment.permissionDialog.setContentView(R.layout.lv_dialog_wifi_login);
                        // Touching outside does not dismiss the dialog; only its buttons end it.
                        wifiFragment.permissionDialog.setCanceledOnTouchOutside(false);
                        wifiFragment.permissionDialog.show();

                        TextView title = wifiFragment.permissionDialog.findViewById(R.id.wifi_dialog_title);
                        TextView content = wifiFragment.permissionDialog.findViewById(R.id.wifi_dialog_contents);
                        TextView ok = wifiFragment.permissionDialog.findViewById(R.id.wifi_dialog_right_text);
                        EditText editText = wifiFragment.permissionDialog.findViewById(R.id.wifi_password_editText);
                        ImageView imageView = wifiFragment.permissionDialog.findViewById(R.id.wifi_password);
                        LinearLayout yesBtn = wifiFragment.permissionDialog.findViewById(R.id.wifi_dialog_left_layout);
                        LinearLayout noBtn = wifiFragment.permissionDialog.findViewById(R.id.wifi_dialog_right_layout);
                        title.setText(ssid);
                        content.setText(R.string.lv_wifi_password_enter);
                        ok.setText(R.string.lv_wifi_connect);
                        // The watcher gets the right-hand layout and its label, the ones it
                        // enables and restyles.
                        editText.addTextChangedListener(new ButtonStateWatcher(noBtn, ok));
                        imageView.setOnClickListener(new PasswordVisibilityListener(editText, imageView));
                        yesBtn.setOnClickListener(new WifiClickListener(wifiFragment, 0));
                        // noBtn is the right-hand layout, whose text was set to the connect
                        // string; it submits the typed password with ssid and security.
                        noBtn.setOnClickListener(new androidx.appcompat.app.WifiPasswordConnectListener(wifiFragment, ssid, security, editText));
                        // Off until ButtonStateWatcher sees 4 or more characters.
                        noBtn.setClickable(false);
                    }
                }
            } else {
                Intenter.goAndroidWiFiSetting();
            }
        }
    }
}
