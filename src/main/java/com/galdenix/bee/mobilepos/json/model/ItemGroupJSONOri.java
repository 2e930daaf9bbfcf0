/*
 * Gson model for a single item group, with the same "itgrp" and "itgrp_name" mapping as
 * ItemGroupJSONData but as a top-level class.
 */
package com.galdenix.bee.mobilepos.json.model;

import com.google.gson.annotations.SerializedName;

public class ItemGroupJSONOri {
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
