/*
 * Maps a Java Locale onto one of five supported languages, with Chinese split into simplified and
 * traditional by country. Each constant also keeps the language tag built from its locale.
 * getInstance looks up the language in a map filled once at class load, then picks the Chinese
 * variant from the country.
 */
package jp.quatenex.android.commons.util;

import java.util.HashMap;
import java.util.Locale;

import jp.quatenex.android.commons.annotation.Immutable;
import jp.quatenex.android.commons.lang.StringUtils;

/**
 * JavaのLocaleに対するユーティリティデータ
 * 簡易的にLocaleへの変換/便利機能
 * 
 */
@Immutable
public enum LocaleFlag {
    en (Locale.ENGLISH),
    ja (Locale.JAPANESE),
    ko (Locale.KOREAN),
    zh_CN (Locale.SIMPLIFIED_CHINESE),
    zh_TW (Locale.TRADITIONAL_CHINESE);

    public final Locale locale;
    public final String languageTag;

    private LocaleFlag(Locale locale){
        this.locale = locale;
        this.languageTag = LanguageTagBuilder.build(locale);
    }

    /**
     * Keyed by language code only, so zh_CN and zh_TW share the key "zh" and the later one, zh_TW,
     * wins; the switch in getInstance makes the real choice.
     */
    private static final HashMap<String, LocaleFlag> langToFlagMap = new HashMap<String, LocaleFlag>();
    static {
        for (LocaleFlag i : values()) {
            langToFlagMap.put(i.locale.getLanguage(), i);
        }
    }

    public static LocaleFlag getInstance(Locale locale) {
        if (locale == null) {
            return null;
        }
        LocaleFlag localeFlag = langToFlagMap.get(locale.getLanguage());
        // Returns null for an unlisted language, e.g. a French locale.
        if (localeFlag == null) {
            return null;
        }
        
        switch (localeFlag) {
        case zh_CN:
        case zh_TW:
            {
                String country = locale.getCountry();
                // An empty country, or the simplified-Chinese country, gives zh_CN; any other
                // country gives zh_TW.
                if (StringUtils.isEmpty(country) ||
                        Locale.SIMPLIFIED_CHINESE.getCountry().equals(country)) {
                    localeFlag = zh_CN;
                } else {
                    localeFlag = zh_TW;
                }
            }
            break;
        default:
            break;
        }
        
        return localeFlag;
    }    
}
