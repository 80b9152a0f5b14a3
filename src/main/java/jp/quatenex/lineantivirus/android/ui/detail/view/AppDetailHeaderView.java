/*
 * The header of the app detail screen: thumbnail, title, diagnosis result and times, and the
 * delete and "safe" buttons. onFinishInflate caches the children, and bindActivity must come next,
 * because it registers this view as the click listener on both buttons and dereferences them.
 * loadAppInfo looks up the target package's AppEntry and reports to the activity's progress
 * handler. It posts message 0 when the entry is missing or the package is unregistered, then
 * always posts message 1 with the entry. onClick runs the delete flow (owner check, device-admin
 * check, one-time caution dialog) or the safe flow (mark state, report, close).
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.store.AppInfoStore;
import jp.quatenex.lineantivirus.android.agent.report.AgentReporter;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.database.entity.AppEntry;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.common.ListThumbnailView;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;

public class AppDetailHeaderView extends RelativeLayout implements OnClickListener
{

    private final static Logger logger = new Logger(AppDetailHeaderView.class.getSimpleName());

    private AppDetailMainActivity activity = null;

    // header view //
    private ListThumbnailView thumbnailView = null;
    private ImageView resultImage = null;
    private TextView appTitle = null;
    private TextView diagnosisResult = null;
    private TextView diagnosisTime = null;
    private TextView integrityTime = null;
    private TextView diagnosisName = null;
    private LinearLayout diagnosisNameLayout = null;
    private LinearLayout diagnosisLayout = null;
    private LinearLayout diagnosisSuspectNameLayout = null;
    private LinearLayout diagnosisContentLayout = null;
    private LinearLayout diagnosisSuspectAdd = null;
    private LinearLayout excludeDescLayout = null;
    private Button deleteButton = null;
    private Button safeButton = null;

    private FrameLayout safeButtonLayout = null;
    private LinearLayout safeButtonDescriptionLayout = null;

    public AppDetailHeaderView(Context context)
    {
        super(context);
    }

    public AppDetailHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final TextView getIntegrityTime()
    {
        return integrityTime;
    }

    /**
     * Must run after onFinishInflate, since it uses deleteButton and safeButton; the argument is
     * cast to AppDetailMainActivity.
     */
    public final void bindActivity(Activity activity)
    {
        this.activity = (AppDetailMainActivity)activity;
        deleteButton.setOnClickListener(this);
        safeButton.setOnClickListener(this);

        // The null check comes first so equalsIgnoreCase is never called on null. A missing
        // previous activity, or any value other than "Scan_Result_Activity" in any letter case,
        // hides both safe-button layouts.
        if (null != this.activity.getPreviousActivity()
                && this.activity.getPreviousActivity().equalsIgnoreCase("Scan_Result_Activity"))
        {
            safeButtonLayout.setVisibility(View.VISIBLE);
            safeButtonDescriptionLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            safeButtonLayout.setVisibility(View.GONE);
            safeButtonDescriptionLayout.setVisibility(View.GONE);
        }
    }

    public final LinearLayout getExcludeDescLayout()
    {
        return excludeDescLayout;
    }

    public final LinearLayout getDiagnosisSuspectAdd()
    {
        return diagnosisSuspectAdd;
    }

    public final ListThumbnailView getThumbnailView()
    {
        return thumbnailView;
    }

    public final ImageView getResultImage()
    {
        return resultImage;
    }

    public final TextView getAppTitle()
    {
        return appTitle;
    }

    public final TextView getDiagnosisResult()
    {
        return diagnosisResult;
    }

    public final TextView getDiagnosisTime()
    {
        return diagnosisTime;
    }

    public final TextView getDiagnosisName()
    {
        return diagnosisName;
    }

    public final LinearLayout getDiagnosisNameLayout()
    {
        return diagnosisNameLayout;
    }

    public final LinearLayout getDiagnosisLayout()
    {
        return diagnosisLayout;
    }

    public final LinearLayout getDiagnosisSuspectNameLayout()
    {
        return diagnosisSuspectNameLayout;
    }

    public final LinearLayout getDiagnosisContentLayout()
    {
        return diagnosisContentLayout;
    }

    /**
     * Requires bindActivity first, because activity is dereferenced immediately.
     */
    public final void loadAppInfo()
    {
        AppInfoStore store = null;
        AppEntry entry = null;
        store = AgentManager.getInstance().getAppInfoStore(activity);
        entry = store.getAppEntry(activity.getTargetPackage());

        // Neither check returns early, so message 1 is always posted afterwards, even with a null
        // entry. A package that has no entry and is also unregistered produces two 0 messages
        // before the 1.
        if (null == entry)
        {
            activity.getProgressHolder().sendEmptyMessage(0);
        }

        if (false == store.isAppRegistered(activity.getTargetPackage()))
        {
            activity.getProgressHolder().sendEmptyMessage(0);
        }

        // Message what 1 carries the AppEntry, or null, for the handler to render.
        Message progressMessage = activity.getProgressHolder().obtainMessage(1,
                entry);
        activity.getProgressHolder().sendMessage(progressMessage);
    }

    @Override
    public void onClick(View arg0)
    {
        // Both buttons reach this switch, because bindActivity registered this view as the
        // listener for each of them.
        switch (arg0.getId())
        {

            case R.id.app_delete_button:
                // 디바이스 암호 설정이 되어 있는지 체크햇서 설정 화면으로 가거나 삭제 버튼을 노출 하게 한다. 

                if (BaseInformationHelper.checkDeviceOwner(activity, activity.getTargetPackage()) == false)
                {
                    // Dialog 1013 is shown when checkDeviceOwner fails, and the flow stops
                    // there: none of the three branches below runs.
                    activity.showDialog(1013);
                    break;
                }

                // The device-admin check runs before the caution flag is consulted. When it is
                // true, the description screen opens with the package and the currently shown
                // title text, and the uninstall path is not reached.
                if (Intenter.isPackageDeviceAdminEnable(activity, activity.getTargetPackage()))
                {
                    Intenter.goNoDeleteDescriptionActivity(1,
                            activity.getTargetPackage(), appTitle.getText().toString());
                }

                else if (true == AppPrefs.isDeleteCautionShown(activity))
                {
                    // Once the caution flag is set, a press goes straight to goSystemAppDelete
                    // without dialog 1000.
                    Intenter.goSystemAppDelete(0, 0, activity.getTargetPackage());
                }
                else
                {
                    // On the first press, dialog 1000 is shown and the flag is saved immediately,
                    // without waiting for the dialog's result. For example, press one shows the
                    // dialog, and press two calls goSystemAppDelete.
                    activity.showDialog(1000);
                    AppPrefs.setDeleteCautionShown(activity);
                }

                break;

            case R.id.app_safe_button:

                // The app state is set to 1 before the report is sent, and finish() comes last, so
                // the detail screen closes only after both calls return.
                AppInfoStore appInfoStore = AgentManager.getInstance().getAppInfoStore(activity);
                AgentReporter agentReporter = AgentManager.getInstance().getAgentReporter(activity);

                appInfoStore.setAppState(activity, activity.getTargetPackage(), 1);
                agentReporter.report(activity, activity.getTargetPackage(), -1L, "", 8);
                activity.finish();
                break;

            default:
                break;
        }

    }

    /**
     * Caches every child view by id. The getters and bindActivity rely on this having run, and
     * each field stays null if its id is absent from the layout.
     */
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        diagnosisLayout = (LinearLayout)findViewById(R.id.diagonosis_layout);
        diagnosisContentLayout = (LinearLayout)findViewById(R.id.diagonosis_content_layout);
        diagnosisSuspectNameLayout = (LinearLayout)findViewById(R.id.diagonosis_suspect_name_layout);
        thumbnailView = (ListThumbnailView)findViewById(R.id.detail_thumnail_view);
        resultImage = (ImageView)findViewById(R.id.result_image);
        appTitle = (TextView)findViewById(R.id.app_title);
        diagnosisResult = (TextView)findViewById(R.id.diagonosis_result);
        diagnosisTime = (TextView)findViewById(R.id.diagonosis_time);
        integrityTime = (TextView)findViewById(R.id.integrity_time);
        diagnosisName = (TextView)findViewById(R.id.diagonosis_name);
        diagnosisNameLayout = (LinearLayout)findViewById(R.id.diagonosis_name_layout);
        deleteButton = (Button)findViewById(R.id.app_delete_button);
        safeButton = (Button)findViewById(R.id.app_safe_button);

        safeButtonLayout = (FrameLayout)findViewById(R.id.result_safe_button_layout);
        safeButtonDescriptionLayout = (LinearLayout)findViewById(R.id.safe_button_description_layout);

        diagnosisSuspectAdd = (LinearLayout)findViewById(R.id.diagonosis_suspect_add);
        excludeDescLayout = (LinearLayout)findViewById(R.id.exclude_desc_layout);

    }
}
