/*
 * Activation screen: shows the device's challenge code with the saved serial and activation code,
 * and checks a typed serial and activation code. onCreate reads the challenge code from
 * ChallengeCode and the saved values from AktivasiConfig. Pressing the activate button checks that
 * all three fields are filled, builds a progress dialog, then runs GoAktivasi off the UI thread.
 * GoAktivasi validates the serial with GenerateSN, regenerates the expected code through RegCode
 * from the serial and challenge code, compares it with the typed one, and on a match saves both to
 * AktivasiConfig; an exact success text also writes an activation file.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.security.AktivasiConfig;
import com.galdenix.bee.mobilepos.security.ChallengeCode;
import com.galdenix.bee.mobilepos.security.GenerateSN;
import com.galdenix.bee.mobilepos.security.RegCode;
import com.galdenix.bee.mobilepos.security.activation.ActivationData;
import com.galdenix.bee.mobilepos.security.activation.ActivationDataSaverBuilder;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Aktivasi extends BActivity implements View.OnClickListener {
    ProgressDialog progressDialog;
    EditText etSerialnumber, etChallangecode, etActivationcode;
    Button btnAktivasi, btnSendActivation;
    ScrollView svAktivasi;
    /**
     * bc and bcGen are copied from ChallengeCode's getId and getCcFrom; chal fills the
     * challenge-code field.
     */
    String bc, chal, bcGen;
    ChallengeCode challangecode;
    /**
     * Filled and written to a file only after a successful activation inside GoAktivasi.
     */
    ActivationData activationData = new ActivationData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aktivasi);

        // ChallengeCode failures are only printed, leaving chal null, so the challenge-code field
        // stays empty and validate later refuses activation.
        try {
            challangecode = ChallengeCode.getInstance();
            chal = challangecode.getCode();
            bc = challangecode.getId();
            bcGen = challangecode.getCcFrom();

            // Only a warning; activation can still go ahead without an IMEI.
            if (challangecode.getIMEI() == null) {
                BeeDialog.showErrorDialog("IMEI tidak terdeteksi, apabila device anda "
                        + "memiliki IMEI, maka mohon untuk merestart device anda terlebih "
                        + "dahulu. Namun jika tidak maka silahkan melanjutkan proses aktivasi", this);
            }
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        etSerialnumber = (EditText) findViewById(R.id.serialnumber);
        etChallangecode = (EditText) findViewById(R.id.challangecode);
        etActivationcode = (EditText) findViewById(R.id.activationcode);
        btnAktivasi = (Button) findViewById(R.id.aktivasi);
        btnSendActivation = (Button) findViewById(R.id.aktivasi_btnSendActivation);

        svAktivasi = (ScrollView) findViewById(R.id.aktivasi_svAktivasi);

        etChallangecode.setText(chal);
        etSerialnumber.setText(AktivasiConfig.getInstance(this)
                .getSerial());
        etActivationcode.setText(AktivasiConfig.getInstance(this)
                .getRegcode());
        btnAktivasi.setOnClickListener(this);
        btnSendActivation.setOnClickListener(this);

        setTitle("Aktivasi Program");
        AdminCheck.checkIsAdmin(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnAktivasi) {
            if (validate()) {
                // Built per click and kept in a field because GoAktivasi's onPreExecute shows it
                // and its other callbacks dismiss it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Silahkan tunggu");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog
                        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);

                // The String argument is ignored; doInBackground reads all input straight from the
                // EditTexts.
                new GoAktivasi().execute("");
            }
        } else if (v == btnSendActivation) {
            Intent intent = new Intent(this, KirimAktivasi.class);
            startActivity(intent);
        }
    }

    /**
     * Checks serial, challenge and activation fields in that order and stops at the first empty
     * one with its own error dialog; whitespace-only input passes here and is trimmed later in
     * GoAktivasi.
     */
    private boolean validate() {
        if (etSerialnumber.getText() == null
                || etSerialnumber.getText().toString().length() == 0) {
            BeeDialog.showErrorDialog("Masukkan Serial Number", this);
            return false;
        }
        if (etChallangecode.getText() == null
                || etChallangecode.getText().length() == 0) {
            BeeDialog.showErrorDialog("Challange Code Tidak Terdeteksi", this);
            return false;
        }
        if (etActivationcode.getText() == null
                || etActivationcode.getText().length() == 0) {
            BeeDialog.showErrorDialog("Masukkan Activation Code", this);
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reports its outcome only through the returned string: a thank-you text on success or a
     * message starting "Error : " otherwise.
     */
    public class GoAktivasi extends AsyncTask<String, Integer, String> {
        String message;

        @Override
        protected String doInBackground(String... params) {
            String _result;
            String newactivationcode;
            String sn = etSerialnumber.getText().toString().trim();
            String cc = etChallangecode.getText().toString().trim();
            // Strips a leading "p-" or "d-" from the challenge code before it reaches RegCode, so
            // "p-ABC" becomes "ABC".
            if (cc.substring(0, 2).contains("p-")
                    || cc.substring(0, 2).contains("d-")) {
                cc = cc.substring(2, cc.length());
            }
            String ac = etActivationcode.getText().toString().trim();

            try {
                // The serial must pass GenerateSN.isValidSN for "BPM1" before either code format
                // is examined; otherwise the serial-number error is returned.
                if (GenerateSN.getInstance().isValidSN("BPM1", sn)) {
                    String exp, expired, months, mon;
                    int comp, sum;
                    SimpleDateFormat sdf;

                    // Two lengths are accepted: 23 characters, from whose dash-separated parts exp
                    // and months are read for RegCode, and 14 characters, checked with no extra
                    // values; any other length is rejected.
                    if (ac.length() == 23) {
                        // Only single characters at odd positions of each part are read below; the
                        // other characters are not used here.
                        String[] arStr = ac.split("-");
                        months = arStr[1];
                        mon = months.substring(3, 4);
                        // sum becomes the digit at position 1 of part 1 times 10 to the power of
                        // the digit at position 3; digits 3 and 2 loop twice to 100, then give 3 ×
                        // 100 = 300.
                        sum = 1;
                        for (int i = 1; i <= Integer.parseInt(mon); i++) {
                            sum = sum * 10;
                        }
                        sum = sum * Integer.parseInt(months.substring(1, 2));

                        // When position 5 of part 2 is the letter O, only two hex digits are read,
                        // otherwise three; the parsed value is kept as a decimal string.
                        if (arStr[2].substring(5, 6).equals("O")) {
                            expired = (Integer.parseInt(arStr[2].substring(1, 2)
                                    + arStr[2].substring(3, 4), 16))
                                    + "";
                        } else {
                            expired = (Integer.parseInt(arStr[2].substring(1, 2)
                                    + arStr[2].substring(3, 4)
                                    + arStr[2].substring(5, 6), 16))
                                    + "";
                        }

                        // Three hex digits from part 0 give the leading piece of exp, also as a
                        // decimal string.
                        exp = (Integer.parseInt(arStr[0].substring(1, 2)
                                + arStr[0].substring(3, 4)
                                + arStr[0].substring(5, 6), 16))
                                + "";

                        // Adds one leading zero when shorter than four characters, so 312 becomes
                        // 0312 before it is appended to exp.
                        if (expired.length() < 4) {
                            expired = "0" + expired;
                        }

                        exp = exp + expired;
                        months = sum + "";

                        sdf = new SimpleDateFormat("yyyyMMdd");
                        // A string comparison with today's date in yyyyMMdd, so it is
                        // lexicographic; a negative result is reported as the trial having
                        // expired.
                        comp = exp.compareTo(sdf.format(new Date()));
                        // setRegCode is called first with the serial, challenge code, exp and
                        // months; getRegCode then gives the code the typed one is compared with.
                        RegCode.getInstance().setRegCode(sn, cc, exp, months);
                        newactivationcode = RegCode.getInstance().getRegCode();

                        if (comp < 0) {
                            progressDialog.dismiss();
                            _result = "Error : Masa trial telah habis";
                        } else {
                            // Compares characters 0 to 12 and 14 to 22 of both codes ignoring
                            // case, so the character at index 13 is not checked.
                            if ((RegCode.getInstance().getRegCode().substring(0,
                                    13) + RegCode.getInstance().getRegCode()
                                    .substring(14, 23))
                                    .equalsIgnoreCase((ac.substring(0, 13) + ac
                                            .substring(14, 23)))) {
                                // Saves the regenerated code rather than the typed one; the two
                                // may differ in case and at index 13.
                                AktivasiConfig.getInstance(Aktivasi.this).setSerial(sn);
                                AktivasiConfig.getInstance(Aktivasi.this).setRegcode(
                                        newactivationcode);

                                try {
                                    int progress = 80;
                                    // Moves the bar to 80; onProgressUpdate applies it on the UI
                                    // thread.
                                    publishProgress(progress);
                                    _result = "Terima kasih sudah melakukan aktivasi";
                                } catch (Exception e) {
                                    progressDialog.dismiss();
                                    _result = "Error : " + e.getMessage();
                                }
                            } else {
                                progressDialog.dismiss();
                                _result = "Error : Activation Code Not Valid..!!";
                            }
                        }

                    } else if (ac.length() == 14) {
                        // The 14-character form passes no exp or months and must equal the
                        // regenerated code in full, ignoring case.
                        RegCode.getInstance().setRegCode(sn, cc, null, null);
                        newactivationcode = RegCode.getInstance().getRegCode();
                        if (RegCode.getInstance().getRegCode().equalsIgnoreCase(ac)) {
                            AktivasiConfig.getInstance(Aktivasi.this).setSerial(sn);
                            AktivasiConfig.getInstance(Aktivasi.this).setRegcode(
                                    newactivationcode);
                            try {
                                int progress = 80;
                                publishProgress(progress);
                                _result = "Terima kasih sudah melakukan aktifasi";
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                _result = "Error : " + e.getMessage();
                            }
                        } else {
                            progressDialog.dismiss();
                            _result = "Error : Activation Code Not Valid..!!";
                        }
                    } else {
                        progressDialog.dismiss();
                        _result = "Error : Activation Code Not Valid..!!";
                    }
                } else {
                    progressDialog.dismiss();
                    _result = "Error : Serial Number Not Valid..!!";
                }
            } catch (final UnsupportedEncodingException e) {
                progressDialog.dismiss();
                _result = "Error : " + e.getMessage();
            } catch (final NoSuchAlgorithmException e) {
                progressDialog.dismiss();
                _result = "Error : " + e.getMessage();
            } catch (Exception e) {
                progressDialog.dismiss();
                _result = "Error : " + e.getMessage();
            }

            // Only this exact text, ignoring case, saves ActivationData to a file under
            // BeeConstant.BPM_DATA_PATH.
            if (_result.equalsIgnoreCase("Terima kasih sudah melakukan aktifasi")) {
                activationData.setCc(EtUtils.getText(etChallangecode));
                activationData.setBc(challangecode.getId());
                activationData.setBcGen(challangecode.getCcFrom());

                ActivationDataSaverBuilder activationDataSaverBuilder = new ActivationDataSaverBuilder();
                activationDataSaverBuilder
                        .create()
                        .prepareActivationData(activationData)
                        .setFolder(BeeConstant.BPM_DATA_PATH)
                        .build()
                        .genActivationFile();
            }

            // Published for every result; onProgressUpdate dismisses the dialog when it sees 100.
            int progress = 100;
            publishProgress(progress);
            return _result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
            if (values[0] == 100) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(String _result) {
            // The screen closes only for this text; any other result, including error messages, is
            // shown in an error dialog.
            if (_result.equalsIgnoreCase("Terima kasih sudah melakukan aktifasi")) {
                Toast.makeText(Aktivasi.this,
                        "Terima kasih sudah melakukan aktivasi", Toast.LENGTH_LONG).show();
                finish();
            } else {
                BeeDialog.showErrorDialog(_result, Aktivasi.this);
            }
        }
    }
}
