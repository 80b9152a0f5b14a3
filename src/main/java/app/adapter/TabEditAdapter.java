/*
 * Shows an editable, reorderable list of tab options where each SimpleOption is either a menu row
 * or a section header, chosen by its enabled flag. getItemViewType maps that flag to view type 1
 * or 2, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from items
 * at the position. moveItem swaps entries in items and reports the move, so the list order itself
 * holds the new arrangement; refresh rebinds every row after items is replaced or edited
 * elsewhere.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppClickListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.model.SimpleOption;

import com.google.android.material.textfield.AppTouchListener;

import java.util.Collections;
import java.util.List;

import jp.quatenex.lineantivirus.android.R;

/**
 * tab edit list adapter
 */
public final class TabEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{
    /**
     * Must be set before the list binds any row; null counts as empty in getItemCount.
     */
    public List<SimpleOption> items;
    /**
     * Context for the localized tab names and for the header text compared in onBindViewHolder.
     */
    public Activity activity;

    public ItemTouchHelper	touchHelper;

    public final void refresh(){
	    notifyDataSetChanged();
    }

    // A dragged row trades places with the row it passes, headers included, so a tab dragged past
    // the second header leaves the home bar.
    public final void moveItem(int from, int to){
	    Collections.swap(items, from, to);
	    notifyItemMoved(from, to);
    }

    @Override
    public final int getItemCount(){
	    return items == null ? 0 : items.size();
    }

    // 1: menu item row, 2: section header row
    @Override
    public final int getItemViewType(int position){
	    // Enabled gives 1 and disabled gives 2; onCreateViewHolder and onBindViewHolder use the
	    // same numbers, which keeps each cast to the holder type in line with the inflated layout.
	    SimpleOption option = this.items.get(position);
	    return option.enabled  ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
	    Context context = this.activity;
	    if (getItemViewType(position) == 1){
	        // Stays empty for a name outside the five known ones, so the raw option name is shown
	        // instead and the icon is not set.
	        String menuName = "";
	        if (this.items.get(position).name.equals("VACCINE") == true){
		        menuName = context.getString(R.string.tab_name_vaccine);
		        ((MenuItemHolder)holder).icon.setImageResource(R.drawable.lv_ico_scan);
	        }else if (this.items.get(position).name.equals("PRIVACY") == true){
		        menuName = context.getString(R.string.tab_name_privacy);
		        ((MenuItemHolder)holder).icon.setImageResource(R.drawable.lv_ico_privacy_btn);
	        }else if (this.items.get(position).name.equals("WIFI") == true){
		        menuName = context.getString(R.string.tab_name_wifi);
		        ((MenuItemHolder)holder).icon.setImageResource(R.drawable.lv_ico_wifi);
	        }else if (this.items.get(position).name.equals("APP_MANAGING") == true){
		        menuName = context.getString(R.string.tab_name_app_managing);
		        ((MenuItemHolder)holder).icon.setImageResource(R.drawable.lv_ico_app);
	        }else if (this.items.get(position).name.equals("FILE_MANAGING") == true){
		        menuName = context.getString(R.string.tab_name_file_managing);
		        ((MenuItemHolder)holder).icon.setImageResource(R.drawable.lv_ico_delete);
	        }
	        if (menuName.length() > 0) {
		        ((MenuItemHolder)holder).title.setText(menuName);
	        }else{		
		        ((MenuItemHolder)holder).title.setText(this.items.get(position).name);
	        }
	        ((MenuItemHolder)holder).reorder.setOnTouchListener(new AppTouchListener(1, this, holder));
	    }else{
	        ((ActionViewHolder)holder).titleView.setText(this.items.get(position).name);
	        // Only the header whose name equals the localized lv_tab_edit_select string gets the
	        // close button, with its line container hidden; every other header has the button
	        // hidden.
	        if (this.items.get(position).name.equals(context.getString(R.string.lv_tab_edit_select))){
		        ((ActionViewHolder)holder).container.setVisibility(View.GONE);
		        ((ActionViewHolder)holder).button.setVisibility(View.VISIBLE);
		        ((ActionViewHolder)holder).button.setOnClickListener(new AppClickListener(23, this));
	        }else{
		        ((ActionViewHolder)holder).button.setVisibility(View.GONE);
	        }
	    }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
	    switch (viewType) {
	    case 1:
	        // Inflated against the parent but not attached, so layout params come from the parent
	        // while RecyclerView adds the view itself.
	        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.lv_item_row_tab_edit_body, parent, false);
	        return new MenuItemHolder(view);
	    case 2:
	        View headerView = LayoutInflater.from(parent.getContext()).inflate( R.layout.lv_item_row_tab_edit_header, parent, false);
	        ActionViewHolder	h = new ActionViewHolder(headerView);
	        h.container = headerView.findViewById(R.id.text_view_section_header_line);
	        h.titleView = (TextView)headerView.findViewById(R.id.text_view_section_header);
	        h.button = (ImageButton)headerView.findViewById(R.id.edit_section_header_close);
	        return h;
	    }
	    // Any view type other than 1 or 2 also gets a body row, so a holder is returned for every
	    // value.
	    View vi = LayoutInflater.from(parent.getContext()).inflate(	R.layout.lv_item_row_tab_edit_body, parent, false);
	    return new MenuItemHolder(vi);
    }
}
