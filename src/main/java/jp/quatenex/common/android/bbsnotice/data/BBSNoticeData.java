/*
 * One notice record, passed between components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order. Both that constructor and copyFrom rebuild the
 * HTML-rendered contents from the raw text. Identity depends only on seq, so equals, hashCode and
 * any hash-based collection treat two records with the same seq as one item.
 */
package jp.quatenex.common.android.bbsnotice.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import jp.quatenex.android.commons.lang.StringUtils;

/**
 * BBS Notice 1건의 데이터 항목.
 * 
 */
public class BBSNoticeData implements Parcelable {
	/**
	 * Used by the platform to rebuild instances from a Parcel, as Parcelable requires.
	 */
	public static final Parcelable.Creator CREATOR = new BBSNoticeDataCreator();
	private String documentId = "empty";
	/**
	 * Defaults to "empty", so any records whose seq is never set compare equal.
	 */
	private String seq = "empty";
	private String originalDocId;
	private String userNick;
	private String title;
	private String contentSnippet;
	private String contents;
	private long createTime;
	private long modifyTime;
	/**
	 * Set by the notice screen when the item is newer than the last read time.
	 */
	private boolean checked;
	/**
	 * Derived from contents; it is not written to the Parcel and is rebuilt on read.
	 */
	private Spanned spannedContents;
	
	public BBSNoticeData() {
		
	}
	
	public BBSNoticeData(Parcel source) {
		this.documentId = source.readString();
		this.seq = source.readString();
		this.originalDocId = source.readString();
		this.userNick = source.readString();
		this.title = source.readString();
		this.contentSnippet = source.readString();
		this.contents = source.readString();
		this.createTime = source.readLong();
		this.setModifyTime(source.readLong());
		// checked travels as the text "true" or "false"; Boolean.parseBoolean gives false for
		// anything else, including null.
		this.checked = Boolean.parseBoolean(source.readString());
		parseContents();
	}
	
	private void parseContents() {
		// Null or empty contents leave no rendered text, so getSpannedContents then returns null.
		if (StringUtils.isEmpty(contents)) {
			spannedContents = null;
		} else {
			spannedContents = Html.fromHtml(contents);
		}
	}
	
	public final String getDocumentId() {
		return documentId;
	}
	
	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public final void setSpannedContents(Spanned spannedContents) {
		this.spannedContents = spannedContents;
	}
	
	public final void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	
	/**
	 * Copies every field except spannedContents, which is re-rendered from the copied contents.
	 */
	public final void copyFrom(BBSNoticeData another) {
		this.documentId = another.documentId;
		this.seq = another.seq;
		this.originalDocId = another.originalDocId;
		this.userNick = another.userNick;
		this.title = another.title;
		this.contentSnippet = another.contentSnippet;
		this.contents = another.contents;
		this.createTime = another.createTime;
		this.modifyTime = another.modifyTime;
		this.checked = another.checked;
		parseContents();
	}
	
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}
	
	public final void setSeq(String seq) {
		this.seq = seq;
	}
	
	public final long getCreateTime() {
		return createTime;
	}
	
	public final void setOriginalDocId(String originalDocId) {
		this.originalDocId = originalDocId;
	}
	
	public final String getContents() {
		return contents;
	}
	
	public final void setUserNick(String userNick) {
		this.userNick = userNick;
	}
	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * 본문을 Html Text로 가공한 데이터.
	 */
	public final Spanned getSpannedContents() {
		return spannedContents;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Compares seq only; all other fields may differ.
	 */
	public boolean equals(Object another) {
		BBSNoticeData another2 = (BBSNoticeData)another;
		return this.seq.equals(another2.seq);
	}
	
	public final void setContentSnippet(String contentSnippet) {
		this.contentSnippet = contentSnippet;
	}
	
	public final boolean isChecked() {
		return checked;
	}
	
	/**
	 * Stores the raw text only; spannedContents keeps its old value until copyFrom or the Parcel
	 * constructor re-renders it.
	 */
	public final void setContents(String contents) {
		this.contents = contents;
	}
	
	/**
	 * Hashes seq only, matching equals.
	 */
	public int hashCode() {
		return seq.hashCode();
	}
	
	/**
	 * Leaves out checked and spannedContents.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DocumentID: ").append(documentId).append("\n")
		       .append("Seq: ").append(seq).append("\n")
		       .append("OriginalDocID: ").append(originalDocId).append("\n")
		       .append("UserNick: ").append(userNick).append("\n")
		       .append("Title: ").append(title).append("\n")
		       .append("ContentSnippet: ").append(contentSnippet).append("\n")
		       .append("CreateTime: ").append(createTime).append("\n")
		       .append("ModifyTime: ").append(modifyTime).append("\n")
		       .append("Contents: ").append(contents);
		return builder.toString();
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(documentId);
		dest.writeString(seq);
		dest.writeString(originalDocId);
		dest.writeString(userNick);
		dest.writeString(title);
		dest.writeString(contentSnippet);
		dest.writeString(contents);
		dest.writeLong(createTime);
		dest.writeLong(modifyTime);
		// Written as text to match the reading in the Parcel constructor.
		dest.writeString(String.valueOf(checked));
	}
}
