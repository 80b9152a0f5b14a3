/*
 * Plain holder for the four row views that SDeleteAdapter keeps in each row's tag.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class SDeleteItemHolder {
    public ImageView thumbnail;
    public TextView title;
    public TextView size;
    public CheckBox checkBox;
}
