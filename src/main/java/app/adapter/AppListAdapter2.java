/*
 * Binds Task records into permission-summary rows inflated from lv_pa_app_list_item, caching each
 * row's views in an AppListHolder kept as the view tag. Each bind shows item.color as the title
 * and draws the app icon for item.label. It also builds a summary line from the item's priority
 * code and from a count that the agent's package store returns for item.label. The result marker
 * follows retryCount, and the checkbox is always hidden, with the go arrow shown instead. Callers
 * fill or replace the public items list and may set clickListener before rows are bound.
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

import app.agent.AgentContainer;
import app.solrizo.PackageDatabaseStore;
import app.model.Task;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;

public final class AppListAdapter2 extends BaseAdapter {
    public final Context context;

    /**
     * Raw list read by position, with entries cast to Task. The field is not final, so callers can
     * swap in a whole new list.
     */
    public ArrayList items = new ArrayList();
    /**
     * When non-null, it is attached to the checkbox on every bind. When null, a recycled checkbox
     * keeps any listener it already had.
     */
    public View.OnClickListener clickListener = null;

    public AppListAdapter2(final ListView listView) {
        this.context = listView.getContext();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return (Task)this.items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        AppListHolder holder;
        final Context activity = this.context;
        View view = convertView;

        // A fresh row is inflated with a null parent and its views are cached in the tag. Recycled
        // rows read the holder back instead of looking the views up again.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                // view is still the null convertView here, so the caller receives null.
                return view;
            }

            view = inflater.inflate(R.layout.lv_pa_app_list_item, null);
            holder = new AppListHolder();
            holder.thumbnailView = (ListThumbnailView)view.findViewById(R.id.pa_thumnail_view);
            holder.titleView = (TextView)view.findViewById(R.id.app_title);
            holder.resultImage = (ImageView)view.findViewById(R.id.result_image);
            holder.runningTimeView = (TextView)view.findViewById(R.id.running_time);
            holder.checkBox = (CheckBox)view.findViewById(R.id.checkbox);
            holder.goImage = (ImageView)view.findViewById(R.id.go_image);
            view.setTag(holder);

        } else {
            holder = (AppListHolder)convertView.getTag();
        }

        // A position past the end of items returns the row without binding it.
        if (this.items.size() <= position) {
            return view;
        }

        final Task item = (Task)this.items.get(position);
        if (item != null) {
            if (holder.titleView != null) {
                holder.titleView.setText(item.color);
            }

            if (holder.runningTimeView != null) {
                // The agent container is fetched on every bind and cast to PackageDatabaseStore,
                // so any other container type throws ClassCastException. getPackageStatus returns
                // the count used below.
                AgentContainer agent = AgentManager.getInstance().getAgentContainer(activity);

                int nCount = ((PackageDatabaseStore) agent).getPackageStatus(item.label);
                // strID stays 0 for priorities not listed, such as 303, 304, 306 or anything
                // outside 300 to 312, which gives an empty category text.
                int strID = 0;
                // Summary text for the permission category of the item
                switch (item.priority) {
                    case 300:
                        strID = R.string.personal_contact_text;
                        break;
                    case 301:
                        strID = R.string.personal_calendar_text;
                        break;
                    case 302:
                        strID = R.string.personal_location_text;
                        break;
                    case 305:
                        strID = R.string.personal_terminal_text;
                        break;
                    case 307:
                        strID = R.string.personal_phone_text;
                        break;
                    case 308:
                        strID = R.string.personal_message_text;
                        break;
                    case 309:
                        strID = R.string.personal_access_text_s;
                        break;
                    case 310:
                        strID = R.string.personal_hiddenadmin_text_s;
                        break;
                    case 311:
                        strID = R.string.personal_smishing_text_s;
                        break;
                    case 312:
                        strID = R.string.personal_callspy_text_s;
                        break;
                }

                String sContentString = strID != 0 ? activity.getString(strID) : "";
                // For example, priority 302 with nCount 3 formats permission_used_summary_more
                // with the location text and "3". With nCount 0 or less, permission_used_summary
                // receives only the category text.
                if (nCount > 0) {
                    String str = activity.getResources().getString(R.string.permission_used_summary_more);
                    sContentString = String.format(str,
                        sContentString, Integer.toString(nCount));
                } else {
                    String str = activity.getResources().getString(R.string.permission_used_summary);
                    sContentString = String.format(str, sContentString);
                }

                holder.runningTimeView.setText(sContentString);
            }

            if (holder.thumbnailView != null) {
                final Drawable drawable = BaseInformationHelper.getAppIcon(activity,
                    item.label);
                // The two layers are drawn at the LayerDrawable's intrinsic size into an ARGB_8888
                // bitmap. A non-positive size makes createBitmap throw IllegalArgumentException,
                // and the background is then cleared.
                if (drawable instanceof AdaptiveIconDrawable){
                    // Flatten the adaptive icon layers into a single bitmap
                    try {
                        AdaptiveIconDrawable icon = (AdaptiveIconDrawable) drawable;
                        final Drawable backgroundDr = icon.getBackground();
                        final Drawable foregroundDr = icon.getForeground();

                        final Drawable[] drr = new Drawable[2];
                        drr[0] = backgroundDr;
                        drr[1] = foregroundDr;

                        final LayerDrawable layerDrawable = new LayerDrawable(drr);

                        final int width = layerDrawable.getIntrinsicWidth();
                        final int height = layerDrawable.getIntrinsicHeight();
                        final Bitmap bitmap = Bitmap
                            .createBitmap(width, height, Bitmap.Config.ARGB_8888);

                        final Canvas canvas = new Canvas(bitmap);
                        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        layerDrawable.draw(canvas);

                        holder.thumbnailView.setThumbnail(bitmap);
                    } catch (IllegalArgumentException e) {
                        holder.thumbnailView.setBackground(null);
                    }
                } else {
                    // Any non-adaptive result, including null, is set directly as the background,
                    // so a missing icon leaves the thumbnail empty.
                    holder.thumbnailView.setBackground(drawable);
                }
            }
            // resultImage is hidden when retryCount is 0 and shown for any other value.
            if (holder.resultImage != null) {
                if (item.retryCount == 0) {
                    holder.resultImage.setVisibility(View.GONE);
                } else {
                    holder.resultImage.setVisibility(View.VISIBLE);
                }
            }
            // The checkbox is hidden on every bind yet still receives clickListener. goImage is
            // shown in both branches without a null check, so a layout lacking go_image throws
            // NullPointerException here.
            if (holder.checkBox != null) {
                holder.checkBox.setVisibility(View.GONE);
                holder.goImage.setVisibility(View.VISIBLE);

                if (clickListener != null) {
                    holder.checkBox.setOnClickListener(clickListener);
                }
            } else {
                holder.goImage.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

}
