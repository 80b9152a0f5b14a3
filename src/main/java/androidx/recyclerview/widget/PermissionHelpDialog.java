package androidx.recyclerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.ui.permission.PermissionDialogState;

import jp.quatenex.lineantivirus.android.R;

/**
 * The permission help dialog of the app detail screen. state holds the dialog, the index it was
 * opened with and the listener its confirm button calls; the caller sets the listener and the
 * title before show() shows it.
 */
public final class PermissionHelpDialog {
    public final PermissionDialogState state;

    public PermissionHelpDialog(Context context, int index) {
        final PermissionDialogState state = new PermissionDialogState();
        state.dialogType = index;
        state.dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.permission_help_text)
                .setPositiveButton(R.string.vaccine_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (state.presenter != null) {
                            state.presenter.onClick(dialog, which);
                        }
                    }
                })
                .create();
        this.state = state;
    }

    public void show() {
        this.state.dialog.show();
    }
}
