/*
 * Builds the column map for an item price at one price level, with its discount expression, for
 * getData.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBPrcDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBPrcDataHolder(Integer itemid, int prclvlid, int price1, String discexp) {
		hashData = new HashMap<String, String>();
		hashData.put("itemid", ""+itemid);
		hashData.put("prclvlid", ""+prclvlid);
		hashData.put("price1", ""+price1);
		// discexp is stored unchanged, so a null stays null, while the numeric keys always hold
		// text.
		hashData.put("discexp", discexp);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
