/*
 * Lists the sales that SaleDAO returns as not uploaded for one chosen day, lets the user tick some
 * or all of them, and hands the ticked sales to a SaleUploader. onCreate registers with the
 * default EventBus, builds the uploader, views and listeners, then loads today's sales. Picking a
 * date in the dialog and each UploadDoneEvent reload the list through loadData. The inner adapter
 * owns the row checkboxes, and the Upload button reads the queued sales back from them.
 * calendarDate is the shared state holding the chosen day for the button label, the date dialog
 * and the query.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.event.UploadDoneEvent;
import com.galdenix.bee.mobilepos.service.SaleUploader;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadManualActivity extends BActivity implements View.OnClickListener
{
    private Button mBtnTgl;
    private Button mBtnUpload;
    private ListView mLvSale;
    private CheckBox mCbSelectAll;

    /**
     * Chosen day; loadData moves its time of day to the first and then the last millisecond, so
     * after a load it holds the end of that day.
     */
    private Calendar calendarDate;
    public static final int DIALOG_DATE=0;

    private LvSaleAdapter mLvSaleAdapter;
    private SaleUploader mSaleUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Guarded because registering a subscriber that is already registered makes EventBus
        // throw.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_uploadmanual);
        calendarDate = Calendar.getInstance();
        mSaleUploader = new SaleUploader();
        // The uploader is set up here, before onClick can ask it to upload anything.
        mSaleUploader.init(this);
        initViews();
        initListeners();
        // loadData needs the adapter and the select-all checkbox that initViews creates, so it
        // must come last.
        loadData();
    }

    /**
     * Delivered on the main thread, so the list and checkbox can be updated directly once an
     * upload finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadDoneEvent e) {
        loadData();
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews()
    {
        mLvSale = (ListView)findViewById(R.id.uploadmanual_lvSale);
        mBtnTgl = (Button)findViewById(R.id.uploadmanual_btnTgl);
        mBtnUpload = (Button)findViewById(R.id.uploadmanual_btnUpload);
        mCbSelectAll = (CheckBox)findViewById(R.id.uploadmanual_cbSelectAll);

        mLvSaleAdapter = new LvSaleAdapter();
        mLvSale.setAdapter(mLvSaleAdapter);

        // The button label starts at today's date; onDateSet updates it on each pick.
        String tanggal = BeeUtilities.formatDate(calendarDate);
        mBtnTgl.setText(tanggal);

        setTitle("Upload Manual");
    }

    private void initListeners()
    {
        mBtnTgl.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);

        mCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Drives every row checkbox the adapter has recorded; loadData's setChecked(false)
                // also fires this and clears the selection.
                mLvSaleAdapter.selectAll(isChecked);
            }
        });
    }

    private void loadData()
    {
        // Bounds of the selected day
        calendarDate.set(Calendar.HOUR_OF_DAY, calendarDate.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendarDate.set(Calendar.MINUTE, calendarDate.getActualMinimum(Calendar.MINUTE));
        calendarDate.set(Calendar.SECOND, calendarDate.getActualMinimum(Calendar.SECOND));
        calendarDate.set(Calendar.MILLISECOND, calendarDate.getActualMinimum(Calendar.MILLISECOND));
        // For example, a chosen day gives 00:00:00.000 here and 23:59:59.999 of the same day
        // below, both in the calendar's default time zone.
        long lowerBoundSaleTime = calendarDate.getTimeInMillis();
        calendarDate.set(Calendar.HOUR_OF_DAY, calendarDate.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendarDate.set(Calendar.MINUTE, calendarDate.getActualMaximum(Calendar.MINUTE));
        calendarDate.set(Calendar.SECOND, calendarDate.getActualMaximum(Calendar.SECOND));
        calendarDate.set(Calendar.MILLISECOND, calendarDate.getActualMaximum(Calendar.MILLISECOND));
        long upperBoundSaleTime = calendarDate.getTimeInMillis();

        List<Sale> saleList = new ArrayList<Sale>();
        // Both bounds are epoch milliseconds that span the whole chosen day.
        saleList = SaleDAO.getInstance().getNotUploadedSalesByTime(lowerBoundSaleTime,upperBoundSaleTime);

        mLvSaleAdapter.generate(saleList);
        // Reset after generate so a new list starts unticked; this also triggers the listener,
        // which calls selectAll(false).
        mCbSelectAll.setChecked(false);
        // With no rows there is nothing to select, so select-all is disabled.
        if(mLvSaleAdapter.getCount()==0){
            mCbSelectAll.setEnabled(false);
        }else{
            mCbSelectAll.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v == mBtnTgl){
            showDialog(DIALOG_DATE);
        }else if(v == mBtnUpload){
            // Only sales whose checkbox is ticked are sent; an empty selection shows an error
            // dialog instead of calling the uploader.
            if(mLvSaleAdapter.getQueueSaleUpload().size()>0){
                mSaleUploader.doUpload(mLvSaleAdapter.getQueueSaleUpload());
            }else{
                AlertDialog dialog = new AlertDialog.Builder(UploadManualActivity.this)
                        .setTitle("Error")
                        .setMessage("Tidak ada data yang dipilih")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch(id){
            case DIALOG_DATE:
                int year = calendarDate.get(Calendar.YEAR);
                int month = calendarDate.get(Calendar.MONTH);
                int dayOfMonth = calendarDate.get(Calendar.DAY_OF_MONTH);
                // The picker opens on the date currently held in calendarDate.
                return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The time is set to midnight here, but loadData recomputes both day
                        // bounds before querying anyway.
                        calendarDate.set(year, monthOfYear, dayOfMonth,0,0,0);
                        String tanggal = BeeUtilities.formatDate(calendarDate);
                        mBtnTgl.setText(tanggal);
                        loadData();
                    }
                }, year, month, dayOfMonth);
        }
        // Any other dialog id gets no dialog.
        return null;
    }

    /**
     * Each row checkbox is tagged with its Sale. mCbSelectionList keeps the latest checkbox getView
     * created for each Sale and is emptied only by generate.
     */
    private class LvSaleAdapter extends BaseAdapter
    {
        private List<Sale> mSaleList;
        private List<CheckBox> mCbSelectionList;
        private boolean isSelectAll = false;

        public LvSaleAdapter()
        {
            mSaleList = new ArrayList<Sale>();
            mCbSelectionList = new ArrayList<CheckBox>();
        }

        public void generate(List<Sale> saleList)
        {
            // The given list replaces the rows and is kept by reference.
            this.mSaleList = saleList;
            // Old checkboxes belong to discarded rows, so they are dropped and the flag is reset
            // before the list redraws.
            mCbSelectionList.clear();
            isSelectAll = false;
            notifyDataSetChanged();
        }

        /**
         * Builds the upload queue from the Sale tagged on each checked checkbox, in the order the
         * checkboxes were recorded.
         */
        public List<Sale> getQueueSaleUpload(){
            List<Sale> prepSale=new ArrayList<Sale>();
            for(int i = 0; i<mCbSelectionList.size(); i++){
                CheckBox cb = mCbSelectionList.get(i);
                if(cb.isChecked()){
                    Sale sale = (Sale)cb.getTag();
                    prepSale.add(sale);
                }
            }
            return prepSale;
        }

        public void selectAll(boolean b){
            // Stored so that rows drawn later start in the same state; notifyDataSetChanged then
            // redraws the visible rows from this flag.
            isSelectAll=b;
            for(CheckBox cb : mCbSelectionList){
                cb.setChecked(b);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mSaleList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return mSaleList.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            Sale sale = (Sale)getItem(i);
            // A new row is inflated on every call instead of reusing the recycled view, so each
            // call yields a fresh checkbox.
            view = LayoutInflater.from(UploadManualActivity.this).inflate(R.layout.item_uploadmanual_lvsale, viewGroup, false);
            TextView tvNo = (TextView)view.findViewById(R.id.uploadmanual_lvsale_tvNo);
            TextView tvTotal = (TextView)view.findViewById(R.id.uploadmanual_lvsale_tvTotal);
            TextView tvTrxNo = (TextView)view.findViewById(R.id.uploadmanual_lvsale_tvTrxNo);
            CheckBox cbSelected = (CheckBox)view.findViewById(R.id.uploadmanual_lvsale_cbSelected);

            // The position is zero-based, so the first row shows 1.
            tvNo.setText(i+1+"");
            tvTotal.setText(sale.getTotal()+"");
            tvTrxNo.setText(sale.getSaleno());

            // A redrawn row takes the select-all state, not any earlier tick of that row.
            cbSelected.setChecked(isSelectAll);
            cbSelected.setTag(sale);
            // Walks backwards so that removals don't shift indexes not yet visited; matching by
            // reference keeps at most one checkbox per Sale object.
            for(int j = mCbSelectionList.size()-1; j>=0; j--){
                if(mCbSelectionList.get(j).getTag()==sale){
                    mCbSelectionList.remove(j);
                }
            }
            mCbSelectionList.add(cbSelected);

            return view;
        }
    }
}
