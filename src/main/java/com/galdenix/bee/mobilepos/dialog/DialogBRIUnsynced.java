/*
 * Shows sales not yet uploaded to BRI, taken from SaleDAO.getSalesBRIUnsynced(), above either a
 * count line or an all-uploaded message. The data is queried in the constructor and again in each
 * onStart, so every showing reflects the current database. Tapping a row posts a
 * BRIUnsyncedSelectedDateEvent carrying that sale's date on the default EventBus and dismisses the
 * dialog.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.adapter.BRIUnsyncedAdapter;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.event.BRIUnsyncedSelectedDateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogBRIUnsynced extends Dialog implements AdapterView.OnItemClickListener{
    TextView tvTotalNotUploaded;
    ListView lvNotUploaded;
    BRIUnsyncedAdapter adapter;
    List<Sale> salesUnsynced;
    String totalNotUploaded;

    /**
     * Format pattern for the count line; for example, 3 pending sales give "Yang belum terupload :
     * 3".
     */
    private final String TOTAL_NOTUPLOADED_PREFIX = "Yang belum terupload : %d";
    private final String TOTAL_ALLUPLOADED = "Semua sudah terupload";

    public DialogBRIUnsynced(Context context) {
        super(context);
        initData();
        loadData();
        setTitle("Belum Terupload");
    }

    /**
     * The adapter is built over an empty list that loadData then replaces. The adapter only
     * receives the real list later, through setListUnsynced in loadAdapter.
     */
    private void initData() {
        salesUnsynced = new ArrayList<>();
        adapter = new BRIUnsyncedAdapter(getContext(), salesUnsynced);
    }

    private void loadData() {
        salesUnsynced = SaleDAO.getInstance().getSalesBRIUnsynced();
        // A size of 0 picks the fixed all-uploaded message instead of a count line reading 0.
        totalNotUploaded = salesUnsynced.size() == 0 ? TOTAL_ALLUPLOADED : String.format(TOTAL_NOTUPLOADED_PREFIX, salesUnsynced.size());
    }

    private void initViews() {
        tvTotalNotUploaded = (TextView) findViewById(R.id.dialog_briunsynced_tvTotalNotUploaded);
        lvNotUploaded = (ListView) findViewById(R.id.dialog_briunsynced_lvNotUploaded);
    }

    /**
     * loadData assigns a new list object each time, so the adapter has to be handed the current
     * list explicitly rather than keep the one it was built with.
     */
    private void loadAdapter() {
        lvNotUploaded.setAdapter(adapter);
        adapter.setListUnsynced(salesUnsynced);
    }

    private void initListeners() {
        lvNotUploaded.setOnItemClickListener(this);
    }

    /**
     * onCreate only finds views and wires the click listener; data binding happens in onStart,
     * which runs after onCreate each time the dialog is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_briunsynced);
        initViews();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadData();
        loadAdapter();

        tvTotalNotUploaded.setText(totalNotUploaded);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        BRIUnsyncedSelectedDateEvent event = new BRIUnsyncedSelectedDateEvent();
        // Position i indexes salesUnsynced, and it matches the adapter rows because onStart last
        // gave the adapter this same list.
        event.setDate(salesUnsynced.get(i).getSaledate());
        EventBus.getDefault().post(event);
        dismiss();
    }
}
