/*
 * Immutable holder for the code MSRReceiver posts; it may be null.
 */
package com.galdenix.bee.mobilepos.event;

public class MSREvent {
			
	private String msrCode;
	
	public MSREvent(String msrCode) {
		this.msrCode = msrCode;
	}
	
	public String getMsrCode() {
		return msrCode;
	}
}
