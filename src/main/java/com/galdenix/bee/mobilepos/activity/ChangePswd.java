/*
 * Changes the admin password in three steps: the old password is checked with AdminCheck.isAdmin,
 * then the new and confirmation fields must match, and only then is AdminCheck.saveAdminPswd
 * called. onCreate binds the views before AdminCheck.checkIsAdmin(this) runs. A checkbox switches
 * all three fields between masked and plain text. A failed step shows a toast and keeps the screen
 * open.
 */
package com.galdenix.bee.mobilepos.activity;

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
import com.galdenix.bee.mobilepos.util.AdminCheck;
import com.galdenix.bee.mobilepos.util.ToastHandler;

public class ChangePswd extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	EditText etPswdLama;
	EditText etPswdBaru;
	EditText etPswdBaruConfirm;
	Button btnSave;
	CheckBox cbShowPswd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepswd);

		initializeViews();
		AdminCheck.checkIsAdmin(this);
	}

	private void initializeViews() {
		etPswdLama = (EditText) findViewById(R.id.changepswd_etPswdLama);
		etPswdBaru = (EditText) findViewById(R.id.changepswd_etPswdBaru);
		etPswdBaruConfirm = (EditText) findViewById(R.id.changepswd_etPswdBaruConfirm);
		btnSave = (Button) findViewById(R.id.changepswd_btnSave);
		cbShowPswd = (CheckBox) findViewById(R.id.changepswd_cbShowText);

		btnSave.setOnClickListener(this);
		cbShowPswd.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepswd_btnSave:
			// The new password is compared only after the old one is accepted. The toast and
			// finish come after saveIfPswdBaruSame has already saved.
			if (isPswdLamaCorrect()) {
				if (saveIfPswdBaruSame()) {
					ToastHandler.showToast(this, "Password Tersimpan",
							Toast.LENGTH_SHORT);
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the show-password checkbox is handled; other buttons reaching this listener are
		// ignored.
		if (buttonView == cbShowPswd) {
			if (isChecked) {
				showEditTextPassword();
			} else {
				hideEditTextPassword();
			}
		}
	}

	/*
	 * check password is correct or not
	 */
	private boolean isPswdLamaCorrect() {
		// Stays false when the entered text is rejected, which stops onClick before the new
		// password is compared.
		boolean betul = false;
		if (AdminCheck.isAdmin(etPswdLama.getText().toString())) {
			betul = true;
		} else {
			ToastHandler
					.showToast(this, "Password Lama Salah", Toast.LENGTH_SHORT);

		}

		return betul;
	}

	/*
	 * check new password same or not, saving it when it is
	 */
	private boolean saveIfPswdBaruSame() {
		boolean isSame = false;
		// Uses an exact string comparison. Two empty fields count as matching and are passed to
		// saveAdminPswd.
		if (etPswdBaru.getText().toString()
				.equals(etPswdBaruConfirm.getText().toString())) {
			AdminCheck.saveAdminPswd(etPswdBaru.getText().toString());
			isSame = true;
		} else {
			ToastHandler.showToast(this, "Password Baru Tidak Sesuai",
					Toast.LENGTH_SHORT);
		}
		return isSame;
	}

	/*
	 * for hiding text password
	 */
	private void hideEditTextPassword() {
		// TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD makes the fields mask their
		// characters again.
		etPswdBaru.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etPswdLama.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etPswdBaruConfirm.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/*
	 * for showing text password
	 */
	private void showEditTextPassword() {
		// Plain TYPE_CLASS_TEXT, without the password variation, shows the typed characters.
		etPswdBaru.setInputType(InputType.TYPE_CLASS_TEXT);
		etPswdLama.setInputType(InputType.TYPE_CLASS_TEXT);
		etPswdBaruConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
	}

}
