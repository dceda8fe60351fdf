/*
 * Ensures a directory exists, creating missing parent directories too.
 */
package com.obdera.framework.core.util;

import android.text.TextUtils;

import java.io.File;

public class DownloadUtil {

    /**
     * 若文件夹不存在，则创建；空路径不处理
     */
    public static boolean setDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // False when the path names an existing file or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
