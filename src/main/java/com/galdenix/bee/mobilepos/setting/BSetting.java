/*
 * Lazily created singleton that reads receipt logo settings from preferences through the context
 * given to init. init must be called before getLogo or isLogoOn.
 */
package com.galdenix.bee.mobilepos.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class BSetting {
	
	private static BSetting instance;
	
	private Context ctx;
	
	public static BSetting getInstance() {
		if(instance==null) {
			instance = new BSetting();
		}
		return instance;
	}
	
	public void init(Context c) {
		ctx = c;
	}

	public Bitmap getLogo() {
		String path = (String) BeePreferenceManager.getDataFromPreferences(ctx, "NOTASETTING_LOGOPATH", "");
		Bitmap logo = null;

		// An empty or unset path yields null; decodeFile also returns null when the file cannot be
		// decoded.
		if(!TextUtils.isEmpty(path))
			logo = BitmapFactory.decodeFile(path);

		return logo;
	}

	public boolean isLogoOn() {
		// Defaults to false when the key was never saved.
		return (Boolean) BeePreferenceManager.getDataFromPreferences(ctx, "NOTASETTING_ISLOGOON", false);
	}

}
