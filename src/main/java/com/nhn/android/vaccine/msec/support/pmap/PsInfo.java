/*
 * Holds one process-listing record: owner, pid, parent pid, grandparent pid and a linked pid and
 * name, all set in the constructor and public for later updates such as pppid.
 */
package com.nhn.android.vaccine.msec.support.pmap;

public class PsInfo{
    public int pid;
    public int ppid;
    public int pppid;
    public String user;
    public String name;
    public int LinkedSuspicioutPID;
    public String LinkedSuspicioutName;
    public PsInfo(String userName, int pID, int pPID, int ppPID, String Name, int linkedSuspicioutPID, String linkedSuspicioutName){
        user = userName;
        pid = pID;
        ppid = pPID;
        pppid = ppPID;
        name = Name;
        LinkedSuspicioutPID = linkedSuspicioutPID;
        LinkedSuspicioutName = linkedSuspicioutName;
    }
}
