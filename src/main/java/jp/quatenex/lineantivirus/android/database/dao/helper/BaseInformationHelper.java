/*
 * Gathers per-package facts for a scanner from the package manager, resources, TrafficStats and
 * /proc: installed-app records, permission-based action records, dex pattern search results, APK
 * hashes and certificate data, byte totals, ad-network matches and a list of running packages with
 * times. Every method is static, so nothing depends on the Activity base, and where no Context is
 * passed the code reads MobileVirusApplication.instance. getPermissionRisks drives the most calls:
 * it classifies permissions against resource arrays, then uses hasSmishingPermissions or
 * hasCallSpyPermissions to decide whether to call searchDexInApk, which reads classes.dex through
 * readAllBytes. getInstalledAppInfos and saveAppInfo build PackageRecord entries with the same
 * system-app filter and rank titles with getNameCategory.
 */
package jp.quatenex.lineantivirus.android.database.dao.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;

import com.nhn.android.vaccine.msec.support.hchk.getMD5;
import com.nhn.android.vaccine.msec.support.hchk.getSHA1;
import com.nhn.android.vaccine.msec.support.hchk.getSHA256;

import app.model.DeviceInfo;

import dalvik.system.PathClassLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.quatenex.lineantivirus.android.JNI.APISearchInDEX;
import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;

import format.DateFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

import entity.AdNetworkRecord;
import entity.NetworkUsage;
import entity.PackageRecord;
import entity.ActionRecord;

