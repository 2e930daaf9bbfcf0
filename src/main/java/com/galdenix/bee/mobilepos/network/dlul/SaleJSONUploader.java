/*
 * Fixes JSONUploader's reply type to LoginReturnJSON; callers still pass that class to the
 * constructor.
 */
package com.galdenix.bee.mobilepos.network.dlul;

import com.galdenix.bee.mobilepos.json.model.LoginReturnJSON;

public class SaleJSONUploader extends JSONUploader<LoginReturnJSON> {

	public SaleJSONUploader(Class<LoginReturnJSON> c) {
		super(c);
	}

}
