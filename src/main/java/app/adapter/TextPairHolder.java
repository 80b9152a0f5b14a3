/*
 * Holds two text views for one row: a label and its value.
 */
package app.adapter;

import android.widget.TextView;

public final class TextPairHolder
{
    /** text  */
    public TextView labelView;
    /** text  */
    public TextView valueView;
}
