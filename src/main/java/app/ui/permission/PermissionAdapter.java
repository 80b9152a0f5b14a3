/*
 * Binds permission items to list rows by filling a title and a description text view in each row.
 * A row is either reused from the recycled view or inflated from the layout id given to the
 * constructor, and the data for each position is read from the items field.
 */
package app.ui.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.PermissionItem;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.lineantivirus.android.R;

public final class PermissionAdapter extends ArrayAdapter<PermissionItem>
{
    public ArrayList<PermissionItem> items;
    public int layoutResId;

    public PermissionAdapter(Context context, int layoutResourceId, List<PermissionItem> list)
    {
        super(context, layoutResourceId, list);
        this.layoutResId = layoutResourceId;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        View v = view;

        // A recycled row is reused as it is; only a missing row is inflated, with no parent
        // attached.
        if(view == null) {
            LayoutInflater vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(vi == null) {
                return v;
            }

            v = vi.inflate(this.layoutResId, null);
        }

        // The item is taken from the items field, not from the list handed to the superclass, so
        // that field must hold the row data before the list draws.
        PermissionItem file = items.get(position);

        if(file != null)
        {
            TextView permissionTitleTextView = (TextView)v
                    .findViewById(R.id.permission_title);

            TextView permissionDescriptionTextView = (TextView)v
                    .findViewById(R.id.permission_description);

            if(permissionTitleTextView != null)
            {
                permissionTitleTextView.setVisibility(View.VISIBLE);
                permissionTitleTextView.setText(file.title);
                // Selection lets a text view that is set to marquee ellipsizing scroll its text.
                permissionTitleTextView.setSelected(true);
            }

            if(permissionDescriptionTextView != null)
            {
                permissionDescriptionTextView.setVisibility(View.VISIBLE);
                permissionDescriptionTextView.setText(file.description);
                permissionDescriptionTextView.setSelected(true);
            }
        }
        return v;
    }

}
