/*
 * Header bar for the app-management screen; its close image sends the owning AppManageMainActivity
 * back, as if the back key were pressed.
 */
package jp.quatenex.lineantivirus.android.ui.appmanage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.appmanage.activity.AppManageMainActivity;

public class AppManageMainHeaderView extends RelativeLayout implements View.OnClickListener {
    private Activity activity = null;
    private TextView titleView = null;
    private AppManageMainActivity mainActivity = null;
    private ImageView closeButton = null;

    public AppManageMainHeaderView(Context context) {
        super(context);
    }

    public AppManageMainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.title_text);
        this.closeButton = (ImageView) findViewById(R.id.appmanage_setting_closeImg);
    }

    /**
     * Must be called after inflation, because the close button is looked up in onFinishInflate.
     * The cast means any activity other than AppManageMainActivity throws ClassCastException.
     */
    public final void bindActivity(Activity activity) {
        this.mainActivity = (AppManageMainActivity) activity;
        this.activity = activity;
        this.closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View viewBtn) {
        // Only the close image is handled; clicks from any other view are ignored.
        switch (viewBtn.getId()) {
            case R.id.appmanage_setting_closeImg:
                this.mainActivity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
