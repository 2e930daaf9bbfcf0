/*
 * Builds zip archives and extracts them with zip4j. compress adds a single File to the target
 * archive, and encrypts it with standard zip encryption when a password is given. generate and the
 * two-argument compress supply the class's built-in password. The password form of extractAll sets
 * the password only on encrypted archives.
 */
package com.galdenix.bee.mobilepos.zip;

import android.text.TextUtils;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipCreator {

    public static void compress(String sourceName, String targetName, String password) throws Exception {
        ZipFile zipFile =  new ZipFile(targetName);
        File fileToAdd = new File(sourceName);

        ZipParameters parameters = new ZipParameters();
        // COMP_STORE stores the entry without compressing it, so the archive is roughly the input
        // size plus headers.
        parameters.setCompressionMethod(Zip4jConstants.COMP_STORE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

        // A null or empty password leaves the archive unencrypted.
        if (!TextUtils.isEmpty(password)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password);
        }

        zipFile.addFile(fileToAdd, parameters);

        long inFileSize = fileToAdd.length();
        long outFileSize = new File(targetName).length();
        // The ratio is floating-point division, so an empty or missing source prints Infinity or
        // NaN rather than throwing.
        System.out.println("File compressed with compression ratio : " + ((double)outFileSize/inFileSize));
    }

    public static void extractAll(String sourceName, String targetName) throws ZipException {
        new ZipFile(sourceName).extractAll(targetName);
    }

    public static void extractAll(String sourceName, String targetName, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(sourceName);
        // A plain archive extracts without the password.
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password);
        }
        zipFile.extractAll(targetName);
    }

    /**
     * Generate zip file named zipFileName + ".zip", protected with the default password
     * @param folderSource source to compress
     * @param zipFileName target name without the ".zip" extension
     * @throws Exception
     */
    public static void generate(String folderSource, String zipFileName) throws Exception {
        // Appends ".zip" to the given name, e.g. "backup" becomes "backup.zip", and always
        // encrypts with the built-in password.
        compress(folderSource, zipFileName+".zip", "<ZIP_PASSWORD>");
    }

    public static void compress(String sourceName, String targetName) throws Exception {
        // Uses the same built-in password as generate, so callers wanting an unencrypted archive
        // must call the three-argument form with an empty password.
        compress(sourceName, targetName, "<ZIP_PASSWORD>");
    }
}
