/*
 * Watches a text field and switches a layout between an enabled blue look and a disabled grey
 * look, keeping its clickability in step with the trimmed length of the text.
 */
package app.wifi;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ButtonStateWatcher implements TextWatcher {
    public final LinearLayout button;
    public final TextView label;

    public ButtonStateWatcher(LinearLayout button, TextView label) {
        this.button = button;
        this.label = label;
    }

    @Override
    public final void beforeTextChanged(CharSequence text,
                                        int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence text,
                                    int start, int before, int count) {

        // Trimming first means "  abc " counts as 3 characters and stays disabled, while "abcd"
        // counts as 4 and enables.
        boolean clickable = text.toString().trim().length() >= 4;

        if (clickable) {
            button.setClickable(true);
            button.setBackgroundColor(Color.parseColor("#558ff9"));
            label.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // Disabling clickability, not only the colours, stops taps while the text is too
            // short.
            button.setClickable(false);
            button.setBackgroundColor(Color.parseColor("#d6dae0"));
            label.setTextColor(Color.parseColor("#adb4be"));
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
