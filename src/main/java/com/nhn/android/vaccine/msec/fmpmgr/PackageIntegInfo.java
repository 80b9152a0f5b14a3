/*
 * Holds one package's app name, package name, version, MD5, SHA-1 and CRC list through plain
 * setters and getters; no member checks or converts a value.
 */
package com.nhn.android.vaccine.msec.fmpmgr;

import java.util.List;

/**
 * The integrity facts of one installed package that FMPIntegInfo sends.
 */
public class PackageIntegInfo {
	private String appName;
	private String packageName;
	private String version;
	private String md5;
	private String sha1;
	/**
	 * A raw List, so nothing here fixes what its elements are.
	 */
	private List crc;

	/**
	 * appName has a setter but no getter.
	 */
	public void setAppName(String appName) { this.appName = appName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getPackageName() { return packageName; }
	public void setVersion(String version) { this.version = version; }
	public String getVersion() { return version; }
	public void setMd5(String md5) { this.md5 = md5; }
	public String getMd5() { return md5; }
	public void setSha1(String sha1) { this.sha1 = sha1; }
	public String getSha1() { return sha1; }
	public void setCrcs(List crc) { this.crc = crc; }
	public List getCrc() { return crc; }
}
