package com.galdenix.bee.mobilepos.test.importdata;

/**
 * One item of the import file. pictPath names its picture under the file's img/ folder.
 */
public class ItemData {

	private String name;
	private Integer itgrpid;
	private String pictPath;

	public String getName() {
		return name;
	}

	public Integer getItgrpid() {
		return itgrpid;
	}

	public String getPictPath() {
		return pictPath;
	}
}
