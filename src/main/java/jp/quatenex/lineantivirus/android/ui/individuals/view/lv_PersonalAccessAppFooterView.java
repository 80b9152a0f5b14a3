/*
 * Footer bar of lv_AppPersonalAccessActivity that turns its two button taps into messages on the
 * activity's accessHandler. The activity assigns the activity field and sets this view as the
 * click listener for both buttons. Every cast in onClick assumes activity is that class, so the
 * footer must not be used under any other activity.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;

public class lv_PersonalAccessAppFooterView extends RelativeLayout implements
        View.OnClickListener {
    public Activity activity;
    /**
     * Bar container, which the activity hides right after setup.
     */
    public RelativeLayout footerLayout;
    public TextView leftImage;
    public TextView excludeCountText;
    public TextView rightImage;
    public Button rightButton;
    public TextView leftButton;

    public lv_PersonalAccessAppFooterView(Context context, AttributeSet attr) {
        super(context, attr);
        this.activity = null;
        this.footerLayout = null;
        this.rightButton = null;
        this.leftButton = null;
        this.leftImage = null;
        this.excludeCountText = null;
        this.rightImage = null;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.footerLayout = (RelativeLayout)this.findViewById(R.id.pa_app_footer);
        this.rightButton = (Button)this.findViewById(R.id.pa_right_button);
        this.leftButton = (TextView)this.findViewById(R.id.pa_left_button);
        this.leftImage = (TextView)this.findViewById(R.id.pa_left_image);
        this.excludeCountText = (TextView)this.findViewById(R.id.pa_exclude_count);
        this.rightImage = (TextView)this.findViewById(R.id.pa_right_image);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pa_left_button) {
            int what;
            // Uses what 301 in access mode and 304 in exclude mode (personalType 0); 304 is the
            // same what the exclude view sends for its all-or-none state.
            if (((lv_AppPersonalAccessActivity)this.activity).personalType != 0) {
                what = 301;
            } else {
                what = 304;
            }
            Message message;
            // The payload is the opposite of the handler's allSelected flag: tapping while
            // everything is selected sends FALSE, and otherwise it sends TRUE.
            if (((lv_AppPersonalAccessActivity)this.activity).accessHandler.allSelected) {
                message = ((lv_AppPersonalAccessActivity)this.activity).accessHandler.obtainMessage(what, Boolean.FALSE);
                ((lv_AppPersonalAccessActivity)this.activity).accessHandler.sendMessage(message);
            } else {
                message = ((lv_AppPersonalAccessActivity)this.activity).accessHandler.obtainMessage(what, Boolean.TRUE);
                ((lv_AppPersonalAccessActivity)this.activity).accessHandler.sendMessage(message);
            }
        } else if (id == R.id.pa_right_button) {
            ((lv_AppPersonalAccessActivity)this.activity).accessHandler.sendEmptyMessage(306);
        }

    }
}
