/*
 * Adds, edits or deletes one discount record through the DBDiskonProt singleton. onCreate reads
 * the ISADD_DISKON extra; in edit mode it shows the delete button and loadData copies discid,
 * discname and discvalue from the row at the passed position into discId and the two fields. Save
 * first runs doValidation, then saveData inserts or updates, and then the fields are cleared.
 * Update and delete both target the row through a "discid = " clause built from the discId set by
 * loadData.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.modelnew.DBDiskonProt;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBDiskonDataHolder;
import com.galdenix.bee.mobilepos.util.ToastHandler;
import com.galdenix.bee.mobilepos.util.Validation;

public class DiskonHandler extends Activity implements OnClickListener, Validation {

	EditText etDiskonNama;
	EditText etDiskonNilai;

	Button btnDelete;
	Button btnSave;
	Button btnCancel;

	boolean isAddNew;
	int discId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diskonhandler);

		initializeViews();

		// getExtras() is read without a null check, so callers must always supply ISADD_DISKON, as
		// both launchers in Diskon do.
		isAddNew = getIntent().getExtras().getBoolean(Diskon.ISADD_DISKON);
		if (!isAddNew) {

			// transfer discount to edit
			btnDelete.setVisibility(View.VISIBLE);
			// The delete button is made visible only on this edit path, so deleteDiskon is reached
			// only after loadData has set discId.
			loadData(getIntent().getExtras()
					.getInt(Diskon.DISKON_POSITION_KEY));
		}
	}

	void initializeViews() {
		etDiskonNama = (EditText) findViewById(R.id.diskonhandler_etDiskonNama);
		etDiskonNilai = (EditText) findViewById(R.id.diskonhandler_etDiskonNilai);

		btnCancel = (Button) findViewById(R.id.diskonhandler_btnCancel);
		btnDelete = (Button) findViewById(R.id.diskonhandler_btnDelete);
		btnSave = (Button) findViewById(R.id.diskonhandler_btnSave);

		btnCancel.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	void loadData(int position) {
		DBDiskonProt.getInstance().setCursor(null, null);
		// The cursor is reset before moveToPosition, so the position refers to the same row order
		// the Diskon grid used.
		DBDiskonProt.getInstance().getCursor().moveToPosition(position);

		discId = DBDiskonProt
				.getInstance()
				.getCursor()
				.getInt(DBDiskonProt.getInstance().getCursor()
						.getColumnIndex("discid"));

		etDiskonNama
				.setText(DBDiskonProt
						.getInstance()
						.getCursor()
						.getString(
								DBDiskonProt.getInstance().getCursor()
										.getColumnIndex(
												"discname")));

		etDiskonNilai
				.setText(DBDiskonProt
						.getInstance()
						.getCursor()
						.getString(
								DBDiskonProt.getInstance().getCursor()
										.getColumnIndex(
												"discvalue")));
	}

	void saveData() {
		boolean isSuccessfull = true;

		if (isAddNew) {
			// insertRecordToTable signals failure with -1; the id slot of the holder is null for
			// both insert and update.
			if (DBDiskonProt.getInstance().insertRecordToTable(
					new DBDiskonDataHolder(null, etDiskonNama.getText()
							.toString(), etDiskonNilai.getText().toString())) == -1) {
				isSuccessfull = false;
			}
		} else {
			// Zero affected rows counts as failure, for example when no row has this discId.
			if (DBDiskonProt.getInstance().updateRecordInTable(
					new DBDiskonDataHolder(null, etDiskonNama.getText()
							.toString(), etDiskonNilai.getText().toString()),
					"discid = " + discId) == 0) {
				isSuccessfull = false;
			}
		}

		if (!isSuccessfull) {
			ToastHandler.showToast(this,
					"Data tidak tersimpan, mohon ulangi kembali",
					Toast.LENGTH_SHORT);
		} else {
			ToastHandler.showToast(this, "Data tersimpan", Toast.LENGTH_SHORT);
			// After a successful add the screen stays open for the next entry; only a successful
			// edit returns RESULT_OK and closes.
			if (!isAddNew) {
				setResult(RESULT_OK); // Update adapter
				finish();
			}
			// Catatan : kalau add new, activity ga mesti di finish..
		}
	}

	@Override
	public boolean validateEditText(View v1, View v2) {
		// Despite its name, the flag is true when the field holds non-blank text after trimming,
		// so returning true means the field passes.
		boolean isEmptyField = false;

		EditText et1 = (EditText) v1;

		if (et1.getText().toString().trim().equals("")) {
			// The message names the field through its view tag.
			Toast.makeText(this, "Field " + et1.getTag() + " masih kosong",
					Toast.LENGTH_SHORT).show();
		} else {
			isEmptyField = true;
		}

		return isEmptyField;
	}

	// balikan nilai true and false
	// false == gabisa lanjut save
	// true == bisa lanjut save
	boolean doValidation() {
		boolean canSave = true;

		// Nama ada isi / ngga?
		if (!validateEditText(etDiskonNama, null)) {
			canSave = false;
		}

		// Nilai ada isi / ngga?
		if (!validateEditText(etDiskonNilai, null)) {
			canSave = false;
		}
		return canSave;
	}

	@Override
	public void clearAllField(View v1, View v2) {
		EditText et1 = (EditText) v1;

		et1.setText("");
	}

	void clearAllFields() {
		clearAllField(etDiskonNama, null);
		clearAllField(etDiskonNilai, null);
	}

	void deleteDiskon() {
		if (DBDiskonProt.getInstance().deleteRecordInTable(
				"discid = " + discId) != 0) {
			ToastHandler.showToast(this, "Diskon berhasil dihapus",
					Toast.LENGTH_SHORT);
			// The fields are cleared before finishing so no stale values remain in the views.
			clearAllFields();
			finish();
		} else {
			ToastHandler.showToast(this,
					"Diskon gagal dihapus, mohon coba lagi", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onDestroy() {
		// RESULT_OK is set on every exit path, including cancel and delete.
		setResult(RESULT_OK);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diskonhandler_btnDelete:
			deleteDiskon();
			break;
		case R.id.diskonhandler_btnCancel:
			finish();
			break;
		case R.id.diskonhandler_btnSave:
			if (doValidation()) {
				saveData();
				// Fields are cleared after any save attempt that passes validation, even when
				// saveData reports failure.
				clearAllFields();
			}
			break;
		}
	}

}
