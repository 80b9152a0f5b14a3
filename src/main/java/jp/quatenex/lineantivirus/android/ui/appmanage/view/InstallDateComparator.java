/*
 * Sorts app entries by LogSpan.startMillis, largest value first.
 */
package jp.quatenex.lineantivirus.android.ui.appmanage.view;

import java.util.Comparator;

import app.model.LogSpan;

/**
 * Newest install (or update) time first.
 */
final class InstallDateComparator implements Comparator<LogSpan> {
    @Override
    public int compare(LogSpan a, LogSpan b) {
        // The swapped arguments reverse the order: 200 sorts before 100.
        return Long.compare(b.startMillis, a.startMillis);
    }
}
