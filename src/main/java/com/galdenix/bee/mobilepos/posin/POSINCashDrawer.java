package com.galdenix.bee.mobilepos.posin;

import com.quarovel.device.CashDrawer;

public class POSINCashDrawer {
	private static CashDrawer cashDrawer;

	public POSINCashDrawer() {
	}
	
	/**
	 * A failure is only printed and leaves cashDrawer null; the callers below then do nothing.
	 */
	private static void init() {
		if (cashDrawer == null) {
			try {
				cashDrawer = CashDrawer.newInstance();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void kickOutPin5() {
		init();
		// Kicks only when the drawer does not already report open.
		if(cashDrawer != null && !isOpened())
			cashDrawer.kickOutPin5(500);
	}

	public static void kickOutPin2() {
		init();
		if(cashDrawer != null && !isOpened())
			cashDrawer.kickOutPin2(500);
	}

	public static boolean isOpened() {
		init();
		return cashDrawer != null && cashDrawer.isOpened();
	}
}
