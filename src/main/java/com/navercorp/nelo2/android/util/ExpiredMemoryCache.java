package com.navercorp.nelo2.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small in-memory cache whose entries expire after a time; past its size the oldest go first.
 */
public class ExpiredMemoryCache<K, V> {
    private final long expireMillis;
    private final LinkedHashMap<K, Entry<V>> map;

    private static final class Entry<V> {
        final V value;
        final long time;

        Entry(V value, long time) {
            this.value = value;
            this.time = time;
        }
    }

    public ExpiredMemoryCache(long expireMillis, final int maxSize) {
        this.expireMillis = expireMillis;
        this.map = new LinkedHashMap<K, Entry<V>>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest) {
                return size() > maxSize;
            }
        };
    }

    /** The value, or null when absent or expired. */
    public synchronized V get(K key) {
        Entry<V> entry = map.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() - entry.time > expireMillis) {
            map.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(K key, V value) {
        map.put(key, new Entry<V>(value, System.currentTimeMillis()));
    }
}
