/*
 * BRI admin password dialog inflated from a layout, not cancelable, with a show-password toggle.
 * OK compares the typed text with a fixed string, posts a BRISettingPassEvent carrying the boolean
 * result on the default EventBus, then clears the field. OK never dismisses the dialog, so
 * subscribers to the event decide what happens next. Cancel dismisses.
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

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.event.BRISettingPassEvent;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import org.greenrobot.eventbus.EventBus;

public class DialogAdminBri extends Dialog implements View.OnClickListener {

    Activity activity;
    EditText etPswd;
    Button btnCancel, btnOk;
    CheckBox cbShowPswd;

    /**
     * Not cancelable, so back press and outside touches do nothing; only the Cancel button or a
     * subscriber reacting to the event can close it.
     */
    public DialogAdminBri(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle("Admin BRI Check");
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adminbri);
        initViews();
        initListeners();
    }

    private void initViews() {
        etPswd = ((EditText) findViewById(R.id.dialog_adminbri_etPswd));
        btnOk = ((Button) findViewById(R.id.dialog_adminbri_btnOk));
        btnCancel = ((Button) findViewById(R.id.dialog_adminbri_btnCancel));
        cbShowPswd = ((CheckBox) findViewById(R.id.dialog_adminbri_cbShowPswd));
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
            case R.id.dialog_adminbri_btnOk:
                String pass = EtUtils.getText(etPswd);
                // String.equals is an exact, case-sensitive match; any difference in spacing or
                // letter case gives false.
                BRISettingPassEvent event = new BRISettingPassEvent(pass.equals("adminbri13579"));
                EventBus.getDefault().post(event);
                // The field is cleared on both outcomes, so a retry after a wrong entry starts
                // from an empty field.
                etPswd.setText("");
                break;
            case R.id.dialog_adminbri_btnCancel:
                dismiss();
                break;
        }
    }
}
