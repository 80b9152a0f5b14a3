package widget;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Eye icon beside a password field: each tap shows or hides the typed text. The icon is selected
 * while the text is shown.
 */
public final class PasswordVisibilityListener implements View.OnClickListener {
    public final EditText editText;
    public final ImageView icon;

    public PasswordVisibilityListener(EditText editText, ImageView icon) {
        this.editText = editText;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        boolean show = !icon.isSelected();
        icon.setSelected(show);
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
