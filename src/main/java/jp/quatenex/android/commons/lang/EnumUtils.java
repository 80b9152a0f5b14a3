package jp.quatenex.android.commons.lang;

import java.util.Locale;

import jp.quatenex.android.commons.annotation.ThreadSafe;

/**
 * {@link Enum} 클래스에 관련된 유틸리티를 제공한다.
 * 
 */
@ThreadSafe
public final class EnumUtils {
	
	/**
	 * 소문자상태의 id 문자열 파라미터를 인수로 Enum {@link #valueOf(Class, String)} 의 결과를 반환한다.
	 * @param <T>
	 * @param enumType
	 * @param id
	 * @param def
	 * @return id 가 비어있거나 해당하는 Enum 항등자에 대한 Enum이 존재하지 않는 경우 <code>def</code> 가 반환된다.
	 */
	public static <T extends Enum<T>> T lowerCaseValueOf(Class<T> enumType, String id, T def ) {
		return valueOf(enumType, id, def, 'L');
	}

	/**
	 * 대문자상태의 id 문자열 파라미터를 인수로 Enum {@link #valueOf(Class, String)} 의 결과를 반환한다.
	 * @param <T>
	 * @param enumType
	 * @param id
	 * @param def
	 * @return id 가 비어있거나 해당하는 Enum 항등자에 대한 Enum이 존재하지 않는 경우 <code>def</code> 가 반환된다.
	 */
	public static <T extends Enum<T>> T upperCaseValueOf(Class<T> enumType, String id, T def ) {
		return valueOf(enumType, id, def, 'U');
	}

	/**
	 * id 문자열을 인수로 {@link Enum#valueOf(Class, String)} 의 결과를 반환한다. 
	 * @param <T>
	 * @param enumType
	 * @param id
	 * @param def
	 * @return id 가 비어있거나 해당하는 Enum 항등자에 대한 Enum이 존재하지 않는 경우 <code>def</code> 가 반환된다.
	 */
	public static <T extends Enum<T>> T valueOf(Class<T> enumType, String id, T def ) {
		return valueOf(enumType, id, def, ' ');
	}

	/**
	 * 'U' uppercases id, 'L' lowercases it, and any other char leaves it as is. Locale.ENGLISH
	 * keeps the mapping independent of the device locale; for example, Turkish would turn "i" into
	 * a dotted capital I.
	 */
	private static <T extends Enum<T>> T valueOf(Class<T> enumType, String id, T def, char upperOrLower ) {
		T value = def;
		if( !StringUtils.isEmpty(id) ) {
			switch (upperOrLower) {
				case 'U'	: id = id.toUpperCase(Locale.ENGLISH); break;
				case 'L'	: id = id.toLowerCase(Locale.ENGLISH); break;
			}
			try {
				// No matching constant, or any other failure, leaves def as the result.
				value = Enum.valueOf(enumType, id);
			} catch (Exception e) {
			}
		}
		return value;
	}
	
	
	
	
	private EnumUtils() {}
}
