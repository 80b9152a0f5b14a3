/*
 * On each broadcast reads the state with ICol.readState and calls ICol.handleState when actionType
 * is 1 and the state isn't 1, or actionType is 2 and the state is neither 0 nor 1; other types do
 * nothing and any exception is swallowed.
 */
package app.vaccine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.vaccine.msec.imgr.ICol;

public final class ScanActionReceiver extends BroadcastReceiver {

	public final ICol col;
	public final int actionType;

	public ScanActionReceiver(ICol col, int i) {
		super();
		this.col = col;
		this.actionType = i;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			int state = ICol.readState(this.col, context);
			if (1 == this.actionType && state != 1) {
				ICol.handleState(this.col);
				return;
			}
			if (2 == this.actionType && state != 1 && state != 0) {
				ICol.handleState(this.col);
			}
		} catch (Exception e) {
		}
	}
}
