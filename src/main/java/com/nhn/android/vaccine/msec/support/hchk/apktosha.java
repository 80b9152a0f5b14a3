/*
 * Returns the SHA-1 digest the manifest records for classes.dex, or, failing that, getSHA1.getHash
 * on the classes.dex entry. Exceptions while reading are swallowed, and the result is null if the
 * archive cannot be opened.
 */
package com.nhn.android.vaccine.msec.support.hchk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class apktosha {
	public String getHash( String path ) {
        String sha1Hash = null;
        ZipFile zipfile = null;
        BufferedReader reader = null;
        try {
        	zipfile = new ZipFile(path);
        	
        	boolean stop = false;
        	ZipEntry entry;
        	Enumeration<? extends ZipEntry> enumeration = zipfile.entries();
        	for(;stop != true && enumeration.hasMoreElements(); ) {
        		entry = enumeration.nextElement();
        		if(true == entry.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) {
        			reader = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
        			for(;;) {
        				String line = reader.readLine();
        				if(null == line) break;
        				
        				String chunk = null;
        				// The first six characters, such as the "Name: " prefix, are dropped
        				// before comparing, so "Name: classes.dex" makes the next line the digest
        				// line.
        				if(line.length() > 6) chunk = line.substring(6);
        				if(null != chunk && chunk.equals("classes.dex")) {
        					String digestLine = reader.readLine();
        					// The value starts at index 13, after "SHA1-Digest: ", and is returned
        					// as written in the manifest. A digest line shorter than 12 characters
        					// throws, and the catch swallows that before the fallback runs.
        					if(null != digestLine && digestLine.substring(0,12).equalsIgnoreCase("sha1-digest:")) {
        						sha1Hash = digestLine.substring(13);
        						break;
        					}
        				}
        			}
        			// only the first manifest entry is read
        			stop = true;
        		}
        	}
        }catch (Exception e) {} 
        finally {
        	// fall back to hashing classes.dex when the manifest gave no digest
        	if(null == sha1Hash && null != zipfile) sha1Hash = getSHA1.getHash(zipfile, zipfile.getEntry("classes.dex"));
        	if(null != reader)  {
        		try {reader.close();} 
        		catch (IOException e) {e.printStackTrace();}
        	}
        	if (zipfile != null) {
                try {zipfile.close();} catch (IOException ioe) {}
            }
        }
		return sha1Hash;
	}
}
