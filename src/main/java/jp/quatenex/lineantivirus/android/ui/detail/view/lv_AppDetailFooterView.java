/*
 * Footer of the detail screen with delete, safe-app and description-close controls, all handled in
 * one onClick by view id. Delete checks, in order, that the package is installed, whether it is an
 * active device admin, and whether deletion is allowed by preferences, before starting the system
 * uninstall. The safe-app control toggles the package's exclusion flag based on the same store
 * count the activity used for its label, records a report and closes the detail screen. Closing
 * the description persists the "isConfirm" flag that the activity reads in initViews.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.agent.AgentContainer;
import app.solrizo.PackageDatabaseStore;
import app.scanreport.ScanReportStore;
import prefs.PrefsHelper;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;

public class lv_AppDetailFooterView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Set by lv_AppDetailMainActivity.initViews; every click path dereferences it, so it must be
	 * set before clicks arrive.
	 */
	public lv_AppDetailMainActivity activity = null;

	public LinearLayout safeDescriptionLayout = null;
	public ImageView descCloseImage = null;
	public LinearLayout appSafeLayout = null;
	public TextView appSafeText = null;
	public LinearLayout appDeleteLayout = null;
	
	public lv_AppDetailFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		// Each view is looked up once after inflation; the activity then sets texts and listeners
		// on them.
		this.safeDescriptionLayout = (LinearLayout)this.findViewById(R.id.safe_button_description_layout);
		this.descCloseImage = (ImageView)this.findViewById(R.id.desc_close_image);
		this.appSafeLayout = (LinearLayout)this.findViewById(R.id.app_safe_layout);
		this.appSafeText = (TextView)this.findViewById(R.id.app_safe_text);
		this.appDeleteLayout = (LinearLayout)this.findViewById(R.id.app_delete_layout);
	}

	@Override
	public final void onClick(View v) {
    	if (v.getId() == R.id.app_delete_layout) { 
			// Shows the not-installed dialog and returns, so the checks below are skipped.
			if (false == BaseInformationHelper.isInstalledPackage(this.activity, this.activity.packageName)) {
				this.activity.showDialog(1013);
				return;
			}
			// An active device admin goes to the explanation screen (type 1) instead of
			// uninstalling.
			if (true == Intenter.isPackageDeviceAdminEnable(this.activity, this.activity.packageName)) {
				Intenter.goNoDeleteDescriptionActivity(1, this.activity.packageName, "");
			} else {
				// When deletion is not allowed, dialog 1000 is shown and the attempt is recorded
				// instead of uninstalling.
				if (false == PrefsHelper.isDeleteAllowed(this.activity)) {
					this.activity.showDialog(1000);
					PrefsHelper.recordDeleteAttempt(this.activity);
				} else {
					Intenter.goSystemAppDelete(0, 0, this.activity.packageName);     
				}
			}
		} else if (v.getId() == R.id.app_safe_layout) {
			AgentContainer appContainer = AgentManager.getInstance().getContainer(this.activity);
			ScanReportStore appScanReport = (ScanReportStore) AgentManager.getInstance().getAppListProvider(this.activity);
        	// Same test the activity used to pick the label, so the button always does what its
        	// text says.
        	if (appScanReport.countByName(this.activity, this.activity.packageName) > 0) {
        		/*
				필터링 되었던 어플리케이션을 필터링 다시 푸는것 , 
				사용자가 화이트리스트로 등록해놓은 앱을 화이트리스트에서 삭제하는 경우
				*/
        		((PackageDatabaseStore) appContainer).setExcludeByPackageName(this.activity, this.activity.packageName,0);
        		// Clears the flag, logs report code 10 and closes the detail screen.
        		appScanReport.insertReport(this.activity, this.activity.packageName, -1, "", 10);
        		this.activity.finish();
        	} else {
        		/*
    			필터링을 걸어서 필터 테이블에 넣는 것, 
    			사용자가 whitelist 화이트리스트에 넣는 역할 , 사용자가 필터링 하는 것
    			*/
        		((PackageDatabaseStore) appContainer).setExcludeByPackageName(this.activity, this.activity.packageName, 1);
        		// Sets the flag, logs report code 8 and closes the detail screen.
        		appScanReport.insertReport(this.activity, this.activity.packageName, -1, "", 8);
        		this.activity.finish();
        	}
		} else if (v.getId() == R.id.desc_close_image) {
			// Hidden at once even if saving the flag below fails.
			this.safeDescriptionLayout.setVisibility(View.GONE);
			try {
					SharedPreferences safe_prefs = this.activity.getSharedPreferences("safeapp_description", 0);
					SharedPreferences.Editor editor = safe_prefs.edit();
					editor.putBoolean("isConfirm",true);
					// commit() writes synchronously, so the flag is stored before the activity can
					// be closed.
					editor.commit();
	        } catch (NullPointerException e) {
	        }
		}	
	}
}
