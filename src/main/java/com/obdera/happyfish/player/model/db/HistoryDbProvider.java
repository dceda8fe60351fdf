/*
 * Lazily created singleton whose OpenDataBase points the inherited mDB at the writable
 * course_history.db from HistoryDbHelper; HistoryDbService runs its queries through it.
 */
package com.obdera.happyfish.player.model.db;

import com.obdera.frame.db.BaseDbHelper;

public class HistoryDbProvider extends BaseDbHelper {

    private static HistoryDbProvider instance;

    public static HistoryDbProvider getInstance() {
        if (instance == null) {
            instance = new HistoryDbProvider();
        }
        return instance;
    }

    @Override
    public void OpenDataBase() {
        mDB = HistoryDbHelper.getInstance().getWritableDatabase();
    }

}
