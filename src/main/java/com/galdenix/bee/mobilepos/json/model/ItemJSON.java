/*
 * Gson model for a wrapped item response: a "status" string plus a "data" list of items. Each item
 * maps "id", "item_desc", "photo", "itgrp_id", "price", "disc" and "tax". Several accessors use
 * names that differ from their fields: getItemNama reads item_desc and getItemGambar reads photo.
 */
package com.galdenix.bee.mobilepos.json.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemJSON {
	
	/*
	 * Harus dengan anotasi SerializedName dengan gson 
	 * Untuk sinkronisasikan variabel antara di android
	 * dan di server
	 */

	@SerializedName("status")
	String status;

	/**
	 * Stays null when "data" is missing, so callers iterating it must check.
	 */
	@SerializedName("data")
	List<ItemJSONData> data;

	public static final String DATA = "data";
	public static final String STATUS = "status";
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public List<ItemJSONData> getData() {
		return data;
	}

	public void setData(List<ItemJSONData> dataObjects) {
		this.data = dataObjects;
	}
	
	public class ItemJSONData {
		
		/**
		 * Primitive int, so a missing "id" reads as 0, not null.
		 */
		@SerializedName("id")
		int itemId;
		
		@SerializedName("item_desc")
		String itemDesc;
		
		@SerializedName("photo")
		String pictPath;

		/**
		 * Holds the group id that matches ItemGroupJSONData's "itgrp" value.
		 */
		@SerializedName("itgrp_id")
		int itgrpId;

		@SerializedName("price")
		double harga;
		
		/**
		 * Discount and tax are kept as strings; nothing here converts them to numbers.
		 */
		@SerializedName("disc")
		String discount;
		
		@SerializedName("tax")
		String tax;
		
		//FIELD YG DIPERLUKAN UNTUK SINKRONISASI
		public static final String ITEMID = "id";
		public static final String ITEMDESC = "item_desc";
		public static final String PICTPATH = "photo";
		public static final String ITGRPID = "itgrp_id";
		public static final String HARGA = "price";
		public static final String DISCOUNT = "disc";
		public static final String TAX = "tax";

		public int getId() {
			return itemId;
		}

		public void setId(int itemId) {
			this.itemId = itemId;
		}

		/**
		 * Returns the "item_desc" value.
		 */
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

		/**
		 * Returns the "photo" string exactly as received.
		 */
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

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getTax() {
			return tax;
		}

		public void setTax(String tax) {
			this.tax = tax;
		}

	}
}
