/*
 * Computes the MD5 digest of the file at a given path and returns it as an uppercase hex string,
 * or an empty string when the digest can't be computed.
 */
package com.nhn.android.vaccine.msec.umgr.edwn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ECom {
	
	public ECom(){}
	
	 public String getMD5(String info) {
	  StringBuilder sb = new StringBuilder();
	  FileInputStream is = null;
	  MessageDigest md = null;

	  try {
		   md = MessageDigest.getInstance("MD5");
		  } catch (NoSuchAlgorithmException e) {
		   e.printStackTrace();
		  }
	  
	  if ( md == null)
		  return "";
	  
	  File f = new File(info);
	  try {
	   is = new FileInputStream(f);
	   byte[] buffer = new byte[8192];
	   int read = 0;
	   while ((read = is.read(buffer)) > 0) {
	    md.update(buffer, 0, read);
	   }
	   byte[] md5 = md.digest();
	   for (int i = 0; i < md5.length; i++) {
	    // Masking keeps each byte in 0..255 so it prints as two hex digits; byte -1 becomes "ff",
	    // which is uppercased to "FF" before returning.
	    sb.append(String.format("%02x", (char) md5[i] & 0xff));
	   }
	  } catch (FileNotFoundException e) {
	   e.printStackTrace();
	  } catch (IOException e) {
	   e.printStackTrace();
	  } finally {
	   try {
	    if (is != null) {
	     is.close();
	    }
	   } catch (IOException e) {
	    e.printStackTrace();
	   }
	  }
	  return sb.toString().toUpperCase();
	 }
	
}
