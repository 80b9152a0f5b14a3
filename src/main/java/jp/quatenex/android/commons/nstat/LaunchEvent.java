package jp.quatenex.android.commons.nstat;

/**
 * The start event (bas|launch) of the older EventCollector.launch() API.
 */
public abstract class LaunchEvent extends Event {
    protected LaunchEvent(String pageType) {
        super(pageType, "bas", "launch");
    }
}
