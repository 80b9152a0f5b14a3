/*
 * Wraps a native scanning engine library so Java callers can reach it through static methods. The
 * static initializer tries to load the library from several locations in turn, and records each
 * failed location in EngineCtl.loadLibErrorMsg. Most methods pass their arguments straight to a
 * matching native function. ldrEng first checks the file in Java and then gives the native loader
 * both the path and a measured size. engScanFile adds a prefix to the names it returns, and
 * engRTStatus reports "off" if the library is absent. getSdcardFileList is the only method here
 * that runs purely in Java.
 */
package com.nhn.android.vaccine.msec.smgr.eldr;

import android.content.pm.ApplicationInfo;

import com.nhn.android.vaccine.msec.EngineCtl;

import java.io.File;
import java.util.ArrayList;

public class Eldr
{
  // Return Code
  public static final int _ELDR_FAIL_NOT_FILE_ = 1;
  public static final int _ELDR_FAIL_NOT_EXIST_ = 2;
  public static final int _ELDR_FAIL_TOO_SMALL_ = 3;
  public static final int _ELDR_FAIL_MALLOC_ = 4;
  public static final int _ELDR_FAIL_FILE_OPEN_ = 5;
  public static final int _ELDR_FAIL_FILE_READ_ = 6;
  public static final int _ELDR_FAIL_INVALID_HEADER_ = 7;
  public static final int _ELDR_FAIL_PATTERN_VERIFY_ = 8;
  public static final int _ELDR_FAIL_LOAD_MEM_ = 9;
  public static final int _ELDR_FAIL_PTN_PARSING_ = 10;
  public static final int _ELDR_FAIL_INTERNAL_ = 16;
  
  // REALTIME_STATUS
  public static final int _REALTIME_STATUS_OFF_ = 0;
  /**
   * engRTStatus starts from OFF and falls back to it, so a missing library reads as realtime
   * scanning being off.
   */
  public static final int _REALTIME_STATUS_ON_ = 1;
  
  // Hash Constant
  public static final int _ELDR_HASH_TYPE_MD5_  = 1;
  public static final int _ELDR_HASH_TYPE_SHA1_ = 2;
  
  // Scan Mode
  public static final int _SCAN_TYPE_MANUAL_ = 1;
  public static final int _SCAN_TYPE_REALTIME_ = 2;

