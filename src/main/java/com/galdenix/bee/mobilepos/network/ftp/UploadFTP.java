/*
 * Uploads one local file to an FTP server through a plain FTPClient created on each call. It
 * connects, logs in, switches to passive mode and binary type, changes to dir, and stores the file
 * under its own name, logging each server reply. The outer finally disconnects whenever the client
 * is still connected, including after exceptions.
 */
package com.galdenix.bee.mobilepos.network.ftp;

import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.galdenix.bee.mobilepos.network.ftp.abstraction.FTPAbstract;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Upload menggunakan FTP.
 *
 */
public class UploadFTP extends FTPAbstract {

  @Override
  public boolean uploadFile(String host, int port, String dir, String username, String password, File file, UPLOAD_METHOD method) throws NetworkOnMainThreadException, IOException {

    FTPClient ftp;
    boolean result = false;

    ftp = new FTPClient();

    try {

    // A port of -1 selects the client's default port.
    if (port != -1) {
      ftp.connect(host, port);
    } else {
      ftp.connect(host);
    }

    ftp.login(username, password);
    Log.i("bribri", ftp.getReplyString());

    ftp.enterLocalPassiveMode();
    Log.i("bribri", ftp.getReplyString());

    ftp.setFileType(FTP.BINARY_FILE_TYPE);
    Log.i("bribri", ftp.getReplyString());

    ftp.changeWorkingDirectory(dir);
    Log.i("bribri", ftp.getReplyString());

    Log.i("bribri", ftp.printWorkingDirectory());

    InputStream inputStream = new FileInputStream(file);

    try {

    // Only INPUTSTREAM uploads anything; any other method closes the stream and returns false
    // without a transfer.
    if (method == UPLOAD_METHOD.INPUTSTREAM) {
      result = ftp.storeFile(file.getName(), inputStream);
      inputStream.close();
    } else {
      inputStream.close();
      return false;
    }
    } finally {
      inputStream.close();
    }

    Log.i("bribri", ftp.getReplyString());
    ftp.disconnect();

    return result;
    } finally {
      if (ftp.isConnected()) {
        ftp.disconnect();
      }
    }
  }

}
