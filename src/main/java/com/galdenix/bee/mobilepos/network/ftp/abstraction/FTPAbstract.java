/*
 * Declares the one upload operation that concrete FTP uploaders implement. It takes the server
 * details, credentials, the local file and a stream mode, and the class also holds a shared
 * timeout constant.
 */
package com.galdenix.bee.mobilepos.network.ftp.abstraction;

import android.os.NetworkOnMainThreadException;

import java.io.File;
import java.io.IOException;

public abstract class FTPAbstract {

    public static final int FTP_TIMEOUT = 120000;

    public enum UPLOAD_METHOD {

        INPUTSTREAM, OUTPUTSTREAM
    }

    public abstract boolean uploadFile(String server, int port, String ftpDir, String user, String password, File file, UPLOAD_METHOD uploadMethod) throws NetworkOnMainThreadException, IOException;

}
