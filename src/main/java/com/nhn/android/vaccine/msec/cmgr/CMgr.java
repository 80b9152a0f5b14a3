/*
 * Reads and writes app settings in two private SharedPreferences files, "Config" and "Fmp". Each
 * string is stored through CMgrUtil.encrypttoString and read back through CMgrUtil.decrypttoString
 * plus trim, except in setStaticPlainValue, which stores its string unchanged. On/off flags are
 * saved as the encoded strings "true" or "false", and getConfigurationValue reads them as ON, OFF
 * or ERROR, writing a default the first time a flag is missing. Setters report SUCCESS or FAIL
 * instead of throwing, and the string getters return null for an absent key. Every write calls
 * commit, which saves synchronously before the method returns.
 */
package com.nhn.android.vaccine.msec.cmgr;

import android.content.Context;
import android.content.SharedPreferences;

public class CMgr {
	
	
	/**
	 * Preference key under which getScheduleConfigurationValue and setScheduleConfigurationValue
	 * share one value in "Config".
	 */
	private static final String Schedule = "Schedule";
	
	/**
	 * ON and OFF reuse the numbers 0 and 1 that SUCCESS and FAIL also use, so a caller must know
	 * which method returned the int.
	 */
	public static final int ON  = 0;
	public static final int OFF = 1;
	public static final int SUCCESS = 0;
	public static final int FAIL    = 1;
	public static final int ERROR   = 2;
	public static final int INTERNAL = 6;
	
	/**
	 * getConfigurationValue compares the decoded text against these exactly, so any other stored
	 * text reads as ERROR.
	 */
	private static final String FALSE = "false";
	private static final String TRUE = "true";
	
	/**
	 * 설정에 사용하는 key 값 목록입니다
	 */
	
	public static final class ConfigurationValue{
		/**
		 * These strings are the keys actually persisted on the device; RealTimeAlert, for
		 * instance, is stored under "RealTiemAlert" exactly as written, and changing any string
		 * leaves values saved under the old key unread.
		 */
		public static final String FMP              = "FMP";
		public static final String FMPsch           = "FMPsch";
		public static final String EngineAutoUpdate = "EngineAutoUpdate";
		public static final String CurrentEngineVersion = "CurrentEngineVersion";
		public static final String ReserveScan      = "ReserveScan";
		public static final String RealTime         = "RealTime";
		public static final String RealTimeAlert    = "RealTiemAlert";
		public static final String ReserveScanTime     = "ReserveScanTime";
		public static final String ReserveScanDay      = "ReserveScanDay";
		public static final String ReserveScanInterval = "ReserveScanInterval";
		public static final String UnSafeWIFI = "UnSafeWIFI";
		public static final String NetworkUpdate = "NetworkUpdate";
		public static final String AntiSmishing = "AntiSmishing";
		public static final String CDN = "CDN";
		public static final String HOSTS = "hosts_path";
		public static final String ETC   = "etc_path";
		public static final String a_pattern = "a_pattern";
		public static final String r_pattern  = "r_pattern";
		public static final String route = "route";
		public static final String arp = "arp";
		public static final String alrm = "alrm";
		public static final String defaultgw = "defaultgw";
		public static final String ingnore_arp = "ingnore_arp";
		public static final String packages = "packages";
		public static final String tag = "tag";
		public static final String ipfile = "ipfile";
		public static final String ipstate = "ipstate";
		public static final String ignoreip = "ignoreip";
		/**
		 * ignoreroop is used as a key whose text is also the value INITCmgr stores under it.
		 */
		public static final String ignoreroop = "0.0.0.0:0";
		public static final String ip6file = "ip6file";
		public static final String rtmss = "rtmss";
		public static final String ichkm = "ichkm";
		public static final String icolm = "icolm";
		public static final String usche = "usche";
		public static final String ichku = "ichku";
		public static final String aschku = "aschku";
		public static final String aschku2 = "aschku2";
		public static final String icolu = "icolu";
		/**
		 * ApplicationVersion is the number itself, not a key; INITCmgr saves it as text under
		 * ApplicationVersion_tag.
		 */
		public static final int ApplicationVersion = 2;
		public static final String Rooting = "Rooting";
		public static final String CmgrStatus = "CmgrStatus";
		public static final String UpdateTotalStep = "UpdateTotalStep";
		public static final String disable = "disable";
		public static final String ApplicationVersion_tag = "ApplicationVersion";
		public static final String sschkd = "sschkd";
		public static final String sline = "150";
	}

	/**
	 * Writes the encoded "true" or "false", the exact form getConfigurationValue decodes into ON
	 * or OFF.
	 */
	public int setConfigurationValue(Context context,String key ,boolean value){ 
		SharedPreferences.Editor edit = context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit();
		
		
        if(value){
        	edit.putString(key , CMgrUtil.encrypttoString(TRUE));
            edit.commit();
        }else if(value == false){
        	edit.putString(key ,CMgrUtil.encrypttoString(FALSE));
        	edit.commit();
        }else {
        	return FAIL;
        }
        
        return SUCCESS;
	}
	
	/**
	 * 에러 가능성 와 성공 여부를 설정 하는 method 이므로 반환값을 설정하였습니다.
	 * @param context
	 * @param key
	 * @param value
	 * @return SUCCESS : 성공 FAIL : 실패 
	 */
	
