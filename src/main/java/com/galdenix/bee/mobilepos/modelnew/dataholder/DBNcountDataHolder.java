/*
 * Builds the column map for a counter row from its code and last value; getData returns it for
 * table writes.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBNcountDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBNcountDataHolder(String ncountcode, Integer ncountlast) {
		hashData = new HashMap<String, String>();
		// "" + on a String changes only null, which becomes "null".
		hashData.put("ncountcode", ""+ncountcode);
		hashData.put("ncountlast", ""+ncountlast);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
