/*
 * Feeds a ListView with file-list rows taken from the public items list, which callers fill
 * directly. getView inflates a row on first use, stores an SDeleteItemHolder as the view's tag and
 * reuses it on recycled views. It then styles the row from the item's numeric type: type 0 shows
 * only an arrow-up thumbnail, type 1 a folder row with no checkbox or size, and other types a file
 * row with a position-tagged checkbox. When clickListener is set, it goes to every non-type-0
 * row's checkbox.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import android.text.format.Formatter;

public final class SDeleteAdapter extends BaseAdapter {
    /**
     * Taken from the ListView; it supplies the inflater service and the context for size
     * formatting.
     */
    public final Context context;
    /**
     * Used only to read the file-size format string.
     */
    public Activity activity = null;
    /**
     * While this is null, getView neither attaches a listener nor sets the checkbox's checked
     * state.
     */
    public View.OnClickListener clickListener = null;
    /**
     * Backing list read directly by getCount, getItem and getView; changes need
     * notifyDataSetChanged before the list redraws.
     */
    public final ArrayList<SDeleteItem> items = new ArrayList<>();

    public SDeleteAdapter(final FragmentActivity fragmentActivity, final ListView listView) {
        super();
        this.context = listView.getContext();
        this.activity = fragmentActivity;
    }

    /**
     * Unlike getView, this does no bounds check, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public final SDeleteItem getItem(int position) {
        return this.items.get(position);
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * The id is the position itself, so an item's id changes when the list is reordered.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            if (layoutInflater == null) {
                return view;
            }

            view = layoutInflater.inflate(R.layout.lv_sdelete_list_item, null);
            SDeleteItemHolder mViewHolder = new SDeleteItemHolder();
            mViewHolder.thumbnail = (ImageView) view.findViewById(R.id.thumnail_view);
            mViewHolder.title = (TextView) view.findViewById(R.id.app_title);
            mViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            mViewHolder.size = (TextView) view.findViewById(R.id.app_size);
            // The holder is stored as the tag so that recycled views reach their child views
            // through getTag below.
            view.setTag(mViewHolder);
        }

        SDeleteItemHolder holder = (SDeleteItemHolder) view.getTag();
        SDeleteItem item;
        // A position at or past the end of the list returns the view without binding it.
        if (this.items.size() > position) {
            item = this.items.get(position);
        } else {
            return view;
        }
        if (item != null) {
            // Type 0 hides the checkbox, title and size and shows only the thumbnail.
            if (item.type == 0) {
                holder.checkBox.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                holder.thumbnail.setBackgroundResource(R.drawable.lv_arrow_up);
                holder.size.setVisibility(View.GONE);
            } else {
                if (item.type != 1) {
                    // The position goes into the checkbox tag so that the shared listener can read
                    // which row was tapped from the clicked view.
                    holder.checkBox.setTag(position);
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
                // Setting both checked and unchecked makes a recycled checkbox match this item,
                // not the row it showed before.
                if (this.clickListener != null) {
                    holder.checkBox.setOnClickListener(this.clickListener);
                    if (item.checked) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }

                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(item.name);
                if (item.type == 1) {
                    holder.size.setVisibility(View.GONE);
                } else {
                    holder.size.setVisibility(View.VISIBLE);
                }
                // Byte count; it is formatted only when the check below passes.
                long val = item.size;


                // Position 0 and sizes of zero or less show no text. For example, 2048 at position
                // 3 goes through Formatter.formatFileSize into the filesize string.
                if (position != 0 && val > 0) {
                    String format = this.activity.getResources().getString(R.string.secure_delete_detail_filesize);
                    holder.size.setText(String.format(format, Formatter.formatFileSize(this.context, val)));
                } else {
                    holder.size.setText("");
                }

                // Cast to int for the switch: types 1 and 3 to 6 get their own icons, and 2, 7 or
                // any other value get the plain file icon. Case 7 is empty and falls into default.
                switch ((int) item.type) {
                    case 1:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_folder);
                        break;
                    case 3:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_zip);
                        break;
                    case 4:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_photo);
                        break;
                    case 5:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_music);
                        break;
                    case 6:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_movie);
                        break;
                    case 7:
                        ;
                    default:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_file);
                        break;
                }
            }
        }
        return view;
    }
}
