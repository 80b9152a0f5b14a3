/*
 * Feeds a ListView with LogSpan rows about installed apps, using one of three label styles fixed
 * at construction by mode. Callers hand over a whole new list through setItems, which swaps it in
 * on the UI thread through the stored activity and then triggers a redraw. getView inflates
 * lv_app_manage_list_item once per recycled view and caches its widgets in an AppManageViewHolder
 * built by createHolder. It then fills the title, label and icon from the LogSpan at that
 * position. Every row's delete icon shares deleteClickListener and carries its row position as a
 * tag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.model.LogSpan;
import format.DateFormatter;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;

public final class AppManageAdapter extends BaseAdapter {
    // 1: install date, 2: running date, 3: install size
    public final int mode;
	/**
	 * Raw list whose elements are cast to LogSpan on read; setItems replaces the reference without
	 * copying, so later changes the caller makes to that list show up here.
	 */
	public ArrayList items;
	public final Context context;

	/**
	 * One listener instance shared by the delete icon of every row; createHolder attaches it once
	 * per inflated view.
	 */
	public final androidx.appcompat.app.AppClickListener deleteClickListener;
    /**
     * Needed by setItems to post work to the UI thread; the constructor stores the activity it
     * receives.
     */
    public Activity activity = null;

    /**
     * The ListView is used only to borrow its Context; i becomes mode and is never changed
     * afterwards.
     */
    public AppManageAdapter(FragmentActivity fragmentActivity, ListView listView, int i) {
        deleteClickListener = new androidx.appcompat.app.AppClickListener(21, this);

        mode = i;
		items = new ArrayList<LogSpan>();
		context = listView.getContext();
        activity = fragmentActivity;
    }

	/**
	 * Replaces the rows from any thread; the list takes them on the main thread.
	 */
	public final void setItems(final ArrayList list) {
		// Swapping items and notifying on the main thread keeps getCount and getView from seeing a
		// list that changes between the two calls.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				items = list;
				notifyDataSetChanged();
			}
		});
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return (LogSpan) items.get(position);
	}

	/**
	 * Ids are plain positions, so after setItems the same id can refer to a different app.
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Branches on mode: 1 labels the row with the install date taken from startMillis, 2 with the
	 * running date taken from durationMillis, and 3 with the install size taken from endMillis.
	 * Any other mode returns convertView untouched, which is null for a new row.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AppManageViewHolder holder;
        View view2;
        Context context = this.context;
        int mode = this.mode;
        View view3;
        if (mode == 1) {
            view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                if (inflater == null) {
                    // view is null on this path, so a missing inflater hands the list a null row.
                    return view;
                }
                View inflate = inflater.inflate(R.layout.lv_app_manage_list_item, null);
                holder = createHolder(inflate);
                inflate.setTag(holder);
                view2 = inflate;
            } else {
                holder = (AppManageViewHolder) view.getTag();
                view2 = view;
            }
            // A position beyond the current list returns the row unbound; a recycled view keeps
            // what it showed before.
            if (this.items.size() <= position) {
                return view2;
            }
            LogSpan item = (LogSpan) this.items.get(position);
            // A null entry likewise leaves a recycled view's earlier title, label, icon and tag in
            // place.
            if (item != null) {
				if (holder.titleView != null) {
                    holder.titleView.setText(item.path);
                }
                if (holder.timeView != null) {
                    // Label text plus a space plus startMillis formatted with the pattern
                    // yyyy.MM.dd.
                    holder.timeView.setText(context.getResources().getString(R.string.app_manage_install_date_text) + " " + DateFormatter.format("yyyy.MM.dd", item.startMillis));
                }
                if (holder.thumbnailView != null) {
                    // Adaptive icons are flattened by drawing their background and then their
                    // foreground into one bitmap sized to the combined layers' intrinsic size.
                    Drawable appIcon = BaseInformationHelper.getAppIcon(context, item.host);
                    if (appIcon instanceof AdaptiveIconDrawable) {
						try {
							Drawable[] layers = new Drawable[2];
							layers[0] = ((AdaptiveIconDrawable) appIcon).getBackground();
							layers[1] = ((AdaptiveIconDrawable) appIcon).getForeground();
							LayerDrawable layerDrawable = new LayerDrawable(layers);
							// Bitmap.createBitmap throws IllegalArgumentException when a width or
							// height is zero or less, as happens when neither layer reports an
							// intrinsic size; the catch below handles that case.
							Bitmap bm = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bm);
							layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
							layerDrawable.draw(canvas);
							// The background is cleared so the bitmap is not drawn over an icon
							// left behind by an earlier bind of this recycled view.
							holder.thumbnailView.setBackground(null);
							holder.thumbnailView.setThumbnail(bm);
						}catch (IllegalArgumentException e){
							holder.thumbnailView.setBackground(null);
							holder.thumbnailView.setThumbnail(null);
						}
                    } else {
                        // Other drawables are shown as the view background, and the thumbnail is
                        // cleared so that an earlier bitmap does not cover them.
                        holder.thumbnailView.setThumbnail(null);
                        holder.thumbnailView.setBackground(appIcon);
                    }
                }
                // Because the listener is shared, the row position stored in the icon's tag is the
                // only per-row value that travels with the clicked view.
                holder.iconView.setTag(position);
            }
            return view2;
        } else {
            view = convertView;
            // Mode 2 repeats the mode 1 binding with a different label and time field.
            if (mode == 2) {
                if (view == null) {
					LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
					if (inflater == null) {
						return view;
					}
                    View inflate = inflater.inflate(R.layout.lv_app_manage_list_item, null);
                    holder = createHolder(inflate);
                    inflate.setTag(holder);
                    view3 = inflate;
                } else {
                    holder = (AppManageViewHolder) view.getTag();
                    view3 = view;
                }
                if (this.items.size() <= position) {
                    return view3;
                }
                LogSpan item2 = (LogSpan) this.items.get(position);
                if (item2 != null) {
                    if (holder.titleView != null) {
                        holder.titleView.setText(item2.path);
                    }
                    if (holder.timeView != null) {
                        // durationMillis is formatted with the same date pattern as the install
                        // date, under the running-date label.
                        holder.timeView.setText(context.getResources().getString(R.string.app_manage_running_date_text) + " " + DateFormatter.format("yyyy.MM.dd", item2.durationMillis));
                    }
                    if (holder.thumbnailView != null) {
                        Drawable appIcon2 = BaseInformationHelper.getAppIcon(context, item2.host);
						if (appIcon2 instanceof AdaptiveIconDrawable) {
							try {
								Drawable[] layers = new Drawable[2];
								layers[0] = ((AdaptiveIconDrawable) appIcon2).getBackground();
								layers[1] = ((AdaptiveIconDrawable) appIcon2).getForeground();
								LayerDrawable layerDrawable = new LayerDrawable(layers);
								// Bitmap으로 만들기
								Bitmap bm = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas(bm);
								layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
								layerDrawable.draw(canvas);
								holder.thumbnailView.setBackground(null);
								holder.thumbnailView.setThumbnail(bm);
							}catch (IllegalArgumentException e){
								holder.thumbnailView.setBackground(null);
								holder.thumbnailView.setThumbnail(null);
							}
						} else {
		                    holder.thumbnailView.setThumbnail(null);
                            holder.thumbnailView.setBackground(appIcon2);
                        }
                    }
                    holder.iconView.setTag(position);
                    return view3;
                }
                return view3;
            } else if (mode != 3) {
                return view;
            } else {
                if (view == null) {
					LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
					if (inflater == null) {
						return view;
					}
                    View inflate = inflater.inflate(R.layout.lv_app_manage_list_item, null);
                    holder = createHolder(inflate);
                    inflate.setTag(holder);
                    view2 = inflate;
                } else {
                    holder = (AppManageViewHolder) view.getTag();
                    view2 = view;
                }

                if (this.items.size() <= position) {
                    return view2;
                }
                LogSpan item3 = (LogSpan) this.items.get(position);
                if (item3 != null) {
                    if (holder.titleView != null) {
                        holder.titleView.setText(item3.path);
                    }
                    if (holder.timeView != null) {
                        // The size label is built from endMillis through DateFormatter.toMegabytes
                        // and followed by " MB".
                        holder.timeView.setText(context.getResources().getString(R.string.app_manage_install_size_text) + " " + DateFormatter.toMegabytes(item3.endMillis) + " MB");
                    }
                    if (holder.thumbnailView != null) {
                        Drawable appIcon3 = BaseInformationHelper.getAppIcon(context, item3.host);
                        if (appIcon3 instanceof AdaptiveIconDrawable) {
							try {
								Drawable[] layers = new Drawable[2];
								layers[0] = ((AdaptiveIconDrawable) appIcon3).getBackground();
								layers[1] = ((AdaptiveIconDrawable) appIcon3).getForeground();
								LayerDrawable layerDrawable = new LayerDrawable(layers);
								// Bitmap으로 만들기
								Bitmap bm = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas(bm);
								layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
								layerDrawable.draw(canvas);
								holder.thumbnailView.setBackground(null);
								holder.thumbnailView.setThumbnail(bm);
							}catch (IllegalArgumentException e){
								holder.thumbnailView.setBackground(null);
								holder.thumbnailView.setThumbnail(null);
                            }
                        }else {
		                    holder.thumbnailView.setThumbnail(null);
                            holder.thumbnailView.setBackground(appIcon3);
                        }
                    }
                    holder.iconView.setTag(position);
                    return view2;
                }
                return view2;
            }
        }
	}

	/**
	 * Runs once per inflated row, so the click listener is attached when the row is inflated
	 * rather than each time it is rebound.
	 */
	public final AppManageViewHolder createHolder(View view) {
	    AppManageViewHolder holder = new AppManageViewHolder();
	    holder.thumbnailView = (ListThumbnailView) view.findViewById(R.id.pa_thumnail_view);
		holder.titleView = view.findViewById(R.id.app_title);
		holder.timeView = view.findViewById(R.id.running_time);
        // Unlike the other lookups, iconView is used without a null check, so the layout must
        // contain appManage_delete_btn.
        holder.iconView = view.findViewById(R.id.appManage_delete_btn);
        holder.iconView.setOnClickListener(deleteClickListener);

		return holder;
	}
}
