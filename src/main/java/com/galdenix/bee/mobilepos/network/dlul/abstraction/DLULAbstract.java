/*
 * Callback set shared by download and upload listeners: start, progress counts, finish, failure
 * message, pause and cancel.
 */
package com.galdenix.bee.mobilepos.network.dlul.abstraction;

public interface DLULAbstract {
	public void onStart();
	
	public void onUpdate(int progressDL, int progressTotal);
	
	public void onFinish();
	
	public void onFailed(String errorMsg);
	
	public void onPause();
	
	public void onCancel();

}
