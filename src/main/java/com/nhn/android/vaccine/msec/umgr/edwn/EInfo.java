/*
 * EInfo reads settings from the metadata file "mvc.mve" in the app's internal files directory and
 * manages the plain files in that directory and in its "tmp" and "backup" subdirectories. The
 * getters scan the metadata file line by line for the first usable "ci=", "eui=" or "ev=" entry
 * and fall back to a default or marker value. The list methods return file names, skipping
 * subdirectories, and return null instead of an empty list. The delete and move methods take those
 * names, rebuild full paths, and act on each file in turn. Moves go through fileCopy, which
 * renames, so each file leaves its source directory.
 */
package com.nhn.android.vaccine.msec.umgr.edwn;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.UrlBuilder;

public class EInfo {

	public EInfo() { }
	
	/**
	 * 메타 파일 내 CI 값 반환
	 * @param context
	 * @return CI 값, 없거나 범위를 벗어나면 60
	 */
	public static long getMetaFileCI(Context context) {
		// Default returned when the files dir is unavailable, the file is missing or unreadable,
		// no "ci=" line has a value, or the value is outside 10..604800.
		long res = 60;

		String filesdir=null;
		// A null context, or a null result from getFilesDir, lands in the catch and returns the
		// default.
		try {
			filesdir = context.getFilesDir().getAbsolutePath();
		} catch (NullPointerException ne) {
            return 60;
        }
		String metafile_path = UrlBuilder.concat(UrlBuilder.concat(filesdir, "/"), "mvc.mve");
		
		String tmp = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(metafile_path));
			String line=null;
			String[] tmp_arr = null;
			while( ( line = br.readLine() ) != null )
			{
				if(line.startsWith("ci=")){
					// split("=") drops trailing empty parts. So "ci=" yields one element and, like
					// "ci==5", goes on to the next line, and "ci=30=x" takes "30".
					tmp_arr = line.split("=");
					if ( tmp_arr.length < 2 )
						continue;
					if ( tmp_arr.length >= 2 ) {
					// 값이 비어 있으면 다음 줄에서 계속 찾는다.
					if(tmp_arr[1].equals(""))
						continue;
					else
						tmp = line.split("=")[1];
					}
					// Only the first "ci=" line with a non-empty value is used, and later "ci="
					// lines are ignored.
					break;
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (br != null) try { br.close(); } catch (IOException e) {}
		}
		
		if ( tmp != null )
		{
			// Integer.parseInt throws NumberFormatException on a non-numeric value such as "5s",
			// and nothing here catches it.
			int interval = Integer.parseInt(tmp);
			// Example: "ci=5" fails the lower bound and gives 60, while "ci=3600" gives 3600.
			if ( 10 <= interval && interval <= 604800 )
				res = interval;
		}
		
		return res;
	}

	/**
	 * 메타 파일 내 EUI 값 반환
	 * @param context
	 * @return EUI 값, 없거나 범위를 벗어나면 604800
	 */
	public static long getMetaFileEUI(Context context) {
		long res = 604800;
		
		String filesdir=null;
		try {
			filesdir = context.getFilesDir().getAbsolutePath();
		} catch (NullPointerException ne) {
            return 604800;
        }
		String metafile_path = UrlBuilder.concat(UrlBuilder.concat(filesdir, "/"), "mvc.mve");
		
		String tmp = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(metafile_path));
			String line=null;
			String[] tmp_arr = null;
			while( ( line = br.readLine() ) != null )
			{
				if(line.startsWith("eui=")){
					// The split rules are the same as in getMetaFileCI: "eui=" alone has one part,
					// and "eui==5" has an empty second part.
					tmp_arr = line.split("=");
					if ( tmp_arr.length < 2 )
						continue;
					if ( tmp_arr.length >= 2 ) {
					// 값이 비어 있으면 다음 줄에서 계속 찾는다.
					if(tmp_arr[1].equals(""))
						continue;
					else
						tmp = line.split("=")[1];
					}					
					break;
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (br != null) try { br.close(); } catch (IOException e) {}
		}
		
		if ( tmp != null )
		{
			int interval = Integer.parseInt(tmp);
			// Example: "eui=1209600" is accepted as is, and "eui=9" falls back to 604800.
			if ( 10 <= interval && interval <= 7776000 )
				res = interval;
		}
		
		return res;
	}

