/*
 * Holds one immutable event: page type, area code, item code, optional document ID and creation
 * time in whole UTC seconds. When a constructor receives a null page type, the subclass supplies
 * it through pageType().
 */
package jp.quatenex.android.commons.nstat;

import jp.quatenex.android.commons.annotation.Immutable;

/**
 * nStat の Event 情報を扱うためのクラス。
 * 
 */
@Immutable
public abstract class Event {

    /** 同じイベント群を識別するために使用するタイプ名 */
    public final String pageType;

    /** イベントが発生したエリアを表すコード。 */
    public final String areaCode;

    /** イベントがクリックされた時の項目を表すコード。 */
    public final String itemCode;

    /** イベントを識別するドキュメントID */
    public final String docId;

    /** タイムスタンプ (UTC: 世界時) [秒] */
    public final long utcTimestamp;

    protected Event(String areaCode, String itemCode) {
        // Page type and document ID are both null here, so the page type comes from pageType().
        this(null, areaCode, itemCode, null);
    }

    protected Event(String pageType, String areaCode, String itemCode) {
        this(pageType, areaCode, itemCode, null);
    }

    protected Event(String pageType, String areaCode, String itemCode, String docId) {
        // pageType() runs while this object is still being built, so an override sees every
        // subclass field unassigned.
        this.pageType = (pageType != null) ? pageType : pageType();
        this.areaCode = areaCode;
        this.itemCode = itemCode;
        this.docId = docId;

        this.utcTimestamp = this.utcTimestamp();
    }

    private long utcTimestamp() {
        // Integer division drops the milliseconds: 1700000000999 ms becomes 1700000000 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * ページタイプを取得する。
     * 
     * @return ページタイプ
     */
    protected abstract String pageType();

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(100);
        sb.append(Event.class.getSimpleName());
        sb.append("{pageType=").append(pageType);
        sb.append(",areaCode=").append(areaCode);
        sb.append(",itemCode=").append(itemCode);
        sb.append(",docId=").append(docId);
        sb.append(",utcTimestamp=").append(utcTimestamp);
        sb.append('}');
        return sb.toString();
    }
}
