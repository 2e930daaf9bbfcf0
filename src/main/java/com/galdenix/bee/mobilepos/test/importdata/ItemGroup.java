package com.galdenix.bee.mobilepos.test.importdata;

/**
 * One item group of the import file.
 */
public class ItemGroup {

	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
