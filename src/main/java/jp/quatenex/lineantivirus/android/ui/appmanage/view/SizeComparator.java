/*
 * Sorts app entries by LogSpan.endMillis, smallest first.
 */
package jp.quatenex.lineantivirus.android.ui.appmanage.view;

import java.util.Comparator;

import app.model.LogSpan;

/**
 * Smallest size (endMillis) first.
 */
final class SizeComparator implements Comparator<LogSpan> {
    @Override
    public int compare(LogSpan a, LogSpan b) {
        // Sizes 500 and 2000 give a negative result, so 500 is listed first.
        return Long.compare(a.endMillis, b.endMillis);
    }
}
