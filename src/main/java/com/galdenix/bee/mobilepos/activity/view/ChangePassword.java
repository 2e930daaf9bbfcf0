/*
 * Changes the admin password through AdminCheck. The old password must pass AdminCheck.isAdmin and
 * the new one must be typed twice identically. Only then is it saved with AdminCheck.saveAdminPswd
 * and the screen closed. A checkbox switches all three fields between masked and plain text.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.MotherActivity;
import com.galdenix.bee.mobilepos.security.AdminCheck;

public class ChangePassword extends MotherActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    EditText etPswdLama, etPswdBaru, etPswdBaruConfirm;
    Button btnSave;
    CheckBox cbShowPswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        initializeViews();

        setTitle("");
    }

    private void initializeViews() {
        etPswdLama = (EditText) findViewById(R.id.changepassword_etPswdLama);
        etPswdBaru = (EditText) findViewById(R.id.changepassword_etPswdBaru);
        etPswdBaruConfirm = (EditText) findViewById(R.id.changepassword_etPswdBaruConfirm);
        btnSave = (Button) findViewById(R.id.changepassword_btnSave);
        cbShowPswd = (CheckBox) findViewById(R.id.changepassword_cbShowText);

        btnSave.setOnClickListener(this);
        // Checkbox changes go to onCheckedChanged, which toggles masking on all three fields.
        cbShowPswd.setOnCheckedChangeListener(this);
    }

    // ------------------------------------ ON CLICK --------------------------------------------------//
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.changepassword_btnSave:

                // The && keeps saveIfPswdBaruSame, which also saves the new password, from running
                // until the old password has been verified. Each failing check shows its own
                // toast.
                if (isPswdLamaCorrect() && saveIfPswdBaruSame()) {
                    Toast.makeText(this, "Password Tersimpan", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is shared by interface, so the source is checked before acting.
        if (buttonView == cbShowPswd) {
            if (isChecked) {
                showEditTextPassword();
            } else {
                hideEditTextPassword();
            }
        }
    }

    // ------------------------------------- PRIVATE METHOD  -------------------------------------
    private boolean isPswdLamaCorrect() {
        // Shows its own toast on failure, so onClick only has to act on true.
        boolean isCorrect = false;

        if (AdminCheck.isAdmin(this, etPswdLama.getText().toString())) {
            isCorrect = true;
        } else {
            Toast.makeText(this, "Password Lama Salah", Toast.LENGTH_SHORT).show();
        }
        return isCorrect;
    }

    private boolean saveIfPswdBaruSame() {
        boolean isSame = false;

        // The comparison is exact and untrimmed, so "abc" and "abc " differ, while two empty
        // fields match and save an empty password.
        if (etPswdBaru.getText().toString().equals(etPswdBaruConfirm.getText().toString())) {
            AdminCheck.saveAdminPswd(this, etPswdBaru.getText().toString());
            isSame = true;
        } else {
            Toast.makeText(this, "Password Baru Tidak Sesuai", Toast.LENGTH_SHORT).show();
        }
        return isSame;
    }

    private void hideEditTextPassword() {
        // The password variation masks the text; showEditTextPassword drops it to show plain text.
        // All three fields change together.
        etPswdBaru.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPswdLama.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPswdBaruConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void showEditTextPassword() {
        etPswdBaru.setInputType(InputType.TYPE_CLASS_TEXT);
        etPswdLama.setInputType(InputType.TYPE_CLASS_TEXT);
        etPswdBaruConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
    }

}
