package jp.quatenex.common.android.notice.notification.view;

/**
 * Told of a banner's events. BannerView calls none yet: it only checks whether one is set.
 */
public interface BannerEventListener {
}
