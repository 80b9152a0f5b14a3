package jp.quatenex.android.commons.nstat;

/**
 * Hands out the current nstat session, making a new one when there is none or it has expired.
 */
public interface SessionFactory {
    Session getSession();
}
