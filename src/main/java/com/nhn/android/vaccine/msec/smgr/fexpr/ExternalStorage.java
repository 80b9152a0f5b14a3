/*
 * Finds where the primary external storage is mounted by reading /proc/mounts. It keeps only mount
 * points that exactly equal the storage's canonical path, and skips entries whose first field is
 * "tmpfs". getMountListExcludeInclusion then drops any mount point that begins with another listed
 * one. If nothing is left, it falls back to the storage path itself. All methods are static and
 * only read. Read errors produce an empty list instead of an exception.
 */
package com.nhn.android.vaccine.msec.smgr.fexpr;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExternalStorage
{
	public static final List getMountList()
	{
		List returnList = new ArrayList();
		FileInputStream fs = null;
		InputStreamReader is = null;
		BufferedReader br = null;
		String mounts = "/proc/mounts";

		String res, fieldTokens[];
    	try
    	{
	    	// The candidate list holds at most one path. It is computed once, before /proc/mounts
	    	// is read.
	    	List fresMounts = getMountableList();
	    	
	    	fs = new FileInputStream(mounts);
	    	is = new InputStreamReader(fs);
	    	br = new BufferedReader(is);

	    	while( (res = br.readLine()) != null )
	    	{
	    		// Each line lists device, mount point, filesystem type and options. Splitting on a
	    		// space or a comma also breaks the options apart, but only fields 0 and 1 are
	    		// used.
	    		fieldTokens = res.split(" |,");

	        	// Lines with fewer than three tokens are ignored.
	        	if( fieldTokens.length > 2 )
	        	{
		    		if(fieldTokens[0].length() > 0 && fieldTokens[1].length() > 0 )
		    		{
		    			// tmpfs 마운트는 제외하고, 마운트 가능한 경로와 일치하는 것만 추가
		    			if( "tmpfs".equals( fieldTokens[0] ) == false )
		    			{
			    			Iterator iter = fresMounts.iterator();
			        		while( iter.hasNext() )
							{
								// This is an exact string match. A mount point spelled differently
								// from the canonical path, for example through a symlink, is not
								// matched.
								if( true == ( ( String )iter.next() ).equals( fieldTokens[1] ) )
								{
									returnList.add( fieldTokens[1] );
									break;
								}
							}
		    			}
	    		    }
	    		}
	    	}
	    }
    	catch(FileNotFoundException fnfe)
    	{
    		// Any read failure throws away the entries collected so far.
    		fnfe.printStackTrace(); returnList.clear();
    	}
    	catch(IOException ioe)
    	{
    		ioe.printStackTrace(); returnList.clear();
    	}
    	finally
    	{
    		// Closes the reader chain from the outside in. Errors during closing are ignored.
    		try {
    	    	if( br != null )
    	    	{
    	    		br.close();
    	    	}

	    		if( is != null )
	    		{
	    			is.close();
	    		}

	    		if( fs != null )
	    		{
	    			fs.close();
	    		}
    		} catch(Exception e) {
    			;
    		}
    	}

    	return returnList;
	}
	
	public static final List getMountListExcludeInclusion()
	{
		// For each path, the method checks whether it starts with another entry in the list. For
		// example, from ["/mnt/sdcard", "/mnt/sdcard/ext"] only "/mnt/sdcard" is kept. Because
		// this is a plain string prefix test, "/mnt/sdcard2" would also be dropped. Identical
		// duplicates are skipped by the equality check, so all copies of them survive.
		List included = new ArrayList();
		List mountedList = getMountList();
		String src = null, dst = null;
		boolean isInclude = false;

		try
		{
			Iterator iterSrc = mountedList.iterator();
        	while( iterSrc.hasNext() )
			{
        		src = (String)iterSrc.next();

        		isInclude = false;

        		Iterator iterDst = mountedList.iterator();
            	while( iterDst.hasNext() )
    			{
            		dst = (String)iterDst.next();
            		if(src.equals(dst) == true) { continue; }
            		
            		if(src.startsWith(dst) == true)
            		{
            			isInclude = true; break;
            		}
            	}
            	
            	if(isInclude == false)
            	{
            		included.add(src);
            	}
			}

        	// Used when /proc/mounts gave no match. The storage path is added directly, and only
        	// if the storage is currently mounted.
        	if(included.size() <= 0)
        	{
        		String externalStorage = internalStorageDirectory();

        		if(externalStorage != null)
        		{
                	included.add(externalStorage);
        		}
        	}
		}
        catch(Exception e)
        {
        	included.clear();
        }

		return included;
	}
	
	public static final List getMountableList()
	{
		// Returns zero or one entry, depending on whether the external storage is mounted.
		List extStorages = new ArrayList();
		String externalStorage = null;
		
		try {
			if((externalStorage = internalStorageDirectory()) != null)
			{
				extStorages.add(externalStorage);
			}
		} catch(NullPointerException npe) {
			npe.printStackTrace(); extStorages.clear();
		}

		return extStorages;
	}

	private static String internalStorageDirectory()
	{
		String intStorage = null;
		
		try
		{
			// Returns a path only when the state is MEDIA_MOUNTED. An IOException from
			// getCanonicalPath also gives null.
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == true)
			{
				intStorage = Environment.getExternalStorageDirectory().getCanonicalPath();
			}
		}
		catch(IOException ioe)
		{
			return null;
		}
		
		return intStorage;
	}
}
