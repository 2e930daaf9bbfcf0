/*
 * Gson model holding two counts, "jumlah_items" and "jumlah_itemgroup", read into int fields.
 */
package com.galdenix.bee.mobilepos.json.model;

import com.google.gson.annotations.SerializedName;

public class SumJSON {
	/**
	 * Primitive ints, so an absent key reads as 0.
	 */
	@SerializedName("jumlah_items")
	int jumlahItem;
	
	@SerializedName("jumlah_itemgroup")
	int jumlahItemGroup;
	
	/**
	 * Key names mirroring the annotations, for lookups by string.
	 */
	public static final String JUMLAH_ITEMS = "jumlah_items";
	public static final String JUMLAH_ITEMGROUP = "jumlah_itemgroup";
	
	public int getJumlahItem() {
		return jumlahItem;
	}
	public void setJumlahItem(int jumlahItem) {
		this.jumlahItem = jumlahItem;
	}
	public int getJumlahItemGroup() {
		return jumlahItemGroup;
	}
	public void setJumlahItemGroup(int jumlahItemGroup) {
		this.jumlahItemGroup = jumlahItemGroup;
	}
	
	
}
