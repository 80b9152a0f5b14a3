/*
 * Builds the list of paths to scan. getScanDirectory joins the native hard-coded directories
 * (without /data/local/tmp) with the external mount roots. getSimpleScan walks a LIFO stack that
 * holds each app's lib directory, /data/local/tmp in detail mode, a marker entry and the APK paths
 * from Pkgpr. It returns readable, non-symlink files with the marker kept in place. getSimpleScan
 * also stores the Pkgpr instance and its package map, which getBundles and getTreePackages read
 * later.
 */
package com.nhn.android.vaccine.msec.smgr.fexpr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.nhn.android.vaccine.msec.support.pkgpr.Pkgpr;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class FExpr
{
	public static final String TMP = "/data/local/tmp";
	/**
	 * The marker is pushed onto the walk stack and copied into the result, so callers can split
	 * the file list at it.
	 */
	public static final String DELEMETER = "\t\t\t";
	
	public static final int MODE_SIMPLE_EXPLORER = 0;
	public static final int MODE_DETAIL_EXPLORER = 1;
	public static final int MODE_OTHER = 9;
	
	/**
	 * Stays null until getSimpleScan runs, so getBundles needs getSimpleScan to have been called
	 * first.
	 */
	private Pkgpr pkgpr = null;
	/**
	 * A TreeMap whose values are Bundles carrying "ApkPath". It is null until getSimpleScan runs.
	 */
	private TreeMap pInfo = null;
	private Context context = null;

	public FExpr(Context context)
	{
		this.context = context;
		
		pkgpr = null;
	}
	
	public List getBundles() { return pkgpr.getPackageInfo(); }
    
    public String[] getScanDirectory()
    {
        JFExpr fe = new JFExpr();

        String[] hardcoded_dirs = fe.getHardCodedDirList();

        ArrayList firstDepthDir = new ArrayList();

        // The null check on the native result keeps the loop from failing when no list is
        // returned.
        for( int i = 0; hardcoded_dirs != null && i < hardcoded_dirs.length; i++ )
        {
            if ( hardcoded_dirs[i].equals("/data/local/tmp")==false)
                firstDepthDir.add( hardcoded_dirs[i] );
        }

        List mounted_space = ExternalStorage.getMountListExcludeInclusion();

        for( Object a: mounted_space )
            firstDepthDir.add( (String)a );

        return (String[])firstDepthDir.toArray(  new String [firstDepthDir.size()] );
    }

    public String[] getSimpleScan(int mode)
    {
        // Used as a stack: addLast pushes and removeLast pops, so the last entry pushed is the
        // first one visited.
        LinkedList dirStack = new LinkedList();

        // TMP is pushed first, so it is walked last.
        if (mode == MODE_DETAIL_EXPLORER) { dirStack.addLast(TMP); }

        PackageManager pm = context.getPackageManager();
    	
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
    	for(ApplicationInfo app:apps)
    	{
        	dirStack.addLast(app.dataDir+"/lib");
    	}
    	
        // Because the stack is LIFO, the APK paths pushed after the marker, and anything found
        // beneath them, are taken off first. The marker then goes into fileList, followed by the
        // files under the lib directories and TMP.
        dirStack.addLast(DELEMETER);

        pkgpr = new Pkgpr(context);
        pInfo = pkgpr.getPackageInfo_key_path_witout_preload();

        Iterator it = pInfo.values().iterator();
        while (it.hasNext())
        {
        	Bundle tmpBundle = (Bundle)it.next();
        	
        	// getString returns null for a missing key. Such null entries are skipped when popped.
        	dirStack.addLast(tmpBundle.getString("ApkPath"));
        }

        ArrayList fileList   = new ArrayList();
        
        String currentPath = null;
        while (dirStack.isEmpty() == false)
        {
        	currentPath = (String)dirStack.removeLast(); if(currentPath == null) { continue; }

        	if (currentPath.equals(DELEMETER ) == true) { fileList.add(currentPath); continue; }

    		File currentDir = new File(currentPath);
        	// This code for trying turn around symbolic link.
    		if ((currentDir.exists() == true) && (currentDir.canRead() == true) && (JFExpr.isLink(currentDir.getPath()) == false))
            {
                if (currentDir.isFile() == true) { fileList.add(currentPath); }
        		else if (currentDir.isDirectory() == true)
                {
                    String[] currentDir_list = currentDir.list();
                    // list() returns null on an I/O error. That directory is skipped and the walk
                    // goes on.
                    if (currentDir_list == null) { continue; }
               
                    for (String file : currentDir_list)
                    {
                        String fullPath = currentPath + "/" + file;
                        File fileDir = new File(fullPath);
                        
                        // This code for trying turn around symbolic link.
                        if ((fileDir.exists() == true) && (fileDir.canRead() == true) && (JFExpr.isLink(fullPath) == false))
                        {
                            // Files are collected straight away, while subdirectories are pushed.
                            // This makes the walk depth-first, with the last child visited first.
                            if (fileDir.isFile() == true) { fileList.add(fullPath); }
                            else if (fileDir.isDirectory() == true) { dirStack.addLast(fullPath); }
                        }
                    }
                }
        	} else {
        		if (currentDir.exists() ==false) {continue;}
        		
        		currentDir.canRead();
            }
        }

        return (String[])fileList.toArray(new String[fileList.size()]);
    }
    
    public TreeMap getTreePackages()
    {
    	// Returns null until getSimpleScan has run.
    	return pInfo;
    }
}
