/*
 * Edits the settings for printed output (logo, header and footer text, auto-cutter flag) plus the
 * currency symbol, and stores them through BeePreferenceManager and Prefs. onCreate builds the
 * views and checkbox listeners, then loadViews fills them from stored values and, after a
 * configuration change, from the bitmap kept by onRetainCustomNonConfigurationInstance. The logo
 * bitmap lives in itemPict: onActivityResult sets it from the image picker, the delete button
 * clears it and its stored file at once, and OK writes every setting plus the saved bitmap's path,
 * then finishes. ibLogo and the placeholder custBtnPhoto are swapped so only one is visible.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.custom.view.CustImgBtnWithText;
import com.galdenix.bee.mobilepos.prefs.Prefs;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeeIntentPicker;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import java.io.File;

public class NotaSetting extends BActivity implements View.OnClickListener {
	CheckBox cbPrintLogo, cbPrintFooter, cbPrintHeader, cbAutoCutter;
	ImageButton ibLogo;
	EditText etHeader, etFooter, etCurrency;
	Button btnOk, btnDeletePhoto;
	/**
	 * Bitmap that OK writes to disk; null means OK leaves the stored logo path untouched. It is
	 * recycled when deleted and before a retained bitmap replaces it.
	 */
	Bitmap itemPict;
	/**
	 * Every save passes this same base name to BeeUtilities.saveBitmapOri, and the path it returns
	 * is what NOTASETTING_LOGOPATH stores.
	 */
	private final String FILENAME = "mobilepos_logo";
	/**
	 * Shared by the picker call in onClick and the check in onActivityResult; results carrying any
	 * other request code are dropped.
	 */
	private final int REQUEST_CODE_IMAGE = 700;
	CustImgBtnWithText custBtnPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notasetting);
		// Views and listeners must exist before loadViews assigns their values.
		initializeViews();
		loadViews();
		this.setTitle("Nota Setting");
		AdminCheck.checkIsAdmin(this);
	}

	void initializeViews() {
		cbPrintLogo = (CheckBox) findViewById(R.id.notasetting_cbPrintLogo);
		cbPrintFooter = (CheckBox) findViewById(R.id.notasetting_cbPrintFooter);
		cbPrintHeader = (CheckBox) findViewById(R.id.notasetting_cbPrintHeader);
		cbAutoCutter = (CheckBox) findViewById(R.id.notasetting_cbAutoCutter);

		ibLogo = (ImageButton) findViewById(R.id.notasetting_ibLogo);

		etHeader = (EditText) findViewById(R.id.notasetting_etHeader);
		etFooter = (EditText) findViewById(R.id.notasetting_etFooter);
		etCurrency = (EditText) findViewById(R.id.notasetting_etCurrencySymbol);

		btnOk = (Button) findViewById(R.id.notasetting_btnOk);
		btnDeletePhoto = (Button) findViewById(R.id.notasetting_btnDeletePhoto);

		custBtnPhoto = (CustImgBtnWithText) findViewById(R.id.notasetting_custBtnPhoto);
		custBtnPhoto.initWithoutText(true, R.drawable.pic, R.drawable.pic_off);

		btnOk.setOnClickListener(this);
		btnDeletePhoto.setOnClickListener(this);
		ibLogo.setOnClickListener(this);
		custBtnPhoto.setOnClickListener(this);

		// The listeners are attached before loadViews, so its setChecked calls fire them only when
		// the stored state differs from the layout's initial one; that is why loadViews also sets
		// the enabled states directly.
		cbPrintLogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				btnDeletePhoto.setEnabled(arg1);
				ibLogo.setEnabled(arg1);
				custBtnPhoto.setEnabled(arg1);
			}
		});
		cbPrintHeader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				etHeader.setEnabled(arg1);
				// Focus is requested on every toggle, whether checked or unchecked.
				etHeader.requestFocus();
			}
		});
		cbPrintFooter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				etFooter.setEnabled(arg1);
				etFooter.requestFocus();
			}
		});

	}

	void loadViews() {
		// Each logo control reads NOTASETTING_ISLOGOON with default false, so on first run the box
		// is unchecked and all logo controls are disabled.
		cbPrintLogo.setChecked((Boolean) BeePreferenceManager
				.getDataFromPreferences(this, "NOTASETTING_ISLOGOON", false));
		ibLogo.setEnabled((Boolean) BeePreferenceManager
				.getDataFromPreferences(this, "NOTASETTING_ISLOGOON", false));
		custBtnPhoto.setEnabled((Boolean) BeePreferenceManager
				.getDataFromPreferences(this, "NOTASETTING_ISLOGOON", false));
		btnDeletePhoto.setEnabled((Boolean) BeePreferenceManager
				.getDataFromPreferences(this, "NOTASETTING_ISLOGOON", false));

		cbPrintHeader
				.setChecked((Boolean) BeePreferenceManager
						.getDataFromPreferences(this, "NOTASETTING_ISHEADERON",
								false));
		etHeader.setEnabled((Boolean) BeePreferenceManager
				.getDataFromPreferences(this, "NOTASETTING_ISHEADERON", false));
		etHeader.setText((String) BeePreferenceManager.getDataFromPreferences(
				this, "NOTASETTING_HEADERTEXT", ""));

		cbPrintFooter
				.setChecked((Boolean) BeePreferenceManager
						.getDataFromPreferences(this, "NOTASETTING_ISFOOTERON",
								false));
		etFooter.setEnabled((Boolean) BeePreferenceManager.getDataFromPreferences(this,"NOTASETTING_ISFOOTERON",
				false));
		etFooter.setText((String) BeePreferenceManager.getDataFromPreferences(
				this, "NOTASETTING_FOOTERTEXT", ""));
		cbAutoCutter
				.setChecked((Boolean) BeePreferenceManager
						.getDataFromPreferences(this,
								"NOTASETTING_ISAUTOCUTTER", false));

		// The currency symbol comes from the Prefs singleton rather than BeePreferenceManager, and
		// OK saves it back the same way.
		String currencySymbol = com.galdenix.bee.mobilepos.prefs.Prefs.getInstance()
				.getCurrencySymbol();
		etCurrency.setText(currencySymbol);
		
		// A non-empty stored path means a logo was saved earlier. If decodeFile cannot read it, it
		// returns null and ibLogo shows nothing.
		if (!BeePreferenceManager.getDataFromPreferences(this, "NOTASETTING_LOGOPATH", "").equals("")){
			itemPict = BitmapFactory.decodeFile((String) BeePreferenceManager
					.getDataFromPreferences(this, "NOTASETTING_LOGOPATH", ""));
			ibLogo.setImageBitmap(itemPict);
			custBtnPhoto.setVisibility(View.GONE);
			ibLogo.setVisibility(View.VISIBLE);
		}

		// After a configuration change the retained bitmap wins over the stored file, so an
		// unsaved pick survives rotation. The bitmap just decoded from the file is recycled first.
		if (getLastCustomNonConfigurationInstance() != null) {
			ibLogo.setVisibility(View.VISIBLE);
			custBtnPhoto.setVisibility(View.GONE);
			if (itemPict != null) {
				itemPict.recycle();
			}
			itemPict = (Bitmap) getLastCustomNonConfigurationInstance();
			ibLogo.setImageBitmap(itemPict);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notasetting_btnOk:
			// Only the currency symbol is validated; header and footer text are saved even when
			// empty or when their checkbox is off.
			if (validate()) {
				com.galdenix.bee.mobilepos.prefs.Prefs.getInstance().saveCurrencySymbol(
						EtUtils.getText(etCurrency));
				BeePreferenceManager.saveToPreferences(this,
						"NOTASETTING_ISLOGOON", cbPrintLogo.isChecked());
				BeePreferenceManager.saveToPreferences(this,
						"NOTASETTING_ISHEADERON", cbPrintHeader.isChecked());
				BeePreferenceManager.saveToPreferences(this,
						"NOTASETTING_HEADERTEXT", etHeader.getText().toString());
				BeePreferenceManager.saveToPreferences(this,
						"NOTASETTING_ISFOOTERON", cbPrintFooter.isChecked());
				BeePreferenceManager.saveToPreferences(this,
						"NOTASETTING_FOOTERTEXT", etFooter.getText().toString());
				BeePreferenceManager.saveToPreferences(this,
						"NOTASETTING_ISAUTOCUTTER", cbAutoCutter.isChecked());
				// The logo file is written whenever a bitmap is present, even with print logo
				// unchecked.
				if (itemPict != null) {
					BeePreferenceManager.saveToPreferences(this,"NOTASETTING_LOGOPATH",BeeUtilities.saveBitmapOri(itemPict, FILENAME, this));
				}
				finish();
				
			} else {
				BeeDialog
						.showInfoDialog("Error", "Currency symbol tidak boleh kosong", this);
			}
			break;
		case R.id.notasetting_btnDeletePhoto:
			// Deletion takes effect at once: it removes the file and clears the stored path
			// without waiting for OK. With no bitmap loaded, the button does nothing.
			if (itemPict != null) {
				ibLogo.setImageDrawable(null);
				itemPict.recycle();
				itemPict = null;
				String path = (String) BeePreferenceManager
						.getDataFromPreferences(this, "NOTASETTING_LOGOPATH", "");
				if (!path.equals("")){
					new File(path).delete();
					BeePreferenceManager.saveToPreferences(this, 
							"NOTASETTING_LOGOPATH", "");
				}
				ibLogo.setVisibility(View.GONE);
				custBtnPhoto.setVisibility(View.VISIBLE);
			}
			break;
		// Both the placeholder and the logo button open the image picker.
		case R.id.notasetting_custBtnPhoto:
		case R.id.notasetting_ibLogo:
			BeeIntentPicker.openImgPickIntent(this, REQUEST_CODE_IMAGE);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns false when EtUtils reports the currency field empty, which makes OK show an error
	 * instead of saving.
	 */
	private boolean validate() {
		return !EtUtils.isEmpty(etCurrency);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Hands the shown logo bitmap to the next instance. A null drawable, as after delete, or a
		// non-bitmap drawable throws here and yields null, so loadViews then relies on the stored
		// file alone.
		try {
			BitmapDrawable bitDraw = (BitmapDrawable) ibLogo.getDrawable();
			return bitDraw.getBitmap();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes are ignored. On a failed decode, itemPict
		// keeps its current bitmap, so OK keeps the previously stored logo.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMAGE) {
			// Visibility switches before decoding, so even a failed pick replaces the placeholder
			// with the logo button.
			ibLogo.setVisibility(View.VISIBLE);
			custBtnPhoto.setVisibility(View.GONE);
			Bitmap picked = BeeIntentPicker.getBmpFromIntent(this, data);
			if (picked == null) {
				BeeDialog.showErrorDialog(
						"Image error. Jika error terus menerus muncul, mohon gunakan aplikasi QUICKPIC untuk mengimport gambar dari kamera",
						this);
			} else {
				itemPict = picked;
				ibLogo.setImageBitmap(itemPict);
			}

		}
	}
}
