/*
 * Mutable holder for five strings describing the app and an event; CustomErrorReport reads them
 * through the getters to build its report block. The fields are public, so they can be set
 * directly as well as through the setters or the five-argument constructor.
 */
package jp.quatenex.lineantivirus.android.common.crashreport;

public class MonitorSendData {
	public  String appKey;
	public  String appTitle;
	public  String packageName;
	public  String appVersionCode;
	public  String eventContent;
	
	/**
	 * Leaves every field null; StringBuffer.append then writes a null field as the text null.
	 */
	public MonitorSendData(){
		
	}
	
	public MonitorSendData(String appKey, String appTitle, String packageName, String appVersionCode, String eventContent){
		this.appKey = appKey;
		this.appTitle = appTitle;
		this.packageName = packageName;
		this.appVersionCode = appVersionCode;
		this.eventContent = eventContent;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppversionCode(String appversionCode) {
		this.appVersionCode = appversionCode;
	}

	public String getEventContent() {
		return eventContent;
	}

	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}
	
}
