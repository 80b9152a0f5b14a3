/*
 * Base screen that lists notices page by page. onCreate checks the subclass config and builds the
 * list view and adapter from factories that the configure hook may replace. It also records the
 * previous read time before stamping the current one. onResume starts loadNextPage, whose fetch
 * callback adds the returned items, marks those created after the previous read time as new, and
 * chains the next page until the last one. The loading flag keeps fetches from overlapping.
 * onPause cancels the fetch and clears the store, and onDestroy unbinds and releases the adapter.
 */
package jp.quatenex.common.android.bbsnotice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import jp.quatenex.android.commons.lang.StringUtils;
import jp.quatenex.common.android.bbsnotice.data.BBSNoticeData;
import jp.quatenex.common.android.bbsnotice.data.BBSNoticeTracker;
import jp.quatenex.common.android.bbsnotice.data.api.BBSNoticeFetchCallback;
import jp.quatenex.common.android.bbsnotice.data.api.BBSNoticeFetchResult;
import jp.quatenex.common.android.bbsnotice.data.api.BBSNoticeFetcher;
import jp.quatenex.common.android.bbsnotice.data.api.BBSNoticeStore;
import jp.quatenex.common.android.bbsnotice.internal.BBSNoticeCounter;
import jp.quatenex.common.android.bbsnotice.internal.BBSNoticeLoader;
import jp.quatenex.common.android.bbsnotice.ui.BBSNoticeAdapter;
import jp.quatenex.common.android.bbsnotice.ui.BBSNoticeItemListener;
import jp.quatenex.common.android.bbsnotice.ui.BBSNoticeListView;
import jp.quatenex.common.android.bbsnotice.ui.BBSNoticeListViewFactory;
import jp.quatenex.common.android.bbsnotice.ui.BBSNoticeLoadState;
import jp.quatenex.common.android.bbsnotice.ui.BBSNoticeRowViewFactory;

public abstract class BBSNoticeActivity extends Activity {
	Handler handler = new Handler();
	BBSNoticeConfig config;
	BBSNoticeListView listView;
	BBSNoticeAdapter adapter;
	BBSNoticeCounter dataSource;
	private long lastReadTime;
	/**
	 * True from onPause until the next onResume.
	 */
	boolean paused = true;
	/**
	 * Guards loadNextPage. It is true while a fetch runs and is also left true after a failed or
	 * final page, so further calls do nothing until onResume clears it.
	 */
	boolean loading = false;
	/**
	 * Index of the last page loaded; -1 means none yet, so the first fetch asks for page 0.
	 */
	int page = -1;
	/**
	 * Page count; a large value until the first result supplies the real totalPage.
	 */
	int pageLimit = 10000000;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 필수입력정보 체크
		config = createConfig();
		if (config == null) {
			throw new RuntimeException("BBSNoticeConfig is must not null.");
		}
		
		String platformCode = config.getPlatformCode();
		String supportAuthor = config.getSupportAuthor();
		String faqCategory = config.getFaqCategory();
		
		// All three values must be non-empty, otherwise creation fails before any view is built.
		if (StringUtils.isEmpty(platformCode) || StringUtils.isEmpty(supportAuthor) || StringUtils.isEmpty(faqCategory)) {
			throw new RuntimeException("BBSNoticeConfig's values are must available.");
		}
		
		dataSource = BBSNoticeLoader.getInstance(config.getCounterType());
		BBSNoticeConfigWrapper wrapper = new BBSNoticeConfigWrapper(config);
		// Subclasses may swap the list and row factories on the wrapper here, before the next
		// lines read them.
		configure(wrapper);
		BBSNoticeListViewFactory lvf = wrapper.getListViewFactory();
		BBSNoticeRowViewFactory rvf = wrapper.getRowViewFactory();
		
		listView = lvf.create(this);
		adapter = new BBSNoticeAdapter(rvf);
		adapter.setItemListener(new BBSNoticeAdapterListener());
		adapter.setClickListener(new BBSNoticeClickListener());
		listView.bindAdapter(adapter);
		setContentView(listView);
		
