/*
 * Shows queued notices one at a time, always working on the head of a list taken from
 * NoticeManager. showNotice filters that list, then shows the head either as a dialog built for
 * its type or as a full-screen web page with a bottom bar. Dismissing a notice saves its display
 * state through PopupNoticeUtils, then refresh either shows the next notice or, if a reload was
 * deferred, loads the list again. The static flags visible and reloadPending, set by the lifecycle
 * callbacks, decide when NoticeManager is refreshed and when a reload waits for the event page to
 * close.
 */
package jp.quatenex.common.android.popupnotice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.android.commons.lang.LogObject;
import jp.quatenex.common.android.notice.notification.view.RotatedFrameView;
import jp.quatenex.common.android.popupnotice.model.NoticeType;
import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;
import jp.quatenex.common.android.popupnotice.resource.NoticeStrings;
import jp.quatenex.common.android.popupnotice.util.PopupNoticeUtils;
import jp.quatenex.common.android.popupnotice.view.DefaultNoticeDialogBuilder;
import jp.quatenex.common.android.popupnotice.view.NoticeDialogBuilder;
import jp.quatenex.common.android.popupnotice.view.RotatedNoticeDialogBuilder;

/**
 * 공지사항 팝업 처리
 * 
 */
public class PopupNoticeShowingActivity extends Activity {

	/**
	 * Set true in onCreate, onResume and markVisible, and false in onPause; onResume treats a
	 * false-to-true change as a return from the background.
	 */
	private static boolean visible = false;
	/**
	 * Set when onResume finds the event page showing; refresh clears it and reloads the list
	 * instead of showing the next notice.
	 */
	private static boolean reloadPending = false;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no activity
	 * exists.
	 */
	private static PopupNoticeShowingActivity instance = null;
	private static LogObject log = new LogObject("PopupNotice");

	protected static PopupNoticeShowingActivity getInstance() {
		return instance;
	}

	/**
	 * Index 0 is the notice being shown; showNotice replaces the list with its filtered copy each
	 * time.
	 */
	private ArrayList<PopupNoticeData> notices;
	/**
	 * Passed only to the listeners of update notices that are not forced.
	 */
	private ArrayList<PopupNoticeData> secondaryNotices;
	private Dialog dialog;

	private ViewGroup rootView;
	WebView webView;
	private ViewGroup checkBoxLayout;
	private View checkBox;
	private TextView checkLabel;
	private TextView actionButton;
	private Drawable checkDrawable;

	/**
	 * Becomes true only when onResume follows an onPause, because onCreate sets visible first; it
	 * gates the NoticeManager refresh for forced updates and maintenance.
	 */
	private boolean refreshNeeded = false;
	private boolean checked = false;

	private String languageCode;

	/**
	 * Set to 0 in onCreate; a nonzero value selects the rotated dialog builder and wraps the event
	 * page in a RotatedFrameView.
	 */
	private int rotation;

	/**
	 * Opens the uri, preferring the Play Store app when it can handle it.
	 */
	static void startViewActivity(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		int size = list.size();
		// If the Play Store is among the resolving activities, the intent is pinned to it;
		// otherwise it stays implicit.
		for (int index = 0; index < size; index++) {
			ResolveInfo info = list.get(index);
			if (info.activityInfo.packageName != null
					&& info.activityInfo.packageName.equalsIgnoreCase("com.android.vending")) {
				intent.setPackage("com.android.vending");
				break;
			}
		}
		// NEW_TASK lets this start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	static void moveToBack(PopupNoticeShowingActivity activity) {
		activity.moveTaskToBack(true);
	}

	public void onClickCheckBoxLayout(View v) {
		// checked is set only here; the refresh() below passes it to dismissCurrent and clears it.
		checked = true;
		refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		visible = true;
		// With no language extra, labels fall back to "en".
		languageCode = getIntent().getStringExtra("param_language_code");
		if (languageCode == null) {
			languageCode = "en";
		}
		this.rotation = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		if (this.webView != null) {
			this.webView.destroy();
		}
		this.notices = null;
		this.checkDrawable = null;
		this.rootView = null;
		this.webView = null;
		this.dialog = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: when the event page shows, the notice is dismissed with its
		// normal interval and the next one is shown; otherwise back does nothing.
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isRootShowing()) {
				dismissCurrent(false);
				showNotice();
			}
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
		// The dialog is dropped on pause; onResume builds it again through loadNotices.
		if (this.dialog != null && this.dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (visible == false) {
			visible = true;
			this.refreshNeeded = true;
		}

		// A showing event page is left in place, and the reload waits until the page is dismissed
		// through refresh.
		if (isRootShowing()) {
			reloadPending = true;
		} else {
			loadNotices();
		}
	}

