package com.galdenix.bee.android.lib.utilities;

import java.io.File;

public class BeeFileHelper {

    /**
     * Deletes the directory at path with everything under it. Returns false when the path is null
     * or does not exist, or when something could not be deleted.
     */
    public static boolean deleteDir(String path) {
        if (path == null) return false;
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File file) {
        if (!file.exists()) return false;
        boolean success = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                success &= deleteDir(child);
            }
        }
        return file.delete() && success;
    }
}
