/*
 * Listener type for uploads; redeclares every DLULAbstract callback, naming the progress argument
 * progressUL, and adds nothing else.
 */
package com.galdenix.bee.mobilepos.network.dlul.iface;

import com.galdenix.bee.mobilepos.network.dlul.abstraction.DLULAbstract;

public interface ULListener extends DLULAbstract {
	@Override
	public void onStart();

	@Override
	public void onUpdate(int progressUL, int progressTotal);

	@Override
	public void onFinish();

	@Override
	public void onFailed(String errorMsg);

	@Override
	public void onPause();

	@Override
	public void onCancel();
}
