/*
 * Runs a process scan as one monitoring check. perform calls suspiciousProcessCheck with the
 * stored context, which gets parsed process-command records from Pmap and passes them to
 * PSRv.processVerification. A null list from Pmap returns 1 without any verification. A
 * NameNotFoundException from that chain is printed and swallowed in perform.
 */
package com.nhn.android.vaccine.msec.rtm.mon.chk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nhn.android.vaccine.msec.rtm.pschk.PSRv;
import com.nhn.android.vaccine.msec.support.pmap.Pmap;
import com.nhn.android.vaccine.msec.support.pmap.PsInfo;

import java.util.ArrayList;

public class PSChk implements Chk {

	private Context context;
	public PSChk(Context context) {
		this.context = context;		
	}
	
	@Override
	public void perform() {
		try {
			if (false) {
				throw (PackageManager.NameNotFoundException) null;
			}
			suspiciousProcessCheck(context);			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}			
	}
	
	public int suspiciousProcessCheck(Context context) throws PackageManager.NameNotFoundException {
        
        Pmap pmapObj = new Pmap();
        PSRv psRvObj = new PSRv();
        ArrayList<PsInfo> pscmdInfos = new ArrayList<PsInfo>();
        
        pscmdInfos = pmapObj.getParsingPSCMDInfo();
        if(pscmdInfos == null){
        	return 1;
        }
        
        // The verifier's code is returned unchanged, but perform discards it.
        int res = psRvObj.processVerification(context,pscmdInfos);
        
        return res;
    }

}
