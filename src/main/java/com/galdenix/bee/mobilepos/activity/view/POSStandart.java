/*
 * Shows the items from POSDataHolder as a grid; POSMain hosts this as its first tab content.
 * Tapping a cell adds that Item to the shared POSTransaction. Pressing back shows POSController's
 * exit dialog instead of closing the activity directly.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galdenix.bee.android.lib.activity.BeeActivity;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.adapter.ItemsAdapter;
import com.galdenix.bee.mobilepos.activity.controller.POSController;
import com.galdenix.bee.mobilepos.activity.model.POSDataHolder;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.db.model.Item;

public class POSStandart extends BeeActivity implements AdapterView.OnItemClickListener {

    GridView gvItems;
    ItemsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_gvitems);
        initializeComponents();
        initializeListeners();
        initializeAdapters();

        POSController.savePOSActivity(this);
    }

    @Override
    public void initializeContentView() {
        setContentView(R.layout.pos_gvitems);
    }

    @Override
    public void initializeComponents() {
        gvItems = findViewById(R.id.pos_gvitems_gvItems);
    }

    @Override
    public void initializeAdapters() {
        // The adapter is built once from the list as it stands now; POSMain reloads POSDataHolder
        // before it builds its tabs.
        adapter = new ItemsAdapter(this, POSDataHolder.getInstance().getPosItemList(), false, false);
        gvItems.setAdapter(adapter);
    }

    @Override
    public void initializeListeners() {
        gvItems.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are Item objects. The tapped item goes straight into the
        // transaction, and POSMain's total redraws when it next loads its data.
        POSTransaction.getInstance().addItem((Item) adapter.getItem(position));
    }

    @Override
    public void onBackPressed() {
        // The exit flow is handed to POSController's dialog, so the default back behaviour does
        // not run.
        POSController.dialogOnExit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
