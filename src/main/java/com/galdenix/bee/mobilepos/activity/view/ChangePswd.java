/*
 * Changes the admin password. On save, the old password is checked with AdminCheck.isAdmin, and
 * only then must the new password and its confirmation match before AdminCheck.saveAdminPswd
 * stores it. A toast reports each outcome, and the activity finishes only after a save. The
 * checkbox switches all three fields between masked and plain text input. AdminCheck.checkIsAdmin
 * runs in onCreate after the views are set up.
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
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.security.AdminCheck;

public class ChangePswd extends BActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    EditText etPswdLama, etPswdBaru,etPswdBaruConfirm;
    Button btnSave;
    CheckBox cbShowPswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepswd);
        initializeViews();

        setTitle("Ganti Password");
        AdminCheck.checkIsAdmin(this);
    }

    private void initializeViews()
    {
        etPswdLama = (EditText) findViewById(R.id.changepswd_etPswdLama);
        etPswdBaru = (EditText) findViewById(R.id.changepswd_etPswdBaru);
        etPswdBaruConfirm = (EditText) findViewById(R.id.changepswd_etPswdBaruConfirm);
        btnSave = (Button) findViewById(R.id.changepswd_btnSave);
        cbShowPswd = (CheckBox) findViewById(R.id.changepswd_cbShowText);

        btnSave.setOnClickListener(this);
        cbShowPswd.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.changepswd_btnSave)
        {
            // The match check runs only after the old password passes. Each failure shows its own
            // toast and leaves the activity open for another try.
            if(isPswdLamaCorrect())
            {
                if(saveIfPswdBaruSame())
                {
                    Toast.makeText(this, "Password Tersimpan",Toast.LENGTH_SHORT).show();
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
       // Compares the source view so that only cbShowPswd toggles masking.
       if(buttonView == cbShowPswd){
           if(isChecked){
               showEditTextPassword();
           }
           else{
               hideEditTextPassword();
           }
       }
    }

    private boolean isPswdLamaCorrect()
    {
        if (AdminCheck.isAdmin(this, etPswdLama.getText().toString())){
            return true;
        }
        Toast.makeText(this, "Password Lama Salah",Toast.LENGTH_SHORT).show();
        return false;
    }

    private boolean saveIfPswdBaruSame(){
        // Plain string equality: two empty fields match, and the empty string is saved as the new
        // password.
        if (etPswdBaru.getText().toString().equals(etPswdBaruConfirm.getText().toString()))
        {
            AdminCheck.saveAdminPswd(this, etPswdBaru.getText().toString());
            return true;
        }
        Toast.makeText(this, "Password Baru Tidak Sesuai",Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD masks the typed characters. It is
     * applied to all three fields so that they stay in step.
     */
    private void hideEditTextPassword(){
        etPswdBaru.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPswdLama.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPswdBaruConfirm.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    private void showEditTextPassword(){
        // TYPE_CLASS_TEXT alone shows the characters in plain text.
        etPswdBaru.setInputType(InputType.TYPE_CLASS_TEXT);
        etPswdLama.setInputType(InputType.TYPE_CLASS_TEXT);
        etPswdBaruConfirm.setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
