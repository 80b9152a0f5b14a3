/*
 * Searches the process list from PSgpr for a process whose /proc cmdline contains both "pm" and
 * "install" and whose direct parent is outside the adbd process tree. For the first such process,
 * findParent climbs past shell ancestors to the first non-shell one. ichk then returns a Bundle
 * with that ancestor's pid and name, plus the last cmdline argument split out by parseCmd. It
 * returns null when nothing matches, when getPs gives null, or when getPs throws
 * UnsatisfiedLinkError.
 */
package com.nhn.android.vaccine.msec.rtm.mon.chk;

import android.os.Bundle;

import com.nhn.android.vaccine.msec.support.psgpr.PSgpr;
import com.nhn.android.vaccine.msec.support.psgpr.pss;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class IChk 
{
    public static final String PROC  = "process";
    public static final String PID   = "pid";
    public static final String APK	 = "apkpath";
    
	/**
	 * Recursively follows ppid links through the list, passing over any process named "sh" or
	 * ending in "/sh", and returns null as soon as a pid is not in the list.
	 */
	private static pss findParent(ArrayList<pss> ps, int _ppid)
	{
		ArrayList<pss> psList = (ArrayList<pss>) ps;

		
		for (pss entry : psList)
		{
			if (entry.pid == _ppid)
			{
				if (entry.name.endsWith("/sh") || entry.name.compareTo("sh") == 0)
					return findParent(ps, entry.ppid);
				else
				{
					//found parent
					return entry;
				}
			}
		}

		return null;
	}
	
    public static Bundle ichk()
    {
    	String[] indicator = new String[] {"pm", "install"};
    	// Pids counted as adbd's tree, grown during the same pass, so a child is caught only if
    	// its parent comes earlier in psList.
    	ArrayList<Integer> ppid = new ArrayList<Integer>();
    	
        PSgpr ps = new PSgpr();
        
        ArrayList<pss> psList;

        try {
            psList = ps.getPs();
            		
            if (psList == null)
            	return null;
        } catch (UnsatisfiedLinkError e) {
        	return null;
        }            

        for (pss entry : psList)
        {
	    	if(entry.name == null){
	    		continue;
	    	}
        	
        	if (entry.name != null && entry.name.endsWith("/adbd"))
        	{
        		ppid.add(entry.pid);
        		
        		// adbd's own parent also joins the set, unless its pid is 0, 1 or 2.
        		if (entry.ppid != 0 && entry.ppid != 1 && entry.ppid != 2)
        			ppid.add(entry.ppid);
        	}
        	
        	if (ppid.size() > 0 && ppid.contains(new Integer(entry.ppid)))
        	{
        		ppid.add(entry.pid);
        	}

            File f = new File("/proc/" + entry.pid + "/cmdline");
            if (f.exists() == false)
            	continue;

            BufferedReader br = null;
            
            try
            {
            	br = new BufferedReader(new FileReader(f));

            	// Arguments in cmdline are separated by NUL, not newlines, so one readLine yields
            	// the whole command.
            	String line = br.readLine();

	            boolean done = false;
	            
	            if (line != null)
	            {
	            	//pm install 확인
	            	done = true;
	            	// These are plain substring tests, so word order and whole-word matches are
	            	// not checked.
	            	for (int i=0; i<2; i++)
	            	{
	            		if (line.contains(indicator[i]) == false)
	            			done = false;
	            	}
	            }

	            if (!done)
	            	continue;

            	//adb 확인
            	done = true;
            	// A process whose direct parent is in the adbd set is not reported.
            	for (int from_adb : ppid)
            	{
            		if (entry.ppid == from_adb)
            			done = false;
            	}

            	if (!done)
            		continue;
            	
            	//parent 찾기
            	pss parent = findParent(psList, entry.ppid);
            	if (parent == null)
            		continue;

            	//install 한 apk path 확인
            	ArrayList<String> entries = parseCmd(line);

            	//최종 결과
            	Bundle bundle = new Bundle();
            	bundle.putInt(PID, parent.pid);
            	bundle.putString(PROC, parent.name);
            	// Last token of the command: pm, install and /x.apk separated by NULs parse to
            	// [pm, install, /x.apk], so the path is reported.
            	bundle.putString(APK, entries.get(entries.size() - 1));
            	
            	return bundle;
            }
            catch(FileNotFoundException e)
            {
            	e.printStackTrace();
            }
            catch (IOException e)
            {
            	e.printStackTrace();
            }
            finally
            {
            	try {
					if (br != null)
						br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
        
        return null;
    }

	/**
	 * Splits on spaces and identifier-ignorable characters such as NUL; a token is emitted only
	 * when a separator follows it, so the trailing NUL of cmdline is what emits the final
	 * argument.
	 */
	private static ArrayList<String> parseCmd(String line) {
		ArrayList<String> entries = new ArrayList<String>();

		StringBuilder sb = new StringBuilder();

		for (int i=0; i<line.length(); i++)
		{
			if (Character.isIdentifierIgnorable(line.charAt(i)) || line.charAt(i) == ' ')
			{
				if (sb.length() > 0)
				{
					entries.add(sb.toString());

					sb = new StringBuilder();
				}
			}
			else
				sb.append(line.charAt(i));
		}

		return entries;
	}
}
