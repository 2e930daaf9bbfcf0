/*
 * Holds a price-level id and description as a column-name map for getData; both are stored
 * unchanged.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBPrcLvlDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBPrcLvlDataHolder(String prclvlid, String prclvldesc) {
		hashData = new HashMap<String, String>();
		hashData.put("prclvlid", prclvlid);
		hashData.put("prclvldesc", prclvldesc);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
