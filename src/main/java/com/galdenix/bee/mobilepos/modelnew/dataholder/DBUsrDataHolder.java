/*
 * Bundles one user record's six column values into a string map, keyed by lowercase column names,
 * which getData hands out.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBUsrDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData = new HashMap<String, String>();
	
	/**
	 * Each argument is stored exactly as given, null included, under its fixed key.
	 */
	public DBUsrDataHolder(String usrId, String usrName, String passwd, String lastLogInTime, 
			String disabled, String usrType) {
		hashData.put("usrid", usrId);
		hashData.put("usrname", usrName);
		hashData.put("passwd", passwd);
		hashData.put("lastlogintime", lastLogInTime);
		hashData.put("disabled", disabled);
		hashData.put("usrtype", usrType);
	}

	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
