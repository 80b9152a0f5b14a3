package notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Holds the system notification service for one context.
 */
public class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
