/*
 * Shows the item catalogue as a five-column grid and lets the user open an item for editing or
 * start adding a new one, both in ItemAddEdit. The grid is backed by the cursor held in the shared
 * DBItemProt singleton. initializeAdapter requeries that cursor on every resume and after a
 * successful edit result, and onDestroy closes it. Tapping a cell sends its grid position with
 * TOADD_KEY false, while the add button sends TOADD_KEY true and no position. saveFavoriteState
 * writes the adapter's favourite flags back to the item table in one transaction.
 */
package com.galdenix.bee.mobilepos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.adapter.GVItemAdapter;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItemDataHolder;
import com.galdenix.bee.mobilepos.util.ToastHandler;

public class ItemMenu extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	GridView gvItemGrid;
	GVItemAdapter gvItemGridAdapter;
	
	Button btnAddItem;
	
	ImageView ivFavorite;
	
	/**
	 * TOADD_KEY is sent as true from the add button and false from a grid tap; ITEMPOSITION_KEY
	 * carries the tapped grid position, not the item id.
	 */
	public static final String TOADD_KEY = "openadd";
	public static final String ITEMPOSITION_KEY = "position";
	
	public static final int ITEMEDIT_REQUEST_ADDEDITDIALOG_CODE = 7777;
	
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemedit);
		initializeView();
	}
	
	void initializeView(){
		gvItemGrid = (GridView)findViewById(R.id.gvItems);
		gvItemGrid.setNumColumns(5);
		gvItemGrid.setOnItemClickListener(this);
		btnAddItem = (Button)findViewById(R.id.itemedit_btnAdditem);
		btnAddItem.setOnClickListener(this);
	}
	
	void initializeAdapter(){
		// Replaces the singleton's cursor with a fresh query before the adapter is built on it, so
		// the grid reflects edits made in ItemAddEdit.
		DBItemProt.getInstance().setCursor(null, null);
		gvItemGridAdapter = new GVItemAdapter(this, DBItemProt.getInstance().getCursor(),
				"itemid",
				"isfavorite", "itemdesc", "pictpath", true);
		gvItemGrid.setAdapter(gvItemGridAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		goToAddOrEdit(position);
	}
	
	void goToAddOrEdit(int position){
		Intent intent = new Intent(this, ItemAddEdit.class);
		intent.putExtra(TOADD_KEY, false);
		intent.putExtra(ITEMPOSITION_KEY, position);
		// The request code lets onActivityResult recognise this return; only RESULT_OK under this
		// code triggers a refresh there.
		this.startActivityForResult(intent, ITEMEDIT_REQUEST_ADDEDITDIALOG_CODE);
	}
	
	void saveFavoriteState(){
		BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
		// Snapshot of the ids whose favourite flag the adapter tracks; each becomes one update
		// with the where-clause "itemid = <id>", and only the id and favourite fields of the
		// holder are set.
		Integer[] idKeys = 
				gvItemGridAdapter.favoriteIds.keySet().toArray(new Integer[gvItemGridAdapter.favoriteIds.size()]);	
		try{
			for(int i = 0; i < (idKeys.length); i++){					
				DBItemProt.getInstance().updateRecordInTable(new DBItemDataHolder(idKeys[i],
						null, null, null, null, null, null, null, null, gvItemGridAdapter.favoriteIds.get(idKeys[i]), null),
						"itemid = " + idKeys[i]);
			}
			// Marked successful only after every update has run; if any update throws, the toast
			// is shown and endTransaction in finally rolls all of them back.
			BeeDBAdapterProt.getInstance().getDatabase().setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
			ToastHandler.showToast(this, "Save data gagal", Toast.LENGTH_SHORT);
		}finally {
			BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == ITEMEDIT_REQUEST_ADDEDITDIALOG_CODE){
				initializeAdapter();
				gvItemGridAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the singleton's cursor can be null.
		if(DBItemProt.getInstance().getCursor()!= null){
			DBItemProt.getInstance().getCursor().close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemedit_btnAdditem:
			Intent intent = new Intent(this, ItemAddEdit.class);
			intent.putExtra(TOADD_KEY, true);
			// Started without requesting a result, so a newly added item appears through the
			// requery in onResume rather than through onActivityResult.
			this.startActivity(intent);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		initializeAdapter();
		gvItemGridAdapter.notifyDataSetChanged();
	}
}
