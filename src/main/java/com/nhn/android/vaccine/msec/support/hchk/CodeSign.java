/*
 * Produces a SHA-256 fingerprint of an app's signing certificate, either from an installed package
 * through the PackageManager or directly from an APK file. For a file, getCodeSign reads every
 * non-directory entry outside META-INF and collects each entry's certificates. It requires every
 * entry to carry the same set and returns their encodings, and getApkCodeSignHash then hashes the
 * first one. One read buffer is cached behind a weak reference in mReadBuffer and passed between
 * calls under mSync, so concurrent calls never read into the same array.
 */
package com.nhn.android.vaccine.msec.support.hchk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class CodeSign {
    /**
     * Guards only the hand-off of mReadBuffer; the jar reading itself runs outside the lock.
     */
    private static final Object mSync = new Object();
    /**
     * The weak reference lets the cached 8192-byte buffer be reclaimed between calls. A caller
     * takes the buffer by nulling this field and stores a fresh reference only after its entry
     * loop completes.
     */
    private static WeakReference mReadBuffer = null;

    /**
     * Hashes the encoded certificate of the first signature the package manager reports. Returns
     * null when the package is not installed or the certificate cannot be parsed or encoded.
     */
    public static String getApkCodeSignHash(final Context context , final String pkgName) {

        final PackageManager pm = context.getPackageManager();
        String hash = null;
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            final Signature[] sigs = packageInfo.signatures;

            // Only the first signature is hashed, so further signers do not change the result.
            final Signature signature = sigs[0];
            final CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            final X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));

            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The whole DER-encoded certificate is digested here, not only its public key.
            final byte pubKey[] = x509Cert.getEncoded();
            md.update(pubKey, 0, pubKey.length);
            final byte[] sha = md.digest();
            hash = Common.byteToHexString(sha);

        } catch (final PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (final CertificateException e) {
            e.printStackTrace();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hash;
    }

    /**
     * File-based counterpart that returns null when getCodeSign yields no certificates. That
     * happens when the archive is unreadable, has an unsigned entry, or its entries disagree on
     * signers. Otherwise it hashes the first encoded certificate.
     */
    public static String getApkCodeSignHash(String apkPath) {
        List<byte[]> codeSignInfo = getCodeSign(apkPath);
        if (codeSignInfo == null || codeSignInfo.isEmpty()) {
            return null;
        }

        String hash = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(codeSignInfo.get(0), 0, codeSignInfo.get(0).length);

            hash = Common.byteToHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hash;
    }

    public static List getCodeSign(String archiveFilePath) {
        List codeSigns = new ArrayList();
        Certificate certs[] = null;
        byte readBuffer[] = null;

        // Because the buffer is taken out and the field nulled, a second concurrent caller finds
        // no cached buffer and allocates its own.
        synchronized (mSync) {
            final WeakReference<byte[]> readBufferRef = mReadBuffer;
            if (readBufferRef != null) {
                mReadBuffer = null;
                readBuffer = readBufferRef.get();
            }
            if (readBuffer == null) {
                readBuffer = new byte[8192];
            }
        }

        JarFile jarFile = null;
        try {
            jarFile = new JarFile(archiveFilePath);
            Enumeration entries = jarFile.entries();

            while (entries.hasMoreElements()) {
                final JarEntry je = (JarEntry) entries.nextElement();
                if (je.isDirectory()) continue;
                // Signature files under META-INF are not signed entries themselves, so they are
                // skipped before certificates are checked.
                if (je.getName().startsWith("META-INF/")) continue;

                final Certificate[] localCerts = loadCertificates(jarFile, je, readBuffer);

                // One entry without certificates makes the whole archive count as unsigned and
                // returns an empty list.
                if (localCerts == null) {
                    jarFile.close();
                    codeSigns.clear();
                    return codeSigns;
                } else if (certs == null) {
                    certs = localCerts;
                } else {
                    // Every entry must be signed by exactly the same certificates.
                    for (int i = 0; i < certs.length; i++) {
                        boolean found = false;
                        for (int j = 0; j < localCerts.length; j++) {
                            if (certs[i] != null && certs[i].equals(localCerts[j])) {
                                found = true;
                                break;
                            }
                        }
                        // The length check and the containment loop together make the comparison
                        // order-independent. A first set {A, B} accepts {B, A} but rejects {A} and
                        // {A, B, C}.
                        if (!found || certs.length != localCerts.length) {
                            jarFile.close();
                            codeSigns.clear();
                            return codeSigns;
                        }
                    }
                }
            }

            jarFile.close();

            // The buffer goes back into the cache only here, after the loop has finished; the
            // early returns drop it.
            synchronized (mSync) {
                mReadBuffer = new WeakReference(readBuffer);
            }

            // The list keeps the order of the first entry's certificate array. An archive holding
            // only directories and META-INF entries leaves certs null and falls through to the
            // empty list below.
            if (certs != null && certs.length > 0) {
                final int numCerts = certs.length;
                if (numCerts > 0) {
                    System.out.println("success");
                }
                for (int i = 0; i < numCerts; i++) {
                    codeSigns.add(((X509Certificate) certs[i]).getEncoded());
                }
                return codeSigns;
            }

            codeSigns.clear();
            return codeSigns;
        } catch (IOException e) {
            codeSigns.clear();
            return codeSigns;
        } catch (final RuntimeException e) {
            // Runtime errors during reading, such as the SecurityException a jar raises for a
            // tampered signed entry, become an empty result after the archive is closed.
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException ignored) {
                }
            }
            codeSigns.clear();
            return codeSigns;
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return codeSigns;
    }

    /**
     * The buffer's contents are thrown away, because it only drives the stream to its end. Returns
     * null on an I/O error or when the entry is unsigned.
     */
    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer) {
        InputStream is = null;

        Certificate[] certs = null;

        try {
            is = jarFile.getInputStream(je);
            // The entry must be read fully before its certificates are available.
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            is.close();
            is = null;
            certs = (je != null ? je.getCertificates() : null);
        } catch (IOException e) {
        }

        return certs;
    }
}