	/**
	 * Shares the lock with showNotice. A null or empty list throws on get(0), which is caught and
	 * ends the activity. A checked dismissal saves interval 0; otherwise the notice's own interval
	 * is saved. The head stays in the list; the next showNotice decides, through filterNotices,
	 * what follows.
	 */
	private synchronized void dismissCurrent(boolean checked) {
		PopupNoticeData data;
		try {
			data = this.notices.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		if (checked) {
			PopupNoticeUtils.saveDisplayState(this, data.getSeq(), 0);
		} else {
			PopupNoticeUtils.saveDisplayState(this, data.getSeq(), data.getDisplayInterval());
		}

		if (rootView != null) {
			// Blanks the page before the event view is hidden.
			this.webView.clearView();
			rootView.setVisibility(View.GONE);
		}
	}

	protected static boolean isVisible() {
		return visible;
	}

	protected static void markVisible() {
		visible = true;
	}

	/**
	 * True only for the event page; dialog types keep the root view gone.
	 */
	private boolean isRootShowing() {
		return this.rootView != null
				&& this.rootView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 데이터를 다시 받아서 refresh한다.
	 */
	private void loadNotices() {
		ArrayList<PopupNoticeData> nextNoticeList = NoticeManager.getNoticeList();
		// Nothing to show ends the activity.
		if (nextNoticeList == null || nextNoticeList.isEmpty()) {
			finish();
			return;
		}

		log.debug("updateNotice noticeList cnt:" + nextNoticeList.size());

		this.notices = nextNoticeList;
		this.secondaryNotices = NoticeManager.getSecondaryNoticeList();

		showNotice();
	}

	/**
	 * The order matters: the current notice is saved with the checkbox state, the flag is cleared
	 * so the next notice starts unchecked, then the list is reloaded or the next notice is shown.
	 */
	final void refresh() {
		dismissCurrent(this.checked);
		this.checked = false;
		if (reloadPending) {
			reloadPending = false;
			this.loadNotices();
		} else {
			showNotice();
		}
	}

	final synchronized void showNotice() {
		// An empty filtered list ends the activity.
		this.notices = PopupNoticeUtils.filterNotices(this, this.notices);
		if (this.notices.isEmpty()) {
			finish();
			return;
		}

		// The event page is hidden first, so a dialog type never shows over it.
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
		PopupNoticeData data;
		try {
			data = this.notices.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		NoticeType type = data.getType();

		Dialog newDialog = null;

		switch (type) {
		case NORMAL:
			NoticeDialogBuilder builder = createDialogBuilder();
			builder.setTitle(data.getTitle());
			builder.setMessage(data.getContent());
			builder.setCancelable(true);

			// With a link the dialog has a detail button and a close button; without one only an
			// OK button.
			String link = data.getLink();
			if (link != null && link.length() > 0) {
				builder.setPositiveButton(NoticeStrings.getDetailLabel(languageCode),
						new DefaultOriginButtonListener(this, data));
				builder.setNegativeButton(NoticeStrings.getCloseLabel(languageCode),
						new DefaultDismissButtonListener(this, data));
			} else {
				builder.setPositiveButton(NoticeStrings.getOkLabel(languageCode),
						new DefaultDismissButtonListener(this, data));
			}

			builder.setOnCancelListener(new DefaultCancelListener(this, data));
			newDialog = builder.create();
			break;

		case UPDATE:

			// A forced update refreshes NoticeManager when refreshNeeded is set, cannot be
			// cancelled and offers only the update button.
			if (data.isForceUpdate()) {
				refreshNoticeManager();
			}

			builder = createDialogBuilder();

			builder.setTitle(data.getTitle());
			builder.setMessage(data.getContent());

			if (!data.isForceUpdate()) {
				builder.setCancelable(true);

				builder.setPositiveButton(NoticeStrings.getUpdateLabel(languageCode),
						new DefaultOriginButtonListener(this, data, secondaryNotices));

				// Interval 0 gives only a close button; otherwise a dismiss button and a
				// do-not-show-again button.
				if (data.getDisplayInterval() == 0) {
					builder.setNeutralButton(NoticeStrings.getCloseLabel(languageCode),
							new DefaultDismissButtonListener(this, data,
									secondaryNotices));
				} else {
					builder.setNeutralButton(NoticeStrings.getDismissLabel(languageCode),
							new DefaultDismissButtonListener(this, data,
									secondaryNotices));
					builder.setNegativeButton(NoticeStrings.getDoNotShowAgainLabel(languageCode),
							new TodayNoticeDissmissButtonListener(this, data,
									secondaryNotices));
				}

				builder.setOnCancelListener(new DefaultCancelListener(this, data, secondaryNotices));
			} else {
				builder.setCancelable(false);
				builder.setPositiveButton(NoticeStrings.getUpdateLabel(languageCode),
						new ForceUpdateButtonListener(this, data));
			}
			newDialog = builder.create();
			break;

		case EVENT_POPUP:
			builder = createDialogBuilder();
			builder.setTitle(data.getTitle());
			builder.setMessage(data.getContent());
			builder.setCancelable(true);
			link = data.getLink();
			if (link != null && link.length() > 0) {
				// The stored link is replaced by the built URL before the link button's listener
				// receives the data.
				data.setLink(NoticeUrls.buildUrl(data.getLink()));
				builder.setPositiveButton(NoticeStrings.getEventLinkLabel(languageCode),
						new DefaultOriginButtonListener(this, data));
			}
			if (data.getDisplayInterval() == 0) {
				builder.setNeutralButton(NoticeStrings.getCloseLabel(languageCode),
						new DefaultDismissButtonListener(this, data));
			} else {
				builder.setNeutralButton(NoticeStrings.getDismissLabel(languageCode),
						new DefaultDismissButtonListener(this, data));
				builder.setNegativeButton(NoticeStrings.getDoNotShowAgainLabel(languageCode),
						new TodayNoticeDissmissButtonListener(this, data));
			}
			builder.setOnCancelListener(new DefaultCancelListener(this, data));
			newDialog = builder.create();
			break;

		case EVENT_PAGE:
			// The event page views are built once and reused by later event pages.
			if (rootView == null) {
				float density = getResources().getDisplayMetrics().density;

				Drawable footer = NoticeStrings.getAssetDrawable(PopupNoticeShowingActivity.this, "images/popup_notice_bottom_bar_bg.9.png");
				
				Drawable line = NoticeStrings.getAssetDrawable(PopupNoticeShowingActivity.this,
						"images/popup_notice_line_bar.png");
				
				Drawable btn = NoticeStrings.getButtonDrawable(this);
				
				checkDrawable = NoticeStrings.getAssetDrawable(PopupNoticeShowingActivity.this,
						"images/popup_notice_btn_check.png");

				rootView = new RelativeLayout(this);
				checkBoxLayout = new LinearLayout(this);
				webView = new WebView(this);
				LinearLayout controllerBar = new LinearLayout(this);
				ImageView middleLine = new ImageView(this);
				checkLabel = new TextView(this);
				actionButton = new Button(this);
				checkBox = new ImageView(this);

				RelativeLayout.LayoutParams rlParams = null;
				LinearLayout.LayoutParams llParams = null;

				// check label
				llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				llParams.gravity = Gravity.CENTER_VERTICAL;
				controllerBar.addView(checkBoxLayout, llParams);

				llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				llParams.gravity = Gravity.CENTER_VERTICAL;

				// check box
				checkBox.setBackgroundDrawable(checkDrawable);
				// Margins convert dp to pixels with rounding: at density 1.5, 13.33 dp gives
				// 20.495, so 20 px, and 6.67 dp gives 10.505, so 10 px.
				llParams.setMargins((int) (13.33f * density + 0.5f), 0, (int) (6.67f * density + 0.5f), 0);
				checkBoxLayout.addView(checkBox, llParams);

				llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				llParams.weight = 1.0f;
				controllerBar.addView(checkLabel, llParams);
				
				// middle line
				middleLine.setImageDrawable(line);
				controllerBar.addView(middleLine);

				// action button
				llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				// 10 dp of side padding; at density 2 this is 20.5, so 20 px.
				int pad = (int) (10.0f * density + 0.5f);
				actionButton.setBackgroundDrawable(btn);
				actionButton.setPadding(pad, 0, pad, 0);
				llParams.gravity = Gravity.CENTER;
				controllerBar.addView(actionButton, llParams);

				controllerBar.setBackgroundDrawable(footer);
				controllerBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


				// The bar is 38 dp high and pinned to the bottom; at density 2 it is 76 px.
				rlParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (38.0f * density + 0.5f));
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// add bottom bar
				rootView.addView(controllerBar, rlParams);
				// The id lets the web view be placed above the bar by the ABOVE rule.
				controllerBar.setId(1);

				// add webview
				rlParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				rlParams.addRule(RelativeLayout.ABOVE, controllerBar.getId());
				rootView.addView(webView, rlParams);

				
				LayoutParams layoutParam = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				// When rotated, rootView is then set to the wrapper, so later visibility changes
				// hide and show the whole rotated frame.
				if (rotation == 0) {
					setContentView(rootView, layoutParam);
				} else {
					RotatedFrameView rotateFrameView = new RotatedFrameView(
							this, rotation);
					rotateFrameView.addView(rootView, layoutParam);
					setContentView(rotateFrameView, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					rootView = rotateFrameView;
				}

				actionButton.setText(NoticeStrings.getCloseLabel(languageCode));
				checkLabel.setText(NoticeStrings.getDoNotShowAgainLabel(languageCode));
				// The checkbox row and the box itself get the same kind of listener, so a tap on
				// either acts alike.
				checkBoxLayout.setOnClickListener( new OnClickListenerImpl(this, (byte) 0));
				checkBox.setOnClickListener( new OnClickListenerImpl(this, (byte) 0));
				actionButton.setOnClickListener(new EventPageDismissListener(this));

				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebChromeClient(new WebChromeClient());
				webView.setWebViewClient(new EventPageWebViewClient(this));
				webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				// Built hidden; it is shown just below for this notice.
				rootView.setVisibility(View.GONE);
			}

			rootView.setVisibility(View.VISIBLE);

			// Like the dialogs, interval 0 hides the do-not-show-again controls.
			if (data.getDisplayInterval() == 0) {
				checkBox.setVisibility(View.GONE);
				checkLabel.setVisibility(View.GONE);
			} else {
				checkBox.setVisibility(View.VISIBLE);
				checkLabel.setVisibility(View.VISIBLE);
			}

			// A page is loaded only when the web view doesn't hold its URL yet.
			link = data.getLink();
			String url = NoticeUrls.buildUrl(link);
			if (!url.equals(webView.getUrl())) {
				webView.loadUrl(url);
			}
			break;

		case MAINTENANCE:
			// Maintenance also refreshes NoticeManager when refreshNeeded is set, and its link
			// button needs a link longer than three characters.
			refreshNoticeManager();
			builder = createDialogBuilder();
			builder.setTitle(data.getTitle());
			builder.setMessage(data.getContent());
			builder.setCancelable(true);

			link = data.getLink();
			if (link != null && link.length() > 3) {
				builder.setPositiveButton(NoticeStrings.getMaintenanceLinkLabel(languageCode),
						new MaintenanceOriginButtonListener(this, data));
			}
			builder.setNegativeButton(NoticeStrings.getExitLabel(languageCode),
					new MaintenanceDismissButtonListener(this, (byte) 0));

			builder.setOnCancelListener(new MaintenanceCancelListener(this));
			newDialog = builder.create();
			break;

		default:
			break;
		}

		// Event pages and unknown types leave newDialog null, so no dialog is kept or shown.
		this.dialog = newDialog;
		if (this.dialog != null) {
			this.dialog.show();
		}
	}

	/**
	 * The builder follows the rotation field, so dialogs and the event page rotate alike.
	 */
	private NoticeDialogBuilder createDialogBuilder() {
		NoticeDialogBuilder builder;
		if (this.rotation != 0) {
			builder = new RotatedNoticeDialogBuilder(this, rotation);
		} else {
			builder = new DefaultNoticeDialogBuilder(this);
		}

		return builder;
	}

	/**
	 * Calls NoticeManager only after a return from the background.
	 */
	private void refreshNoticeManager() {
		if (this.refreshNeeded) {
			NoticeManager.getInstance().refresh();
		}
	}
}
