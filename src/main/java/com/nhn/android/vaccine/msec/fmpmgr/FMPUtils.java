/*
 * Static helpers for the find-my-phone manager: a byte-wise XOR transform wrapped in Base64 and
 * optionally URL encoding, package checks based on installer and signing certificates, a hashed
 * device id, and two blocking HTTP POST helpers. encodeStr_url and decodeStr_url mirror each
 * other, so a payload built with one is read back with the other. decode is its own inverse,
 * because XOR with the same key restores the input. The network helpers return the body only on
 * HTTP 200 and null otherwise, so callers treat null as failure.
 */
package com.nhn.android.vaccine.msec.fmpmgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class FMPUtils {
	/**
	 * Same package name as FMPIntegInfo.fmp_packageName; FMPReceiver passes it to isGoogleApp.
	 */
	public static final String fmp_name 		= "jp.quatenex.linefindmyphone";
	/**
	 * Key for decode; its length sets the period of the XOR cycle.
	 */
	private static final byte[] xorValue 		= {0x00, 0x00, 0x00, 0x00};
	private static final String lineEnd = "\r\n";
	private static final String twoHyphens = "--";
	private static final String boundary =  "*****";
	
	/**
	 * XORs each byte with xorValue[x % 4]; for example, index 5 uses key byte 1. Applying it twice
	 * returns the input, so it serves for both encoding and decoding.
	 */
	public static byte[] decode(final byte[] data) {
		byte result[] = new byte[data.length];

		for (int x = 0; x < data.length; x++) {
			result[x] = (byte) (data[x] ^ xorValue[x % xorValue.length]);
		}

		return result;
	}
	public static String decodeStr(String encodeStr) {
		
		String result = null;
		
		if(encodeStr == null) {
			return null;
		}
		
		// Base64.DEFAULT also accepts the line breaks that encodeStr emits.
		byte[] decoded = Base64.decode(encodeStr, Base64.DEFAULT);
		
		result = new String(FMPUtils.decode(decoded));
		
		return result;
	}
	public static String decodeStr_url(String encodeStr) {

		String result = null;

		if(encodeStr == null) {
			return result;
		}

		try {
			// URL decoding must come before Base64 decoding, the reverse of the order in
			// encodeStr_url.
			encodeStr = URLDecoder.decode(encodeStr,"utf-8");
			byte[] decoded = Base64.decode(encodeStr, Base64.DEFAULT);

			result = new String(FMPUtils.decode(decoded));

		} catch (UnsupportedEncodingException e) {
			result = null;
		}

		return result;
	}
	
	public static String encodeStr(String str) {
		
		String result = null;
		
		if(str == null) {
			return null;
		}
		
		try {
			// Base64.DEFAULT wraps long lines and ends with a newline, so the result is not a
			// single-line token.
			result = new String(Base64.encode(FMPUtils.decode(str.getBytes("UTF-8")), Base64.DEFAULT));
		} catch (UnsupportedEncodingException e) {
			result = null;
		}
		
		return result;
	}
	public static String encodeStr_url(String str) {

		String result = null;

		if(str == null) {
			return null;
		}

		try {
			result = new String(Base64.encode(FMPUtils.decode(str.getBytes("UTF-8")), Base64.DEFAULT));
			result = URLEncoder.encode(result, "utf-8");

		} catch (UnsupportedEncodingException e) {
			result = null;
		}

		return result;
	}

	//패키지 명을 이용해서 패키지의 인증서의 CRC 값을 가져옴
	public static List getCrcs(Context c, String pkgn)
	{
		PackageManager pm = c.getPackageManager();
		List<Long> crcList = new ArrayList<Long>();
		
		// Yields one CRC32 per signing signature, computed over the encoded public key of its
		// X.509 certificate rather than over the whole certificate.
		try
		{
			PackageInfo csinfo = pm.getPackageInfo(
					pkgn, 
					PackageManager.GET_SIGNATURES);
			
			for (Signature signature : csinfo.signatures) {
				CRC32 crc = new CRC32();
				
				byte[] signature_sign = signature.toByteArray();
				ByteArrayInputStream Bais =
						new ByteArrayInputStream(signature_sign);

				/* ArrayInputStream 을 이용해서 Input Certificate 을 가져오고
				* Cert 형식으로 바꾸어준 후 Public Key 부분만 가져와서 CRC 체크함
				* */
				X509Certificate cert = (X509Certificate)  
						CertificateFactory.getInstance("X509")
						.generateCertificate(Bais);
				
				crc.update(cert.getPublicKey().getEncoded());
				crcList.add(crc.getValue());
			}
		}
		
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
			// A failure discards any CRCs already gathered, so the caller gets either every value
			// or an empty list, never null.
			crcList.clear();
		}
		
		catch(CertificateException e)
		{
			e.printStackTrace();
			crcList.clear();
		}
		
		return crcList;
	}
	
	/**
	 * Hashes the telephony device id followed by ANDROID_ID with SHA-256 and returns 64 lowercase
	 * hex characters, or null if SHA-256 is unavailable.
	 */
	@SuppressWarnings("null")
	public static String getID(Context context) {
		String id = null;
		
		TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String  deviceId = telMgr.getDeviceId();
		
		//Android_ID 가져오기
		
		String android_id = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		
		StringBuffer Result = new StringBuffer();
		MessageDigest message_digest = null;
		byte[] digest_data = null;
		
		try {
			message_digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			
			return id;
		}
		
		String sn = "";
		// String concatenation turns a null id into the text "null" instead of throwing.
		sn += deviceId;
		sn += android_id;
		
		digest_data = message_digest.digest(sn.getBytes());
		
		for (int i = 0; i < digest_data.length; i++) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair; for
			// example, byte 0x0a gives 266, then "10a", then "0a".
			Result.append(Integer.toString((digest_data[i] & 0xff ) + 0x100, 16).substring(1));
		}
		
		id = Result.toString();
		
		return id;
	}
	
	/**
	 * True only when the recorded installer is one of the two listed store packages; an unknown
	 * package, a null installer or any exception yields false.
	 */
	public static boolean isGoogleApp(Context context, String packageName) {
		boolean retVal = false;

		PackageManager pm = context.getPackageManager();

		if (null == pm)
			return retVal;

		try {
			String installerPackageName = pm.getInstallerPackageName(packageName);

			if (null == installerPackageName)
				return retVal;

			if (installerPackageName.equals("com.google.android.feedback") || installerPackageName.equals("com.android.vending")) {
				retVal = true;
			}
		} catch (Exception e) {

		}
		return retVal;
	}
	
	public static String sendRequest(String url, List param)
	{
		String response = null;
        // Each call makes a new client and shuts its connection manager down in finally, so no
        // connection is reused between requests.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
 
        httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false );
        // Connecting and reading each time out after 3000 ms.
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000 );
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000 );
        
        try
        {
            httppost.setEntity(new UrlEncodedFormEntity(param));
 
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity responseEntity = httpresponse.getEntity();
 
            // A non-200 reply leaves response null, as do the swallowed exceptions below.
            if (httpresponse.getStatusLine().getStatusCode() == 200) {
 
                response = EntityUtils.toString(responseEntity);
            }         
        }
        catch(UnsupportedEncodingException use)
        {
            
        }
        catch(ClientProtocolException cpe)
        {
            
        }
        catch(IOException ie)
        {
            
        }
        finally
        {
            httpclient.getConnectionManager().shutdown();
        }
        return response;
	}
	
	/**
	 * Posts the file at filePath as a chunked body typed "multipart/form-data;". The uuid is
	 * stored among the HttpPost parameters rather than written into the body. Returns the body on
	 * status 200 and null otherwise.
	 */
	public static String uploadRequest(String url, String filePath, String uuid)
	{
		String response = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
 
        httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false );
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000 );
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000 );
		File f = new File(filePath);

		FileEntity fileEntity = new FileEntity(f, "multipart/form-data;");
		fileEntity.setChunked(true);

		httppost.getParams().setParameter("uuid", uuid);
		httppost.setEntity(fileEntity);

        try
        {
        	httppost.setEntity(fileEntity);
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity responseEntity = httpresponse.getEntity();

            if (httpresponse.getStatusLine().getStatusCode() == 200) {
 
                response = EntityUtils.toString(responseEntity);
            }
        }
        catch(UnsupportedEncodingException use)
        {

        }
        catch(ClientProtocolException cpe)
        {

        }
        catch(IOException ie)
        {

        }
        finally
        {
            httpclient.getConnectionManager().shutdown();
        }
        return response;
	}
}
