/*
 * Collects details of installed applications from the PackageManager into Bundles, one per app,
 * under the string keys declared below: package name, versionCode as a string, APK path, uid as an
 * int, and the label when one loads. Each method walks the whole installed-application list and
 * fetches each package's PackageInfo. It then gathers the Bundles into a list or a TreeMap keyed
 * by path or uid, or returns the first Bundle matching a uid or path. The only state is the
 * Context passed to the constructor, which supplies the PackageManager on every call.
 */
package com.nhn.android.vaccine.msec.support.pkgpr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Pkgpr {

    /**
     * Only getPackageInfo_key_path checks this for null; the other methods call getPackageManager
     * on it directly, so they need it non-null.
     */
    private Context mContext;

    /**
     * Bundle keys. VERSION holds versionCode as a String while UID holds an int, so readers must
     * use getString and getInt respectively.
     */
    public static final String PACKAGENAME = "PackageName";
    public static final String VERSION = "Version";
    public static final String APKPATH = "ApkPath";
    public static final String APPNAME = "Appname";
    public static final String UID = "uid";
    public static final String SIGN = "Sign";
    public static final String CNT = "Cnt";

    public Pkgpr(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns one Bundle per installed app, in the PackageManager's list order. A
     * NameNotFoundException for any package ends the scan and returns the Bundles built so far, so
     * the list can be shorter than the installed set.
     */
    public List getPackageInfo() {
        List<Bundle> packInfos = new ArrayList<Bundle>();
        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> appInfo = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);

        try {
            for (ApplicationInfo info : appInfo) {

                PackageInfo pInfo = pm.getPackageInfo(info.packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);

                if (pInfo != null) {
                    Bundle b = new Bundle();
                    b.putString(PACKAGENAME, info.packageName);
                    b.putString(VERSION, String.valueOf(pInfo.versionCode));
                    b.putString(APKPATH, info.sourceDir);
                    b.putInt(UID, info.uid);
                    // loadLabel falls back to the package name when there is no label; APPNAME is
                    // left out only if it yields null.
                    CharSequence csAppname = info.loadLabel(pm);
                    if (csAppname != null) {
                        b.putString(APPNAME, csAppname.toString());
                    }
                    packInfos.add(b);
                }
            }
        } catch (NameNotFoundException e) {
            return packInfos;
        }
        return packInfos;
    }


    /**
     * Returns the first app in list order whose uid equals the argument, so when packages share a
     * uid the earlier one wins. PackageInfo is fetched for each package before the uid test, so a
     * failed lookup ahead of the match returns null, just as no match does.
     */
    public Bundle getPackageInfo(int uid) {

        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> appInfo = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);

        try {
            for (ApplicationInfo info : appInfo) {

                PackageInfo pInfo = pm.getPackageInfo(info.packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);

                if (pInfo != null && info.uid == uid) {
                    Bundle b = new Bundle();
                    b.putString(PACKAGENAME, info.packageName);
                    b.putString(VERSION, String.valueOf(pInfo.versionCode));
                    b.putString(APKPATH, info.sourceDir);
                    b.putInt(UID, info.uid);
                    CharSequence csAppname = info.loadLabel(pm);
                    if (csAppname != null) {
                        b.putString(APPNAME, csAppname.toString());
                    }
                    return b;
                }
            }
        } catch (NameNotFoundException e) {
            return null;
        }

        return null;
    }

    /**
     * Same search as the uid overload, matching on APK path instead. compareTo returning 0 means
     * the strings are exactly equal, case included. Apps with a null sourceDir are passed over.
     */
    public Bundle getPackageInfo(String path) {

        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> appInfo = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);

        try {
            for (ApplicationInfo info : appInfo) {

                PackageInfo pInfo = pm.getPackageInfo(info.packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);

                if (pInfo != null && info.sourceDir != null && info.sourceDir.compareTo(path)==0) {
                    Bundle b = new Bundle();
                    b.putString(PACKAGENAME, info.packageName);
                    b.putString(VERSION, String.valueOf(pInfo.versionCode));
                    b.putString(APKPATH, info.sourceDir);
                    b.putInt(UID, info.uid);
                    CharSequence csAppname = info.loadLabel(pm);
                    if (csAppname != null) {
                        b.putString(APPNAME, csAppname.toString());
                    }
                    return b;
                }
            }
        } catch (NameNotFoundException e) {
            return null;
        }

        return null;
    }



    /**
     * Maps APK path to Bundle, ordered by path since TreeMap sorts its String keys. A null Context
     * or PackageManager gives an empty map. Apps with a null sourceDir get a Bundle that is never
     * stored, and two apps with one path keep only the later.
     */
    public TreeMap getPackageInfo_key_path() {
        TreeMap<String, Bundle> packInfos = new TreeMap<String, Bundle>();

        if (mContext == null)
            return packInfos;
        PackageManager pm = mContext.getPackageManager();
        if (pm == null)
            return packInfos;

        List<ApplicationInfo> appInfo = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);



        try {

            for (ApplicationInfo info : appInfo) {

                PackageInfo pInfo = pm.getPackageInfo(info.packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);

                if (pInfo != null) {
                    Bundle b = new Bundle();
                    b.putString(PACKAGENAME, info.packageName);
                    b.putString(VERSION, String.valueOf(pInfo.versionCode));
                    b.putString(APKPATH, info.sourceDir);
                    b.putInt(UID, info.uid);
                    CharSequence csAppname = info.loadLabel(pm);
                    if (csAppname != null) {
                        b.putString(APPNAME, csAppname.toString());
                    }
                    if(info.sourceDir != null)
                        packInfos.put(info.sourceDir, b);
                }
            }
        } catch (NameNotFoundException e) {
            return packInfos;
        }
        return packInfos;
    }


    /**
     * Like getPackageInfo_key_path but keeps only apps that are not system apps or are updated
     * system apps. FLAG_SYSTEM set with FLAG_UPDATED_SYSTEM_APP clear skips the app; both set
     * keeps it; FLAG_SYSTEM clear always keeps it.
     */
    public TreeMap getPackageInfo_key_path_witout_preload() {
        TreeMap<String, Bundle> packInfos = new TreeMap<String, Bundle>();
        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> appInfo = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);

        try {
            for (ApplicationInfo info : appInfo) {

                PackageInfo pInfo = pm.getPackageInfo(info.packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                if (pInfo != null) {
                    // skip preinstalled system apps that were never updated
                    if (((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0))
                        continue;
                    Bundle b = new Bundle();
                    b.putString(PACKAGENAME, info.packageName);
                    b.putString(VERSION, String.valueOf(pInfo.versionCode));
                    b.putString(APKPATH, info.sourceDir);
                    b.putInt(UID, info.uid);
                    CharSequence csAppname = info.loadLabel(pm);
                    if (csAppname != null) {
                        b.putString(APPNAME, csAppname.toString());
                    }
                    if (info.sourceDir != null)
                        packInfos.put(info.sourceDir, b);
                }
            }
        } catch (NameNotFoundException e) {
            return packInfos;
        }
        return packInfos;
    }




    /**
     * Maps uid to Bundle in ascending uid order. Packages sharing a uid collide on the key, so two
     * apps both at uid 10050 leave one entry holding the later listed app.
     */
    public TreeMap getPackageInfo_key_uid() {
        TreeMap<Integer, Bundle> packInfos = new TreeMap<Integer, Bundle>();
        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> appInfo = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);

        try {
            for (ApplicationInfo info : appInfo) {

                PackageInfo pInfo = pm.getPackageInfo(info.packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                if (pInfo != null) {
                    Bundle b = new Bundle();
                    b.putString(PACKAGENAME, info.packageName);
                    b.putString(VERSION, String.valueOf(pInfo.versionCode));
                    b.putString(APKPATH, info.sourceDir);
                    b.putInt(UID, info.uid);
                    CharSequence csAppname = info.loadLabel(pm);
                    if (csAppname != null) {
                        b.putString(APPNAME, csAppname.toString());
                    }
                    packInfos.put(info.uid, b);
                }
            }
        } catch (NameNotFoundException e) {
            return packInfos;
        }
        return packInfos;
    }




}
