/*
 * Concrete Event built by EventFactory; it passes all four values straight to Event and reports
 * the stored page type from pageType().
 */
package jp.quatenex.android.commons.nstat;

/**
 * {@link Event} 用の固定値 (デフォルト) 実装。
 * 
 */
public class EventFactory$SimpleEvent extends Event {

    protected EventFactory$SimpleEvent(String pageType, String areaCode, String itemCode, String docId) {
        super(pageType, areaCode, itemCode, docId);
    }

    @Override
    protected String pageType() {
        return this.pageType;
    }
}
