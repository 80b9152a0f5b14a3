/*
 * Reports scan results by sending Android Messages whose Bundles carry string lists. Notice builds
 * a new five-entry list (status, package name, app name, path, hash) and sends it through the
 * instance's messenger. NoticeFile and NoticeApp instead edit the list held in a Pair and send it
 * through that Pair's handle. Package details for Notice come from treePackages, which setPinfos
 * fills from SMger.getFExpr(). setPinfos must therefore run before Notice is called with mode
 * true.
 */
package com.nhn.android.vaccine.msec.smgr.scnf;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.nhn.android.vaccine.msec.smgr.Pair;
import com.nhn.android.vaccine.msec.smgr.SMger;

import java.util.ArrayList;
import java.util.TreeMap;

public class Scnf {
	/**
	 * This stays null with the no-argument constructor, and Notice then returns FAIL without
	 * sending.
	 */
	public Messenger messenger = null;
    /**
     * Maps a file path to a Bundle that holds "PackageName" and "Appname".
     */
    public TreeMap treePackages = null;
	private Context context;
	private int pendingCount = 0;
	private int retryCount = 0;
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	
	public static final class malwareScanKeyValue{
	    public static final String MalScanInfo = "MalScanInfo";
	}

	public Scnf(Messenger messenger, Context context){
		this.messenger = messenger;
	}
	
	public Scnf(){
	}

	public static final class malwareScanCallbackMsg {
		public static final int                 MalwareScanMsg            = 1;
		public static final int                 requestMalwareScanMsg     = 2;
		public static final int                 MalwareFileScanMsg        = 3;
		public static final int                 SSDEEPWantMsg             = 4;
	}
	
	public int Notice(Context context, String path, String hash, int result, boolean fNotify,boolean mode) {
	    if(this.messenger == null) {
	        return FAIL;
	    }
	    
		ArrayList<String> list = new ArrayList<String>();
		String[] strsplit = path.split("/");
		int strlen = strsplit.length - 1;
		String filename = strsplit[strlen];
		Bundle bundle = null;
		
		if(mode){
		    // treePackages must already be set here; a path missing from it leaves both name
		    // entries null.
		    bundle = (Bundle) treePackages.get(path);	
		}
		
		if (fNotify == false) {
			// Entry 0 is "0" when fNotify is false and "200" when it is true.
			list.add(0, "0");
		} else {
			list.add(0, "200");
		}

		if (bundle != null) {
			list.add(1, bundle.getString("PackageName"));
			list.add(2, bundle.getString("Appname"));
		} else {
			list.add(1, null);
			list.add(2, null);
		}
		list.add(3, path);

		if (hash == null) {
			list.add(4, null);
		} else {
			list.add(4, hash);
		}

		Message msg = new Message();
		Bundle b = new Bundle();

		msg.what = malwareScanCallbackMsg.MalwareScanMsg;
		b.putStringArrayList(malwareScanKeyValue.MalScanInfo, list);
		msg.setData(b);
		// A RemoteException is only printed, so SUCCESS is returned even when delivery fails.
		try {
		    messenger.send(msg);
		} catch (RemoteException ex) {
		    ex.printStackTrace();
		}
		return SUCCESS;
	}
	
	public static int NoticeFile(Context context, Pair p, String hash, int result){
        if(p == null){
            return FAIL;
        }

        String[] strsplit = p.path.split("/");
        int strlen = strsplit.length - 1;
        String filename = strsplit[strlen];
        
        // The hash is appended to the Pair's own list, so each call adds one entry. The message's
        // what stays 0, and the key is " ACTION_DETAIL" with a leading space.
        ArrayList<String> sList = p.data;
        int size = sList.size();
        sList.add(size,hash);

        Message msg = new Message();
        Bundle b = new Bundle();
        
        b.putStringArrayList(" ACTION_DETAIL", sList);
        
        msg.setData(b);
        
        try {
            p.handle.send(msg);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        
        return SUCCESS;
    }
    
	/** 상세정보 보여주려고 noti띄워주는 콜백 **/
    public static int NoticeApp(Context context, Pair p, String hash, int result){
        if(p == null || p.path == null){
            return FAIL;
        }
        
        ArrayList<String> sList = p.data ;
        
        // p.data needs at least 12 entries, since index 10 is read and index 11 is written. If
        // entry 10 is "-1", the list is updated and sent only when hash is non-null. Any other
        // non-null entry 10 is updated and sent even with a null hash. A null entry 10 sends
        // nothing and still returns SUCCESS.
        if(sList.get(10) != null && sList.get(10).equals("-1") ){
            if(hash != null) {
                // For example, entry 10 "-1" with hash "h" leaves entry 10 as "1" and entry 11 as
                // "h" before sending.
                sList.set(10, "1"); 
                sList.set(11, hash); 
    
                Message msg = new Message();
                Bundle b = new Bundle();
    
                b.putStringArrayList(" ACTION_DETAIL", sList);
    
                msg.setData(b);
                try {
                    p.handle.send(msg);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }   
            }
        }else if(sList.get(10) != null){
            sList.set(10, "1");   
            sList.set(11, hash); 
        
            Message msg = new Message();
            Bundle b = new Bundle();
            
            b.putStringArrayList(" ACTION_DETAIL", sList);
            
            msg.setData(b);
            try {
                p.handle.send(msg);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return SUCCESS;
    }
    
	public void setPinfos(){
		this.treePackages = SMger.getFExpr().getTreePackages();
	}
}
