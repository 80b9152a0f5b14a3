/*
 * Lists the apps for one access category, or an exclusion list when no personal_type extra is
 * given. onCreate reads the category, count and optional app list from the intent. setupViews then
 * builds a header, either a category main view or an exclude view, and a footer, all linked back
 * to this activity. The header, footer and Back key drive edit mode by posting numbered messages
 * to the shared listHandler. Each resume registers the three receivers and reloads the chosen
 * view, and event broadcasts refresh it with the reported mapping state.
 */
package jp.quatenex.lineantivirus.android.ui.adnetwork.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.dto.AppInfo;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.ADNetworkListFooterView;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.ADNetworkListHeaderView;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.ADNetworkListMainView;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.individuals.view.AppExcludeAccessMainView;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DefaultDialogFactory;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DialogFactory;

public class AppADNetworkListActivity extends AbstractAppViewMediator {
	private static final Logger logger = new Logger(AppADNetworkListActivity.class.getSimpleName());
	/**
	 * Public so the header and footer can post to it. They read this field on each click, so they
	 * reach the handler that onNewIntent puts in its place.
	 */
	public AdNetworkHandler listHandler = new AdNetworkHandler();
	private ADNetworkListHeaderView headerView = null;
	private ADNetworkListMainView mainView = null;
	private AppExcludeAccessMainView excludeView = null;
	private ADNetworkListFooterView footerView = null;
	private DialogFactory dialogFactory = null;
	
	/**
	 * Overwritten in onCreate by the extra, which may be null; in this class, null selects the
	 * exclude view.
	 */
	private String personalType = "ads";
	private int appCount = 0;
	private ArrayList<AppInfo> appList = null;
	private int mappingState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        personalType = intent.getStringExtra("personal_type");
        appCount = intent.getIntExtra("app_count", 0);
        // A passed list's size replaces app_count; for example, a 5-item list gives 5 whatever
        // app_count says.
        appList = (ArrayList<AppInfo>)intent.getSerializableExtra("app_list");
        if (appList != null)
        	appCount = appList.size();
        
		this.initialize();
		// setupViews builds exactly one of mainView and excludeView, so a null mainView means the
		// exclude view is present.
		if (mainView != null) {
			mainView.initAdapter();
		}
		else {
			excludeView.setupAdapter();
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
		return dialogFactory.createDialog(id);
	}
	
	@Override
	protected final void setupViews() {
		setContentView(R.layout.main_root);
		RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.main_layout_root);
        
        headerView = (ADNetworkListHeaderView) getLayoutInflater().inflate(R.layout.adnetwork_app_header,rootLayout,false);
        // The same null test picks the list view, its title text, the header title format and the
        // loader used on resume.
        if( personalType != null )
        	mainView = (ADNetworkListMainView) getLayoutInflater().inflate(R.layout.adnetwork_app_main,rootLayout,false);
        else
        	excludeView = (AppExcludeAccessMainView) getLayoutInflater().inflate(R.layout.pa_app_exclude_main, rootLayout, false);
        footerView = (ADNetworkListFooterView) getLayoutInflater().inflate(R.layout.adnetwork_app_footer,rootLayout,false);
        
        if (personalType != null) {
        	int resId =
        			ADNetworkListMainView.getTypeDescriptionRes(personalType);
        	
        	mainView.getAccessText().setText(resId);
        	mainView.setActivity(this);
        } else {
        	excludeView.getTitleText().setText(
					R.string.exclude_label_text);
        	excludeView.setActivity(this);
        }
        // The header needs its activity before updateTitle, because the title is built from the
        // activity's resources.
        headerView.setActivity(this);
        footerView.setActivity(this);
        headerView.setCategory(personalType);
        headerView.setItemCount(appCount);
        headerView.updateTitle(personalType, appCount, listHandler.isEditMode());
        footerView.setFooterVisibility(View.GONE);
        
        rootLayout.addView(headerView);
        rootLayout.addView(personalType != null ? mainView : excludeView);
        rootLayout.addView(footerView);
        
        listHandler.setActivity(this);
	}

	@Override
    public final void handleEvent(Intent intent) {
        // 리스트 새로고침.
        String action = intent.getAction();
        if (action.equals("jp.quatenex.lineantivirus.android.event_received")) {
        	mappingState = 1; 
        	// The 1 is replaced at once; a missing extra gives 0.
        	mappingState = intent.getIntExtra("is_mapping", 0);
        	if (mainView != null)
        		mainView.refreshForTab(mappingState);
        	else
        		excludeView.refresh(mappingState);
        }
    }
	
	@Override
	protected final void initDialogFactory() {
		dialogFactory = new DefaultDialogFactory();
		dialogFactory.setActivity(this);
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
		
		registerReceiver(this.primaryReceiver, primaryFilter);
		registerReceiver(this.secondaryReceiver, secondaryFilter);
		registerReceiver(this.tertiaryReceiver, tertiaryFilter);
		
		// Loads are not forced here; the current mapping state is passed on to the view.
		if (mainView != null)
			mainView.loadList(personalType, false, mappingState);
		else 
			excludeView.loadItems(false,mappingState);
    }
	@Override
    protected void onPause() {
		unregisterReceiver(this.primaryReceiver);
		unregisterReceiver(this.secondaryReceiver);
		unregisterReceiver(this.tertiaryReceiver);
		super.onPause();
    }
	@Override
    protected void onDestroy() {
		super.onDestroy();
    }

	public final String getPersonalType() {
		return personalType;
	}

	public final ADNetworkListFooterView getFooterView() {
		return footerView;
	}

	public final ADNetworkListHeaderView getHeaderView() {
		return headerView;
	}

	public final ADNetworkListMainView getMainView() {
		return mainView;
	}
	
	public final AppExcludeAccessMainView getExcludeView() {
		return excludeView; 
	}
	
	@Override
    public void onBackPressed() {
		Logger.trace();
    	if (listHandler.isEditMode()) {
			// In edit mode, Back leaves edit mode instead of closing the screen. It sends 300 for
			// the category view or 303 for the exclude view, with false, which is the same message
			// the header's right button sends while editing.
			int msg = mainView == null ? 303 : 300;
			Message m = listHandler.obtainMessage(msg, false);
			listHandler.sendMessage(m);
    	} else
    		super.onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A new handler bound to this activity takes the old one's place.
		listHandler = null;
		listHandler = new AdNetworkHandler();
		listHandler.setActivity(this);
		Logger.trace();
	}
}
