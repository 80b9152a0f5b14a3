package com.nhn.android.vaccine.msec.fmpmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.vaccine.msec.cmgr.CMgr;

public class FMPReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("lineantivirus.intent.action.FMPCLEARSETTING")) {
			FMPMgr.setFMPServiceOff(context);
		}
		if(intent.getAction().equals("lineantivirus.intent.action.FMPSTARTREQ")) {
			Intent sendIntetn = null;
			
			//구글에서 받은 APP인지 가장 먼저 체크 
			//+ 무결성 확인 
			boolean isGoogleAPP = FMPUtils.isGoogleApp(context, FMPUtils.fmp_name);
			boolean integOk = isGoogleAPP && new FMPIntegInfo().Check(context);
			if(isGoogleAPP && integOk) {
				CMgr cmgr = new CMgr();
				sendIntetn = new Intent();
				sendIntetn.setAction("lineantivirus.intent.action.FMPSTART");
				
				String uuid = cmgr.getFMPValue(context, "ioringw");
				String sn = cmgr.getFMPValue(context, "wiefjwn");
				Bundle bundle = new Bundle();

				/*
				 * uuid, sn 설정값을 인코딩해서 Bundle 에 담아 시작 요청과 함께 보내준다.
				 */
				bundle.putString("ioringw", FMPUtils.encodeStr(uuid));
				bundle.putString("wiefjwn", FMPUtils.encodeStr(sn));

				sendIntetn.putExtras(bundle);
				FMPMgr.stopUpdateSchedule(context);
				FMPMgr.startRebornSchedule(context, 5);
			}

			else{
				// 검증 실패 시 중지 요청을 보내고 업데이트 스케줄을 멈춘다.

				sendIntetn = new Intent();
				sendIntetn.setAction("lineantivirus.intent.action.FMPSTOP");
				FMPMgr.stopUpdateSchedule(context);
			}
			
			//FLAG_INCLUDE_STOPPED_PACKAGES: Stopped 상태의 패키지에도 전달
			sendIntetn.addFlags(0x00000020);
			context.sendBroadcast(sendIntetn, "jp.quatenex.lineantivirus.android.permission.WAKE_UP_STOKER");
		}		
	}

}
