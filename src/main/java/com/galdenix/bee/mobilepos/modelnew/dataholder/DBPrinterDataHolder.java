/*
 * Builds the column map that pairs a printer id with a product id for getData.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBPrinterDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBPrinterDataHolder(Integer printerId, Integer productId) {
		hashData = new HashMap<String, String>();
		hashData.put("printerid", ""+printerId);
		// productId is stored under the key productid; a null becomes "null".
		hashData.put("productid", ""+productId);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
