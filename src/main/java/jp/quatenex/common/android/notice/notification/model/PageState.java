package jp.quatenex.common.android.notice.notification.model;

/**
 * Where an event page's loading stands.
 */
public enum PageState {
	undefined,
	loading,
	loaded,
	error
}
