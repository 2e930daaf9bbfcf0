/*
 * Gson model for a wrapped item-group response: a "status" string and a "data" list, where each
 * entry maps "itgrp" to an int id and "itgrp_name" to a name. The string constants repeat those
 * JSON keys for code that reads fields by name.
 */
package com.galdenix.bee.mobilepos.json.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemGroupJSON  {
	@SerializedName("status")
	String status;

	/**
	 * Stays null when the response has no "data" key.
	 */
	@SerializedName("data")
	List<ItemGroupJSONData> data;

	public static final String DATA = "data";
	public static final String STATUS = "status";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ItemGroupJSONData> getData() {
		return data;
	}

	public void setData(List<ItemGroupJSONData> dataObjects) {
		this.data = dataObjects;
	}
	
	public class ItemGroupJSONData {

		/**
		 * Left at 0 when "itgrp" is absent.
		 */
		@SerializedName("itgrp")
		int id;

		@SerializedName("itgrp_name")
		String itemgroupNama;

		public static final String ITGRPID = "itgrp";
		public static final String ITGRPNAME = "itgrp_name";

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getItemgroupNama() {
			return itemgroupNama;
		}

		public void setItemgroupNama(String itemgroupNama) {
			this.itemgroupNama = itemgroupNama;
		}

	}

}
