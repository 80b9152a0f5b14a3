package com.nhn.android.vaccine.msec.support.psgpr;

/**
 * One running process as PSgpr reports it. A new pss has pid and ppid 0 and no name or user.
 */
public class pss {
	public int pid;
	public int ppid;
	/** The command, as ps shows it: argv[0] from cmdline, or the short name from stat. */
	public String name;
	/** The owner's user name, such as "root", "shell" or "u0_a45". */
	public String user;

	public pss() {
	}
}
