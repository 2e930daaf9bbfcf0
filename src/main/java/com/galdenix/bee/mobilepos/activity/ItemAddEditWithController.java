/*
 * Lets the user create a new item or edit an existing one, with a name, a category (item group), a
 * price and an optional photo, and writes it to the item, item group, price and counter tables.
 * onCreate reads the "openadd" extra: for a new item autoKode reserves the next "IT" code,
 * otherwise loadData fills the fields from the item at the given cursor position. The category
 * comes back from a chooser dialog through onActivityResult, and the photo comes back from a
 * camera or gallery chooser through updatePict. The chosen bitmap is carried across configuration
 * changes by onRetainNonConfigurationInstance. Save runs doValidation and then one database
 * transaction that may create the category before inserting or updating the item and its price.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.dialog.DialogActivityShowCategories;
import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.DBItGrpProt;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.DBNcountProt;
import com.galdenix.bee.mobilepos.modelnew.DBPrcProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleDProt;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItGrpDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItemDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBNcountDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBPrcDataHolder;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.BitmapHandler;
import com.galdenix.bee.mobilepos.util.TextWatcherCurrency;
import com.galdenix.bee.mobilepos.util.TextWatcherEmptyCheck;
import com.galdenix.bee.mobilepos.util.TextWatcherEmptyCheckWithCurrency;
import com.galdenix.bee.mobilepos.util.ToastHandler;
import com.galdenix.bee.mobilepos.util.Validation;
import com.galdenix.bee.mobilepos.view.custom.CustImgBtnWithText;

import java.util.ArrayList;
import java.util.List;

public class ItemAddEditWithController extends Activity implements View.OnClickListener, Validation{

	/**
	 * Request codes that onActivityResult uses to tell the category result from the photo result.
	 */
	public static final int ITEM_REQUEST_IMAGE_CODE = 77;
	public static final int ITEM_REQUEST_CATEGORY_CODE = 7777;
	/**
	 * Extra keys under which the category dialog returns its pick; only the name is read in this
	 * class.
	 */
	public static final String ITEM_RESULT_CATEGORY_NAME = "categoryname";
	public static final String ITEM_RESULT_CATEGORY_ID = "categoryid";

	EditText 	etNama,
				etKategori,
				etHarga;
	ImageButton ibPhoto;
	CustImgBtnWithText custBtnPhoto;
	ImageView 	ivNamaOK,
				ivKategoriOK,
				ivHargaOK;
	Button 		btnSave,
				btnBrowse,
				btnDeletePhoto,
				btnCancel,
				btnDelete;
	TextWatcherCurrency textWatcherEtHarga;
	/**
	 * Set from the "openadd" extra; selects the insert or update path in saveDataToDb and hides
	 * Delete for new items.
	 */
	boolean isAddNew = false;	
	/**
	 * Item code: "IT" followed by the counter value, so a stored counter of 41 gives "IT42" for a
	 * new item; for an existing item it is read from column 1 of the item cursor.
	 */
	String kode;
	String imgPath;
	int itemId;
	int itGrpId;
	int prcId;
	/**
	 * Row index of the edited item in the unfiltered item cursor; saveDataToDb reopens that cursor
	 * and moves to this row again to get the item id.
	 */
	int position;
	/**
	 * Counter value after autoKode has incremented it, written back to the counter table only when
	 * a new item is saved.
	 */
	int lastCode;
	/**
	 * tempPict holds the decoded source image, itemPict the scaled bitmap that is shown and saved.
	 */
	Bitmap tempPict, itemPict;
	
	final String PREFIX_KODE_ITEM 	= "IT";
	final String PREFIX_KODE_AUTO	= "[AUTO]";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemadd);
		initializeViews();
		Bundle bundle = getIntent().getExtras();
		isAddNew = bundle.getBoolean("openadd");
		if(isAddNew){
			autoKode();
			btnDelete.setVisibility(View.GONE);
		} else{
			loadData(bundle.getInt("position"));
		}
		// Runs after loadData, so a bitmap retained across a rotation replaces the one loadData
		// decoded from the stored file.
		if(getLastNonConfigurationInstance() != null){
			itemPict = (Bitmap) getLastNonConfigurationInstance();
			ibPhoto.setVisibility(View.VISIBLE);
			custBtnPhoto.setVisibility(View.GONE);
			ibPhoto.setImageBitmap((Bitmap) getLastNonConfigurationInstance());
		}
		
	}
	
	void initializeViews(){
		etNama = (EditText) findViewById(R.id.itemadd_et_nama);
		etKategori = (EditText) findViewById(R.id.itemadd_et_kategori);
		etHarga = (EditText) findViewById(R.id.itemadd_et_harga);
		ibPhoto = (ImageButton) findViewById(R.id.itemadd_iv_photo);
		
		custBtnPhoto = (CustImgBtnWithText) findViewById(R.id.itemadd_custBtnPhoto);
		custBtnPhoto.initialize(true, R.drawable.pic, R.drawable.pic_off, "");
		
		ivNamaOK = (ImageView) findViewById(R.id.itemadd_ivNamaOK);
		ivKategoriOK = (ImageView) findViewById(R.id.itemadd_ivKategoriOK);
		ivHargaOK = (ImageView) findViewById(R.id.itemadd_ivHargaOK);
		
		btnSave = (Button) findViewById(R.id.itemadd_btn_save);
		btnBrowse = (Button) findViewById(R.id.itemadd_btnBrowseKategori);
		btnDeletePhoto = (Button) findViewById(R.id.itemadd_btnDeletePhoto);
		btnCancel = (Button) findViewById(R.id.itemadd_btnCancel);
		btnDelete = (Button) findViewById(R.id.itemadd_btnDelete);
		
		btnSave.setOnClickListener(this);
		btnBrowse.setOnClickListener(this);
		btnDeletePhoto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		custBtnPhoto.setOnClickListener(this);
		ibPhoto.setOnClickListener(this);
		
		etNama.addTextChangedListener(new TextWatcherEmptyCheck(ivNamaOK));
		etKategori.addTextChangedListener(new TextWatcherEmptyCheck(ivKategoriOK));
		etHarga.addTextChangedListener(new TextWatcherEmptyCheckWithCurrency(ivHargaOK, etHarga));
		etNama.requestFocus();
		// The price starts at "0"; in edit mode loadData overwrites it with the stored price.
		etHarga.setText("0");
	}
	
	// add necessary validation for each EditText and change status of Check OK
	boolean doValidation() {
		// All three fields are checked without stopping at the first failure, so each empty field
		// gets its own toast and indicator.
		boolean isValid = true;
		
		if(!validateEditText(etNama, ivNamaOK))
			isValid = false;
		
		if(!validateEditText(etKategori, ivKategoriOK))
			isValid = false;
		
		if(!validateEditText(etHarga, ivHargaOK))
			isValid = false;
		
		return isValid;
	}
	
	void clearFields(){
		clearAllField(etNama, ivNamaOK);
		clearAllField(etKategori, ivKategoriOK);
		clearAllField(etHarga, ivHargaOK);
		deletePicture();
	}
	
	void loadData(int position){
		this.position = position;		
		// loading data from all table needed
		DBItemProt.getInstance().setCursor(null, null);		
		DBItemProt.getInstance().getCursor().moveToPosition(position);
		
		itemId = DBItemProt.getInstance().getCursor().getInt(0);
		itGrpId = DBItemProt.getInstance().getCursor().getInt(5);
		// Price rows are looked up by item id, so the item id doubles as the price key.
		prcId = itemId;
		
		DBItGrpProt.getInstance().setCursor("itgrpid = "+itGrpId, null);
		DBItGrpProt.getInstance().getCursor().moveToFirst();
		
		DBPrcProt.getInstance().setCursor("itemid = "+itemId, null);
		DBPrcProt.getInstance().getCursor().moveToFirst();
		
		kode = DBItemProt.getInstance().getCursor().getString(1);
		etNama.setText(DBItemProt.getInstance().getCursor().getString(2));
		etKategori.setText(DBItGrpProt.getInstance().getCursor().getString(1));
		etHarga.setText(DBPrcProt.getInstance().getCursor().getString(2));
		// load photo
		imgPath = DBItemProt.getInstance().getCursor().getString(4);
		// An empty stored path means the item has no photo, so the placeholder button is shown
		// instead of the image.
		if(imgPath.equals("")){			
			ibPhoto.setImageResource(R.drawable.transparent);
			custBtnPhoto.setVisibility(View.VISIBLE);
			ibPhoto.setVisibility(View.GONE);
		} else{
			itemPict = BitmapFactory.decodeFile(imgPath);
			ibPhoto.setImageBitmap(itemPict);
			custBtnPhoto.setVisibility(View.GONE);
			ibPhoto.setVisibility(View.VISIBLE);
		}
		// An item that already appears in sale detail rows keeps its Delete button disabled.
		if(DBSaleDProt.getInstance().isRecordExist("itemid = "+itemId))
			btnDelete.setEnabled(false);
		
		if(DBItemProt.getInstance().getCursor() != null) DBItemProt.getInstance().getCursor().close(); 
		if(DBItGrpProt.getInstance().getCursor() != null) DBItGrpProt.getInstance().getCursor().close();
		if(DBPrcProt.getInstance().getCursor() != null) DBPrcProt.getInstance().getCursor().close();
	}
	
	void deletePicture(){
		if(itemPict != null){
			itemPict.recycle();
			itemPict = null;
		}
		ibPhoto.setImageResource(android.R.color.transparent);
		ibPhoto.setVisibility(View.GONE);
		custBtnPhoto.setVisibility(View.VISIBLE);
	}

	void deleteDataFromDb(){		
		// Toast, RESULT_OK and finish happen only when at least one row was deleted; otherwise the
		// screen stays open with no message.
		if(DBItemProt.getInstance().deleteRecordInTable("itemid = "+itemId) > 0){
			ToastHandler.showToast(this, "Data Deleted", 0);
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * Pre-increments the stored counter, so a stored 41 gives kode "IT42" and lastCode 42; the
	 * counter table itself is not changed until a new item is saved.
	 */
	void autoKode(){
		DBNcountProt.getInstance().setCursor("ncountcode = '"+PREFIX_KODE_ITEM+"'", null);
		lastCode = DBNcountProt.getInstance().getRecordAsInt("ncountlast");
		kode = PREFIX_KODE_ITEM + ""+(++lastCode);
	}
	
	void getKode(){
		DBNcountProt.getInstance().setCursor("ncountcode = '"+PREFIX_KODE_ITEM+"'", null);
		lastCode = DBNcountProt.getInstance().getRecordAsInt("ncountlast");
		kode = PREFIX_KODE_ITEM + ""+lastCode;
	}
	
	void saveDataToDb(){
		boolean newCategory;
		// The price is parsed once before branching and is used by both the insert and the update
		// path.
		int price = BeeUtilities.getPriceFromEditText(etHarga);		
		if(isAddNew){
			if(doValidation()){
				// The category is matched by exact name, with single quotes doubled for the SQL
				// literal, so "Kid's" is queried as 'Kid''s'; no matching row means a new group
				// will be inserted.
				DBItGrpProt.getInstance().setCursor("itgrpname = '"+etKategori.getText().toString().replace("'", "''")+"'", null);
				if(DBItGrpProt.getInstance().getCursor().moveToFirst())
					newCategory = false;
				else
					newCategory = true;				
				// Groups the category insert, counter update, item insert and price insert;
				// endTransaction in the finally block commits only if setTransactionSuccessful was
				// reached, so an exception rolls the steps back and shows a toast.
				BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
				try{
					long itgrpId;					
					if(newCategory)
						itgrpId = DBItGrpProt.getInstance().insertRecordToTable(new DBItGrpDataHolder(null, etKategori.getText().toString(), 1, 1));
					else
						itgrpId = DBItGrpProt.getInstance().getCursor().getInt(0);
					// Stores the incremented lastCode so the next new item gets the following
					// code.
					DBNcountProt.getInstance().updateRecordInTable(new DBNcountDataHolder(PREFIX_KODE_ITEM, lastCode), "ncountcode = '"+PREFIX_KODE_ITEM+"'");
					// The value BeeUtilities.saveBitmap returns for itemPict and kode is stored in
					// the item's picture field; the long group id is turned into an int through
					// string parsing.
					long itemId = DBItemProt.getInstance().insertRecordToTable(new DBItemDataHolder(
							null, kode, etNama.getText().toString(), "unit1", 
							BeeUtilities.saveBitmap(itemPict, kode),
							Integer.parseInt(""+itgrpId), 1, 1, 1, null, true));
					DBPrcProt.getInstance().insertRecordToTable(new DBPrcDataHolder(Integer.parseInt(""+itemId), 1, price, "1"));
					
					finish();
					BeeDBAdapterProt.getInstance().getDatabase().setTransactionSuccessful();
				}catch(Exception e){
					ToastHandler.showToast(this, "Data not saved, please try again", 0);
					e.printStackTrace();
				}finally{
					BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
				}
				
			} else{
				ToastHandler.showToast(this, "Data Not Saved", 0);
			}
		} 
		else{
			if(doValidation()){
				// The edit path reopens the unfiltered item cursor at the stored position to
				// recover the item id.
				DBItemProt.getInstance().setCursor(null, null);		
				DBItemProt.getInstance().getCursor().moveToPosition(position);
				int itemId = DBItemProt.getInstance().getCursor().getInt(0);
				DBItGrpProt.getInstance().setCursor("itgrpname = '"+etKategori.getText().toString().replace("'", "''")+"'", null);
				if(DBItGrpProt.getInstance().getCursor().moveToFirst())
					newCategory = false;
				else
					newCategory = true;
				BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
				try{
					long itgrpId;
					if(newCategory)
						itgrpId = DBItGrpProt.getInstance().insertRecordToTable(new DBItGrpDataHolder(null, etKategori.getText().toString(), 1, 1));
					else
						itgrpId = DBItGrpProt.getInstance().getCursor().getInt(0);
					// The update reuses the kode read by loadData, so editing never changes an
					// item's code.
					DBItemProt.getInstance().updateRecordInTable(new DBItemDataHolder(
							itemId, kode, etNama.getText().toString(), "unit1", 
							BeeUtilities.saveBitmap(itemPict, kode), Integer.parseInt(""+itgrpId), 1, 1, 1, null, true), 
							"itemid = "+itemId);
					DBPrcProt.getInstance().updateRecordInTable(new DBPrcDataHolder(itemId, 1, price, "discExp"), "itemid = "+itemId);					
					
					finish();
					BeeDBAdapterProt.getInstance().getDatabase().setTransactionSuccessful();
				}catch(Exception e){
					e.printStackTrace();
					ToastHandler.showToast(this, "Data not saved, please try again", 0);
				}finally{
					BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
				}
				
			} else{
				ToastHandler.showToast(this, "Data Not Saved", 0);
			}
		}
		// Closes every cursor that either path may have opened; the null checks cover cursors
		// never set.
		if(DBNcountProt.getInstance().getCursor() != null) DBNcountProt.getInstance().getCursor().close();
		if(DBItemProt.getInstance().getCursor() != null) DBItemProt.getInstance().getCursor().close();
		if(DBItGrpProt.getInstance().getCursor() != null) DBItGrpProt.getInstance().getCursor().close();
		if(DBPrcProt.getInstance().getCursor() != null) DBPrcProt.getInstance().getCursor().close();
	}
	
	void showCategories(){
		Intent i = new Intent(this, DialogActivityShowCategories.class);
		startActivityForResult(i, ITEM_REQUEST_CATEGORY_CODE);
	}

	private void openPickImageIntent(){
		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final PackageManager packageManager = getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for(final ResolveInfo res : listCam){
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(packageName);
			cameraIntents.add(intent);
		}
		
		// Filesystem
		final Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		
		// Chooser of filesystem options
		final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
		
		// Add the camera option to chooser
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
		
		// Launch Intent
		startActivityForResult(chooserIntent, ITEM_REQUEST_IMAGE_CODE);
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the placeholder button or the current photo both open the same picker.
		switch(v.getId()){
		case R.id.itemadd_btnBrowseKategori:
			showCategories();
			break;
		case R.id.itemadd_custBtnPhoto:
		case R.id.itemadd_iv_photo:
			openPickImageIntent();
			break;
		case R.id.itemadd_btnDeletePhoto:
			deletePicture();
			break;
		case R.id.itemadd_btnDelete:
			deleteDataFromDb();			
			break;
		case R.id.itemadd_btnCancel:
			finish();			
			break;
		case R.id.itemadd_btn_save:
			saveDataToDb();
			break;

		}
	}
	
	private void updatePict(Intent data){
		Bundle extras = data.getExtras();
		// Both old bitmaps are recycled before new ones are assigned.
		if(itemPict != null) itemPict.recycle();		
		if(tempPict != null) tempPict.recycle();
		
		try{
			// A camera result carries its thumbnail under "data". If reading it throws or gives no
			// thumbnail, the picked Uri is resolved to a file path through the MediaStore DATA
			// column instead.
			tempPict = (Bitmap) extras.get("data");			
			if(tempPict == null) throw new IllegalStateException("no thumbnail");
		}catch(Exception e){
			// no camera thumbnail, resolve the file picked from the gallery
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String filePath;
			try{
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				filePath = cursor.getString(columnIndex);
			}finally{
				if(cursor != null) cursor.close();
			}
			tempPict = BitmapFactory.decodeFile(filePath);
		}finally {
			// Whatever tempPict ends up as, from camera or gallery, is scaled into itemPict here.
			itemPict = BitmapHandler.getBitmapScaled(tempPict);
		}
		ibPhoto.setImageBitmap(itemPict);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// With no picture nothing is retained, so onCreate keeps the placeholder after a rotation.
		if(itemPict == null) return null;
		Bitmap pict = null;
		try{
			// Retains the bitmap the ImageButton is showing; if its drawable is not a
			// BitmapDrawable the cast throws and the transparent resource is decoded instead.
			pict = ((BitmapDrawable) ibPhoto.getDrawable()).getBitmap();
		}catch(Exception e){
			// do it if no picture selected, pict would be default transparent picture
			pict = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);
		}
		return pict;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the category name is taken from the result; saveDataToDb later finds the group id
		// by that name.
		if(resultCode == RESULT_OK && requestCode == ITEM_REQUEST_CATEGORY_CODE){
			etKategori.setText(data.getExtras().getString(ITEM_RESULT_CATEGORY_NAME));
		} else if(resultCode == RESULT_OK && requestCode == ITEM_REQUEST_IMAGE_CODE){
			// Swaps the placeholder for the image button before the picked picture is decoded into
			// it.
			ibPhoto.setVisibility(View.VISIBLE);
			custBtnPhoto.setVisibility(View.GONE);
			updatePict(data);
		}
	}

	@Override
	public boolean validateEditText(View editText, View ivOK) {
		// Whitespace-only text counts as empty; the toast names the field by the view's tag, and
		// the ivOK view is made visible.
		boolean isValid = false;
		EditText et = (EditText) editText;
		
		// if edittext is empty
		if(et.getText().toString().trim().equals("")){			
			Toast.makeText(this, "Field "+et.getTag()+" masih kosong", Toast.LENGTH_SHORT).show();
			ivOK.setVisibility(View.VISIBLE);
		} else{
			isValid = true;
		}
		return isValid;
	}

	
	@Override
	public void clearAllField(View view, View ivOK) {
		((EditText) view).setText("");
		// Clears the text and hides the field's indicator.
		ivOK.setVisibility(View.INVISIBLE);
	}
	
}
