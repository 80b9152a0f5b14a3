/*
 * Handles messages for two exclusion-list screens, picked once by mode: 0 drives the ad-network
 * activity and any other value the personal-access activity, each reached by casting mediator.
 * Messages 301 and 304 select or clear every row of the node list or the app list, keeping row
 * flags, selectedIds, the footer button label and the count text in step. Messages 302 and 305
 * store a pending flag and relabel the button through updateSelectAllButton. Message 306 writes an
 * exclusion for each selected id, adds a report per package, reloads a list, posts two messages to
 * the activity's handler and shows a toast.
 */
package app.ui.exclude;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.agent.AgentContainer;
import app.model.AccountRecord;
import app.model.Task;
import app.model.TransferRecord;
import app.scanreport.ScanReportStore;
import app.solrizo.PackageDatabaseStore;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListFooterView;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessAppFooterView;

/**
 * 除外リスト画面のイベントハンドラ
 */
public final class ExcludeListHandler extends Handler {
   /**
    * Holds the last select-all request from 301 or 304, and is also rewritten by
    * updateSelectAllButton: true means every row was selected and the button now offers to clear.
    */
   public boolean allSelected;
   /**
    * Set only by messages 302 and 305; updateSelectAllButton reads it to choose the label and
    * copies it into allSelected.
    */
   public boolean selectAllPending;
   /** キック元画面 */
   public AbstractAppViewMediator mediator ;
   /** 0: 広告ネットワーク画面、それ以外: 個人情報アクセス画面 */
public final int mode ;
    /**
     * コンストラクタ
     */
    public ExcludeListHandler(int mode) {
        super();
        // mode is final, so one instance serves one screen type for its whole life.
        this.mode = mode ;
        this.allSelected = false;
        this.selectAllPending = false;
        // mediator starts as null, so the owning activity must assign it before this handler
        // receives a message or updateSelectAllButton runs, because every path casts and
        // dereferences it.
        this.mediator = null;
    }

    /**
     * すべて選択ボタンの表示更新
     */
    public final void updateSelectAllButton() {
    	 // The label offers the opposite action: a pending true shows the clear-all text and
    	 // records allSelected as true, and false shows the select-all text. The cast follows
    	 // mode, so mediator must be the activity type for that mode or a ClassCastException is
    	 // thrown.
    	 switch (mode) {
		 case 0:{
             lv_ADNetworkListFooterView trustFotterView = ((lv_AppADNetworkListActivity) mediator).footerView;
             if (selectAllPending == true) {
                 trustFotterView.selectAllButton.setText(R.string.all_no_selected);
                 allSelected = true;
             } else {
                 trustFotterView.selectAllButton.setText(R.string.all_selected);
                 allSelected = false;
             }
	 		}
			break;
		 default:{
             // Any mode other than 0 comes here, and on this screen the footer button field is
             // leftImage.
             lv_PersonalAccessAppFooterView footerView = ((lv_AppPersonalAccessActivity) mediator).footerView;
             if (selectAllPending) {
                 footerView.leftImage.setText(R.string.all_no_selected);
                 allSelected = true;
             } else {
                 footerView.leftImage.setText(R.string.all_selected);
                 allSelected = false;
             }
	 		}
			break;
    	};
    }

