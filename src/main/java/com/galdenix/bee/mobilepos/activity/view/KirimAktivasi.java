/*
 * Collects customer details for an activation request and hands them to an email app as a
 * prefilled message. loadData fills the challenge code, IMEI and MAC fields from ChallengeCode.
 * Once validate passes, onClick builds the subject and body from all nine fields and opens a
 * chooser over the intent from sendEmail.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.security.ChallengeCode;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class KirimAktivasi extends BActivity implements View.OnClickListener{

	private Button mBtnSend;
	private EditText mEtNama,mEtAlamat,mEtNamaPerusahaan,mEtNoHp,mEtEmail,
	mEtCc,mEtKota,mEtMac,mEtImei;
	
	/**
	 * Rebuilt on every valid send and read only right after being built.
	 */
	private String mEmailSubject;
	private String mEmailContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kirimaktivasi);
		initViews();
		initListeners();
		loadData();
	}

	private void initViews(){
		mEtNama = (EditText)findViewById(R.id.kirimaktivasi_etNama);
		mEtAlamat = (EditText)findViewById(R.id.kirimaktivasi_etAlamat);
		mEtNamaPerusahaan = (EditText)findViewById(R.id.kirimaktivasi_etNamaPerusahaan);
		mEtNoHp = (EditText)findViewById(R.id.kirimaktivasi_etNoHp);
		mEtEmail = (EditText)findViewById(R.id.kirimaktivasi_etEmail);
		mEtCc = (EditText)findViewById(R.id.kirimaktivasi_etCc);
		mEtImei = (EditText)findViewById(R.id.kirimaktivasi_etImei);
		mEtMac = (EditText)findViewById(R.id.kirimaktivasi_etMac);
		mEtKota = (EditText)findViewById(R.id.kirimaktivasi_etKota);
		
		mBtnSend = (Button)findViewById(R.id.kirimaktivasi_btnSend);
		
		setTitle("Kirim Aktivasi");
	}
	
	private void initListeners(){
		mBtnSend.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		if(view == mBtnSend){
			if(validate()){
				String nama = EtUtils.getText(mEtNama);
				String alamat = EtUtils.getText(mEtAlamat);
				String namaPerusahaan = EtUtils.getText(mEtNamaPerusahaan);
				String noHp = EtUtils.getText(mEtNoHp);
				String email = EtUtils.getText(mEtEmail);
				String cc = EtUtils.getText(mEtCc);
				String imei = EtUtils.getText(mEtImei);
				String mac = EtUtils.getText(mEtMac);
				String kota = EtUtils.getText(mEtKota);
				
				// With company A and city B the subject becomes "[AKTIVASI BPM] A - B".
				mEmailSubject = String.format("[AKTIVASI BPM] %s - %s", namaPerusahaan,
						kota);
				// The body holds one labelled line per value, challenge code first, each ending in
				// a newline; the challenge code, IMEI and MAC are not validated, so those lines
				// can be blank.
				mEmailContent = String.format("Challenge Code : %s\nIMEI : %s\nMac Address : %s\n" +
						"Nama : %s\nAlamat : %s\nNama Perusahaan : %s\nNo Hp : %s\nE-mail : %s\n", 
						cc, imei, mac, nama, alamat, namaPerusahaan, noHp, email);
				
				try {
					// The chooser lets the user pick the mail app and is started with request code
					// 700; when no app can handle it, ActivityNotFoundException is caught and a
					// toast is shown instead.
					startActivityForResult(Intent.createChooser(sendEmail(String.valueOf(mEmailSubject), String.valueOf(mEmailContent)), "Kirim Email"), 700);
					Log.i("Finished email...","");
				} catch (ActivityNotFoundException ex) {
			        Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
			    }
			}
		}
	}
	
	private void loadData(){
		try {
			// Any of the three checked exceptions skips the remaining lookups and is only printed,
			// so an error in getCode leaves IMEI and MAC empty too; the screen stays usable and
			// sending still works.
			mEtCc.setText(ChallengeCode.getInstance().getCode());
			mEtImei.setText(ChallengeCode.getInstance().getIMEI());
			mEtMac.setText(ChallengeCode.getInstance().getMacAddress());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private boolean validate(){
		// Every check runs without returning early, so one error dialog covers all empty fields;
		// the challenge code, IMEI and MAC fields are not checked.
		boolean isValid = true;
		if(EtUtils.isEmpty(mEtNama)){
			isValid = false;
		}
		if(EtUtils.isEmpty(mEtAlamat)){
			isValid = false;
		}
		if(EtUtils.isEmpty(mEtNamaPerusahaan)){
			isValid = false;
		}
		if(EtUtils.isEmpty(mEtNoHp)){
			isValid = false;
		}
		if(EtUtils.isEmpty(mEtEmail)){
			isValid = false;
		}
		if(EtUtils.isEmpty(mEtKota)){
			isValid = false;
		}
		
		if(!isValid){
			BeeDialog.showErrorDialog("Tidak boleh ada form yang kosong", KirimAktivasi.this);
		}
		
		return isValid;
	}
	
	protected Intent sendEmail(String subject, String content) {
		
		Log.i("Send email", "");

		String[] TO = { "support@vendor.example" };
		String[] CC = { "support@vendor.example" };

		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		// The message/rfc822 type limits the chooser to apps that handle email messages; the To
		// and CC lists each hold the same single recipient.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);

		return emailIntent;

	}
}