public class BaseInformationHelper extends Activity
{
	public static final int ZERO = 0;
	// ADNETWORK 정보를 수집하는 메소드임.
	public static ArrayList collectAdRecords(final Context context, final String packName, JSONArray arrayOfADNetworkInfo, int ADFlag ) throws PackageManager.NameNotFoundException {

		// A null context and, below, a package without a launch intent both return null, while a
		// system app returns an empty list, so callers must tell null apart from empty.
		if(context == null)
			return null ;
		
		{
			// Only packages the launcher can start are examined; the inner block keeps packManager
			// and intent out of the rest of the method.
			PackageManager packManager = context.getPackageManager() ;
			Intent intent = packManager.getLaunchIntentForPackage(packName);
			if( intent == null ){
				return null;
			}
		}
		
		ArrayList ADNetworkInfo = new ArrayList<AdNetworkRecord>();
		// ADInfo 리스트 하나씩 뽑아서 처리함.
		ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo( packName, PackageManager.GET_META_DATA );
		// A separate PathClassLoader over the target APK, parented by the system loader, lets
		// loadClass find ad SDK classes packaged in that app without loading them into this app's
		// own loader.
		PathClassLoader loader = new PathClassLoader( appInfo.sourceDir, ClassLoader.getSystemClassLoader() );
		ClassLoader currentClassLoader = ClassLoader.getSystemClassLoader();
		if( (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM ){
			return ADNetworkInfo ;
	    }
		// Each JSON entry needs ADCLASS, ADNAME, ADCATEGORYCOUNT and ADCATEGORY1..N; a missing
		// key, an unparsable count or an unloadable class throws, and the catch skips only that
		// entry.
		for(int jj = 0; jj<arrayOfADNetworkInfo.length(); jj++)
		{
			try {
				JSONObject adObj = arrayOfADNetworkInfo.getJSONObject(jj);
				int categoryCount = Integer.parseInt(adObj.getString("ADCATEGORYCOUNT"));
				
				Class<?> clsLoadAdType = loader.loadClass(adObj.getString("ADCLASS"));
				
				// loadClass throws instead of returning null for an absent class, so absence lands
				// in the catch; a count of zero or less skips the entry without adding anything.
				if ( clsLoadAdType == null || categoryCount <= 0) {
					continue;
				}
				 
				// Each category gives one record. For example, ADCATEGORYCOUNT "3" adds three
				// records with the same package, ad name and flag and the categories ADCATEGORY1,
				// ADCATEGORY2 and ADCATEGORY3. The count-1 branch gives the same result as the
				// loop's first pass.
				if ( categoryCount==1)
				{
					// 1개만 있으면~
					AdNetworkRecord adNetwork = new AdNetworkRecord ();
					adNetwork.packageName = packName;
					adNetwork.adName= adObj.getString("ADNAME");
					adNetwork.category =adObj.getString("ADCATEGORY1");
					adNetwork.adFlag = ADFlag;
					ADNetworkInfo.add(adNetwork);
				}
				else if (categoryCount > 1)
				{
			 
					// If a later key such as ADCATEGORY2 is missing, the throw ends the loop, but
					// the records already added for this entry stay in the list.
					for (int idx=0; idx < categoryCount; idx++)
					{
						AdNetworkRecord adNetwork = new AdNetworkRecord ();
						adNetwork.packageName = packName;
						adNetwork.adName= adObj.getString("ADNAME");
						adNetwork.category =adObj.getString("ADCATEGORY" + Integer.toString(idx+1));
						adNetwork.adFlag = ADFlag;
						ADNetworkInfo.add(adNetwork);
					}
				}
			
			}catch (Throwable t) {
				// Catching Throwable means that errors raised while loading the foreign class, and
				// not only exceptions, skip the entry and the remaining entries are still checked.
				continue;
			}
		}
		
		return ADNetworkInfo ;
	}
	// 해당 Apk에 smishing, callspy dex를 가지고 있는지 확인.
	public static long searchDexInApk(String paramApkPath, String paramPatternPath)
	{
		// The result is -1 when no entry is named classes.dex (case ignored), 1 when opening or
		// reading the archive throws, and otherwise whatever sail returns. getPermissionRisks adds
		// a record only when the result is 0.
		long result = 0;
		ZipFile zFile = null;
		byte[] apk = null;
		
		try
		{
			zFile = new ZipFile(paramApkPath);
			Enumeration<?> entries = zFile.entries();
			while(true == entries.hasMoreElements())
			{
				ZipEntry ze = (ZipEntry)entries.nextElement();
				// Only the first entry with that exact name is read, so code in other dex entries
				// such as classes2.dex is never searched.
				if(true == ze.getName().equalsIgnoreCase("classes.dex"))
				{
					apk = new byte[(int)ze.getSize()];
					InputStream is = zFile.getInputStream(ze);
					// readAllBytes returns null if the final copy runs out of memory, which leads
					// to the -1 result below.
					apk = readAllBytes(is);
					break;
				}
			}
			
			result = (apk == null ? -1 : (new APISearchInDEX()).sail(apk, 
					"*", paramPatternPath));
		}
		catch(Exception e)
		{
			result = 1;
		}
		finally
		{
			// Closing in finally releases the archive on every path, including when reading or
			// sail throws.
			try {
				if(zFile != null)
					zFile.close();
			}
			catch (IOException ignore) { }
		}
		
		return result;
	}
	
	public static ArrayList getInstalledAppInfos(Context context)
	{
		// The method returns null for a null context, a null installed list, a null PackageInfo
		// found partway through, or an escaped NullPointerException or IndexOutOfBoundsException;
		// otherwise it returns a list of PackageRecord.
		ArrayList result = null;
		
		if (context == null)
			return result;
		
		try
		{
			List<ApplicationInfo> applicationInfoList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);		
			if (applicationInfoList != null)
			{
				ArrayList appList = new ArrayList();
				Integer.toString(applicationInfoList.size());	
				for (int i = 0; i < applicationInfoList.size(); i++)
				{
					String pkgName = applicationInfoList.get(i).packageName;
					if ( pkgName == null)
						continue;			
					
					// A package removed between listing and lookup throws NameNotFoundException
					// and is skipped, and the rest of the loop continues.
					try
					{			
						PackageRecord info = new PackageRecord();				
						PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0); 
						
						if (packageInfo == null)
							return result;
			
			
						info.packageName = pkgName;
			
						if (packageInfo.applicationInfo != null)
						{
							info.appTitle = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
							info.uid = packageInfo.applicationInfo.uid;
							info.apkPath = packageInfo.applicationInfo.sourceDir;
						}
							
						info.versionCode = packageInfo.versionCode;
						info.versionName = packageInfo.versionName;
						info.installTime = packageInfo.firstInstallTime;
						info.lastUpdateTime = packageInfo.lastUpdateTime;
			
						// appTitle stays unset when applicationInfo is null, and getNameCategory
						// then returns 0 for a null title.
						info.nameCategory = BaseInformationHelper.getNameCategory(info.appTitle);
			
						// Only an updated system app gets isSystemApp 1. A plain system app is
						// dropped by the filter below, so in the returned list isSystemApp is 1
						// exactly for updated system apps.
						if ( packageInfo.applicationInfo!=null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0){
							info.isSystemApp = 1;
						}
			
						info.checkTime = System.currentTimeMillis();
						// The filter keeps user-installed apps and updated system apps. For
						// example, flags with only FLAG_SYSTEM are excluded, FLAG_SYSTEM plus
						// FLAG_UPDATED_SYSTEM_APP are kept, and neither flag is kept.
						if(packageInfo.applicationInfo != null && 
								((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ||
										((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && 
												(packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0))){
							
							// A record whose package name equals this literal is never added to
							// the list.
							if(!packageInfo.packageName.equals("jp.quatenex.lineantivirus.android")){
								appList.add(info);
							}
						}
					}//End of try
					catch (PackageManager.NameNotFoundException e)
					{
					
						Integer.toString(i);
						continue;
					}
				}
				Integer.toString(appList.size());	
				result = appList;			
	
			} // End of if (applicationInfoList != null)
		}//End of try
		catch(NullPointerException e)
		{
			e.getStackTrace();
		}
		catch(IndexOutOfBoundsException e)
		{
			e.getStackTrace();
		}
	
		return result;
	}
	
	public static String getAndroidIdMd5(Context context) {
		String result = null;
                
		// context is dereferenced without a check, so it must not be null; the ANDROID_ID value
		// goes straight to getMD5.getHashByString.
		String str = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		getMD5 isCheck = new getMD5();
		result = isCheck.getHashByString(str);
		
		return result;
	}
	
	/**
	 * Builds ActionRecord entries for one package: at most one classification per requested
	 * permission (300 to 308), then optional dex match records 311 and 312, a malware-list record
	 * 309 and a vulnerability-list record 310. When the package requests no permissions, result
	 * stays null and none of the later checks run.
	 */
	public static ArrayList getPermissionRisks(Context context, String packageName, int uid, ArrayList vuln, ArrayList malware, String patternString, String sPatternPathSMS, String sPatternPathCallSpy)
	{		
		if ( context == null )
			return null;
		ArrayList result = null;
		
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			String[] requestedPermission = packageInfo.requestedPermissions;
		
			if (requestedPermission != null)
			{
				result = new ArrayList();
				
				for (int i=0; i < requestedPermission.length; i++)
				{
					// Every category loop after the first runs only while actionType is still 0,
					// so the first array in the order contact, phoneInfo, location, calendar,
					// callInfo, message, browser, camera, network that holds the permission sets
					// its type. A permission in both location and network gets 302, not 304.
					ActionRecord actionInfo = new ActionRecord();
										
					actionInfo.packageName = packageName;
					actionInfo.uid = uid;
					
					// 연락처와 관련된 부분
					String permission = requestedPermission[i];
					
					// The contact loop needs no actionType test because it runs first, and the
					// string arrays are read from resources again for each permission.
					String[] permissionSet = context.getResources().getStringArray(R.array.contact);
					for (int j = 0; j < permissionSet.length; j++)
					{
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 300;
							break;
						}	
					}
		
					// 전화와 관련된 부분 (이미 분류된 권한은 다시 분류하지 않음)
					permission = requestedPermission[i];
					
					permissionSet = context.getResources().getStringArray(R.array.phoneInfo);
					
					for (int j = 0; actionInfo.actionType == 0 && j < permissionSet.length; j++)
					{	
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 305;
							break;
						}	
					}
					
					// 위치와 관련된 부분				
					permission = requestedPermission[i];
		
					permissionSet = context.getResources().getStringArray(R.array.location);
					for (int j = 0; actionInfo.actionType == 0 && j < permissionSet.length; j++)
					{
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 302;
							break;
						}
					}
					
					
					// 일정과 관련된 부분
					permission = requestedPermission[i];
					
					permissionSet = context.getResources().getStringArray(R.array.calendar);
					for (int j = 0; actionInfo.actionType == 0 && j < permissionSet.length; j++)
					{
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 301;
							break;
						}
					}
					
					
					// 통화 기록과 관련된 부분	
					permission = requestedPermission[i];
					
					permissionSet = context.getResources().getStringArray(R.array.callInfo);
					for (int j = 0; actionInfo.actionType == 0 && j < permissionSet.length; j++)
					{
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 307;
							break;
						}
					}
					
