/*
 * Header for the ad network detail screen, showing a category label as its title. onFinishInflate
 * finds the title view, so setCategory works only after inflation; the detail activity calls it
 * with its adnetwork_type extra.
 */
package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.ADNetworkDetailClickActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.view.RTReportHeaderView;

public class ADNetworkDetailClickListHeaderView extends RelativeLayout {
    private static final Logger logger = new Logger(RTReportHeaderView.class.getSimpleName());

    private ADNetworkDetailClickActivity activity = null;
    private TextView titleText = null;
    private String category = "ads";

    public ADNetworkDetailClickListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADNetworkDetailClickListHeaderView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        titleText = (TextView) findViewById(R.id.title_text);
    }

    /**
     * The cast means only the detail-click activity can be passed.
     */
    public final void setActivity(Activity activity) {

        this.activity = (ADNetworkDetailClickActivity)activity;
    }

    /**
     * Matches case-insensitively against six names; for example, "PUSH" selects the push label.
     * category must be non-null, and any other name leaves the resource id at 0.
     */
    public final void setCategory(String category) {
        int resourceId = 0;

        if( category.equalsIgnoreCase("ads") )
            resourceId = R.string.adnetwork_category_ads;
        else if( category.equalsIgnoreCase( "Push" ) )
            resourceId = R.string.adnetwork_category_push;
        else if( category.equalsIgnoreCase( "Icon" ) )
            resourceId = R.string.adnetwork_category_icon;
        else if( category.equalsIgnoreCase( "Bookmark" ) )
            resourceId = R.string.adnetwork_category_bookmark;
        else if( category.equalsIgnoreCase( "Homepage" ) )
            resourceId = R.string.adnetwork_category_homepage;
        else if( category.equalsIgnoreCase( "Dialer" ) )
            resourceId = R.string.adnetwork_category_dialer;

        titleText.setText(resourceId);
    }
}
