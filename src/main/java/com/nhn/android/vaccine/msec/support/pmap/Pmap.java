/*
 * Matches running processes to installed apps and gathers a matched process with the processes
 * that descend from it. getParsingPSCMDInfo turns PSgpr's process listing into PsInfo records and
 * fills in each record's grandparent pid. The process lookups take the record whose name equals a
 * package name, then getLinkedAPP follows parent-to-child links from its pid, and the descendants
 * are returned after the main record. The AppInfo lookups scan installed apps in list order,
 * rebuilding the shared appInfos field as they go.
 */
package com.nhn.android.vaccine.msec.support.pmap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.nhn.android.vaccine.msec.support.psgpr.PSgpr;
import com.nhn.android.vaccine.msec.support.psgpr.pss;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Pmap {

    /**
     * Reset by each AppInfo or app-name lookup and filled with an AppInfo for every app visited
     * until the scan stops, so after a match it ends with the matched app.
     */
    public ArrayList appInfos;

    /**
     * Collects descendants of mainPid one generation at a time, linking only processes whose pid
     * exceeds mainPid. Example: entries 120 (parent 100), 130 (parent 120) and 90 (parent 100)
     * with mainPid 100 map 100 to [120] and 120 to [130], leave 90 out, and yield records 120 then
     * 130. With no qualifying child the result is empty.
     */
    private ArrayList<PsInfo> getLinkedAPP(int mainPid, ArrayList<PsInfo> psCmdInfo)
    {
        ArrayList<PsInfo> resultProcess = new ArrayList<PsInfo>();
        // parent pid -> list of child pids, only for processes started after the main one
        Map<Integer, ArrayList> pMapping = new HashMap<Integer,ArrayList>();
        for(int i =0; i < psCmdInfo.size() ; i++)
        {
            if(mainPid < psCmdInfo.get(i).pid)
            {
                if(true == pMapping.containsKey(psCmdInfo.get(i).ppid))
                {
                    ArrayList temp = pMapping.get(psCmdInfo.get(i).ppid);
                    temp.add(psCmdInfo.get(i).pid);
                    pMapping.put(psCmdInfo.get(i).ppid, temp);
                }
                else
                {
                    ArrayList temp = new ArrayList();
                    temp.add(psCmdInfo.get(i).pid);
                    pMapping.put(psCmdInfo.get(i).ppid, temp);
                }
            }
        }
        // Both variables start as the very list stored in the map for mainPid, so adding to
        // pAllPID also grows that map entry; each round fetches the children of the current
        // frontier until a round finds none.
        ArrayList pPID = pMapping.get(mainPid);
        ArrayList pAllPID = pMapping.get(mainPid);
        if(pAllPID == null)
            return resultProcess;
        while(true)
        {
            pPID = getLinkedPIDRecursive(pPID, pMapping);
            if(pPID.size() == 0)
                break;
            pAllPID.addAll(pPID);
        }
        // Turns the collected pids back into records, taking the first listing entry for each pid
        // and keeping generation order.
        for(int i=0; i < pAllPID.size(); i++)
        {
            for(int j=0; j < psCmdInfo.size(); j++)
            {
                if(psCmdInfo.get(j).pid == (int)pAllPID.get(i))
                {
                    resultProcess.add(psCmdInfo.get(j));
                    break;
                }
            }
        }

        return resultProcess;
    }

    /**
     * Returns, in input order, the children of every pid in pids; a pid with no map entry adds
     * nothing. It goes one level per call, and getLinkedAPP repeats it to go deeper.
     */
    private ArrayList getLinkedPIDRecursive(ArrayList pids, Map pMapping)
    {
        ArrayList pPIDs = new ArrayList();
        ArrayList findPID = new ArrayList();
        int size = pids.size();
        for(int i = 0; i < size; i++)
        {
            pPIDs = (ArrayList) pMapping.get(pids.get(i));
            if(null == pPIDs)
                continue;
            findPID.addAll(pPIDs);
        }
        return findPID;
    }


    /**
     * Sets each record's pppid to its parent's ppid, found by searching the list for the entry
     * whose pid equals its ppid. Example: record 300 with ppid 200, where record 200 has ppid 50,
     * gets pppid 50. Records whose ppid is 0, 1, 2 or settingPID, or whose parent is absent, keep
     * their pppid. The list is changed in place and returned.
     */
    private ArrayList<PsInfo> setPPIDintoPSInfo(ArrayList<PsInfo> PsInfo, int settingPID)
    {
        ArrayList <Integer> psCMDResult = new ArrayList <Integer>();
        for(int i=0; i< PsInfo.size(); i++)
        {
            PsInfo psInfo = PsInfo.get(i);
            if(psInfo.ppid != 0 && psInfo.ppid != 1 && psInfo.ppid != 2 && psInfo.ppid!=settingPID )
            {
                for(int j=0; j < PsInfo.size(); j++)
                {
                    if(psInfo.ppid == PsInfo.get(j).pid)
                    {
                        psInfo.pppid = PsInfo.get(j).ppid;
                        PsInfo.set(i, psInfo);
                        break;
                    }
                }
            }
        }

        return PsInfo;
    }

    /**
     * Returns the first installed app whose processName equals the argument, ignoring case, or
     * null. Icon, label and PackageInfo are loaded for every app visited before comparing. An
     * OutOfMemoryError loading an icon ends the scan with null, and a NameNotFoundException is
     * thrown to the caller.
     */
    public AppInfo getAppInfoFromProcessName(String processName, Context mContext) throws PackageManager.NameNotFoundException
    {
        PackageManager packageManager;
        Drawable icon;
        packageManager = mContext.getPackageManager();
        List<ApplicationInfo> appInfo = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        Iterator iter = appInfo.iterator();
        appInfos = new ArrayList();

        while (iter.hasNext())
        {
            ApplicationInfo pkg = (ApplicationInfo) iter.next();
            try {
                icon = pkg.loadIcon(packageManager);
            } catch (OutOfMemoryError e) {
                return null;
            }
            AppInfo info = new AppInfo(pkg.processName, String.valueOf(pkg.loadLabel(packageManager)),
                    pkg.packageName, pkg.name,
                    packageManager.getPackageInfo(pkg.packageName, PackageManager.GET_UNINSTALLED_PACKAGES).versionName,
                            pkg.uid, pkg.className, pkg.dataDir, icon, pkg.permission, pkg.metaData, pkg.hashCode()
            );
            appInfos.add(info);
            if(processName.equalsIgnoreCase(pkg.processName)) {
                return info;
            }

        }
        return null;
    }


    /**
     * Same scan as getAppInfoFromProcessName matched on uid; with a shared uid the first listed
     * app is returned.
     */
    public AppInfo getAppInfoFromUID(int uid, Context mContext) throws PackageManager.NameNotFoundException
    {
        PackageManager packageManager;
        Drawable icon;
        packageManager = mContext.getPackageManager();
        List<ApplicationInfo> appInfo = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        Iterator iter = appInfo.iterator();
        appInfos = new ArrayList();

        while (iter.hasNext())
        {
            ApplicationInfo pkg = (ApplicationInfo) iter.next();
            try {
                icon = pkg.loadIcon(packageManager);
            } catch (OutOfMemoryError e) {
                return null;
            }
            AppInfo info = new AppInfo(pkg.processName, String.valueOf(pkg.loadLabel(packageManager)),
                    pkg.packageName, pkg.name,
                    packageManager.getPackageInfo(pkg.packageName, PackageManager.GET_UNINSTALLED_PACKAGES).versionName,
                    pkg.uid, pkg.className, pkg.dataDir, icon, pkg.permission, pkg.metaData, pkg.hashCode()
            );
            appInfos.add(info);
            if(uid == pkg.uid) {
                return info;
            }

        }
        return null;
    }


    /**
     * Copies user, pid, parent pid and name from each listing entry, zeroing pppid and the linked
     * fields, then fills pppid with settingPID 0. A ClassCastException or UnsatisfiedLinkError
     * returns null rather than a partial list.
     */
    public ArrayList<PsInfo> getParsingPSCMDInfo()
    {
        ArrayList psCMDResult = new ArrayList();
        PSgpr psCMD = new PSgpr();
        try
        {
            ArrayList<pss> psResult = psCMD.getPs();

            for(int i=0; i < psResult.size(); i++)
            {
                psCMDResult.add(new PsInfo(
                        psResult.get(i).user,
                        psResult.get(i).pid,
                        psResult.get(i).ppid,
                        0,
                        psResult.get(i).name,
                        0,
                        null));
            }
        }catch(ClassCastException e)
        {
            return null;
        }catch(UnsatisfiedLinkError e)
        {
            return null;
        }
        psCMDResult = setPPIDintoPSInfo(psCMDResult, 0);
        return psCMDResult;
    }


    /**
     * Finds the first app whose label equals AppName, ignoring case, and returns the first process
     * named after its package followed by that process's descendants. Example: the package at pid
     * 500 with children 510 and 520 gives records 500, 510, 520. Null comes back when no label
     * matches, the listing fails or no process carries the package name.
     */
    public ArrayList getProcessInfoFromAPPName(String AppName, Context mContext) throws PackageManager.NameNotFoundException
    {
        ArrayList<PsInfo> psParsedCmdInfo = new ArrayList();
        ArrayList result = new ArrayList();
        PackageManager packageManager;
        packageManager = mContext.getPackageManager();
        List<ApplicationInfo> appInfo = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);
        Iterator iter = appInfo.iterator();
        String packageName = null;
        appInfos = new ArrayList();

        while (iter.hasNext())
        {
            Drawable icon;
            ApplicationInfo pkg = (ApplicationInfo) iter.next();
            try{
                icon = pkg.loadIcon(packageManager);
            }catch (OutOfMemoryError e)
            {return null;}
            AppInfo info = new AppInfo(pkg.processName, String.valueOf(pkg.loadLabel(packageManager)),
                    pkg.packageName, pkg.name,
                    packageManager.getPackageInfo(pkg.packageName, PackageManager.GET_UNINSTALLED_PACKAGES).versionName,
                    pkg.uid, pkg.className, pkg.dataDir, icon, pkg.permission, pkg.metaData, pkg.hashCode()
            );
            appInfos.add(info);
            if(AppName.equalsIgnoreCase(String.valueOf(pkg.loadLabel(packageManager)))) {
                packageName = pkg.packageName;
                break;
            }
        }

        if(packageName == null)
            return null;

        psParsedCmdInfo = getParsingPSCMDInfo();
        if(psParsedCmdInfo == null)
            return null;
        for(int i=0; i < psParsedCmdInfo.size(); i++)
        {
            if(packageName.equalsIgnoreCase(psParsedCmdInfo.get(i).name))
            {
                ArrayList<PsInfo> pLinkedPSCMDResult = new ArrayList();
                int mainPid = psParsedCmdInfo.get(i).pid;
                result.add(0,psParsedCmdInfo.get(i));
                pLinkedPSCMDResult = getLinkedAPP(mainPid, psParsedCmdInfo);
                if(pLinkedPSCMDResult.size() ==0)
                    return result;
                // The main record sits at index 0, so inserting at j+1 keeps the linked records in
                // getLinkedAPP's order.
                for(int j=0; j < pLinkedPSCMDResult.size(); j++)
                    result.add(j+1, pLinkedPSCMDResult.get(j));

                return result;
            }
        }
        return null;
    }

    /**
     * Same process search as getProcessInfoFromAPPName, starting from a package name with no
     * PackageManager access.
     */
    public ArrayList getProcessInfoFromPackageName(String pkgName)
    {
        ArrayList<PsInfo> psParsedCmdInfo = new ArrayList();
        ArrayList result = new ArrayList();
        psParsedCmdInfo = getParsingPSCMDInfo();
        if(psParsedCmdInfo == null)
            return null;
        for(int i=0; i < psParsedCmdInfo.size(); i++)
        {
            if(pkgName.equalsIgnoreCase(psParsedCmdInfo.get(i).name))
            {
                ArrayList<PsInfo> pLinkedPSCMDResult = new ArrayList();
                int mainPid = psParsedCmdInfo.get(i).pid;
                result.add(0,psParsedCmdInfo.get(i));
                pLinkedPSCMDResult = getLinkedAPP(mainPid, psParsedCmdInfo);
                if(pLinkedPSCMDResult.size() ==0)
                    return result;
                for(int j=0; j < pLinkedPSCMDResult.size(); j++)
                    result.add(j+1, pLinkedPSCMDResult.get(j));

                return result;
            }
        }
        return null;
    }

}
