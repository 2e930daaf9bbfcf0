/*
 * Packs one xreg record's id, description and value into a string map under the keys xregid,
 * xregdesc and xregval, which getData returns.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBXregDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData = new HashMap<String, String>();
	
	public DBXregDataHolder(String xregId, String xregDesc, String xregVal) {
		hashData.put("xregid", xregId);
		hashData.put("xregdesc", xregDesc);
		hashData.put("xregval", xregVal);
	}

	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}
}
