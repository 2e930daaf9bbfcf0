/*
 * Shows a password screen whose OK button checks the entry with AdminCheck.isAdmin and toasts
 * whether it matched, while a checkbox toggles masking of the field. In global-login mode a match
 * also saves a logged-in preference and notifies an OnGlobalAdminListener, and Cancel then leaves
 * the screen open. Views must be found before listeners attach to them, so initViews runs before
 * initListeners.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.listeners.OnGlobalAdminListener;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class DlgActAdmin extends Activity implements View.OnClickListener{

	EditText etPswd;
	Button btnOk;
	Button btnCancel;
	CheckBox cbShowPswd;
	private boolean isGlobalLogin=false;

	public static final String ISGLOBALLOGIN = "ISGLOBALLOGIN";

	Activity  activity;

	Bundle bundle;

	OnGlobalAdminListener onGlobalAdminListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.dialog_admin);
		initViews();
		initListeners();
	}

	private void initViews() {
		etPswd  = (EditText) findViewById(R.id.dialog_admin_etPswd);
		btnOk = (Button) findViewById(R.id.dialog_admin_btnOk);
		btnCancel = (Button) findViewById(R.id.dialog_admin_btnCancel);
		cbShowPswd = (CheckBox) findViewById(R.id.dialog_admin_cbShowPswd);
	}

	private void initListeners() {
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		cbShowPswd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The plain text class shows the characters; adding the password variation masks
				// them again.
				if(isChecked){
					// Show password
					etPswd.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					// Hide password
					etPswd.setInputType(InputType.TYPE_CLASS_TEXT |
							InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Cancel closes the screen only outside global-login mode, and OK never closes it.
		switch (v.getId()) {
		case R.id.dialog_admin_btnCancel:
			if (!isGlobalLogin) {
				activity.finish();
				return;
			}
			return;
		case R.id.dialog_admin_btnOk:
			break;
		default:
			return;
		}
		// Reached only from the OK button.
		if (AdminCheck.isAdmin(activity, etPswd.getText().toString())) {
			if (isGlobalLogin) {
				// The flag is saved before the listener runs, so the listener can already read it.
				BeePreferenceManager.saveToPreferences(
						activity, "ADMINSETTING_ISLOGGEDIN", true);
				onGlobalAdminListener.onLogin();
			}
			Toast.makeText(activity, "Password Benar", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "Password Salah", Toast.LENGTH_SHORT).show();
		}
	}
}
