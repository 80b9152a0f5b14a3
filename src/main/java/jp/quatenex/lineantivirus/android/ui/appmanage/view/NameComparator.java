/*
 * Sorts app entries alphabetically by their path field, which holds the shown title.
 */
package jp.quatenex.lineantivirus.android.ui.appmanage.view;

import java.util.Comparator;

import app.model.LogSpan;

/**
 * By app title, ignoring case.
 */
final class NameComparator implements Comparator<LogSpan> {
    @Override
    public int compare(LogSpan a, LogSpan b) {
        // Case is ignored, so "apple" comes before "Banana".
        return String.valueOf(a.path).compareToIgnoreCase(String.valueOf(b.path));
    }
}
