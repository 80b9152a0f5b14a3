package jp.quatenex.common.android.bbsnotice.ui;

/**
 * Where the notice list's loading stands.
 */
public enum BBSNoticeLoadState {
	/** the first page is on its way */
	LOADING,
	/** a page could not be had */
	NETWORK_ERROR,
	/** some pages are shown, more are on their way */
	PARTIAL_LOAD,
	/** every page is shown */
	ALL_LOAD
}
