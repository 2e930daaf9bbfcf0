/*
 * Builds the column map for a session row: id, shift, start and end times, and three balance
 * figures. Each value is turned into text for getData.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBPossesDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBPossesDataHolder(Integer possesid, Integer shift, Long starttime, Long endtime, Integer startbal, Integer totin, Integer endbal) {
		hashData = new HashMap<String, String>();
		hashData.put("possesid", ""+possesid);
		hashData.put("shift", ""+shift);
		// A Long time becomes its decimal text, for example 1000L gives "1000"; null gives "null".
		hashData.put("starttime", ""+starttime);
		hashData.put("endtime", ""+endtime);
		hashData.put("startbal", ""+startbal);
		hashData.put("totin", ""+totin);
		hashData.put("endbal", ""+endbal);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
