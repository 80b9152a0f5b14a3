package jp.quatenex.android.commons.nstat;

import jp.quatenex.android.commons.lang.LogObject;

/**
 * The log of the events nstat records, under its own tag.
 */
final class NstatLogger extends LogObject {
    NstatLogger() {
        super("nStat");
    }
}
