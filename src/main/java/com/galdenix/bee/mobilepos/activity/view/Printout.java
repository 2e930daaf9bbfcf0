/*
 * Shows the finished sale's total and change, lists its items, and prints the receipt as soon as
 * the screen opens. The sale is reloaded from the database by the current transaction's id. That
 * record feeds both the automatic print and the duplicate print behind the reprint button. When
 * the screen is destroyed, it either finishes all activities for a queued transaction or starts a
 * new transaction and closes the activities after the POS screen.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.android.lib.activity.BeeActivity;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.adapter.InvoiceAdapterNew;
import com.galdenix.bee.mobilepos.activity.controller.POSController;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.printer.axoallinone.AxoPrinter;
import com.galdenix.bee.mobilepos.printer.factory.PrinterFactory;
import com.galdenix.bee.mobilepos.rpt.Rpt;
import com.galdenix.bee.mobilepos.rpt.RptGeneratorInvoice;
import com.galdenix.bee.mobilepos.rpt.RptInvoice;
import com.galdenix.bee.mobilepos.setting.BSetting;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;

import java.math.BigDecimal;

public class Printout extends BeeActivity implements View.OnClickListener {

    TextView tvTotal;
    TextView tvKembalian;
    ListView lvInvoice;
    Button btnPrintNota;
    Button btnOK;
    InvoiceAdapterNew adapter;
    Sale sale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData must run before print, because print reads the sale that loadData loads.
        this.loadData();
        this.print();
        // A touch outside the window does not dismiss the screen.
        this.setFinishOnTouchOutside(false);
    }


    @Override
    public void initializeContentView() {
        setContentView(R.layout.activity_printout);
    }

    @Override
    public void initializeComponents() {
        tvTotal = (TextView) findViewById(R.id.printout_tvTotal);
        tvKembalian = (TextView) findViewById(R.id.printout_tvKembalian);
        lvInvoice = (ListView) findViewById(R.id.printout_lvPrint);
        btnPrintNota = (Button) findViewById(R.id.printout_btnPrintNota);
        btnOK = (Button) findViewById(R.id.printout_btnOK);

    }

    private void loadData() {
        // getTotal is wrapped in a new BigDecimal while getPayChange already returns one; both are
        // then formatted by BCurrencyUtils.
        BigDecimal totalAmt = new BigDecimal(POSTransaction.getInstance().getSale().getTotal());
        BigDecimal paidchange = POSTransaction.getInstance().getSale().getPayChange();
        String totalString = BCurrencyUtils.formatCurrency(totalAmt);
        String paidchangeString = BCurrencyUtils.formatCurrency(paidchange);
        // The amounts are appended to the label text already set by the layout, so running
        // loadData twice would append them twice.
        tvTotal.setText(tvTotal.getText().toString()+totalString);
        tvKembalian.setText(tvKembalian.getText().toString()+paidchangeString);
        sale = (Sale) DBGeneralFactory.getDataById(DBConstant.SALE_KEY,
                POSTransaction.getInstance().getSale().getSaleid());

    }

    @Override
    public void initializeListeners() {
        btnPrintNota.setOnClickListener(this);
        btnOK.setOnClickListener(this);
    }

    @Override
    public void initializeAdapters() {
        adapter = new InvoiceAdapterNew(this, POSTransaction.getInstance().getSaledMap());
        lvInvoice.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.printout_btnPrintNota:
                this.printDuplicate();
                break;
            case R.id.printout_btnOK:
                this.finish();
                break;
        }
    }

    private void print() {
        if (BSetting.getInstance().isLogoOn()) {
            // The AxoPrinter receipt is always printed, with the configured logo when the logo
            // setting is on.
            AxoPrinter.getInstance().print(RptGeneratorInvoice.getRptInvoice(this, sale, 32), BSetting.getInstance().getLogo());
        } else {
            AxoPrinter.getInstance().print(RptGeneratorInvoice.getRptInvoice(this, sale, 32));
        }

        // Only one of the USB handler or the PrinterFactory printer prints the invoice, and the
        // USB one takes priority; only the USB path kicks its drawer.
        if (BeePrinterHandler.getInstance().isPrinterConnected()) {
            RptInvoice.printInvoice(this, sale);
            BeePrinterHandler.getInstance().kickDrawerOut();
        } else if (PrinterFactory.isConnected()) {
            Rpt.printRptInvoice(this, sale, true);
        }
        // The AxoPrinter cash box is opened in every case, so with a USB printer connected two
        // drawer-open commands are sent.
        AxoPrinter.getInstance().openCashBox();
    }

    private void printDuplicate() {
        // Uses the same printers as print but in reverse order, with no drawer opening.
        if (BeePrinterHandler.getInstance().isPrinterConnected()) {
            RptInvoice.printInvoiceDuplicate(this, sale);
        } else if (PrinterFactory.isConnected()) {
            Rpt.printRptInvoiceDuplicate(this, sale);
        }

        if (BSetting.getInstance().isLogoOn()) {
            AxoPrinter.getInstance().print(RptGeneratorInvoice.genRptInvoiceDuplicate(this, sale, 32), BSetting.getInstance().getLogo());
        } else {
            AxoPrinter.getInstance().print(RptGeneratorInvoice.genRptInvoiceDuplicate(this, sale, 32) );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A queued sale finishes every activity; otherwise a new transaction is started before
        // POSController.finishAllAfterPOSActivity runs.
        if (POSTransaction.getInstance().isQueue()) {
            POSController.finishAllActivities();
        } else {
            POSTransaction.getInstance().newTransaction();
            POSController.finishAllAfterPOSActivity();
        }
    }
}
