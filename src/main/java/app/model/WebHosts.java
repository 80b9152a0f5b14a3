/*
 * Holds three host lists built with Arrays.asList, so each list has a fixed size and rejects add
 * and remove. DEFAULT_HOSTS and ALLOWED_HOSTS hold the same five entries, and JP_HOSTS differs
 * only in its last entry.
 */
package app.model;

import java.util.Arrays;
import java.util.List;

public abstract class WebHosts {
    public static final List DEFAULT_HOSTS = Arrays.asList("m.naver.com", "m.facebook.com", "www.instagram.com", "x.com", "m.google.com");
    public static final List ALLOWED_HOSTS = Arrays.asList("m.naver.com", "m.facebook.com", "www.instagram.com", "x.com", "m.google.com");
    public static final List JP_HOSTS = Arrays.asList("m.naver.com", "m.facebook.com", "www.instagram.com", "x.com", "m.yahoo.co.jp");
}
