package jp.quatenex.android.commons.lang;

import jp.quatenex.android.commons.annotation.ThreadSafe;

@ThreadSafe
public class JapaneseUtils {

	/** 全角スペース */
	public static final char IDEOGRAPHIC_SPACE = '　';
	
	/**
	 * rtrim 등을 지원하지 않는 {@link String} 클래스에 대한 보조 클래스
	 * 
	 */
	private JapaneseUtils() {}
	
	/**
	 * 전달된 문자열이 빈 문자열이거나 or 공백만 존재
	 * @param text 대상 문자열
	 * @return 판정 결과
	 */
	public static boolean isBlank(String text) {
		// null and empty count as blank. Only space, tab, newline, carriage return and the
		// ideographic space are blank here; other control chars are not.
		boolean result = true;
		if (!StringUtils.isEmpty(text)) {
			int length = text.length();
			char ch;
			for (int i = 0; i < length; i++) {
				ch = text.charAt(i);
				if (!(ch == ' '		// 半角スペース
						|| ch == '\t'	// tab
						|| ch == '\n'	// 改行
						|| ch == '\r'	// 復帰
						|| ch == IDEOGRAPHIC_SPACE
						)) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 전달된 문자열이 빈 문자열이 아님 및 공백만 아님 문자가 포함
	 * @param text 대상 문자열
	 * @return 판정 결과
	 */
	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}

	/**
	 * 전달된 문자열에서 일본어 공백도 포함하여 제거
	 * @param text 대상 문자열
	 * @return 처리 결과
	 */
	public static String trim(String text) {
		String result = text;
		if (!StringUtils.isEmpty(text)) {
			int start = 0;
			int end = text.length();
			char ch;
			// 文字列の前方から半角・全角スペースを指す。
			for (int i = 0; i < end; i++) {
				ch = text.charAt(i);
				if (ch <= ' ' || ch == IDEOGRAPHIC_SPACE ) {
					start++;
				} else {
					break;
				}
			}
			// 文字列の後方から半角・全角スペースを指す。
			for (int i = end; i > start; --i) {
				ch = text.charAt(i - 1);
				if (ch <= ' ' || ch == IDEOGRAPHIC_SPACE ) {
					end--;
				} else {
					break;
				}
			}
			// When nothing is stripped, the same instance is returned. null comes back as null.
			if (start > 0 || end < text.length()) {
				result = text.substring(start, end);
			}
		}
		return result;
	}

	/**
	 * 전달된 문자열에서 일반문자 및 일본어 공백도 포함하여 제거 (null 을 전달받은 경우 empty string "" 를 반환함)
	 * @param text 대상 문자열
	 * @return 처리 결과
	 */
	public static String trimToEmpty(String text) {
		String trimmedText = trim(text);
		return (trimmedText==null ? "" : trimmedText);
	}

	/**
	 * 전달된 문자열에서 일반문자 및 일본어 공백도 포함하여 제거 (처리 결과가 빈 문자열일 경우 null 을 반환함)
	 * @param text 대상 문자열
	 * @return 처리 결과
	 */
	public static String trimToNull(String text) {
		String trimmedText = trim(text);
		if ( trimmedText!=null && trimmedText.isEmpty() ) trimmedText = null;
		return trimmedText;
	}
}
