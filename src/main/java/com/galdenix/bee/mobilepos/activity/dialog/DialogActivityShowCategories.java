/*
 * Shows a list of item categories and returns the chosen one to the caller as "categoryid" and
 * "categoryname" extras with RESULT_OK. onCreate reads the INCLUDE_ALL_CATEGORY flag and then
 * calls loadCategories, which fills two parallel arrays: the labels shown and the ids at the same
 * index. The row id "-1" marks either an "all categories" entry or a placeholder for an empty
 * table. onDestroy closes the cursors.
 */
package com.galdenix.bee.mobilepos.activity.dialog;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.galdenix.bee.mobilepos.modelnew.DBItGrpProt;

public class DialogActivityShowCategories extends ListActivity {
	
	/**
	 * Intent extra key. When true, an extra first row with id "-1" stands for all categories.
	 */
	public static final String INCLUDE_ALL_CATEGORY = "INCLUDE_ALL_CATEGORY";

	Cursor categoryCursor;
	String categoryItem[], categoryId[];

	boolean includeAllCategory = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			Bundle extras = getIntent().getExtras();
			// If the intent has no extras, getExtras returns null and the call throws. The catch
			// then leaves the flag false.
			includeAllCategory = extras.getBoolean(INCLUDE_ALL_CATEGORY, false);	
		}catch(Exception e){
			e.printStackTrace();
		}
		

		loadCategories(includeAllCategory);

		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, categoryItem));

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent returnData = new Intent();
				returnData.putExtra("categoryid", categoryId[position]);
				
				// A row whose id ends with "-1" returns its label only when the all-categories row
				// is enabled. Otherwise it returns an empty name. For example, with an empty table
				// and the flag false, the only row is the placeholder, and the result is id "-1"
				// with name "".
				if (categoryId[position].endsWith("-1"))
					if (includeAllCategory)
						returnData.putExtra("categoryname", categoryItem[position]);
					else
						returnData.putExtra("categoryname", "");
				else
					returnData.putExtra("categoryname", categoryItem[position]);

				setResult(RESULT_OK, returnData);
				finish();

			}
		});

	}

	/**
	 * Column 0 of the cursor supplies ids and column 1 supplies labels. The arrays always have at
	 * least one entry, so the adapter never gets an empty list.
	 */
	void loadCategories(boolean includeAllCategory) {

		DBItGrpProt.getInstance().setCursor(null, null);
		categoryCursor = DBItGrpProt.getInstance().getCursor();

		if (categoryCursor.getCount() == 0) {
			categoryItem = new String[1];
			categoryId = new String[1];

			categoryId[0] = "-1";
			
			if (includeAllCategory)
				categoryItem[0] = "Semua Kategori";
			else
				categoryItem[0] = "BELUM ADA KATEGORI";
		} else {
			// With the flag set, the arrays get one extra slot. For example, 3 categories make
			// arrays of 4, and cursor row i lands at index i + 1 after the "-1" entry at 0.
			if (includeAllCategory) {
				// plus one for all category
				categoryItem = new String[categoryCursor.getCount() + 1];
				categoryId = new String[categoryCursor.getCount() + 1];

				categoryId[0] = "-1";
				categoryItem[0] = "Semua Kategori";

				for (int i = 0; i < categoryCursor.getCount(); i++) {

					categoryCursor.moveToPosition(i);

					categoryItem[i + 1] = categoryCursor.getString(1);
					categoryId[i + 1] = categoryCursor.getString(0);
				}
			} else {
				categoryItem = new String[categoryCursor.getCount()];
				categoryId = new String[categoryCursor.getCount()];

				categoryCursor.moveToFirst();

				for (int i = 0; i < categoryCursor.getCount(); i++) {

					categoryCursor.moveToPosition(i);

					categoryItem[i] = categoryCursor.getString(1);
					categoryId[i] = categoryCursor.getString(0);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		categoryCursor.close();
		
		if (DBItGrpProt.getInstance().getCursor() != null)
			DBItGrpProt.getInstance().getCursor().close();
	}
}