		BBSNoticeTracker t = new BBSNoticeTracker(this, config);
		// Read before it is overwritten, so isNewNotice compares against the time of the previous
		// visit rather than this one.
		lastReadTime = t.getLastReadTime();
		t.setLastReadTime(System.currentTimeMillis());
		t.setNewCount(0);
	}
	
	/**
	 * 초기화시 사용할 설정을 반환한다. null을 반환하면 안 된다.
	 */
	public abstract BBSNoticeConfig createConfig();
	
	public void configure(BBSNoticeConfigWrapper config) {
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		if (listView != null) {
			listView.bindAdapter((BaseAdapter) null);
			listView.setOnClickListener(null);
			listView = null;
		}
		
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		
		dataSource = null;
	}
	
	protected void onPause() {
		super.onPause();
		BBSNoticeFetcher.cancel();
		BBSNoticeStore.clear();
		paused = true;
		// A counter above 0 is set back to 0 and the limit restored, so the fetch started by
		// onResume asks for page 1; -1 and 0 stay as they are.
		if (page > 0) {
			page = 0;
			pageLimit = 10000000;
		}
	}
	
	protected void onResume() {
		super.onResume();
		paused = false;
		loading = false;
		loadNextPage();
	}
	
	private class BBSNoticeFetchTask extends BBSNoticeFetchCallback {
		protected void onPostExecute(BBSNoticeFetchResult result) {
			super.onPostExecute(result);
			
			// On failure loading stays true, so no further page is requested until onResume.
			if (!result.success) {
				listView.setLoadState(BBSNoticeLoadState.NETWORK_ERROR);
				
				return;
			}
			
			markNewNotices(result.items);
			
			boolean addedAny = false;
			if (result.items != null) {
				for (BBSNoticeData notice : result.items) {
					// Uses the same new-mark test as markNewNotices and passes the result to the
					// adapter along with the item.
					if (adapter.add(notice, isNewNotice(notice))) {
						addedAny = true;
					}
				}
			}
			
			// Checks whether more pages remain: with totalPage 3, page 0 gives 1 < 3, so page 1 is
			// fetched next; after page 2, 3 < 3 fails and the list is marked fully loaded.
			if (result.page + 1 < result.totalPage) {
				pageLimit = result.totalPage;
				page = result.page;
				// PARTIAL_LOAD is shown only when this page added at least one item to the
				// adapter.
				if (addedAny) {
					listView.setLoadState(BBSNoticeLoadState.PARTIAL_LOAD);
				}
				// Must be cleared before loadNextPage, which otherwise returns at once.
				loading = false;
				loadNextPage();
			}
			else {
				listView.setLoadState(BBSNoticeLoadState.ALL_LOAD);
			}
		}
	}
	
	private class BBSNoticeAdapterListener implements BBSNoticeItemListener {
		public void onAdd(BBSNoticeData item) {
		}
		
		public void onRemove(BBSNoticeData item) {
		}
		
		public void onCheck(BBSNoticeData item) {
		}
	}
	
	private class BBSNoticeClickListener implements View.OnClickListener {
		public void onClick(final View view) {
			// Posted to the handler so the adapter's click handling runs on a later pass of the
			// main thread's message loop.
			handler.post(new Runnable() {
				public void run() {
					adapter.onItemClick(view, config.getFaqCategory() != null);
				}
			});
		}
	}
	
	/**
	 * 목록의 각 항목에 새소식 여부를 표시한다.
	 */
	private void markNewNotices(ArrayList list) {
		if (list != null) {
			int size = list.size();
			for (int index = 0; index < size; index++) {
				BBSNoticeData data = (BBSNoticeData) list.get(index);
				data.setChecked(isNewNotice(data));
			}
		}
	}
	
	final void loadNextPage() {
		if (!loading) {
			loading = true;
			if (page < 0) {
				// LOADING is shown only before the first page; later pages keep the current state.
				listView.setLoadState(BBSNoticeLoadState.LOADING);
			}
			// The next page (page + 1) is fetched while it is below the page count; when it is not,
			// loading stays true.
			if (pageLimit > page + 1) {
				BBSNoticeFetchTask task = new BBSNoticeFetchTask();
				BBSNoticeFetcher.fetch(task, config, page + 1);
			}
		}
	}
	
	private boolean isNewNotice(BBSNoticeData item) {
		// Only a strictly later creation time counts, so an item created exactly at lastReadTime
		// is not new, and nothing is marked while the new mark is disabled in the config.
		boolean markAsNew = config.isNewMarkEnabled() && item.getCreateTime() > lastReadTime;
		return markAsNew;
	}
}
