package com.galdenix.bee.mobilepos.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.galdenix.bee.mobilepos.constant.BeeConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the files shipped in the assets (the demo item pictures) into BeeConstant.BPM_DATA_PATH.
 */
public class BAssetsHelper {

    private static final String TAG = "BAssetsHelper";

    /**
     * Copies every file directly under assets/assetDir ("" is the assets root) into
     * BPM_DATA_PATH, creating that folder. Folders and files that cannot be read or written are
     * skipped.
     */
    public static void copyFilesFromAssets(Context context, String assetDir) {
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(assetDir);
        } catch (IOException e) {
            Log.e(TAG, "Cannot list assets " + assetDir, e);
            return;
        }
        if (names == null) return;

        File outDir = new File(BeeConstant.BPM_DATA_PATH);
        outDir.mkdirs();
        for (String name : names) {
            String assetPath = assetDir.length() == 0 ? name : assetDir + "/" + name;
            copyFile(assets, assetPath, new File(outDir, name));
        }
    }

    private static void copyFile(AssetManager assets, String assetPath, File out) {
        InputStream in = null;
        OutputStream os = null;
        try {
            // a folder cannot be opened as a file, so it ends up here and is skipped
            in = assets.open(assetPath);
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.w(TAG, "Skipped " + assetPath + ": " + e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }
}
