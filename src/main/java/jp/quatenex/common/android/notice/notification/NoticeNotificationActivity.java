/*
 * A thin activity that passes each lifecycle step and key press to a NotificationController built
 * in onCreate.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class NoticeNotificationActivity extends Activity {
    private NotificationController notificationController = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created only here, so destroy, pause, resume and key handling all
        // assume onCreate has already run.
        notificationController = new NotificationController(this);
        notificationController.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notificationController.destroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The controller sees each key first, and a true result consumes it so the activity's
        // default key handling does not run.
        if (notificationController.handleKeyDown(keyCode)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notificationController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        notificationController.resume();
    }

}
