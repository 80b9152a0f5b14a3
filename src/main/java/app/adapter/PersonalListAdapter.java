/*
 * Supplies rows for a list where each LevelRecord becomes one row with a category icon and title,
 * a level count and an optional second count with its own icon. getView inflates a row only when
 * no recycled view is given, stores a PersonalItemHolder as the view tag, then binds the record at
 * the position through bindCategory and the count setters. The count colors and text padding of
 * the first inflated row are kept in instance fields so that any later row, recycled or not, can
 * be put back to them. The static hasDoubtItems flag is rewritten by every getView call, so after
 * binding it tells only whether the last bound row had a non-zero second count.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.LevelRecord;
import app.util.DisplayUtil;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;

public final class PersonalListAdapter extends BaseAdapter {
    /**
     * Shared by all instances; cleared at the start of each getView and set when that row's
     * mainTypeTwoCount is above zero, and it also chooses the padding applied later in the same
     * call.
     */
    public static boolean hasDoubtItems;

    /**
     * Rows in display order; getCount and getView read it directly, so it must be set before the
     * list asks for rows.
     */
    public ArrayList<LevelRecord> items;

    /**
     * Context used to inflate rows and to read string resources in both getView and bindCategory.
     */
    public Context main;

    /**
     * Text colors of the count view as inflated from the layout, captured once and used to undo
     * the red color when a recycled row shows a level of zero or less.
     */
    private ColorStateList defaultCountColors;

    /**
     * Left, top, right and bottom padding of the text layout from the first inflated row, in that
     * order.
     */
    private int[] defaultTextPadding;

    /**
     * Personal画面のリスト用ViewHolderを生成する。
     *
     * @param	view	View
     * @return PersonalItemHolder
     */
    public static PersonalItemHolder createHolder(View view) {
        PersonalItemHolder holder = new PersonalItemHolder();
        holder.icon = ((ImageView)view.findViewById(R.id.personal_type_image));
        holder.title = ((TextView)view.findViewById(R.id.personal_access_title));
        holder.count = ((TextView)view.findViewById(R.id.personal_access_count));
        holder.doubtIcon = ((ImageView)view.findViewById(R.id.result_doubt));
        TextView danagerCountText = (TextView)view.findViewById(R.id.danager_count);
        holder.doubtCount = ((TextView)view.findViewById(R.id.doubt_count));
        return holder;
    }

    /**
     * Picks the icon background and title by comparing the label without case against six fixed
     * names, and the title gets a trailing space. A label matching none leaves both views as they
     * were, so a recycled row keeps its old icon and title; a null label throws
     * NullPointerException.
     */
    public final void bindCategory(PersonalItemHolder holder, String label) {
        Context context = this.main;
        if (label.equalsIgnoreCase("ads")) {
            if ((holder.icon != null))	holder.icon.setBackgroundResource(R.drawable.lv_ico_warning_01);
            if (holder.title != null)	holder.title.setText(context.getResources().getString(R.string.adnetwork_category_ads) + " ");
        } else if (label.equalsIgnoreCase("Push")) {
            if ((holder.icon != null))	holder.icon.setBackgroundResource(R.drawable.lv_ico_warning_02);
            if (holder.title != null)	holder.title.setText(context.getResources().getString(R.string.adnetwork_category_push) + " ");
        } else if (label.equalsIgnoreCase("Icon")) {
            if ((holder.icon != null))	holder.icon.setBackgroundResource(R.drawable.lv_ico_warning_03);
            if (holder.title != null)	holder.title.setText(context.getResources().getString(R.string.adnetwork_category_icon) + " ");
        } else if (label.equalsIgnoreCase("Bookmark")) {
            if ((holder.icon != null))	holder.icon.setBackgroundResource(R.drawable.lv_ico_warning_04);
            if (holder.title != null)	holder.title.setText(context.getResources().getString(R.string.adnetwork_category_bookmark) + " ");
        } else if (label.equalsIgnoreCase("Homepage")) {
            if ((holder.icon != null))	holder.icon.setBackgroundResource(R.drawable.lv_ico_warning_05);
            if (holder.title != null)	holder.title.setText(context.getResources().getString(R.string.adnetwork_category_homepage) + " ");
        } else if (label.equalsIgnoreCase("Dialer")) {
            if ((holder.icon != null))	holder.icon.setBackgroundResource(R.drawable.lv_ico_warning_06);
            if (holder.title != null)	holder.title.setText(context.getResources().getString(R.string.adnetwork_category_dialer) + " ");
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return (LevelRecord)items.get(index);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in items, not the
        // record.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // Reset before each row so the flag describes only the row being bound.
            hasDoubtItems = false;

            View view = null;
            try {
                Context context = this.main;
                PersonalItemHolder	holder;
                if (convertView == null) {
                    LayoutInflater	inflater = (LayoutInflater)context.getSystemService("layout_inflater");
                    // With no inflater service the method returns null, so the list gets no view
                    // for this row.
                    if (inflater == null){
                        return view;
                    }

                    view = inflater.inflate(R.layout.lv_pi_main_list_item, null);
                    holder = PersonalListAdapter.createHolder(view);
                    view.setTag(holder);
                    // Taken only from a freshly inflated row, before any binding changes the
                    // color, so it holds the layout's own colors.
                    if (defaultCountColors == null && holder.count != null) {
                        defaultCountColors = holder.count.getTextColors();
                    }
                    LinearLayout textLayout = view.findViewById(R.id.personal_type_text_layout);
                    if (defaultTextPadding == null && textLayout != null) {
                        defaultTextPadding = new int[] { textLayout.getPaddingLeft(), textLayout.getPaddingTop(), textLayout.getPaddingRight(), textLayout.getPaddingBottom() };
                    }
                } else {
                    view = convertView;
                    holder = (PersonalItemHolder)view.getTag();
                }

                // A position past the end of items returns the view unbound; a recycled view then
                // still shows the row it last held.
                if (items.size() <= position) {
                    return view;
                }
                LevelRecord rec = items.get(position);
                if (rec != null) {
                    bindCategory(holder, rec.label);

                    PersonalItemHolder viewHolder = holder;
                    // Example: mainTypeTwoCount 3 shows the icon and the text "3" and sets
                    // hasDoubtItems; 0 hides both with GONE so they take no space in the row.
                    if (viewHolder.doubtIcon != null) {
                        if (rec.mainTypeTwoCount > 0) {
                            hasDoubtItems = true;
                            viewHolder.doubtIcon.setVisibility(View.VISIBLE);
                            viewHolder.doubtCount.setVisibility(View.VISIBLE);
                            viewHolder.doubtCount.setText(String.valueOf(rec.mainTypeTwoCount));
                        }
                        else {
                            viewHolder.doubtIcon.setVisibility(View.GONE);
                            viewHolder.doubtCount.setVisibility(View.GONE);
                        }
                    }

                    if (holder.count != null) {
                        holder.count.setText(String.valueOf(rec.level));
                        // A positive level changes the text color to red; otherwise the layout color is restored.
                        if (rec.level > 0)
                            holder.count.setTextColor(Color.parseColor("#e47777"));
                        else if (defaultCountColors != null)
                            holder.count.setTextColor(defaultCountColors);
                    }

                    // The display name of the resources' locale language is compared without case
                    // to three fixed strings; for any other language the text padding is left
                    // untouched.
                    String systemLang = view.getResources().getConfiguration().locale.getDisplayLanguage();
                    if (true == systemLang.equalsIgnoreCase("English") || true == systemLang.equalsIgnoreCase("en") || true == systemLang.equalsIgnoreCase("영어")) {
                        if (true == hasDoubtItems) {
                            LinearLayout thisLayout = view.findViewById(R.id.personal_type_text_layout);

                            // With a second count shown, a right padding of 110 dp leaves room for
                            // it; otherwise the saved layout padding is put back so a recycled row
                            // does not keep the wide padding.
                            thisLayout.setPadding((int)DisplayUtil.dpToPx(3.0F, context), 0, (int)DisplayUtil.dpToPx(110.0F, context), 0);
                        } else if (defaultTextPadding != null) {
                            LinearLayout thisLayout = view.findViewById(R.id.personal_type_text_layout);
                            thisLayout.setPadding(defaultTextPadding[0], defaultTextPadding[1], defaultTextPadding[2], defaultTextPadding[3]);
                        }
                    }
                }
            } catch (OutOfMemoryError ex) {
            }
            // Also reached when the inner catch swallowed an OutOfMemoryError, returning the view
            // in whatever state binding reached, which is null if inflation failed.
            return view;
        } catch (OutOfMemoryError localOutOfMemoryError1) {
        }
        // Reached only after an OutOfMemoryError escapes the inner block; the recycled view goes
        // back unchanged.
        return convertView;
    }
}
