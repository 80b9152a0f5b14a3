/*
 * Decides whether links lead to an APK download. DoCheckURLs runs each span's URL through
 * DoCheckURL, which delegates to CheckUrlTask, keeps suspicious results and rechecks a redirect
 * target once. checkApk judges a response body by a leading "PK" line or, failing that, by
 * chkRedirect's search of the first ten lines for a meta refresh or script pointing at a .apk
 * address.
 */
package com.nhn.android.vaccine.msec.support.uchk;

import android.text.style.URLSpan;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CheckURL {

	/**
	 * A read error returns false; the finally block closes the reader and with it the given
	 * stream.
	 */
	final boolean checkApk(InputStream responseBody) {
		boolean returnVal = false;
		boolean isApk = false;
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(responseBody));
		String strBuff = "";
		int readline = 0;
		try {
			while( (strBuff = br.readLine()) != null ) {
				// Only the first line is tested for the ZIP "PK" signature.
				if( 0 == readline && true == strBuff.startsWith("PK") ) {
					isApk = true;
					break;
				}
				sb.append(strBuff);
				
				// Reads at most ten lines, joined without line breaks, so a redirect further down
				// is not seen.
				if( 10 <= ++readline ) {
					break;
				}
			}
			
			if( false == isApk ) {
				// Lower-casing lets chkRedirect match tags in any case, such as <META HTTP-EQUIV>.
				returnVal = chkRedirect( sb.toString().toLowerCase() );
			} else {
				returnVal = true;
			}
				
		} catch (Exception e) {
			return false;
		} finally {
			try {
				br.close();
			} catch (Exception e) {
			}			
		}
		return returnVal;
	}

	private static int URL_REDIRECT = 2;
	private static final int TIMEOUT_CONNECTION = 3000;

	static int URL_NORMAL = 0;
	static int URL_SUSPICIOUS = 1;
	
	/**
	 * Takes CheckUrlTask's result from get(); an exception is printed and gives null.
	 */
	public CheckURL$SmishingResult DoCheckURL(String url) {
		CheckUrlTask name = new CheckUrlTask();

		try{
		 	return name.execute(url, null, null).get();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return null;
	}

	/**
	 * Keeps only suspicious results. A null result from DoCheckURL skips that URL. Any exception
	 * empties the list, so a failure looks the same as no finds.
	 */
	public List<CheckURL$SmishingResult> DoCheckURLs(final URLSpan spans[]){

		List<CheckURL$SmishingResult> results = new ArrayList<CheckURL$SmishingResult>();

		try {
			for (URLSpan span : spans) {
				final String urlOrigin = span.getURL();
				CheckURL$SmishingResult result = DoCheckURL(urlOrigin);
				if (null == result) {
					continue;
				}

				if (CheckURL.URL_NORMAL == result.getResult()){
					// 정상 케이스
					continue;
				}

				if( CheckURL.URL_SUSPICIOUS == result.getResult()){
					// 비정상 케이스 : apk
					results.add(result);
					continue;
				}

				// 2차 점검 : urlApk 재확인
				final String urlApk = result.getUrlApk();
				result = DoCheckURL(urlApk);

				if( null != result && CheckURL.URL_SUSPICIOUS == result.getResult()){
					// Puts back the span's URL so the kept entry names it rather than the
					// follow-up address.
					result.setUrlOrigin(urlOrigin);
					results.add(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			results.clear();
		}
		return results;
	}
	
	/**
	 * Every meta search starts at the first <meta, so only that tag counts; each keyword must sit
	 * before its first >, with refresh after http-equiv and .apk after url. Example: <meta
	 * http-equiv="refresh" content="0;url=a.apk"> returns true.
	 */
	private static boolean chkRedirect(String code) {
		boolean returnVal = false;
		int startMeta;
		int endMeta;
		int startUrl;
		int prevPos;

		returnVal = false;
		boolean isCheck1 = false;
		startMeta = code.indexOf("<meta",0);
		endMeta = code.indexOf(">",startMeta);

		if(-1 != startMeta && -1 != endMeta &&endMeta > startMeta){
			startUrl = code.indexOf("http-equiv",startMeta);
			if(-1 != startUrl && startUrl > startMeta && startUrl < endMeta){
				prevPos = startUrl;
				startUrl = code.indexOf("refresh",startMeta);
				if(-1 != startUrl && startUrl > startMeta && startUrl < endMeta && startUrl > prevPos){
					startUrl = code.indexOf("content",startMeta);
					if(-1 != startUrl && startUrl > startMeta && startUrl < endMeta){
						startUrl = code.indexOf("url",startMeta);
						if(-1 != startUrl && startUrl > startMeta && startUrl < endMeta){
							prevPos = startUrl;
							startUrl = code.indexOf(".apk",startMeta);
							if(-1 != startUrl && startUrl > startMeta && startUrl < endMeta && startUrl > prevPos){
								isCheck1 = true;
							}
						}
					}
				}
			}
		}

		if(isCheck1){
			returnVal = true;
		}
		else{
			// script 를 통한 apk 이동 확인
			boolean isCheck2 = false;
			// These searches start at 0, so the first occurrences must appear in order: <script
			// type, "text/javascript", window.location, .apk", </script>.
			startMeta = code.indexOf("<script type",0);
			// startMeta >= 0, so a script at offset 0 is matched too.
			if(-1 != startMeta && startMeta >= 0){
				startUrl = code.indexOf("\"text/javascript\"",0);
				if(-1 != startUrl && startUrl > startMeta){
					prevPos = startUrl;
					startUrl = code.indexOf("window.location",0);
					if(-1 != startUrl && startUrl > prevPos){
						prevPos = startUrl;
						startUrl = code.indexOf(".apk\"",0);
						if(-1 != startUrl && startUrl > prevPos){
							prevPos = startUrl;
							startUrl = code.indexOf("</script>",0);
							if(-1 != startUrl && startUrl > prevPos){
								isCheck2 = true;
							}
						}
					}
				}
			}
			if(isCheck2)
				returnVal = true;
		}
		return returnVal;
	}

}
