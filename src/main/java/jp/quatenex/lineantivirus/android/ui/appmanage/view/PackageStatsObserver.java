package jp.quatenex.lineantivirus.android.ui.appmanage.view;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

/**
 * Before Android O: receives one package's sizes and hands the total to the waiting load
 * (cacheSize first, then pendingPackage, which ends the wait).
 */
final class PackageStatsObserver extends IPackageStatsObserver.Stub {
    private final AppManageMainView view;

    PackageStatsObserver(AppManageMainView view) {
        this.view = view;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        view.cacheSize = succeeded ? stats.cacheSize + stats.dataSize + stats.codeSize : 0;
        view.pendingPackage = stats.packageName;
    }
}
