package app.agent.query;

import android.content.Context;

import app.scan.ScanHistory;

import db.AppDataStore;

import jp.quatenex.lineantivirus.android.agent.AgentBase;

import storage.DatabaseHelper;

import vendor.VendorNameQuery;

public final class DbQueryAgent extends AgentBase implements VendorNameQuery {

    public final ScanHistory cache;

    public DbQueryAgent(Context context) {
        super(context);
        cache = new ScanHistory(25);
    }



    /**
     * Any failure, including one from getInstance, is rethrown wrapped in RuntimeException. The
     * helper is released whenever one was obtained, and success is marked only after the lookup
     * returns.
     */
    @Override
    public String queryVendor(String packageName) {
        final Context context = this.context;
        DatabaseHelper helper = null;
        try {
            helper = DatabaseHelper.getInstance(context);
            final AppDataStore store = new AppDataStore(
                    helper.getReadableDatabase(), 5);
            helper.beginQuery();
            String res = store.getVendorName(packageName);
            helper.markQuerySuccessful();
            return res;
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        } finally {
            if (helper != null) helper.release();
        }
    }
}
