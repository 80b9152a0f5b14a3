/*
 * Handler that reads a string list from each message's bundle and passes it, together with the
 * context, to an Rtnf instance. Only lists whose first entry is "8" or "1" are passed on. When the
 * list has at least two entries and its last entry is not null, that last entry is first appended
 * to the second one. Every message then reaches the base handleMessage.
 */
package app.relay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;

import java.util.ArrayList;

public final class EventRelayHandler extends Handler {

    public final Context context;

    public final Rtnf rtnf = new Rtnf();

    public EventRelayHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // The key starts with a space; a bundle without this exact key gives null, and then
        // nothing is passed on.
        ArrayList<String> action_detail = data.getStringArrayList(" ACTION_DETAIL");
        if (action_detail != null) {
            if (action_detail.size() > 0) {
                // Events of type "8" and "1" get their last entry appended to the second one before relaying
                if (((String) action_detail.get(0)).compareTo("8") == 0) {
                    // With at least two entries the list itself is modified: [8, a, b]
                    // becomes [8, ab, b], and [8, a] becomes [8, aa].
                    if (action_detail.size() > 1 && action_detail.get(action_detail.size() - 1) != null) {
                        action_detail.set(1, ((String) action_detail.get(1)) + ((String) action_detail.get(action_detail.size() - 1)));
                    }
                    // The list is passed on whether or not the merge happened, so a bare [8] goes
                    // out unchanged.
                    rtnf.sendBroadCastRTEvent(context, action_detail);
                }
                // This check sees the same first entry, because the merge rewrites only index 1,
                // so each message is passed on at most once.
                if (((String) action_detail.get(0)).compareTo("1") == 0) {
                    // A null entry at index 1 is concatenated as the text "null", so [1, null, b]
                    // becomes [1, nullb, b].
                    if (action_detail.size() > 1 && action_detail.get(action_detail.size() - 1) != null) {
                        action_detail.set(1, ((String) action_detail.get(1)) + ((String) action_detail.get(action_detail.size() - 1)));
                        rtnf.sendBroadCastRTEvent(context, action_detail);
                    } else {
                        // Reached for [1] alone or when the last entry is null; the list is passed
                        // on as received.
                        rtnf.sendBroadCastRTEvent(context, action_detail);
                    }
                }
            }
        }
        // Runs for every message, including those with no list or with an unmatched first entry.
        super.handleMessage(msg);
    }
}
