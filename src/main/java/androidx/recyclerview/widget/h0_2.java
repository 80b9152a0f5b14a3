package androidx.recyclerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.ui.permission.PermissionDialogState;

import jp.quatenex.lineantivirus.android.R;

/**
 * The permission help dialog of the app detail screen. b holds its state: the dialog, the index
 * it was opened with and the listener its confirm button calls; the caller sets the listener and
 * the title before q() shows it.
 */
public final class h0_2 {
    public final PermissionDialogState b;

    public h0_2(Context context, int index) {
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
        this.b = state;
    }

    public void q() {
        this.b.dialog.show();
    }
}
