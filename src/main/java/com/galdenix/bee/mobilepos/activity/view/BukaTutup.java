/*
 * Shows a shift form filled from KasirSingleton and, when its single button is pressed, saves the
 * form through KasirSingleton.saveShift and finishes. KasirSingleton.loadAllData runs in
 * initializeComponents before any getDH() read, and getDH().isAddNew() picks the mode. In the
 * isAddNew mode only the shift and starting-balance rows show, and the button saves at once. In
 * the other mode every field is read-only, and the button opens DialogBukaTutup, whose positive
 * click builds report text for the ticked boxes, prints it, kicks the drawer and then saves.
 * KasirSingleton.endController runs in onDestroy only when the activity is finishing.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.controller.KasirSingleton;
import com.galdenix.bee.mobilepos.custom.view.BeeEditText;
import com.galdenix.bee.mobilepos.dialog.AlertDialogBukaTutup;
import com.galdenix.bee.mobilepos.dialog.DialogBukaTutup;
import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;
import com.galdenix.bee.mobilepos.prefs.Prefs;
import com.galdenix.bee.mobilepos.printer.axoallinone.AxoPrinter;
import com.galdenix.bee.mobilepos.printer.bluebamboo.P25Session;
import com.galdenix.bee.mobilepos.printer.bt.Eni58DPrinter;
import com.galdenix.bee.mobilepos.printer.bt.Eni58Printer;
import com.galdenix.bee.mobilepos.printer.bt.Hpm200Printer;
import com.galdenix.bee.mobilepos.printer.factory.PrinterFactory;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeTextWatcherCurrency;

public class BukaTutup extends BActivity implements View.OnClickListener {

    /**
     * The tvRp* labels show the currency symbol from Prefs next to the amount fields.
     */
    TextView tvShift, tvPemasukan, tvRpPemasukan, tvSaldoAkhir, tvRpSaldoAkhir,
            tvRpModal;
    /**
     * Every field except etShift gets a BeeTextWatcherCurrency, and saveShift reads all three
     * amount fields back with getTextAsDouble.
     */
    BeeEditText etShift, etModal, etPemasukan, etSaldoAkhir;
    Button btnBukaTutup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initializeComponents calls findViewById, and btnBukaTutup
        // must exist before initializeListeners attaches the click listener.
        initializeContentView();
        initializeComponents();
        initializeListeners();
    }

    public void initializeContentView() {

        setContentView(R.layout.activity_bukatutup);

    }

    public void initializeComponents() {
        tvShift = (TextView) findViewById(R.id.bukatutup_tvShift);
        tvPemasukan = (TextView) findViewById(R.id.bukatutup_tvPemasukan);
        tvRpPemasukan = (TextView) findViewById(R.id.bukatutup_tvRpPemasukan);
        tvSaldoAkhir = (TextView) findViewById(R.id.bukatutup_tvSaldoAkhir);
        tvRpSaldoAkhir = (TextView) findViewById(R.id.bukatutup_tvRpSaldoAkhir);
        tvRpModal = (TextView) findViewById(R.id.bukatutup_tvRpModal);

        etShift = (BeeEditText) findViewById(R.id.bukatutup_etShift);
        etModal = (BeeEditText) findViewById(R.id.bukatutup_etModal);
        etPemasukan = (BeeEditText) findViewById(R.id.bukatutup_etPemasukan);
        etSaldoAkhir = (BeeEditText) findViewById(R.id.bukatutup_etSaldoAkhir);

        btnBukaTutup = (Button) findViewById(R.id.bukatutup_btnBukaTutup);

        // Must run before the getDH() reads below, which fill the fields and choose the mode.
        KasirSingleton.loadAllData();

        tvRpPemasukan.setText(Prefs.getInstance().getCurrencySymbol());
        tvRpSaldoAkhir.setText(Prefs.getInstance().getCurrencySymbol());
        tvRpModal.setText(Prefs.getInstance().getCurrencySymbol());

        etModal.addTextChangedListener(new BeeTextWatcherCurrency(etModal));
        etPemasukan.addTextChangedListener(new BeeTextWatcherCurrency(
                etPemasukan));
        etSaldoAkhir.addTextChangedListener(new BeeTextWatcherCurrency(
                etSaldoAkhir));

        etShift.setText(KasirSingleton.getDH().getShift() + "");
        // The int cast drops any fraction before the text reaches the currency watcher, so a total
        // of 1500.75 is shown as "1500".
        etPemasukan.setText((int) KasirSingleton.getDH().getTotIn() + "");
        etModal.setText((int) KasirSingleton.getDH().getStartBal() + "");
        etSaldoAkhir.setText((int) KasirSingleton.getDH().getEndBal() + "");

        // isAddNew chooses the button label, the action bar title, which rows are visible and, in
        // onClick, whether a dialog is shown before saving.
        if (KasirSingleton.getDH().isAddNew()) {
            setViewsWhileBuka();
            btnBukaTutup.setText("Buka");
            getSupportActionBar().setTitle("Buka Kasir");
        } else {
            setViewsWhileTutup();
            btnBukaTutup.setText("Tutup");
            getSupportActionBar().setTitle("Tutup Kasir");
        }
        // Puts the initial focus on the button instead of any edit text.
        btnBukaTutup.requestFocus();
    }

    public void initializeListeners() {
        btnBukaTutup.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when Android destroys the activity only to recreate it, so the
        // controller is ended only on a real finish.
        if (isFinishing()) {
            KasirSingleton.endController();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bukatutup_btnBukaTutup) {
            // Only the non-isAddNew mode goes through the print dialog; the isAddNew mode saves at
            // once in the else branch.
            if (!KasirSingleton.getDH().isAddNew()) {
                DialogBukaTutup.showDialogBukaTutup(this, new OnDialogBackListener() {
                    @Override
                    public void onDialogPositiveClick(final Activity activity, AlertDialog.Builder alertDialogBuilder) {
                        // One report per text width: the default width, Hpm200Printer.MAXCHAR and
                        // Eni58Printer.MAXCHAR. Each starts empty so that += works whichever boxes
                        // are ticked.
                        String defaultReport = "";
                        String hpm200Report = "";
                        String eni58Report = "";
                        AlertDialogBukaTutup alertDialogBukaTutup = (AlertDialogBukaTutup) alertDialogBuilder;
                        boolean isSlipSetoran = alertDialogBukaTutup.getCbCtkSlipSetoran().isChecked();
                        boolean isRekapHarian = alertDialogBukaTutup.getCbCtkRekapHarian().isChecked();
                        // If neither box is ticked, nothing is printed: the drawer is kicked, the
                        // shift is saved and the activity finishes.
                        if (isSlipSetoran || isRekapHarian) {
                            // With both boxes ticked, each report runs in this order: setoran,
                            // rekap payment, rekap item, rekap void.
                            if (isSlipSetoran) {
                                defaultReport = KasirSingleton.printSetoran(activity);
                                defaultReport += KasirSingleton.printRekapPayment(activity);

                                hpm200Report = KasirSingleton.printSetoran(activity, Hpm200Printer.MAXCHAR);
                                hpm200Report += KasirSingleton.printRekapPayment(activity, Hpm200Printer.MAXCHAR);

                                eni58Report = KasirSingleton.printSetoran(activity, Eni58Printer.MAXCHAR);
                                eni58Report += KasirSingleton.printRekapPayment(activity, Eni58Printer.MAXCHAR);
                            }
                            if (isRekapHarian) {
                                defaultReport += KasirSingleton.printRekapItem(activity);
                                defaultReport += KasirSingleton.printRekapVoid(activity);

                                hpm200Report += KasirSingleton.printRekapItem(activity, Hpm200Printer.MAXCHAR);
                                hpm200Report += KasirSingleton.printRekapVoid(activity, Hpm200Printer.MAXCHAR);

                                eni58Report += KasirSingleton.printRekapItem(activity, Eni58Printer.MAXCHAR);
                                eni58Report += KasirSingleton.printRekapVoid(activity, Eni58Printer.MAXCHAR);
                            }

                            //cut before print
                            BeePrinterHandler.getInstance().cut();

                            // When PrinterFactory reports no connection, an alert with two
                            // listeners is shown. The first opens PrinterMenu and leaves the shift
                            // unsaved. The second saves the shift without printing and finishes.
                            if (!PrinterFactory.isConnected()) {
                                BeeDialog.showAlertDialogPrinter(BukaTutup.this, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(BukaTutup.this, PrinterMenu.class));
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        KasirSingleton.saveShift(KasirSingleton.getDH().getShift(), etModal.getTextAsDouble(), etPemasukan.getTextAsDouble(),
                                                etSaldoAkhir.getTextAsDouble());
                                        finish();
                                    }
                                });
                            } else {

                                // Only the first connected printer in this chain receives its
                                // report; Eni58DPrinter uses the Eni58 width. Exceptions are only
                                // logged, so the save below still runs.
                                if (P25Session.getInstance().isConnected()) {
                                    try {
                                        P25Session.getInstance().print(defaultReport);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (Hpm200Printer.getInstance().isConnected()) {
                                    try {
                                        Hpm200Printer.getInstance().print(hpm200Report);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (Eni58Printer.getInstance().isConnected()) {
                                    try {
                                        Eni58Printer.getInstance().print(eni58Report);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (Eni58DPrinter.getInstance().isConnected()) {
                                    try {
                                        Eni58DPrinter.getInstance().print(eni58Report);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // Separate from the chain above: defaultReport is also sent to
                                // PrinterFactory as REGULAR, LEFT whenever it reports a
                                // connection.
                                if (PrinterFactory.isConnected()) {
                                    try {
                                        PrinterFactory.print(defaultReport, "REGULAR", "LEFT");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // Called with defaultReport without a connection check or a try
                                // block.
                                AxoPrinter.getInstance().print(defaultReport);

                                // Drawer kick and cut come after all print calls and before the
                                // shift is saved.
                                BeePrinterHandler.getInstance().kickDrawerOut();
                                BeePrinterHandler.getInstance().cut();

                                // In this mode all amount fields are disabled, so the values saved
                                // are the ones loaded in initializeComponents.
                                KasirSingleton.saveShift(KasirSingleton.getDH().getShift(), etModal.getTextAsDouble(), etPemasukan.getTextAsDouble(),
                                        etSaldoAkhir.getTextAsDouble());
                                finish();
                            }
                        } else {
                            BeePrinterHandler.getInstance().kickDrawerOut();
                            KasirSingleton.saveShift(KasirSingleton.getDH().getShift(), etModal.getTextAsDouble(), etPemasukan.getTextAsDouble(),
                                    etSaldoAkhir.getTextAsDouble());
                            finish();
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(Activity activity,
                                                      AlertDialog.Builder alertDialogBuilder) {
                        AlertDialog dialog = alertDialogBuilder.create();
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogNeutralClick(Activity activity, AlertDialog.Builder alertDialogBuilder) {

                    }

                    @Override
                    public void onDialogCancel(Activity activity,
                                               AlertDialog.Builder alertDialogBuilder) {
                        AlertDialog dialog = alertDialogBuilder.create();
                        dialog.dismiss();
                    }
                });
            } else {
                // The isAddNew mode saves the starting balance typed by the user. The income and
                // end-balance fields are hidden, but their loaded values are still passed.
                KasirSingleton.saveShift(KasirSingleton.getDH().getShift(), etModal.getTextAsDouble(), etPemasukan.getTextAsDouble(),
                        etSaldoAkhir.getTextAsDouble());
                finish();
            }
        }

    }

    /**
     * INVISIBLE keeps the hidden rows' layout space. etModal stays enabled and is the only
     * editable field in this mode.
     */
    private void setViewsWhileBuka() {
        etShift.setEnabled(false);
        etPemasukan.setEnabled(false);
        etSaldoAkhir.setEnabled(false);

        tvPemasukan.setVisibility(View.INVISIBLE);
        etPemasukan.setVisibility(View.INVISIBLE);
        tvRpPemasukan.setVisibility(View.INVISIBLE);

        tvSaldoAkhir.setVisibility(View.INVISIBLE);
        etSaldoAkhir.setVisibility(View.INVISIBLE);
        tvRpSaldoAkhir.setVisibility(View.INVISIBLE);
    }

    /**
     * Disables all four fields, so the form is read-only, and makes the income and end-balance
     * rows visible again.
     */
    private void setViewsWhileTutup() {
        etShift.setEnabled(false);
        etPemasukan.setEnabled(false);
        etSaldoAkhir.setEnabled(false);
        etModal.setEnabled(false);

        etPemasukan.setVisibility(View.VISIBLE);
        etSaldoAkhir.setVisibility(View.VISIBLE);

        tvPemasukan.setVisibility(View.VISIBLE);
        tvRpPemasukan.setVisibility(View.VISIBLE);

        tvSaldoAkhir.setVisibility(View.VISIBLE);
        tvRpSaldoAkhir.setVisibility(View.VISIBLE);
    }
}
