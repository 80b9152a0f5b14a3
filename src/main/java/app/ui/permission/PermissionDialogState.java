/*
 * Plain holder for a dialog's type, its start and end times and related objects, all as public
 * mutable fields.
 */
package app.ui.permission;

import android.app.AlertDialog;

import app.background.TaskRunnable;
import app.scan.ItemClickListener;

public final class PermissionDialogState
{
    public int dialogType;
    public long startTime;
    public long endTime;
    public TaskRunnable viewHolder;
    public AlertDialog dialog;
    public ItemClickListener presenter;
}
