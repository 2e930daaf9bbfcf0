/*
 * Gson model for an item price record: "itemid" as an int, "price1" as a double and "discexp" as a
 * string.
 */
package com.galdenix.bee.mobilepos.json.model;

import com.google.gson.annotations.SerializedName;

public class PrcJSON {
	@SerializedName("itemid")
	int itemId;
	
	@SerializedName("price1")
	double price1;
	
	/**
	 * The discount expression is kept as raw text and not parsed here.
	 */
	@SerializedName("discexp")
	String discExp;
	
	public static final String ITEMID	= "itemid";
	public static final String PRICE1	= "price1";
	public static final String DISCEXP	= "discexp";
	
	public double getPrice1() {
		return price1;
	}

	public void setPrice1(double price1) {
		this.price1 = price1;
	}

	

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}



	public String getDiscExp() {
		return discExp;
	}

	public void setDiscExp(String discExp) {
		this.discExp = discExp;
	}

	
	
	
}
