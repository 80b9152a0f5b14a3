/*
 * Shows the antismishing terms in a title-less, transparent-backed dialog activity and reports the
 * user's choice to the caller through the activity result. Confirming stores the acceptance flag
 * and sets result 1000. On API 23 and later it then asks for RECEIVE_SMS before finishing, and a
 * denied request turns the result into RESULT_CANCELED. Cancelling finishes at once with
 * RESULT_CANCELED.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import jp.quatenex.lineantivirus.android.R;

public class AntismishingTermsDialog extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    EditText termsText;
    Button confirmButton;
    Button cancelButton;

    @Override
    public void onClick(View v) {
        // Only the confirm and cancel buttons get this listener, so every other click arriving
        // here takes the cancel path.
        if (v == confirmButton) {
            Context ctx = getApplicationContext();
            SharedPreferences prefs = ctx.getSharedPreferences("vaccine_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("key_antismishing_terms", true);
            // commit() writes synchronously, so the flag is stored before the result is set and
            // the activity can finish.
            editor.commit();

            setResult(1000);

            // Runtime permissions exist only from API 23; below that the install-time grant
            // applies, so the dialog closes right away.
            if (Build.VERSION.SDK_INT >= 23) {
                // SMS 수신 권한 요청
                if (ctx.checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                    // The activity stays open here; onRequestPermissionsResult finishes it once
                    // the user answers, matching on request code 1.
                    ActivityCompat.requestPermissions(AntismishingTermsDialog.this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent ARGB, so only the layout's own content is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.terms_other_dialog);
        termsText = (EditText) findViewById(R.id.terms_text_dialog);
        confirmButton = (Button) findViewById(R.id.terms_confirm_btn_dialog);
        cancelButton = (Button) findViewById(R.id.terms_cancle_btn_dialog);

        termsText.setText(R.string.antismishing_term);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults from an interrupted request keeps result 1000; only an
                // explicit denial downgrades it.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    setResult(RESULT_CANCELED);
                }
                break;
        }
        // Runs for every request code, so the dialog always closes after a permission answer.
        finish();
    }
}
