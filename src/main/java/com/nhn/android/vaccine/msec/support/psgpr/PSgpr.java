package com.nhn.android.vaccine.msec.support.psgpr;

import android.system.ErrnoException;
import android.system.Os;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists running processes from /proc, like ps.
 */
public class PSgpr {

	/**
	 * One pss for each /proc/<pid> that can be read; a process that ends while being read is left
	 * out. Only the processes this app may see are listed.
	 */
	public ArrayList<pss> getPs() {
		ArrayList<pss> list = new ArrayList<pss>();
		String[] entries = new File("/proc").list();
		if (entries == null)
			return list;

		for (String entry : entries) {
			if (!isNumber(entry))
				continue;
			pss ps = readProcess(entry);
			if (ps != null)
				list.add(ps);
		}
		return list;
	}

	private static boolean isNumber(String s) {
		if (s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		}
		return true;
	}

	private static pss readProcess(String pid) {
		String dir = "/proc/" + pid;
		try {
			// stat is "pid (comm) state ppid ...". comm may hold spaces and ')', so it ends at the
			// last ')'.
			String stat = readFile(dir + "/stat");
			int open = stat.indexOf('(');
			int close = stat.lastIndexOf(')');
			if (open < 0 || close < open)
				return null;
			String[] rest = stat.substring(close + 1).trim().split(" ");
			if (rest.length < 2)
				return null;

			pss ps = new pss();
			ps.pid = Integer.parseInt(stat.substring(0, open).trim());
			ps.ppid = Integer.parseInt(rest[1]);
			ps.name = stat.substring(open + 1, close);

			// cmdline holds NUL-separated arguments; it is empty for kernel threads.
			String cmdline = readFile(dir + "/cmdline");
			int end = cmdline.indexOf('\0');
			String argv0 = end < 0 ? cmdline : cmdline.substring(0, end);
			if (argv0.length() > 0)
				ps.name = argv0;

			int uid = Os.stat(dir).st_uid;
			ps.user = userName(uid);
			return ps;
		} catch (IOException e) {
			return null;
		} catch (ErrnoException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The name ps gives uid on Android: "root", "system", "shell", "u<user>_a<n>" for an app, or
	 * the number itself for any other.
	 */
	private static String userName(int uid) {
		int user = uid / 100000;
		int appId = uid % 100000;
		if (uid == 0)
			return "root";
		if (appId == 1000 && user == 0)
			return "system";
		if (appId == 2000 && user == 0)
			return "shell";
		if (appId >= 10000 && appId <= 19999)
			return "u" + user + "_a" + (appId - 10000);
		return String.valueOf(uid);
	}

	private static String readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
