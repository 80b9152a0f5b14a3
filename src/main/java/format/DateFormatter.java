package format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of times and sizes for display and for the yyyyMMdd keys of the usage tables.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    // Formats the time in the default time zone, for example format("yyyyMMdd", t) gives "20240131".
    public static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    // Bytes as megabytes with two decimals, for example 1572864 gives "1.50".
    public static String toMegabytes(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0));
    }

    // An elapsed time as hours, minutes and seconds, for example 3723000 gives "01:02:03".
    public static String formatElapsed(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
