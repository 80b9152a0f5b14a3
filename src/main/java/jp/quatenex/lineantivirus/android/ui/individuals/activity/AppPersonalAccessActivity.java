/*
 * Shows the apps that access one kind of personal data, or the list of excluded apps when the
 * "personal_type" extra is 0. onCreate reads the type, count and app list from the launching
 * intent before initialize(), because initViews inflates either PersonalAccessMainView or
 * AppExcludeAccessMainView depending on that type. After that exactly one of mainView and
 * excludeView is non-null, and onCreate, onResume, handleIntent and onBackPressed all branch on
 * which one it is. accessHandler carries edit-mode messages between the header, the list views and
 * the back button.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.activity;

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
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.individuals.view.AppExcludeAccessMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.PersonalAccessAppFooterView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.PersonalAccessAppHeaderView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.PersonalAccessMainView;
import jp.quatenex.lineantivirus.android.ui.main.view.VaccineMainView;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DefaultDialogFactory;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DialogFactory;

/**
 * 개인정보 접근 앱 목록 표시 activity
 * 
 */
public class AppPersonalAccessActivity extends AbstractAppViewMediator {

	private static final Logger logger = new Logger(AppPersonalAccessActivity.class.getSimpleName());

	/**
	 * Public so the views can reach it through the activity. onNewIntent replaces it, so each
	 * caller reads the field at the time of use.
	 */
	public AppPersonalAccessHandler accessHandler = new AppPersonalAccessHandler();
	private PersonalAccessAppHeaderView headerView = null;
	private PersonalAccessMainView mainView = null;
	private AppExcludeAccessMainView excludeView = null;
	private PersonalAccessAppFooterView footerView = null;
	private DialogFactory dialogFactory = null;

	/**
	 * The value 300 is only the initial one: onCreate overwrites it with the intent extra, which
	 * defaults to 0 and so selects the exclude view when the extra is absent.
	 */
	private int personalType = 300;
	private int appCount = 0;
	private ArrayList<AppInfo> appList = null;
	private int mappingState = -1;

	@Override
	protected final void initViews() {

		setContentView(R.layout.main_root);

		RelativeLayout rootView = (RelativeLayout)findViewById(R.id.main_layout_root);

		headerView = (PersonalAccessAppHeaderView) getLayoutInflater().inflate(R.layout.pa_app_header, rootView, false);

		// A type of 0 selects the exclude layout; any other value, such as 300, selects the access
		// layout.
		if (personalType != 0)
			mainView = (PersonalAccessMainView) getLayoutInflater().inflate(R.layout.pa_app_main, rootView, false);
		else
			excludeView = (AppExcludeAccessMainView) getLayoutInflater().inflate(R.layout.pa_app_exclude_main, rootView, false);

		footerView = (PersonalAccessAppFooterView) getLayoutInflater().inflate(R.layout.pa_app_footer, rootView, false);

		if (personalType != 0) {
			// The description string is looked up from the type by a static helper on the main
			// view.
			int resId = PersonalAccessMainView.getDescriptionResource(personalType);
			mainView.getAccessText().setText(resId);
			mainView.setActivity(this);
		} else {
			excludeView.getTitleText().setText(R.string.exclude_label_text);
			excludeView.setActivity(this);
		}

		headerView.setActivity(this);
		footerView.setActivity(this);
		headerView.setMode(personalType);
		headerView.setCount(appCount);
		// The header receives the type, the count and the handler's current edit flag, and the
		// footer starts hidden.
		headerView.updateHeader(personalType, appCount, accessHandler.isEditMode());
		footerView.setFooterVisibility(View.GONE);

		rootView.addView(headerView);
		// Only the view that initViews inflated is attached, between the header and the footer.
		rootView.addView(personalType != 0 ? mainView : excludeView);
		rootView.addView(footerView);

		accessHandler.setActivity(this);
	}

	@Override
	protected final void loadData() {
		// onCreateDialog delegates to this factory, so loadData has to have run before any
		// showDialog call, such as the 1013 dialog from the exclude view.
		dialogFactory  = new DefaultDialogFactory();
		dialogFactory.setActivity(this);
	}

	@Override
	public final void onViewStart() {}

	@Override
	public final void onViewStop() {}

	@Override
	protected final void onRefresh() {}

	/**
	 * 화면타입(퍼미션)..
	 */
	public final int getPersonalType() {
		return personalType;
	}

	/**
	 * 페이지 푸터 뷰
	 */
	public final PersonalAccessAppFooterView getFooterView() {
		return footerView;
	}

	/**
	 * 페이지 헤더 뷰
	 */
	public final PersonalAccessAppHeaderView getHeaderView() {
		return headerView;
	}

	/**
	 * 페이지 메인 부분
	 */
	public final PersonalAccessMainView getMainView() {
		return mainView;
	}

	/**
	 * 제외 앱 목록 메인 뷰
	 */
	public final AppExcludeAccessMainView getExcludeView() {
		return excludeView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		VaccineMainView.setScanState(16);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extras are read before initialize() because initViews branches on personalType and
		// the header shows appCount.
		personalType = intent.getIntExtra("personal_type", 0);
		appCount = intent.getIntExtra("app_count", 0);
		appList = (ArrayList<AppInfo>)intent.getSerializableExtra("app_list");

		// A serialized list overrides the "app_count" extra; for example, app_count 5 together
		// with a three-item list gives 3.
		if (appList != null) {
			appCount = appList.size();
		}

		initialize();

		// The adapter is created after initialize(); the null check picks whichever view initViews
		// inflated.
		if (mainView != null)
			mainView.setupAdapter();
		else 
			excludeView.setupAdapter();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return dialogFactory.createDialog(id);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent for later getIntent calls. Only the handler is rebuilt here, so
		// the type and the view chosen in onCreate stay the same.
		setIntent(intent);
		accessHandler = null;
		accessHandler = new AppPersonalAccessHandler();
		accessHandler.setActivity(this);
		logger.trace();
	}

	@Override
	protected void onDestroy () {
		unregisterReceiver(primaryReceiver);
		unregisterReceiver(secondaryReceiver);
		unregisterReceiver(tertiaryReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(primaryReceiver, primaryFilter);
		registerReceiver(secondaryReceiver, secondaryFilter);
		registerReceiver(tertiaryReceiver, tertiaryFilter);
		// Reloads on every resume with isLoad false, passing the last mapping state received.
		if (mainView != null) {
			mainView.loadAppList(personalType, false, mappingState);
		} else {
			excludeView.loadItems(false, mappingState);
		}
	}

	@Override
	public final void handleIntent(Intent intent) {
		if (intent.getAction().equals("jp.quatenex.lineantivirus.android.event_received")) {
			this.mappingState = 1;
			this.mappingState = intent.getIntExtra("is_mapping", 0);
			// refresh reloads with isLoad true, and the views skip the reload when the state is 1.
			if (mainView != null)
				mainView.refresh(mappingState);
			else 
				excludeView.refresh(mappingState);
		}
	}

	/**
	 * 백버튼 선택시 편집 모드였으면
	 * 편집 모드를 해제하는 메시지를 전달한다.
	 */
	@Override
	public void onBackPressed() {

		logger.trace();

		if (accessHandler.isEditMode()) {
			// In edit mode, back sends 300 for the access list or 303 for the exclude list, with
			// false to leave edit mode; otherwise it falls through to the normal back behaviour.
			int messageValue = (mainView != null) ? 
					300 : 303;
			Message msg = accessHandler.obtainMessage(messageValue, Boolean.valueOf(false));
			accessHandler.sendMessage(msg);
		} else {
			super.onBackPressed();
		}
	}
}
