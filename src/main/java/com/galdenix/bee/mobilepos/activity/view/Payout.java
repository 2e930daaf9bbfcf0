/*
 * Records a cash payout. The user enters an amount and a required note, and OK saves a PayOut with
 * the current time, prints a payout slip, opens the cash drawer and closes the screen. An empty
 * amount is reported in an error dialog and an empty note in a toast, and in both cases nothing is
 * saved.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.MotherActivity;
import com.galdenix.bee.mobilepos.custom.view.BeeEditTextCurrency;
import com.galdenix.bee.mobilepos.db.factory.PayOutCRUD;
import com.galdenix.bee.mobilepos.db.model.PayOut;
import com.galdenix.bee.mobilepos.posin.POSINCashDrawer;
import com.galdenix.bee.mobilepos.posin.POSINPrinter;
import com.galdenix.bee.mobilepos.print.InvoicePrinter;
import com.galdenix.bee.mobilepos.util.BeeTextWatcherCurrency;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import java.math.BigDecimal;
import java.util.Calendar;

public class Payout extends MotherActivity implements View.OnClickListener {

    BeeEditTextCurrency etPayout;
    EditText etNote;
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);

        initViews();
        initListeners();

    }

    private void initViews() {
        etPayout = (BeeEditTextCurrency) findViewById(R.id.payout_etPayout);
        etNote = (EditText) findViewById(R.id.payout_etNote);
        btnOk = (Button) findViewById(R.id.payout_btnOK);

        // The watcher is given the field it watches; saveData and print later read the amount back
        // through the field's own getters.
        etPayout.addTextChangedListener(new BeeTextWatcherCurrency(etPayout));
    }

    private void initListeners() {
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payout_btnOK:

                // The amount is checked first; with an amount but no note, only a toast shows and
                // the screen stays open.
                if (!EtUtils.isEmpty(etPayout)) {

                    if (EtUtils.isEmpty(etNote)) {
                        Toast.makeText(this, "Keterangan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    } else if (EtUtils.isEmpty(etPayout)) {
                        Toast.makeText(this, "Jumlah payout tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    } else {
                        // The payout is saved before printing, so the record exists even if
                        // printing throws.
                        saveData();
                        print();

                        try {
                            // A drawer failure is only printed, so finish still runs.
                            POSINCashDrawer.kickOutPin2();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    }
                } else {
                    BeeDialog.showErrorDialog("Jumlah payout tidak boleh kosong", this);
                }
                break;
        }
    }

    private void saveData() {

        BigDecimal amt = etPayout.getTextAsBigDecimal();
        String note = EtUtils.getText(etNote);
        // Milliseconds since the epoch, taken when OK is pressed.
        long time = Calendar.getInstance().getTimeInMillis();

        PayOut payOut = new PayOut();
        payOut.setTime(time);
        payOut.setAmt(amt);
        payOut.setNote(note);

        PayOutCRUD.getInstance().saveData(payOut);

        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
    }

    private void print() {
        // The printed total is built from the field's double value, separately from the BigDecimal
        // that saveData stores.
        String total = BCurrencyUtils.formatCurrency(new BigDecimal(etPayout.getTextAsDouble()));
        String note = EtUtils.getText(etNote);

        // Title, shop header, payout header and detail lines go out in this order, and the paper
        // is cut only after the last one.
        InvoicePrinter.printPayoutTitle();
        InvoicePrinter.printInvoiceHeader(this);
        InvoicePrinter.printPayoutHeader();
        InvoicePrinter.printPayoutDetail(total, note);

        POSINPrinter.cut();
    }
}
