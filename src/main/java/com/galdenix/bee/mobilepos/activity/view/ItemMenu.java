/*
 * Shows every item in a grid ordered by description and opens ItemAddEdit to create or edit one,
 * reloading the grid when that screen returns RESULT_OK. The loaded items are kept in
 * ItemMenuController, which both the adapter and the click handler read. ItemAddEditController
 * carries the edit flag and the chosen item into the next screen.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.adapter.ItemsMenuAdapter;
import com.galdenix.bee.mobilepos.activity.controller.ItemAddEditController;
import com.galdenix.bee.mobilepos.activity.controller.ItemMenuController;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class ItemMenu extends BActivity implements AdapterView.OnItemClickListener{

	public static final int REQCODE_EDIT= 0;
	
	GridView gvItems;
	boolean isModeClient;
	
	ItemsMenuAdapter itemsAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initializeContentView();
		initializeComponents();
		initializeListeners();
		initializeAdapters();
		
		getSupportActionBar().setTitle("Item");
		// Reads the client-mode flag after the grid is set up; it is only consulted by clicks,
		// which can happen only after onCreate returns.
		loadData();
	}

	private void loadData() {
		isModeClient = (Boolean) BeePreferenceManager.getDataFromPreferences(this, 
				"P_MODE_ISCLIENT", false);
	}

	public void initializeContentView(){
		setContentView(R.layout.activity_itemmenu);
	}
	
	public void initializeComponents(){
		gvItems = (GridView)findViewById(R.id.itemmenu_gvItems);
		
	}
	
	public void initializeListeners(){
		gvItems.setOnItemClickListener(this);
	}
	
	public void initializeAdapters(){
		// Refills the controller's item list from the database ordered by the itemdesc column;
		// ItemMenuController.getItem resolves grid positions against this list.
		ItemMenuController.setItems(ItemDAO.getInstance().getAllDataOrderBy("itemdesc",true));
		
		if(itemsAdapter != null){
			itemsAdapter = null;
		}
		itemsAdapter = new ItemsMenuAdapter(this, ItemMenuController.getItems(), true, false);
		gvItems.setAdapter(itemsAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		// The first cell adds a new item, the others edit an existing one
		if(position == 0){
			//Check mode
			if(isModeClient){
				BeeDialog.showErrorDialog("Tidak bisa menambahkan item baru di mode client", this);
			}else{
				ItemAddEditController.setEdit(false);
				Intent i = new Intent(this, ItemAddEdit.class);		
				startActivityForResult(i, REQCODE_EDIT);
			}
		} else {
			// Prepares the controller, loads the clicked item into it and sets edit mode before
			// ItemAddEdit starts, so that screen finds the data already in place; this path runs
			// even in client mode.
			ItemAddEditController.startController();
			ItemAddEditController.loadExistingData(ItemMenuController.getItem(position));
			ItemAddEditController.setEdit(true);
			Intent i = new Intent(this, ItemAddEdit.class);		
			startActivityForResult(i, REQCODE_EDIT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Add and edit both use REQCODE_EDIT, so only the result code is checked; any other result
		// leaves the grid as it was.
		if(resultCode == RESULT_OK){
			initializeAdapters();
		}
	}
	
	
}
