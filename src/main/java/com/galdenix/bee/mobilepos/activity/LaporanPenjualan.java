/*
 * Shows the sales transactions for a date period in a summary list, and the line items of one
 * chosen transaction in a second list, with a button to print that transaction. Each period change
 * starts a LoadingTask that fetches a Cursor from LaporanPjController on a worker thread. It then
 * binds both lists, clears the detail data and recomputes the period total. Tapping a summary row
 * loads that transaction's items into the LaporanPjDataHolder singleton and copies the row's code,
 * date, discount and total there. The print handler later reads those values, and onDestroy resets
 * the holder.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.LaporanPjController;
import com.galdenix.bee.mobilepos.activity.pojo.LaporanPjDataHolder;
import com.galdenix.bee.mobilepos.adapter.InclLVDetailAdapterRevisi;
import com.galdenix.bee.mobilepos.adapter.LaporanLVGeneralAdapter;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.PrintInvoice;

import java.math.BigDecimal;
import java.util.Calendar;

public class LaporanPenjualan extends Activity
                 implements View.OnClickListener, AdapterView.OnItemClickListener {
  
  /**
   * Dialog ids used by showDialog and onCreateDialog; the values only need to be distinct.
   */
  final int TIMEPICKER_DIALOG_TGLMULAI=99;
  final int TIMEPICKER_DIALOG_TGLAKHIR=100;
  
  ListView lvGeneral, lvDetails;
  Button btnStartPeriode, btnEndPeriode, btnPrintNota;
  TextView tvTotalGeneral, tvTotalDetails;
  LaporanLVGeneralAdapter lvGeneralAdapter;
  InclLVDetailAdapterRevisi lvDetailAdapter;
  /**
   * Holds only the most recently started task, so onDestroy can cancel it and close its progress
   * dialog.
   */
  LoadingTask loadingTask;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.laporanpj);
    initializeViews();
    initializeAdapter();
  }
  
  private void initializeViews() {
    lvGeneral = (ListView)findViewById(R.id.laporanpj_lvGenerals);
    lvDetails = (ListView)findViewById(R.id.laporanpj_lvDetails);
    btnStartPeriode = (Button)findViewById(R.id.laporanpj_btnStartPeriod);
    btnEndPeriode = (Button)findViewById(R.id.laporanpj_btnEndPeriod);
    btnPrintNota = (Button)findViewById(R.id.laporanpj_btnPrintNota);
    tvTotalGeneral = (TextView)findViewById(R.id.laporanpj_tvTotalGeneral);
    tvTotalDetails = (TextView)findViewById(R.id.laporanpj_tvTotalDetails);
    btnStartPeriode.setOnClickListener(this);
    btnEndPeriode.setOnClickListener(this);
    btnPrintNota.setOnClickListener(this);
    // Stays disabled until a summary row is tapped, because the holder has no transaction to print
    // before then.
    btnPrintNota.setEnabled(false);
    lvGeneral.setOnItemClickListener(this);
  }
  
  void initializeAdapter() {
    lvDetailAdapter = new InclLVDetailAdapterRevisi(this, LaporanPjDataHolder.getInstance().gethashItem());
    // Starts with a null cursor; the real cursor is set in onPostExecute before the adapter is
    // attached.
    lvGeneralAdapter = new LaporanLVGeneralAdapter(this, null);
    loadData();
    setPeriodButton();
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    DatePickerDialog dpd = null;
    switch (id) {
    case TIMEPICKER_DIALOG_TGLMULAI:
      // Managed dialog: it is created on the first showDialog for this id and reused afterwards,
      // so the holder's date seeds it only once.
      dpd = new DatePickerDialog(LaporanPenjualan.this,
                        timeTglMulaiListener,
                        LaporanPjDataHolder.getInstance().getYearMulai(), LaporanPjDataHolder.getInstance().getMonthMulai(),
                        LaporanPjDataHolder.getInstance().getDayMulai());
      break;
    case TIMEPICKER_DIALOG_TGLAKHIR:
      dpd = new DatePickerDialog(LaporanPenjualan.this,
                        timeTglAkhirListener,
                        LaporanPjDataHolder.getInstance().getYearAkhir(), LaporanPjDataHolder.getInstance().getMonthAkhir(),
                        LaporanPjDataHolder.getInstance().getDayAkhir());
      break;
    default:
      dpd = null;
      break;
    }
    return dpd;
  }
  
  private DatePickerDialog.OnDateSetListener timeTglMulaiListener =
      new DatePickerDialog.OnDateSetListener () {
        @Override
        public void onDateSet(DatePicker view, int yearSelected,
                              int monthOfYear, int dayOfMonth) {
          Calendar cal = Calendar.getInstance();
          // Start of period at 00:00. The end listener uses 23:59:59.999 so the whole end day is
          // included.
          cal.set(yearSelected, monthOfYear, dayOfMonth, 0, 0, 0);
          cal.set(Calendar.MILLISECOND, 0);
          // The separate year, month and day values feed the picker in onCreateDialog.
          LaporanPjDataHolder.getInstance().setCalYearMonthDayMulai(cal, yearSelected, monthOfYear, dayOfMonth);
          setPeriodButton();
          loadData();
        }
  };
  
  private DatePickerDialog.OnDateSetListener timeTglAkhirListener =
      new DatePickerDialog.OnDateSetListener () {
        @Override
        public void onDateSet(DatePicker view, int yearSelected,
                              int monthOfYear, int dayOfMonth) {
          Calendar cal = Calendar.getInstance();
          cal.set(yearSelected, monthOfYear, dayOfMonth, 23, 59, 59);
          cal.set(Calendar.MILLISECOND, 999);
          // The end of the period is stored the same way as the start, then the buttons and the
          // report are refreshed.
          LaporanPjDataHolder.getInstance().setCalYearMonthDayAkhir(cal, yearSelected, monthOfYear, dayOfMonth);
          setPeriodButton();
          loadData();
        }
  };
  
  private void loadData() {
    // Each call replaces the field, so only the newest task is reachable from onDestroy.
    loadingTask = new LoadingTask();
    // Start and end arrive in doInBackground as params[0] and params[1], in that order.
    loadingTask.execute(LaporanPjDataHolder.getInstance().getCalendarMulai(), LaporanPjDataHolder.getInstance().getCalendarAkhir());
  }
  
  private void setPeriodButton() {
    btnStartPeriode.setText(BeeUtilities.formatDate(LaporanPjDataHolder.getInstance().getCalendarMulai()));
    btnEndPeriode.setText(BeeUtilities.formatDate(LaporanPjDataHolder.getInstance().getCalendarAkhir()));
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.laporanpj_btnStartPeriod:
        showDialog(TIMEPICKER_DIALOG_TGLMULAI);
        break;
      case R.id.laporanpj_btnEndPeriod:
        showDialog(TIMEPICKER_DIALOG_TGLAKHIR);
        break;
      case R.id.laporanpj_btnPrintNota:
        // Every value comes from the holder as onItemClick left it; the two zeros are passed as
        // fixed arguments.
        PrintInvoice.printInvoiceWithPayment( LaporanPjDataHolder.getInstance().getKodeTransaksi(),
                                              LaporanPjDataHolder.getInstance().getCalendarTransactionDate(),
                                              LaporanPjDataHolder.getInstance().gethashItem(),
                                              LaporanPjDataHolder.getInstance().gethashItemsKeys(),
                                              LaporanPjDataHolder.getInstance().getDiscExp(),
                                              LaporanPjDataHolder.getInstance().getTotalDetailsPrice(),
                                              0, 0, LaporanPjDataHolder.getInstance().getDiscAmt());
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Only the summary list registers this listener.
    switch(parent.getId()) {
      case R.id.laporanpj_lvGenerals:
        // Column 0 of the tapped row drives loadHashItem, which fills the holder's item map. The
        // detail adapter is then refreshed from that map.
        LaporanPjController.loadHashItem(lvGeneralAdapter.getCursorAtPosition(position).getInt(0));
        LaporanPjController.refreshAdapterDetails(lvDetailAdapter, LaporanPjDataHolder.getInstance().gethashItem());
        // Column 10 becomes the detail total; column 2 below is read as epoch milliseconds for the
        // transaction date.
        LaporanPjDataHolder.getInstance().setTotalDetailsPrice(lvGeneralAdapter.getCursorAtPosition(position).getInt(10));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lvGeneralAdapter.getCursorAtPosition(position).getLong(2));
        LaporanPjDataHolder.getInstance().setCalendarTransactionDate(cal);
        LaporanPjDataHolder.getInstance().setKodeTransaksi(lvGeneralAdapter.getCursorAtPosition(position).getString(1));
        btnPrintNota.setEnabled(true);
        // Column 7 is the discount text and column 8 the discount amount, both kept for printing.
        LaporanPjDataHolder.getInstance().setDiscExp(lvGeneralAdapter.getCursorAtPosition(position).getString(7));
        LaporanPjDataHolder.getInstance().setDiscAmt(lvGeneralAdapter.getCursorAtPosition(position).getInt(8));
        tvTotalGeneral.setText("Rp "+BeeUtilities.formatCurrency(new BigDecimal(LaporanPjDataHolder.getInstance().getTotalGeneralPrice())));
        // The discount text is added after the formatted total, e.g. "Rp <total> (disc 10%)" when
        // column 7 holds "10%".
        tvTotalDetails.setText("Rp "+BeeUtilities.formatCurrency(new BigDecimal(LaporanPjDataHolder.getInstance().getTotalDetailsPrice()))+" (disc "+LaporanPjDataHolder.getInstance().getDiscExp()+")");
        break;
      default: break;
    }
  }
  
  @Override
  protected void onDestroy() {
    // cancel(false) lets doInBackground finish, but AsyncTask then skips onPostExecute. This
    // dismiss is therefore the only place the dialog gets closed.
    if (loadingTask != null) {
      loadingTask.cancel(false);
      loadingTask.loadingProgress.dismiss();
    }
    super.onDestroy();
    // Clears the singleton so the next visit does not show this visit's selection or totals.
    LaporanPjDataHolder.getInstance().resetAllData();
  }
  
  private class LoadingTask extends AsyncTask<Calendar, Void, Cursor> {
    ProgressDialog loadingProgress;
    
    public LoadingTask() {
      loadingProgress = new ProgressDialog(LaporanPenjualan.this);
      loadingProgress.setTitle("Loading");
      loadingProgress.setMessage("Mengambil data...");
      loadingProgress.show();
    }

    @Override
    protected Cursor doInBackground(Calendar... params) {
      // Runs on the worker thread; only the cursor comes back to the UI thread.
      return LaporanPjController.getSaleRecordPeriodically(params[0], params[1]);
    }
    
    @Override
    protected void onPostExecute(Cursor result) {
      // The cursor is set before the adapter is attached, so the list binds to the new data.
      lvGeneralAdapter.setCursor(result);
      LaporanPjController.setAdapter(lvGeneral, lvGeneralAdapter);
      LaporanPjController.setAdapter(lvDetails, lvDetailAdapter);
      // Resetting drops any earlier selection, so the detail list is refreshed to match the
      // cleared data.
      LaporanPjDataHolder.getInstance().resetReportData();
      LaporanPjController.refreshAdapterDetails(lvDetailAdapter, LaporanPjDataHolder.getInstance().gethashItem());
      LaporanPjController.refreshAdapterGenerals(lvGeneralAdapter);
      // The period total is computed on the UI thread from the start and end times, passed as
      // decimal millisecond strings.
      LaporanPjDataHolder.getInstance().setTotalGeneralPrice(DBSaleProt.getInstance().getTotalIn(""+LaporanPjDataHolder.getInstance().getCalendarMulai().getTimeInMillis(),
                                                                                                 ""+LaporanPjDataHolder.getInstance().getCalendarAkhir().getTimeInMillis()));
      // No row is selected after a reload, so the detail total and the print button are reset
      // together.
      LaporanPjDataHolder.getInstance().setTotalDetailsPrice(0);
      tvTotalGeneral.setText("Rp "+BeeUtilities.formatCurrency(new BigDecimal(LaporanPjDataHolder.getInstance().getTotalGeneralPrice())));
      tvTotalDetails.setText("Rp "+BeeUtilities.formatCurrency(new BigDecimal(LaporanPjDataHolder.getInstance().getTotalDetailsPrice())));
      btnPrintNota.setEnabled(false);
      loadingProgress.dismiss();
    }
  }
}
