/*
 * Lets the user edit a sale's discount expression as free text and broadcasts the result. The
 * constructor keeps the Sale, and onCreate inflates the layout, finds the views, wires the clicks
 * and then prefills the field from the sale. The percent and plus buttons only append a sign to
 * the text. Save posts a POSDiscMasterChangeEvent on the default EventBus and closes the dialog.
 * The Sale object itself is only read here, so any change to it has to come from whoever handles
 * the event.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.event.POSDiscMasterChangeEvent;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import org.greenrobot.eventbus.EventBus;

public class DialogDiskonX extends Dialog implements View.OnClickListener {

    EditText etDiskonExp;
    Button btnDiscPercent, btnDiscPlus, btnSave, btnCancel;

    /**
     * Read once in loadData to prefill the field; the dialog never writes back to it.
     */
    Sale sale;
    public DialogDiskonX(Context context, Sale sale) {
        super(context);
        this.sale = sale;
        setTitle("Diskon Invoice");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diskon);

        // Views must be looked up first, because both the listener wiring and loadData dereference
        // them.
        initializeComponents();
        initializeListeners();
        loadData();
    }

    private void initializeComponents() {
        etDiskonExp = (EditText) findViewById(R.id.dialog_diskon_etDiscExp);

        btnDiscPercent = (Button) findViewById(R.id.dialog_diskon_btnDiscPercent);
        btnDiscPlus = (Button) findViewById(R.id.dialog_diskon_btnDiscPlus);
        btnSave = (Button) findViewById(R.id.dialog_diskon_btnSave);
        btnCancel = (Button) findViewById(R.id.dialog_diskon_btnCancel);
    }

    private void loadData() {
        String discExp = sale.getDiscexp();
        // A null or empty expression leaves the field with whatever the layout gives it.
        if (!TextUtils.isEmpty(discExp)) {
            etDiskonExp.setText(discExp);
        }
    }

    private void initializeListeners() {
        btnDiscPercent.setOnClickListener(this);
        btnDiscPlus.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_diskon_btnCancel:
                dismiss();
                break;
            case R.id.dialog_diskon_btnDiscPercent:
                addPercent();
                break;
            case R.id.dialog_diskon_btnDiscPlus:
                addPlus();
                break;
            // The event is posted before dismiss, so the typed text is sent even though the dialog
            // closes right after.
            case R.id.dialog_diskon_btnSave:
                save();
                dismiss();
                break;
        }
    }

    private void addPercent() {
        // The sign always goes at the end, wherever the cursor was; for example "10" becomes
        // "10%", and a second press gives "10%%".
        String expression = String.format("%s%s", etDiskonExp.getText().toString(), "%");
        etDiskonExp.setText(expression);
        // Moves the cursor to the end so further typing continues after the appended sign.
        etDiskonExp.setSelection(etDiskonExp.getText().toString().length());
    }

    private void addPlus() {
        String expression = String.format("%s%s", etDiskonExp.getText().toString(), "+");
        etDiskonExp.setText(expression);
        etDiskonExp.setSelection(etDiskonExp.getText().toString().length());
    }

    private void save() {
        // The text is posted exactly as typed and is not parsed or checked here; interpreting the
        // expression is left to the event's subscribers.
        String discExp = EtUtils.getText(etDiskonExp);

        //-- create event
        EventBus.getDefault().post(new POSDiscMasterChangeEvent(discExp));
    }

}
