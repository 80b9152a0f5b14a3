package callback;

import android.os.Handler;

/**
 * Handler given to EngineCtl.IPUengineUpdateStart. The engine answers with one Message whose what
 * is the instant pattern download result; subclasses that need it override handleMessage.
 */
public class ActivityCallback extends Handler {
}
