/*
 * Parses the target URL and opens a URLConnection at construction, keeping the save directory
 * path; doDownload does no work.
 */
package com.galdenix.bee.mobilepos.network.dlul.abstraction;

import android.util.Log;

import com.galdenix.bee.mobilepos.network.dlul.iface.DLListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Downloader extends DownloaderAbstract {

	URL mUrl;
	String saveDirPath;
	DLListener listener;
	URLConnection connection; 
	
	public Downloader(String urlTarget, String saveDirectoryPath) {
		
		
		saveDirPath = saveDirectoryPath;
		
		try {
			mUrl = new URL(urlTarget);
			// openConnection only creates the connection object; no request is sent here.
			connection = mUrl.openConnection();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A listener can only be set after construction, so these checks find null and
			// failures are only printed.
			if(listener != null)
			{
				listener.onFailed(Log.getStackTraceString(e));
			}
		} catch (IOException e) {
			e.printStackTrace();
			if(listener != null)
			{
				listener.onFailed(Log.getStackTraceString(e));
			}
		}
		
	}
	
	@Override
	public void setDLListener(DLListener list) {
		this.listener = list;
	}

	@Override
	public void doDownload() {
	}

}