					// 메시지와 관련된 부분
					permission = requestedPermission[i];
									
					permissionSet = context.getResources().getStringArray(R.array.message);
					for (int j = 0; actionInfo.actionType == 0 && j < permissionSet.length; j++)
					{
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 308;
							break;
						}
					}
					
					// 브라우져 기록과 관련된 부분	
					permission = requestedPermission[i];
					
					permissionSet = context.getResources().getStringArray(R.array.browser);
					for (int j = 0; actionInfo.actionType == 0 && j < permissionSet.length; j++)
					{
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 303;
							break;
						}
					}
					// 카메라 권한
					permission = requestedPermission[i];
					permissionSet = context.getResources().getStringArray(R.array.camera);
					for (int j = 0; actionInfo.actionType == 0 && j < permissionSet.length; j++)
					{
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 306;
							break;
						}
					}
					// 인터 넷
					permission = requestedPermission[i];
					permissionSet = context.getResources().getStringArray(R.array.network);
					for (int j = 0; actionInfo.actionType == 0 && j < permissionSet.length; j++)
					{
						if (permissionSet[j].equals(permission))
						{
							actionInfo.actionType = 304;
							break;
						}
					}
					
					// A permission found in none of the arrays adds nothing.
					if (actionInfo.actionType != 0)
						result.add(actionInfo);
				}
				
				// 패턴 문자열에 없는 패키지만 dex 검사
				if (-1 == patternString.indexOf(packageName))
				{
					
					// 스미싱 관련 권한을 모두 가진 경우 dex 패턴 검사
					if(true == hasSmishingPermissions(context, requestedPermission))
					{
						// The dex search runs only when patternString does not contain the package
						// name as a substring and the app holds every permission in the smishing
						// array. sourceDir is looked up again for each search.
						long nResult = searchDexInApk(context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).sourceDir, 
								sPatternPathSMS);
						
						// Only 0 counts as a hit; -1 for no classes.dex and 1 for a read failure
						// add no record.
						if(nResult == 0)
						{
							ActionRecord actionInfo = new ActionRecord();
							actionInfo.packageName = packageName;
							actionInfo.uid = uid;
							actionInfo.actionType = 311;
							result.add(actionInfo);
						}
					}
					// 녹취 관련 권한을 모두 가진 경우 dex 패턴 검사
					if(true == hasCallSpyPermissions(context, requestedPermission))
					{
						// The call-spy check does not depend on the smishing check, so one package
						// can get both 311 and 312, and each search opens the APK again.
						long nResult = searchDexInApk(context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).sourceDir, 
								sPatternPathCallSpy);
						if(nResult == 0)
						{
							ActionRecord actionInfo = new ActionRecord();
							actionInfo.packageName = packageName;
							actionInfo.uid = uid;
							actionInfo.actionType = 312;
							result.add(actionInfo);
						}
					}	
				}
		
				// List에서 해당 arrayList내에 있는 정보를 가져오는 부분.
				if ( true == malware.contains(packageName) )
				{
					// malware is used without a null check, so a null list throws
					// NullPointerException and the method returns null. A null vuln only skips the
					// 310 check.
					ActionRecord actionInfo = new ActionRecord();
					actionInfo.packageName = packageName;
					actionInfo.uid = uid;
					actionInfo.actionType = 309;
		
					result.add(actionInfo);				
				} 
				
				
				if ( vuln != null && true == vuln.contains(packageName) )
				{
					ActionRecord actionInfo = new ActionRecord();
					actionInfo.packageName = packageName;
					actionInfo.uid = uid;
					actionInfo.actionType = 310;
	
					result.add(actionInfo);
				}
			}
		}
		catch (NullPointerException e)
		{
			// Any failure, including NameNotFoundException from either lookup, discards the
			// records gathered so far and returns null.
			e.printStackTrace();
			return null;
		}
		catch(Exception e)
		{
			return null;
		}
		
		return result;
	}
	
	public static String getAndroidIdSha256(Context context){
		// Uses the same ANDROID_ID source as getAndroidIdMd5 but hashes it with the static
		// getMD5.toSHA256, and context must not be null.
		String str = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		getMD5 isCheck = new getMD5();
		String result = getMD5.toSHA256(str);
		return result;
	}
	
	public static int getNameCategory(String str)
	{
		// Returns a code based on the first character: 0 for a digit or a null or empty string, 1
		// for A-Z, 2 for a-z, 5 for a Hangul syllable in 가-힣, and 4 for anything else. For example
		// "Zoom" gives 1, "7zip" gives 0, "한글" gives 5 and "éclair" gives 4.
		int result = 0;
		if (str != null && str.length() > 0)
		{
			// substring(0, 1) takes one UTF-16 unit, so a title starting with a character outside
			// the BMP yields a lone surrogate, which matches no class and gives 4.
			String firstName = str.substring(0, 1);
			String pattern = "[0-9]";		
			boolean check = Pattern.matches(pattern, firstName);
			if(!check)
			{
				pattern = "[A-Z]";
				check = Pattern.matches(pattern, firstName);
				if(check)
					result = 1;
				else
				{
					pattern = "[a-z]";
					check = Pattern.matches(pattern, firstName);
					if(check)
						result = 2;
					else
					{
						pattern ="[가-힣]";
						check = Pattern.matches(pattern, firstName);
						if(check)
							result = 5;
						else
							result = 4;	
					}
				}
			}
		}
	
		return result;	
	}
	
	public static DeviceInfo getApkInfo(Context context, String pkgName, String sourceDir, boolean isFullHash, boolean isSSDeep)
	{
		// Returns null only for a null context. In every other case it returns a DeviceInfo with
		// whatever fields the steps below reach before a caught failure.
		DeviceInfo result = null;	
		getMD5 md5 = null;
		getSHA1 ssdeep = null;
		getSHA256 sha256 = null;
				
		if (context == null)
			return result;
		
		md5 = new getMD5();
		ssdeep = new getSHA1();
		sha256 = new getSHA256();
		result = new DeviceInfo();
		
		PackageManager pm = context.getPackageManager();	
		
		// Each granted permission sets one bit, from ADD_DEVICE_ADMIN as 1 up to
		// ACCESS_FINE_LOCATION as 4096. For example, INTERNET, READ_SMS and CAMERA give 2 + 8 +
		// 256 = 266.
		int permissionCnt = 0;
		if (pm.checkPermission("android.permission.ADD_DEVICE_ADMIN", pkgName) == PackageManager.PERMISSION_GRANTED)
			permissionCnt = 1;
		
		if (pm.checkPermission("android.permission.INTERNET", pkgName) == PackageManager.PERMISSION_GRANTED)
			permissionCnt += 2;
		if (pm.checkPermission("android.permission.RECEIVE_SMS", pkgName) == PackageManager.PERMISSION_GRANTED)
			permissionCnt += 4;
		if (pm.checkPermission("android.permission.READ_SMS", pkgName) == PackageManager.PERMISSION_GRANTED)
			permissionCnt += 8;
		if (pm.checkPermission("android.permission.READ_CALL_LOG", pkgName) == PackageManager.PERMISSION_GRANTED)
			permissionCnt += 16;
		if (pm.checkPermission("android.permission.READ_HISTORY_BOOKMARKS", pkgName) == PackageManager.PERMISSION_GRANTED)
			permissionCnt += 32;
		if (pm.checkPermission("android.permission.READ_CONTACTS", pkgName) == PackageManager.PERMISSION_GRANTED)
			permissionCnt += 64;
		if (pm.checkPermission("android.permission.SEND_SMS", pkgName) == PackageManager.PERMISSION_GRANTED)
			permissionCnt += 128;
	    if (pm.checkPermission("android.permission.CAMERA", pkgName) == PackageManager.PERMISSION_GRANTED)
	        permissionCnt += 256;
	    if (pm.checkPermission("android.permission.RECORD_AUDIO", pkgName) == PackageManager.PERMISSION_GRANTED)
	        permissionCnt += 512;
	    if (pm.checkPermission("android.permission.WRITE_SETTINGS", pkgName) == PackageManager.PERMISSION_GRANTED)
	        permissionCnt += 1024;
	    if (pm.checkPermission("android.permission.MOUNT_UNMOUNT_FILESYSTEMS", pkgName) == PackageManager.PERMISSION_GRANTED)
	        permissionCnt += 2048;
	    if (pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", pkgName) == PackageManager.PERMISSION_GRANTED)
	        permissionCnt += 4096;
    
		// flags is stored before the package lookup, so it survives a NameNotFoundException below.
		result.flags = permissionCnt;
		PackageInfo packageInfo;
		
		try 
		{
			// GET_SIGNATURES is what fills packageInfo.signatures, which is read further down.
			packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			String source = pm.getInstallerPackageName(pkgName);
			result.installerPackageName = source;

			if(sourceDir != null)
			{
				try
				{
					// full hash? ssdeep?
					if(isSSDeep == true)
					{
						String[] sdeepInfo = ssdeep.getDexInfoWithSSDEEP(sourceDir);
						
						if (sdeepInfo[1] != null)
							result.expiresAt = Long.valueOf(sdeepInfo[1]);
						
						if (sdeepInfo[2] != null)
							result.ssdeepHash = sdeepInfo[2];
					}
					else
					{
						// Sha1 & SSDeep
						String[] sdeepInfo = ssdeep.getDexInfoAndMinSSDEEP(sourceDir, (int) 2);
						result.buildId = sdeepInfo[0];

						if (sdeepInfo[1] != null)
							result.expiresAt = Long.valueOf(sdeepInfo[1]);
						
						if (sdeepInfo[2] != null)
							result.ssdeepHash = sdeepInfo[2];
					}
					
					// appVersion holds the whole-file hash from getSHA256.getFileHash, and it is
					// set only when isFullHash is true.
					if(isFullHash)
						result.appVersion = sha256.getFileHash(sourceDir);
				}
				catch (Exception err) {
					err.printStackTrace();
				}
			}
			
			if (packageInfo.signatures != null)
			{
				// With more than one signature, each pass overwrites certIssuer, publicKeyHash and
				// nonce, so the values from the last certificate are kept.
				for (Signature signature : packageInfo.signatures)
				{
					byte[] signatureBytes = signature.toByteArray();
					ByteArrayInputStream stream = new ByteArrayInputStream(signatureBytes);
					
					try
					{
						X509Certificate cert = (X509Certificate)
								CertificateFactory.getInstance("X509").generateCertificate(stream);	
						
						String certInfo = cert.getIssuerDN().toString();
						result.certIssuer = certInfo;
						// The MD5 helper hashes the PublicKey's toString text, not its encoded
						// bytes.
						result.publicKeyHash = md5.getHashByString(cert.getPublicKey().toString());
						result.nonce = cert.getSerialNumber();
					} catch (CertificateException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException and IllegalArgumentException both fall through to return the
			// partly filled object.
			e.toString();
		} catch (IllegalArgumentException e) { }
	
		return result;
	}
	
	public static NetworkUsage getTrafficInfo(int uid, String pkgName)
	{
		NetworkUsage trafficRecord = new NetworkUsage();
		
		// Sums the bytes received and sent by the uid; TrafficStats.UNSUPPORTED becomes 0, so a
		// missing side adds nothing. For example, rx unsupported and tx 500 gives 500.
		long rx = TrafficStats.getUidRxBytes(uid);
		long tx = TrafficStats.getUidTxBytes(uid);
		
		rx = (rx == TrafficStats.UNSUPPORTED ? 0 : rx);
		tx = (tx == TrafficStats.UNSUPPORTED ? 0 : tx);
		trafficRecord.networkUsage = rx + tx;
		trafficRecord.packageName = pkgName;
		// usageDate is the current day as an eight-digit yyyyMMdd string.
		trafficRecord.usageDate = DateFormatter.format("yyyyMMdd", System.currentTimeMillis());
		return trafficRecord;
	}
	
	public static void saveAppInfo(String pkgName)
	{
		if(pkgName == null){
			return ;
		}
		// The container is fetched first and later cast to PackageDatabaseStore outside any try,
		// so a container of another type throws ClassCastException to the caller.
		app.agent.AgentContainer agentContainer = jp.quatenex.lineantivirus.android.agent.AgentManager.getInstance().getAgentContainer(MobileVirusApplication.instance.getApplicationContext());
		PackageRecord info = null;
	 
		Context appCtx = MobileVirusApplication.instance.getApplicationContext();
		if( appCtx != null ){
			try
			{				
				// The installed list is scanned only to confirm that pkgName is present, and every
				// path through the inner try ends the scan at the first matching entry.
				List<ApplicationInfo> applicationInfoList = appCtx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);				
				if (applicationInfoList != null)
				{				         
					for (int i = 0; i < applicationInfoList.size(); i++)
					{
						String savePackageName = applicationInfoList.get(i).packageName;
					
						if ( savePackageName == null)
							continue;
				
					
						// saved package info is needed.
						if (pkgName.equals(savePackageName) == false)
							continue;
						
						info = new PackageRecord();
						try
						{	            
							PackageInfo packageInfo = appCtx.getPackageManager().getPackageInfo(pkgName, 0); 				
				        
							if (packageInfo == null) {
								info = null;
								continue;
							}
				        	
				        
							info.packageName = pkgName; 
										
				        	CharSequence lablce = packageInfo.applicationInfo.loadLabel(appCtx.getPackageManager());
				        	if(lablce != null){
				        		info.appTitle = lablce.toString();
				        	}
				        	info.apkPath = packageInfo.applicationInfo.sourceDir;
							info.uid = packageInfo.applicationInfo.uid;
							info.versionCode = packageInfo.versionCode;
				        	info.versionName = packageInfo.versionName;
				        	info.installTime = packageInfo.firstInstallTime;
				        	info.lastUpdateTime = packageInfo.lastUpdateTime;
				        	
				        	if ( (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				        		info.isSystemApp = 1;
				        	}
				        	info.checkTime = System.currentTimeMillis();
				        
							// Only user apps and updated system apps keep info; a plain system app
							// sets it to null, so nothing is stored.
							if( (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ||
									((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) )
							{
								break;
							}else {
								info = null;
								break;
							}
						}
						catch (PackageManager.NameNotFoundException e)
						{
							e.getStackTrace();
							info = null;
							break;
						}
						catch (NullPointerException e)
						{
							e.getStackTrace();
							info = null;
							break;
						}			
					}
				}
		 } 
			catch(IndexOutOfBoundsException e)
			{
				e.getStackTrace();
			} 
			catch(NullPointerException e)
			{
				e.getStackTrace();
			} 
			catch (Exception e)
			{
				e.getStackTrace();
			}
		}
		// info is also null when the package is not installed, the lookup failed, or any exception
		// was caught above.
		if(info == null ){
			return ;
		}
		
		if ( !((app.solrizo.PackageDatabaseStore)agentContainer).isPackageExcluded(pkgName)) {			
			// addPackage runs only when a title was found, but savePackageInfo runs for every
			// package that is not excluded.
			if(info.appTitle != null) {
				info.nameCategory = getNameCategory(info.appTitle);
				((app.solrizo.PackageDatabaseStore)agentContainer).addPackage(info);
			}
			((app.solrizo.PackageDatabaseStore)agentContainer).savePackageInfo(MobileVirusApplication.instance.getApplicationContext(),info.packageName);
		}
		
	}
	
	public static boolean hasCallSpyPermissions(Context context, String[] pkgPermissions)
	{
		boolean result = false;
		int permissionCount = 0;
		// Returns true only when every string of R.array.callspy is in pkgPermissions, which must
		// not be null. break counts each required permission at most once, so required {A,B}
		// against {B,C,A} gives 2 and true, while {A,C} gives false. An empty array gives true.
		String[] permissionList = context.getResources().getStringArray(R.array.callspy);
			
		for (int i=0; i < permissionList.length; i++)
		{
			for (int j=0; j < pkgPermissions.length; j++)
			{
				if (permissionList[i].equals(pkgPermissions[j]))
				{
					permissionCount++;
					break;
				}
			}
		}
		
		if (permissionCount == permissionList.length)
			result = true;
		
		return result;
	}
	
	public static boolean isInstalledPackage(Context context, String packageName)
	{
		if (packageName == null)
			return false; 
		
		// A null context falls back to the application context, which requires
		// MobileVirusApplication.instance to be set.
		Context ctx = context;
		
		if(ctx == null){
			ctx = MobileVirusApplication.instance.getApplicationContext();
		}

		
		boolean b = false;
		try	
		{
			// Returns true only when the lookup succeeds and reports the same package name; any
			// exception gives false.
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(packageName, 0);
			if (appInfo != null && packageName.equals(appInfo.packageName))
			{
				b = true;
			}
			
		} 
		catch (PackageManager.NameNotFoundException e) { 	  }
		catch (Exception ignore) { ignore.printStackTrace(); }
		
        return b;
	}
	
    /**
     * 주어진 권한목록에 스미싱 악성코드 관련 권한이 모두 있는지 확인한다.
     * 
     * @param pkgPermissions 검사할 권한 목록
     * @return 모두 존재하면 true를 반환하고, 그렇지 않으면 false를 반환한다.
     */
	public static boolean hasSmishingPermissions(Context context, String[] pkgPermissions)
	{
		boolean result = false;
		int permissionCount = 0;
		// Counts in the same way as hasCallSpyPermissions but against R.array.smishing, so an
		// empty array also gives true.
		String[] permissionList = context.getResources().getStringArray(R.array.smishing);
			
		for (int i=0; i < permissionList.length; i++)
		{
			for (int j=0; j < pkgPermissions.length; j++)
			{
				if (permissionList[i].equals(pkgPermissions[j]))
				{
					permissionCount++;
					break;
				}
			}
		}
		
		if (permissionCount == permissionList.length)
			result = true;
		
		return result;
	}
	
	public static boolean isSystemApp( Context context , String packageName ){		
		if( context == null || packageName == null ){
			return false;
		}
		
		try {	
			PackageInfo info = context.getPackageManager().getPackageInfo( packageName, 0 );
			if( info == null || info.applicationInfo == null ){
				return false;
			}
			
			// Any app with FLAG_SYSTEM counts here, updated or not, unlike the filters in
			// getInstalledAppInfos and saveAppInfo.
			if( ( info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) != 0 ){
				return true;
			}
			
		}catch( Exception ignore){	    }
		return false;
	}
	
	public static Drawable getAppIcon( Context context , String packageName  ){
		Drawable icon = null ; 
		
		if( context == null || packageName == null )
		{
			return icon ;
		}else {
			try {				
				// A null argument, an unknown package or an IllegalArgumentException gives null.
				PackageInfo pkgInfo = context.getPackageManager().getPackageInfo( packageName, 0);
				icon = pkgInfo.applicationInfo.loadIcon(context.getPackageManager() ) ;
			}catch( PackageManager.NameNotFoundException |IllegalArgumentException ignore ){}
		}
		
		return icon ;
	}
	
	public static byte[] readAllBytes(InputStream input){
		if( input == null ){
			return null ;
		}
		// Copies the stream in 1 KB chunks into a growing buffer. A read error stops the copy and
		// returns the bytes read so far. The stream is left open, so the caller must close it.
		byte[] temp = new byte [ 1024 ] ;
		
		int readCount = -1 ;
		
		ByteArrayOutputStream os = new ByteArrayOutputStream(1024 * 2) ;
		
		try {
			while( ( readCount = input.read(temp) ) != -1 ){
				os.write(temp,0,readCount);
			}
			
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		}
		
		try {
			temp = os.toByteArray();	
		}catch( OutOfMemoryError e ){
			// An OutOfMemoryError in the final copy gives null, just like a null input.
			temp = null ;
		}
		
		return temp ;
	}	
	
	/**
	 * 실행된 패키지에 대한 정보를 수집하는 메소드임.
	 * @return 패키지가 실행되었는지를 반환함. true == 실행됨, false == 없음.
	 */
	public static boolean collectRunningAppsWithTasks(ArrayList outRunningPackageName, ArrayList techniqueTime) {
		// Set to true once any /proc process passes every filter and gets a time; entries added
		// from recent tasks do not change it.
		boolean amIPulledOutFromRecentTask = false;	
		
		ArrayList multiTasking = new ArrayList();
		
		PackageManager pm = MobileVirusApplication.instance.getApplicationContext().getPackageManager();
		ActivityManager am = (ActivityManager)MobileVirusApplication.instance.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) { return false; }
		
		List<ActivityManager.RunningAppProcessInfo> process = am.getRunningAppProcesses();
		if (process == null) { return false; }
		
		// At most 1000 running services are considered.
		List<ActivityManager.RunningServiceInfo> service = am.getRunningServices(1000);
		if (service == null) { return false; }
		
		ArrayList pIds = new ArrayList();
		// For each process, the code gathers the pids that share its uid. When a uid has more than
		// one, each pid hosting a service whose package name differs from its process name (case
		// ignored) goes into multiTasking once. For example, a uid with pids 200 and 201, where
		// 201 runs a service of "pkg" in process "pkg:remote", adds 201.
		for (int i = 0; i < process.size(); i++) {
			pIds.clear();
			for ( int j = 0; j < process.size(); j++ ) {
				if ( process.get(i).uid == process.get(j).uid ) {
					pIds.add(process.get(j).pid);
				}
			}
			if ( pIds.size() > 1 ) {
				for(Iterator it = pIds.iterator(); it.hasNext(); ) {
					Integer pTmp = (Integer)it.next();
					for (int j = 0; j< service.size(); j++) {
						ActivityManager.RunningServiceInfo serviceInfo = service.get(j);
						if ( serviceInfo.pid == pTmp ) {
							boolean bLoop2 = true;
							boolean bRunning = true;
							// The loop update copies bRunning into bLoop2, so the scan stops right
							// after the first equal pid. This keeps the same pid from being added
							// again as the outer loop revisits its uid group.
							for (Iterator it2 = multiTasking.iterator(); it2.hasNext() && bLoop2; bLoop2 = bRunning ) {
								Integer tmp2 = (Integer)it2.next();
								if ( tmp2.equals( pTmp ) )
									bRunning = false;
							}
							if ( bRunning == true ) {
								// 서비스의 패키지명과 프로세스명이 다른 경우만 추가
								if(serviceInfo.service.getPackageName().equalsIgnoreCase(serviceInfo.process) == false)
									multiTasking.add ( pTmp );
							}
						}
					}
				}
			}
		}
		

		
		// proc에서 실행 중인 프로세스를 찾음.
		File procs = new File("/proc");
		// Only directories in /proc whose names are all digits are treated as pids; a null element
		// ends the whole walk.
		if (!procs.isDirectory()) {
			return false;
		}
		File[] procdirs = procs.listFiles();
		if (procdirs == null)
			return false;
		for (File procdir : procdirs)
		{
			if (null == procdir)
				break;
			if (!procdir.isDirectory())
				continue;
			String procName = procdir.getName();
			if (procName.equals(""))
				continue;
			boolean isNonNumeric = false;
			for (int i = 0; i < procName.length(); ++i)
			{
				char uidChar = procName.charAt(i);
				if (uidChar < '0' || uidChar > '9')
				{
					isNonNumeric = true;
					break;
				}
			}
			if (isNonNumeric)
				continue;
			
			int n = 0;
			for (n = 0; n < process.size(); n++)
			{
				if (process.get(n).pid == Integer.parseInt(procName))
					break;
			}
			// n equals the size when the pid is not among getRunningAppProcesses, and such a pid
			// is skipped.
			if (n == process.size())
				continue;

			ApplicationInfo appInfo = null;
			
			try
			{				
				// The process name is used as a package name, so names like "pkg:remote" throw
				// NameNotFoundException and are skipped, and system apps are skipped too.
				appInfo = pm.getApplicationInfo(process.get(n).processName, PackageManager.GET_META_DATA);
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}

			if(appInfo != null) {
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
			} else {
				continue;
			}
			
			boolean bLoop2 = true;
			boolean bRunning = true;
			
			// Pids collected in multiTasking are left out of the output.
			for (Iterator it2 = multiTasking.iterator(); it2.hasNext() && bLoop2; bLoop2 = bRunning ) {
				Integer tmp2 = (Integer)it2.next();
				if ( tmp2.equals( process.get(n).pid ) )
					bRunning = false;
			}
			if ( bRunning != true )
				continue;

			// The time is the newest lastModified among /proc/<pid>/task entries; 0, meaning no
			// entries or unreadable times, skips the process. For example, entries at 1000 and
			// 1500 ms store 1500.
			String taskdirPath = "/proc/" + procName + "/task";
			File taskdir = new File(taskdirPath);
			if (!taskdir.isDirectory()) {
				continue;
			}
			File[] taskdirs = taskdir.listFiles();
			if (taskdirs == null) {
				continue;
			}
			long isValidTime = 0;
			for (File _procdir : taskdirs)
			{
				if (null == _procdir)
					break;
				if ( isValidTime < _procdir.lastModified() )
				{
					isValidTime = _procdir.lastModified();
				}

			}
			if (isValidTime != 0) {
				// The two output lists stay parallel: the name at index k goes with the time at
				// index k.
				outRunningPackageName.add(process.get(n).processName);
				techniqueTime.add(isValidTime);
				
				// debugging 문제 생겼을 경우 
				new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" ).format ( isValidTime );
				
				int idx = outRunningPackageName.size();
					String PackageName = (String)outRunningPackageName.get(idx - 1);
				amIPulledOutFromRecentTask = true;
			}
		}
		
		// An empty techniqueTime has no earliest time, and Collections.min throws on an empty
		// collection, so recent tasks are not added in that case.
		if (techniqueTime.isEmpty())
			return amIPulledOutFromRecentTask;
		// The earliest time, including any entries the caller put in techniqueTime, is reused for
		// every package added from recent tasks; elements must be Long.
		Long timeResult = (Long)Collections.min(techniqueTime);
		
		// Asks for up to Integer.MAX_VALUE recent tasks and passes the flag value as it stands.
		List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(Integer.MAX_VALUE, 268435456);

        if (tasks == null)
            return amIPulledOutFromRecentTask;
        
    	// Adds the base-intent package of each recent task that is not already listed, paired with
    	// timeResult; tasks without a component are skipped.
    	for (int i = 0; i < tasks.size(); i++) {
    	        Intent intentTmp = tasks.get(i).baseIntent;
    	        ComponentName comp = intentTmp.getComponent();
    	        if (comp == null)
    	            continue;
    	        
    	        if(!outRunningPackageName.contains(comp.getPackageName())) {
				outRunningPackageName.add(comp.getPackageName());
				techniqueTime.add(timeResult);
    	        }
    	}
			
		return amIPulledOutFromRecentTask;
	}

	/**
	 * The APK file of an installed package, as ScanFacadeImpl stores it for a newly added package.
	 */
	public static entity.PackageDetail buildPackageDetail(String apkPath, String packageName) {
		// Only packageName and fileName are set; the other fields of PackageDetail keep their
		// defaults.
		entity.PackageDetail detail = new entity.PackageDetail();
		detail.packageName = packageName;
		detail.fileName = apkPath;
		return detail;
	}
}
