/*
 * Builds the column map for one sale line from seventeen values: item, quantity, prices, discount,
 * tax, subtotal and note. getData returns the map for writing. Text and numeric arguments are
 * stored differently, so null handling depends on the key.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBSaleDDataHolder implements BeeDataHolderInterface {

	HashMap<String, String> hashData;
	
	public DBSaleDDataHolder(Integer saledid,
							 Integer saleid, 
							 Integer itemid,
							 String itemdesc,
							 Long saledate,
							 Integer qty,
							 String unit,
							 Integer listprice,
							 Integer baseprice,
							 String discexp,
							 Integer discamt,
							 String totaldiscamt,
							 Integer taxid,
							 Integer taxamt,
							 Integer totaltaxamt,
							 Integer subtotal,
							 String salednote) {
		hashData = new HashMap<String, String>();
		
		hashData.put("saledid", ""+saledid);
		hashData.put("saleid", ""+saleid);
		hashData.put("itemid", ""+itemid);
		// itemdesc, unit, discexp, totaldiscamt and salednote are stored as passed, so a null
		// stays null. The numeric values go through "" + and a null among them becomes "null".
		hashData.put("itemdesc", itemdesc);
		// The Long saledate becomes its decimal text, for example 1500L gives "1500".
		hashData.put("saledate", ""+saledate);
		hashData.put("qty", ""+qty);
		hashData.put("unit", unit);
		hashData.put("listprice", ""+listprice);
		hashData.put("baseprice", ""+baseprice);
		hashData.put("discexp", discexp);
		hashData.put("discamt", ""+discamt);
		// Unlike discamt, totaldiscamt arrives as a String and is stored unchanged.
		hashData.put("totaldiscamt", totaldiscamt);
		hashData.put("taxid", ""+taxid);
		hashData.put("taxamt", ""+taxamt);
		hashData.put("totaltaxamt", ""+totaltaxamt);
		hashData.put("subtotal", ""+subtotal);
		hashData.put("salednote", salednote);
	}
	
	@Override
	public HashMap<String, String> getData() {
		return hashData;
	}

}