  // 여러 경로에서 라이브러리 로드를 시도하고, 실패 원인은 EngineCtl.loadLibErrorMsg 에 기록
  static
  {
	  // Holds the path tried last, so each catch block can report on the location that just
	  // failed.
	  String tmpPathString = null;
	  try
	  {
		  // Loading by name uses the platform's library search. When it succeeds, none of the
		  // fallbacks below run.
		  System.loadLibrary("eldr");
	  }
	  catch (UnsatisfiedLinkError e)
	  {
		try
		{
			tmpPathString = "//data//data//com.example.guard//lib//libeldr.so"; System.load(tmpPathString);
		}
		catch (UnsatisfiedLinkError e1)
		{
			// The first failure replaces the message with "=". Later failures append to it with a
			// newline, so the message lists every tried path in order.
			if (true == new File(tmpPathString).exists()) { EngineCtl.loadLibErrorMsg = tmpPathString + " is exists. UnKnwon Error";
			} else { EngineCtl.loadLibErrorMsg = tmpPathString + " is NOT exists"; }

			try
			{
				tmpPathString = "//data//app-lib//com.example.guard-1//libeldr.so"; System.load(tmpPathString);
			}
			catch (UnsatisfiedLinkError e2)
			{
				try
				{
					// Records why the first app-lib path failed before it is overwritten by the
					// next attempt.
					File tmpSou = new File(tmpPathString);
					if (true == tmpSou.exists()) { EngineCtl.loadLibErrorMsg += "\n" + tmpPathString + " is exists. UnKnwon Error";
					} else { EngineCtl.loadLibErrorMsg += "\n" + tmpPathString + " is NOT exists"; }

					tmpPathString = "//data//app-lib//com.example.guard-2//libeldr.so"; System.load(tmpPathString);
				}
				catch (UnsatisfiedLinkError e3)
				{
					if (true == new File(tmpPathString).exists()) { EngineCtl.loadLibErrorMsg += "\n" + tmpPathString + " is exists. UnKnwon Error";
					} else { EngineCtl.loadLibErrorMsg += "\n" + tmpPathString + " is NOT exists"; }

					try
					{
						// Without a context this last attempt is skipped and nothing more is
						// appended. The library then stays unloaded, and any unwrapped native call
						// later throws UnsatisfiedLinkError.
						if (null != EngineCtl.mContext)
						{
							ApplicationInfo appInfo = null;
							appInfo = EngineCtl.mContext.getApplicationInfo();
							tmpPathString = appInfo.nativeLibraryDir + "/" + "libeldr.so"; System.load(tmpPathString);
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
  
  
/**
 * Function 	: 	ldrEng
 * Role			: 	ELDR Engine 클래스를 위한 Native 함수
 * Arguments	: 	String path : 읽음오브젝트 파일 경로
 * Return Value	: 	Success : 0
 * 				 	Fail	: _ELDR_FAIL_	상수
 */
  public static int ldrEng( String path )
  {
    File ldrFile = null;
    ldrFile = new File(path);
    // The checks run in order: regular file, then existence, then size. The first one that fails
    // decides the return code.
    if ( true != ldrFile.isFile() )
      return _ELDR_FAIL_NOT_FILE_;

    if ( true != ldrFile.exists() )
      return _ELDR_FAIL_NOT_EXIST_;

    int size = ( int )ldrFile.length();
    // Files under 200 bytes are rejected before native code runs. For example, a 150-byte file
    // returns 3.
    if ( 200 > size )
      return _ELDR_FAIL_TOO_SMALL_;

    // jni 함수호출 시 try-catch로 예외처리를 해야하는 문제로 한번더 감쌈
    try
    {
      return jniLdrEng( path, size );  // jni 함수 호출 : 파일 경로를 인자로 넣어서 함수 호출
    }
    catch( UnsatisfiedLinkError e )
    {
      // Returned when the library never loaded and the native symbol cannot be linked.
      return 1;  // 엔진로둥 실패 에러값
    }
  }

  public native static int jniLdrEng( String path, int size );  // jni 함수 선언
  
  public static int engGetFileType( String path, int type )
  {
    // This call is not wrapped in a try block, unlike ldrEng and engRTStatus. A missing library
    // therefore throws UnsatisfiedLinkError to the caller.
    return jniGetFileType( path, type );  // jni 함수 호출 : 파일 경로를 인자로 넣어서 함수 호출
  }
  
  public native static int jniGetFileType( String path, int type );
    
  public static String engScanFile( int type, byte[] fileBuff )
  {
    String szFinfo = null;

    szFinfo = jniEngScanFile( type, fileBuff ); // jni 함수 호출 : 데이터 버퍼를 인자로 넣어서 함수 호출
        
    // A null result is returned unchanged. Any other name gets a prefix, so "X" becomes
    // "Android.X".
    if( null != szFinfo )
        szFinfo = "Android." + szFinfo;

    return szFinfo;
  }
      
  public native static String jniEngScanFile( int type, byte[] fileBuff );
        
  public static int engRTStatus( int engCtlHandle )
  {
    int flag = _REALTIME_STATUS_OFF_;
    
    try // jni 함수호출 시 try-catch로 예외처리를 해야하는 문제로 한번더 감쌈
    {
      flag = jniRTStatus( engCtlHandle );  // jni 함수 호출 : 엔진 핸들을 인자로 넣어서 함수 호출
    }
    catch( UnsatisfiedLinkError e )
    {
      flag = _REALTIME_STATUS_OFF_;
    }
    
    return flag;
  }
  
  public static native int jniRTStatus( int engCtlHandle );
    
  public static String[] cloudDetailScanList( String arg, int flag )
  {
    // Passes its arguments through with no error handling, so link errors reach the caller.
    return jniCloudDetailScanList( arg, flag);
  }
  
  public native static String[] jniCloudDetailScanList( String szLinkString, int nFlag );
  
    public static String[] getSdcardFileList(String szPath, int ret )
    {
        ArrayList<String> fileNameSrc = new ArrayList<String>();
        // listFiles returns null when the path is not a readable directory. In that case the
        // method returns an empty array rather than null.
        File[] fNames = new File(szPath).listFiles();
        if (null == fNames)
            return new String[0];
        
        for(int i=0; i<fNames.length; i++)
        {
            // The listing is not recursive. Subdirectories are dropped and only their parent's
            // direct non-directory entries are returned, as absolute paths.
            if(fNames[i].isDirectory()==false)
                fileNameSrc.add(fNames[i].getAbsolutePath());
        }
        
          return fileNameSrc.toArray(new String[0]);
    }
  
  public static String[] engScanList( String szLinkString, int nFlag )
  {
    // A direct pass-through to native code with no wrapping of link errors.
    return jniEngScanList( szLinkString, nFlag );
  }
    
    public native static String[] jniEngScanList( String szLinkString, int nFlag ); 
}
