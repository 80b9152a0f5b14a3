/*
 * Reduces signing certificates to CRC32 values and reads signer public keys straight from an
 * archive. The getCrc overloads parse DER certificates, taken from a Bundle or from an installed
 * package, and run one CRC32 over their encoded public keys in order; getCrcs instead gives one
 * CRC per certificate. getCodeSign reads every entry outside META-INF so the jar verifier attaches
 * its certificates, requires all entries to share the same set, and returns those certificates'
 * encoded public keys. A single 8192-byte read buffer is cached between calls behind a weak
 * reference guarded by mSync.
 */
package com.nhn.android.vaccine.msec.support.hchk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.CRC32;

public class apktocs {
	
	/**
	 * Hands a read buffer from one getCodeSign call to the next; being weak, it lets the garbage
	 * collector reclaim the buffer between calls.
	 */
	private static WeakReference mReadBuffer = null;
	private static final Object mSync = new Object();
	
	/**
	 * Runs one CRC32 over all byte arrays in iteration order, such as the key list from
	 * getCodeSign; an empty list gives 0. Elements must be byte[], or the assignment in the loop
	 * throws.
	 */
	public static long getCrc(List list) {
		CRC32 crc = new CRC32();
		long crcn;
		if(list.size()>0) {
			for (Iterator<byte[]> iterator = list.iterator(); iterator.hasNext();) {
				byte[] data = iterator.next();
				crc.update(data);
			}
			crcn = crc.getValue();
		}else crcn = 0;
		return crcn;
	}
	
	/**
	 * Expects an int under "count" and DER certificate bytes under the keys "0", "1" and so on. A
	 * missing count reads as 0, so nothing is parsed and the result is 0; any certificate that
	 * fails to parse also makes the result 0.
	 */
	public static long getCrc(Bundle apk) {
		long crcn = 0;
		ByteArrayInputStream stream;
		X509Certificate cert;
		CRC32 crc;
		try {
			crc = new CRC32();
			int csize = apk.getInt("count");
			for(int i=0; i<csize; i++) {
				byte[] data = apk.getByteArray(String.valueOf(i));
				stream = new java.io.ByteArrayInputStream(data);
				// Only the public key feeds the CRC, so certificates that share a key give the
				// same value.
				cert = (X509Certificate)CertificateFactory.getInstance("X509").generateCertificate(stream);
				crc.update(cert.getPublicKey().getEncoded());
			}
			crcn = crc.getValue();
		} catch (CertificateException e) {
			e.printStackTrace();
		} 
		return crcn;
	}
	
	/**
	 * Gives the same CRC as the Bundle overload, but over an installed package's signatures in
	 * array order; an unknown package or an unparsable certificate gives 0.
	 */
	public static long getCrc(Context c, String packageName) {
		long crcn = 0;
		ByteArrayInputStream stream;
		X509Certificate cert;
		CRC32 crc;
		try {
			crc = new CRC32();
			PackageManager manager = c.getPackageManager();
			PackageInfo packageinfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] sigs = packageinfo.signatures;
			for(int i=0; i<sigs.length; i++) {
				byte[] data = sigs[i].toByteArray();
				stream = new java.io.ByteArrayInputStream(data);
				cert = (X509Certificate)CertificateFactory.getInstance("X509").generateCertificate(stream);
				
				crc.update(cert.getPublicKey().getEncoded());
				
			}
			crcn = crc.getValue();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} 
		
