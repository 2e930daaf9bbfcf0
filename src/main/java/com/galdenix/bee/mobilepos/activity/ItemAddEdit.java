/*
 * Lets the user create a new item or edit an existing one, covering its name, category, price,
 * discount text and an optional photo. onCreate reads the "openadd" extra to choose the mode. In
 * add mode autoKode builds a code from the 'IT' counter row. In edit mode loadData reads the item
 * at the given cursor position, along with its group and price rows. Saving checks three fields,
 * finds or creates the category group by name, and then writes the item, price and (when adding)
 * counter rows in one database transaction. The picked photo is held in itemPict and survives
 * rotation through onRetainNonConfigurationInstance.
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

public class ItemAddEdit extends Activity implements View.OnClickListener,
		Validation {

	// Reference OnActivity Result Code
	public static final int ITEM_REQUEST_CATEGORY_CODE = 7777;
	/**
	 * Each request code tells onActivityResult which startActivityForResult flow is returning: the
	 * category dialog or the image chooser.
	 */
	public static final int ITEM_REQUEST_IMAGE_CODE = 77;

	// Reference OnActivity Result Name
	public static final String ITEM_RESULT_CATEGORY_ID = "categoryid";
	/**
	 * Extra key under which the category dialog returns the chosen group name; only the name is
	 * read here, and it is matched to a group at save time.
	 */
	public static final String ITEM_RESULT_CATEGORY_NAME = "categoryname";

	// Global Widget
	EditText etNama, etKategori, etHarga, etDiskon;
	Button btnSave, btnCancel, btnDelete, btnBrowse, btnDeletePhoto;
	Button btnDiscPercent, btnDiscPlus;
	ImageButton ibPhoto;
	ImageView ivNamaOK, ivKategoriOK, ivHargaOK;
	CustImgBtnWithText custBtnPhoto;
	TextWatcherCurrency textWatcherEtHarga;

	// Temporary Variables
	boolean isKodeExist = false, isAddNew = false;
	/**
	 * lastCode is set by autoKode and written back to the counter when a new item is saved.
	 * position is the row index in the unfiltered item cursor, used by loadData and again by the
	 * edit save to find the item id.
	 */
	int lastCode, itemId, itGrpId, position, prcId;
	/**
	 * itemPict is the scaled bitmap that is shown and saved; tempPict is the unscaled source from
	 * the picker. Both are recycled before they are replaced.
	 */
	Bitmap itemPict, tempPict;
	String imgPath, kode;
	/**
	 * Codes are PREFIX_KODE_ITEM plus the next counter value: if ncountlast holds 41, autoKode
	 * produces "IT42".
	 */
	final String PREFIX_KODE_ITEM = "IT", PREFIX_KODE_AUTO = "[AUTO]";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemadd);

		initializeViews();
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras, because b is dereferenced without a check; a
		// missing "openadd" reads as false, which means edit mode.
		isAddNew = b.getBoolean("openadd");

		if (isAddNew) {
			autoKode();
			btnDelete.setVisibility(View.GONE);
		} else {
			// Edit mode: position indexes the item cursor queried with no selection, so it must
			// match the order the caller listed items in.
			loadData(b.getInt("position"));
		}

		// This runs after loadData, so after a configuration change the retained bitmap wins over
		// the one decoded from the file; the decoded one is recycled first.
		if (getLastNonConfigurationInstance() != null) {
			ibPhoto.setVisibility(View.VISIBLE);
			custBtnPhoto.setVisibility(View.GONE);
			if (itemPict != null)
				itemPict.recycle();
			if (tempPict != null)
				tempPict.recycle();
			itemPict = (Bitmap) getLastNonConfigurationInstance();
			ibPhoto.setImageBitmap(itemPict);
		}
	}

	void initializeViews() {
		etNama = (EditText) findViewById(R.id.itemadd_et_nama);
		etKategori = (EditText) findViewById(R.id.itemadd_et_kategori);
		etHarga = (EditText) findViewById(R.id.itemadd_et_harga);
		etDiskon = (EditText) findViewById(R.id.itemadd_etDiskon);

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

		btnDiscPercent = (Button) findViewById(R.id.itemadd_btnDiscPercent);
		btnDiscPlus = (Button) findViewById(R.id.itemadd_btnDiscPlus);

		btnSave.setOnClickListener(this);
		btnBrowse.setOnClickListener(this);
		btnDeletePhoto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnDiscPercent.setOnClickListener(this);
		btnDiscPlus.setOnClickListener(this);

		custBtnPhoto.setOnClickListener(this);
		ibPhoto.setOnClickListener(this);

		// Each watcher toggles the OK indicator next to its field; the price watcher also receives
		// the field itself, for currency handling.
		etNama.addTextChangedListener(new TextWatcherEmptyCheck(ivNamaOK));
		etKategori
				.addTextChangedListener(new TextWatcherEmptyCheck(ivKategoriOK));
		etHarga.addTextChangedListener(new TextWatcherEmptyCheckWithCurrency(
				ivHargaOK, etHarga));
		etNama.requestFocus();
		// Price starts as "0" so it is never empty in add mode; loadData overwrites it in edit
		// mode.
		etHarga.setText("0");

	}

	@Override
	public boolean validateEditText(View vEt, View vIv) {
		EditText etTemp = (EditText) vEt;
		if (etTemp.getText().toString().trim().equals("")) {
			Toast.makeText(this, "Field " + etTemp.getTag() + " masih kosong",
					Toast.LENGTH_SHORT).show();
			vIv.setVisibility(View.VISIBLE);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void clearAllField(View vEt, View vIv) {
		((EditText) vEt).setText("");
		vIv.setVisibility(View.INVISIBLE);
	}

	/**
	 * isNew is not used. All three checks run without short-circuiting, so every empty field gets
	 * its own toast and indicator.
	 */
	boolean doValidation(boolean isNew) {
		boolean validate = true;
		if (!validateEditText(etNama, ivNamaOK))
			validate = false;
		if (!validateEditText(etKategori, ivKategoriOK))
			validate = false;
		if (!validateEditText(etHarga, ivHargaOK))
			validate = false;
		return validate;
	}

	void clearFields() {
		clearAllField(etNama, ivNamaOK);
		clearAllField(etKategori, ivKategoriOK);
		clearAllField(etHarga, ivHargaOK);
		// Also drops the photo, so a later save would store no picture.
		deletePicture();
	}

	/**
	 * Will be used from Intent request when edit
	 */
	void loadData(int position) {
		// Column indexes used below: item 0 id, 1 code, 2 name, 4 image path, 5 group id; group 1
		// name; price 2 price, 3 discount. A missing row at any moveTo call leaves that cursor
		// unpositioned, and reading it fails.
		this.position = position;
		DBItemProt.getInstance().setCursor(null, null);
		DBItemProt.getInstance().getCursor().moveToPosition(position);
		itemId = DBItemProt.getInstance().getCursor().getInt(0);
		itGrpId = DBItemProt.getInstance().getCursor().getInt(5);
		prcId = itemId;
		DBItGrpProt.getInstance().setCursor("itgrpid = " + itGrpId, null);
		DBItGrpProt.getInstance().getCursor().moveToFirst();
		DBPrcProt.getInstance().setCursor("itemid = " + itemId, null);
		DBPrcProt.getInstance().getCursor().moveToFirst();

		kode = DBItemProt.getInstance().getCursor().getString(1);
		etNama.setText(DBItemProt.getInstance().getCursor().getString(2));
		etKategori.setText(DBItGrpProt.getInstance().getCursor().getString(1));
		etHarga.setText(DBPrcProt.getInstance().getCursor().getString(2));
		etDiskon.setText(DBPrcProt.getInstance().getCursor().getString(3));

		imgPath = DBItemProt.getInstance().getCursor().getString(4);
		// An empty stored path means no photo, so the placeholder button is shown instead of the
		// image.
		if (imgPath.equals("")) {
			ibPhoto.setImageResource(R.drawable.transparent);
			custBtnPhoto.setVisibility(View.VISIBLE);
			ibPhoto.setVisibility(View.GONE);
		} else {
			itemPict = BitmapFactory.decodeFile(imgPath);
			ibPhoto.setImageBitmap(itemPict);
			custBtnPhoto.setVisibility(View.GONE);
			ibPhoto.setVisibility(View.VISIBLE);
		}

		// Items already used in sales can't be deleted
		if (DBSaleDProt.getInstance().isRecordExist("itemid = " + itemId))
			btnDelete.setEnabled(false);

		// These are shared singleton cursors; closing them here keeps them from staying open until
		// the next setCursor call on each helper.
		if (DBItemProt.getInstance().getCursor() != null)
			DBItemProt.getInstance().getCursor().close();
		if (DBItGrpProt.getInstance().getCursor() != null)
			DBItGrpProt.getInstance().getCursor().close();
		if (DBPrcProt.getInstance().getCursor() != null)
			DBPrcProt.getInstance().getCursor().close();
	}

	/**
	 * Nulling itemPict matters: the save methods pass itemPict to saveBitmap, so a save after this
	 * stores no picture.
	 */
	void deletePicture() {
		if (itemPict != null)
			itemPict.recycle();
		itemPict = null;
		ibPhoto.setImageResource(android.R.color.transparent);
		ibPhoto.setVisibility(View.GONE);
		custBtnPhoto.setVisibility(View.VISIBLE);
	}

	void deleteDataFromDb() {
		// Only the item row is deleted here. The activity closes with RESULT_OK only when at least
		// one row was removed; otherwise it stays open without a message.
		if (DBItemProt.getInstance().deleteRecordInTable("itemid = " + itemId) > 0) {
			ToastHandler.showToast(this, "Data Deleted", Toast.LENGTH_SHORT);
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * lastCode is pre-incremented, so the code uses the value after the stored one. The counter
	 * row itself changes only inside a successful add transaction.
	 */
	void autoKode() {
		DBNcountProt.getInstance().setCursor("ncountcode = 'IT'", null);
		lastCode = DBNcountProt.getInstance().getRecordAsInt("ncountlast");
		kode = PREFIX_KODE_ITEM + ++lastCode;
	}

	void saveDataToDb() {
		// The price is parsed from the formatted text before validation runs, so this happens even
		// when the save is then refused.
		int price = BeeUtilities.getPriceFromEditText(etHarga);

		if (isAddNew) {
			if (doValidation(true)) {
				long itgrpId;
				// The category is matched by exact name. Single quotes are doubled for the SQL
				// literal, so "Kid's" becomes 'Kid''s'. No match means a new group row is inserted
				// inside the transaction.
				DBItGrpProt.getInstance().setCursor(
						"itgrpname = '" + etKategori.getText().toString().replace("'", "''")
								+ "'", null);
				boolean isNewGroup = DBItGrpProt.getInstance().getCursor()
						.moveToFirst() ? false : true;

				// The group insert, counter update, item insert and price insert share one
				// transaction. If any step throws, setTransactionSuccessful is skipped,
				// endTransaction rolls them all back, and the user sees a toast.
				BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
				try {
					if (isNewGroup)
						itgrpId = DBItGrpProt.getInstance()
								.insertRecordToTable(
										new DBItGrpDataHolder(null, etKategori
												.getText().toString(),
												1,
												1));
					else
						itgrpId = DBItGrpProt.getInstance().getCursor()
								.getInt(0);

					// Save last insert code to NCount
					DBNcountProt.getInstance().updateRecordInTable(
							new DBNcountDataHolder(PREFIX_KODE_ITEM,
									lastCode), "ncountcode = 'IT'");

					// Save item
					long itemId = DBItemProt.getInstance().insertRecordToTable(
							new DBItemDataHolder(null, kode, etNama.getText()
									.toString(), "unit1",
									BeeUtilities.saveBitmap(itemPict, kode),
									Integer.parseInt("" + itgrpId),
									1,
									1,
									1, null,
									true));

					// Save price + discount
					DBPrcProt.getInstance().insertRecordToTable(
							new DBPrcDataHolder(Integer.parseInt("" + itemId),
									1, price,
									etDiskon.getText().toString()));

					// finish only asks for the activity to close; execution continues, so the
					// commit below still happens in this same call.
					finish();
					BeeDBAdapterProt.getInstance().getDatabase()
							.setTransactionSuccessful();
				} catch (Exception e) {
					ToastHandler.showToast(this,
							"Data not saved, please try again",
							Toast.LENGTH_SHORT);
					e.printStackTrace();
				} finally {
					BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
				}
			} else {
				ToastHandler.showToast(this, "Data Not Saved", Toast.LENGTH_SHORT);
			}
		} else {
			if (doValidation(false)) {
				int itemId;

				// The item id is looked up again from position; this local shadows the itemId
				// field set in loadData.
				DBItemProt.getInstance().setCursor(null, null);
				DBItemProt.getInstance().getCursor().moveToPosition(position);
				itemId = DBItemProt.getInstance().getCursor().getInt(0);

				long itgrpId;
				DBItGrpProt.getInstance().setCursor(
						"itgrpname = '" + etKategori.getText().toString().replace("'", "''")
								+ "'", null);
				boolean isNewGroup = DBItGrpProt.getInstance().getCursor()
						.moveToFirst() ? false : true;

				BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
				try {
					if (isNewGroup)
						itgrpId = DBItGrpProt.getInstance()
								.insertRecordToTable(
										new DBItGrpDataHolder(null, etKategori
												.getText().toString(),
												1,
												1));
					else
						itgrpId = DBItGrpProt.getInstance().getCursor()
								.getInt(0);

					// The code kept from loadData is reused, and the current picture is saved
					// again under that code, so removing the photo stores a null picture.
					DBItemProt.getInstance().updateRecordInTable(
							new DBItemDataHolder(itemId, kode, etNama.getText()
									.toString(), "unit1",
									BeeUtilities.saveBitmap(itemPict, kode),
									Integer.parseInt("" + itgrpId),
									1,
									1,
									1, null,
									true),
							"itemid = " + itemId);

					DBPrcProt.getInstance().updateRecordInTable(
							new DBPrcDataHolder(itemId,
									1, price,
									etDiskon.getText().toString()),
							"itemid = " + itemId);

					finish();
					BeeDBAdapterProt.getInstance().getDatabase()
							.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					ToastHandler.showToast(this,
							"Data not saved, please try again",
							Toast.LENGTH_SHORT);
				} finally {
					BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
				}
			} else {
				ToastHandler.showToast(this, "Data Not Saved", Toast.LENGTH_SHORT);
			}
		}

		// All four singleton cursors are closed whatever branch ran, including refused or failed
		// saves.
		if (DBNcountProt.getInstance().getCursor() != null)
			DBNcountProt.getInstance().getCursor().close();
		if (DBItemProt.getInstance().getCursor() != null)
			DBItemProt.getInstance().getCursor().close();
		if (DBItGrpProt.getInstance().getCursor() != null)
			DBItGrpProt.getInstance().getCursor().close();
		if (DBPrcProt.getInstance().getCursor() != null)
			DBPrcProt.getInstance().getCursor().close();
	}

	void showCategories() {
		Intent in = new Intent(this, DialogActivityShowCategories.class);
		startActivityForResult(in, ITEM_REQUEST_CATEGORY_CODE);
	}

	/**
	 * Builds one explicit capture intent for each activity that handles ACTION_IMAGE_CAPTURE.
	 * These are added as extra initial entries in a chooser that wraps a gallery GET_CONTENT
	 * request for any image type.
	 */
	private void openPickImageIntent() {

		List<Intent> cameraIntents = new ArrayList<Intent>();
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> listCam = packageManager.queryIntentActivities(
				captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			intent.setPackage(packageName);
			cameraIntents.add(intent);
		}

		// Filesystem.
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		// Chooser of filesystem options.
		final Intent chooserIntent = Intent.createChooser(galleryIntent,
				"Select Source");

		// Add the camera options.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[] {}));

		startActivityForResult(chooserIntent, ITEM_REQUEST_IMAGE_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemadd_btnBrowseKategori:
			showCategories();
			break;
		case R.id.itemadd_btnDiscPercent:
			// The discount stays free text. These buttons append a literal "%" or "+" and move the
			// caret to the end, and the text is saved as typed.
			etDiskon.setText(etDiskon.getText().toString() + "%");
			etDiskon.setSelection(etDiskon.getText().toString().length());
			break;
		case R.id.itemadd_btnDiscPlus:
			etDiskon.setText(etDiskon.getText().toString() + "+");
			etDiskon.setSelection(etDiskon.getText().toString().length());
			break;
		// The placeholder button and the photo itself both reopen the picker, so an existing photo
		// can be replaced by tapping it.
		case R.id.itemadd_custBtnPhoto:
			openPickImageIntent();
			break;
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

	/**
	 * Both old bitmaps are recycled before the new source is read. Whichever branch fills
	 * tempPict, the finally block scales it into itemPict.
	 */
	private void updatePict(Intent imageReturnedIntent) {
		Bundle extras = imageReturnedIntent.getExtras();

		if (itemPict != null)
			itemPict.recycle();

		if (tempPict != null)
			tempPict.recycle();

		// A camera result carries a thumbnail in the "data" extra. If reading it throws or finds
		// no thumbnail, for example because the result has no extras, the picked image's file
		// path is resolved through MediaStore and decoded instead.
		try {
			tempPict = (Bitmap) extras.get("data");
			if (tempPict == null)
				throw new NullPointerException();
		} catch (Exception e) {
			// No thumbnail in the extras: resolve the picked file path instead
			Uri selectedImage = imageReturnedIntent.getData();
			// This fallback needs a content Uri in the result; the file path is read from the
			// MediaStore DATA column of its first row.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			tempPict = BitmapFactory.decodeFile(picturePath);
		} finally {
			// If decoding also failed, tempPict is null here, and what is shown depends on how
			// getBitmapScaled handles null.
			itemPict = BitmapHandler.getBitmapScaled(tempPict);
		}

		ibPhoto.setImageBitmap(itemPict);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns the bitmap currently shown. A null or non-bitmap drawable, such as the
		// transparent placeholder, raises an exception that is caught, so null is returned and
		// onCreate keeps the placeholder.
		Bitmap data = null;
		try {
			data = ((BitmapDrawable) ibPhoto.getDrawable()).getBitmap();
		} catch (Exception e) {
		}
		return data;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the current category and photo stay
		// unchanged.
		if (resultCode == RESULT_OK && requestCode == ITEM_REQUEST_CATEGORY_CODE) {
			etKategori.setText(data.getExtras().getString(
					ITEM_RESULT_CATEGORY_NAME));
		} else if (resultCode == RESULT_OK
				&& requestCode == ITEM_REQUEST_IMAGE_CODE) {
			ibPhoto.setVisibility(View.VISIBLE);
			custBtnPhoto.setVisibility(View.GONE);
			updatePict(data);
		}
	}

}
