/*
 * Writes the default settings through CMgr: strings that are already encoded are stored as they
 * are, while file paths, line patterns and numeric limits are stored encoded, followed by the
 * initial on/off flags. Each call overwrites whatever those keys held before, so calling it again
 * resets them.
 */
package com.nhn.android.vaccine.msec.cmgr;

import android.content.Context;

import com.nhn.android.vaccine.msec.cmgr.CMgr.ConfigurationValue;

public class INITCmgr {
	
	

	public void initSetStaticValue(Context context){
		
		
		/**
		 *  설정에 필요한 파라미터 값을 넣는 메소드입니다. 
		 * 
		 * @param context 
		 * 
		 * 
		 * */
		CMgr cfm = new CMgr();
		// These six strings are already in encoded form, so they are stored unchanged;
		// getStaticValue decodes them when they are read.
		cfm.setStaticPlainValue(context,ConfigurationValue.aschku2,"aBx0BDoVL1lhAmMKbgsuQmkHZUtuD3YTclxqGi9BbRsvTm4aaTptBHMbaQdnSW4Gbm4AAAAAAAAA\nAAAA");
		cfm.setStaticPlainValue(context,ConfigurationValue.CDN,"aBx0BDoVL0tsQnYXYwBpB2VLbAVuCy5AYRdlFy5EcF8AAAAAAAAAAA==");
		cfm.setStaticPlainValue(context,ConfigurationValue.ichku,"aBx0BDoVL1lhAmMKbgsuQmkHZUtuD3YTclxqGi9DYRcvXGUXdh9jBi9GbhplAnIbdA0uQGgGAAAAAAAA");
		cfm.setStaticPlainValue(context,ConfigurationValue.icolu,"aBx0BDoVL1lhAmMKbgsuQmkHZUtuD3YTclxqGi9DYRcvRm4Ibx1tDGxDAAAAAAAAAAAAAAAAAAAAAAAA");
		cfm.setStaticPlainValue(context, ConfigurationValue.HOSTS,"L0p0Fy9Hbxx0BwAAAAAAAAAAAAA=");
		cfm.setStaticPlainValue(context, ConfigurationValue.ETC, "L0p0FwAAAAAAAAAAAAAAAAAAAAA=");

		/** Core value
		 * 
		 *  a_pattern : 네트워크 장치 (arp)
		 *  r_pattern : route
		 *  
		 * */

		cfm.setStaticValue(context,ConfigurationValue.r_pattern,"^(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+).*$");  
		// On a matching line, group 1 is a dotted four-number address, group 2 is the third
		// whitespace-separated field and group 3 is six colon-separated two-character groups;
		// r_pattern above captures the first eight word fields of a line.
		cfm.setStaticValue(context,ConfigurationValue.a_pattern,"^(\\d+\\.\\d+\\.\\d+\\.\\d+)\\s+\\w+\\s+(\\w+)\\s+(\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2})(.*).*$");
		// From here on values are passed as plain text and stored encoded with setStaticValue.
		cfm.setStaticValue(context,ConfigurationValue.route,"/proc/net/route");
        cfm.setStaticValue(context,ConfigurationValue.arp,"/proc/net/arp");
        cfm.setStaticValue(context,ConfigurationValue.defaultgw,"00000000");
        cfm.setStaticValue(context,ConfigurationValue.ingnore_arp,"00:00:00:00:00:00");
        cfm.setStaticValue(context,ConfigurationValue.packages,"/data/system/packages.xml");
        cfm.setStaticValue(context,ConfigurationValue.tag,"package");
        cfm.setStaticValue(context,ConfigurationValue.ipfile,"/proc/net/tcp");
        cfm.setStaticValue(context,ConfigurationValue.ipstate,"0A");
        cfm.setStaticValue(context,ConfigurationValue.ignoreip,"0100007F");
        cfm.setStaticValue(context,ConfigurationValue.ip6file,"/proc/net/tcp6");
        cfm.setStaticValue(context,ConfigurationValue.ignoreroop,"0.0.0.0:0");
        
        //core value_end
        
        
        /**
    	 * 모니터링 관련 수치 설정값 (rtmss, ichkm, icolm, usche, alrm)
    	 * **/
        
        cfm.setStaticValue(context,ConfigurationValue.rtmss,"600000");
        cfm.setStaticValue(context,ConfigurationValue.ichkm,"100");
        cfm.setStaticValue(context,ConfigurationValue.icolm,"15728640");
    	cfm.setStaticValue(context,ConfigurationValue.usche,"604800000");
    	cfm.setStaticValue(context,ConfigurationValue.alrm,"10000");
    	
    	 
    	/**
    	 * UpdateTotalStep 는  진행상황에서 사용 할  스텝 숫자 
    	 * */
    	cfm.setStaticValue(context,ConfigurationValue.UpdateTotalStep,String.valueOf(6));
    
    	
    	
    	/**
    	 * 
    	 * 실시간 모니터링 알림 설정 
    	 * 
    	 */
    	
    	cfm.setStaticValue(context,ConfigurationValue.RealTimeAlert,"false");

		// RealTime is one of the keys getConfigurationValue defaults to OFF, so this write is what
		// makes it read ON; RealTimeAlert, saved above as encoded "false", reads OFF the same way.
		cfm.setConfigurationValue(context, ConfigurationValue.RealTime, true);

		// ReserveScan gets the same OFF it would default to, but it is now stored explicitly.
		cfm.setConfigurationValue(context, ConfigurationValue.ReserveScan, false);

		/**
		 * 애플리케이션 버전 저장
		 */
		cfm.setStaticValue(context, ConfigurationValue.ApplicationVersion_tag, String.valueOf(ConfigurationValue.ApplicationVersion));

	}

}
