/*
 * Gson model for one flat item record. It has the same keys as ItemJSONData plus "isupdate" and
 * "active" flags, and it reads "tax" as a double instead of a string.
 */
package com.galdenix.bee.mobilepos.json.model;

import com.google.gson.annotations.SerializedName;

public class ItemJSONOri {

	/**
	 * Numeric here, so a JSON tax must parse as a number.
	 */
	@SerializedName("tax")
	double tax;

	@SerializedName("id")
	int itemId;
	
	@SerializedName("item_desc")
	String itemDesc;
	
	@SerializedName("photo")
	String pictPath;
	
	/**
	 * Primitive boolean, so it is false when "isupdate" is absent.
	 */
	@SerializedName("isupdate")
	boolean isUpdate;

	@SerializedName("itgrp_id")
	int itgrpId;

	@SerializedName("price")
	double harga;
	
	@SerializedName("disc")
	String discount;

	/**
	 * Also false when "active" is missing.
	 */
	@SerializedName("active")
	boolean active;
	
	
	//FIELD YG DIPERLUKAN UNTUK SINKRONISASI
	public static final String ITEMID = "id";
	public static final String ITEMDESC = "item_desc";
	public static final String PICTPATH = "photo";
	public static final String ITGRPID = "itgrp_id";
	public static final String HARGA = "price";
	public static final String ACTIVE = "active";
	public static final String DISCOUNT = "disc";
	public static final String TAX = "tax";
	public static final String ISUPDATE = "isupdate";

	public int getId() {
		return itemId;
	}

	public void setId(int itemId) {
		this.itemId = itemId;
	}

	public String getItemNama() {
		return itemDesc;
	}

	public void setItemNama(String itemNama) {
		this.itemDesc = itemNama;
	}

	public int getItemGroupId() {
		return itgrpId;
	}

	public void setItemGroupId(int itemGroupId) {
		this.itgrpId = itemGroupId;
	}

	public String getItemGambar() {
		return pictPath;
	}

	public void setItemGambar(String itemGambar) {
		this.pictPath = itemGambar;
	}

	// harga
	public double getHarga() {
		return harga;
	}

	public void setHarga(double harga) {
		this.harga = harga;
	}

	/**
	 * The getter is named isUpdate and the setter setUpdate, both backed by the isupdate field.
	 */
	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * Returns a double, unlike ItemJSONData.getTax, which returns a String.
	 */
	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

}
