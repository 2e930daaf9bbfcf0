/*
 * Static helpers wrap java.io.File to check, delete, create and size paths, and to save a Bitmap
 * as a JPEG file. Both saveBitmap variants compress to JPEG at quality 80 into memory, then write
 * the bytes in one go. They return the file's absolute path, or "" when the bitmap is null,
 * recycled or cannot be written. The private writeToFile instead writes a string into the app's
 * private storage through a Context.
 */
package com.galdenix.bee.mobilepos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class BFileHandler {

    public static boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.delete();
    }

    public static boolean createDir(String path) {
        File file = new File(path);
        return file.mkdir();
    }

    /**
     * Recurses through subdirectories and sums the length of every plain file. For example, 100-
     * and 250-byte files plus a subfolder holding a 50-byte file give 400. A missing path is not a
     * directory, and File.length gives 0 for it.
     */
    public static long getFileSizeInByte(File dir) {
        long result = 0;
        if (dir.isDirectory()) {
            for (File f : dir.listFiles())
                result += getFileSizeInByte(f);
        } else {
            result = dir.length();
        }
        return result;//return result of dir.length() is in byte

    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so an existing file is replaced. Failures are logged and not
     * passed to the caller.
     */
    private void writeToFile(Context context, String file, String data) {
        OutputStreamWriter outputStreamWriter;
        try {
            outputStreamWriter = new OutputStreamWriter(context.openFileOutput(file, 0));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Failed", "File write failed: " + e.toString());
        }
    }

    /**
     * Appends ".jpg" to filename, so the caller passes the name without an extension. mkdir
     * creates only the last directory level, and its result is ignored, so an existing directory
     * is fine.
     */
    public static String saveBitmap(Bitmap b, String dir, String filename) {
        if (b != null) {
            try {
                // Any exception from the recycled check is treated like a recycled bitmap and
                // yields "".
                if (b.isRecycled()) {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

            try {
                File f = new File(dir);
                f.mkdir();
                f = new File(f, filename + ".jpg");
                String res = f.getAbsolutePath();

                FileOutputStream fo = new FileOutputStream(f);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }
                // The path is returned only after the write and close both succeed.
                return res;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Takes the full file path as given, with no extension appended.
     */
    public static String saveBitmap(Bitmap b, String path) {
        if (b != null) {
            try {
                if (b.isRecycled()) {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

            try {
                File f = new File(path);
                // make sure the containing directory exists, not the file path itself
                File parent = f.getParentFile();
                // The parent is null for a bare name such as "pic.jpg", which is then resolved
                // against the working directory.
                if (parent != null) {
                    parent.mkdir();
                }
                String res = f.getAbsolutePath();

                FileOutputStream fo = new FileOutputStream(f);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }
                return res;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }
}
