/*
 * The Java side of a native file-explorer library. The static initializer loads it using the same
 * fallback chain as the scan engine loader, writing failures to EngineCtl.loadLibErrorMsg. isLink
 * turns the native integer result into a boolean. getHardCodedDirList returns the directory list
 * built into the library. FExpr uses both to filter and seed its directory walk.
 */
package com.nhn.android.vaccine.msec.smgr.fexpr;

import android.content.pm.ApplicationInfo;

import com.nhn.android.vaccine.msec.EngineCtl;

import java.io.File;

public class JFExpr
{
	public JFExpr()
	{}
	
/**
 * Function		: isLink(String _path)
 * Role 		: 문자열 형태 경로를 통해 심볼릭 링크 여부 검사
 * Arguments 	: _path : 심볼링 링크 여부를 확인할 문자열
 * returns 		: boolean관련 return 값
 */
	
	public static boolean isLink(String _path)
  {
    // Only a native result of exactly 1 counts as a link. Every other value, including negative
    // ones, means not a link.
    return (1 == checkLink(_path));
  }

  public static native int checkLink(String path);

/*************************************************************************************************
* Function   : getHardCodedDirList() method
* Role       : libjfexpr 라이브러리 제작시 하드코딩된 디렉터리 정보 읽어오기
* Arguments  : NONE
* returns    : String[] 디렉터리 목록
*************************************************************************************************/
  public String[] getHardCodedDirList()
  {
    // A null result from native code is passed to the caller unchanged.
    String[] list = loadHardCodedDirList();

    int len;

    if(null != list)
        len = list.length;

    return list;
  }

  public static native String[] loadHardCodedDirList();
    
  // 여러 경로에서 라이브러리 로드를 시도하고, 실패 원인은 EngineCtl.loadLibErrorMsg 에 기록
  static {
	  // The fallback order is: load by name, then the /data/data path, then the two app-lib paths,
	  // then the context's nativeLibraryDir. The first failure replaces the error message and
	  // later failures append to it.
	  String tmpPathString = null;
	  try
	  {
		  System.loadLibrary("jfexpr");
	  }
	  catch (UnsatisfiedLinkError e)
	  {
		try
		{
			tmpPathString = "//data//data//com.example.guard//lib//libjfexpr.so"; System.load(tmpPathString);
		}
		catch (UnsatisfiedLinkError e1)
		{
			if (true == new File(tmpPathString).exists()) { EngineCtl.loadLibErrorMsg = tmpPathString + " is exists. UnKnwon Error";
			} else { EngineCtl.loadLibErrorMsg = tmpPathString + " is NOT exists"; }

			try
			{
				tmpPathString = "//data//app-lib//com.example.guard-1//libjfexpr.so"; System.load(tmpPathString);
			}
			catch (UnsatisfiedLinkError e2)
			{
				try
				{
					File tmpSou = new File(tmpPathString);
					if (true == tmpSou.exists()) { EngineCtl.loadLibErrorMsg += "\n" + tmpPathString + " is exists. UnKnwon Error";
					} else { EngineCtl.loadLibErrorMsg += "\n" + tmpPathString + " is NOT exists"; }

					tmpPathString = "//data//app-lib//com.example.guard-2//libjfexpr.so"; System.load(tmpPathString);
				}
				catch (UnsatisfiedLinkError e3)
				{	
					try
					{
						// When EngineCtl.mContext is not yet set, this last attempt is skipped
						// silently and the library remains unloaded.
						if (null != EngineCtl.mContext)
						{
							ApplicationInfo appInfo = null;
							appInfo = EngineCtl.mContext.getApplicationInfo();
							tmpPathString = appInfo.nativeLibraryDir + "/" + "libjfexpr.so"; System.load(tmpPathString);
						}
					}
					catch (UnsatisfiedLinkError e4)
					{
						if (null != tmpPathString)
						{
							if ( true == new File(tmpPathString).exists()) { EngineCtl.loadLibErrorMsg += "\n" + tmpPathString + "is exists. UnKnwon Error";
							} else { EngineCtl.loadLibErrorMsg += "\n" + tmpPathString + "is NOT exists"; }
						}
					}
				}
			}
		}
	  }
  }
}
