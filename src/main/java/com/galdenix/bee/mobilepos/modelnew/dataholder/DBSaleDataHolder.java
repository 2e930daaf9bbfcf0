/*
 * Builds the column map for a sale header from fourteen values, turning each into text for
 * getData. Rows written from this map are what DBSaleProt sums and reads back through its cursor.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBSaleDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBSaleDataHolder( Integer saleid,
							String saleno,
							Long saledate,
							Integer bpid,
							Boolean istax,
							Boolean taxinc,
							Integer subtotal,
							String discexp,
							Integer discamt,
							Integer taxamt,
							Integer total,
							Integer isqueue,
							String queuename,
							String salenote) {
		hashData = new HashMap<String, String>();
		hashData.put("saleid", ""+saleid);
		// Every value, strings included, goes through "" +, so a null saleno, discexp, queuename
		// or salenote becomes the text "null".
		hashData.put("saleno", ""+saleno);
		hashData.put("saledate", ""+saledate);
		hashData.put("bpid", ""+bpid);
		// Booleans become "true" or "false"; a null Boolean becomes "null".
		hashData.put("istax", ""+istax);
		hashData.put("taxinc", ""+taxinc);
		hashData.put("subtotal", ""+subtotal);
		hashData.put("discexp", ""+discexp);
		hashData.put("discamt", ""+discamt);
		hashData.put("taxamt", ""+taxamt);
		hashData.put("total", ""+total);
		// DBSaleProt.getTotalIn filters on this column: only sales with isqueue 0 count toward its
		// total.
		hashData.put("isqueue", ""+isqueue);
		hashData.put("queuename", ""+queuename);
		hashData.put("salenote", ""+salenote);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
