/*
 * Turns a tap on either of two summary lists into navigation. A row in the ad-network list opens
 * lv_AppADNetworkListActivity with a text personal_type chosen by row position, and app_count set
 * from the row's LevelRecord.level. A row in the access list opens lv_AppPersonalAccessActivity
 * with a numeric category code, and app_count set from the row's Margins.top. The position-to-type
 * tables assume the adapters list their rows in that fixed order.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.LevelRecord;
import app.model.Margins;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;

import app.adapter.PersonalListAdapter;
import app.adapter.PersonalInfoAdapter;

public class lv_AppPermissionMainView extends RelativeLayout implements AdapterView.OnItemClickListener {
    public ListView adnetworkList;
    public ListView accessList;

    public lv_AppPermissionMainView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.adnetworkList = (ListView)this.findViewById(R.id.personal_adnetwork_list);
        this.accessList = (ListView)this.findViewById(R.id.personal_access_list);
        TextView emptyText = (TextView)this.findViewById(R.id.emptyText);
        // Both lists give up focus and share this view as their click listener, and onItemClick
        // tells them apart by view id.
        this.adnetworkList.setFocusable(false);
        this.adnetworkList.setOnItemClickListener(this);
        this.accessList.setFocusable(false);
        this.accessList.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent.getId() == R.id.personal_adnetwork_list) {
            LevelRecord adnetworkItems = (LevelRecord) ((PersonalListAdapter) parent.getAdapter()).items.get(position);
            Intent intent = new Intent(getContext(), lv_AppADNetworkListActivity.class);
            // Positions past 5 add no personal_type, so the target activity receives the intent
            // without one.
            switch(position) {
                case 0:
                    intent.putExtra("personal_type", "ads");
                    break;
                case 1:
                    intent.putExtra("personal_type", "Push");
                    break;
                case 2:
                    intent.putExtra("personal_type", "Icon");
                    break;
                case 3:
                    intent.putExtra("personal_type", "Bookmark");
                    break;
                case 4:
                    intent.putExtra("personal_type", "Homepage");
                    break;
                case 5:
                    intent.putExtra("personal_type", "Dialer");
            }

            // Example: the row at position 2 opens the Icon list, with that row's level as the
            // count.
            intent.putExtra("app_count", adnetworkItems.level);
            getContext().startActivity(intent);
        } else if (parent.getId() == R.id.personal_access_list) {
            Margins accessItem = (Margins) ((PersonalInfoAdapter) parent.getAdapter()).items.get(position);
            // Any position past 9 adds no personal_type, so lv_AppPersonalAccessActivity reads it
            // as 0 and opens in exclude mode.
            Intent accessIntent = new Intent(getContext(), lv_AppPersonalAccessActivity.class);
            // The codes follow row order, not numeric order: positions 0 to 2 map to 310 to 312,
            // then positions 3 to 9 map to 300, 301, 302, 305, 307, 308 and 309, skipping 303, 304
            // and 306.
            switch(position) {
                case 0:
                    accessIntent.putExtra("personal_type", 310);
                    break;
                case 1:
                    accessIntent.putExtra("personal_type", 311);
                    break;
                case 2:
                    accessIntent.putExtra("personal_type", 312);
                    break;
                case 3:
                    accessIntent.putExtra("personal_type", 300);
                    break;
                case 4:
                    accessIntent.putExtra("personal_type", 301);
                    break;
                case 5:
                    accessIntent.putExtra("personal_type", 302);
                    break;
                case 6:
                    accessIntent.putExtra("personal_type", 305);
                    break;
                case 7:
                    accessIntent.putExtra("personal_type", 307);
                    break;
                case 8:
                    accessIntent.putExtra("personal_type", 308);
                    break;
                case 9:
                    accessIntent.putExtra("personal_type", 309);
            }

            // The tapped row's top value becomes the app count shown in the target screen's header
            // title.
            accessIntent.putExtra("app_count", accessItem.top);
            getContext().startActivity(accessIntent);
        }
    }
}
