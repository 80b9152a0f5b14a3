package jp.quatenex.common.android.popupnotice;

import android.content.DialogInterface;
import android.net.Uri;

import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;

/**
 * Update on a forced update: opens the update link and leaves the app; the update asks again when
 * the app comes back.
 */
class ForceUpdateButtonListener implements DialogInterface.OnClickListener {
	private final PopupNoticeShowingActivity activity;
	private final PopupNoticeData data;

	ForceUpdateButtonListener(PopupNoticeShowingActivity activity, PopupNoticeData data) {
		this.activity = activity;
		this.data = data;
	}

	public void onClick(DialogInterface dialog, int which) {
		PopupNoticeShowingActivity.startViewActivity(activity, Uri.parse(NoticeUrls.buildUrl(data.getLink())));
		PopupNoticeShowingActivity.moveToBack(activity);
	}
}
