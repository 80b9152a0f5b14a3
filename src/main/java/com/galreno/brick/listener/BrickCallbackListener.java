/*
 * Callbacks handed to the native layer through Brick.initBrick, covering detection events (app
 * modification, rooting), completion of init and tampering checks, per-item and final malware scan
 * results, and URL check results.
 */
package com.galreno.brick.listener;

import java.util.HashMap;

public interface BrickCallbackListener {
    public void onAppModificationDetect();
    public void onRootingDetect();
    public void onBrickInitCompleted(int result);
    public void onTamperingCheckCompleted(int result);
    public void checkMalwareCallback(int error, int scanType, int current, int max, String pkgName);
    public void checkMalwareFileCallback(int error, String fileName, String pkgName);
    public void checkMalwarePackageCallback(int error, String pkgName, String fileName);
    public void checkMalwareCompletedCallback(int totalMalware, HashMap<String, String> malwarePkgList);
    public void checkURLCallback(String url, int result);
}
