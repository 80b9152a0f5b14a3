/*
 * Binds a list of Holder records into alert rows inflated from lv_alert_list_item, caching each
 * row's child views in an AlertViewHolder kept as the row's tag. Callers put records into the
 * public items list, and getCount, getItem and getView all read that list by position. getView
 * picks one of two layouts per record. The first is a type-icon row with a time range and a delete
 * button. The second is a detail row with an app or warning icon, a notice line and the detection
 * time. Both branches set the go arrow and delete button visibility, because a recycled row may
 * arrive in either state.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.Holder;
import app.ui.vaccine.SettingsClickListener;
import format.DateFormatter;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_RTReportMainView;

public final class AlertListAdapter extends BaseAdapter {

    /**
     * Taken from the ListView at construction. getView uses it to inflate rows, read strings and
     * load app icons.
     */
    public final Context context;
    /**
     * Set only by the two-argument constructor and left null by the other.
     */
    public lv_RTReportMainView realtimeView = null;


    /**
     * Raw list of records shown in order. getItem and getView cast entries to Holder, so any other
     * type fails with ClassCastException when its row is read. The adapter itself never adds or
     * removes entries.
     */
    public final ArrayList items = new ArrayList();

    public AlertListAdapter(final ListView listView) {
        this.context = listView.getContext();
    }

    public AlertListAdapter(final ListView listView, lv_RTReportMainView realtimeView) {
        this.context = listView.getContext();
        this.realtimeView = realtimeView;
    }


    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside items; getView
        // checks the size before reading, but this method does not.
        return (Holder)this.items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the row id, so ids shift whenever entries are inserted or
        // removed before a row.
        return position;
    }

    /**
     * Builds or reuses a row, then binds the record at position. A fresh row with no
     * LayoutInflater yields null, and a position past the end of items yields the row unbound.
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        AlertViewHolder holder;
        final Context activity = this.context;
        View view = convertView;

        // A fresh row is inflated with a null parent and its child views are looked up once into
        // the holder. Recycled rows read that holder back from the tag instead of calling
        // findViewById again.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater)activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                // view still equals convertView here, which is null, so the caller receives null.
                return view;
            }
            view = inflater.inflate(R.layout.lv_alert_list_item, null);
            holder = new AlertViewHolder();

            holder.thumbnail = (ListThumbnailView)view.findViewById(R.id.rtl_thumnail_view);
            holder.resultImage = (TextView)view.findViewById(R.id.rtl_result_image);
            holder.titleText = (TextView)view.findViewById(R.id.rtl_app_title);
            holder.titleLayout = (LinearLayout)view.findViewById(R.id.rtl_app_title_layout);
            holder.contentText = (TextView)view.findViewById(R.id.rtl_realtime_content);
            holder.contentTimeText = (TextView)view.findViewById(R.id.rtl_realtime_content_time);
            holder.goImage = (ImageView)view.findViewById(R.id.rtl_go_image);
            holder.deleteButton = (ImageButton)view.findViewById(R.id.rtl_delete_image);
            view.setTag(holder);

        } else {
            holder = (AlertViewHolder)convertView.getTag();
        }

        // The size is checked only after the view exists, so an out-of-range position still
        // returns a usable, though stale, row.
        if (this.items.size() <= position) {
            return view;
        }

        final Holder item = (Holder)this.items.get(position);
        // A null entry leaves the row showing whatever it was last bound to.
        if (item != null) {
            // Event types 14..21 without a diagnosis main type (the scan history rows) are shown
            // with a type icon and a delete button
            if ((item.info.mainType == 0) && ((item.info.eventType >= 14) &&
                (item.info.eventType <= 21))) {

                // Even types 16, 18 and 20 get gray icons and a dark gray title, while odd types
                // 17, 19 and 21 get red icons and a red title. Types 14 and 15 reach default,
                // which shows a warning icon with a red title.
                switch (item.info.eventType) {
                    case 16:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_search_gray);
                        holder.titleText.setTextColor(Color.parseColor("#222222"));
                        break;
                    case 17:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_search_red);
                        holder.titleText.setTextColor(Color.parseColor("#e24040"));
                        break;
                    case 18:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_clock_gray);
                        holder.titleText.setTextColor(Color.parseColor("#222222"));
                        break;
                    case 19:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_clock_red);
                        holder.titleText.setTextColor(Color.parseColor("#e24040"));
                        break;
                    case 20:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_observation_gray);
                        holder.titleText.setTextColor(Color.parseColor("#222222"));
                        break;
                    case 21:
                        holder.thumbnail.setBackgroundResource(R.drawable.lv_ico_observation_red);
                        holder.titleText.setTextColor(Color.parseColor("#e24040"));
                        break;
                    default:
                        holder.thumbnail.setBackgroundResource(R.drawable.ico_warning);
                        holder.titleText.setTextColor(Color.parseColor("#e24040"));
                        break;
                }

                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.info.title);

                holder.contentText.setVisibility(View.VISIBLE);

                // A null or empty description falls back to the mal_code_discovery string.
                String message = item.info.description;
                if (message == null || message.length() <= 0) {
                    message = activity.getString(R.string.mal_code_discovery);
                }
                holder.contentText.setText(message);

                // With startTime above 0, the line reads "yyyy.MM.dd HH:mm:ss ~ HH:mm:ss", with
                // the start given a date and endTime only a clock time. Otherwise only endTime is
                // shown, with its date.
                StringBuilder sb = new StringBuilder();
                long expectTime = item.info.startTime;
                long foundTime = item.info.endTime;
                if(expectTime > 0) {
                    sb.append(DateFormatter.format("yyyy.MM.dd HH:mm:ss",
                        expectTime));
                    sb.append(" ~ ");
                    sb.append(DateFormatter.format("HH:mm:ss",
                        foundTime));
                } else {
                    sb.append(DateFormatter.format("yyyy.MM.dd HH:mm:ss",
                        foundTime));
                }
                holder.contentTimeText.setText(sb.toString());
                // This row kind hides the result marker and go arrow and shows the delete button,
                // overriding the state of a recycled detail row.
                holder.resultImage.setVisibility(View.GONE);
                holder.goImage.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                // A new listener is built on every bind, so it carries this row's current position
                // rather than one from a view it was recycled from. The literal 1 is passed as its
                // third argument.
                holder.deleteButton.setOnClickListener(
                        new SettingsClickListener(this, position, 1));

            } else {
                // The detail branch shows the go arrow and hides the delete button. This undoes
                // the other branch's settings if the view was recycled from such a row.
                holder.goImage.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);

                if (holder.titleText != null) {
                    // A non-null packageName marks an app entry, which gets a red title showing
                    // the detected app name.
                    if (item.info.packageName != null) {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        holder.titleText.setTextColor(Color.parseColor("#e24040"));
                        holder.titleText.setText(item.info.title);
                    } else {
                        // Non-app entries use the dark gray title colour, replacing a red one left
                        // by a recycled row.
                        holder.titleText.setTextColor(Color.parseColor("#222222"));

                        // category 1 uses title as the title and hides the content line. Other
                        // values use the event name as the title and the notice as the content.
                        if (item.info.category == 1) {
                            holder.titleLayout.setVisibility(View.VISIBLE);
                            holder.resultImage.setVisibility(View.GONE);
                            holder.titleText.setText(item.info.title);
                        } else {
                            holder.titleLayout.setVisibility(View.VISIBLE);
                            holder.resultImage.setVisibility(View.GONE);
                            holder.titleText.setText(item.info.typeText);
                        }
                    }
                }

                if (holder.contentText != null) {

                    if (item.info.category == 1) {
                        holder.contentText.setVisibility(View.GONE);

                    } else {

                        holder.contentText.setVisibility(View.VISIBLE);

                        // Here the notice message becomes the content, falling back to
                        // mal_code_discovery when null or empty.
                        String message = item.info.notiMessage;
                        if (message == null || message.length() <= 0) {
                            message = activity.getString(R.string.mal_code_discovery);
                        }
                        holder.contentText.setText(message);
                    }
                }

                // This line uses detectTime, unlike the other branch, which formats startTime and
                // endTime.
                if (holder.contentTimeText != null) {
                    // This branch shows only the detection time, with its date.
                    holder.contentTimeText.setText(DateFormatter.format("yyyy.MM.dd HH:mm:ss",
                        item.info.detectTime));
                }

                // A null packageName gives the warning icon. Otherwise the installed app icon is
                // used, or ico_no_img when getAppIcon returns null or isAppMapping is 1.
                if (holder.thumbnail != null) {
                    if (item.info.packageName != null) {
                        final Drawable drawable = BaseInformationHelper.getAppIcon(
                            activity, item.info.packageName);
                        if (drawable != null) {
                            // An event not mapped to the app (is_app_mapping 1) forces the
                            // placeholder even when an icon exists.
                            if (item.info.isAppMapping == 1) {
                                holder.thumbnail
                                        .setBackgroundResource(R.drawable.ico_no_img);
                            } else {
                                // The icon is loaded a second time here, and this second result is
                                // what gets drawn.
                                final Drawable realDrawable = BaseInformationHelper.getAppIcon(
                                    activity, item.info.packageName);
                                // The background and foreground layers are stacked in a
                                // LayerDrawable and drawn at its intrinsic size into an ARGB_8888
                                // bitmap. That bitmap is passed to setThumbnail.
                                if (realDrawable instanceof AdaptiveIconDrawable) {
                                    // Flatten the adaptive icon layers into a single bitmap
                                    try {
                                        AdaptiveIconDrawable icon = (AdaptiveIconDrawable) realDrawable;
                                        final Drawable backgroundDr = icon.getBackground();
                                        final Drawable foregroundDr = icon.getForeground();

                                        final Drawable[] drr = new Drawable[2];
                                        drr[0] = backgroundDr;
                                        drr[1] = foregroundDr;

                                        final LayerDrawable layerDrawable = new LayerDrawable(drr);

                                        final int width = layerDrawable.getIntrinsicWidth();
                                        final int height = layerDrawable.getIntrinsicHeight();
                                        // Bitmap.createBitmap throws IllegalArgumentException when
                                        // the width or height is not positive. The catch then
                                        // clears the background rather than failing the bind.
                                        final Bitmap bitmap = Bitmap
                                                .createBitmap(width, height, Bitmap.Config.ARGB_8888);

                                        final Canvas canvas = new Canvas(bitmap);
                                        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                        layerDrawable.draw(canvas);

                                        holder.thumbnail.setThumbnail(bitmap);
                                    } catch (IllegalArgumentException e) {
                                        holder.thumbnail.setBackground(null);
                                    }
                                } else {
                                    // A non-adaptive icon is used as the background directly.
                                    holder.thumbnail.setBackground(realDrawable);
                                }
                            }
                        } else {
                            holder.thumbnail.setBackgroundResource(R.drawable.ico_no_img);
                        }

                    } else {
                        holder.thumbnail
                                .setBackgroundResource(R.drawable.ico_warning);
                    }
                }
            }
        }
        return view;
    }
}
