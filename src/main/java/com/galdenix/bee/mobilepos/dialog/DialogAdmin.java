/*
 * Admin password dialog inflated from a layout, with a show-password toggle; back press and
 * outside touches cannot close it. OK checks the typed text with AdminCheck.isAdmin, and a wrong
 * password only shows a toast. The constructor picks one of two modes. Guard mode finishes the
 * host activity on Cancel. Global-login mode, on success, stores ADMINSETTING_ISLOGGEDIN=true in
 * preferences and calls onLogin(), and its Cancel just dismisses.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.Dialog;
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

public class DialogAdmin extends Dialog implements View.OnClickListener {

    Activity activity;
    OnGlobalAdminListener onGlobalAdminListener;
    EditText etPswd;
    Button btnCancel, btnOk;
    CheckBox cbShowPswd;
    /**
     * Set only by the two-argument constructor; it decides both what a successful check saves and
     * what Cancel does.
     */
    boolean isGlobalLogin = false;

    /**
     * With this constructor onGlobalAdminListener stays null; the OK branch only reaches it when
     * isGlobalLogin is true, so no call is made on null.
     */
    public DialogAdmin(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle("Admin Check");
        // Because the dialog is not cancelable, the OK and Cancel buttons are the only ways to
        // leave it.
        setCancelable(false);
    }

    public DialogAdmin(Activity activity, OnGlobalAdminListener onGlobalAdminListener) {
        super(activity);
        this.activity = activity;
        setTitle("Admin Check");
        setCancelable(false);
        this.isGlobalLogin = true;
        this.onGlobalAdminListener = onGlobalAdminListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_admin);
        // initViews must run after setContentView, because findViewById searches the inflated
        // layout, and initListeners needs the views it found.
        initViews();
        initListeners();
    }

    private void initViews() {
        etPswd = ((EditText) findViewById(R.id.dialog_admin_etPswd));
        btnOk = ((Button) findViewById(R.id.dialog_admin_btnOk));
        btnCancel = ((Button) findViewById(R.id.dialog_admin_btnCancel));
        cbShowPswd = ((CheckBox) findViewById(R.id.dialog_admin_cbShowPswd));
    }

    private void initListeners() {
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        cbShowPswd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    etPswd.setInputType(InputType.TYPE_CLASS_TEXT);
                else
                    etPswd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }


        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_admin_btnOk:
                // A failed check keeps the typed text and leaves the dialog open for another try.
                if (!AdminCheck.isAdmin(activity, etPswd.getText().toString())) {
                    Toast.makeText(activity, "Password Salah", Toast.LENGTH_SHORT).show();
                } else {
                    if (isGlobalLogin) {
                        // The flag is saved before onLogin() is called, so code run by the
                        // listener already finds it set.
                        BeePreferenceManager.saveToPreferences(activity, "ADMINSETTING_ISLOGGEDIN", true);
                        onGlobalAdminListener.onLogin();
                    }
                    Toast.makeText(activity, "Password Benar", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                break;
            case R.id.dialog_admin_btnCancel:
                // In guard mode, cancelling leaves the protected screen by finishing the activity
                // instead of only closing the dialog.
                if (!isGlobalLogin) {
                    activity.finish();
                } else {
                    dismiss();
                }
                break;
        }
    }
}
