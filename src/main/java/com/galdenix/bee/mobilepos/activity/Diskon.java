/*
 * Shows the saved discounts in a grid and opens DiskonHandler to add one or to edit one. The add
 * button launches it with ISADD_DISKON set to true, and tapping a grid cell launches it with false
 * plus the cell's position. DiskonHandler uses that position to pick a row from the same shared
 * DBDiskonProt cursor. The adapter is rebuilt in both onCreate and onResume, so on first start it
 * is built twice, and after returning from DiskonHandler the grid shows the table's current rows.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.adapter.GVTextAdapter;
import com.galdenix.bee.mobilepos.modelnew.DBDiskonProt;

public class Diskon extends Activity implements OnClickListener,
		OnItemClickListener {

	public static final String DISKON_POSITION_KEY = "diskonpos";
	public static final String ISADD_DISKON = "isadddiskon";
	public static final int DISKON_RETURN_CODE = 7832;

	Button btnAddDiskon;

	GridView gvDiskon;

	GVTextAdapter gvDiskonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diskon);

		initializeViews();
		initializeAdapter();
	}

	void initializeViews() {
		btnAddDiskon = (Button) findViewById(R.id.diskon_btnAddDiskon);
		gvDiskon = (GridView) findViewById(R.id.gvItems);

		btnAddDiskon.setOnClickListener(this);
		gvDiskon.setOnItemClickListener(this);
	}

	void initializeAdapter() {
		// The cursor is reset before it is read so the adapter is given the cursor this call
		// produces rather than an older one.
		DBDiskonProt.getInstance().setCursor(null, null);

		gvDiskonAdapter = new GVTextAdapter(this, DBDiskonProt.getInstance()
				.getCursor());
		gvDiskon.setAdapter(gvDiskonAdapter);
	}

	/**
	 * The position is the grid index, not a database id; DiskonHandler resolves it against its own
	 * reset of the same cursor, so both screens must read rows in the same order.
	 */
	void goToEdit(int position) {
		Intent i = new Intent(this, DiskonHandler.class);

		i.putExtra(ISADD_DISKON, false);
		i.putExtra(DISKON_POSITION_KEY, position);

		startActivityForResult(i, DISKON_RETURN_CODE);
	}

	void goToAdd() {
		Intent i = new Intent(this, DiskonHandler.class);

		i.putExtra(ISADD_DISKON, true);

		startActivityForResult(i, DISKON_RETURN_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding the adapter here, instead of only notifying it, lets edits, inserts and
		// deletes made in DiskonHandler appear when this screen comes back.
		initializeAdapter();
		gvDiskonAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.diskon_btnAddDiskon:
			goToAdd();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, // The AdapterView where the
													// click happened.
			View view, // The view within the AdapterView that was clicked
			int position, // The position of the view in the adapter.
			long id // The row id of the item that was clicked.
	) {
		goToEdit(position);
	}

}
