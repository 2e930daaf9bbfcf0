/*
 * Lists the stored discounts, sorted by name in ascending order, and shows each discount's value
 * as the row text. loadCategories fills the labels and a parallel id array. An empty table gives a
 * single placeholder row with id "-1". Tapping any row only closes the activity, without setting a
 * result.
 */
package com.galdenix.bee.mobilepos.activity.dialog;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.galdenix.bee.mobilepos.modelnew.DBDiskonProt;

public class DialogActivityShowDiskon extends ListActivity {
	
	Cursor categoryCursor;
	String categoryItem[], categoryId[];
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadCategories();
		
		setListAdapter(new ArrayAdapter<String>(this, 
				android.R.layout.simple_list_item_1, categoryItem));
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				finish();
				
			}});
		
	}
	
	void loadCategories() {
		
		// Columns are looked up by name, so the cursor must contain discvalue and discid.
		DBDiskonProt.getInstance().setCursor(null, "discname ASC");
		categoryCursor = DBDiskonProt.getInstance().getCursor();
		
		if (categoryCursor.getCount() == 0) {
			categoryItem = new String[1];
			categoryId = new String[1];

			categoryId[0] = "-1";
			categoryItem[0] = "Belum ada diskon";
		} else {
			categoryItem = new String[categoryCursor.getCount()];
			categoryId = new String[categoryCursor.getCount()];

			categoryCursor.moveToFirst();

			for (int i = 0; i < categoryCursor.getCount(); i++) {

				categoryCursor.moveToPosition(i);
				
				categoryItem[i] = categoryCursor.getString(categoryCursor.getColumnIndex("discvalue"));
				categoryId[i] = categoryCursor.getString(categoryCursor.getColumnIndex("discid"));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cursor opened in loadCategories.
		categoryCursor.close();
	}
}
