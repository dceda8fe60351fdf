/*
 * A lazily created singleton whose OpenDataBase points the inherited mDB at the writable database
 * from the WebDbOpenHelper singleton.
 */
package com.obdera.dlwebveiw.webview.database;

import com.obdera.frame.db.BaseDbHelper;

/**
 * 拦截设置 sqllite
 */
public class InterceptDbHelper extends BaseDbHelper {
    private static InterceptDbHelper instance;

    public static InterceptDbHelper getInstance() {
        if (instance == null)
            instance = new InterceptDbHelper();
        return instance;
    }

    @Override
    public void OpenDataBase() {
        this.mDB = WebDbOpenHelper.getInstance().getWritableDatabase();
    }
}
