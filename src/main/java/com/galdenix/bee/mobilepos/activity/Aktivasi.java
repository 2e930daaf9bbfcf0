/*
 * Lets the user activate the app by entering a serial number and an activation code, which are
 * checked against a challenge code generated for the device. onCreate fills the form from
 * ChallengeCode and the stored BeeConfig values and shows either the form or the registered
 * layout. onClick runs validate and then the GoAktivasi task, whose doInBackground checks the
 * serial, rebuilds the expected code through RegCode and saves serial and code to BeeConfig on a
 * match. The progress dialog must be created in onClick before execute, because onPreExecute shows
 * it and the later steps dismiss it.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.security.ChallengeCode;
import com.galdenix.bee.mobilepos.security.GenerateSN;
import com.galdenix.bee.mobilepos.security.RegCode;
import com.galdenix.bee.mobilepos.util.AdminCheck;
import com.galdenix.bee.mobilepos.util.DialogsHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Aktivasi extends Activity implements View.OnClickListener {
	EditText serialnumber;
	EditText challangecode;
	EditText activationcode;
	Button aktivasi;
	/**
	 * Challenge code text from ChallengeCode; it stays null if init or getCode throws, and the
	 * challenge field is then filled from that null value.
	 */
	String chal;
	ProgressDialog progressDialog;
	LinearLayout llAktivasi;
	ScrollView svAktivasi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aktivasi);

		try {
			// This local ChallengeCode shadows the EditText field of the same name only inside the
			// try block; from the findViewById calls on, the name refers to the field again.
			ChallengeCode challangecode = ChallengeCode.getInstance();
			challangecode.init(this);
			chal = challangecode.getCode();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		serialnumber = (EditText) findViewById(R.id.serialnumber);
		challangecode = (EditText) findViewById(R.id.challangecode);
		activationcode = (EditText) findViewById(R.id.activationcode);
		aktivasi = (Button) findViewById(R.id.aktivasi);
		llAktivasi = (LinearLayout) findViewById(R.id.aktivasi_llAktivasi);
		svAktivasi = (ScrollView) findViewById(R.id.aktivasi_svAktivasi);

		// A registered device hides the scrolling form and shows the registered layout; an
		// unregistered one hides that layout instead, so only one of the two is visible.
		if (BeeConfig.getInstance().isRegistered(this)) {
			svAktivasi.setVisibility(View.GONE);
		} else {
			llAktivasi.setVisibility(View.GONE);
		}

		challangecode.setText(chal);

		serialnumber
				.setText(BeeConfig.getInstance().getSerial());

		activationcode
				.setText(BeeConfig.getInstance().getRegcode());

		aktivasi.setOnClickListener(this);

		AdminCheck.checkIsAdmin(this);
	}

	@Override
	public void onClick(View v) {
		if (validate()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Silahkan tunggu");
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);

			GoAktivasi gs = new GoAktivasi();
			gs.execute("");
		}
	}

	/**
	 * Checks the three fields in order and shows a dialog for the first empty one only; returns
	 * true only when all three hold text.
	 */
	private boolean validate() {
		boolean valid = false;

		if (serialnumber.getText() == null
				|| serialnumber.getText().toString().length() == 0) {
			DialogsHandler.showErrorDialog("Masukkan Serial Number", this);
		} else if (challangecode.getText() == null
				|| challangecode.getText().length() == 0) {
			DialogsHandler.showErrorDialog("Challange Code Tidak Terdeteksi",
					this);
		} else if ((activationcode.getText() == null)
				|| (activationcode.getText().length() == 0)) {
			DialogsHandler.showErrorDialog("Masukkan Activation Code", this);
		} else {
			valid = true;
		}
		return valid;
	}

	public class GoAktivasi extends AsyncTask<String, Integer, String> {
		String message;

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			String serialNumber = serialnumber.getText().toString().trim();
			String CCode = challangecode.getText().toString().trim();
			String RCode;

			// Strips a two-character prefix "p-" or "d-" from the challenge code before it is used
			// to rebuild the expected code; a code shorter than two characters makes substring
			// throw, which the generic catch turns into an error result.
			if (CCode.substring(0, 2).contains("p-")
					|| CCode.substring(0, 2).contains("d-")) {
				CCode = CCode.substring(2, CCode.length());
			}

			RCode = activationcode.getText().toString().trim();

			try {
				String getTanggal = "";

				// Two code formats are accepted by length: a 23-character code carries an encoded
				// date and limit and is checked against today, a 14-character code is compared
				// whole, and any other length is rejected.
				if (GenerateSN.getInstance().isValidSN("BPM1", serialNumber)) {
					if (RCode.length() == 23) {
						// The 23-character code is split on dashes and characters 1, 3 and 5 of
						// the pieces are read, so a piece shorter than that makes the parse throw
						// into the generic catch.
						String[] RC = RCode.split("-");
						int pow = 1;
						// Raises 10 to the digit at index 3 of the second piece and multiplies the
						// result by the digit at index 1: digits 2 and 5 give 5 * 100 = 500, which
						// is passed on as regDate.
						for (int i = 1; i <= Integer.parseInt(RC[1].substring(
								3, 4)); i++) {
							pow *= 10;
						}
						int getMax = Integer.parseInt(RC[1].substring(1, 2))
								* pow;

						String temp = "";

						// The third piece yields three hex digits, or two when index 5 holds "O";
						// the decimal result gets one leading zero when shorter than four
						// characters and is appended to the decimal value of three hex digits from
						// the first piece, forming getTanggal.
						if (RC[2].substring(5, 6).equals("O")) {
							temp += Integer.parseInt(RC[2].substring(
									1, 2) + RC[2].substring(3, 4), 16);
						} else {
							temp += Integer.parseInt(RC[2].substring(
											1, 2) + RC[2].substring(3, 4)
									+ RC[2].substring(5, 6), 16);
						}

						getTanggal += Integer.parseInt(RC[0].substring(1, 2)
								+ RC[0].substring(3, 4) + RC[0].substring(5, 6),
								16);

						if (temp.length() < 4) {
							temp = "0" + temp;
						}

						getTanggal += temp;

						// Compare the encoded expiry date with today's date
						DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
						Date date = new Date();
						// This is a string comparison, so getTanggal orders correctly against the
						// formatted date only when both have the same eight-digit shape.
						int currDate = getTanggal
								.compareTo(dateFormat.format(date));
						String regDate = "" + getMax;

						// RegCode rebuilds the expected code from the serial, the stripped
						// challenge code and the decoded date and limit; the same singleton is
						// read back, so setRegCode must run before getRegCode.
						RegCode.getInstance().setRegCode(serialNumber, CCode,
								getTanggal, regDate);
						String regCode = RegCode.getInstance().getRegCode();

						if (currDate < 0) {
							result = "Error : Masa trial telah habis";
							progressDialog.dismiss();
						} else {
							// Both codes drop the character at index 13 and are then compared
							// ignoring case, so that position never affects a match; on a match
							// the rebuilt code, not the typed one, is stored.
							String iRc = RegCode.getInstance().getRegCode()
									.substring(0, 13)
									+ RegCode.getInstance().getRegCode()
											.substring(14, 23);
							String iArc = RCode.substring(0, 13)
									+ RCode.substring(14, 23);

							if (iRc.equalsIgnoreCase(iArc)) {
								BeeConfig.getInstance().setSerial(
										serialNumber);
								BeeConfig.
								
								getInstance().setRegcode(regCode);

								try {
									result = "Terima kasih sudah melakukan aktifasi";
									publishProgress(80);
								} catch (Exception ex) {
									result = "Error : " + ex.getMessage();
									progressDialog.dismiss();
								}

							} else {
								result = "Error : Activation Code Not Valid..!!";
								progressDialog.dismiss();
							}
						}
					} else if (RCode.length() == 14) {
						// The 14-character form passes a null date and limit, so the code is
						// rebuilt from the serial and the challenge code alone and must match the
						// whole typed string.
						RegCode.getInstance().setRegCode(serialNumber, CCode,
								null, null);
						String regCode = RegCode.getInstance().getRegCode();

						if (RegCode.getInstance().getRegCode()
								.equalsIgnoreCase(RCode)) {
							BeeConfig.getInstance().setSerial(
									serialNumber);
							BeeConfig.
							
							getInstance().setRegcode(regCode);

							try {
								result = "Terima kasih sudah melakukan aktifasi";
								publishProgress(80);
							} catch (Exception ex) {
								result = "Error : " + ex.getMessage();
								progressDialog.dismiss();
							}

						} else {
							result = "Error : Activation Code Not Valid..!!";
							progressDialog.dismiss();
						}
					} else {
						result = "Error : Activation Code Not Valid..!!";
						progressDialog.dismiss();
					}

				} else {
					result = "Error : Serial Number Not Valid..!!";
					progressDialog.dismiss();
				}
			} catch (UnsupportedEncodingException e) {
				result = "Error : " + e.getMessage();
				progressDialog.dismiss();
			} catch (NoSuchAlgorithmException e) {
				result = "Error : " + e.getMessage();
				progressDialog.dismiss();
			} catch (Exception e) {
				result = "Error : " + e.getMessage();
				progressDialog.dismiss();
			}

			// Sent on every path; onProgressUpdate dismisses the dialog when it receives 100.
			publishProgress(100);

			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			progressDialog.setProgress(progress[0]);

			if (progress[0] == 100) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Success is detected by matching the exact result text set in doInBackground, so
			// changing one string without the other sends a successful activation to the error
			// dialog.
			if (result
					.equalsIgnoreCase("Terima kasih sudah melakukan aktifasi")) {
				Toast.makeText(Aktivasi.this,
						"Terima kasih sudah melakukan aktivasi",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				DialogsHandler.showErrorDialog(result, Aktivasi.this);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
