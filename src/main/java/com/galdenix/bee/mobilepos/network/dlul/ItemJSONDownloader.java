/*
 * Binds JSONDownloader to ItemJSON; both overrides only delegate to the superclass, giving callers
 * an ItemJSON result type.
 */
package com.galdenix.bee.mobilepos.network.dlul;

import com.galdenix.bee.mobilepos.json.model.ItemJSON;

public class ItemJSONDownloader extends JSONDownloader<ItemJSON> {

	public ItemJSONDownloader() {
		super(ItemJSON.class);
	}

	@Override
	public void doDownload() {
		super.doDownload();
	}

	public ItemJSON getJsonPojo() {
		return super.getJsonPojo();
	}

}
