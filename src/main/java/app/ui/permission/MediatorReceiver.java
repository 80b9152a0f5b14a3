package app.ui.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

public final class MediatorReceiver extends BroadcastReceiver
{
    public final int eventType;
    public final AbstractAppViewMediator mediator;

    public MediatorReceiver(AbstractAppViewMediator mediator, int eventType)
    {
        this.eventType = eventType;
        this.mediator = mediator;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every eventType other than 0 and 2 reaches onStorageChanged (1: media mounted or
        // unmounted), so a new type needs its own case to avoid that branch.
        switch (eventType)
        {
            case 0:
                mediator.onEventReceived(intent);
                break;

            case 2:
                // No action for a configuration change.
                break;

            default:
                mediator.onStorageChanged();
                break;
        }
    }
}
