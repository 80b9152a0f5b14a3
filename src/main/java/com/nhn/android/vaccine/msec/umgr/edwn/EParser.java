package com.nhn.android.vaccine.msec.umgr.edwn;

import android.content.Context;

import com.navercorp.nelo2.android.util.IOUtils;
import com.nhn.android.vaccine.msec.cmgr.CMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import util.UrlBuilder;

public class EParser {

	public EParser() { }

	/**
	 * 디스에이블 옵션 설정
	 * @param context 
	 * @param option
	 * @return 0설정성공 1설정실패
	 */
	public int setDisableOption(Context context, String option)
	{
		// A null option returns 1 without touching CMgr. Otherwise CMgr's result is returned
		// unchanged.
		int res = 1;
		CMgr cm = new CMgr();
		if ( option != null )
			res = cm.setStaticValue(context, "disable", option);			
		return res;
	}
	
	/**
	 * 디스에이블 옵션 확인 (리턴값 string type)
	 * @param path
	 * @return 옵션 값, 실패 시 fail
	 */
	public String getDisableOption(String path)
	{
		String res = "fail";
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader( path));
		} catch (FileNotFoundException e) {
			return res;
		}
		try {
			String line = null;
			String[] tmp_arr = null;
			while( ( line = br.readLine() ) != null )
			{
				// 디스에이블 option을 구한다.
				if(line.startsWith("disable=")){
					tmp_arr = line.split("=");
					if ( tmp_arr.length < 2 )
						continue;
					if ( tmp_arr.length >= 2 ) {
					// 값이 비어 있으면 다음 줄에서 계속 찾는다.
					if(tmp_arr[1].equals(""))
						continue;
					else
						res = line.split("=")[1];
					}
					break;
				}	
			}
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} finally {
			IOUtils.closeQuietly(br);
		}
		return res;
	}
	
	/**
	 * 메타파일 내 버전 확인 (버전값 리턴)
	 * @param path
	 * @return 버전, 항목이 없으면 null
	 */
	public String getMetaFileVersion(String path)
	{
		String res = "fail";
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path));
		} catch (FileNotFoundException e) {
			return res;
		}
		try {
			String line=null;
			String[] tmp_arr = null;
			while( ( line = br.readLine() ) != null )
			{
				if(line.startsWith("v=")){
					tmp_arr = line.split("=");
					if ( tmp_arr.length >= 2 ) {
						res = line.split("=")[1];
					}
					// 버전이 발견되면 반환한다.
					return res;
				}
			}
			// null means the whole file was read without a "v=" line. "fail" means the file is
			// missing or the line had no value.
			return null;
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} finally {
			IOUtils.closeQuietly(br);
		}
		return res;
	}
	
	/**
	 * engine 존재하는 경우 사용됨, md5확인을 위한 엔진 정보 획득 (md5값 리턴)
	 * @param path
	 * @return md5, 항목이 없으면 null
	 */
	public String getEngineFileMD5(String path)
	{
		String res = "fail";
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader( path));
		} catch (FileNotFoundException e) {
			return res;
		}
		try {
			String line = null;
			String[] tmp_arr = null;
			while( ( line = br.readLine() ) != null )
			{
				// Any line containing "mvd" matches, in the key or the value. For example,
				// "e.mvd=abc" gives "abc".
				if(line.matches(".*mvd.*")){
					tmp_arr = line.split("=");
					if ( tmp_arr.length >= 2 ) {
						res = line.split("=")[1];
					}
					return res;
				}	
			}
			return null;
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} finally {
			IOUtils.closeQuietly(br);
		}

		return res;
	}
	
	/**
	 * engine 존재하는 경우 사용됨, 엔진 버전확인을 위한 엔진 정보 획득 (엔진버전리턴)
	 * @param path
	 * @return 엔진 버전, 항목이 없으면 null
	 */
	public String getEngineFileVersion(String path)
	{
		String res = "fail";
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader( path));
		} catch (FileNotFoundException e) {
			return res;
		}
		try {
			String line = null;
			String[] tmp_arr = null;
			while( ( line = br.readLine() ) != null )
			{
				if(line.startsWith("ev=")){
					tmp_arr = line.split("=");
					if ( tmp_arr.length >= 2 ) {
						res = line.split("=")[1];
					}
					return res;
				}	
			}
			return null;
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} finally {
			IOUtils.closeQuietly(br);
		}

		return res;
	}	
	
	/**
	 * 메타파일에서 다운로드 대상 항목 목록을 구한다.
	 * @return 실패 시 null
	 */
	public ArrayList etcFileDownloadList(String script_path)
	{
		ArrayList res = new ArrayList();
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(script_path));
		} catch (FileNotFoundException e){
			return null;
		}
		try {
			// 텍스트 파일을 한라인씩 읽는다.
			String line=null;
			while((line = br.readLine()) != null){
				// 버전, 개수, disable, 빈 줄이 아니면 다운로드 리스트 추가
				if(line.startsWith("v=") || line.startsWith("ev=") || line.startsWith("n=")){
					continue;
				}
				else if(line.matches(".*mvd.*")){
					res.add(line);
				}
				else if(line.startsWith("disable=") || line.equals("")){
					continue;
				}
				else{	
					res.add(line);
				}
			}
		} catch (IOException e){
			res = null;
		} catch (NullPointerException e){
			res = null;
		} finally {
			IOUtils.closeQuietly(br);
		}
		return res;
	}	

	/**
	 * 다운로드 파일이 정상적으로 다운로드 되었는지 확인
	 * 메타파일, mvd파일
	 * @return 0: 정상, 1: 파일 없음 또는 크기 0
	 */
	public int filesVerification(Context context) {
		String filesdir= UrlBuilder.concat(context.getFilesDir().getAbsolutePath(), "/");
		String script_path = UrlBuilder.concat(filesdir, "mvc.mve");
		File file_script = new File(script_path);
		if(file_script.exists()){
			// Empty statement: a non-empty metadata file falls through to the per-file checks.
			if(file_script.length() > 0);
			// 사이즈 0이 아닐경우
			else
				// 메타파일 사이즈가 0이므로, 모든 파일 복원 필요
				return 1;
		}
		// 메타파일이 없을경우
		else
			return 1;
		
		ArrayList verify_arr = etcFileDownloadList(script_path);
		
		try{
			String verify_path = null;
			File verify_file = null;
			// A null list throws here and is caught below as failure 1.
			for(int i=1;i<=verify_arr.size();i++){
				if(((String)verify_arr.get(i-1)).contains("mvd")){
					// For mvd entries the file name is the part before "=". For example,
					// "e.mvd=abc" checks files/e.mvd. Other entries are used whole as the name.
					String mvd_name = ((String)verify_arr.get(i-1)).split("=")[0];
					verify_path = filesdir + mvd_name;
					verify_file = new File(verify_path);
					if(verify_file.exists()){
						if(verify_file.length() <=0){
							return 1;
						}
					}else{
						return 1;
					}
				}else{
					verify_path = filesdir + (String)verify_arr.get(i-1);

					verify_file = new File(verify_path);
					if(verify_file.exists())
					{
						if(verify_file.length() <=0){
							return 1;
						}
					}else{
						return 1;
					}
				}
			}
		}catch(NullPointerException e){
			// 다운로드 목록을 구하지 못한 경우
			return 1;
		}
		return 0;
	}
	
	
	/**
	 * 메타파일 항목(v, ev, n, mvd)과 다운로드 파일 개수 확인
	 * @return 1: 정상, 2: 메타파일 없음, 3: 읽기 실패, 4: 파일 개수 불일치, 5: 항목 누락
	 */
	public int metaFileStatusCheck(String script_path)
	{
		BufferedReader br = null;
		String nValue = null;
		// Starts at 1 so the mvd file counts toward n. One mvd line plus two file names gives 3,
		// which must match "n=3".
		int real_count = 1;
		int res = 1;
		int verCheck = 0, newengineverCheck = 0, nCheck = 0, mvdCheck = 0;

		try{
			br = new BufferedReader(new FileReader(script_path));
		}catch(FileNotFoundException e){
			return 2;
		}
		try{
			String line=null;
			while((line = br.readLine()) != null){
				if(line.startsWith("v=")){
					String[] tmp_arr = line.split("=");
					if(tmp_arr.length < 2 || tmp_arr[1].equals(""))
						verCheck = 0;
					else
						verCheck = 1;
				}else if(line.startsWith("ev=")){
					String[] tmp_arr = line.split("=");
					if(tmp_arr.length < 2 || tmp_arr[1].equals(""))
						newengineverCheck = 0;
					else
						newengineverCheck = 1;
				}
				else if(line.startsWith("n=")){
					String[] tmp_arr = line.split("=");
					if(tmp_arr.length < 2 || tmp_arr[1].equals(""))
						nCheck = 0;
					else{
						// Splits on "n=", so "n=3" gives "3".
						nValue = line.split("n=")[1];
						nCheck = 1;
					}
				}
				else if(line.matches(".*mvd.*")){
					String[] tmp_arr = line.split("=");
					if(tmp_arr.length < 2 || tmp_arr[1].equals(""))
						mvdCheck = 0;
					else
						mvdCheck = 1;
				}
				else if(line.startsWith("disable=") || line.equals("")){
					continue;
				}
				else
					real_count++;
			}
			
			// A repeated key keeps only its last line's flag. With no n line, parseInt(null)
			// throws NumberFormatException and gives 3. A count mismatch takes precedence over a
			// missing item.
			if(verCheck != 1 || newengineverCheck != 1 || nCheck != 1 || mvdCheck != 1 || real_count != Integer.parseInt(nValue)){
				if(real_count != Integer.parseInt(nValue))
					res = 4;
				else
					res = 5;
			}else
				res = 1;
			return res;
		}catch(IOException e){
			res = 3;
		}catch(NullPointerException e){
			res = 3;
		}catch(NumberFormatException e){
			res = 3;
		}finally{
			IOUtils.closeQuietly(br);
		}
		return res;
	}
	
	/**
	 * 받은 파일과 기존 파일의 엔진 버전 비교
	 * @param target_ver 비교대상 버전
	 * @return 1: 현재 엔진 버전이 비교대상 버전보다 낮음, 0: 그 외
	 */
	public int engineVersionVerification(Context context, String target_ver)
	{	
		CMgr cm = new CMgr();
		double target;
		try{
			// Versions are compared as doubles. "1.10" equals 1.1 and is lower than "1.9". An
			// unparsable target gives 0.
			target = Double.parseDouble(target_ver.trim());
		}catch(NumberFormatException e){
			return 0;
		}catch(NullPointerException e){
			return 0;
		}
		String current_ver = cm.getCurrentEngineVersion(context, "CurrentEngineVersion");
		try{
			// The negated >= also returns 1 when the current version parses to NaN. A null or
			// unparsable current version returns 0.
			if(!(Double.parseDouble(current_ver.trim()) >= target))
				return 1;
			else
				return 0;
		}catch(NumberFormatException e){
			return 0;
		}catch(NullPointerException e){
			return 0;
		}
	}
	
}
