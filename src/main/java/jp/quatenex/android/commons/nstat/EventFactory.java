/*
 * Stamps one fixed page type on every event it creates; each newEvent call returns a new
 * SimpleEvent, and the two-argument form leaves docId null.
 */
package jp.quatenex.android.commons.nstat;

import jp.quatenex.android.commons.annotation.ThreadSafe;

/**
 * {@link Event} を生成するためのファクトリークラス。
 * 
 */
@ThreadSafe
public class EventFactory {

    private final String pageType;

    public EventFactory(String pageType) {
        this.pageType = pageType;
    }

    public Event newEvent(String areaCode, String itemCode) {
        return new EventFactory$SimpleEvent(pageType, areaCode, itemCode, null);
    }

    public Event newEvent(String areaCode, String itemCode, String docId) {
        return new EventFactory$SimpleEvent(pageType, areaCode, itemCode, docId);
    }
}
