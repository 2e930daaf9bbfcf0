/*
 * Maps a requested client type to a new uploader: FTPCLIENT gives UploadFTP and FTPSCLIENT gives
 * UploadSFTP, with a fresh instance created on each call.
 */
package com.galdenix.bee.mobilepos.network.ftp.factory;

import com.galdenix.bee.mobilepos.network.ftp.UploadFTP;
import com.galdenix.bee.mobilepos.network.ftp.UploadSFTP;
import com.galdenix.bee.mobilepos.network.ftp.abstraction.FTPAbstract;

public class FTPFactory {

    public enum FTP_TYPE {

        FTPCLIENT, FTPSCLIENT
    }

    public static FTPAbstract buildFTP(FTP_TYPE type) {
        // A null type throws NullPointerException at the switch.
        switch (type) {
            case FTPCLIENT:
                return new UploadFTP();
            case FTPSCLIENT:
                return new UploadSFTP();
            default:
                return null;
        }
    }

}
