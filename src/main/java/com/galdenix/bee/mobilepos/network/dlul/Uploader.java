/*
 * Meets the uploader contract by holding a ULListener; doUpload returns at once, so the listener
 * receives no callbacks.
 */
package com.galdenix.bee.mobilepos.network.dlul;

import com.galdenix.bee.mobilepos.network.dlul.abstraction.UploaderAbstract;
import com.galdenix.bee.mobilepos.network.dlul.iface.ULListener;

public class Uploader extends UploaderAbstract {

	ULListener listener;

	@Override
	public void setULListener(ULListener list) {
		listener = list;
	}

	@Override
	public void doUpload() {
	}

}
