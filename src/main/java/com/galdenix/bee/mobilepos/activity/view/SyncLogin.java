/*
 * Collects the sync server address, branch code, username and password, prefills them from stored
 * preferences, and starts a server login. Pressing OK checks that each field is non-blank, stores
 * all four, then calls SyncController.saveNeededUrls and loginToServer. The activity also
 * implements the upload listener callbacks. Start shows a progress dialog, completion sets the
 * ready flag and closes the screen, and failure clears the flag and leaves the form open for
 * another try.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.controller.SyncController;
import com.galdenix.bee.mobilepos.activity.listeners.OnUploadListener;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class SyncLogin extends BActivity implements View.OnClickListener, OnUploadListener{

	EditText etUsername, etPassword, etKodeCabang, etIp;
	Button btnOk;
	/**
	 * Created once in initOthers and reused by onStarted, onCompleted and onFailed.
	 */
	ProgressDialog pdLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synclogin);
		
		initViews();
		initListeners();
		// initOthers must run before any listener callback, since those callbacks use pdLogin.
		initOthers();
		loadData();
		setTitle("Login Server");
		AdminCheck.checkIsAdmin(this);
	}
	
	private void initViews(){
		etUsername	= (EditText) findViewById(R.id.synclogin_etUsername);
		etPassword	= (EditText) findViewById(R.id.synclogin_etPassword);
		etKodeCabang= (EditText) findViewById(R.id.synclogin_etKodeCabang);
		etIp		= (EditText) findViewById(R.id.synclogin_etIp);
		etUsername.requestFocus();
		
		btnOk		= (Button) findViewById(R.id.synclogin_btnOk);
	}
	
	private void initListeners(){
		btnOk.setOnClickListener(this);
	}
	
	private void initOthers(){
		pdLogin = new ProgressDialog(this);
		pdLogin.setTitle		("Logging in");
		pdLogin.setMessage		("Mengirim login ke server...");
	}
	
	private void loadData()
	{	
		// Unlike the other fields, the address gets a fallback when nothing is stored, so it is
		// never blank on first open.
		String up 					= (String) BeePreferenceManager.getDataFromPreferences(this, "SYNC_SAVED_UP", "");
		// fall back to the default server when no address is saved yet
		if(up.toString().equals("")) 
			up = "sync.server.example";
		etUsername.setText	(		(String) BeePreferenceManager.getDataFromPreferences(this, "SYNC_SAVED_USERNAME", ""));
		etIp.setText		(up);
		etPassword.setText	(		(String) BeePreferenceManager.getDataFromPreferences(this, "SYNC_SAVED_PASSWORD", ""));
		// The branch code uses the profile settings key, so saving here also changes the stored
		// profile value.
		etKodeCabang.setText(		(String) BeePreferenceManager.getDataFromPreferences(this, "PROFILESETTING_KODEUSAHA", ""));
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId()){
		case R.id.synclogin_btnOk:
			// Every check runs rather than stopping at the first blank field, so each missing
			// field gets its own toast; for example, a blank address and password queue two toasts
			// and nothing is saved.
			boolean inputsfilled = true;
			
			if (etIp.getText().toString().trim().length() == 0)
			{
				Toast.makeText(SyncLogin.this, "Masukkan ip address terlebih dahulu", Toast.LENGTH_SHORT).show();
				inputsfilled = false;
			}
			
			if (etKodeCabang.getText().toString().trim().length() == 0)
			{
				Toast.makeText(SyncLogin.this, "Masukkan kode cabang terlebih dahulu", Toast.LENGTH_SHORT).show();
				inputsfilled = false;
			}
			
			if (etUsername.getText().toString().trim().length() == 0)
			{	
				Toast.makeText(SyncLogin.this, "Masukkan login terlebih dahulu", Toast.LENGTH_SHORT).show();
				inputsfilled = false;
			}
			
			if (etPassword.getText().toString().trim().length() == 0)
			{
				Toast.makeText(SyncLogin.this, "Masukkan password terlebih dahulu", Toast.LENGTH_SHORT).show();
				inputsfilled = false;
			}
			
			// Trim is used only for the checks; the stored values are the untrimmed text.
			if (inputsfilled)
			{
				BeePreferenceManager.saveToPreferences(this, "PROFILESETTING_KODEUSAHA", etKodeCabang.getText().toString());
				BeePreferenceManager.saveToPreferences(this, "SYNC_SAVED_USERNAME", etUsername.getText().toString());
				BeePreferenceManager.saveToPreferences(this, "SYNC_SAVED_PASSWORD", etPassword.getText().toString());
				BeePreferenceManager.saveToPreferences(this, "SYNC_SAVED_UP", etIp.getText().toString());

				// Values are written to preferences first; saveNeededUrls receives only the
				// context, while loginToServer gets the branch code, username and password
				// directly.
				SyncController.saveNeededUrls(this);
				SyncController.loginToServer(this, etKodeCabang.getText().toString(), etUsername.getText().toString(), etPassword.getText().toString());
			}
			
			break;
		}
	}

	@Override
	public void onMainUpdated(int percentage) {
		
	}

	@Override
	public void onSecondaryUpdated(int percentage) {
		
	}

	@Override
	public void onFailed() {
		// Clears the ready flag and keeps the activity open so the inputs can be corrected.
		BeePreferenceManager.saveToPreferences(this, "SYNC_ISREADY", false);
		pdLogin.dismiss();
	}

	@Override
	public void onCompleted() {
		// Sets the ready flag, then closes the screen.
		BeePreferenceManager.saveToPreferences(this, "SYNC_ISREADY", true);
		pdLogin.dismiss();
		Toast.makeText(SyncLogin.this, "Login sukses!", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onCanceled() {
		
	}

	@Override
	public void onStarted() {
		pdLogin.show();
	}
}
