/*
 * Two-level grid for picking items. It first shows item groups from ItgrpDAO; tapping a group
 * shows that group's items, and tapping an item adds it to POSTransaction. CURRENT_STATE decides
 * which adapter the single GridView holds and what a tap means, and loadAdapter re-binds the grid
 * after each state change. The back button returns from items to groups and is hidden while groups
 * are shown.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galdenix.bee.android.lib.activity.BeeActivity;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.adapter.ItemsAdapter;
import com.galdenix.bee.mobilepos.activity.adapter.POSItgrpAdapter;
import com.galdenix.bee.mobilepos.activity.controller.POSController;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.dao.ItgrpDAO;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;

import java.util.ArrayList;
import java.util.List;

public class POSItgrp extends BeeActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	GridView gvItgrp;
	POSItgrpAdapter posItgrpAdapter;
	ItemsAdapter posItemAdapter;
	TextView tvItgrp;
	List<Itgrp> itgrpList = new ArrayList<Itgrp>();
	List<Item> itemList = new ArrayList<Item>();
	private Itgrp itgrp;
	Button btnBack;

	/**
	 * Values of CURRENT_STATE: 0 shows groups, 1 shows the items of itgrp.
	 */
	private final int STATE_ITGRP_MAIN = 0;
	private final int STATE_ITGRP_SUB = 1;

	// Current itgrp state, default : main itgrp
	private int CURRENT_STATE = STATE_ITGRP_MAIN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_positgrp);
		// initializeComponents must run before loadData, which hides btnBack, and loadData before
		// initializeAdapters, which wrap the loaded lists.
		initializeComponents();
		loadData();
		initializeListeners();
		initializeAdapters();
		loadAdapter();
		POSController.savePOSActivity(this);
	}
	
	@Override
	public void initializeContentView() {
		this.setContentView(R.layout.fragment_positgrp);
	}

	private void loadData() {
		itgrpList = ItgrpDAO.getInstance().getAllData();
		itemList = ItemDAO.getInstance().getAllDataOrderBy("itemdesc", true);
		if (CURRENT_STATE == STATE_ITGRP_MAIN) {
			btnBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void initializeComponents() {
		gvItgrp = (GridView) findViewById(R.id.positgrp_gvItgrp);
		tvItgrp = (TextView) findViewById(R.id.positgrp_tvItgrp);
		btnBack = (Button) findViewById(R.id.positgrp_btnBack);
	}

	@Override
	public void initializeAdapters() {
		posItemAdapter = new ItemsAdapter(this, itemList, false, false);
		posItgrpAdapter = new POSItgrpAdapter(this, itgrpList);
	}

	@Override
	public void initializeListeners() {
		gvItgrp.setOnItemClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// In item state arg2 indexes posItemAdapter; in group state it picks the group whose items
		// loadAdapter then shows.
		switch (CURRENT_STATE) {
		case STATE_ITGRP_SUB:
			POSTransaction.getInstance().addItem(
					(Item) posItemAdapter.getItem(arg2));
			break;
		case STATE_ITGRP_MAIN:
			btnBack.setVisibility(View.VISIBLE);
			CURRENT_STATE = STATE_ITGRP_SUB;
			itgrp = (Itgrp) posItgrpAdapter.getItem(arg2);
			loadAdapter();
			break;
		default:
			break;
		}
	}

	private void onBtnBackPressed() {
		switch (CURRENT_STATE) {
		case STATE_ITGRP_SUB:
			btnBack.setVisibility(View.GONE);
			CURRENT_STATE = STATE_ITGRP_MAIN;
			break;
		case STATE_ITGRP_MAIN:
			POSController.dialogOnExit(this);
			break;
		default:
			break;
		}
		// Runs in both states so the grid is re-bound after the switch.
		loadAdapter();
	}

	private void loadAdapter() {
		// itgrp is null until a group is tapped, so this throws on first load and the catch falls
		// back to all items from ItemDAO and the "Categories" title. The item list is only put in
		// the grid in STATE_ITGRP_SUB.
		try {
			itemList = itgrp.getItems();
			tvItgrp.setText(itgrp.getItgrpname());
		} catch (Exception e) {
			itemList = ItemDAO.getInstance().getAllData();
			tvItgrp.setText("Categories");
			e.printStackTrace();
		}
		switch (CURRENT_STATE) {
		case STATE_ITGRP_MAIN:
			gvItgrp.setAdapter(posItgrpAdapter);
			posItgrpAdapter.setItgrpList(itgrpList);
			break;
		case STATE_ITGRP_SUB:
			gvItgrp.setAdapter(posItemAdapter);
			posItemAdapter.setItemList(itemList);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			onBtnBackPressed();
		}
	}

}
