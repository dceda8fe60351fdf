/*
 * Lazily created singleton whose OpenDataBase points the inherited mDB at the writable database
 * from CourseDbProvider, opened with the AppContext context.
 */
package com.obdera.happyfish.player.model.db;

import com.obdera.frame.db.BaseDbHelper;

public class CourseDbHelper extends BaseDbHelper {
    private static CourseDbHelper instance = null;

    public static CourseDbHelper getInstance() {
        if (instance == null)
            instance = new CourseDbHelper();
        return instance;
    }

    @Override
    public void OpenDataBase() {
        mDB = CourseDbProvider.getHelper(com.obdera.framework.app.AppContext.getContext()).getWritableDatabase();
    }

}
