/*
 * Java front end for a native library named "brick" that offers malware checks on URLs, files,
 * packages and the whole device, real-time scanning, tampering checks, and file or package
 * deletion. Each public method passes its arguments to a private native method and returns that
 * method's int unchanged. initBrick is the only place the library is loaded, so it must run before
 * any other native call, or the JVM throws UnsatisfiedLinkError when that native method is first
 * bound.
 */
package com.galreno.brick;

import android.content.Context;
import android.os.Build;

import com.galreno.brick.listener.BrickCallbackListener;

import java.util.ArrayList;

public class Brick {

    /**
     * Unlike most wrappers, this method has no API level check, but it still needs initBrick to
     * have loaded the library.
     */
    public native String getSDKversion();

    private native int FnQEwOluESBdSmngORHq(Context context, String appID, String appKey, BrickCallbackListener listener);

    private native int npZQhxDDCQXWchRVsolD(Context context);

    private native int YPAKEZGZdVSCxArEdMnE(Context context, String url);

    /**
     * Each guarded wrapper returns -1 on Android API levels below 15 without entering native code,
     * so a -1 result alone does not show whether the native check ran.
     */
    public int checkMalUrl(Context context, String url){
        if (Build.VERSION.SDK_INT < 15) return -1;
        return YPAKEZGZdVSCxArEdMnE(context, url);
    }

    private native int dlaKkWEaYrgkhuShOZTO(Context context, String filePath);

    public int checkMalwareFile(Context context, String filePath){
        if (Build.VERSION.SDK_INT < 15) return -1;
        return dlaKkWEaYrgkhuShOZTO(context, filePath);
    }

    private native int dlaKkWEaYrgkhuShOZTO2(Context context, ArrayList<String> filePathList);

    public int checkMalwareFiles(Context context, ArrayList<String> filePathList){
        if (Build.VERSION.SDK_INT < 15) return -1;
        return dlaKkWEaYrgkhuShOZTO2(context, filePathList);
    }

    private native int HkBwSNqBurSidivatSNN(Context context, String pkgName);

    public int checkMalwarePackage(Context context, String pkgName){
        if (Build.VERSION.SDK_INT < 15) return -1;
        return HkBwSNqBurSidivatSNN(context, pkgName);
    }

    private native int JYeUghYdYVTwekFjljLh(Context context, String filePath);

    public int deleteFile(Context context, String filePath) {
        if (Build.VERSION.SDK_INT < 15) return -1;
        return JYeUghYdYVTwekFjljLh(context, filePath);
    }

    private native int SpLTNZLfAhayiGImWzXX(Context context, String pkgName);

    public int deletePackage(Context context, String pkgName) {
        if (Build.VERSION.SDK_INT < 15) return -1;
        return SpLTNZLfAhayiGImWzXX(context, pkgName);
    }

    private native int bEmvwNuhNOSVPaZZatRO(Context context);

    public int checkMalware(Context context) {
        if (Build.VERSION.SDK_INT < 15) return -1;
        return bEmvwNuhNOSVPaZZatRO(context);
    }

    private native int bEmvwNuhNOSVPaZZatRO2(Context context);

    public int checkMalwareDetail(Context context){
        if (Build.VERSION.SDK_INT < 15) return -1;
        return bEmvwNuhNOSVPaZZatRO2(context);
    }

    private native void asdfwEFEEEWEFWEERGEEHRGEvdvwefwziM();

    /**
     * There is no API level check here, and the method returns nothing, so the caller gets no
     * status for the stop request.
     */
    public void scanMalwaresStop(){
        asdfwEFEEEWEFWEERGEEHRGEvdvwefwziM();
    }

    private native int JSRmVIRLXmsqFexfAMdj(Context context);

    public int realtimeScanStart(Context context){
        if (Build.VERSION.SDK_INT < 15) return -1;
        return JSRmVIRLXmsqFexfAMdj(context);
    }

    private native int UujihgMtYUQHEowkWziM(Context context);

    public int realtimeScanStop(Context context){
        if (Build.VERSION.SDK_INT < 15) return -1;
        return UujihgMtYUQHEowkWziM(context);
    }

    private native int SxipyqaJrEHyDinnsJvb(Context context, String userID);

    public int setUserID(Context context, String userID){
        if (Build.VERSION.SDK_INT < 15) return -1;
        return SxipyqaJrEHyDinnsJvb(context, userID);
    }

    private native int gfSovUAJWVBwuCHXLdNL(Context context);

    public int checkTampering(Context context) {
        if (Build.VERSION.SDK_INT < 15) return -1;
        return gfSovUAJWVBwuCHXLdNL(context);
    }

    /**
     * The version check runs before loadLibrary, so on API levels below 15 the library is never
     * loaded; the listener goes to the native side together with the app id and key.
     */
    public int initBrick(Context context, String appId, String appKey, BrickCallbackListener listener) {
        if (Build.VERSION.SDK_INT < 15) return -1;

        // Loading happens on each initBrick call, and the JVM treats a repeated load of a library
        // the same class loader has already loaded as a no-op.
        System.loadLibrary("brick");
        return FnQEwOluESBdSmngORHq(context, appId, appKey, listener);
    }

    /**
     * Only the native release runs here; the loaded library itself stays in place.
     */
    public int releaseBrick(Context context) {
        if (Build.VERSION.SDK_INT < 15) return -1;
        return npZQhxDDCQXWchRVsolD(context);
    }

}
