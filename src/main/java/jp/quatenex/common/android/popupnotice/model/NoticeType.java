package jp.quatenex.common.android.popupnotice.model;

/**
 * Kinds of popup notice.
 */
public enum NoticeType {
	/** a message, with a detail link or not */
	NORMAL,
	/** an app update, optional or forced */
	UPDATE,
	/** an event message with a link to the event page */
	EVENT_POPUP,
	/** an event page shown in full */
	EVENT_PAGE,
	/** the service is under maintenance: the app cannot be used */
	MAINTENANCE
}
