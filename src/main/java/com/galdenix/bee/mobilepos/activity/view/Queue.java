/*
 * Shows the stored sales in a list and opens the sale screen for the one tapped. The list is built
 * from a fresh database read each time initializeAdapters runs: once in onCreate and again in
 * onRestart. That way the list reflects changes made on POSMain when the user comes back. The
 * setup steps in onCreate depend on each other's order, because the list view has to be found
 * before a listener or adapter can be attached to it.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.adapter.QueueAdapter;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Sale;

import java.util.List;

/**
 * Lists the sales returned by getAllData(SALE_KEY). Tapping one opens POSMain for that sale.
 */
public class Queue extends BActivity implements AdapterView.OnItemClickListener{

    ListView lvQueue;
    QueueAdapter adapter;
    List<Sale> sales;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // The layout must be set first, otherwise findViewById in initializeComponents returns
        // nothing to bind.
        initializeContentView();
        initializeComponents();
        initializeListeners();
        initializeAdapters();

        getSupportActionBar().setTitle("Antrian");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A new adapter is built from a new query, rather than keeping the old list, so sales
        // added, paid or removed elsewhere show up on return.
        initializeAdapters();
    }

    public void initializeContentView() {
        setContentView(R.layout.activity_queue);
    }

    public void initializeComponents() {
        lvQueue = (ListView) findViewById(R.id.queue_lvQueue);     

    }

    public void initializeListeners() {
        lvQueue.setOnItemClickListener(this);
    }

    public void initializeAdapters() {
        // 11 selects the queued sales
        adapter = new QueueAdapter(this, (List) DBGeneralFactory.getAllData(DBConstant.SALE_KEY));
        lvQueue.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Sale selectedSale = (Sale) adapter.getItem(position);

        Intent i = new Intent(this, POSMain.class);
        // POSMain gets a flag marking this as a queued sale, plus that sale's id, so it can reopen
        // the existing sale instead of starting a new one.
        i.putExtra("QUEUE_ISQUEUE", true);
        i.putExtra("QUEUE_SALEID", selectedSale.getSaleid());
        startActivity(i);
    }
}
