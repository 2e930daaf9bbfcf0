/*
 * Builds the column map for a discount row from an id, a name and a value; getData returns it for
 * insert or update.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBDiskonDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBDiskonDataHolder(Integer discid, String disc_name, String disc_value) {
		hashData = new HashMap<String, String>();
		// Concatenation turns the Integer into text: 5 becomes "5" and null becomes "null".
		hashData.put("discid", ""+discid);
		// The parameter disc_name is stored under the key discname, without the underscore.
		hashData.put("discname", disc_name);
		hashData.put("discvalue", disc_value);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}
}
