/*
 * Builds an integrity report for this app and one other fixed package, posts it to a server and
 * reads back a pass/fail verdict. Check drives the flow: getQuery calls getJsonInfo once per
 * package, and getJsonInfo hashes the installed APK and hands a PackageIntegInfo to getJsonString.
 * The two JSON objects go into a "data" array beside a stored uuid. The payload is Base64 and URL
 * encoded through FMPUtils, and the reply is decoded the same way in reverse.
 */
package com.nhn.android.vaccine.msec.fmpmgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.cmgr.CMgrUtil;
import com.nhn.android.vaccine.msec.support.hchk.apktocs;
import com.nhn.android.vaccine.msec.support.hchk.apktosha;
import com.nhn.android.vaccine.msec.support.hchk.getMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPIntegInfo {
	//apk 리스트를 가져와서 check 결과 (무결성에 필요한 정보)만 가져오는 클래스

	private static String fmp_integ_url = CMgrUtil.getString
	("aBx0BDoVL1lhAmMKbgsuQmkHZUtuD3YTclxqGi9JaQdkCXkJaAduCy9GbhplAnIbdA0AAAAAAAAA\n" +
	"AAAA");
	private static final String fmp_integ_req_key = "integrity";
	private static final String fmp_packageName = "jp.quatenex.linefindmyphone";

	/**
	 * Returns null when the package is not installed or has no applicationInfo or label, so
	 * callers must check the result.
	 */
	private JSONObject getJsonInfo(Context context, String packageName)
	{
		JSONObject resultJson = null;
		PackageIntegInfo item = new PackageIntegInfo();
		getMD5 m = new getMD5();
		apktosha s = new apktosha();
		PackageInfo packageInfo = null;
		ApplicationInfo app = null;
		String appName = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

			if (packageInfo == null)
			{
				appName= null;
				app = null;
			}

			else
			{
				app = packageInfo.applicationInfo;
				if (app != null)
					appName = app.loadLabel(context.getPackageManager()).toString();
				else
					appName = null;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			appName = null;
		}

		// A NameNotFoundException leaves app and packageInfo null, so it also ends here with null.
		if (app == null || packageInfo == null || appName == null)
		{
			return resultJson;
		}



		item.setAppName(appName);
		item.setPackageName(packageName);
		item.setVersion(String.valueOf(packageInfo.versionCode));
		// Both hashes are taken over the APK file at sourceDir.
		item.setMd5(m.getHash(app.sourceDir));
		item.setSha1(s.getHash(app.sourceDir));
		item.setCrcs(apktocs.getCrcs(context, packageName));
		resultJson = getJsonString(item);
		return resultJson;
	}

	private JSONObject getJsonString(PackageIntegInfo item)
	{
		JSONObject object = null;

		try {
			/* 각 항목에서 따로 데이터를 받아서 JsonObject 에 담아줌 */
			object = new JSONObject();
			object.put("packageName", item.getPackageName());
			object.put("version", item.getVersion());
			object.put("md5", item.getMd5());
			object.put("sha1", item.getSha1());
			object.put("crc", item.getCrc());
			object.toString();

		} catch (JSONException e) {
			return null;
		}
		return object;
	}

	private String getQuery(Context context)
	{
		CMgr cmgr = new CMgr();
		String jsonStr = null;

		//앱에서 개인정보 빼고 인클루드로 챙기는 부분

		JSONObject app_info = getJsonInfo(context, context.getPackageName());
		JSONObject fmp_info = getJsonInfo(context, fmp_packageName);

		// Both packages must yield info; if either is missing, no payload is built and Check gets
		// null.
		if (app_info == null || fmp_info == null) { return jsonStr; }
		
		JSONArray array = new JSONArray();
		array.put(app_info); array.put(fmp_info);

		JSONObject object = new JSONObject();
		try {
			// The uuid is the value CMgr keeps under "ioringw".
			object.put("uuid", cmgr.getFMPValue(context, "ioringw"));
			object.put("data", array);
		} catch (JSONException e) {
			return jsonStr;
		}

		// Base64 output can hold '+', '/', '=' and newlines, so URL encoding keeps it intact as a
		// form value.
		String encoded = FMPUtils.encodeStr_url(object.toString());

		if (encoded != null) {
			jsonStr = encoded;
		}

		return jsonStr;
	}

	public boolean Check(Context context)
	{
		// Stays false for a null response, a non-200 status or a parse error.
		boolean retValue = false;
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		String temp = getQuery(context);

		/*
		 * request 할 때는 BasicNameValuePair 형식으로 추가해주어야 정상적으로 request가 된다.
		 * */


		param.add(new BasicNameValuePair(fmp_integ_req_key, temp));

		//sendRequest 를 이용해서 정해진 URL 에 데이터 전송
		String Response = FMPUtils.sendRequest(fmp_integ_url, param);

		/*
		 * Response 값은 인코딩된 JSON형식으로 주어진다.
		 *
		 * {
		 * "packageName" : "com.example.app",
		 * "version" : 339,
		 * "result": 1
		 * }
		 * 이런식으로 들어오므로 result값만 파싱해준다
		 *
		 * */

		try {
			if (Response != null)
			{
				Response = FMPUtils.decodeStr_url(Response);
				JSONObject jObject  = new JSONObject(Response);
				// A missing or non-integer "result" throws JSONException, which is swallowed, so
				// the method returns false.
				int integ_value = jObject.getInt("result");
				//Value가 1이면 무결성 인증성공
				if (integ_value == 1)
				{
					retValue = true;
				}
			}
		}catch (JSONException e1) {
		}


		return retValue;

	}
}
