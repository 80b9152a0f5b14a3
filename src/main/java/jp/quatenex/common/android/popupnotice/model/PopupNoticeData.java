/*
 * Holds one notice as NoticeManager parses it from the server's JSON; every field except link is
 * fixed when the notice is built.
 */
package jp.quatenex.common.android.popupnotice.model;

/**
 * One popup notice. displayInterval: hours until a closed notice shows again (0: it does not).
 */
public class PopupNoticeData {
	private final long seq;
	private final NoticeType type;
	private final String title;
	private final String content;
	/**
	 * Not final: setLink can replace the link after parsing.
	 */
	private String link;
	/**
	 * For example, 24 means a notice closed now shows again after a day.
	 */
	private final int displayInterval;
	private final boolean forceUpdate;

	public PopupNoticeData(long seq, NoticeType type, String title, String content, String link, int displayInterval,
			boolean forceUpdate) {
		this.seq = seq;
		this.type = type;
		this.title = title;
		this.content = content;
		this.link = link;
		this.displayInterval = displayInterval;
		this.forceUpdate = forceUpdate;
	}

	public long getSeq() {
		return seq;
	}

	public NoticeType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getDisplayInterval() {
		return displayInterval;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
