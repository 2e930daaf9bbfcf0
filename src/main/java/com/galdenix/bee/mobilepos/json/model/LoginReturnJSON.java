package com.galdenix.bee.mobilepos.json.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a login or an upload: status "OK" means success; otherwise data holds
 * the message shown to the user.
 */
public class LoginReturnJSON {

	@SerializedName("status")
	String status;

	@SerializedName("data")
	String data;

	public static final String STATUS = "status";
	public static final String DATA = "data";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
