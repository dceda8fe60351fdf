/*
 * Maps a path to the storage root that holds it, checking the primary external storage and each
 * volume where the app has an external files directory.
 */
package com.obdera.dldownload.download.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.framework.app.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageHelper {

    /**
     * 获取路径所在的存储根目录：外部存储及各存储卡上本应用目录所在的卡；不在任何存储上时返回空串
     */
    public static String getStoragePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String target = new File(path).getAbsolutePath();
        String found = "";
        // Example: with roots /mnt/sdcard and /mnt/sdcard/ext, /mnt/sdcard/ext/a.apk gives
        // /mnt/sdcard/ext, while /mnt/sdcard2/a gives "" because the separator check stops a match
        // on a bare name prefix.
        for (String root : getStorageRoots()) {
            // The longest root holding the path wins, so a card mounted below another root is found.
            if ((target.equals(root) || target.startsWith(root + File.separator)) && root.length() > found.length()) {
                found = root;
            }
        }
        return found;
    }

    /**
     * The primary external storage comes first, then one root per volume from
     * getExternalFilesDirs; null entries, as for an unavailable volume, are skipped, and a path
     * without /Android/data is kept whole.
     */
    private static List<String> getStorageRoots() {
        List<String> roots = new ArrayList<>();
        File external = Environment.getExternalStorageDirectory();
        if (external != null) {
            roots.add(external.getAbsolutePath());
        }
        Context context = AppContext.getContext();
        if (context != null) {
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir == null) {
                        continue;
                    }
                    // <root>/Android/data/<package>/files gives <root>
                    String dirPath = dir.getAbsolutePath();
                    int index = dirPath.indexOf(File.separator + "Android" + File.separator + "data");
                    roots.add(index > 0 ? dirPath.substring(0, index) : dirPath);
                }
            }
        }
        return roots;
    }
}
