/*
 * Encodes and decodes stored setting strings. encrypttoString splits the bytes into 20-byte
 * blocks, zero-pads the last block, XORs each odd-position byte with the byte before it and
 * Base64-encodes the joined result. decrypttoString Base64-decodes, undoes the XOR block by block
 * and trims the padding. CMgr uses this pair for every encoded value it saves and loads.
 */
package com.nhn.android.vaccine.msec.cmgr;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class CMgrUtil {
	
	public final static String cdn = "aBx0BHNJLwBkCi1MbhppH2kbdQYuXnMHYRVpCi5AZREvLwAAAAAAAA==";
	public final static String safebrowsing ="aBx0BDoVL0FhEmFPbg92E3IRbx1wXmMMbW0AAAAAAAAAAAAAAAAAAA==";
	
	public final static String ichku = "aBx0BDoVL1lhAmMKbgsuQmkHZUtuD3YTclxqGi9DYRcvXGUXdh9jBi9GbhplAnIbdA0uQGgGAAAA\nAAAA";
	public final static String icolu = "aBx0BDoVL1lhAmMKbgsuQmkHZUtuD3YTclxqGi9DYRcvRm4Ibx1tDGxDAAAAAAAAAAAAAAAAAAAAAAAA";

	
	public static String base64Decode(String decode){
		return new String(Base64.decode(decode.getBytes(),Base64.DEFAULT));
	}
	
	public static String base64Encode(String encode){
		return new String(Base64.encode(encode.getBytes(),Base64.DEFAULT));
	}
	
	public static byte[] decrypt(byte[] encBytes){
		
		// The output is always a 20-byte block, the size the string methods read; the input is one
		// such block.
		byte[] decBytes = new byte[20];
		for(int i = 0; i < encBytes.length ; i++){
			if(i%2 == 0){ 
				decBytes[i] =(byte)(encBytes[i]);
			}else{
				// Even bytes are stored unchanged, so XOR with the even byte before restores an
				// odd byte: for 0x74,0x06 the second byte becomes 0x06^0x74=0x72.
				decBytes[i] = (byte)(encBytes[i]^decBytes[i-1]);
			}
			
		}
		return decBytes;
	}
	
	
	public static String decrypttoString(String base64){
		String enc;
		
		enc = base64Decode(base64);
		InputStream is = new ByteArrayInputStream(enc.getBytes());
		byte[] encByte = new byte[20];
		StringBuilder sb = new StringBuilder();
		try {
			// A fresh zeroed buffer on each pass means a short final block decodes with zero bytes
			// after the text.
			while(is.read(encByte) != -1){
				sb.append(new String(CMgrUtil.decrypt(encByte)));
				encByte = new byte[20];
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// Padding zeros stay zero through the XOR, and trim drops them as characters at or below
		// space.
		return sb.toString().trim();
		
	}
	
	
	public static byte[] encrypt(byte[] decByte){
		
		byte[] encByte = new byte[20];
		for(int i = 0; i < decByte.length ; i++){
			if(i%2 == 0){
				encByte[i] = (byte)(decByte[i]);
			}else{
				// Example: "tr" (0x74,0x72) becomes 0x74, 0x72^0x74=0x06; the remaining 18 zero
				// bytes stay zero.
				encByte[i] = (byte)(decByte[i]^encByte[i-1]);
			}	
		}
		return encByte;
	}
	
	
	public static String encrypttoString(String dec){ 
		
		InputStream is = new ByteArrayInputStream(dec.getBytes());
		byte[] decByte = new byte[20];
		StringBuilder sb = new StringBuilder();
		try {
			while(is.read(decByte) != -1){
					sb.append(new String(CMgrUtil.encrypt(decByte)));
					decByte = new byte[20];
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// A short input such as "true" (4 bytes) still yields a full 20-byte block before Base64.
		return CMgrUtil.base64Encode(sb.toString());		
	}
	
	
	public static String getString(String value){
    	
    	
		return decrypttoString(value).trim();
			
	}

}