	/**
	 * files 디렉토리의 내부 저장소 파일 리스트를 가져온다.
	 * @return null: 파일 없음.
	 */
	public List getFilesDirectoryFileList(Context context) {
		// There is no null guard here, so a null context throws NullPointerException to the
		// caller.
		String filesdir=context.getFilesDir().getAbsolutePath();
		
		List ll = new ArrayList();
		
		File f = new File(filesdir);
		
		String fileNameStr = "";
		
		// listFiles returns null if the directory is missing or unreadable. Together with the size
		// check, callers never get an empty list.
		if(f.listFiles() != null) {
			for(File ff : f.listFiles()) {
				if(ff.isFile()) {
					fileNameStr = ff.getName();
					
					ll.add(fileNameStr);
				}
			}
		
			if(ll.size() == 0)
				return null;
		}
		else {
			return null;
		}
		
		return ll;		
	}

	/**
	 * tmp 디렉토리의 내부 저장소 파일 리스트를 가져온다
	 * @return null: 파일 없음.
	 */
	public List getTmpDirectoryFileList(Context context) {
		// The tmp directory is never created here, so if it is missing the method returns null.
		String tmpdir = context.getFilesDir().getAbsolutePath() + "/tmp";
		
		List ll = new ArrayList();
		
		File f = new File(tmpdir);
		
		String fileNameStr = "";
		
		if(f.listFiles() != null) {
			for(File ff : f.listFiles()) {
				if(ff.isFile()) {
					fileNameStr = ff.getName();
					
					ll.add(fileNameStr);
				}
			}
		
			if(ll.size() == 0)
				return null;
		}
		else {
			return null;
		}
		
		return ll;
	}

	/**
	 * backup 디렉토리의 내부 저장소 파일 리스트를 가져온다.
	 * @return null: 파일 없음.
	 */
	public List getBackupDirectoryFileList(Context context) {
		String backupdir= context.getFilesDir().getAbsolutePath() + "/backup";
		
		List ll = new ArrayList();
		
		File f = new File(backupdir);
		
		String fileNameStr = "";
		
		if(f.listFiles() != null) {
			for(File ff : f.listFiles()) {
				if(ff.isFile()) {
					fileNameStr = ff.getName();
					
					ll.add(fileNameStr);
				}
			}
		
			if(ll.size() == 0) 
				return null;
		}
		else {
			return null;
		}
		
		return ll;
	}

	/**
	 * backup 디렉토리의 모든 파일을 삭제한다.
	 * @return 0: 삭제 시도 완료. 2: 파일이 없음.
	 */
	public int deleteFileOfBackupDirectory(Context context)
	{
		String backupdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/backup/");
		
		// Returns 2 when there is nothing to delete. Otherwise it returns 0 after trying every
		// file, and individual delete failures are ignored.
		List ll = getBackupDirectoryFileList(context);
		
		if(ll == null || ll.size() == 0)
		{
			return 2;
		}
		else {
			for ( int i = 0; i < ll.size(); i++ ) {
				fileDelete(context, backupdir + "/" + (String)ll.get(i) );
			}
		}
		return 0;
	}

	public boolean fileDelete(Context context, String file)
	{
		if(file == null) 
			return false;
		
		File f = new File( file );
		
		// File.delete reports failure as false rather than by throwing.
		return f.delete();
	}

	/**
	 * Deletes only the plain files at the top level, including mvc.mve. The tmp and backup
	 * subdirectories are left alone because the listing skips directories.
	 */
	public int deleteFileOfFilesDirectory(Context context)
	{
		String filedir = context.getFilesDir().getAbsolutePath();
		
		List ll = getFilesDirectoryFileList(context);
		
		if(ll == null || ll.size() == 0)
		{
			return 2;
		}
		else
		{
			for ( int i = 0; i < ll.size(); i++ ) {
				fileDelete(context, filedir + "/" + (String)ll.get(i) );
			}
		}
		return 0;
	}

	public int deleteFileOfTmpDirectory(Context context)
	{
		String tmpdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/tmp/");
		
		List ll = getTmpDirectoryFileList(context);
		
		if(ll == null || ll.size() == 0)
		{
			return 2;
		}
		else
		{
			for ( int i = 0; i < ll.size(); i++ ) {
				fileDelete(context, tmpdir + "/" + (String)ll.get(i) );
			}
		}
		return 0;
	}

	/**
	 * 임시 파일 이동
	 * @return 0: 이동 성공. 1: 이동 실패 또는 파일 없음.
	 */
	public int moveTmpToFiles(Context context)
	{
		String tmpdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/tmp/");
		String filesdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/");
		
		List ll = getTmpDirectoryFileList(context);
		
		if(ll != null)
		{
			for ( int i = 0; i < ll.size(); i++ ) {
				if(!fileCopy(context, UrlBuilder.newBuilder(tmpdir).append( (String)ll.get(i) ).toString(), UrlBuilder.newBuilder(filesdir).append( (String)ll.get(i) ).toString() )) {
					// Stops at the first failed rename and returns 1. Files already moved stay in
					// the files directory.
					return 1;
				}
			}
			return 0;
		}
		
		// Also returns 1 when tmp holds no files, so callers cannot tell an empty tmp from a
		// failed move.
		return 1;
	}

