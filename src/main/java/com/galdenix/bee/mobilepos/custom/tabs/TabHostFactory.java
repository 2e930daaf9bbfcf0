/*
 * Builds TabHost tab specs whose indicator is an inflated tab layout holding a TabIconImageView.
 * Both public methods go through createTabView. It stores the on and off icon ids in that view and
 * registers the view in the given TabIconImageViewFactory under the tab id, so the factory can
 * later switch icons by id. The spec is only returned, not added; the caller still passes it to
 * TabHost.addTab.
 */
package com.galdenix.bee.mobilepos.custom.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.galdenix.bee.mobilepos.R;

public class TabHostFactory {
	public static TabHost.TabSpec addTab(TabHost tabHost, TabIconImageViewFactory tabIvIconFactory, String tabId, Intent intent, int resIdIconOn, int resIdIconOff) {
		View tabView = createTabView(tabHost.getContext(), tabIvIconFactory, resIdIconOn, resIdIconOff, tabId);
		
		return tabHost.newTabSpec(tabId).setIndicator(tabView).setContent(intent);
	}

	
	public static TabHost.TabSpec addTabWithFlag(TabHost tabHost, TabIconImageViewFactory tabIvIconFactory, String tabId, Intent intent, int flag, int resIdIconOn, int resIdIconOff) {
		View tabView = createTabView(tabHost.getContext(), tabIvIconFactory, resIdIconOn, resIdIconOff, tabId);
		// The flags are added to the caller's own Intent object before it becomes the tab content,
		// so the caller sees them too.
		intent.addFlags(flag);
		
		return tabHost.newTabSpec(tabId).setIndicator(tabView).setContent(intent);
	}
	
	
	private static View createTabView(final Context context, TabIconImageViewFactory tabIvIconFactory, int resIdIconOn, int resIdIconOff, String tabId) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs, null);
		
		TabIconImageView ivIcon = (TabIconImageView) view.findViewById(R.id.tabs_ivIcon);
		ivIcon.setTag(tabId);
		ivIcon.setIconOn(resIdIconOn);
		ivIcon.setIconOff(resIdIconOff);
		// A tab id that is already registered has its earlier icon replaced in the factory's map.
		tabIvIconFactory.putIvIcons(tabId, ivIcon);
		
		return view;
	}
}
