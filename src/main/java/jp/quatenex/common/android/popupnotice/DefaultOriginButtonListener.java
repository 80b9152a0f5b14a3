package jp.quatenex.common.android.popupnotice;

import android.content.DialogInterface;
import android.net.Uri;

import java.util.ArrayList;

import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;

/**
 * The notice's link button (details, event, update): opens the link. After an update link the
 * secondary notices are the ones shown when the user comes back; otherwise the next notice shows.
 */
class DefaultOriginButtonListener implements DialogInterface.OnClickListener {
	private final PopupNoticeShowingActivity activity;
	private final PopupNoticeData data;
	private final ArrayList<PopupNoticeData> secondary;

	DefaultOriginButtonListener(PopupNoticeShowingActivity activity, PopupNoticeData data) {
		this(activity, data, null);
	}

	DefaultOriginButtonListener(PopupNoticeShowingActivity activity, PopupNoticeData data,
			ArrayList<PopupNoticeData> secondary) {
		this.activity = activity;
		this.data = data;
		this.secondary = secondary;
	}

	public void onClick(DialogInterface dialog, int which) {
		PopupNoticeShowingActivity.startViewActivity(activity, Uri.parse(NoticeUrls.buildUrl(data.getLink())));
		if (secondary != null) {
			NoticeManager.setNoticeList(secondary);
		} else {
			activity.refresh();
		}
	}
}
