/*
 * Shows one row per TransferRecord in the public items list, which callers fill directly. getView
 * inflates lv_pa_app_list_item only when no row is recycled, keeps its child views in an
 * AppViewHolder stored as the view tag, and rebinds them on every call. Each row shows the
 * record's url, a summary built from its tags, an icon looked up by its title, and a result image
 * that follows count. Adaptive icons are drawn into a bitmap first, and a listener put in
 * clickListener is attached to the checkbox of each row bound afterwards.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.TransferRecord;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;

public final class AppListAdapter extends BaseAdapter {
    /**
     * Attached during getView only while it is non-null, so setting it back to null later leaves
     * already bound rows holding the old listener.
     */
    public View.OnClickListener clickListener = null;
    /**
     * Raw list: getItem and getView cast every element to TransferRecord, so any other element
     * type throws ClassCastException when its row is read.
     */
    public ArrayList items;

    public final Context context;

    /**
     * 생성자 메서드입니다.
     */
    public AppListAdapter(ListView listView) {
        items = new ArrayList();
        // Only the ListView's context is kept; it supplies the inflater and the string resources.
        context = listView.getContext();
    }

    /**
     * 어댑터에 설정된 데이터 수를 반환합니다.
     *
     * @return 어댑터에 설정된 데이터의 수를 반환합니다. 여기서는 사전에 등록된 전체 ArrayList 개수를 반환합니다.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 어댑터에 설정된 데이터를 반환합니다.
     *
     * @param position 항목 위치
     * @return 항목 위치에 지정된 항목을 반환합니다
     */
    @Override
    public Object getItem(int position) {
        // A position at or past items.size() throws IndexOutOfBoundsException here; only getView
        // checks the size first.
        return (TransferRecord) items.get(position);
    }

    /**
     * 항목의 id를 반환합니다.
     *
     * @param position 항목 위치
     * @return id를 반환합니다
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    /**
     * 지정된 리스트 위치에 있은 항목의 뷰를 반환합니다.
     *
     * @param position    항목 위치
     * @param convertView 항목 view
     * @param parent      부모 ViewGroup
     * @return convertView의 View를 반환합니다.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;

        if (convertView == null) {
            final LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater no row is built and the null convertView goes back unchanged.
            if (inflater == null) {
                return convertView;
            }

            convertView = inflater.inflate(R.layout.lv_pa_app_list_item, null);
            holder = new AppViewHolder();
            holder.thumbnailView = (ListThumbnailView) convertView.findViewById(R.id.pa_thumnail_view);
            holder.titleText = (TextView) convertView.findViewById(R.id.app_title);
            holder.resultImage = (ImageView) convertView.findViewById(R.id.result_image);
            holder.runningTimeText = (TextView) convertView.findViewById(R.id.running_time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.goImage = (ImageView) convertView.findViewById(R.id.go_image);

            // Stored so a recycled row reuses these lookups instead of calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        // A stale position leaves the row as it is: a new row keeps its layout defaults and a
        // recycled one keeps its previous record.
        if (items.size() <= position) {
            return convertView;
        }

        final TransferRecord itemData = (TransferRecord) items.get(position);
        if (itemData != null) {
            if (holder.titleText != null) {
                holder.titleText.setText(itemData.url);
            }
            if (holder.runningTimeText != null)  {
                // The first tag is the name shown and the rest are counted: tags of size 3 give 2
                // and the longer summary, size 1 gives 0 and the short one, and an empty tags list
                // makes get(0) throw. The count is passed as a String, so the format's second
                // placeholder must take a string.
                int entry_count = itemData.tags.size() - 1;
                String app_title = (String) itemData.tags.get(0);
                String entry_count_str = Integer.toString(entry_count);
                if (entry_count > 0) {
                    String format = context.getResources().getString(R.string.adnetwork_used_summary_more);
                    holder.runningTimeText.setText(String.format(format, app_title, entry_count_str));
                } else {

                    String format = context.getResources().getString(R.string.adnetwork_used_summary);
                    holder.runningTimeText.setText(String.format(format, app_title));
                }

            }
            if (holder.thumbnailView != null) {
                // The icon is found by the record's title, while the title text shows its url.
                Drawable drawable = BaseInformationHelper.getAppIcon(context, itemData.title);
                // An adaptive icon's background and foreground are stacked in a LayerDrawable and
                // drawn at its intrinsic size into an ARGB_8888 bitmap that is handed to
                // setThumbnail.
                if (drawable instanceof AdaptiveIconDrawable) {
                    try {
                        Drawable[]  layers = new Drawable[] {((AdaptiveIconDrawable)drawable).getBackground(),
                            ((AdaptiveIconDrawable)drawable).getForeground()};
                        LayerDrawable adaptiveIcon = new LayerDrawable(layers);
                        Bitmap bitmap =  Bitmap.createBitmap(adaptiveIcon.getIntrinsicWidth(),
                                adaptiveIcon.getIntrinsicHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas bitmapCanvas = new Canvas(bitmap);
                        adaptiveIcon.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
                        adaptiveIcon.draw(bitmapCanvas);
                        holder.thumbnailView.setThumbnail(bitmap);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        // Bitmap.createBitmap throws IllegalArgumentException for a width or
                        // height of zero or less, which a drawable without an intrinsic size
                        // reports as -1; that and a NullPointerException only clear the
                        // background.
                        holder.thumbnailView.setBackground(null);
                    }

                } else {
                    // Other drawables, null included, become the view background without going
                    // through setThumbnail.
                    holder.thumbnailView.setBackground(drawable);
                }
            }
            if (holder.resultImage != null) {
                // Hidden when count is 0 and shown for any other count.
                if (itemData.count == 0) {
                    holder.resultImage.setVisibility(View.GONE);
                } else {
                    holder.resultImage.setVisibility(View.VISIBLE);
                }
            }

            if (holder.checkBox != null) {
                // Both branches leave goImage visible and the checkbox, when present, hidden;
                // goImage is used without a null check, so the layout must contain go_image.
                holder.checkBox.setVisibility(View.GONE);
                holder.goImage.setVisibility(View.VISIBLE);
                if (clickListener != null)
                    holder.checkBox.setOnClickListener(clickListener);
            } else {
                holder.goImage.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
