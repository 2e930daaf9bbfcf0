/*
 * Fills the database with bulk test data from a single button press: each of 200 rounds adds one
 * item, with a picture and a price, and one sale that refers to it. The work runs in an AsyncTask
 * whose constructor shows a non-cancelable progress dialog and whose completion closes that dialog
 * and finishes the activity. Item and sale codes come from per-prefix counters in the ncount
 * table, which are read and then written back inside each round's own database transaction. Shared
 * code and bitmap fields carry state between the helper methods of one round.
 */
package com.galdenix.bee.mobilepos.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.DBItGrpProt;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.DBNcountProt;
import com.galdenix.bee.mobilepos.modelnew.DBPrcProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleDProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItGrpDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItemDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBNcountDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBPrcDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBSaleDDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBSaleDataHolder;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.BitmapHandler;
import com.galdenix.bee.mobilepos.util.ToastHandler;

import java.util.Calendar;

public class TestManyItems extends Activity implements View.OnClickListener {

	Button btnLakukanTest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testmanyitems);
		
		btnLakukanTest = (Button)findViewById(R.id.testmanyitems_btnLakukanTest);
		btnLakukanTest.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.testmanyitems_btnLakukanTest : {
				// at this point, just try to load 200 items to the db
				new LoadDataToDb(this).execute();
				break;
			}

			default:
				break;
		}
	}
	
	
	class LoadDataToDb extends AsyncTask<Void, Void, Void>  {

		String kode, kodeTransaction;
		/**
		 * Holds the counter value read by autoKode, already advanced by one, which insertItemToDb
		 * later writes back.
		 */
		int lastCode;
		final String PREFIX_KODE_ITEM = "IT";
		final String PREFIX_KODE_JUAL = "JL";
		/**
		 * These are the bitmaps from the previous round, recycled before the next decode so only
		 * one pair is held at a time.
		 */
		Bitmap itemPict = null;
		Bitmap tempPict = null;
		ProgressDialog loading;

		/**
		 * Shows the dialog straight away, so the task must be built on the UI thread, as onClick
		 * does.
		 */
		public LoadDataToDb(Context context) {
			loading = new ProgressDialog(context);;
			loading.setTitle("Loading");
			loading.setMessage("Memasukkan data ke database");
			loading.setCancelable(false);
			loading.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			insertToDb();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			loading.dismiss();
			finish();
		}
		
		// the total of items are 200
		private void insertToDb() {
			// The index i doubles as the item name and the picture file name, so files 0.jpeg
			// through 199.jpeg are looked up under menu on external storage.
			for (int i = 0; i < 200; i++) {
				insertItemToDb(i+"");
				insertTransactionToDB(i+"");
			}
		}
		
		void autoKode(){
			DBNcountProt.getInstance().setCursor("ncountcode = '" + PREFIX_KODE_ITEM + "'", null);
			lastCode = DBNcountProt.getInstance().getRecordAsInt("ncountlast");

			// Pre-increment: a stored count of 7 gives code IT8 and sets lastCode to 8, which the
			// update later persists.
			kode = PREFIX_KODE_ITEM + ++lastCode;
		}

		void insertItemToDb(String itemName) {
			autoKode();
			String kategoriName = "Test";
			int price = 5000;
			if (itemPict != null) {
				itemPict.recycle();
			}
			if (tempPict != null) {
				tempPict.recycle();
			}

			// decodeFile returns null when the file is missing or cannot be decoded.
			tempPict = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/menu/" + itemName + ".jpeg");
			itemPict = BitmapHandler.getBitmapScaled(tempPict);

			boolean isNewGroup;
			DBItGrpProt.getInstance().setCursor(
					"itgrpname = '" + kategoriName + "'", null);
			// The group lookup runs before the transaction, and column 0 of the first matching row
			// is taken as the group id.
			if (DBItGrpProt.getInstance().getCursor().moveToFirst()) {
				isNewGroup = false;
			} else {
				isNewGroup = true;
			}
			
			BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
			
			try {
				long itgrpId;
				// A Test group is created only when none was found, so later rounds reuse it.
				if (isNewGroup == true) {
					itgrpId = DBItGrpProt.getInstance().insertRecordToTable(
							new DBItGrpDataHolder(null, kategoriName, 1, 1));
				} else {
					itgrpId = DBItGrpProt.getInstance().getCursor()
							.getInt(0);
				}
				// Writes lastCode back under the code read from the ncount cursor that autoKode
				// positioned, so autoKode must run first in each round.
				DBNcountProt.getInstance().updateRecordInTable(
						new DBNcountDataHolder(
								DBNcountProt.getInstance().getRecordAsString(
										"ncountcode"),
								lastCode), "ncountcode = '"
								+ PREFIX_KODE_ITEM + "'");
				// Integer.parseInt on the string form narrows the long id, and a value outside int
				// range throws, which drops the whole round through the catch.
				long itemId = DBItemProt.getInstance().insertRecordToTable(
						new DBItemDataHolder(null, kode, itemName, "unit1",
								BeeUtilities.saveBitmap(itemPict, kode), Integer
										.parseInt(itgrpId + ""), 1, 1, 1, null,
								true));
				DBPrcProt.getInstance().insertRecordToTable(
						new DBPrcDataHolder(Integer.parseInt(itemId + ""), 1,
								price, "1"));
				
				BeeDBAdapterProt.getInstance().getDatabase().setTransactionSuccessful();
				
			} catch (Exception e) {
				// Any failure skips setTransactionSuccessful, so endTransaction leaves none of
				// this round's rows committed, and the loop goes on with the next index.
				ToastHandler.showToast(TestManyItems.this,
						"Data not saved, please try again", Toast.LENGTH_SHORT);
				e.printStackTrace();
			} finally {
				BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
			}

		}

		void insertTransactionToDB(String itemName) {
			int lastTransaction;
			DBNcountProt.getInstance().setCursor(
					"ncountcode = '" + PREFIX_KODE_JUAL + "'",
					null);
			lastTransaction = DBNcountProt.getInstance().getRecordAsInt(
					"ncountlast");
			// Unlike item codes, the sale code uses the stored count as it is, and the counter is
			// advanced afterwards: a count of 7 gives JL7 and stores 8.
			kodeTransaction = PREFIX_KODE_JUAL + lastTransaction;

			BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
			
			try {
				long currentSaleTime = Calendar.getInstance().getTimeInMillis();
				
				long saleId = DBSaleProt.getInstance().insertRecordToTable(
						new DBSaleDataHolder(null, kodeTransaction, Calendar.getInstance().getTimeInMillis(), 1, false, 
								false, 5000, "discExp", 1, 1, 5000, 0, "done", "saleNote"));
				
				// The detail row's item reference is the loop index plus one, so index 0 gives 1.
				DBSaleDProt.getInstance().insertRecordToTable(
						new DBSaleDDataHolder(null, Integer.parseInt(""+saleId), Integer.parseInt(itemName) + 1, "itemdesc", 
								currentSaleTime, 1, itemName, 1, 5000, "discexp", 1, "totaldiscamt", 1, 1, 1, 1, "salednote"));
				
				DBNcountProt.getInstance().updateRecordInTable(
						new DBNcountDataHolder(DBNcountProt.getInstance()
								.getRecordAsString("ncountcode"),
								lastTransaction + 1), "ncountcode = '"
								+ PREFIX_KODE_JUAL + "'");
				
				BeeDBAdapterProt.getInstance().getDatabase().setTransactionSuccessful();
				
			} catch (Exception e) {
				// Failures here are only logged, and the loop continues with the next round.
				e.printStackTrace();
			} finally {
				BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
			}
		}
		
	}
}
