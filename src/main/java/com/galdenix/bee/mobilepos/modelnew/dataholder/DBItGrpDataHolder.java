/*
 * Builds the column map for an item group from its id, name, level and upper group id; getData
 * returns it for table writes.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBItGrpDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBItGrpDataHolder(Integer itgrpid, String itgrpname, int itgrplvl, int upitgrpid) {
		hashData = new HashMap<String, String>();
		hashData.put("itgrpid", ""+itgrpid);
		hashData.put("itgrpname", itgrpname);
		// int arguments always give digits, for example 2 becomes "2". Only itgrpid, an Integer,
		// can produce "null".
		hashData.put("itgrplvl", ""+itgrplvl);
		hashData.put("upitgrpid", ""+upitgrpid);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