	public int setCurrentEngineVersion(Context context,String key ,String value){ 
		// A null value returns FAIL and leaves the stored value as it was.
		SharedPreferences.Editor edit = context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit();
		
		
        if(value != null){
        	edit.putString(key , CMgrUtil.encrypttoString(value));
            edit.commit();
            edit.commit();
        }else {
        	return FAIL;
        }
        
        return SUCCESS;
	}
	/**
	 * 설정 값을 읽습니다. 값이 없으면 기본값을 저장합니다.
	 * @param context
	 * @param key  키값 을 넣으시면 됩니다.
	 * @return 설정 값에 따라 반환하는 값이 다릅니다.
	 */
	
	public int getConfigurationValue(Context context,String key){
		String value;
		
		SharedPreferences pf =
			
			context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		
		// A null default lets a missing key be told apart from any stored string.
		value = pf.getString(key,null);
		
		if(value == null){
			
			// These five flags default to off on their first read and every other key defaults to
			// on; the default is written back so later reads find it, e.g. a first read of
			// RealTime saves "false" and returns OFF, while an unknown key saves "true" and
			// returns ON.
			if( key.equals(ConfigurationValue.FMP)
					||key.equals(ConfigurationValue.FMPsch)
					||key.equals(ConfigurationValue.AntiSmishing)
					||key.equals(ConfigurationValue.ReserveScan)
					||key.equals(ConfigurationValue.RealTime)
			  )
			
			{
				this.setConfigurationValue(context, key, false);
				return OFF;
			}
			
			this.setConfigurationValue(context, key, true);
			return ON;
		}
		
		value = CMgrUtil.decrypttoString(value).trim();
		
		// Only an exact match counts: a stored "True" or "1" yields ERROR, not ON.
		if(value.compareTo(TRUE) == 0){
			
			return ON;
			
		}else if(value.compareTo(FALSE) == 0){
			
			return OFF;
		
		}else{return ERROR;}
	}

	
	/**
	 * Uses the same encoding as the flags, but for arbitrary text such as paths and numbers; read
	 * it back with getStaticValue.
	 */
	public int setStaticValue(Context context,String key ,String value){ 
		SharedPreferences.Editor edit = context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit();
		
		
        if(value != null){
        	edit.putString(key , CMgrUtil.encrypttoString(value));
            edit.commit();
            edit.commit();
        }else {
        	return FAIL;
        }
        
        return SUCCESS;
	}
	
	public String getStaticValue(Context context,String key){
		String value;
		
		SharedPreferences pf =context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		
		value = pf.getString(key,null);
		// Unlike getConfigurationValue, a missing key here returns null and no default is written.
		if(value == null ) return null;
		
		
		return CMgrUtil.decrypttoString(value).trim();
			
	}
	
	
	/**
	 * Reads back what setCurrentEngineVersion stored under the same caller-supplied key.
	 */
	public String getCurrentEngineVersion(Context context,String key){
		String value;
		
		SharedPreferences pf =context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		
		value = pf.getString(key,null);
		if(value == null ) return null;
		
		
		return CMgrUtil.decrypttoString(value).trim();
			
	}

	
	


public int setFMPValue(Context context,String key ,String value){ 
	
	// FMP values are kept in a separate "Fmp" file, so their keys never collide with those in
	// "Config".
	SharedPreferences.Editor edit = context.getSharedPreferences("Fmp", Context.MODE_PRIVATE).edit();
	
	
    if(value != null){
    	edit.putString(key , CMgrUtil.encrypttoString(value));
        edit.commit();
        edit.commit();
    }else {
    	return FAIL;
    }
    
    return SUCCESS;
}
/**
 * @param context
 * @param key
 * @return null = 값 없음
 */

public String getFMPValue(Context context,String key){
	String value;
	
	SharedPreferences pf  =context.getSharedPreferences("Fmp", Context.MODE_PRIVATE);
	
	value = pf.getString(key,null);
	if(value == null ) return null;
	
	
	return CMgrUtil.decrypttoString(value).trim();
		
	
	
}

/**
 * Removing a key that is absent still commits and returns SUCCESS.
 */
public int removeFMPValue(Context context,String key){ 
	
	SharedPreferences.Editor edit = context.getSharedPreferences("Fmp", Context.MODE_PRIVATE).edit();
	
	
	edit.remove(key);
	edit.commit();
    
    
    return SUCCESS;
}
	
	
	
	
public long getScheduleConfigurationValue(Context context){
	String value;
	
	SharedPreferences pf =
		
		context.getSharedPreferences("Config", Context.MODE_PRIVATE);
	
	// Long.parseLong below throws NumberFormatException if the decoded text is not a whole number.
	value = pf.getString(Schedule,null);
	
	if(value == null){
		// 1 is returned when no schedule has been saved yet.
		return 1;
	}
	
	// the value is stored encrypted by setScheduleConfigurationValue
	return Long.parseLong(CMgrUtil.decrypttoString(value).trim());
	
}


public int setScheduleConfigurationValue(Context context,long lps){ 
	SharedPreferences.Editor edit = context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit();
	
	
    // The long is stored as its decimal text, encoded; e.g. 5000 is saved as
    // encrypttoString("5000").
    edit.putString(Schedule , CMgrUtil.encrypttoString(String.valueOf(lps)));
    edit.commit();
   
    
    return SUCCESS;
}
	
/**
 * Stores the text without encoding; getStaticValue decodes whatever it finds, so only text that is
 * already in encrypttoString form reads back correctly through it.
 */
public int setStaticPlainValue(Context context,String key ,String value){ 
	SharedPreferences.Editor edit = context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit();
	
	
    if(value != null){
    	edit.putString(key , value);
        edit.commit();
        edit.commit();
    }else {
    	return FAIL;
    }
    
    return SUCCESS;
}
}
