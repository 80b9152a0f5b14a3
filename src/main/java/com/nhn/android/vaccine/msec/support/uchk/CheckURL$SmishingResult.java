package com.nhn.android.vaccine.msec.support.uchk;

import android.util.Base64;

public class CheckURL$SmishingResult {

	// Json Format
	private static final String prefix		= "{\"o\":\"";
	private static final String middlefix	= "\",\"a\":\"";
	private static final String postfix	= "\"}";
	// local valueable
	private String urlOrigin;
	private String urlApk;
	private int result;
	final CheckURL checkURL;

	public CheckURL$SmishingResult(CheckURL checkURL) {
		this.checkURL = checkURL;
	}

	/**
	 * Builds {"o":"...","a":"..."} with both URLs in Base64. Both must be non-null. Base64.NO_WRAP
	 * keeps line breaks out of the quoted values.
	 */
	public String getJsonString()
	{
		StringBuilder builder = new StringBuilder();
		return builder.append(prefix).append(Base64.encodeToString( urlOrigin.getBytes(), Base64.NO_WRAP))
				.append(middlefix).append(Base64.encodeToString( urlApk.getBytes(), Base64.NO_WRAP))
				.append(postfix).toString();
	}

	public int getResult() {
		return result;
	}

	public String getUrlApk() {
		return urlApk;
	}

	public String getUrlOrigin() {
		return urlOrigin;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setUrlApk(String url_apk) {
		this.urlApk = url_apk;
	}

	public void setUrlOrigin(String url_origin) {
		this.urlOrigin = url_origin;
	}
}
