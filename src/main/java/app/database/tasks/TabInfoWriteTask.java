/*
 * Writes an array of TabInfo rows off the main thread in one Room transaction, updating them when
 * taskType is 0 and inserting them for any other value. Back on the main thread, onPostExecute
 * bumps the repository's shared completedCount and, when it reaches exactly 5, calls the update or
 * insert callback matching this task's type. The rows arrive as execute's varargs, and the
 * matching callback must be set on the repository before the fifth task finishes.
 */
package app.database.tasks;

import app.tab.TabInfo;

import app.tabs.storage.CheckCallbackHolder;
import app.tabs.storage.TabInfoWriter;

import android.os.AsyncTask;

import androidx.room.RoomDatabase;

public final class TabInfoWriteTask extends AsyncTask {
    public final int taskType;
    public final TabInfoRepository repository;


    public TabInfoWriteTask(TabInfoRepository repository, int taskType) {
        super();
        this.taskType = taskType;
        this.repository = repository;
    }

    @Override
    public final Object doInBackground(Object[] tabInfoList) {

        Object result;
        switch (this.taskType) {
            case 0:
                TabInfo[] updateTabInfos = (TabInfo[]) tabInfoList;

                TabInfoRepository tabInfoRepository = this.repository;
                CheckCallbackHolder dao = (CheckCallbackHolder) tabInfoRepository.tabInfoDao;
                RoomDatabase database = (RoomDatabase) dao.database;
                // Throws if a suspending transaction is open; the begin, commit mark and end steps
                // make the whole array update together or not at all.
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    ((TabInfoWriter) dao.updateAdapter).update(updateTabInfos);
                    // Without this mark, endTransaction rolls the writes back.
                    database.setTransactionSuccessful();
                } finally {
                    // In finally so a failing update still closes the transaction, leaving the
                    // rows as they were.
                    database.endTransaction();
                }

                result = null;

                ((CheckCallbackHolder) tabInfoRepository.tabInfoDao).getTabInfos();
                break;
            default:
                // Any taskType other than 0 inserts instead.
                TabInfo[] tabInfoArray = (TabInfo[]) tabInfoList;
                TabInfoRepository tabInfoRepository1 = this.repository;
                CheckCallbackHolder dao1 = (CheckCallbackHolder) tabInfoRepository1.tabInfoDao;
                RoomDatabase database1 = (RoomDatabase) dao1.database;
                database1.assertNotSuspendingTransaction();
                database1.beginTransaction();
                try {
                    ((TabInfoWriter) dao1.insertAdapter).insert(tabInfoArray);
                    database1.setTransactionSuccessful();
                } finally {
                    database1.endTransaction();
                }
                result = null;
                ((CheckCallbackHolder) tabInfoRepository1.tabInfoDao).getTabInfos();
                break;
        }
        return result;
    }


    @Override
    public final void onPostExecute(Object voidval) {
        switch (this.taskType) {
            case 0:
                TabInfoRepository tabInfoRepository = this.repository;
                // One counter serves both branches: three updates and two inserts still reach 5,
                // and the fifth finisher's type picks the callback; a sixth task passes 5 and
                // fires nothing.
                tabInfoRepository.completedCount = tabInfoRepository.completedCount + 1;
                if (tabInfoRepository.completedCount == 5) {
                    tabInfoRepository.updateCallback.onCompleted();
                }
                break;
            default:
                TabInfoRepository tabInfoRepository1 = this.repository;
                tabInfoRepository1.completedCount = tabInfoRepository1.completedCount + 1;
                if (tabInfoRepository1.completedCount == 5) {
                    tabInfoRepository1.insertCallback.onCompleted();
                }
                break;
        }
    }
}
