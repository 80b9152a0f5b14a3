package androidx.viewpager2.widget;

import java.util.Comparator;

import app.model.Flag;

/**
 * The app's list orderings in one class; the kind given at construction picks the order.
 * Kind 4: LAN devices by IPv4 address, octet by octet, so 192.168.0.2 comes before 192.168.0.10.
 */
public final class AppComparator implements Comparator<Object> {
    public final int kind;

    public AppComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind != 4) {
            return 0;
        }
        String[] a = ((Flag) first).value.split("\\.");
        String[] b = ((Flag) second).value.split("\\.");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int diff = Integer.parseInt(a[i]) - Integer.parseInt(b[i]);
            if (diff != 0) {
                return diff;
            }
        }
        return a.length - b.length;
    }
}
