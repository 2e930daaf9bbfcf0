/*
 * Posts a JSON string under a named object to a URL and parses the reply into the return model
 * class with Gson, notifying an optional ULListener. uploadSetup must come before doUpload;
 * getJsonPojo then gives the parsed reply, or null after a caught failure.
 */
package com.galdenix.bee.mobilepos.network.dlul;

import android.util.Log;

import com.galdenix.bee.mobilepos.network.dlul.abstraction.UploaderAbstract;
import com.galdenix.bee.mobilepos.network.dlul.iface.ULListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class JSONUploader<T> extends UploaderAbstract {

	String url;
	String JSONToPost;
	T returnPojo;
	String objName;
	ULListener listener;
	boolean isFailed = false;
	Class<T> modelReturnClass;

	public JSONUploader(Class<T> modelRClass) {
		modelReturnClass = modelRClass;
	}

	@Override
	public void setULListener(ULListener list) {
		listener = list;
	}

	@Override
	public void doUpload() {
		// Cleared at the start of each upload so an earlier failure does not hide this result.
		isFailed = false;
		if (listener != null)
			listener.onStart();
		returnPojo = getResponseJSON();
		// isFailed is set after any caught exception, with or without a listener, so onFinish
		// follows only a parsed reply.
		if (!isFailed && listener != null)
			listener.onFinish();
	}

	public void uploadSetup(String urlTarget, String objectName, String json) {
		url = urlTarget;
		objName = objectName;
		JSONToPost = json;
	}

	private T getResponseJSON() {

		InputStream is = null;

		// Each specific catch below handles a subclass of IOException and must come before the
		// IOException catch, or the compiler rejects it as unreachable.
		try {

			is = HttpHandlerNew.sendJSONWithReturn(url, objName, JSONToPost);

			Gson gson = new Gson();

			return gson.fromJson(new InputStreamReader(is), modelReturnClass);

		} catch (ConnectTimeoutException e) {
			if (listener != null)
				listener.onFailed(Log.getStackTraceString(e));
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			if (listener != null)
				listener.onFailed(Log.getStackTraceString(e));
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			if (listener != null)
				listener.onFailed(Log.getStackTraceString(e));
			e.printStackTrace();
		} catch (IOException e) {
			if (listener != null)
				listener.onFailed(Log.getStackTraceString(e));
			e.printStackTrace();
		}

		// Reached only after a catch has already reported onFailed to any listener. Unchecked exceptions, such as
		// Gson parse errors, propagate out of doUpload instead.
		isFailed = true;
		return null;
		
	}

	public T getJsonPojo() {
		if (isFailed)
			return null;

		return returnPojo;
	}

}
