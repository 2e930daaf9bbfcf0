package com.galdenix.bee.mobilepos.posin;

import com.quarovel.device.CashDrawer;

public class POSINCashDrawer {
	private static CashDrawer cashDrawer;

	public POSINCashDrawer() {
	}
	
	/**
	 * A failure is only printed, which leaves cashDrawer null for the callers below.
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
		if(!isOpened())
			cashDrawer.kickOutPin5(500);
	}

	public static void kickOutPin2() {
		init();
		if(!isOpened())
			cashDrawer.kickOutPin2(500);
	}

	public static boolean isOpened() {
		init();
		return cashDrawer.isOpened();
	}
}
