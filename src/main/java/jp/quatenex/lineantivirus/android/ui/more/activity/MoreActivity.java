/*
 * Shows the more-menu as its own screen. initLayout inflates MoreView into the root layout and
 * hands it this activity. onResume asks NoticeManager to check the "notice" category for new
 * items. onRequestPermissionsResult finishes the storage-permission request that MoreView starts
 * from its delete button, and the other mediator callbacks here are empty.
 */
package jp.quatenex.lineantivirus.android.ui.more.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.widget.RelativeLayout;

import jp.quatenex.common.android.notice.NoticeManager;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.more.view.MoreView;

public class MoreActivity extends AbstractAppViewMediator implements ActivityCompat.OnRequestPermissionsResultCallback
{
	/** ログ表示制御クラス. */
	private static final Logger LOG = new Logger(MoreActivity.class.getSimpleName());
	MoreView moreView = null;
	private boolean initialized = false;
	
	@Override
	protected final void initLayout() {
		setContentView(R.layout.main_root);
        RelativeLayout rlRootLayout = (RelativeLayout) findViewById(R.id.main_layout_root);
        
        // attachToRoot is false, so the inflated view comes back typed as MoreView and is added
        // explicitly. attachActivity must run before any click, because the menu starts its
        // screens through the context that call sets.
        moreView = (MoreView) getLayoutInflater().inflate(R.layout.more_menu, rlRootLayout, false);
        moreView.attachActivity(this);
        rlRootLayout.addView(moreView);
	}
	@Override
	public final void handleIntent(final Intent intent) { }
	@Override
	protected final void onMediatorStop() { }
	@Override
	public final void onMediatorDestroy() {}
	@Override
	public final void refreshPermissions() { }
	@Override
	protected final void onBackAction() { }
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);

		initMediator();
	  
	}
	 @Override
	public void onPause() {
	 	super.onPause();
	 
	 }
	  
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	 {
		 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 2003: storage permissions requested by the delete menu
		if (requestCode == 2003) {
 			// Proceeds only when both results came back and the first one, READ_EXTERNAL_STORAGE
 			// in MoreView's request, was granted. A denial or a cancelled request, which gives an
 			// empty array, opens nothing.
 			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				moreView.launchSDeleteScreen();
 			}
 		}
	 }
	 
	@Override
	  public void onResume() {
	    	super.onResume();
			// Runs on every resume, so coming back from another screen checks the notice board
			// again.
			NoticeManager.checkNewNotice("notice", new NewNoticeListener(this));  
	
	  }
	 
}
