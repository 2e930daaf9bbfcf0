/*
 * Registry of tab icons keyed by tab id, filled by putIvIcons.
 */
package com.galdenix.bee.mobilepos.custom.tabs;

import java.util.HashMap;
import java.util.Map;

public class TabIconImageViewFactory {
	HashMap<String, TabIconImageView> ivIcons = new HashMap<String, TabIconImageView>();

	public void putIvIcons(String tabId, TabIconImageView iv) {
		ivIcons.put(tabId, iv);
	}
	
	
	/**
	 * tabId must already be registered, or get returns null and the call throws. Every other
	 * registered icon is turned off. With tabs a, b and c, turnIconOn("b") leaves b on and a and c
	 * off.
	 */
	public void turnIconOn(String tabId) {
		ivIcons.get(tabId).turnIconOn();
		
		for(Map.Entry<String, TabIconImageView> entry : ivIcons.entrySet()) {
			String key = entry.getKey();
			
			if(!key.equals(tabId)) {		
				ivIcons.get(key).turnIconOff();
			}
		}
	}
}
