/*
 * NotaSetting edits the receipt print settings kept in BeeConfig preferences: logo, header text,
 * footer text and auto cutter. loadViews copies the stored values into the form, and each checkbox
 * listener enables the inputs that belong to it. A logo comes from a chooser that asks for any
 * image, and the result is read either as a bitmap extra or as a content URI resolved to a file
 * path. The chosen bitmap is carried across configuration changes through
 * onRetainNonConfigurationInstance. OK writes every setting back and saves the bitmap to a file
 * whose path is stored, while deleting a photo removes the file and clears that stored path
 * straight away.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.util.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.view.custom.CustImgBtnWithText;

import java.io.File;

public class NotaSetting extends Activity implements View.OnClickListener{

	/**
	 * This name is passed to BeeUtilities.saveBitmap, and the string it returns is what gets
	 * stored as notasetting_logopath.
	 */
	private final String FILEPATH="mobilepos_logo";
	
	CheckBox cbPrintLogo,cbPrintHeader,cbPrintFooter,cbAutoCutter;
	ImageButton ibLogo;
	EditText etHeader,etFooter;
	Button btnOk,btnDeletePhoto;
	CustImgBtnWithText custBtnPhoto;
	
	/**
	 * Holds the logo currently shown; it is recycled before every replacement, so nothing else may
	 * still draw an old instance.
	 */
	Bitmap itemPict;
	/**
	 * onActivityResult acts only on results carrying this request code.
	 */
	private final int REQUEST_CODE_IMAGE=700;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notasetting);
		
		initializeViews();
		loadViews();
		
		AdminCheck.checkIsAdmin(this);
	}
	
	void initializeViews(){
		cbPrintLogo=(CheckBox)findViewById(R.id.notasetting_cbPrintLogo);
		cbPrintFooter=(CheckBox)findViewById(R.id.notasetting_cbPrintFooter);
		cbPrintHeader=(CheckBox)findViewById(R.id.notasetting_cbPrintHeader);
		
		cbAutoCutter=(CheckBox)findViewById(R.id.notasetting_cbAutoCutter);
		
		ibLogo=(ImageButton)findViewById(R.id.notasetting_ibLogo);
		
		etHeader=(EditText)findViewById(R.id.notasetting_etHeader);
		etFooter=(EditText)findViewById(R.id.notasetting_etFooter);
		
		btnOk=(Button)findViewById(R.id.notasetting_btnOk);
		btnDeletePhoto=(Button)findViewById(R.id.notasetting_btnDeletePhoto);
		
		custBtnPhoto=(CustImgBtnWithText) findViewById(R.id.notasetting_custBtnPhoto);
		custBtnPhoto.initialize(true, R.drawable.pic, R.drawable.pic_off, "");
		
		btnOk.setOnClickListener(this);
		btnDeletePhoto.setOnClickListener(this);
		ibLogo.setOnClickListener(this);
		custBtnPhoto.setOnClickListener(this);
		
		cbPrintLogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking the logo box only disables the logo controls; the bitmap is kept and
				// is still saved on OK.
				btnDeletePhoto.setEnabled(isChecked);
				ibLogo.setEnabled(isChecked);
				custBtnPhoto.setEnabled(isChecked);
				
			}
		});
		
		cbPrintHeader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				etHeader.setEnabled(isChecked);
				// setChecked in loadViews also fires this listener when the stored value is true,
				// so the header field can take focus on load.
				etHeader.requestFocus();
			}
		});
		
		cbPrintFooter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				etFooter.setEnabled(isChecked);
				etFooter.requestFocus();
			}
		});
		
	}
	
	void loadViews(){
		// The logo flag is read four times with the same default false, so the checkbox and the
		// three logo controls start in the same state.
		cbPrintLogo.setChecked((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_islogoon", false));
		ibLogo.setEnabled((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_islogoon", false));
		custBtnPhoto.setEnabled((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_islogoon", false));
		btnDeletePhoto.setEnabled((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_islogoon", false));
		
		cbPrintHeader.setChecked((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_isheaderon", false));
		etHeader.setEnabled((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_isheaderon", false));
		etHeader.setText((String)BeeConfig.getInstance().getDataFromPreferences("notasetting_headertext", ""));
		
		cbPrintFooter.setChecked((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_isfooteron", false));
		etFooter.setEnabled((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_isfooteron", false));
		etFooter.setText((String)BeeConfig.getInstance().getDataFromPreferences("notasetting_footertext", ""));
		
		cbAutoCutter.setChecked((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_isautocutter", false));
		
		//load image dari link jika ada
		if(!((String)BeeConfig.getInstance().getDataFromPreferences("notasetting_logopath", "")).equals("")){
			itemPict=BitmapFactory.decodeFile((String)BeeConfig.getInstance().getDataFromPreferences("notasetting_logopath", ""));
			ibLogo.setImageBitmap(itemPict);
			custBtnPhoto.setVisibility(View.GONE);
			ibLogo.setVisibility(View.VISIBLE);
		}
		
		//load last image when reset
		if(getLastNonConfigurationInstance()!=null){
			ibLogo.setVisibility(View.VISIBLE);
			custBtnPhoto.setVisibility(View.GONE);
			if(itemPict!=null){
				itemPict.recycle();
			}
			itemPict = (Bitmap) getLastNonConfigurationInstance();
			ibLogo.setImageBitmap(itemPict);
		}
	}
	
	private void openPickImageIntent() {
		//pickImageIntent
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		
		// The chooser lists every app that can return an image, and the result comes back to
		// onActivityResult under REQUEST_CODE_IMAGE.
		Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
		
		startActivityForResult(chooserIntent, REQUEST_CODE_IMAGE);
	}
	
	private void updatePict(Intent returnedIntent){
		Bundle extras = returnedIntent.getExtras();
		
		if(itemPict!=null){
			// The old bitmap is recycled before the new one is read, so if both reads fail
			// itemPict still refers to the recycled bitmap.
			itemPict.recycle();
		}
		try {
			//cek dari camera
			itemPict = (Bitmap) extras.get("data");
			if(itemPict==null){
				throw new IllegalStateException();
			}
		} catch (Exception e) {
			//cek dari gallery
			Uri selectedImage = returnedIntent.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(
	                selectedImage, filePathColumn, null, null, null);
			String filePath = null;
			// If the cursor has no row or no DATA column, filePath stays null and no image is
			// decoded from a path.
			if(cursor.moveToFirst()){
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if(columnIndex>=0){
					filePath = cursor.getString(columnIndex);
				}
			}
			cursor.close();

			itemPict = BitmapFactory.decodeFile(filePath);
		}
		ibLogo.setImageBitmap(itemPict);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.notasetting_ibLogo:
			case R.id.notasetting_custBtnPhoto:
				openPickImageIntent();
				break;
			case R.id.notasetting_btnDeletePhoto:
				// Delete acts only while a bitmap is held; it removes the saved file and clears
				// the stored path at once, even if OK is never pressed.
				if(itemPict!=null){
					ibLogo.setImageBitmap(null);
					itemPict.recycle();
					itemPict = null;
					String path=(String)BeeConfig.getInstance().getDataFromPreferences("notasetting_logopath", "");
					if(!path.equals("")){
						File f=new File(path);
						f.delete();
						
						BeeConfig.getInstance().saveToPreferences("notasetting_logopath", "");
						
					}
					
					ibLogo.setVisibility(View.GONE);
					custBtnPhoto.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.notasetting_btnOk:
				//logo
				BeeConfig.getInstance().saveToPreferences("notasetting_islogoon", cbPrintLogo.isChecked());
				
				//header
				BeeConfig.getInstance().saveToPreferences("notasetting_isheaderon", cbPrintHeader.isChecked());
				BeeConfig.getInstance().saveToPreferences("notasetting_headertext", etHeader.getText().toString());
				
				//footer
				BeeConfig.getInstance().saveToPreferences("notasetting_isfooteron", cbPrintFooter.isChecked());
				BeeConfig.getInstance().saveToPreferences("notasetting_footertext", etFooter.getText().toString());
				
				//autocutter
				BeeConfig.getInstance().saveToPreferences("notasetting_isautocutter", cbAutoCutter.isChecked());
				
				//simpan foto
				if(itemPict!=null){
					// The path is saved only when a bitmap is held, so after a delete the cleared
					// path stays empty.
					BeeConfig.getInstance().saveToPreferences("notasetting_logopath", BeeUtilities.saveBitmap(itemPict, FILEPATH));
				}
				
				finish();
				
				break;
			default:
				break;
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		Bitmap bitmap=null;
		try {
			// Any failure, such as a null drawable or one that is not a BitmapDrawable, is caught
			// and returns null, and loadViews then keeps the logo it read from the file.
			bitmap = ((BitmapDrawable) ibLogo.getDrawable()).getBitmap();
		} catch (Exception e) {
			 bitmap=null;
		}
		
		return bitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code leaves the current logo and the visibility of
		// both controls unchanged.
		if(resultCode==RESULT_OK && requestCode==REQUEST_CODE_IMAGE){
			ibLogo.setVisibility(View.VISIBLE);
			custBtnPhoto.setVisibility(View.GONE);
			updatePict(data);
		}
	}
}
