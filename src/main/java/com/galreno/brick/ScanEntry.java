/*
 * Holds the details gathered for one scanned app: its identity, file hashes, signing data and
 * where it came from. All thirteen values are plain strings with no checks, and each has one
 * getter and one setter.
 */
package com.galreno.brick;

public class ScanEntry {
    /**
     * Every field starts as null and stays null until its setter runs, so callers must handle null
     * from any getter.
     */
    private String source;
    private String packageName;
    private String appTitle;
    private String appPerm;
    private String version;
    private String installer;
    private String certSN;
    private String fileName;
    /**
     * Stored exactly as given; no length or hex format is enforced here.
     */
    private String fileSha256;
    /**
     * Kept as text rather than a number, so any size parsing or comparison belongs to the caller.
     */
    private String dexSize;
    private String dexHash;
    private String ssdeep;
    private String apkSign;

    public String getApkSign() {
        return apkSign;
    }

    public String getAppPerm() {
        return appPerm;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getCertSN() {
        return certSN;
    }

    public String getDexHash() {
        return dexHash;
    }

    public String getDexSize() {
        return dexSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public String getInstaller() {
        return installer;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSource() {
        return source;
    }

    public String getSsdeep() {
        return ssdeep;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters accept any value, including null or empty, and overwrite the field without comparing
     * it to the old value.
     */
    public void setApkSign(String apkSign) {
        this.apkSign = apkSign;
    }

    public void setAppPerm(String appPerm) {
        this.appPerm = appPerm;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setCertSN(String certSN) {
        this.certSN = certSN;
    }

    public void setDexHash(String dexHash) {
        this.dexHash = dexHash;
    }

    public void setDexSize(String dexSize) {
        this.dexSize = dexSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSsdeep(String ssdeep) {
        this.ssdeep = ssdeep;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
