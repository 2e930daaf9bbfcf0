/*
 * Base contract for uploaders: attach a ULListener, then run doUpload.
 */
package com.galdenix.bee.mobilepos.network.dlul.abstraction;

import com.galdenix.bee.mobilepos.network.dlul.iface.ULListener;

public abstract class UploaderAbstract {
public abstract void setULListener(ULListener list);
	
	public abstract void doUpload();

}
