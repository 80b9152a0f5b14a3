/*
 * Tracks which LocaleFlag values are supported and which of those are currently set, in two
 * boolean arrays indexed by ordinal, plus an optional default flag. It chooses a flag for a
 * requested Locale: the requested locale's own flag when it is set, else the default, else the
 * first set flag in declaration order. The mutators keep two rules: a flag is set only while it is
 * supported, and the default is null or a set flag. Instances are not synchronized.
 */
package jp.quatenex.android.commons.util;

import java.util.Locale;

import jp.quatenex.android.commons.annotation.NotThreadSafe;

@NotThreadSafe
public class LocaleSelectSetImpl implements LocaleSelectSet {

    /**
     * supportedFlags[i] and setFlags[i] both describe LocaleFlag.values()[i]; a new instance
     * starts with every entry true and en as the default.
     */
    protected final boolean[] supportedFlags;
    protected final boolean[] setFlags;
    /**
     * Either null or a flag whose setFlags entry is true; every path that unsets a flag also
     * clears the default when it matches.
     */
    protected LocaleFlag defaultFlag;
    
    public LocaleSelectSetImpl() {
        int size = LocaleFlag.values().length;
        this.supportedFlags = new boolean[size];
        this.setFlags = new boolean[size];
        init();
    }
    
    /**
     * Copy constructor: sizes the arrays from the source, then copies their contents and the
     * default, so later changes to either object leave the other unchanged.
     */
    public LocaleSelectSetImpl(LocaleSelectSetImpl src) {
        int size = src.supportedFlags.length;
        this.supportedFlags = new boolean[size];
        this.setFlags = new boolean[size];
        clone(src);
    }

