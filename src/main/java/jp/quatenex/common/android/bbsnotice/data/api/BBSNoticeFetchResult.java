package jp.quatenex.common.android.bbsnotice.data.api;

import java.util.ArrayList;

import jp.quatenex.common.android.bbsnotice.data.BBSNoticeData;

/**
 * One page of notices: page counts from 0; items is empty when the fetch failed.
 */
public class BBSNoticeFetchResult {
	public boolean success;
	public int page;
	public int totalPage;
	public ArrayList<BBSNoticeData> items = new ArrayList<BBSNoticeData>();
}
