package jp.quatenex.android.commons.nstat;

/**
 * The first-run event (bas|initialize) of the older EventCollector.initialize() API.
 */
public abstract class InitializeEvent extends Event {
    protected InitializeEvent(String pageType) {
        super(pageType, "bas", "initialize");
    }
}