    /**
     * Overwrites this object's state; the source arrays must be at least as long as this object's,
     * or arraycopy throws IndexOutOfBoundsException.
     */
    protected void clone(LocaleSelectSetImpl src) {
        int size = supportedFlags.length;
        System.arraycopy(src.supportedFlags, 0, this.supportedFlags, 0, size);
        System.arraycopy(src.setFlags, 0, this.setFlags, 0, size);
        this.defaultFlag = src.defaultFlag;
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#getDefault()
     */
    @Override
    public LocaleFlag getDefault() {
        return defaultFlag;
    }

    /**
     * init - default initialization is "all supports or set" and "en is default locale".<br>
     */
    protected void init() {
        for (int i = 0; i < supportedFlags.length; i++) {
            supportedFlags[i] = true;
            setFlags[i] = true;
        }
        defaultFlag = LocaleFlag.en;
    }
    
    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#isSet(jp.quatenex.android.commons.util.LocaleFlag)
     */
    @Override
    public boolean isSet(LocaleFlag localeFlag) {
        // A null flag gives false instead of throwing.
        return localeFlag == null ? false : setFlags[localeFlag.ordinal()];
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#isSupported(jp.quatenex.android.commons.util.LocaleFlag)
     */
    @Override
    public boolean isSupported(LocaleFlag localeFlag) {
        return localeFlag == null ? false : supportedFlags[localeFlag.ordinal()];
    }
    
    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#select(java.util.Locale)
     */
    @Override
    public Locale select(final Locale locale) {
        // selectFlag throws rather than return null, so reading .locale here cannot hit a null
        // flag.
        return selectFlag(locale).locale;
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#selectFlag(java.util.Locale)
     */
    @Override
    public LocaleFlag selectFlag(final Locale locale) {
        LocaleFlag localeFlag = LocaleFlag.getInstance(locale);
        // A known flag that is not set is treated like an unknown language and falls through to
        // the fallback.
        if (localeFlag == null || setFlags[localeFlag.ordinal()] == false) {
            localeFlag = null;
        }

        if (localeFlag == null) {
            if (defaultFlag == null) {
                // With no default, the first set flag by ordinal is used, in the order en, ja, ko,
                // zh_CN, zh_TW. E.g. with only ko and zh_TW set and no default, a French locale
                // gives ko.
                for (int i = 0; i < setFlags.length; i++) {
                    if (setFlags[i]) {
                        localeFlag = LocaleFlag.values()[i];
                        break;
                    }
                }
                if (localeFlag == null) {
                    // Reached only when nothing is set, such as after unsetAll.
                    throw new RuntimeException("Supported locale doesn't exist.");
                }
            } else {
                localeFlag = defaultFlag;
            }
        }
    
        return localeFlag;
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#set(jp.quatenex.android.commons.util.LocaleFlag[])
     */
    @Override
    public void set(LocaleFlag... localeFlags) {
        // Null or empty varargs are rejected. Flags are handled in order, so if a later flag is
        // unsupported, earlier ones from the same call stay set.
        if (localeFlags == null || localeFlags.length == 0) {
            throw new IllegalArgumentException("localeFlag is empty.");
        }
        
        for (LocaleFlag localeFlag : localeFlags) {
            if (!supportedFlags[localeFlag.ordinal()]) {
                throw new NotSupportedLocaleException(localeFlag + " isn't supported.");
            }
            setFlags[localeFlag.ordinal()] = true;
        }
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#setAll()
     */
    @Override
    public void setAll() {
        // Sets exactly the supported flags and clears the rest; defaultFlag is left as it is.
        for (int i = 0; i < setFlags.length; i++) {
            setFlags[i] = supportedFlags[i];
        }   
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#setDefault(jp.quatenex.android.commons.util.LocaleFlag)
     */
    @Override
    public void setDefault(LocaleFlag localeFlag) {
        if (localeFlag == null) {
            throw new NullPointerException("localeFlag is null.");
        }
        
        // The default must already be set, not merely supported, so call set before setDefault.
        if (!setFlags[localeFlag.ordinal()]) {
            throw new NotSupportedLocaleException(localeFlag + " isn't supported.");
        }
        
        this.defaultFlag = localeFlag;
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#setSupported(jp.quatenex.android.commons.util.LocaleFlag[])
     */
    @Override
    public void setSupported(LocaleFlag... localeFlags) {
        if (localeFlags == null || localeFlags.length == 0) {
            throw new IllegalArgumentException("localeFlag is empty.");
        }
        
        for (LocaleFlag localeFlag : localeFlags) {
            // Only marks support; a flag is not set until set or setAll is called.
            supportedFlags[localeFlag.ordinal()] = true;
        }
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#setSupportedAll()
     */
    @Override
    public void setSupportedAll() {
        // This likewise sets no flag.
        for (int i = 0; i < supportedFlags.length; i++) {
            supportedFlags[i] = true;
        }   
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName());
        
        sb.append("{supportedFlags=[");
        // Every value is followed by a comma, including the last, e.g. [true,false,].
        for (boolean supportedFlag : supportedFlags) {
            sb.append(supportedFlag).append(',');
        }
        
        sb.append("], setFlags=[");
        for (boolean setFlag : setFlags) {
            sb.append(setFlag).append(',');
        }
        
        sb.append("], defaultFlag=").append(defaultFlag);
        
        sb.append('}');
        
        return sb.toString();
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#unset(jp.quatenex.android.commons.util.LocaleFlag[])
     */
    @Override
    public void unset(LocaleFlag... localeFlags) {
        if (localeFlags == null || localeFlags.length == 0) {
            throw new IllegalArgumentException("localeFlag is empty.");
        }
        
        for (LocaleFlag localeFlag : localeFlags) {
            // Unsetting the current default clears it, so selectFlag then falls back to the first
            // set flag.
            setFlags[localeFlag.ordinal()] = false;
            if (this.defaultFlag == localeFlag) {
                this.defaultFlag = null;
            }
        }
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#unsetAll()
     */
    @Override
    public void unsetAll() {
        // defaultFlag is cleared as well, since it is no longer set.
        for (int i = 0; i < setFlags.length; i++) {
            setFlags[i] = false;
        }           
        this.defaultFlag = null;
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#unsetSupported(jp.quatenex.android.commons.util.LocaleFlag[])
     */
    @Override
    public void unsetSupported(LocaleFlag... localeFlags) {
        if (localeFlags == null || localeFlags.length == 0) {
            throw new IllegalArgumentException("localeFlag is empty.");
        }
        
        for (LocaleFlag localeFlag : localeFlags) {
            int idx = localeFlag.ordinal();
            // Dropping support also unsets the flag and clears a matching default, which keeps
            // both rules in place.
            supportedFlags[idx] = false;
            if (setFlags[idx]) {
                setFlags[idx] = false;
            }
            if (this.defaultFlag == localeFlag) {
                this.defaultFlag = null;
            }
        }
    }

    /* (非 Javadoc)
     * @see jp.quatenex.android.commons.util.LocaleSelectSet#unsetSupportedAll()
     */
    @Override
    public void unsetSupportedAll() {
        // Leaves nothing supported or set, so selectFlag throws until setSupported and set are
        // called again.
        for (int i = 0; i < supportedFlags.length; i++) {
            supportedFlags[i] = false;
            setFlags[i] = false;
        }
        this.defaultFlag = null;           
    }

}
