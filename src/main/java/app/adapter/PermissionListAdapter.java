package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.ErrorInfo;
import jp.quatenex.lineantivirus.android.R;

/**
 * ListView 어댑터 클래스입니다.
 */
public final class PermissionListAdapter extends BaseAdapter {
    /**
     * Holds ErrorInfo entries; getItem and getView cast each element to ErrorInfo.
     */
    public ArrayList items;

    public final Context context;

    /**
     * 생성자 메서드입니다.
     */
    public PermissionListAdapter(ListView listView) {
        items = new ArrayList();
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
        return (ErrorInfo) items.get(position);
    }

    /**
     * 항목의 id를 반환합니다.
     *
     * @param position 항목 위치
     * @return id를 반환합니다
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are inserted or removed.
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
        PermissionViewHolder holder;

        if (convertView == null) {
            final LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater no row can be built; convertView is still null here, so null is
            // returned.
            if (inflater == null) {
                return convertView;
            }

            convertView = inflater.inflate(R.layout.lv_detail_permission_list_item, null);
            holder = new PermissionViewHolder();

            holder.permissionName = (TextView) convertView.findViewById(R.id.permission_name);
            holder.requireImage = (ImageView) convertView.findViewById(R.id.require_image);

            convertView.setTag(holder);
        } else {
            // A recycled row must carry a PermissionViewHolder in its tag.
            holder = (PermissionViewHolder) convertView.getTag();
        }

        // A position past the end leaves a recycled row showing its previous contents.
        if ((items.size() > position)) {
            final ErrorInfo itemData = (ErrorInfo) items.get(position);

            if (itemData != null) {
                if (holder.permissionName != null) {
                    holder.permissionName.setText(itemData.code);
                }
                // Every entry shown gets the fail icon; no other status is bound.
                holder.requireImage.setBackgroundResource(R.drawable.lv_icon_fail);
            }
        }

        return convertView;
    }
}
