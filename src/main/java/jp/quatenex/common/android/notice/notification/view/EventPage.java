package jp.quatenex.common.android.notice.notification.view;

/**
 * An event page the notice server announced: its id and address.
 */
public class EventPage {
	public final long id;
	public final String url;

	public EventPage(long id, String url) {
		this.id = id;
		this.url = url;
	}
}
