package jp.quatenex.android.commons.util;

import java.util.Locale;

/**
 * The locales an app offers: which LocaleFlags are supported, which of them are set (chosen), and
 * the default; select picks the set locale that fits the device's locale.
 */
public interface LocaleSelectSet {
    LocaleFlag getDefault();

    boolean isSet(LocaleFlag localeFlag);

    boolean isSupported(LocaleFlag localeFlag);

    Locale select(Locale locale);

    LocaleFlag selectFlag(Locale locale);

    void set(LocaleFlag... localeFlags);

    void setAll();

    void setDefault(LocaleFlag localeFlag);

    void setSupported(LocaleFlag... localeFlags);

    void setSupportedAll();

    void unset(LocaleFlag... localeFlags);

    void unsetAll();

    void unsetSupported(LocaleFlag... localeFlags);

    void unsetSupportedAll();
}
