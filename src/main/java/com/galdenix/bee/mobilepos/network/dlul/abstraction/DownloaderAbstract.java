/*
 * Base contract for downloaders: attach a DLListener, then run doDownload.
 */
package com.galdenix.bee.mobilepos.network.dlul.abstraction;

import com.galdenix.bee.mobilepos.network.dlul.iface.DLListener;

public abstract class DownloaderAbstract {
	public abstract void setDLListener(DLListener list);
	
	public abstract void doDownload();

}
