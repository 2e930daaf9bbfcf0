/*
 * Shows the totals of the sale held by the POSTransaction singleton and collects the cash, debit
 * and credit amounts for it. Each amount's text watcher writes the value into the transaction and
 * redraws the change. Pressing OK checks that the rounded paid amount covers the rounded total. It
 * then either saves a new transaction or completes a queued one, makes sure today's BRILog row
 * exists, and opens Printout. When the printer type is "bt" and no printer is connected, a dialog
 * first offers to open PrinterMenu (answered in onActivityResult) or to continue anyway. Switching
 * between dine-in and take-away reloads the totals and rebuilds the smart-button grid, and leaving
 * the screen resets all payments.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.adapter.SmartButtonsGridViewAdapter;
import com.galdenix.bee.mobilepos.activity.controller.POSController;
import com.galdenix.bee.mobilepos.bl.POSSave;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.custom.view.BeeEditTextCurrency;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.BRILogFactory;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.BRILog;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.printer.factory.PrinterFactory;
import com.galdenix.bee.mobilepos.printer.global.BPrinterDriver;
import com.galdenix.bee.mobilepos.util.BCalendarUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeTextWatcherCurrency;
import com.galdenix.bee.mobilepos.util.bl.BLUtils;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class Checkout extends AppCompatActivity implements View.OnClickListener,
                                                    CompoundButton.OnCheckedChangeListener {

    LinearLayout llTaxAfterDisc, llTaxBeforeDisc, llPembayaran;
    TextView tvSubtotal, tvDiskon, tvSc, tvTax, tvTotal, tvKembali;
    BeeEditTextCurrency etTunai, etVoucher, etDebit, etKredit;
    Button btnOK;
    GridView gvSmartButton;
    RadioButton rbDineIn, rbTakeAway;

    SmartButtonsGridViewAdapter adapter;

    /**
     * Snapshot taken by loadData and replaced on every reload; onClick and setChange read the sale
     * from POSTransaction directly instead.
     */
    Sale sale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeContentView();
        initializeComponents();
        initializeListeners();
        initializeAdapters();

        // Runs before loadData, so the refresh and the totals read there come after whatever this
        // call does.
        POSController.saveAfterPOSActivity(this);
        loadData();

        getSupportActionBar().setTitle("Pembayaran");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData(){
        // The transaction is refreshed before getSale so the figures shown come from the state
        // that follows the refresh.
        POSTransaction.getInstance().refresh();

        sale = POSTransaction.getInstance().getSale();

        // Visibility depends on the TAXSETTING_ISSCON preference, which defaults to false when
        // unset; INVISIBLE hides llPembayaran but keeps its space in the layout.
        if (!(Boolean) BeePreferenceManager.getDataFromPreferences(this, "TAXSETTING_ISSCON", false)){
            llPembayaran.setVisibility(View.INVISIBLE);
        }

        String subtotal = BCurrencyUtils.formatCurrency(new BigDecimal(sale.getSubtotal()));
        String diskon = BCurrencyUtils.formatCurrency(new BigDecimal(sale.getDiscamt()));
        String sc = BCurrencyUtils.formatCurrency(new BigDecimal(sale.getScAmt()));
        String tax = BCurrencyUtils.formatCurrency(new BigDecimal(sale.getTaxamt()));
        String total = BCurrencyUtils.formatCurrency(new BigDecimal(sale.getTotal()));

        tvSubtotal.setText(subtotal);
        tvDiskon.setText(diskon);
        tvSc.setText(sc);
        tvTax.setText(tax);
        tvTotal.setText(total);
    }

    public void initializeContentView() {
        setContentView(R.layout.activity_checkout);
    }

    public void initializeComponents() {
        llTaxAfterDisc = (LinearLayout) findViewById(R.id.checkout_llTaxAfterDisc);
        llTaxBeforeDisc = (LinearLayout) findViewById(R.id.checkout_llTaxBeforeDisc);
        llPembayaran = (LinearLayout) findViewById(R.id.checkout_llPembayaran);

        tvSubtotal = (TextView) findViewById(R.id.checkout_tvSubtotal);
        tvDiskon = (TextView) findViewById(R.id.checkout_tvDiskon);
        tvSc = (TextView) findViewById(R.id.checkout_tvSc);
        tvTax = (TextView) findViewById(R.id.checkout_tvTax);
        tvTotal = (TextView) findViewById(R.id.checkout_tvTotal);
        tvKembali = (TextView) findViewById(R.id.checkout_tvKembali);

        etTunai = (BeeEditTextCurrency) findViewById(R.id.checkout_etTunai);
        etVoucher = (BeeEditTextCurrency) findViewById(R.id.checkout_etVoucher);
        etDebit = (BeeEditTextCurrency) findViewById(R.id.checkout_etDebit);
        etKredit = (BeeEditTextCurrency) findViewById(R.id.checkout_etKredit);

        btnOK = (Button) findViewById(R.id.checkout_btnOk);
        gvSmartButton = (GridView) findViewById(R.id.checkout_gvSmartButton);

        rbDineIn = (RadioButton) findViewById(R.id.checkout_rbDineIn);
        rbTakeAway = (RadioButton) findViewById(R.id.checkout_rbTakeAway);

        // The default watcher is removed so that only this subclass reacts. It calls super first
        // to keep the currency formatting, then reads the field as a double. Only cash, debit and
        // credit get such watchers, so etVoucher never reaches the transaction from this screen.
        etTunai.removeDefaultTextWatcher();
        etTunai.addTextChangedListener(new BeeTextWatcherCurrency(etTunai) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                BigDecimal cash = new BigDecimal(getCash());

                // The transaction must hold the new amount before setChange, because setChange
                // reads the change back from the transaction's sale.
                POSTransaction.getInstance().setPaymentCash(cash);

                setChange();
            }
        });
        etDebit.removeDefaultTextWatcher();
        etDebit.addTextChangedListener(new BeeTextWatcherCurrency(etDebit) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                BigDecimal debit = new BigDecimal(getDebit());

                POSTransaction.getInstance().setPaymentDebit(debit);

                setChange();
            }
        });
        etKredit.removeDefaultTextWatcher();
        etKredit.addTextChangedListener(new BeeTextWatcherCurrency(etKredit) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                BigDecimal credit = new BigDecimal(getKredit());

                POSTransaction.getInstance().setPaymentCredit(credit);

                setChange();
            }
        });

        // This runs before initializeListeners attaches the listeners, so the initial check does
        // not fire onCheckedChanged and dineIn is not called at creation.
        rbDineIn.setChecked(true);
    }

    /**
     * Reads the change that the transaction's sale computes from the payments set so far, rounds
     * it half-up and shows it formatted; nothing is computed locally.
     */
    private void setChange(){
        BigDecimal kembalian = POSTransaction.getInstance().getSale()
                .getPayChange();

        kembalian = BLUtils.roundBigDecimalHalfUp(kembalian);

        tvKembali.setText(BCurrencyUtils.formatCurrency(kembalian));
    }

    public void initializeListeners() {
        btnOK.setOnClickListener(this);
        rbDineIn.setOnCheckedChangeListener(this);
        rbTakeAway.setOnCheckedChangeListener(this);
    }

    public void initializeAdapters() {
        // The grid gets the rounded total, so the suggested amounts follow it. The activity is
        // passed as the listener, so smart-button clicks land in the default branch of onClick.
        BigDecimal currentTotal = new BigDecimal(POSTransaction.getInstance()
                .getSale().getTotal());
        currentTotal = BLUtils.roundBigDecimalHalfUp(currentTotal);

        adapter = new SmartButtonsGridViewAdapter(this, currentTotal, this);

        gvSmartButton.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.checkout_btnOk:
                BigDecimal paPayAmount = POSTransaction.getInstance().getSale().
                        getPayAmount();
                BigDecimal paTotal = new BigDecimal(POSTransaction.getInstance().getSale().
                        getTotal());

                // BigDecimal.compareTo returns -1, 0 or 1, so -1 means underpaid after rounding
                // both sides. For example, 49,000 paid against a total of 50,000 shows the error,
                // while an exact or higher payment proceeds.
                if (BLUtils.roundBigDecimalHalfUp(paPayAmount)
                        .compareTo((BLUtils.roundBigDecimalHalfUp(paTotal))) == -1){
                    BeeDialog.showErrorDialog("Pembayaran tidak mencukupi", this);
                } else {
                    // Disabled so the sale cannot be saved twice. Only the dialog's printer-menu
                    // choice enables it again; every other path leaves the screen with it
                    // disabled.
                    btnOK.setEnabled(false);

                    // This local shadows the field and is effectively final, which lets the
                    // anonymous dialog listener below capture it along with saledMap.
                    Sale sale = POSTransaction.getInstance().getSale();
                    LinkedHashMap saledMap = POSTransaction.getInstance().getSaledMap();

                    // The "" default means equals is never called on null when no printer type has
                    // been stored.
                    Object printerType = BeePreferenceManager
                            .getDataFromPreferences(this, "PRINTER_TYPE", "");

                    if (printerType.equals("bt")) {
                        if (!PrinterFactory.isConnected()) {
                            // The first listener opens PrinterMenu with request code 1 and
                            // re-enables OK. The second saves without a printer and opens
                            // Printout. An exception there is only printed, and dismiss and the
                            // navigation after it are skipped.
                            BeeDialog.showAlertDialogPrinter(this,
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivityForResult(new Intent(getApplicationContext(),
                                            PrinterMenu.class), 1);
                                    btnOK.setEnabled(true);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // A queued sale is completed through queueDone and any
                                        // other sale is saved fresh. The same choice is repeated
                                        // in each of the three save paths.
                                        if (!POSTransaction.getInstance().isQueue()) {
                                            POSSave.saveTransactionData(sale, saledMap);
                                        } else {
                                            POSSave.queueDone(sale, saledMap);
                                        }

                                        // The day log is ensured only after a save call returns
                                        // normally.
                                        genBRILog();

                                        dialog.dismiss();
                                        startActivity(new Intent(getApplicationContext(),
                                                Printout.class));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            if (!POSTransaction.getInstance().isQueue()) {
                                POSSave.saveTransactionData(sale, saledMap);
                            } else {
                                POSSave.queueDone(sale, saledMap);
                            }

                            genBRILog();

                            startActivity(new Intent(this, Printout.class));
                        }
                    } else {
                        if (!POSTransaction.getInstance().isQueue()) {
                            POSSave.saveTransactionData(sale, saledMap);
                        } else {
                            POSSave.queueDone(sale, saledMap);
                        }

                        genBRILog();

                        startActivity(new Intent(this, Printout.class));
                    }
                }
                break;
            default:
                // Smart buttons fill the focused payment field with their tag value
                if (etTunai.isFocused()) {
                    etTunai.setText((String)v.getTag());
                } else if (etDebit.isFocused()) {
                    etDebit.setText((String)v.getTag());
                } else if (etKredit.isFocused()){
                    etKredit.setText((String)v.getTag());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 matches the startActivityForResult call in the printer dialog; other request
        // codes are ignored.
        switch (requestCode){
            case 1:
                if (resultCode == RESULT_OK){
                    String bt_device_address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    String bt_device_name = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_NAME);

                    // An empty device name records the printer as not connected, and no connection
                    // is tried.
                    if (bt_device_name.isEmpty()) {
                        BeePreferenceManager.saveToPreferences(this, "PRINTER_ISCONNECTED", false);
                    } else {
                        try {
                            // The name and address are stored only if connect does not throw; on
                            // an exception the flag is set to false and the old name and address
                            // are kept.
                            BPrinterDriver.getInstance().connect(bt_device_address, bt_device_name);
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_ISCONNECTED", true);
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_NAME",
                                    bt_device_name);
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_ADDRESS",
                                    bt_device_address);
                        } catch (Exception e) {
                            BeePreferenceManager.saveToPreferences(this, "PRINTER_ISCONNECTED", false);
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Keeps one BRILog row per calendar day. The time is truncated to the start of the day, so
     * every sale on the same day checks the same key. A new row with zero transactions and a
     * not-yet-uploaded status is added only when none exists.
     */
    private void genBRILog() {
        Calendar calendar = Calendar.getInstance();
        BCalendarUtils.setToStartOfDay(calendar);

        if (!BRILogFactory.isDayPrimaryExist(calendar)) {
            BRILog brilog = new BRILog();
            brilog.setTgl(calendar.getTimeInMillis());
            brilog.setUploadStatus("NOT YET UPLOADED");
            brilog.setTotalTrans(0);

            DBGeneralFactory.addData(DBConstant.BRILOG_KEY, brilog);
        }
    }

    /**
     * The three getters return the field's parsed value as a double; the watchers wrap it in new
     * BigDecimal(double).
     */
    private double getCash() {
        return etTunai.getTextAsDouble();
    }

    private double getKredit() {
        return etKredit.getTextAsDouble();
    }

    private double getDebit() {
        return etDebit.getTextAsDouble();
    }

    @Override
    protected void onDestroy() {
        // Payments entered here are cleared from the shared transaction whenever the activity is
        // destroyed, whether or not the sale was saved.
        POSTransaction.getInstance().resetAllPayments();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching options fires this twice, once for the button being cleared and once for the
        // one being checked; only the checked event acts, so the reload runs once.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.checkout_rbDineIn:
                    POSTransaction.getInstance().dineIn();
                    break;
                case R.id.checkout_rbTakeAway:
                    POSTransaction.getInstance().takeAway();
                    break;
                default:
                    break;
            }

            // Both the displayed figures and the smart-button amounts are rebuilt from the
            // transaction after the dine-in or take-away call.
            loadData();
            initializeAdapters();
        }
    }
}
