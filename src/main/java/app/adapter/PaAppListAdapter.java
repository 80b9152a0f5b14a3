/*
 * Shows AccountRecord rows in a ListView, with owner as the title and token used to look up the
 * app icon. getView inflates lv_pa_app_list_item when it gets no recycled view and caches its
 * widgets in an AppRowViewHolder stored as the view tag. The running-time text and the checkbox
 * are always hidden, and the arrow image is always shown. The result image appears only for
 * records with a nonzero retries count. Callers fill the public items list directly and may set
 * clickListener before rows are drawn.
 */
package app.adapter;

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

import java.util.ArrayList;

import app.model.AccountRecord;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;

public final class PaAppListAdapter extends BaseAdapter {
	public final Context context;
    /**
     * When set, this listener is attached to each bound row's checkbox; when null, nothing is
     * attached.
     */
    public View.OnClickListener clickListener = null;
	/**
	 * Raw list read as AccountRecord; it is public and replaced or filled by callers, and this
	 * class never calls notifyDataSetChanged itself.
	 */
	public ArrayList items = new ArrayList();

	public PaAppListAdapter(ListView listView) {
		context = listView.getContext();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return (AccountRecord) items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * The recycled view keeps its holder in its tag, so the view lookups run only when a row is
	 * first inflated.
	 */
	public final View getView(final int position, View convertView, ViewGroup parent) {
		Context context = this.context;
		View view = convertView;
		AppRowViewHolder holder;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater == null) {
				return view;
			}
			view = inflater.inflate(R.layout.lv_pa_app_list_item, null);

			holder = new AppRowViewHolder();
			holder.thumbnailView = view.findViewById(R.id.pa_thumnail_view);
			holder.titleText = view.findViewById(R.id.app_title);
			holder.resultImage = view.findViewById(R.id.result_image);
            holder.runningTimeText = view.findViewById(R.id.running_time);
            holder.checkBox = view.findViewById(R.id.checkbox);
			holder.goImage = view.findViewById(R.id.go_image);

			view.setTag(holder);

		} else {
			holder = (AppRowViewHolder) view.getTag();
        }

		// Positions past the end of the list, and null records, return the row unbound.
		if (items.size() <= position) {
			return view;
		}

		AccountRecord item = (AccountRecord) items.get(position);

		if (item != null) {

				if (holder.titleText != null) {
					holder.titleText.setText (item.owner);
				}

				if (holder.runningTimeText != null) {
					holder.runningTimeText.setVisibility(View.GONE);
				}

                if (holder.thumbnailView != null) {
					// The icon is drawn from the record's token, which is passed to the same
					// lookup that AppManageAdapter uses with a LogSpan's host.
					Drawable drawable=BaseInformationHelper.getAppIcon(context,item.token);
					// The adaptive icon is flattened into one bitmap of its layers' intrinsic
					// size, and a zero or negative size lands in the catch.
					if (drawable instanceof AdaptiveIconDrawable) {
						try {
							Drawable[] layers = new Drawable[2];
							layers[0]= ((AdaptiveIconDrawable)drawable).getBackground();
							layers[1] = ((AdaptiveIconDrawable)drawable).getForeground();
							LayerDrawable layerDrawable = new LayerDrawable(layers);
							// Bitmap으로 만들기
							Bitmap bm = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bm);
							layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
							layerDrawable.draw(canvas);
							holder.thumbnailView.setThumbnail(bm);
						}catch (IllegalArgumentException e){
							holder.thumbnailView.setBackground(null);
						}
					} else {
						holder.thumbnailView.setBackground(drawable);
					}
                }
				if (holder.resultImage != null) {
					// For example, retries 0 hides the result image, while 1 or any other value,
					// negative ones included, shows it.
					if(item.retries == 0) {
						holder.resultImage.setVisibility(View.GONE);
					} else {
						holder.resultImage.setVisibility(View.VISIBLE);
					}
				}

						// Both branches show goImage. When the checkbox exists it is hidden but
						// still receives clickListener, and goImage is used without a null check.
						if(holder.checkBox != null) {
				holder.checkBox.setVisibility(View.GONE);
							holder.goImage.setVisibility(View.VISIBLE);
                if(clickListener != null) {
                    holder.checkBox.setOnClickListener(clickListener);
                }
            }else
								holder.goImage.setVisibility(View.VISIBLE);
            }

			return view;
	}
}
