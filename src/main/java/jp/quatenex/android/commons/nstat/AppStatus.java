package jp.quatenex.android.commons.nstat;

/**
 * What NstatDB found for the app at start: first run, a new version, or the same version as before.
 */
final class AppStatus {
    static final int NEW = 0;
    static final int UPDATED = 1;
    static final int UNCHANGED = 2;

    private AppStatus() {
    }
}
