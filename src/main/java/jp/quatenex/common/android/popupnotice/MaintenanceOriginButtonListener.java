/*
 * Opens the maintenance notice's link in a viewing activity. NoticeUrls.buildUrl turns a path into
 * an address on the notice server and keeps a full address as it is.
 */
package jp.quatenex.common.android.popupnotice;

import android.content.DialogInterface;
import android.net.Uri;

import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;

/**
 * The maintenance notice's link: opens the maintenance details; the notice shows again on return.
 */
class MaintenanceOriginButtonListener implements DialogInterface.OnClickListener {
	private final PopupNoticeShowingActivity activity;
	private final PopupNoticeData data;

	MaintenanceOriginButtonListener(PopupNoticeShowingActivity activity, PopupNoticeData data) {
		this.activity = activity;
		this.data = data;
	}

	/**
	 * Unlike the default link button, it neither calls refresh nor replaces the notice list, so
	 * the maintenance notice stays the current one.
	 */
	public void onClick(DialogInterface dialog, int which) {
		PopupNoticeShowingActivity.startViewActivity(activity, Uri.parse(NoticeUrls.buildUrl(data.getLink())));
	}
}
