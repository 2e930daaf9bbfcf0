/*
 * Shows an item sales report for a chosen date period and category. onCreate binds the views and
 * starts a LoadingTask, which asks LaporanItemController for the sold items on a worker thread and
 * then fills the list and the quantity and price totals on the UI thread. The period and the
 * category id live in the LaporanItemDataHolder singleton, so the date listeners and
 * onActivityResult update it and call loadData again. onDestroy calls resetAllData on that holder
 * when the screen closes.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.LaporanItemController;
import com.galdenix.bee.mobilepos.activity.dialog.DialogActivityShowCategories;
import com.galdenix.bee.mobilepos.activity.pojo.LaporanItemDataHolder;
import com.galdenix.bee.mobilepos.adapter.LaporanItemLvLaporanAdapter;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

public class LaporanItem extends Activity
               implements View.OnClickListener {
  
  /**
   * Request code for the category picker; onActivityResult acts only on results that carry this
   * code.
   */
  public static final int ITEM_REQUEST_CATEGORY_CODE = 7777;
  /**
   * Extra keys read from the picker's result. The id comes back as a String and is parsed to an
   * int before use.
   */
  public static final String ITEM_RESULT_CATEGORY_NAME = "categoryname";
  public static final String ITEM_RESULT_CATEGORY_ID = "categoryid";
  
  /**
   * Dialog ids given to showDialog and matched in onCreateDialog; they only need to differ from
   * each other.
   */
  final int TIMEPICKER_DIALOG_TGLMULAI=99;
  final int TIMEPICKER_DIALOG_TGLAKHIR=100;
  
  ListView lvLaporan;
  Button btnStartPeriod, btnEndPeriod, btnKategori;
  TextView tvTotalPrice, tvTotalQuantity;
  LaporanItemLvLaporanAdapter lvLaporanItemAdapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.laporanitem);
    initializeViews();
    initializeAdapter();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is a singleton, so its period, category and totals would otherwise still be there
    // the next time this screen opens.
    LaporanItemDataHolder.getInstance().resetAllData();
  }
  
  void initializeViews() {
    lvLaporan = (ListView)findViewById(R.id.laporanitem_lvLaporan);
    btnStartPeriod = (Button)findViewById(R.id.laporanitem_btnStartPeriod);
    btnEndPeriod = (Button)findViewById(R.id.laporanitem_btnEndPeriod);
    btnKategori = (Button)findViewById(R.id.laporanitem_btnKategori);
    tvTotalPrice = (TextView)findViewById(R.id.laporanitem_tvTotalPrice);
    tvTotalQuantity = (TextView)findViewById(R.id.laporanitem_tvTotalQuantity);
    btnStartPeriod.setOnClickListener(this);
    btnEndPeriod.setOnClickListener(this);
    btnKategori.setOnClickListener(this);
  }
  
  void initializeAdapter() {
    // The adapter wraps the holder's item map, but it is attached to the ListView only in
    // onPostExecute.
    lvLaporanItemAdapter = new LaporanItemLvLaporanAdapter(this, LaporanItemDataHolder.getInstance().gethashItem());
    // The first load passes -1 as the category id rather than the holder's stored id.
    loadData(-1);
    setPeriodButton();
  }
  
  void loadData(int itGrpId) {
    // Arguments travel as Object varargs in a fixed order: start Calendar, end Calendar, then the
    // category id boxed to Integer. doInBackground casts them back by position, so both sides must
    // keep this order.
    new LoadingTask().execute(LaporanItemDataHolder.getInstance().getCalendarMulai(),
        LaporanItemDataHolder.getInstance().getCalendarAkhir(), itGrpId);
  }
  
  private void setPeriodButton() {
    btnStartPeriod.setText(BeeUtilities.formatDate(LaporanItemDataHolder.getInstance().getCalendarMulai()));
    btnEndPeriod.setText(BeeUtilities.formatDate(LaporanItemDataHolder.getInstance().getCalendarAkhir()));
  }
  
  void showCategories() {
    Intent i = new Intent(this, DialogActivityShowCategories.class);
    // Boolean extra read by the picker activity when it builds its list of categories.
    i.putExtra("INCLUDE_ALL_CATEGORY", true);
    this.startActivityForResult(i, ITEM_REQUEST_CATEGORY_CODE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results and other request codes are ignored, so the period, category and list stay
    // as they were.
    if(resultCode == RESULT_OK && requestCode == ITEM_REQUEST_CATEGORY_CODE) {
      // loadData takes the id directly, so storing it in the holder after this call does not
      // change this query. The stored id is what later date changes reuse. A non-numeric id string
      // would make parseInt throw NumberFormatException.
      loadData(Integer.parseInt(data.getExtras().getString(ITEM_RESULT_CATEGORY_ID)));
      btnKategori.setText(data.getExtras().getString(ITEM_RESULT_CATEGORY_NAME));
      LaporanItemDataHolder.getInstance().setIdKategori(Integer.parseInt(data.getExtras().getString(ITEM_RESULT_CATEGORY_ID)));
    }
  }
  
  /**
   * The result maps each key to an inner map of String fields; onPostExecute reads "itemamount"
   * and "itempricetotal" from it. The progress dialog is shown in the constructor, so the task
   * must be created on the UI thread.
   */
  private class LoadingTask extends AsyncTask<Object, Void, HashMap<String, HashMap<String, String>>> {
    ProgressDialog loadingProgress;
    
    public LoadingTask() {
      loadingProgress = new ProgressDialog(LaporanItem.this);
      loadingProgress.setTitle("Loading");
      loadingProgress.setMessage("Mengambil data...");
      loadingProgress.show();
    }

    @Override
    protected HashMap<String, HashMap<String, String>> doInBackground(Object... params) {
      Calendar startDate = (Calendar)params[0];
      Calendar endDate = (Calendar)params[1];
      int itGrpId = (Integer)params[2];
      // Runs on the worker thread, so it must not touch views; all UI work waits for
      // onPostExecute.
      return LaporanItemController.getSoldItemByPeriod(startDate, endDate, itGrpId);
    }
    
    @Override
    protected void onPostExecute(HashMap<String, HashMap<String, String>> result) {
      LaporanItemController.setAdapter(lvLaporan, lvLaporanItemAdapter);
      // The report data is reset before the adapter refreshes and before the totals are read, so
      // the old numbers do not add to the new ones.
      LaporanItemDataHolder.getInstance().resetReportData();
      LaporanItemController.refreshAdapterLaporan(lvLaporanItemAdapter, result);
      String[] resultKeys = result.keySet().toArray(new String[result.size()]);
      // The sums start from whatever the holder holds after resetReportData, not from literal
      // zeros.
      int totalQty=LaporanItemDataHolder.getInstance().getTotalQuantity(), totalPrice=LaporanItemDataHolder.getInstance().getTotalPrice();
      // On an empty result the holder's totals are not written, and the labels below show the
      // values left after resetReportData.
      if(result.size()>0) {
        for(int i=0;i<result.size();i++) {
          totalQty=totalQty+Integer.parseInt(result.get(resultKeys[i]).get("itemamount"));
          int itPriceTotal=Integer.parseInt(result.get(resultKeys[i]).get("itempricetotal"));
          // Each row adds amount × itempricetotal. For example, amount "3" and itempricetotal
          // "5000" add 3 to the quantity and 15000 to the price.
          totalPrice = totalPrice + (Integer.parseInt(result.get(resultKeys[i]).get("itemamount")) * itPriceTotal);
        }
        LaporanItemDataHolder.getInstance().setTotalPrice(totalPrice);
        LaporanItemDataHolder.getInstance().setTotalQuantity(totalQty);
      }
      // Both labels read back from the holder, not from the local sums, so the shown values are
      // the ones stored above.
      tvTotalPrice.setText("Rp "+BeeUtilities.formatCurrency(new BigDecimal(LaporanItemDataHolder.getInstance().getTotalPrice())));
      tvTotalQuantity.setText(""+LaporanItemDataHolder.getInstance().getTotalQuantity());
      loadingProgress.dismiss();
    }
  }
  
  /** Bagian DatePicker */
  @Override
  protected Dialog onCreateDialog(int id) {
    // Android creates a managed dialog only on the first showDialog for an id and reuses it after
    // that. The holder's date is therefore read only once, and later openings show the picker's
    // last state.
    DatePickerDialog dpd = null;
    switch (id) {
    case TIMEPICKER_DIALOG_TGLMULAI:
      // Year, month and day come from the holder. The month is 0-based, as DatePickerDialog
      // expects.
      dpd = new DatePickerDialog(LaporanItem.this,
                        timeTglMulaiListener,
                        LaporanItemDataHolder.getInstance().getYearMulai(), LaporanItemDataHolder.getInstance().getMonthMulai(),
                        LaporanItemDataHolder.getInstance().getDayMulai());
      break;
    case TIMEPICKER_DIALOG_TGLAKHIR:
      dpd = new DatePickerDialog(LaporanItem.this,
                        timeTglAkhirListener,
                        LaporanItemDataHolder.getInstance().getYearAkhir(), LaporanItemDataHolder.getInstance().getMonthAkhir(),
                        LaporanItemDataHolder.getInstance().getDayAkhir());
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
          // The start is set to 00:00 of the chosen day. DatePicker months are 0-based, like
          // Calendar's. Seconds and milliseconds are set to zero.
          cal.set(yearSelected, monthOfYear, dayOfMonth, 0, 0, 0);
          cal.set(Calendar.MILLISECOND, 0);
          // The holder gets both the Calendar and the separate fields, because the fields seed the
          // picker in onCreateDialog.
          LaporanItemDataHolder.getInstance().setCalYearMonthDayMulai(cal, yearSelected, monthOfYear, dayOfMonth);
          setPeriodButton();
          // Reloads with the stored category id, so changing a date keeps the category chosen
          // earlier.
          loadData(LaporanItemDataHolder.getInstance().getIdKategori());
        }
  };
  
  private DatePickerDialog.OnDateSetListener timeTglAkhirListener =
      new DatePickerDialog.OnDateSetListener () {
        @Override
        public void onDateSet(DatePicker view, int yearSelected,
                              int monthOfYear, int dayOfMonth) {
          Calendar cal = Calendar.getInstance();
          // The end is set to 23:59:59.999 so that sales later on the end day fall inside the
          // period.
          cal.set(yearSelected, monthOfYear, dayOfMonth, 23, 59, 59);
          cal.set(Calendar.MILLISECOND, 999);
          // Same update as the start listener, but for the end of the period.
          LaporanItemDataHolder.getInstance().setCalYearMonthDayAkhir(cal, yearSelected, monthOfYear, dayOfMonth);
          setPeriodButton();
          // The report refreshes right away, with no check that the end date falls after the start
          // date.
          loadData(LaporanItemDataHolder.getInstance().getIdKategori());
        }
  };

  @Override
  public void onClick(View v) {
    // Dispatches by view id, because one listener serves all three buttons.
    switch(v.getId()) {
      case R.id.laporanitem_btnStartPeriod:
        showDialog(TIMEPICKER_DIALOG_TGLMULAI);
        break;
      case R.id.laporanitem_btnEndPeriod:
        showDialog(TIMEPICKER_DIALOG_TGLAKHIR);
        break;
      case R.id.laporanitem_btnKategori:
        showCategories();
        break;
      default:break;
    }
  }
}
