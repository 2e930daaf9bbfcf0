/*
 * Shows a two-button sync menu once SYNC_ISREADY confirms a sync login has finished. "Import Data"
 * opens SyncImport and "Upload Data" opens WizardULMaster. onCreate inflates the layout before
 * initViews binds the buttons, and initListeners must follow initViews because it attaches this
 * activity to those fields.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.custom.view.CustImgBtnWithText;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class SyncMenu extends BActivity implements View.OnClickListener{

	CustImgBtnWithText btnSyncMaster, btnSyncPenjualan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_syncmenu);
		initViews();
		initListeners();
		loadData();
		this.setTitle("Sinkronisasi");
		AdminCheck.checkIsAdmin(this);
	}
	
	/**
	 * SYNC_ISREADY defaults to false, so a device that never stored the flag counts as not ready.
	 * In that case an error dialog is shown on the SingletonContext context and the activity
	 * finishes, yet onCreate still runs setTitle and AdminCheck afterwards.
	 */
	private void loadData(){
		Boolean bool = (Boolean) BeePreferenceManager.getDataFromPreferences(this, "SYNC_ISREADY", false);
		if(!bool){
			BeeDialog.showErrorDialog("Silahkan login terlebih dahulu", SingletonContext.getContext());
			finish();
		}
	}

	private void initViews() {			
		btnSyncMaster = (CustImgBtnWithText) findViewById(R.id.syncmenu_btnSyncItem);
		btnSyncPenjualan = (CustImgBtnWithText) findViewById(R.id.syncmenu_btnSyncPenjualan);
		btnSyncMaster.initWithText(true, R.drawable.download_on, R.drawable.download_off, "Import Data");
		btnSyncPenjualan.initWithText(true, R.drawable.upload_on, R.drawable.upload_off, "Upload Data");
	}

	private void initListeners() {		
		btnSyncMaster.setOnClickListener(this);
		btnSyncPenjualan.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent i;
		// One listener serves both buttons, so the view id picks the target screen; any other id
		// does nothing.
		switch(view.getId()){
		case R.id.syncmenu_btnSyncItem:
			i = new Intent(this,SyncImport.class);
			this.startActivity(i);
			break;
		
		case R.id.syncmenu_btnSyncPenjualan:
			startActivity(new Intent(this,WizardULMaster.class));
			break;
			
		default:
			break;
		}
		
	}
}
