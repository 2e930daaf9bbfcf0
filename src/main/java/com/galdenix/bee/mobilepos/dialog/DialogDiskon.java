/*
 * Invoice discount dialog that edits the discount as a text expression, starting from the one
 * passed in. The percent and plus buttons append "%" or "+" to the end and move the cursor after
 * it. Save hands the raw text to POSController.editDiskonInvoice, then refreshes the invoice, then
 * dismisses; Cancel dismisses without changes. This class does no parsing or validation, so
 * invalid text reaches POSController as typed.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.POSController;

public class DialogDiskon extends Dialog implements View.OnClickListener {

    /**
     * Starting expression, written into the field once the views exist in onCreate.
     */
    String discExp;
    EditText etDiskonExp;
    Button btnDiscPercent, btnDiscPlus, btnSave, btnCancel;

    public DialogDiskon(Context context, String discExp) {
        super(context);
        this.discExp = discExp;
        setTitle("Diskon Invoice");
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diskon);
        initializeComponents();
        initializeListeners();
    }

    private void initializeComponents() {
        etDiskonExp = ((EditText) findViewById(R.id.dialog_diskon_etDiscExp));
        btnDiscPercent = ((Button) findViewById(R.id.dialog_diskon_btnDiscPercent));
        btnDiscPlus = ((Button) findViewById(R.id.dialog_diskon_btnDiscPlus));
        btnSave = ((Button) findViewById(R.id.dialog_diskon_btnSave));
        btnCancel = ((Button) findViewById(R.id.dialog_diskon_btnCancel));
        etDiskonExp.setText(discExp);
    }

    private void initializeListeners() {
        btnDiscPercent.setOnClickListener(this);
        btnDiscPlus.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_diskon_btnDiscPercent:
                // Appends at the end whatever the cursor position; for example, "10" becomes
                // "10%", and a following plus makes "10%+".
                etDiskonExp.setText(etDiskonExp.getText().toString() + "%");
                // Replacing the text this way does not keep the cursor after the new symbol, so it
                // is placed at the end explicitly to keep further typing after it.
                etDiskonExp.setSelection(etDiskonExp.getText().toString().length());
                break;
            case R.id.dialog_diskon_btnDiscPlus:
                etDiskonExp.setText(etDiskonExp.getText().toString() + "+");
                etDiskonExp.setSelection(etDiskonExp.getText().toString().length());
                break;
            case R.id.dialog_diskon_btnSave:
                // The discount is stored before the refresh so the refreshed invoice already uses
                // the new expression.
                POSController.editDiskonInvoice(etDiskonExp.getText().toString());
                POSController.refreshAllOfInvoice();
                dismiss();
                break;
            case R.id.dialog_diskon_btnCancel:
                dismiss();
                break;
        }
    }
}
