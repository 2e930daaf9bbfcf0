/*
 * Event carrying one mutable discount expression string, given at construction and replaceable
 * through its setter.
 */
package com.galdenix.bee.mobilepos.event;

public class POSDiscMasterChangeEvent {
	private String discExp;

	public POSDiscMasterChangeEvent(String discExp)
	{
		this.discExp = discExp;
	}
	
	public String getDiscExp() {
		return discExp;
	}

	public void setDiscExp(String discExp) {
		this.discExp = discExp;
	}
}
