package com.galdenix.bee.mobilepos.internet;

import com.galdenix.bee.mobilepos.activity.listeners.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Downloader {

	String url;
	String saveURI;
	String[] urls;
	String[] saveURIs;
	OnDownloadListener onDLUpdateListener=null;
	
	private boolean isDownloadMultiple = false;
	
	public void setForSingleDownload(String param_url, String param_saveURI
			, OnDownloadListener param_onDLUpdateListener){
		onDLUpdateListener = param_onDLUpdateListener;
		url = param_url;
		saveURI = param_saveURI;
		isDownloadMultiple = false;
	}
	
	/**
	 * param_saveURIs must be at least as long as param_urls. saveURIs is copied, but urls keeps
	 * the caller's array.
	 */
	public void setForMultipleDownload(String[] param_urls,String[] param_saveURIs, OnDownloadListener param_onDLUpdateListener){
		onDLUpdateListener = param_onDLUpdateListener;
		urls = param_urls;
		saveURIs = new String[param_saveURIs.length];
		for(int i=0; i<saveURIs.length; i++){
			saveURIs[i]=param_saveURIs[i];
		}
		isDownloadMultiple = true;
	}
	
	/**
	 * Throws when a file could not be fetched or written, so the caller learns it is missing or
	 * partial; in multiple mode the remaining files are then not fetched.
	 */
	public void downloadFile() throws IOException {
		if(isDownloadMultiple){
			int mainDownloadProgress;
			for(int i=0;i<urls.length;i++){
				// Reported after each file finishes, so four files report 0, 25, 50 and 75, never
				// 100.
				mainDownloadProgress= (int) (i * 100 / urls.length);
				// No listener is passed, so per-file progress is not reported in multiple mode.
				downloadFile(urls[i],saveURIs[i],null);
				onDLUpdateListener.onMainUpdated(mainDownloadProgress);
			}
		}else{
			downloadFile(url,saveURI,onDLUpdateListener);
		}
	}
	
	private void downloadFile(String url,String saveURI, OnDownloadListener onDLUpdateListener) throws IOException {
		int count;
		
		int prevProgress=0,curProgress=0;
		
		try{
			URL strUrl = new URL(url);
			URLConnection urlConnection = strUrl.openConnection();
			urlConnection.connect();

			InputStream inputStream = urlConnection.getInputStream();
			FileOutputStream outputStream = null;
			try {

			//Read bytes to the Buffer until there is nothing more to read(-1)
			int fileSize = urlConnection.getContentLength();
			
			File file = new File(saveURI);
			
			// The stream below opens in append mode, so an old file is removed first to keep stale
			// bytes out.
			if(file.exists()){
				file.delete();
			}
			
			file.createNewFile();
	        outputStream=new FileOutputStream(saveURI,true);
	        byte data[] = new byte[1024];
	        long total = 0;
			// Stops at the content length, or at the end of the stream when the length is -1
			// (unknown); progress is then not reported. A length of 0 writes nothing.
			while ((fileSize < 0 || total < fileSize) && (count = inputStream.read(data)) != -1) {
	            if(count>-1){
		            outputStream.write(data,0,count);
		            total += count;
		            curProgress = (int) (total * 100 / fileSize);
			    	// Reports only when the whole percent rises, so at most 100 callbacks per
			    	// file.
			    	if(curProgress>prevProgress){
			    		if(onDLUpdateListener != null){
			    			onDLUpdateListener.onSecondaryUpdated(curProgress);
			    		}
			    		prevProgress = curProgress;
			    	}
	            }
	        }

	        outputStream.flush();
			} finally {
				if (outputStream != null) {
					outputStream.close();
				}
				inputStream.close();
			}
		}catch (Exception ex){
			ex.printStackTrace();
			throw ex;
		}
	}
	
	public boolean isDownloadMultiple(){
		return isDownloadMultiple;
	}
	
}
