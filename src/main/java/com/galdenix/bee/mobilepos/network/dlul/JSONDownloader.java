/*
 * Fetches JSON from a URL and maps it onto the given model class with Gson, reporting through an
 * optional DLListener. Call downloadSetup before doDownload, then read getJsonPojo.
 */
package com.galdenix.bee.mobilepos.network.dlul;

import android.util.Log;

import com.galdenix.bee.mobilepos.network.dlul.abstraction.DownloaderAbstract;
import com.galdenix.bee.mobilepos.network.dlul.iface.DLListener;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

public class JSONDownloader<T> extends DownloaderAbstract {
	
	String url;
	T returnPojo;
	DLListener listener;
	Class<T> modelClass;
	boolean isFailed = false;
	
	public JSONDownloader(Class<T> c){
		modelClass = c;
	}
	
	public void downloadSetup(String urlTarget) 
	{
		url = urlTarget;
	}
	

	@Override
	public void doDownload() {
		// Reset so a later run after a failure can report success.
		isFailed = false;
		if(listener != null)
			listener.onStart();
		returnPojo = getJSON();
		// onFinish is skipped once getJSON has reported onFailed.
		if(!isFailed && listener != null)
			listener.onFinish();
	}

	@Override
	public void setDLListener(DLListener list) 
	{
		listener = list;
	}
	
	private T getJSON(){
		
		
    	try {
			InputStream inputStream = HttpHandlerNew.receiveInputStream(url,10000,10000);
			Gson gson = new Gson();
			
			return gson.fromJson(new InputStreamReader(inputStream), modelClass);
					
			
			
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null)
			{
				// isFailed is set only when a listener exists; without one, the null return alone
				// signals the failure.
				isFailed = true;
				listener.onFailed(Log.getStackTraceString(e));
			}
			
		}
    	
    	return null;
        
	}
	
	public T getJsonPojo(){
		if(isFailed)
			return null;
		
		return returnPojo;
	}
	

}
