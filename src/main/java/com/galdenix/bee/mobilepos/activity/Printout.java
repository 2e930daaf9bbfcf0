/*
 * Shows the finished sale's item list, total and change, and prints the invoice. The data comes
 * from the PosDataHolder singleton and the CheckoutRevisi instance, so both must still hold the
 * sale when this screen opens. A print starts on a background thread in onCreate, and the "print
 * nota" button prints again on the UI thread. When the screen finishes for good, onDestroy resets
 * the sale and closes the PosDone screen.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.PosController;
import com.galdenix.bee.mobilepos.activity.pojo.PosDataHolder;
import com.galdenix.bee.mobilepos.adapter.InclLVDetailAdapterRevisi;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.PrintInvoice;

import java.math.BigDecimal;
import java.util.Calendar;

public class Printout extends Activity {

  TextView tvTotal, tvKembali;
  ListView lvPrint;
  Button btnOK, btnPrintNota;

  String textPrint = "";
  InclLVDetailAdapterRevisi lvPrintAdapter;
  boolean isPrintRun = false;

  Bitmap itemPict;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.printout);
    initializeViews();
    initializeAdapter();
    // isPrintRun starts false on each new instance and is only set inside the thread, so each
    // onCreate starts one automatic print.
    if (!isPrintRun) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          isPrintRun = true;
          print();
        }
      }).start();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  void initializeViews() {
    lvPrint = (ListView) findViewById(R.id.lvInvoice);
    tvTotal = (TextView) findViewById(R.id.printout_tvTotal);
    tvKembali = (TextView) findViewById(R.id.printout_tvKembalian);
    btnOK = (Button) findViewById(R.id.printout_btnOK);
    btnPrintNota = (Button) findViewById(R.id.printout_btnPrintNota);

    btnOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    btnPrintNota.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A reprint runs on the UI thread and uses the time of the click.
        print();
      }
    });

    // The formatted amount is appended to the label text from the layout. Both amounts are wrapped
    // in BigDecimal before formatting.
    tvTotal.setText(tvTotal.getText().toString() + " "
        + BeeUtilities.formatCurrency(new BigDecimal(PosDataHolder.getInstance().getTotalPrice())));
    tvKembali.setText(tvKembali.getText().toString() + " "
        + BeeUtilities.formatCurrency(new BigDecimal(CheckoutRevisi.getCheckoutnewInstance().change)));
  }

  void initializeAdapter() {
    lvPrintAdapter = new InclLVDetailAdapterRevisi(Printout.this, PosDataHolder.getInstance().getHashPosItems());
    lvPrint.setAdapter(lvPrintAdapter);
  }

  void print() {
    // The transaction code must be passed in the "extra_kodetransaction" extra. The current time
    // is stamped on the invoice.
    String kodeTransaksi = getIntent().getExtras().getString("extra_kodetransaction");
    PrintInvoice.printInvoiceWithPayment(kodeTransaksi, Calendar.getInstance(), PosDataHolder.getInstance().getHashPosItems(),
        PosDataHolder.getInstance().getHashPosItemsKeys(), PosDataHolder.getInstance().getDiscExp(), PosDataHolder.getInstance().getTotalPrice(),
        CheckoutRevisi.getCheckoutnewInstance().payment, CheckoutRevisi.getCheckoutnewInstance().change, PosDataHolder.getInstance().getDiscAmt());
  }

  /**
   * Clears the queue flag for a sale reopened from the queue, resets the sale, then finishes the
   * PosDone screen. The PosDone instance must still exist.
   */
  void resetAll() {
    if (PosDataHolder.getInstance().isFromQueue()) {
      PosDataHolder.getInstance().setFromQueue(false);
    }
    PosController.resetSale();
    PosDone.getInstance().finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The guard keeps the sale when the activity is destroyed only to be recreated. The reset runs
    // only when the user is leaving.
    if (isFinishing()) {
      resetAll();
    }
  }
}
