/*
 * Header for the app list screen, with a formatted title and a right button that enters or leaves
 * edit mode. A null category means the exclude list, which changes the title format, the button
 * background and the message code. updateTitle reads strings through the activity, so setActivity
 * must come first. Button clicks post 300 or 303 to the activity's listHandler.
 */
package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.view.RTReportHeaderView;

public class ADNetworkListHeaderView extends RelativeLayout implements View.OnClickListener {
    private static final Logger logger = new Logger(RTReportHeaderView.class.getSimpleName());

    private AppADNetworkListActivity activity = null;
    private TextView titleText = null;
    private Button rightButton = null;
    private ImageView rightImage = null;
    private RelativeLayout rightButtonLayout;

    /**
     * Stays "ads" until setCategory, which may store null for the exclude list; onClick picks the
     * message code from it.
     */
    private String category = "ads";
    private int itemCount = 0;

    public ADNetworkListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADNetworkListHeaderView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.title_text);
        rightButton = (Button) findViewById(R.id.title_right_button);
        rightImage = (ImageView) findViewById(R.id.right_image);
        rightButtonLayout = (RelativeLayout) findViewById(R.id.right_button_layout );
    }

    public final String getCategory() {

        return this.category;
    }

    public final void setItemCount(int count) {

        this.itemCount = count;
    }

    public final void setActivity(Activity activity) {

        this.activity = (AppADNetworkListActivity) activity;
        // The listener is attached only here, so clicks do nothing until an activity is set.
        this.rightButton.setOnClickListener(this);
    }

    public final void setCategory(String category) {

        this.category = category;
    }

    /**
     * state is edit mode, and true shows the cancel background. For example, category "Push" with
     * count 3 formats personal_title with the push label and 3.
     */
    public final void updateTitle(String category, int count, boolean state) {
        String str = null;
        if (category != null) {
            String formatList = this.activity.getResources().getString(R.string.personal_title);
            int resourceId = 0;

            if (category.equalsIgnoreCase("ads"))
                resourceId = R.string.adnetwork_category_ads;
            else if (category.equalsIgnoreCase("Push"))
                resourceId = R.string.adnetwork_category_push;
            else if (category.equalsIgnoreCase("Icon"))
                resourceId = R.string.adnetwork_category_icon;
            else if (category.equalsIgnoreCase("Bookmark"))
                resourceId = R.string.adnetwork_category_bookmark;
            else if (category.equalsIgnoreCase("Homepage"))
                resourceId = R.string.adnetwork_category_homepage;
            else if (category.equalsIgnoreCase("Dialer"))
                resourceId = R.string.adnetwork_category_dialer;

            // A category outside the six names leaves resourceId at 0 when it reaches getString.
            str = String.format(formatList, this.activity.getResources().getString( resourceId ), count);
            if (!state)
                rightButton.setBackgroundResource(R.drawable.header_selector_pa_button);
            else
                rightButton.setBackgroundResource(R.drawable.header_selector_right_cancel_button);
        } else {
            // With no category, the count fills the exclude list title string.
            str = String.format(this.activity.getResources().getString(R.string.app_exclude_list),count);
            if (!state)
                rightButton.setBackgroundResource(R.drawable.header_selector_pa_edit_button);
            else
                rightButton.setBackgroundResource(R.drawable.header_selector_right_cancel_button);
        }

        titleText.setText(str);
        // Every call shows the right button and hides the image.
        rightButton.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
    }

    public final RelativeLayout getRightButtonLayout() {
        return rightButtonLayout;
    }

    public final Button getRightButton() {
        return rightButton;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_right_button:
            Logger.trace();
            // The object is the new edit state: false when already editing, to leave it, and true
            // to enter it. onBackPressed sends the same false message.
            int msg = this.category != null ? 300 : 303;
            if( this.activity.listHandler.isEditMode() )
            {
                Message m = this.activity.listHandler.obtainMessage(msg, false);
                this.activity.listHandler.sendMessage(m);
            }
            else
            {
                Message m = this.activity.listHandler.obtainMessage(msg, true);
                this.activity.listHandler.sendMessage(m);
            }
            break;
        }
    }
}
