package jp.quatenex.android.commons.util;

/**
 * Thrown when a locale is set or made the default without being supported (or set) first.
 */
public class NotSupportedLocaleException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NotSupportedLocaleException(String message) {
        super(message);
    }
}
