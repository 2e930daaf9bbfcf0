package com.galdenix.bee.mobilepos.util;

import com.galdenix.bee.android.lib.utilities.BeeFileHelper;
import com.galdenix.bee.mobilepos.constant.BeeConstant;

public class FileHelper {

    /**
     * The folder where item pictures and other app data are written.
     */
    public static final String folderPath = BeeConstant.BPM_DATA_PATH;

    public static boolean deleteDir(String path) {
        return BeeFileHelper.deleteDir(path);
    }
}
