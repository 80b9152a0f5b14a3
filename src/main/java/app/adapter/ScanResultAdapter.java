/*
 * Binds scan findings, held as Notice objects in results, to rows with a title, a description and
 * one of two delete icons. Every field is public and is not set by any constructor, so inflater,
 * results and deleteListener must be assigned before the list asks for rows. getView reuses a
 * holder stored under the row layout's id. Otherwise it inflates a row and wires deleteListener to
 * both icons at that moment. Each bind tags both icons with the row position, so the listener gets
 * the position from the clicked view.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Notice;
import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.ui.scan.activity.lv_ScanResultListActivity;

public final class ScanResultAdapter extends BaseAdapter {
    public Context context;
    /**
     * Raw list whose elements getView casts to Notice.
     */
    public ArrayList results;
    public lv_ScanResultListActivity activity;
    public LayoutInflater inflater;
    public IScanFacade scanFacade;
    public androidx.appcompat.app.AppClickListener deleteListener;
    public static final int DEFAULT_TYPE = 0;

    public final int getCount() {
        return this.results.size();
    }

    /**
     * Returns null when results is null, and getView then returns the convert view unchanged.
     */
    public final Object getItem(int position) {
        return this.results != null ? this.results.get(position) : null;
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        Notice notice = (Notice) getItem(position);

        if (notice != null) {
            ScanResultHolder holder;
            // The tag is keyed by the layout id, so only views built by this adapter are reused.
            if (v != null && v.getTag(R.layout.lv_scan_result_list_item) != null) {
                holder = (ScanResultHolder) v.getTag(R.layout.lv_scan_result_list_item);
            } else {
                v = this.inflater.inflate(R.layout.lv_scan_result_list_item, parent, false);
                holder = new ScanResultHolder();
                holder.title = (TextView) v.findViewById(R.id.srl_app_title);
                holder.description = (TextView) v.findViewById(R.id.srl_scan_description);
                holder.deleteIcon = (ImageView) v.findViewById(R.id.srl_delete_scan_item);
                holder.deleteIconForFile = (ImageView) v.findViewById(R.id.srl_delete_scan_item_for_file);
                // The same listener serves every row, so it is attached only when the row is
                // created, not on each bind.
                holder.deleteIcon.setOnClickListener(this.deleteListener);
                holder.deleteIconForFile.setOnClickListener(this.deleteListener);
                v.setTag(R.layout.lv_scan_result_list_item, holder);
            }

            String packageName = notice.packageName;
            String packagePath = notice.title;
            String description = notice.body;
            int type = notice.subType;

            // notice.title is the shown text. With no package name, long text is cut at the start
            // so its end stays visible; with a package name, it is cut at the end.
            if (packagePath != null) {
                if (packageName == null) {
                    holder.title.setEllipsize(TextUtils.TruncateAt.START);
                } else {
                    holder.title.setEllipsize(TextUtils.TruncateAt.END);
                }
                holder.title.setText(packagePath);
            }

            // A null or empty body falls back to the program_deal_able_text string.
            if (description != null && description.length() > 0) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(description);

            } else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(R.string.program_deal_able_text);

            }

            // Only subType 3 with a null or empty packageName shows the file delete icon. For
            // example, subType 3 with package "a.b" or subType 1 with no package both show
            // deleteIcon.
            if (type == 3) {
                if (packageName == null || "".equals(packageName)) {
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.deleteIconForFile.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.deleteIconForFile.setVisibility(View.GONE);
                }
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIconForFile.setVisibility(View.GONE);
            }
            // The tags are reset on every bind because a recycled row can come back at a different
            // position.
            holder.deleteIcon.setTag(position);
            holder.deleteIconForFile.setTag(position);

        }
        return v;
    }
}