	/**
	 * backup 파일을 files 디렉토리로 이동
	 * @return 0: 이동 성공. 1: 이동 실패 또는 파일 없음.
	 */
	public int moveBackupToFiles(Context context)
	{
		String backupdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/backup/");
		String filesdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/");
		
		List ll = getBackupDirectoryFileList(context);
		
		if(ll != null)
		{
			for ( int i = 0; i < ll.size(); i++ ) {
				if(!fileCopy(context, UrlBuilder.newBuilder(backupdir).append( (String)ll.get(i) ).toString(), UrlBuilder.newBuilder(filesdir).append( (String)ll.get(i) ).toString() ))
					return 1;
			}
			return 0;
		}
		return 1;
	}

	public int moveFilesToBackup(Context context)
	{
		String filesdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/");
		String backupdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/backup/");
		
		// mkdir creates only the last path level and its result is not checked. A failure surfaces
		// later as a failed rename and a return of 1.
		File f = new File(backupdir);
		if(!f.isDirectory())
			f.mkdir();
		
		// The list is taken after mkdir, and backup, being a directory, is never in it, so it is
		// not moved into itself.
		List ll = getFilesDirectoryFileList(context);
		
		if(ll != null)
		{
			for ( int i = 0; i < ll.size(); i++ ) {
				if(!fileCopy(context, UrlBuilder.newBuilder(filesdir).append( (String)ll.get(i) ).toString(), UrlBuilder.newBuilder(backupdir).append( (String)ll.get(i) ).toString() ) )
					return 1;
			}
			return 0;
		}
		return 1;
	}

	/**
	 * files 디렉토리에서 이름에 mvd가 들어간 파일 하나의 경로 반환
	 * @return null: 파일 없음.
	 */
	public String getmvdFile(Context context)
	{
		String filesdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/");
		
		List ll = new ArrayList();
		
		String filesfolder = context.getFilesDir().getAbsolutePath();
		
		File f = new File(filesfolder);
		
		String fileNameStr = "";
		
		if(f.listFiles() != null) {
			for(File ff : f.listFiles()) {
				// Returns the first plain file whose name contains "mvd", in listFiles order. That
				// order is unspecified, so with several matches any one may be returned.
				if(ff.isFile() && ff.getName().indexOf("mvd") != -1) {
					fileNameStr = ff.getName();
					
					return UrlBuilder.concat(filesdir, fileNameStr);
				}
			}
		
			// Nothing is ever added to ll, so this branch always returns null.
			if(ll.size() == 0) {
				return null;
			}
		}
		else {
			return null;
		}
		
		return null;
	}

	public boolean fileCopy(Context context, String src, String dest) {
		File s = new File(src);
		File d = new File(dest);
		
		// Renames instead of copying, so the source file no longer exists after success. Failure
		// shows up only as false.
		return s.renameTo(d);
	}

	/**
	 * files 디렉토리 내의 메타 파일에서 엔진 버전을 가져온다.
	 * @param context
	 * @return 엔진 버전, 항목이 없으면 null
	 */
	public String getMetaFileEngineVersion(Context context)
	{
		// "fail" is returned when the file cannot be opened or read, or when the first "ev=" line
		// splits into fewer than two parts.
		String tmp = "fail";
		String notFound = null;
		BufferedReader br = null;
		
		String filesdir = UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/");
		
		String fulldir = UrlBuilder.concat(filesdir, "mvc.mve");
		
		try {
			br = new BufferedReader(new FileReader(fulldir));
			String line = null;
			// 텍스트 파일을 한라인씩 읽어서 tmp에 저장한다.
			String[] tmp_arr = null;
			while( ( line = br.readLine() ) != null )
			{
				if(line.startsWith("ev=")){
					tmp_arr = line.split("=");
					// "ev=" alone splits into one part and returns "fail" at once. "ev==x" has an
					// empty second part, so it marks notFound and keeps scanning.
					if ( tmp_arr.length >= 2 ) {
					if(tmp_arr[1].equals("")) {
						notFound = "fail";
						continue;
					}
					else
						tmp = line.split("=")[1];
					}
					return tmp;
				}
			}
			// No usable "ev=" line was found: the result is null, or "fail" if an empty-valued one
			// was skipped.
			return notFound;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (br != null) try { br.close(); } catch (IOException e) {}
		}
		// Reached only after an I/O exception, with tmp still "fail".
		return tmp;
	}
}
