/*
 * Holds a tax id, name and expression as a column-name map, which DBTaxProt passes to the adapter
 * for insert or update. All three strings are stored unchanged.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBTaxDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBTaxDataHolder(String taxid, String taxname, String taxexp) {
		hashData = new HashMap<String, String>();
		hashData.put("taxid", taxid);
		hashData.put("taxname", taxname);
		hashData.put("taxexp", taxexp);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
