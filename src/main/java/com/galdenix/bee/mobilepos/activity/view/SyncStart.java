package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

/**
 * Entry point with no layout. It picks login or the sync menu from SYNC_ISREADY, then removes
 * itself.
 */
public class SyncStart extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Boolean ready = (Boolean) BeePreferenceManager.getDataFromPreferences(this, "SYNC_ISREADY", false);
		Intent i;
		// Only a successful login sets SYNC_ISREADY; SyncLogin saves the username before the server answers.
		if(!ready){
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
