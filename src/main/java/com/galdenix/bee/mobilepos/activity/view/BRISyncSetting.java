/*
 * Edits the connection and schedule settings for the upload: host, login, password, NOPD, port and
 * work directory, plus an hour and minute for the scheduled run. onCreate binds the views, wires
 * both buttons to onClick, then fills the fields from BeePreferenceManager. The schedule button
 * opens a time picker, and its choice stays only in the hour and minute fields until OK is
 * pressed. OK validates, writes every value back under the same preference keys, restarts the
 * upload scheduler and closes the screen. Nothing is saved if validation fails.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.scheduler.BBRIUploadStarter;
import com.galdenix.bee.mobilepos.util.BTextUtil;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import java.util.Calendar;

public class BRISyncSetting extends Activity implements View.OnClickListener {

    EditText etHost;
    EditText etLogin;
    EditText etPassword;
    EditText etNOPD;
    EditText etPort;
    EditText etWorkDir;
    Button btnOK;
    Button btnSchedule;

    /**
     * Dialog id passed to showDialog; onCreateDialog ignores the id and builds a time picker for
     * any value.
     */
    final int TIMEPICKER_DIALOG = 1;
    /**
     * Hour and minute of the scheduled upload as currently shown on the schedule button;
     * loadTimeData and the picker set them, and only saveTime persists them.
     */
    private int hour;
    private int minute;
    /**
     * Captured when the activity is created, so it supplies the current time used as the default
     * schedule.
     */
    Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brisyncsetting);
        initViews();
        initListeners();
        loadData();
    }

    private void initViews() {
        etHost = (EditText) findViewById(R.id.brisyncsetting_etHost);
        etLogin = (EditText) findViewById(R.id.brisyncsetting_etLogin);
        etPassword = (EditText) findViewById(R.id.brisyncsetting_etPassword);
        etNOPD = (EditText) findViewById(R.id.brisyncsetting_etNOPD);
        etPort = (EditText) findViewById(R.id.brisyncsetting_etPort);
        etWorkDir = (EditText) findViewById(R.id.brisyncsetting_etWorkDir);
        btnOK = (Button) findViewById(R.id.brisyncsetting_btnOk);
        btnSchedule = (Button) findViewById(R.id.brisyncsetting_btnSchedule);
    }

    private void initListeners() {
        btnOK.setOnClickListener(this);
        btnSchedule.setOnClickListener(this);
    }

    /**
     * Each read passes a default of the matching type because the result is cast to String or
     * Integer. The port default of -1 means it was never saved, and the port field then shows the
     * text -1.
     */
    private void loadData() {
        String host = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_HOSTURL",
                ""
        );
        String login = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_LOGIN",
                ""
        );
        String pass = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_PASSWORD",
                ""
        );
        String nopd = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_NOPD",
                ""
        );
        String workdir = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_WORKDIR",
                ""
        );
        int port = (Integer) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_PORT",
                -1
        );

        etHost.setText(host);
        etLogin.setText(login);
        etPassword.setText(pass);
        etNOPD.setText(nopd);
        etPort.setText("" + port);
        etWorkDir.setText(workdir);

        loadTimeData();
    }

    private void loadTimeData() {
        hour = (Integer) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRIUPLOAD_SCHEDULED_HOUR",
                -1
        );
        minute = (Integer) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRIUPLOAD_SCHEDULED_MIN",
                -1
        );

        // Both values at -1 means no schedule was ever saved, so the button starts at the current
        // time; if only one is -1 the stored values are kept as they are. For example, stored 7
        // and 30 put formatTime(7, 30) on the button.
        if (hour == -1 && minute == -1) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }

        btnSchedule.setText(BeeUtilities.formatTime(hour, minute));
    }

    /**
     * Every check runs even after one fails, so the user sees a separate toast for each problem,
     * and error only gates the save. Port and work directory are not checked.
     */
    private void saveData() {
        boolean error = false;

        if (EtUtils.isEmpty(etHost)) {
            error = true;
            Toast.makeText(this, "Host URL kosong!", Toast.LENGTH_SHORT).show();
        }
        if (EtUtils.isEmpty(etLogin)) {
            error = true;
            Toast.makeText(this, "Login kosong!", Toast.LENGTH_SHORT).show();
        }
        if (EtUtils.isEmpty(etNOPD)) {
            error = true;
            Toast.makeText(this, "NOPD kosong!", Toast.LENGTH_SHORT).show();
        } else if (BTextUtil.isSpecialCharExist(EtUtils.getText(etNOPD))) {
            error = true;
            Toast.makeText(this, "NOPD tidak boleh mengandung karakter spesial", Toast.LENGTH_SHORT).show();
        }
        if (EtUtils.isEmpty(etPassword)) {
            error = true;
            Toast.makeText(this, "Password kosong!", Toast.LENGTH_SHORT).show();
        }

        if (!error) {
            String host_url = EtUtils.getText(etHost);
            String login = EtUtils.getText(etLogin);
            String pass = EtUtils.getText(etPassword);
            String nopd = EtUtils.getText(etNOPD);
            String workdir = EtUtils.getText(etWorkDir);
            int port = EtUtils.getTextAsInt(etPort);

            BeePreferenceManager.saveToPreferences(
                    this,
                    "BRISYNCSETTING_HOSTURL",
                    host_url
            );
            BeePreferenceManager.saveToPreferences(
                    this,
                    "BRISYNCSETTING_LOGIN",
                    login
            );
            BeePreferenceManager.saveToPreferences(
                    this,
                    "BRISYNCSETTING_NOPD",
                    nopd
            );
            BeePreferenceManager.saveToPreferences(
                    this,
                    "BRISYNCSETTING_PASSWORD",
                    pass
            );
            BeePreferenceManager.saveToPreferences(
                    this,
                    "BRISYNCSETTING_PORT",
                    port
            );
            BeePreferenceManager.saveToPreferences(
                    this,
                    "BRISYNCSETTING_WORKDIR",
                    workdir
            );
            // saveTime runs before startScheduler, so the new hour and minute are already in
            // preferences when the starter is called; finish only follows a successful save.
            saveTime();
            startScheduler();
            Toast.makeText(this, "Setting tersimpan", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Calls the shared BBRIUploadStarter instance in a fixed order: initializeAlarmComponents with
     * this context, then endReceiver, then startSMSReceiver.
     */
    private void startScheduler() {
        BBRIUploadStarter.getInstance().initializeAlarmComponents(this);
        BBRIUploadStarter.getInstance().endReceiver();
        BBRIUploadStarter.getInstance().startSMSReceiver(this);
    }

    private void saveTime() {
        BeePreferenceManager.saveToPreferences(
                this,
                "BRIUPLOAD_SCHEDULED_HOUR",
                hour
        );
        BeePreferenceManager.saveToPreferences(
                this,
                "BRIUPLOAD_SCHEDULED_MIN",
                minute
        );
    }

    /**
     * Android calls this once per dialog id and reuses the result for later showDialog calls, so
     * the picker opens at the hour and minute held when it was first shown. The last argument puts
     * it in 24-hour mode.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return new TimePickerDialog(this, timepickerListener, hour, minute, true);
    }

    /**
     * Stores the chosen time in the fields and on the button only; saveTime writes it to
     * preferences later, and only when OK passes validation.
     */
    private TimePickerDialog.OnTimeSetListener timepickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view,
                                      int hourOfDay,
                                      int mins) {
                    hour = hourOfDay;
                    minute = mins;
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    btnSchedule.setText(BeeUtilities.formatTime(hour, mins));
                }
            };

    /**
     * Dispatches by view id; clicks from any other view fall through the switch with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brisyncsetting_btnOk:
                saveData();
                break;
            case R.id.brisyncsetting_btnSchedule:
                showDialog(TIMEPICKER_DIALOG);
                break;
        }
    }
}
