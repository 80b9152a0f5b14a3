package jp.quatenex.common.android.bbsnotice.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;

import jp.quatenex.common.android.bbsnotice.data.BBSNoticeData;

/**
 * The notices in the order they arrive (one row per seq); a tapped row opens to show its contents
 * and loses its "new" mark.
 */
public class BBSNoticeAdapter extends BaseAdapter {
	private final BBSNoticeRowViewFactory rowFactory;
	private final ArrayList<BBSNoticeData> items = new ArrayList<BBSNoticeData>();
	private final HashSet<BBSNoticeData> open = new HashSet<BBSNoticeData>();
	private BBSNoticeItemListener itemListener;
	private View.OnClickListener clickListener;

	public BBSNoticeAdapter(BBSNoticeRowViewFactory rowFactory) {
		this.rowFactory = rowFactory;
	}

	public void setItemListener(BBSNoticeItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Adds a notice, marked new or not; one already listed (same seq) takes the new data and false
	 * is returned.
	 */
	public boolean add(BBSNoticeData notice, boolean isNew) {
		int at = items.indexOf(notice);
		if (at >= 0) {
			items.get(at).copyFrom(notice);
			notifyDataSetChanged();
			return false;
		}
		notice.setChecked(isNew);
		items.add(notice);
		if (itemListener != null) {
			itemListener.onAdd(notice);
		}
		notifyDataSetChanged();
		return true;
	}

	/** Empties the list and drops the listeners. */
	public void release() {
		for (BBSNoticeData item : items) {
			if (itemListener != null) {
				itemListener.onRemove(item);
			}
		}
		items.clear();
		open.clear();
		itemListener = null;
		clickListener = null;
		notifyDataSetChanged();
	}

	/** Opens or closes the tapped row; with onlyOne, opening it closes the others. */
	public void onItemClick(View view, boolean onlyOne) {
		BBSNoticeData item = (BBSNoticeData) view.getTag();
		if (item == null) {
			return;
		}
		if (!open.remove(item)) {
			if (onlyOne) {
				open.clear();
			}
			open.add(item);
		}
		if (item.isChecked()) {
			item.setChecked(false);
			if (itemListener != null) {
				itemListener.onCheck(item);
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : rowFactory.createRow(parent.getContext());
		BBSNoticeData item = items.get(position);
		row.setTag(item);
		row.setOnClickListener(clickListener);
		rowFactory.bindRow(row, item, open.contains(item));
		return row;
	}
}
