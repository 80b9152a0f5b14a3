/*
 * Classifies files for scanning by handing them to the native fchk library, which the static
 * initializer loads through a chain of fallback paths. It also inspects APK archives for key
 * entries in plain Java. checkFileType screens out anything that is not a regular file of at least
 * 200 bytes before passing the path to jniCheckFileType, and the private isScanFileType feeds that
 * result into jniIsScanType. Each failed load attempt writes a reason into
 * EngineCtl.loadLibErrorMsg, the state this class shares with others. The native methods work only
 * after one of the loads in the static block has succeeded.
 */
package com.nhn.android.vaccine.msec.support.fchk;

import com.nhn.android.vaccine.msec.EngineCtl;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FChk{

    /**
     * The failure code and the not-APK code are both 0, so a caller cannot tell them apart by
     * value.
     */
    public static final int _FCHK_FILE_TYPE_FAIL_ = 0;
    public static final int _FCHK_FILE_NOT_APK_ = 0;

    /**
     * These three bits are the flags chkApkFile sets for classes.dex, the META-INF manifest and
     * AndroidManifest.xml, and their union is 7.
     */
    public static final int _FCHK_FILE_TYPE_APK_1_ = 0x00000001;
    public static final int _FCHK_FILE_TYPE_APK_2_ = 0x00000002;
    public static final int _FCHK_FILE_TYPE_APK_3_ = 0x00000004;
    public static final int _FCHK_FILE_TYPE_APK_ = (_FCHK_FILE_TYPE_APK_1_|_FCHK_FILE_TYPE_APK_2_|_FCHK_FILE_TYPE_APK_3_);
    /**
     * ELF, DEX and optimized DEX each take the next single bit, so none of them overlaps the APK
     * bits.
     */
    public static final int _FCHK_FILE_TYPE_ELF_ = 0x00000008;
    public static final int _FCHK_FILE_TYPE_DEX_ = 0x00000010;
    public static final int _FCHK_FILE_TYPE_OPTDEX_ = 0x00000020;

    // Falls back to known install locations, recording why each one failed.
    static {
        // The library path is searched first, and the absolute paths below are tried only if this
        // throws.
        try {
            System.loadLibrary("fchk");
        } catch (UnsatisfiedLinkError e ) {
            try {
                System.load( "//data//data//jp.quatenex.lineantivirus.android/lib//libfchk.so" );
            } catch (UnsatisfiedLinkError e1 ) {
                // The existence check separates a missing file from one that is present but failed
                // to load. This first message replaces any earlier value of loadLibErrorMsg.
                if (true == new File("/data/data/jp.quatenex.lineantivirus.android/lib/libfchk.so").exists()) {
                    EngineCtl.loadLibErrorMsg = "//data//data//jp.quatenex.lineantivirus.android//lib//libfchk.so is exists. UnKnwon Error";
                } else {
                    EngineCtl.loadLibErrorMsg = "//data//data//jp.quatenex.lineantivirus.android//lib//libfchk.so is NOT exists";
                }

                try {
                    System.load( "//data//app-lib//jp.quatenex.lineantivirus.android-1//libfchk.so" );
                } catch (UnsatisfiedLinkError e2 ) {
                    try {
                        File f1 = new File("//data//app-lib//jp.quatenex.lineantivirus.android-1//libfchk.so");
                        if (true == f1.exists()) {
                            EngineCtl.loadLibErrorMsg = EngineCtl.loadLibErrorMsg +
                                                          "\n" +
                                                          "//data//app-lib//jp.quatenex.lineantivirus.android-1//libfchk.so" +
                                                          " is exists. " +
                                                          "UnKnwon Error";
                        } else {
                            EngineCtl.loadLibErrorMsg = EngineCtl.loadLibErrorMsg +
                                                          "\n" +
                                                          "//data//app-lib//jp.quatenex.lineantivirus.android-1//libfchk.so" +
                                                          " is NOT exists";
                        }
                        // This second install-suffix path is tried after the message for the first
                        // one is recorded. Its own failure adds no message and falls through to
                        // the application's native library directory.
                        System.load( "//data//app-lib//jp.quatenex.lineantivirus.android-2//libfchk.so" );
                    } catch (UnsatisfiedLinkError e3 ) {
                        String xLibPath = null;

                        try {
                            // The context must be set on EngineCtl before this class is first
                            // initialized. Otherwise this last fallback is skipped and xLibPath
                            // stays null.
                            if ( EngineCtl.mContext != null ) {
                                xLibPath = EngineCtl.mContext.getApplicationInfo().nativeLibraryDir +
                                             "/libfchk.so";
                                System.load(xLibPath);
                            }
                        } catch( UnsatisfiedLinkError e4 ) {
                            // xLibPath is non-null only when the context path was built, so a
                            // message is appended only for a path that was actually tried.
                            if ( xLibPath != null) {
                                if (true == new File(xLibPath).exists()) {
                                    EngineCtl.loadLibErrorMsg =
                                            EngineCtl.loadLibErrorMsg +
                                            "\n" +
                                            xLibPath +
                                            "is exists. UnKnwon Error";
                                } else {
                                    EngineCtl.loadLibErrorMsg =
                                            EngineCtl.loadLibErrorMsg +
                                            "\n" +
                                            xLibPath +
                                            "is NOT exists";
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 without calling native code when the path is not an existing regular file or is
     * shorter than 200 bytes, so a 150-byte file yields 0 whatever its content. Otherwise it
     * returns the native result unchanged.
     */
    public static int checkFileType( String sfile )
    {
        File chkfile = new File( sfile );
        if ( false == chkfile.isFile() )
            return _FCHK_FILE_TYPE_FAIL_;
        if ( false == chkfile.exists() )
            return _FCHK_FILE_TYPE_FAIL_;

        if ( 200 > chkfile.length() )
            return _FCHK_FILE_TYPE_FAIL_;

        return jniCheckFileType(sfile);
    }

    /**
     * Leaves the digest entirely to native code and makes none of the file checks that
     * checkFileType makes.
     */
    public static String getMD5( String sfile )
    {
        return jniGetMD5(sfile);
    }

    /**
     * Chains the Java pre-checks and native type detection, so a file that checkFileType rejects
     * reaches jniIsScanType as type 0.
     */
    private static boolean isScanFileType( final String file_path ) {
        int file_type = checkFileType( file_path );
        return jniIsScanType( file_type);
    }

    public static native int jniCheckFileType( String sfile );
    public static native String jniGetMD5( String sfile );
    public static native boolean jniIsScanType( int ufiletype);


    /**
     * Opens the path as a zip and ORs in one bit for each marker entry found. A non-zip or
     * unreadable file yields 0 after the stack trace is printed. For an archive with classes.dex
     * and AndroidManifest.xml but no META-INF manifest, the result is 1|4 = 5.
     */
    public int chkApkFile( String filepath )
    {
        int nRet = 0;

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(filepath);
            for (Enumeration<? extends ZipEntry> e = zipfile.entries() ; e.hasMoreElements() ;)
            {
                ZipEntry zipentry = e.nextElement();
                String entryName = zipentry.getName();
                if(entryName.equals("classes.dex"))
                {
                    nRet |= 0x00000001;
                }
                // Uses startsWith rather than equals, so any entry name that begins with this path
                // also sets the bit.
                if(entryName.startsWith("META-INF/MANIFEST.MF"))
                {
                    nRet |= 0x00000002;
                }
                if(entryName.equals("AndroidManifest.xml"))
                {
                    nRet |= 0x00000004;
                }
                // Once all three bits are set the result cannot change, so the scan stops early.
                if( 7 == nRet ) break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The archive is closed on both the success and the error path, and a failed close is
            // only printed.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return nRet;
    }

}
