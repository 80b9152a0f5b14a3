/*
 * Holds a RecyclerView row's title, button and container views; the constructor leaves all three
 * null for the caller to assign.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageButton button;
    public View container;

    public ActionViewHolder(View view) {
        super(view);
    }
}
