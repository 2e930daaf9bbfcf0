/*
 * Holds a brand id and name as a column-name map that getData supplies for insert or update. Both
 * strings are stored unchanged.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBBrandDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBBrandDataHolder(String brandid, String brandname) {
		hashData = new HashMap<String, String>();
		
		hashData.put("brandid", brandid);
		hashData.put("brandname", brandname);

	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
