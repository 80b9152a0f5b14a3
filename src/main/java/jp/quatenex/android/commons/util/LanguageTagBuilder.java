package jp.quatenex.android.commons.util;

import java.util.Locale;

import jp.quatenex.android.commons.lang.StringUtils;

/**
 *  本ロケールをlanguageTagに変換する。
 *  例:
*    ext-lang = 3ALPHA              ; selected ISO 639 codes
*               *2("-" 3ALPHA)      ; permanently reserved
 *              
 *  language = 2*3ALPHA            ; shortest ISO 639 code
 *            ["-" extlang]       ; sometimes followed by
 *                                 ; extended language subtags
 *            / 4ALPHA            ; or reserved for future use
 *            / 5*8ALPHA          ; or registered language subtag
 *  他のタグは設定できない。
 *
 */
public final class LanguageTagBuilder {
    private LanguageTagBuilder() {
    }

    /**
     * A null locale or an empty language gives "".
     */
    public static String build(Locale locale) {
        if (locale == null) {
            return "";
        }
        
        String language = locale.getLanguage();
        
        if (StringUtils.isEmpty(language)) {
            return "";
        }
        
        // Java's Locale reports Indonesian as the legacy code "in"; the tag uses "id".
        if ("in".equals(language)) {
            language = "id";
        }

        String script = null;
        // For zh, an empty country or CN gives Hans; any other country gives Hant, e.g. zh_TW
        // gives "zh-Hant".
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if (StringUtils.isEmpty(country) ||
                    Locale.SIMPLIFIED_CHINESE.getCountry().equals(country)) {
                script = "Hans";
            } else {
                script = "Hant";
            }
        }
        
        // Other languages give the bare language, e.g. Locale.JAPANESE gives "ja".
        return build(language, script);
    }

    private static String build(String language, String script) {
        if (StringUtils.isEmpty(language)) {
            return "";
        }
        
        // A capacity of 10 covers the longest tag built here, "zh-Hant" (7 chars).
        StringBuilder stringBuilder = new StringBuilder(10);
        stringBuilder.append(language);

        if (StringUtils.isNotEmpty(script)) {
            stringBuilder.append('-').append(script);
        }
        
        return stringBuilder.toString();
    }
}
