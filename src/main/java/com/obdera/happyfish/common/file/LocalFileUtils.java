package com.obdera.happyfish.common.file;

import com.obdera.framework.app.AppContext;

import java.io.File;

/**
 * 应用私有目录下的本地文件
 */
public class LocalFileUtils {

    /**
     * The path of the named file in the app's files directory; the file need not exist.
     */
    public static String getFilePath(String fileName) {
        return new File(AppContext.getContext().getFilesDir(), fileName).getAbsolutePath();
    }
}
