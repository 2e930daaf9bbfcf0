/*
 * Shows the review screen for the current POSTransaction: its invoice lines, the subtotal and any
 * sale-level discount. It has buttons to go back, reset, add a discount, save, update or delete a
 * queue, and check out. Button states depend on whether the transaction came from a queue and
 * whether its total is zero. The discount and queue-name dialogs report back through EventBus
 * events, handled here on the main thread. These either update the transaction and redraw, or save
 * a queue and close the screen. Deleting or updating a queue writes through POSSave and then asks
 * POSController to finish all activities.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.adapter.InvoiceAdapterNew;
import com.galdenix.bee.mobilepos.activity.controller.POSController;
import com.galdenix.bee.mobilepos.bl.POSSave;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.dialog.DialogAllPurpose;
import com.galdenix.bee.mobilepos.dialog.DialogDiskonX;
import com.galdenix.bee.mobilepos.dialog.DialogQueue;
import com.galdenix.bee.mobilepos.event.POSDiscMasterChangeEvent;
import com.galdenix.bee.mobilepos.event.QueueSavedEvent;
import com.galdenix.bee.mobilepos.security.AktivasiConfig;
import com.galdenix.bee.mobilepos.util.bl.BLUtils;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class POSReview extends AppCompatActivity implements View.OnClickListener {

    ListView lvInvoice;
    Button btnBack, btnResetInvoice, btnDiskon, btnSaveToQueue, btnUpdateQueue, btnDeleteQueue, btnPay;
    TextView tvInfoTotalDisc, tvTotal;
    InvoiceAdapterNew adapter;
    /**
     * The dialog is created once in onCreate and reused. When the user confirms a queue name, the
     * result arrives as a QueueSavedEvent.
     */
    DialogQueue dialogQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before views are looked up, and the views must be found before
        // listeners, button states and the adapter are applied.
        initializeContentView();
        initializeComponents();
        initializeListeners();
        initializeButtons();
        initializeAdapters();
        dialogQueue = new DialogQueue(this);

        try {
            // Reapplies the discount expression stored on the sale, so the discount amount is
            // recomputed for the current lines. Any exception is printed and the screen loads
            // anyway.
            POSTransaction.getInstance().editMasterDisc(POSTransaction.getInstance().getSale().getDiscexp());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loadData();
        // Registers this screen with POSController, in the same way that POSMain and POSStandart
        // call savePOSActivity.
        POSController.saveAfterPOSActivity(this);

        initEventBus();
    }

    private void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(POSDiscMasterChangeEvent event) {
        Sale sale = POSTransaction.getInstance().getSale();
        BigDecimal subtotal = new BigDecimal(sale.getSubtotal());
        // BLUtils.EvalDiscExp turns the discount expression into an amount measured against the
        // subtotal.
        BigDecimal discamt = BLUtils.EvalDiscExp(subtotal, event.getDiscExp());

        // BigDecimal.compareTo returns exactly -1, 0 or 1, so this test rejects any discount equal
        // to or above the subtotal. With a subtotal of 100000, a discount of 100000 shows the
        // error. A discount of 25000 is applied and the screen redraws.
        if (discamt.compareTo(subtotal) == 1 || discamt.compareTo(subtotal) == 0) {
            BeeDialog.showErrorDialog("Jumlah diskon harus lebih kecil dari total",this);
        } else {
            POSTransaction.getInstance().editMasterDisc(event.getDiscExp());
            loadData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QueueSavedEvent event) {
        // The sale and its line map are read before newTransaction runs, so the saved queue holds
        // the sale that was on screen.
        Sale sale = POSTransaction.getInstance().getSale();
        LinkedHashMap<Item, Saled> saledmap = POSTransaction.getInstance().getSaledMap();
        POSSave.saveQueueData(event.getQueueName(), sale, saledmap);
        POSTransaction.getInstance().newTransaction();
        // Finishing returns to POSMain, whose onResume redraws from the new, empty transaction.
        finish();
    }

    public void initializeContentView() {
        setContentView(R.layout.activity_posreview);

    }

    public void initializeComponents() {
        lvInvoice = findViewById(R.id.posreview_lvInvoice);
        btnBack = findViewById(R.id.posreview_btnBackMenu);
        btnResetInvoice = findViewById(R.id.posreview_btnResetSale);
        btnDiskon = findViewById(R.id.posreview_btnDiscount);
        btnSaveToQueue = findViewById(R.id.posreview_btnSaveQueue);
        btnUpdateQueue = findViewById(R.id.posreview_btnUpdateQueue);
        btnDeleteQueue = findViewById(R.id.posreview_btnDeleteQueue);
        btnPay = findViewById(R.id.posreview_btnCheckout);
        tvTotal = findViewById(R.id.posreview_tvTotal);
        tvInfoTotalDisc = findViewById(R.id.posreview_tvInfoTotalDisc);

        initializeButtons();
    }

    public void initializeListeners() {
        btnBack.setOnClickListener(this);
        btnResetInvoice.setOnClickListener(this);
        btnDiskon.setOnClickListener(this);
        btnSaveToQueue.setOnClickListener(this);
        btnUpdateQueue.setOnClickListener(this);
        btnDeleteQueue.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    public void initializeAdapters() {
        adapter = new InvoiceAdapterNew(this, POSTransaction.getInstance().getSaledMap());
        lvInvoice.setAdapter(adapter);
    }

    private void loadData() {
        BigDecimal discamt = new BigDecimal(POSTransaction.getInstance().getSale().getDiscamt());
        String subTotalStr = BCurrencyUtils.formatCurrency(new BigDecimal(POSTransaction.getInstance().getSale().getSubtotal()));
        String discamtStr = BCurrencyUtils.formatCurrency(discamt);
        tvTotal.setText(subTotalStr);
        // compareTo is used rather than equals, because BigDecimal.equals also compares scale, so
        // 0 and 0.00 would count as different.
        if(discamt.compareTo(BigDecimal.ZERO) != 0){
            tvInfoTotalDisc.setText(String.format("disc (%s)", discamtStr));
            tvInfoTotalDisc.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the discount label but keeps its space in the layout.
            tvInfoTotalDisc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All three queue buttons are disabled first, then enabled according to the queue state. This
     * makes the result the same each time the method runs.
     */
    private void initializeButtons() {
        btnSaveToQueue.setEnabled(false);
        btnUpdateQueue.setEnabled(false);
        btnDeleteQueue.setEnabled(false);

        if (!POSTransaction.getInstance().isQueue()) {
            btnSaveToQueue.setEnabled(true);
        } else {
            btnUpdateQueue.setEnabled(true);
            btnDeleteQueue.setEnabled(true);
        }

        // When the total is zero, only back and, for a queued sale, update and delete stay
        // enabled. showUpdateQueueDialog checks the subtotal separately.
        if (POSTransaction.getInstance().getSale().getTotal() == 0) {
            btnPay.setEnabled(false);
            btnSaveToQueue.setEnabled(false);
			btnResetInvoice.setEnabled(false);
            btnDiskon.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.posreview_btnBackMenu:
                finish();
                break;
            case R.id.posreview_btnCheckout:
                // Checkout is blocked with an error once AktivasiConfig reports that the
                // transaction or turnover limit has been reached.
                if (AktivasiConfig.getInstance(this).isLimitReached()) {
                    BeeDialog.showErrorDialog("Batas transaksi atau omzet telah terpenuhi, silahkan aktivasi untuk membuka semua fitur", POSReview.this);

                } else {
                    // The transaction is refreshed before the Checkout screen opens, so that
                    // screen starts from refreshed sale values.
                    POSTransaction.getInstance().refresh();
                    startActivity(new Intent(this, Checkout.class));
                }
                break;
            case R.id.posreview_btnResetSale:
                showResetDialog();
                break;
            case R.id.posreview_btnSaveQueue:
                // The sale's current queue name is passed to the dialog.
                String queuename = POSTransaction.getInstance().getSale().getQueuename();
                dialogQueue.show(queuename);
                break;
            case R.id.posreview_btnDeleteQueue:
                showDeleteQueueDialog();
                break;
            case R.id.posreview_btnUpdateQueue:
                showUpdateQueueDialog();
                break;
            case R.id.posreview_btnDiscount:
                DialogDiskonX dialogDiskon = new DialogDiskonX(this, POSTransaction.getInstance().getSale());
                dialogDiskon.show();
                break;
        }
    }

    private void showResetDialog() {
        DialogAllPurpose.showAlertDialog(this, "Hapus Transaksi", "Semua transaksi akan terhapus",
                "OK", "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button resets the sale; any other button does nothing
                        // here.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finishThis();
                        }
                    }
                });
    }

    private void showDeleteQueueDialog() {
        DialogAllPurpose.showAlertDialog(this, "Hapus Antrian", "Yakin hapus antrian?",
                "OK", "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The queued sale is deleted first, and then every POS screen is
                            // closed.
                            POSSave.deleteSale(POSTransaction.getInstance().getSale());
                            POSController.finishAllActivities();
                        }
                    }
                });
    }

    private void showUpdateQueueDialog() {
        // The update is refused while the subtotal is 0.0; an empty sale shows an error instead of
        // the confirmation.
        if(POSTransaction.getInstance().getSale().getSubtotal()!=0.0){
            DialogAllPurpose.showAlertDialog(this, "Update Antrian", "Yakin untuk memperbarui antrian?",
                    "OK", "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                POSSave.updateQueue(POSTransaction.getInstance().getSale(), POSTransaction.getInstance().getSaledMap());
                                POSController.finishAllActivities();
                            }
                        }
                    });
        }
        else BeeDialog.showErrorDialog("Jumlah penjualan tidak boleh kosong", this);

    }

    /**
     * Starts a new transaction before finishing, so POSMain shows an empty sale when it resumes.
     */
    private void finishThis() {
        POSTransaction.getInstance().newTransaction();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered on every destroy; a recreated instance registers itself again in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
