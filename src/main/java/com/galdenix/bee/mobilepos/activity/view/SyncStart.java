package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

/**
 * Entry point with no layout. It picks login or the sync menu from the saved username, then
 * removes itself.
 */
public class SyncStart extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String usrname = (String) BeePreferenceManager.getDataFromPreferences(this, "SYNC_SAVED_USERNAME", "");
		Intent i;
		// An empty or never-saved username means no login has happened yet.
		if("".equals(usrname)){
			i = new Intent(this, SyncLogin.class);
			this.startActivity(i);
		}else{
			i = new Intent(this, SyncMenu.class);
			this.startActivity(i);
		}
		// Finished so that Back from the next screen does not land on this blank activity.
		this.finish();
	}

}
