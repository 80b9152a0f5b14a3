/*
 * A LinearLayout holding an ad-network list, an empty-state area and a label row, which opens a
 * help dialog when an item is clicked. onFinishInflate looks up the child views once the XML
 * children exist and forces the label row visible. onItemClick finds the hosting
 * AppDetailMainActivity from the view's context on first use. It then builds a HelpDialog keyed by
 * the clicked position, wired to a listener that points back to this view.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.HelpDialog;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogListener;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;

public class AppDetailADNetworkInfoView extends LinearLayout implements OnItemClickListener
{

    static final Logger logger = new Logger(AppDetailADNetworkInfoView.class.getSimpleName());

    /**
     * Six rows of {drawable id, string id}, one per ad-network category, in the order ads, push,
     * icon, bookmark, homepage, dialer. The array is public static, so every instance and any
     * outside code share the same rows.
     */
    public static int[][] adNetworkIcons = new int[][] {
            { R.drawable.ico_warning_01_s, R.string.adnetwork_category_ads },
            { R.drawable.ico_warning_02_s, R.string.adnetwork_category_push },
            { R.drawable.ico_warning_03_s, R.string.adnetwork_category_icon },
            { R.drawable.ico_warning_04_s, R.string.adnetwork_category_bookmark },
            { R.drawable.ico_warning_05_s, R.string.adnetwork_category_homepage },
            { R.drawable.ico_warning_06_s, R.string.adnetwork_category_dialer } };

    // Related UIs //
    private ListView adNetworkList = null;
    private TextView emptyText = null;

    private AppDetailMainActivity mainActivity = null;

    private RelativeLayout adNetworkLayout = null;
    private LinearLayout detailLayout = null;
    private LinearLayout rightLineLayout = null;
    private LinearLayout listEmptyLayout = null;
    private LinearLayout labelLayout = null;

    HelpDialog dialog = null;

    /**
     * Created once per view with a reference back to this view, and handed to every HelpDialog
     * that onItemClick opens.
     */
    TermsDialogListener dialogListener = new ADNetworkInfoDialogListener(this);

    public AppDetailADNetworkInfoView(Context context)
    {
        super(context);
    }

    public AppDetailADNetworkInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Runs after the XML children are inflated, so findViewById can resolve them here; until it
     * runs, every view field is still null.
     */
    protected void onFinishInflate()
    {

        super.onFinishInflate();
        this.adNetworkList = (ListView)findViewById(R.id.adnetwork_list);
        this.emptyText = (TextView)findViewById(R.id.emptyText);
        this.labelLayout = (LinearLayout)findViewById(R.id.adnetwork_label_layout);
        labelLayout.setVisibility(View.VISIBLE);

        this.detailLayout = (LinearLayout)findViewById(R.id.rt_adnetwork_deateil_layout);
        this.rightLineLayout = (LinearLayout)findViewById(R.id.adNetwork_right_line_layout);
        this.adNetworkLayout = (RelativeLayout)findViewById(R.id.rt_adnetwork_layout);

        this.listEmptyLayout = (LinearLayout)findViewById(R.id.adnetwork_list_empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id)
    {

        Logger.isDebugEnabled();
        // Resolves the activity only on the first click and caches it. If the context is not an
        // AppDetailMainActivity, mainActivity stays null and that null is passed to HelpDialog.
        if (mainActivity == null && getContext() instanceof AppDetailMainActivity)
        {
            mainActivity = (AppDetailMainActivity)getContext();
        }
        // The clicked list position becomes the dialog's second argument, so each row selects its
        // own help content. Every click replaces the dialog field with a new dialog.
        dialog = new HelpDialog(mainActivity, position);
        dialog.setListener(dialogListener);
        dialog.getDialog().setTitle(R.string.permission_help);
        dialog.show();
    }

}
