/*
 * Uploads one local file over explicit FTPS with a client created inside each uploadFile call, so
 * calls share no state. It connects with a two-minute timeout, logs in, and sends PBSZ 0 and PROT
 * P for an encrypted data channel. It then sets passive mode and binary type, changes directory
 * and stores the file under its own name.
 */
package com.galdenix.bee.mobilepos.network.ftp;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.util.Log;

import com.galdenix.bee.mobilepos.network.ftp.abstraction.FTPAbstract;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * Upload menggunakan secure FTP (ftps).
 *
 */
public class UploadSFTP extends FTPAbstract {

  @Override
  public boolean uploadFile(String host, int port, String dir, String username, String password, File file, UPLOAD_METHOD method) throws IOException, NetworkOnMainThreadException {

    FTPSClient ftp;
    boolean result = false;

    ftp = new FTPSClient("TLS", false);

    int seconds = 2 * 60 * 1000; // 2 minutes
    ftp.setConnectTimeout(seconds);

    try {
      // A port of -1 selects the client's default port.
      if (port != -1) {
        ftp.connect(host, port);
      } else {
        ftp.connect(host);
      }

      Log.i("bribri", ftp.getReplyString());

      ftp.login(username, password);
      Log.i("bribri", ftp.getReplyString());

      ftp.execPBSZ(0);
      Log.i("bribri", ftp.getReplyString());

      ftp.execPROT("P");
      Log.i("bribri", ftp.getReplyString());

      ftp.enterLocalPassiveMode();
      Log.i("bribri", ftp.getReplyString());

      ftp.setFileType(FTP.BINARY_FILE_TYPE);
      Log.i("bribri", ftp.getReplyString());

      boolean changed = ftp.changeWorkingDirectory(dir);
      Log.i("bribri", ftp.getReplyString());
      // A failed directory change aborts with false unless dir is null or empty.
      if (!changed && !TextUtils.isEmpty(dir)) {
        return false;
      }

      Log.i("bribri", ftp.printWorkingDirectory());

      InputStream inputStream = new FileInputStream(file);
      try {
        if (method == UPLOAD_METHOD.INPUTSTREAM) {

          result = ftp.storeFile(file.getName(), inputStream);

        } else {
          return false;
        }

        Log.i("bribri", ftp.getReplyString());
      } finally {
        inputStream.close();
      }
    } finally {
      if (ftp.isConnected()) {
        ftp.disconnect();
      }
    }

    return result;
  }

}
