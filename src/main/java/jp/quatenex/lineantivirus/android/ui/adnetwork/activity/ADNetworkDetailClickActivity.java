/*
 * Shows the list behind one ad network entry. The package and type arrive as intent extras. A
 * header view shows the type's category label, and a click view loads the list, asking this
 * activity for the package and type through the getters. The list loads on each resume, and again
 * when handleEvent gets the event action with is_mapping 0. Receivers are registered in onResume
 * and unregistered in onPause, so they are active only while the screen is in front.
 */
package jp.quatenex.lineantivirus.android.ui.adnetwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.ADNetworkDetailClickListHeaderView;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.ADNetworkDetailClickView;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

public class ADNetworkDetailClickActivity extends AbstractAppViewMediator {
	private static final Logger logger = new Logger(ADNetworkDetailClickActivity.class.getSimpleName());

	private ADNetworkDetailClickListHeaderView headerView = null;
	private ADNetworkDetailClickView clickView = null;
	/**
	 * Last is_mapping value from an event; it starts at -1, so the first resume loads because
	 * startLoad skips only state 1.
	 */
	private int mappingState = -1;
	
	private String adnetworkPackage = null;
	private String adnetworkType = null;
	private int state = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read first because setupViews hands adnetworkType to the header. The title
		// feature is requested before any content view is set, as Android requires. setupAdapter
		// runs last because clickView exists only once the views are built.
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        adnetworkPackage = intent.getStringExtra("adnetwork_package");
        adnetworkType = intent.getStringExtra("adnetwork_type");
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		this.initialize();
		
		clickView.setupAdapter();
	}
	
	@Override
	protected final void setupViews() {
		setContentView(R.layout.main_root);
		RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.main_layout_root);
        
        headerView = (ADNetworkDetailClickListHeaderView) getLayoutInflater().inflate(R.layout.adnetwork_deatil_click_header,rootLayout,false);
        headerView.setCategory(adnetworkType);
        clickView = (ADNetworkDetailClickView) getLayoutInflater().inflate(R.layout.adnetwork_detail_click,rootLayout,false);
        headerView.setActivity(this);
        clickView.setActivity(this);
        rootLayout.addView(headerView);
        rootLayout.addView(clickView);
	}

	@Override
    public final void handleEvent(Intent intent) {
        // 리스트 새로고침.
        String action = intent.getAction();
        if (action.equals("jp.quatenex.lineantivirus.android.event_received")) {
        	// The 1 is replaced at once; a missing is_mapping extra gives 0, which forces a
        	// reload.
        	mappingState = 1; 
        	mappingState = intent.getIntExtra("is_mapping", 0);
       		if (mappingState == 0) {
       			clickView.startLoad(true, mappingState);
       		}
        }
    }

	@Override
	protected final void initDialogFactory() {
	}

	@Override
	public final void onStopped() {
	}

	@Override
	public final void onPaused() {
	}

	@Override
	protected final void onReleased() {
	}

	@Override
    public void onResume() {
		super.onResume();
		// Each registration is matched in onPause. The load is not forced here, and it is skipped
		// while mappingState is 1.
		registerReceiver(this.primaryReceiver, primaryFilter);
		registerReceiver(this.secondaryReceiver, secondaryFilter);
		registerReceiver(this.tertiaryReceiver, tertiaryFilter);
		clickView.startLoad(false,mappingState);
    }
	@Override
    public void onPause() {
		unregisterReceiver(this.primaryReceiver);
		unregisterReceiver(this.secondaryReceiver);
		unregisterReceiver(this.tertiaryReceiver);
		super.onPause();
    }
	@Override
    protected void onDestroy() {
		super.onDestroy();
    }

	/**
	 * Read by the click view when it fetches the list for this package and type.
	 */
	public final String getAdnetworkPackage() {
		return adnetworkPackage;
	}

	public final String getAdnetworkType() {
		return adnetworkType;
	}
}