		return crcn;
	}
	
	/**
	 * Keeps one CRC per signer public key, as Long values in signature order; on any failure the
	 * list is emptied, so callers get either every value or none.
	 */
	public static List getCrcs(Context c, String packageName) {
		List crclist = new ArrayList();
		ByteArrayInputStream stream;
		X509Certificate cert;
		CRC32 crc;
		
		try {
			PackageManager manager = c.getPackageManager();
			PackageInfo packageinfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] sigs = packageinfo.signatures;
			for(int i=0; i<sigs.length; i++) {
				byte[] data = sigs[i].toByteArray();
				stream = new java.io.ByteArrayInputStream(data);
				cert = (X509Certificate)CertificateFactory.getInstance("X509").generateCertificate(stream);
				
				crc = new CRC32();
				crc.update(cert.getPublicKey().getEncoded());
				
				crclist.add(crc.getValue());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			crclist.clear();
		} catch (CertificateException e) {
			e.printStackTrace();
			crclist.clear();
		} 
		
		return crclist;
	}
	
	/**
	 * Reads the whole entry and returns the certificates it is signed with.
	 * @return the entry's certificates, or null if it could not be read
	 */
	private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je,
            byte[] readBuffer) {
        try {
            // We must read the stream for the JarEntry to retrieve
            // its certificates.
            InputStream is = jarFile.getInputStream(je);
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // not using
            }
            is.close();
            // getCertificates gives null for an entry without signers, which getCodeSign treats as
            // failure.
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
        }
        return null;
    }
	
	/**
	 * Collects the encoded public keys of the certificates that sign every entry of the archive.
	 * @param fullPath path of the archive
	 * @return List of encoded public keys, empty when an entry is unsigned or signed differently
	 */
	public static List getCodeSign(String fullPath) {
		
		List signature = new ArrayList();
        WeakReference readBufferRef;
        byte[] readBuffer = null;
        // The buffer is taken out of the cache while in use, so a concurrent call finds
        // mReadBuffer null and allocates its own array; a call whose cached buffer was collected
        // also gets a new one.
        synchronized (mSync) {
            readBufferRef = mReadBuffer;
            if (readBufferRef != null) {
                mReadBuffer = null;
                readBuffer = (byte[]) readBufferRef.get();
            } 
            if (readBuffer == null) {
                readBuffer = new byte[8192];
                readBufferRef = new WeakReference(readBuffer);
            }
        }
        
        Certificate[] certs = null;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(fullPath);
            Enumeration entries = jarFile.entries();

            while (entries.hasMoreElements()) {
                final JarEntry je = (JarEntry) entries.nextElement();
                if (je.isDirectory()) continue;
                String name = je.getName();
                // Skipped because META-INF/ holds the manifest and signature files rather than
                // signed content.
                if (name.startsWith("META-INF/")) continue;

                final Certificate[] localCerts = loadCertificates(jarFile, je,
                        readBuffer);

                if (localCerts == null) {
                    jarFile.close();
                    signature.clear();
                    return signature;
                } else if (certs == null) {
                    // The first signed entry's certificates become the reference that every later
                    // entry is compared against.
                    certs = localCerts;
                } else {
                    // Ensure all certificates match.
                    for (int i=0; i<certs.length; i++) {
                        boolean found = false;
                        for (int j=0; j<localCerts.length; j++) {
                            if (certs[i] != null &&
                                    certs[i].equals(localCerts[j])) {
                                found = true;
                                break;
                            }
                        }
                        // An entry fails if it lacks any reference certificate or has a different
                        // certificate count. For example, a reference of {A, B} passes against {B,
                        // A} but fails against {A} or {A, C}.
                        if (!found || certs.length != localCerts.length) {
                            jarFile.close();
                            signature.clear();
                            return signature;
                        }
                    }
                }
            }

            jarFile.close();
            synchronized (mSync) {
                // Only a pass that reaches this point returns the buffer to the cache; early
                // returns leave it to the garbage collector.
                mReadBuffer = readBufferRef;
            }
            
            // Every entry shared the same certificates, so their public keys are returned in
            // reference order. An archive with nothing outside META-INF leaves certs null and the
            // list empty.
            if(certs!=null && certs.length > 0) {
    	        if (certs != null) {
    	            final int N = certs.length;
    	            if (N<=0) {
    	            	signature.clear();
    	                return signature;
    	            } else System.out.println("success");
    	            for (int i=0; i<N; i++) 
    	            	signature.add(((X509Certificate)certs[i]).getPublicKey().getEncoded());
    	        }
            }else {
            	signature.clear();
            }
            
    		return signature;
		} catch (IOException e) {
			// A read failure yields an empty list, the same result as an unsigned or mixed-signed
			// archive.
			signature.clear();
			return signature;
		} catch (RuntimeException e) {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException ignored) {
				}
			}
			signature.clear();
			return signature;
		}
	} 
}
