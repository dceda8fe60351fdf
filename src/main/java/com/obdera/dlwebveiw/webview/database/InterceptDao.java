/*
 * Reads every row of the intercept_url table into InterceptUrl objects, copying the type and
 * typeUrl columns. It returns an empty list, never null, when the cursor is null or the table has
 * no rows.
 */
package com.obdera.dlwebveiw.webview.database;

import android.database.Cursor;

import com.obdera.dlwebveiw.webview.intercept.InterceptUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截缓存查询
 */
public class InterceptDao {

    public static List<InterceptUrl> queryAll() {
        String sql = "select * from intercept_url";
        InterceptDbHelper helper = InterceptDbHelper.getInstance();
        // The query goes through the shared InterceptDbHelper singleton.
        Cursor cursor = helper.rawQuery(sql, null);
        List<InterceptUrl> interceptUrls = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                InterceptUrl interceptUrl = new InterceptUrl();
                interceptUrl.setType(cursor.getString(cursor.getColumnIndex("type")));
                interceptUrl.setTypeUrl(cursor.getString(cursor.getColumnIndex("typeUrl")));
                interceptUrls.add(interceptUrl);
            }
            cursor.close();
        }
        return interceptUrls;
    }

}
