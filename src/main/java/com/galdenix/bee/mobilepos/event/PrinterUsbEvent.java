package com.galdenix.bee.mobilepos.event;

/**
 * Posted when a USB printer is connected. Holds its USB product id as a decimal string.
 */
public class PrinterUsbEvent {

	private String productId;

	public PrinterUsbEvent(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
