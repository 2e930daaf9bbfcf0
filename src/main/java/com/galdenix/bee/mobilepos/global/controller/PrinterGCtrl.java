package com.galdenix.bee.mobilepos.global.controller;

/**
 * 
 * Global Controler ini digunakan untuk menentukan dari mana printing dilakukan
 * 
 *
 */

public class PrinterGCtrl {
	public static final int ACTIVITY = 0;
	public static final int BRCRCVR = 1;
	/**
	 * Static, so the last caller's value stays until set again; defaults to BRCRCVR.
	 */
	private static int originCode = BRCRCVR;
	
	public static void setInvokedFrom(int originCodeValue){
		originCode = originCodeValue;
	}

	public static int getInvokedFrom(){
		return originCode;
	}
}
