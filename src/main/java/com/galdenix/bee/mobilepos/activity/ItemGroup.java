/*
 * Lists item groups in a ListView whose footer row is an add button, and adds, renames or deletes
 * them through one AlertDialog. Tapping the footer opens the dialog in add mode, and tapping a row
 * opens it in edit mode with that group's id and name. Each dialog button writes to the item group
 * table and then rebuilds the adapter from a fresh cursor. The dialog callbacks reach the activity
 * through the static itemGroupInstance, which onCreate sets.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.adapter.LvItemGroupAdapter;
import com.galdenix.bee.mobilepos.modelnew.DBItGrpProt;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItGrpDataHolder;

public class ItemGroup extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{

	ListView lvItemGroup;
	View footerView;
	LvItemGroupAdapter adapter;
	ImageView ivAdd;

	/**
	 * Holds the most recently created ItemGroup; getInstance returns it for the dialog callbacks.
	 */
	public static ItemGroup itemGroupInstance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemgroup);
		itemGroupInstance = this;
		initializeViews();
		initializeAdapter();
	}
	
	public synchronized static ItemGroup getInstance(){
		return itemGroupInstance;
	}	
	
	void initializeViews(){
		lvItemGroup = (ListView) findViewById(R.id.itemgroup_lvItemGroup);
		View footerView =  ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.itemgroup_lvitemgroup_footer, null, false);
		lvItemGroup.addFooterView(footerView);
		lvItemGroup.setOnItemClickListener(this);
		ivAdd = (ImageView) footerView.findViewById(R.id.itemgroup_lvItemGroupFooter_ibAdd);
		ivAdd.setOnClickListener(this);
	}
	
	void initializeAdapter(){
		// Each call opens a new unfiltered group cursor and replaces the adapter, so the list
		// reflects the latest table contents.
		DBItGrpProt.getInstance().setCursor(null, null);
		adapter = new LvItemGroupAdapter(this, DBItGrpProt.getInstance().getCursor());
		lvItemGroup.setAdapter(adapter);
	}
	
	public void showAddEditItGrpDialog(String title, Context context, final boolean isAdd, final int itGrpId, String itGrpName){
		
		final EditText input = new EditText(context);
		input.setText(itGrpName);
		
		
		AlertDialog.Builder alertDialog =  new AlertDialog.Builder(context);
		
		alertDialog
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(title)
			.setView(input)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both branches save, then rebuild the adapter through getInstance rather than
					// the enclosing object.
					if(isAdd){
						ItemGroup.getInstance().addItemGroup(input.getText().toString());
						ItemGroup.getInstance().initializeAdapter();
						ItemGroup.getInstance().adapter.notifyDataSetChanged();
					} else{
						ItemGroup.getInstance().editItemGroup(itGrpId, input.getText().toString());
						ItemGroup.getInstance().initializeAdapter();
						ItemGroup.getInstance().adapter.notifyDataSetChanged();
					}
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		
		// a group can only be deleted while no item uses it
		if(!isAdd && (DBItemProt.getInstance().getRecordCount("itgrpid = "+itGrpId) < 1)){
			alertDialog.setNeutralButton("Delete", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Shown only when no item uses the group, per the record count checked just
					// above.
					DBItGrpProt.getInstance().deleteRecordInTable("itgrpid = "+itGrpId);
					ItemGroup.getInstance().initializeAdapter();
					ItemGroup.getInstance().adapter.notifyDataSetChanged();
				}
			});
		}
		
		alertDialog.show();
	}
	
	/**
	 * New groups are stored with level 1 and parent id 1, the same values the item screen uses
	 * when it creates a category.
	 */
	public void addItemGroup(String itGrpName){		
		DBItGrpProt.getInstance().insertRecordToTable(new DBItGrpDataHolder(null, itGrpName, 1, 1));		
	}
	
	public void editItemGroup(int itGrpId, String itGrpName){
		// Reads the group's current level and parent id so the update changes only the name.
		DBItGrpProt.getInstance().setCursor("itgrpid = "+itGrpId, null);
		int itGrpLvl = DBItGrpProt.getInstance().getRecordAsInt("itgrplvl");
		int upItGrpId = DBItGrpProt.getInstance().getRecordAsInt("upitgrpid");
		DBItGrpDataHolder dbItGrpDataHolder = new DBItGrpDataHolder(itGrpId, itGrpName, itGrpLvl, upItGrpId);
		DBItGrpProt.getInstance().updateRecordInTable(dbItGrpDataHolder, "itgrpid = "+itGrpId);
		DBItGrpProt.getInstance().getCursor().close();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor held by the adapter when the activity is destroyed.
		adapter.closeCursor();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.itemgroup_lvItemGroupFooter_ibAdd:			
			showAddEditItGrpDialog("Add Item Group", this, true, -1, "");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the footer row has id -1
		if(id == -1){
			showAddEditItGrpDialog("Add Item Group", this, true, -1, "");
		} else{
			// Reads the group id and name by column name from the adapter's cursor at the tapped
			// row.
			Cursor cursor = adapter.getCursorAtPosition(position);
			int itGrpId = cursor.getInt(cursor.getColumnIndex("itgrpid"));
			String itGrpName = cursor.getString(cursor.getColumnIndex("itgrpname"));			
			showAddEditItGrpDialog("Edit Item Group", this, false, itGrpId, itGrpName);
		}
	}
	

}
