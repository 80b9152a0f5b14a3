/*
 * Provides the header bar of the personal-access app list: it shows a title and handles taps on
 * its close button. Once the layout is inflated, onFinishInflate looks up the title text and the
 * close image. After that, the host sets `activity`, and updateTitle can build the title through
 * that activity's resources. A tap on the close image sends the activity back.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;

public class lv_PersonalAccessAppHeaderView extends RelativeLayout implements View.OnClickListener {

    public lv_AppPersonalAccessActivity activity = null;
    public TextView titleText = null;
    public ImageButton closeButton = null;
    public int accessType = 300;

    public lv_PersonalAccessAppHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the title by `total`, not by the `accessType` field. A non-zero `total` names a
     * category; its label is formatted into the personal_title pattern together with the count
     * `t`. For example, total 308 with t 4 formats the message label and 4. When total is 0, the
     * exclude-list pattern is used and only `t` is formatted in. `activity` and `titleText` must
     * be set before this is called.
     */
    public final void updateTitle(int total, int t) {
        String title = "";
        if (total != 0) {

            String patternStr = activity.getResources().getString(R.string.personal_title);
            int accessTypeStr = 0;

            // Each case maps a category code to its string resource. The codes are not in numeric
            // order.
            switch (total) {
                case 300: //連絡先
                    accessTypeStr = R.string.personal_contact_text;
                    break;
                case 308: //訊息
                    accessTypeStr = R.string.personal_message_text;
                    break;
                case 310: // 偽造管理者(隱藏圖示)
                    accessTypeStr = R.string.personal_hiddenadmin_text_s;
                    break;
                case 311: // 詐騙
                    accessTypeStr = R.string.personal_smishing_text_s;
                    break;
                case 312: // 電話監聽
                    accessTypeStr = R.string.personal_callspy_text_s;
                    break;
                case 302: //地理位置
                    accessTypeStr = R.string.personal_location_text;
                    break;
                case 301: //日曆
                    accessTypeStr = R.string.personal_calendar_text;
                    break;
                case 309: //個人資訊存取
                    accessTypeStr = R.string.personal_access_text_s;
                    break;
                case 305: //終端機資訊
                    accessTypeStr = R.string.personal_terminal_text;
                    break;
                case 307: //通話資訊
                    accessTypeStr = R.string.personal_phone_text;
                    break;
            }

            String contactStr = activity.getResources().getString(accessTypeStr);
            title = String.format(patternStr, contactStr, t);

        } else {
            String patternStr = activity.getResources().getString(R.string.app_exclude_list);
            title = String.format(patternStr, t);
        }
        titleText.setText(title);
    }

    @Override
    public final void onClick(View view) {
        // Reacts only to the view whose id is closeImg, even if this listener is registered on
        // other views.
        if (view.getId() == R.id.closeImg) {
            activity.onBackPressed();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups rely on the inflated layout containing these ids. updateTitle dereferences
        // `titleText` later.
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.closeButton = (ImageButton) findViewById(R.id.closeImg);
    }
}
