package com.galdenix.bee.mobilepos.test.importdata;

import java.util.List;

/**
 * Contents of the import file dummy.json: the item groups and the items.
 */
public class ImportDataModel {

	private List<ItemGroup> itemGroups;
	private List<ItemData> itemData;

	public List<ItemGroup> getItemGroups() {
		return itemGroups;
	}

	public List<ItemData> getItemData() {
		return itemData;
	}
}
