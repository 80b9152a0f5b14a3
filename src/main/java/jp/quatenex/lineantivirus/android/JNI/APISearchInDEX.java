package jp.quatenex.lineantivirus.android.JNI;

/**
 * Native search of an app's dex bytes, used by BaseInformationHelper.searchDexInApk.
 */
public class APISearchInDEX {

	static {
		System.loadLibrary("APISearchInDEX");
	}

	/**
	 * Searches dex for pattern. 0 is the result searchDexInApk counts as a hit.
	 */
	public native long sail(byte[] dex, String target, String pattern);
}