    /**
     * Dispatch has two levels: mode picks the activity cast, then message.what picks the action,
     * and unknown codes reach default and do nothing. Each payload is unboxed from a Boolean, so a
     * null obj throws NullPointerException.
     */
    @Override
    public final void handleMessage(final Message message) {
    	 switch (mode) {
		 case 0:{
			 switch (message.what) {
			 // すべて選択ボタンの制御（ノードリスト）
				 case 301:
			 	 {
			 		 // Selecting all rebuilds selectedIds from the adapter in item order, one
			 		 // timestamp per row. The clear beforehand keeps ids from an earlier partial
			 		 // selection from being added twice: with 3 rows and 1 already selected, the
			 		 // list ends with exactly 3 ids.
			 		 allSelected = (Boolean) message.obj;
					 if (allSelected) {
						 if(((lv_AppADNetworkListActivity) mediator).listView.selectedIds.size() > 0){
							 ((lv_AppADNetworkListActivity) mediator).listView.selectedIds.clear();
						 }
						 // The bound re-reads items.size() on each pass; rows are only flagged,
						 // never added or removed, so the count stays fixed during the loop.
						 for (int i = 0; i < ((lv_AppADNetworkListActivity) mediator).listView.adapter.items.size(); i++) {
							 ((TransferRecord) ((lv_AppADNetworkListActivity) mediator).listView.adapter.items.get(i)).pinned = true;
						 	((lv_AppADNetworkListActivity) mediator).listView.selectedIds.add(((TransferRecord) ((lv_AppADNetworkListActivity) mediator).listView.adapter.items.get(i)).timestamp);
						 }
						 ((lv_AppADNetworkListActivity) mediator).footerView.selectAllButton.setText(R.string.all_no_selected);
					 } else {
						 // Clearing resets every row's pinned flag before emptying selectedIds, so
						 // the adapter redraw below shows no checked rows.
						 for (int i = 0; i < ((lv_AppADNetworkListActivity) mediator).listView.adapter.items.size(); i++) {
							 ((TransferRecord) ((lv_AppADNetworkListActivity) mediator).listView.adapter.items.get(i)).pinned = false;
						 }
						 ((lv_AppADNetworkListActivity) mediator).listView.selectedIds.clear();
						 ((lv_AppADNetworkListActivity) mediator).footerView.selectAllButton.setText(R.string.all_selected);
					 }
					
					 ((lv_AppADNetworkListActivity) mediator).listView.updateCountText();
					 ((lv_AppADNetworkListActivity) mediator).listView.adapter.notifyDataSetChanged();
				 }
				 break;

			 // すべて選択ボタンの表示切替
			 case 302:
			 	 // 302 and 305 act alike: they change only the label state and never touch row
			 	 // flags or selectedIds.
			 	 selectAllPending = (Boolean) message.obj;
				 updateSelectAllButton();
				 break;
			 // すべて選択ボタンの制御（アプリケーションリスト）
			 case 304:
			 {
			 	// Uses the select-all scheme of 301 on the app list, where AccountRecord.enabled
			 	// is the row flag and its id is the stored key.
			 	allSelected = (Boolean) message.obj;
				 if (allSelected) {
					 if(((lv_AppADNetworkListActivity) mediator).excludeView.selectedIds.size() > 0){
						 ((lv_AppADNetworkListActivity) mediator).excludeView.selectedIds.clear();
					 }

					 for (int i = 0; i < ((lv_AppADNetworkListActivity) mediator).excludeView.adapter.items.size(); i++) {
						 ((AccountRecord) ((lv_AppADNetworkListActivity) mediator).excludeView.adapter.items.get(i)).enabled = true;
					 	((lv_AppADNetworkListActivity)mediator).excludeView.selectedIds.add(((AccountRecord) ((lv_AppADNetworkListActivity) mediator).excludeView.adapter.items.get(i)).id);
					 }
					 ((lv_AppADNetworkListActivity) mediator).footerView.selectAllButton.setText(R.string.all_no_selected);
				 } else {
					 for (int i = 0; i < ((lv_AppADNetworkListActivity) mediator).excludeView.adapter.items.size(); i++) {
						 ((AccountRecord) ((lv_AppADNetworkListActivity) mediator).excludeView.adapter.items.get(i)).enabled = false;
					 }
					 ((lv_AppADNetworkListActivity) mediator).excludeView.selectedIds.clear();
					 ((lv_AppADNetworkListActivity) mediator).footerView.selectAllButton.setText(R.string.all_selected);
				 }
			 		((lv_AppADNetworkListActivity)mediator).excludeView.updateCountText();
					 ((lv_AppADNetworkListActivity) mediator).excludeView.adapter.notifyDataSetChanged();
			 }
				 break;

			 // すべて選択ボタンの表示切替
			 case 305:
			 	 selectAllPending = (Boolean) message.obj;
				 updateSelectAllButton();
				 break;

			 // 信頼ボタン押下時の登録処理
			 case 306: {
				 // Both stores come from the AgentManager singleton for this activity; the apps
				 // store is cast to PackageDatabaseStore to reach setExcludeById and
				 // getPackageNameById.
				 AgentContainer apps = AgentManager.getInstance()
						 .getAppListStore((lv_AppADNetworkListActivity) mediator);
				 ScanReportStore badges = AgentManager.getInstance()
						 .getReportStore((lv_AppADNetworkListActivity) mediator);
				 // A non-null listView sends the whole registration through the node list,
				 // even if the app list also holds selections. Exclusion kind 1 goes with report
				 // type 8 here.
				 if (((lv_AppADNetworkListActivity) mediator).listView != null) {// ノードリスト選択のとき
					 // Package names are gathered first and reports are inserted in a second loop,
					 // so every exclusion write for the selection finishes before any report is
					 // added. The size is captured once in c, so the loop relies on selectedIds
					 // not changing while it runs.
					 ArrayList<String> packageNameList = new ArrayList();
					 for (int i = 0, c = ((lv_AppADNetworkListActivity) mediator).listView.selectedIds.size(); i < c; i++) {
						// Each id is unboxed from a Long, so a null entry would throw; the same
						// element is read again below for the name lookup.
						long id = (Long) ((lv_AppADNetworkListActivity) mediator).listView.selectedIds.get(i);
						 ((PackageDatabaseStore) apps).setExcludeById(1, id);

						 packageNameList.add(((PackageDatabaseStore) apps).getPackageNameById(((lv_AppADNetworkListActivity) mediator),(Long) ((lv_AppADNetworkListActivity) mediator).listView.selectedIds.get(i)));
					 }
					 for (int i = 0, c = packageNameList.size(); i < c; i++) {
						 ((ScanReportStore) badges).insertReport(((lv_AppADNetworkListActivity) mediator),packageNameList.get(i),-1L,"",8);
					 }
				 } else {// アプリケーションリスト選択のとき
					 // The app-list branch writes exclusion kind 0 and report type 9, against kind
					 // 1 and type 8 for the node list.
					 ArrayList<String> packageNameList = new ArrayList();
					 for (int i = 0, c = ((lv_AppADNetworkListActivity) mediator).excludeView.selectedIds.size(); i < c; i++) {
						long id = (Long) ((lv_AppADNetworkListActivity) mediator).excludeView.selectedIds.get(i);
						 ((PackageDatabaseStore) apps).setExcludeById(0, id);
						 packageNameList.add(((PackageDatabaseStore) apps).getPackageNameById(((lv_AppADNetworkListActivity) mediator),(Long) ((lv_AppADNetworkListActivity) mediator).excludeView.selectedIds.get(i)));
					 }
					 for (int i = 0, c = packageNameList.size(); i < c; i++) {
						 ((ScanReportStore) badges).insertReport(((lv_AppADNetworkListActivity) mediator),packageNameList.get(i),-1L,"",9);
					 }
				 }

				 // msg picks the select-all code sent again below: 301 for the node list, 304 for
				 // the app list. On this screen personalType is tested against null. The test keys
				 // on personalType rather than on the listView check used for the writes above, so
				 // the list refreshed here is chosen apart from the list whose selection was
				 // written.
				 int msg;
				 if (((lv_AppADNetworkListActivity) mediator).personalType != null) {//遷移元がノードリストの場合
					 msg = 301;
				 } else {//遷移元がアプリケーションリストの場合
					 msg = 304;
				 }
				 // ノードリストの項目更新
				 if (((lv_AppADNetworkListActivity) mediator).personalType != null) {
					 ((lv_AppADNetworkListActivity) mediator).listView.loadList(((lv_AppADNetworkListActivity) mediator).personalType);
					 ((lv_AppADNetworkListActivity) mediator).listView.adapter.notifyDataSetChanged();
				 } else {// アプリケーションリストの項目更新
					 ((lv_AppADNetworkListActivity) mediator).excludeView.loadExcludedApps();
					 ((lv_AppADNetworkListActivity) mediator).excludeView.adapter.notifyDataSetChanged();
				 }

				 // Two messages go to the activity's adReceiver, what 0 first and then msg, each
				 // with Boolean.FALSE. In this class's own 301 and 304 handling, a FALSE payload
				 // clears every row flag, empties selectedIds and restores the select-all label.
				 final Message m = ((lv_AppADNetworkListActivity) mediator).adReceiver.obtainMessage(
						 0, Boolean.FALSE);
				 ((lv_AppADNetworkListActivity) mediator).adReceiver.sendMessage(m);
				 final Message m2 = ((lv_AppADNetworkListActivity) mediator).adReceiver.obtainMessage(msg,
						 Boolean.FALSE);
				 ((lv_AppADNetworkListActivity) mediator).adReceiver.sendMessage(m2);

				 // The toast text follows the same personalType test as msg.
				 if (((lv_AppADNetworkListActivity) mediator).personalType != null) {//遷移元がノードリストの場合
					 Toast.makeText(((lv_AppADNetworkListActivity) mediator), R.string.app_detail_exclude_regster_msg, Toast.LENGTH_LONG).show();
				 } else {//遷移元がアプリケーションリストの場合
					 Toast.makeText(((lv_AppADNetworkListActivity) mediator), R.string.app_detail_exclude_not_regster_msg, Toast.LENGTH_LONG).show();
				 }
			 }
				 break;
			 default:
				 break;
		 	};
		} 
		break;
		default:{
			 // Mirrors the ad-network branch on the personal-access activity: mainView and
			 // excludeMainView take the place of listView and excludeView, Task.done and
			 // Task.start serve as the node-list row flag and key, and the footer button is
			 // leftImage.
			 switch (message.what) {
			 // すべて選択ボタンの制御（ノードリスト）
				 case 301:
			 	 {
			 		// In this mode the node-list count is refreshed with updateSelectedCount,
			 		// while the app list below uses updateCountText.
			 		allSelected = (Boolean) message.obj;
					 if (allSelected) {
						 if(((lv_AppPersonalAccessActivity) mediator).mainView.selectedIds.size() > 0){
						 ((lv_AppPersonalAccessActivity) mediator).mainView.selectedIds.clear();
						 }
						 for (int i = 0; i < ((lv_AppPersonalAccessActivity) mediator).mainView.adapter.items.size(); i++) {
							 ((Task) ((lv_AppPersonalAccessActivity) mediator).mainView.adapter.items.get(i)).done = true;
						 	 ((lv_AppPersonalAccessActivity) mediator).mainView.selectedIds.add(((Task) ((lv_AppPersonalAccessActivity) mediator).mainView.adapter.items.get(i)).start);
						 }
						 ((lv_AppPersonalAccessActivity) mediator).footerView.leftImage.setText(R.string.all_no_selected);
					 } else {
						 for (int i = 0; i < ((lv_AppPersonalAccessActivity) mediator).mainView.adapter.items.size(); i++) {
							 ((Task) ((lv_AppPersonalAccessActivity) mediator).mainView.adapter.items.get(i)).done = false;
						 }
						 ((lv_AppPersonalAccessActivity) mediator).mainView.selectedIds.clear();
						 ((lv_AppPersonalAccessActivity) mediator).footerView.leftImage.setText(R.string.all_selected);
					 }
					 ((lv_AppPersonalAccessActivity) mediator).mainView.updateSelectedCount();
					 ((lv_AppPersonalAccessActivity) mediator).mainView.adapter.notifyDataSetChanged();
				 }
				 break;

			 // すべて選択ボタンの表示切替
			 case 302:
			 	 selectAllPending = (Boolean) message.obj;
				 updateSelectAllButton();
				 break;
			 // すべて選択ボタンの制御（アプリケーションリスト）
			 case 304:
			 {
			 	// Same as the ad-network 304 case, with excludeMainView as the list and leftImage
			 	// as the button.
			 	allSelected = (Boolean) message.obj;
				 if (allSelected) {
					 if(((lv_AppPersonalAccessActivity) mediator).excludeMainView.selectedIds.size() > 0){
							((lv_AppPersonalAccessActivity) mediator).excludeMainView.selectedIds.clear();
					 	}

					 for (int i = 0; i < ((lv_AppPersonalAccessActivity) mediator).excludeMainView.adapter.items.size(); i++) {
							((AccountRecord) ((lv_AppPersonalAccessActivity) mediator).excludeMainView.adapter.items.get(i)).enabled = true;
						 ((lv_AppPersonalAccessActivity) mediator).excludeMainView.selectedIds.add(((AccountRecord) ((lv_AppPersonalAccessActivity) mediator).excludeMainView.adapter.items.get(i)).id);
					 }
					 ((lv_AppPersonalAccessActivity) mediator).footerView.leftImage.setText(R.string.all_no_selected);
				 } else {
					 for (int i = 0; i < ((lv_AppPersonalAccessActivity) mediator).excludeMainView.adapter.items.size(); i++) {
						 ((AccountRecord) ((lv_AppPersonalAccessActivity) mediator).excludeMainView.adapter.items.get(i)).enabled = false;
					 }
					 ((lv_AppPersonalAccessActivity) mediator).excludeMainView.selectedIds.clear();
					 ((lv_AppPersonalAccessActivity) mediator).footerView.leftImage.setText(R.string.all_selected);
				 }
					((lv_AppPersonalAccessActivity)mediator).excludeMainView.updateCountText();
					((lv_AppPersonalAccessActivity) mediator).excludeMainView.adapter.notifyDataSetChanged();
			}
				 break;

			 // すべて選択ボタンの表示切替
			 case 305:
			 	 selectAllPending = (Boolean) message.obj;
				 updateSelectAllButton();
				 break;

			 // 信頼ボタン押下時の登録処理
			 case 306: {
				 // This is the same registration sequence as the ad-network screen. In addition,
				 // the header count is updated after the refresh.
				 AgentContainer apps = AgentManager.getInstance()
						 .getAppListStore((lv_AppPersonalAccessActivity) mediator);
				 ScanReportStore badges = AgentManager.getInstance()
						 .getReportStore((lv_AppPersonalAccessActivity) mediator);
				 // A non-null mainView routes the writes through the node list even when
				 // excludeMainView also holds selections, the same as in mode 0.
				 if (((lv_AppPersonalAccessActivity) mediator).mainView != null) {// ノードリスト選択のとき
					 ArrayList<String> packageNameList = new ArrayList();
					 for (int i = 0, c = ((lv_AppPersonalAccessActivity) mediator).mainView.selectedIds.size(); i < c; i++) {
						 // Kinds and report types match the other screen: node-list ids get
						 // exclusion 1 and report 8, app-list ids get exclusion 0 and report 9.
						 long id = (Long) ((lv_AppPersonalAccessActivity) mediator).mainView.selectedIds.get(i);
						 ((PackageDatabaseStore) apps).setExcludeById(1, id);
						 packageNameList.add(((PackageDatabaseStore) apps).getPackageNameById(((lv_AppPersonalAccessActivity) mediator),(Long) ((lv_AppPersonalAccessActivity) mediator).mainView.selectedIds.get(i)));
					 }
					 for (int i = 0, c = packageNameList.size(); i < c; i++) {
						 ((ScanReportStore) badges).insertReport(((lv_AppPersonalAccessActivity) mediator),packageNameList.get(i),-1L,"",8);
					 }
				 } else {// アプリケーションリスト選択のとき
					 ArrayList<String> packageNameList = new ArrayList();
					 for (int i = 0, c = ((lv_AppPersonalAccessActivity) mediator).excludeMainView.selectedIds.size(); i < c; i++) {
						 long id = (Long) ((lv_AppPersonalAccessActivity) mediator).excludeMainView.selectedIds.get(i);
						 ((PackageDatabaseStore) apps).setExcludeById(0, id);
						 packageNameList.add(((PackageDatabaseStore) apps).getPackageNameById(((lv_AppPersonalAccessActivity) mediator),(Long) ((lv_AppPersonalAccessActivity) mediator).excludeMainView.selectedIds.get(i)));
					 }
					 for (int i = 0, c = packageNameList.size(); i < c; i++) {
						 ((ScanReportStore) badges).insertReport(((lv_AppPersonalAccessActivity) mediator),packageNameList.get(i),-1L,"",9);
					 }
				 }

				 int msg;
				 // In this mode personalType is compared with 0, and any non-zero value means
				 // the node list.
				 if (((lv_AppPersonalAccessActivity) mediator).personalType != 0) {//遷移元がノードリストの場合
					 msg = 301;
				 } else {//遷移元がアプリケーションリストの場合
					 msg = 304;
				 }

				 // ノードリストの項目更新
				 if (((lv_AppPersonalAccessActivity) mediator).personalType != 0) {
					 ((lv_AppPersonalAccessActivity) mediator).mainView.refreshList(((lv_AppPersonalAccessActivity) mediator).personalType);
					 ((lv_AppPersonalAccessActivity) mediator).mainView.adapter.notifyDataSetChanged();
					 ((lv_AppPersonalAccessActivity) mediator).headerView.updateTitle(((lv_AppPersonalAccessActivity) mediator).personalType,((lv_AppPersonalAccessActivity) mediator).mainView.adapter.items.size());
				 } else {// アプリケーションリストの項目更新
					 ((lv_AppPersonalAccessActivity) mediator).excludeMainView.loadExcludedApps();
					 ((lv_AppPersonalAccessActivity) mediator).excludeMainView.adapter.notifyDataSetChanged();
					 ((lv_AppPersonalAccessActivity) mediator).headerView.updateTitle(0,((lv_AppPersonalAccessActivity) mediator).excludeMainView.adapter.items.size());
				 }

				 // updateTitle runs after the refresh, so it receives the refreshed adapter size. The
				 // app-list branch passes key 0.
				 final Message m = ((lv_AppPersonalAccessActivity) mediator).accessHandler.obtainMessage(
						 0, Boolean.FALSE);
				 ((lv_AppPersonalAccessActivity) mediator).accessHandler.sendMessage(m);
				 // As in mode 0, what 0 goes out before msg, both with FALSE, but here they go to
				 // accessHandler.
				 final Message m2 = ((lv_AppPersonalAccessActivity) mediator).accessHandler.obtainMessage(msg,
						 Boolean.FALSE);
				 ((lv_AppPersonalAccessActivity) mediator).accessHandler.sendMessage(m2);

				 // The toast text uses the same personalType != 0 test as msg and the refresh, so
				 // the message and the refreshed list always agree.
				 if (((lv_AppPersonalAccessActivity) mediator).personalType != 0) {//遷移元がノードリストの場合
					 Toast.makeText(((lv_AppPersonalAccessActivity) mediator), R.string.app_detail_exclude_regster_msg, Toast.LENGTH_LONG).show();
				 } else {//遷移元がアプリケーションリストの場合
					 Toast.makeText(((lv_AppPersonalAccessActivity) mediator), R.string.app_detail_exclude_not_regster_msg, Toast.LENGTH_LONG).show();
				 }
			 }
				 break;
			 default:
				 break;
		 	};
		} 
		break;
    	};
    }
}
