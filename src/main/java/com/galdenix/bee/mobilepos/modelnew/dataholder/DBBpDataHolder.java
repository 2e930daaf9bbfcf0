/*
 * Packs the eight business-partner values passed to the constructor into a map keyed by column
 * name. getData hands this map to the table helpers for insert or update. Values are stored as
 * given, so a null argument stays a null map value.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBBpDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBBpDataHolder(String bpid, String bpname, String bpphone, String bpaddr, String saleistax, String saletaxinc, String prclvlid, String active) {
		hashData = new HashMap<String, String>();
		hashData.put("bpid", bpid);
		hashData.put("bpname", bpname);
		hashData.put("bpphone", bpphone);
		hashData.put("bpaddr", bpaddr);
		hashData.put("saleistax", saleistax);
		hashData.put("saletaxinc", saletaxinc);
		hashData.put("prclvlid", prclvlid);
		hashData.put("active", active);
		
	}
	
	@Override
	public HashMap<String, String> getData() {
		// Returns the map held by this object, so changes a caller makes to it also change this
		// holder.
		return hashData;
	}

}
