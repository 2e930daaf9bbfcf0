/*
 * Holds a model id and name as a column-name map for getData; both strings are stored unchanged.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBModelDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBModelDataHolder( String modelid, String modelname) {
		hashData = new HashMap<String, String>();
		hashData.put("modelid", modelid);
		hashData.put("modelname", modelname);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
