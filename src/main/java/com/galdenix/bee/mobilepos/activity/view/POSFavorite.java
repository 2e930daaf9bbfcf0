/*
 * Shows the item list held by POSDataHolder as a grid and adds each tapped Item to the
 * POSTransaction singleton. onCreate sets the layout itself, then wires the grid listener and
 * adapter and registers the activity with POSController. The back key calls
 * POSController.dialogOnExit instead of closing the activity directly.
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

public class POSFavorite extends BeeActivity implements AdapterView.OnItemClickListener {
	GridView gvItems;
	ItemsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pos_gvitems);
		initializeComponents();
		initializeListeners();
		initializeAdapters();
		POSController.savePOSActivity(this);
	}
	
	@Override
	public void initializeContentView() {
		this.setContentView(R.layout.pos_gvitems);
	}

	@Override
	public void initializeComponents() {
		gvItems = (GridView) findViewById(R.id.pos_gvitems_gvItems);
	}

	@Override
	public void initializeAdapters() {
		adapter = new ItemsAdapter(this,POSDataHolder.getInstance().getPosItemList(),false,true);
		gvItems.setAdapter(adapter);
	}

	@Override
	public void initializeListeners() {
		gvItems.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the adapter built over POSDataHolder's list in initializeAdapters, and
		// each tap calls addItem once for that Item.
		POSTransaction.getInstance().addItem(((Item)adapter.getItem(position)));
	}

	@Override
	public void onBackPressed() {
		POSController.dialogOnExit(this);
	}
	
}
