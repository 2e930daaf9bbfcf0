/*
 * Gson model whose fields serialize under the keys kodecab, login and password.
 */
package com.galdenix.bee.mobilepos.json.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login of a branch to the sync server. JSONFactory.convertToJSON writes only Expose fields.
 */
public class LoginJSON {

	/**
	 * The JSON key is kodecab while the Java field is kodeCab, so renaming the field does not
	 * change the payload.
	 */
	@SerializedName("kodecab")
	@Expose
	String kodeCab;

	@SerializedName("login")
	@Expose
	String login;

	@SerializedName("password")
	@Expose
	String password;

	/**
	 * These constants repeat the serialized names by hand; changing an annotation does not update
	 * them.
	 */
	public static final String KODECAB = "kodecab";
	public static final String LOGIN = "login";
	public static final String PASSWORD = "password";

	public String getKodeCab() {
		return kodeCab;
	}

	public void setKodeCab(String kodeCab) {
		this.kodeCab = kodeCab;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
