/*
 * Keeps tab icon views keyed by tag so that, after turnIconOn, exactly one shows its on image and
 * the rest show off.
 */
package com.galdenix.bee.mobilepos.view.custom;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TabIconImageViewFactory {
	
	HashMap<String, TabIconImageView> ivIcons = new HashMap<String, TabIconImageView>();
	
	public void putIvIcons(String str, TabIconImageView view){
		ivIcons.put(str, view);
	}
	
	// Turns on the icon for the given tag and turns off all others
	public void turnIconOn(String str){
		// The tag must have been registered with putIvIcons; otherwise get returns null and this
		// call throws.
		ivIcons.get(str).turnIconOn();
		
		Iterator<Map.Entry<String, TabIconImageView>> itEnt = ivIcons.entrySet().iterator();
		
		while (itEnt.hasNext()) {
			Map.Entry<String, TabIconImageView> ent = itEnt.next();
			String strTemp = ent.getKey();
			
			if (!strTemp.equals(str))
				ivIcons.get(strTemp).turnIconOff();
		}
		
	}
}
