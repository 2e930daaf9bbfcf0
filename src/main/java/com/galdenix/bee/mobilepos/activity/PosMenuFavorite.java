/*
 * Shows the favorite items (isfavorite = 1) as a grid tab inside PosWithController; tapping one
 * adds it to the current sale and refreshes the parent's invoice list and total. Rows are read
 * through the shared DBItemProt singleton, whose cursor the standard tab also replaces, so each
 * click runs the favorite query again before reading a row. Back navigation decides whether the
 * current sale may be discarded.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.PosController;
import com.galdenix.bee.mobilepos.activity.pojo.PosDataHolder;
import com.galdenix.bee.mobilepos.adapter.GVItemAdapter;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.DBPrcProt;
import com.galdenix.bee.mobilepos.util.DialogsHandler;

public class PosMenuFavorite extends Activity implements AdapterView.OnItemClickListener{
	
	private GridView gvItems;
	private GVItemAdapter gvAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incl_gvitem);
		initializeViews();
		initializeAdapter();
	}
	
	void initializeViews() {
		gvItems = (GridView) findViewById(R.id.gvItems);
	}
	
	void initializeAdapter() {
		DBItemProt.getInstance().setCursor("isfavorite = 1", null);	
		gvAdapter = new GVItemAdapter(this, DBItemProt.getInstance().getCursor(), "itemid", "isfavorite", "itemdesc", "pictpath", false);
		gvItems.setAdapter(gvAdapter);
		gvItems.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The other tab may have swapped the shared cursor to all items, so the favorite query is
		// run again to make grid positions match cursor rows.
		DBItemProt.getInstance().setCursor("isfavorite = 1", null);
		DBItemProt.getInstance().getCursor().moveToPosition(position);
		int itemId = DBItemProt.getInstance().getRecordAsInt("itemid");
		PosController.addItemToListView(itemId);
		PosWithController.getInstance().refreshData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Closes the shared item and price cursors and stops the adapter's image loader thread.
		if(DBItemProt.getInstance().getCursor() != null) DBItemProt.getInstance().getCursor().close();
		if(DBPrcProt.getInstance().getCursor() != null) DBPrcProt.getInstance().getCursor().close();
		
		gvAdapter.imgLoader.stopThread();
	}
	
	@Override
	public void onBackPressed() {
		// A sale loaded from a queue is dropped without asking and QueueRevisi's total is zeroed;
		// an empty sale leaves normally; otherwise the user must confirm losing the invoice before
		// the sale is reset.
		if(PosDataHolder.getInstance().isFromQueue()) {
			QueueRevisi.getInstance().totalPrice = 0;
			PosController.resetSale();
			finish();
		}
		else if(PosDataHolder.getInstance().getHashPosItems().isEmpty()) super.onBackPressed();
		else {
			DialogsHandler.showCustomDialog("Warning", "Kembali ke menu utama? (Seluruh data invoice akan hilang)", this, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PosController.resetSale();
					finish();
				}
			});
		}
	}

}
