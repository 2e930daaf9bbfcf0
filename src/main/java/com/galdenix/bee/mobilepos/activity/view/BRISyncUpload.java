/*
 * Uploads one day's sales as a zipped text file through an FTP client built by FTPFactory, using
 * the connection settings stored under the same preference keys the settings screen writes.
 * onCreate binds the views, loads and checks the settings, sets the selected day to today and
 * registers for EventBus events. The day changes through the date picker or on a
 * BRIUnsyncedSelectedDateEvent. Pressing upload starts BGThread. It first re-sends any of the
 * previous 30 days whose sale count disagrees with its log, then builds, zips and uploads the
 * selected day, marks its sales synced and updates the log, appending progress lines to the status
 * box.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.brisync.TxtBuilder;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.factory.BRILogFactory;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.factory.SaleFactory;
import com.galdenix.bee.mobilepos.db.model.BRILog;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.dialog.DialogBRIUnsynced;
import com.galdenix.bee.mobilepos.event.BRIUnsyncedSelectedDateEvent;
import com.galdenix.bee.mobilepos.network.ftp.abstraction.FTPAbstract;
import com.galdenix.bee.mobilepos.network.ftp.factory.FTPFactory;
import com.galdenix.bee.mobilepos.util.BCalendarUtils;
import com.galdenix.bee.mobilepos.util.BTimeUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.view.EtUtils;
import com.galdenix.bee.mobilepos.zip.ZipCreator;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BRISyncUpload extends Activity implements View.OnClickListener {

    Button btnUpload;
    Button btnUploadDate;
    Button btnShowNotUploaded;
    EditText etStatus;

    /**
     * Selected day as a range, with calUlStart at the start of the day and calUlEnd at its end;
     * processCal restores that after every change.
     */
    Calendar calUlStart;
    Calendar calUlEnd;

    /**
     * Connection settings loaded once by validateSetting and read from the background thread
     * during the upload.
     */
    String host;
    String login;
    String password;
    String nopd;
    int port;
    String workDir;

    /**
     * Progress lines appended to the status box; each publishProgress call passes one of these or
     * a stack trace.
     */
    private final String STATUS_CREATING_TEXT = "Generating text......";
    private final String STATUS_CREATING_TEXT_DONE = "Done.";
    private final String STATUS_UPLOADING = "Uploading file......";
    private final String STATUS_UPLOADING_DONE = "Done.";
    private final String STATUS_UPDATING_DATABASE = "Updating database......";
    private final String STATUS_UPDATING_DATABASE_DONE = "Done.";
    private final String STATUS_FAILED = "Failed, please try again.";

    /**
     * Only dialog id handled by onCreateDialog; any other id gets null.
     */
    private final int DIALOGID_START = 0;

    DialogBRIUnsynced dialogBRIUnsynced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brisyncupload);

        initViews();
        initListeners();
        // validateSetting may call finish, but onCreate still continues, so initData and
        // initEventBus run even when the screen is about to close.
        validateSetting();
        initData();
        initEventBus();
    }

    /**
     * The isRegistered check keeps a repeat call from registering twice; onDestroy unregisters.
     */
    private void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the button text can be set directly. Both calendars get the
     * event's millisecond time, and processCal then widens them to the whole day; for example, a
     * time of 14:20 becomes a range from the start to the end of that date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BRIUnsyncedSelectedDateEvent event) {
        calUlStart.setTimeInMillis(event.getDate());
        calUlEnd.setTimeInMillis(event.getDate());
        processCal();
    }

    private void initData() {
        calUlStart = Calendar.getInstance();
        calUlEnd = Calendar.getInstance();
        dialogBRIUnsynced = new DialogBRIUnsynced(this);
        processCal();
    }

    /**
     * Must run after any change to the calendars; it also refreshes the date on the button from
     * calUlStart.
     */
    private void processCal() {
        BCalendarUtils.setToStartOfDay(calUlStart);
        BCalendarUtils.setToEndOfDay(calUlEnd);
        btnUploadDate.setText(BeeUtilities.formatDate(calUlStart));
    }

    private void validateSetting() {

        host = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_HOSTURL",
                ""
        );
        login = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_LOGIN",
                ""
        );
        password = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_PASSWORD",
                ""
        );
        nopd = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_NOPD",
                ""
        );
        port = (Integer) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_PORT",
                -1
        );
        workDir = (String) BeePreferenceManager.getDataFromPreferences(
                this,
                "BRISYNCSETTING_WORKDIR",
                ""
        );

        // Port and work directory are not part of this check. If any of host, login, password or
        // nopd is empty, the user gets a toast and the activity finishes.
        boolean canUpload = !TextUtils.isEmpty(host);
        canUpload = canUpload && !TextUtils.isEmpty(login);
        canUpload = canUpload && !TextUtils.isEmpty(password);
        canUpload = canUpload && !TextUtils.isEmpty(nopd);
        if (!canUpload) {
            Toast.makeText(this, "Setting masih ada yang kosong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initViews() {
        btnUpload = (Button) findViewById(R.id.brisyncupload_btnUpload);
        btnUploadDate = (Button) findViewById(R.id.brisyncupload_btnUploadDate);
        btnShowNotUploaded = (Button) findViewById(R.id.brisyncupload_btnShowNotUploaded);

        etStatus = (EditText) findViewById(R.id.brisyncupload_etStatus);
    }

    private void initListeners() {
        btnUpload.setOnClickListener(this);
        btnUploadDate.setOnClickListener(this);
        btnShowNotUploaded.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brisyncupload_btnUpload:
                new BGThread().execute();
                break;
            case R.id.brisyncupload_btnUploadDate:
                showDialog(DIALOGID_START);
                break;
            case R.id.brisyncupload_btnShowNotUploaded:
                dialogBRIUnsynced.show();
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOGID_START:
                int year = calUlStart.get(Calendar.YEAR);
                int month = calUlStart.get(Calendar.MONTH);
                int day = calUlStart.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(
                        this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year,
                                                  int monthOfYear,
                                                  int dayOfMonth) {
                                // Both calendars are set to midnight of the picked date, and
                                // processCal then moves calUlEnd to the end of that day. The month
                                // is zero-based, as Calendar expects.
                                calUlStart.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                                calUlEnd.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                                processCal();
                            }
                        },
                        year,
                        month,
                        day
                );
        }
        return null;
    }

    private class BGThread extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            // Clears the status box and disables all three buttons so the range cannot change and
            // a second upload cannot start while this one runs; onPostExecute re-enables them.
            etStatus.setText("");
            btnUpload.setEnabled(false);
            btnUploadDate.setEnabled(false);
            btnShowNotUploaded.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The backfill of earlier days runs before the selected day, on the same background
            // thread. now is taken at the start of today and recorded as the upload time in the
            // log.
            checkDataOneMonthBefore();
            Calendar now = Calendar.getInstance();
            BCalendarUtils.setToStartOfDay(now);
            List<Sale> sales = SaleFactory.getSales(calUlStart, calUlEnd);
            String title = BTimeUtils.formatDateBRITitle(calUlStart);
            String file_title = buildFileTitle(nopd, title);
            String fileFormat = buildFileFormat(file_title);

            publishProgress(STATUS_CREATING_TEXT);
            File file = createFile(sales, fileFormat);
            if (file == null) {
                publishProgress(STATUS_FAILED);
                return null;
            }
            try {
                // A zip failure stops the run before anything is uploaded.
                ZipCreator.generate(file.getPath(), file_title);
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress(STATUS_FAILED);
                file.delete();
                return null;
            }
            // The upload reads the zip from file_title plus .zip, so it depends on ZipCreator
            // writing to that path.
            File fileZipped = new File(file_title + ".zip");
            try {
                publishProgress(STATUS_CREATING_TEXT_DONE);
                publishProgress(STATUS_UPLOADING);
                if (!FTPFactory.buildFTP(FTPFactory.FTP_TYPE.FTPSCLIENT).uploadFile(
                        host,
                        port,
                        workDir,
                        login,
                        password,
                        fileZipped,
                        FTPAbstract.UPLOAD_METHOD.INPUTSTREAM
                )) {
                    // A false return is turned into an IOException so it reaches the same failure
                    // branch as a thrown one.
                    throw new IOException(STATUS_FAILED);
                }
                // Sales are marked synced and the log is written only when uploadFile returns
                // true.
                publishProgress(STATUS_UPLOADING_DONE);
                publishProgress(STATUS_UPDATING_DATABASE);
                SaleDAO.getInstance().setSalesBRISynced(sales);
                saveLog(calUlStart, now, "OK", sales.size());
                publishProgress(STATUS_UPDATING_DATABASE_DONE);
            } catch (NetworkOnMainThreadException e) {
                publishProgress(STATUS_FAILED);
                publishProgress(Log.getStackTraceString(e));
                e.printStackTrace();
                BeeDialog.showErrorDialog("Tidak ada koneksi internet!", BRISyncUpload.this);
            } catch (IOException e) {
                publishProgress(STATUS_FAILED);
                publishProgress(Log.getStackTraceString(e));
                e.printStackTrace();
            } finally {
                // Removes the text file whether the upload succeeded or failed.
                file.delete();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Only the first value is shown; every publishProgress call here passes exactly one
            // string.
            updateEditTextStatus(values[0]);
        }

        /**
         * Looks up the log row for the selected day with getPrimeData and hands it to the overload
         * below. Any exception is only printed, so a logging failure after a completed upload
         * leaves the status lines as they are.
         */
        private void saveLog(Calendar calUlStart, Calendar uploadTime, String uploadStatus, int totalTrans) {
            try {
                BRILog log = BRILogFactory.getPrimeData(calUlStart);
                saveLog(log, uploadTime, uploadStatus, totalTrans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes status, upload time and sale count into the row and updates it under
         * DBConstant.BRILOG_KEY. checkDataOneMonthBefore compares against the stored count, so
         * recording sales.size() marks the day as done for later runs.
         */
        private void saveLog(BRILog log, Calendar uploadTime, String uploadStatus, int totalTrans) {
            try {
                log.setUploadStatus(uploadStatus);
                log.setUploadedAt(uploadTime.getTimeInMillis());
                log.setTotalTrans(totalTrans);
                DBGeneralFactory.updateData(DBConstant.BRILOG_KEY, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Walks offsets 30 down to 1 from today, so it covers the 30 days before today, oldest
         * first, and never today itself. For each day it compares the number of sales with the
         * total in that day's log. On a mismatch it re-sends the whole day the same way as the
         * main upload, but with fewer progress lines, and any failure moves on to the next day.
         */
        private void checkDataOneMonthBefore() {
            Calendar startDateLoop = Calendar.getInstance();
            Calendar endDateLoop = Calendar.getInstance();
            int startDateLoopDay = startDateLoop.get(Calendar.DAY_OF_YEAR);
            int endDateLoopDay = endDateLoop.get(Calendar.DAY_OF_YEAR);
            int startDateLoopYear = startDateLoop.get(Calendar.YEAR);
            int loopCount = 30;
            for (; loopCount > 0; loopCount--) {
                try {
                    // YEAR is reset on each pass because a lenient Calendar rolls a day-of-year of
                    // zero or below into the previous year; for example, on day 10 an offset of 30
                    // gives -20, which lands late in the previous year before the next pass
                    // restores the year.
                    startDateLoop.set(Calendar.YEAR, startDateLoopYear);
                    endDateLoop.set(Calendar.YEAR, startDateLoopYear);
                    startDateLoop.set(Calendar.DAY_OF_YEAR, startDateLoopDay - loopCount);
                    endDateLoop.set(Calendar.DAY_OF_YEAR, endDateLoopDay - loopCount);
                    BCalendarUtils.setToStartOfDay(startDateLoop);
                    BCalendarUtils.setToEndOfDay(endDateLoop);

                    List<Sale> sales = SaleFactory.getSales(startDateLoop, endDateLoop);
                    BRILog log = BRILogFactory.getData(startDateLoop, endDateLoop);

                    // A day whose log total already equals its sale count is skipped; a later sale
                    // on that day changes the count and triggers a re-send of all its sales.
                    if (sales.size() != log.getTotalTrans()) {
                        publishProgress(STATUS_CREATING_TEXT);
                        String title = BTimeUtils.formatDateBRITitle(startDateLoop);
                        String file_title = buildFileTitle(nopd, title);
                        String fileFormat = buildFileFormat(file_title);
                        File file = createFile(sales, fileFormat);
                        if (file == null) {
                            continue;
                        }
                        try {
                            ZipCreator.generate(file.getPath(), file_title);
                        } catch (Exception e) {
                            e.printStackTrace();
                            file.delete();
                            continue;
                        }
                        File fileZipped = new File(file_title + ".zip");
                        try {
                            if (!FTPFactory.buildFTP(FTPFactory.FTP_TYPE.FTPSCLIENT).uploadFile(
                                    host,
                                    port,
                                    workDir,
                                    login,
                                    password,
                                    fileZipped,
                                    FTPAbstract.UPLOAD_METHOD.INPUTSTREAM
                            )) {
                                throw new IOException(STATUS_FAILED);
                            }
                            SaleDAO.getInstance().setSalesBRISynced(sales);
                            // Unlike the main path, the log's upload time here is the day being
                            // re-sent rather than now.
                            saveLog(log, startDateLoop, "OK", sales.size());
                        } catch (NetworkOnMainThreadException e) {
                            e.printStackTrace();
                            BeeDialog.showErrorDialog("Tidak ada koneksi internet!", BRISyncUpload.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            file.delete();
                        }
                    }
                    sales.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Writes one line per sale: time, sale number, nett price, service charge, then the sale
         * number again, with separators between fields. An empty list gives an empty file. A write
         * failure deletes the file and returns null.
         */
        private File createFile(List<Sale> sales, String fileNM) {
            StringBuilder strTxt = new StringBuilder();
            for (Sale sale : sales) {
                TxtBuilder.buildTime(strTxt, BTimeUtils.formatDateBRIData(sale.getSaledate()));
                TxtBuilder.addSeparator(strTxt);
                TxtBuilder.buildSaleNos(strTxt, sale.getSaleno());
                TxtBuilder.addSeparator(strTxt);
                TxtBuilder.buildTotPrice(strTxt, sale.getNettPrice());
                TxtBuilder.addSeparator(strTxt);
                TxtBuilder.buildSC(strTxt, sale.getScAmt());
                TxtBuilder.addSeparator(strTxt);
                TxtBuilder.buildSaleNos(strTxt, sale.getSaleno());
                TxtBuilder.addLineBreak(strTxt);
            }
            // fileNM already holds the full path built by buildFileTitle and buildFileFormat.
            File file = new File(fileNM);

            try {
                TxtBuilder.writeToFile(file, strTxt.toString());
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after every normal return from doInBackground, including the early failure
            // returns.
            btnUpload.setEnabled(true);
            btnUploadDate.setEnabled(true);
            btnShowNotUploaded.setEnabled(true);
        }
    }

    /**
     * Adds a line break before each status, so successive messages appear one per line.
     */
    private void updateEditTextStatus(String textStatus) {
        EtUtils.addText(etStatus, "\n");
        EtUtils.addText(etStatus, textStatus);
    }

    /**
     * For example, nopd 123 and dateString T give BPM_DATA_PATH followed by R123_T; callers add
     * .txt or .zip.
     */
    private String buildFileTitle(String nopd, String dateString) {
        return BeeConstant.BPM_DATA_PATH + "R" + nopd + "_" + dateString;
    }

    private String buildFileFormat(String title) {
        return title + ".txt";
    }
}
