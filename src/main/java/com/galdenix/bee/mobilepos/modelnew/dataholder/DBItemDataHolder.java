/*
 * Carries one item in two forms: a column-name map returned by getData, and typed fields with
 * getters and setters. The constructor fills both from the same arguments. The map holds the text
 * form of each value and the fields hold the originals. After construction the two are
 * independent: a setter changes only its field, so getData keeps returning the constructor's
 * values.
 */
package com.galdenix.bee.mobilepos.modelnew.dataholder;

import com.galdenix.bee.mobilepos.modelnew.BeeDataHolderInterface;

import java.util.HashMap;

public class DBItemDataHolder implements BeeDataHolderInterface {

	/**
	 * Every value here is text built by concatenation. A null argument becomes "null", and the
	 * Boolean active becomes "true" or "false".
	 */
	HashMap<String, String> hashData;
	
	// object
	Integer itemId;
	String barCode;
	String itemDesc;
	String unit1;
	String pictPath;
	Integer itgrpId;
	Integer modelId;
	Integer brandId;
	Integer saletaxId;
	Integer isfavorite;
	/**
	 * A Boolean, so it can be null as well as true or false.
	 */
	Boolean active;
	
    public DBItemDataHolder(Integer itemid, String barcode, String itemdesc, String unit1, String pictpath, Integer itgrpid, Integer modelid, Integer brandid, Integer saletaxid, Integer isfavorite, Boolean active) {
        hashData = new HashMap<String, String>();
        // "" + null gives "null", so a missing id is written as that word rather than left out.
        hashData.put("itemid", "" + itemid);
        hashData.put("barcode", barcode + "");
        hashData.put("itemdesc", itemdesc + "");
        hashData.put("unit1", unit1 + "");
        hashData.put("pictpath", pictpath + "");
        hashData.put("itgrpid", itgrpid + "");
        hashData.put("modelid", modelid + "");
        hashData.put("brandid", brandid + "");
        hashData.put("saletaxid", saletaxid + "");
        hashData.put("isfavorite", isfavorite + "");
        hashData.put("active", active + "");
        // The fields are set from the same arguments as the map, so both forms start out equal.
        this.setActive(active);
		this.setBarCode(barcode);
		this.setBrandId(brandid);
		this.setIsfavorite(isfavorite);
		this.setItemDesc(itemdesc);
		this.setItemId(itemid);
		this.setItgrpId(itgrpid);
		this.setModelId(modelid);
		this.setPictPath(pictpath);
		this.setSaletaxId(saletaxid);
		this.setUnit1(unit1);
    }
	
	@Override
	public HashMap<String, String> getData() {
		// Holds only the constructor's values. Changes made through the setters do not reach this
		// map, so rebuild the holder before saving changed fields.
		return hashData;
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public String getUnit1() {
		return unit1;
	}

	public void setUnit1(String unit1) {
		this.unit1 = unit1;
	}

	public String getPictPath() {
		return pictPath;
	}

	public void setPictPath(String pictPath) {
		this.pictPath = pictPath;
	}

	public Integer getItgrpId() {
		return itgrpId;
	}

	public void setItgrpId(Integer itgrpId) {
		this.itgrpId = itgrpId;
	}

	public Integer getModelId() {
		return modelId;
	}

	public void setModelId(Integer modelId) {
		this.modelId = modelId;
	}

	public Integer getBrandId() {
		return brandId;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}

	public Integer getSaletaxId() {
		return saletaxId;
	}

	public void setSaletaxId(Integer saletaxId) {
		this.saletaxId = saletaxId;
	}

	public Integer getIsfavorite() {
		return isfavorite;
	}

	public void setIsfavorite(Integer isfavorite) {
		this.isfavorite = isfavorite;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

}
