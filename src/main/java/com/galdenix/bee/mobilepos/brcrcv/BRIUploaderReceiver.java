/*
 * Builds daily sales text files, zips them and sends them over FTPS to the host stored in the
 * BRISYNCSETTING preferences, then marks those sales BRI-synced and records a BRILog entry.
 * onReceive reads the settings through loadData and, when the required ones are present, starts
 * BGThread, which holds a partial wake lock for the whole run. doInBackground first re-sends any
 * of the previous 30 days whose sale count differs from its log's total, then sends today's sales.
 * Each upload runs createFile, ZipCreator.generate, uploadFile, setSalesBRISynced and saveLog in
 * that order, and deletes the text file afterward.
 */
package com.galdenix.bee.mobilepos.brcrcv;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.NetworkOnMainThreadException;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.brcrcv.abstraction.BBroadcastReceiver;
import com.galdenix.bee.mobilepos.brisync.TxtBuilder;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.factory.BRILogFactory;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.factory.SaleFactory;
import com.galdenix.bee.mobilepos.db.model.BRILog;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.network.ftp.abstraction.FTPAbstract;
import com.galdenix.bee.mobilepos.network.ftp.factory.FTPFactory;
import com.galdenix.bee.mobilepos.util.BCalendarUtils;
import com.galdenix.bee.mobilepos.util.BTimeUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.zip.ZipCreator;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class BRIUploaderReceiver extends BBroadcastReceiver {

    Context context;
    String host;
    String login;
    String password;
    String nopd;
    String workDir;
    int port;
    /**
     * Starts true and is only ever set to false, by loadData.
     */
    boolean canUpload = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SingletonContext.getContext() == null) {
            SingletonContext.setContext(context);
        }
        this.context = context;
        loadData();
        if (canUpload) {
            new BGThread().execute();
        }
    }

    /**
     * An empty host, login, password or nopd blocks the upload; port (default -1) and workDir
     * (default empty) are passed to uploadFile as read.
     */
    private void loadData() {
        host = (String) BeePreferenceManager.getDataFromPreferences(context, "BRISYNCSETTING_HOSTURL", "");
        login = (String) BeePreferenceManager.getDataFromPreferences(context, "BRISYNCSETTING_LOGIN", "");
        password = (String) BeePreferenceManager.getDataFromPreferences(context, "BRISYNCSETTING_PASSWORD", "");
        nopd = (String) BeePreferenceManager.getDataFromPreferences(context, "BRISYNCSETTING_NOPD", "");
        port = (int) BeePreferenceManager.getDataFromPreferences(context, "BRISYNCSETTING_PORT", -1);
        workDir = (String) BeePreferenceManager.getDataFromPreferences(context, "BRISYNCSETTING_WORKDIR", "");

        if (TextUtils.isEmpty(host)) {
            canUpload = false;
        }

        if (TextUtils.isEmpty(login)) {
            canUpload = false;
        }

        if (TextUtils.isEmpty(password)) {
            canUpload = false;
        }

        if (TextUtils.isEmpty(nopd)) {
            canUpload = false;
        }
    }

    private class BGThread extends AsyncTask<Void, String, Void> {

        PowerManager pm;
        PowerManager.WakeLock wl;

        @Override
        protected void onPreExecute() {
            // The wake lock keeps the CPU running during doInBackground's network work;
            // onPostExecute releases it.
            pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
            wl.acquire();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Older days go first, so a backlog is sent before today's file is built.
            checkDataOneMonthBefore();

            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();

            // end_time and log_start_time are both set to the start of today: end_time names the
            // file and becomes uploadedAt, and log_start_time selects the log row.
            Calendar end_time = Calendar.getInstance();

            Calendar log_start_time = Calendar.getInstance();

            BCalendarUtils.setToStartOfDay(start);
            BCalendarUtils.setToEndOfDay(end);
            BCalendarUtils.setToStartOfDay(end_time);
            BCalendarUtils.setToStartOfDay(log_start_time);

            // start and end span today from start to end of day, so only today's sales go into the
            // file.
            List<Sale> sales = SaleFactory.getSales(start, end);

            String datas = BTimeUtils.formatDateBRITitle(end_time);
            String filetitle = buildFileTitle(nopd, datas);
            String fileformat = buildFileFormat(filetitle);
            File f = createFile(sales, fileformat);
            // createFile returns null when writing fails; no zip or upload is then tried.
            if (f == null) {
                return null;
            }

            // A zip failure is printed and today's upload is skipped.
            try {
                ZipCreator.generate(f.getPath(), filetitle);
            } catch (Exception ex) {
                ex.printStackTrace();
                f.delete();
                return null;
            }

            // The zip is opened at the file title plus .zip, the same title given to
            // ZipCreator.generate.
            File zipFile = new File(filetitle + ".zip");
            try {
                if (!FTPFactory.buildFTP(FTPFactory.FTP_TYPE.FTPSCLIENT)
                        .uploadFile(host, port, workDir, login, password, zipFile, FTPAbstract.UPLOAD_METHOD.INPUTSTREAM)) {
                    // A false return becomes an IOException, so it shares the handling below and
                    // skips marking sales synced.
                    throw new IOException("Upload failed");
                }
                // Sales are marked synced and the log is written only when uploadFile returns
                // true.
                SaleDAO.getInstance().setSalesBRISynced(sales);
                saveLog(log_start_time, end_time, "OK", sales.size());
            } catch (android.os.NetworkOnMainThreadException e1) {
                // onProgressUpdate is empty, so this stack trace is not shown anywhere.
                publishProgress(Log.getStackTraceString(e1));
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // The text file is removed whether the upload succeeded or not.
                f.delete();
            }
            return null;
        }

        /**
         * Finds the log row through BRILogFactory.getPrimeData for the given start time and
         * delegates to the other overload; any exception is printed and the log stays unsaved.
         */
        private void saveLog(Calendar start_time, Calendar end_time, String upload_status, int totalsales) {
            try {
                BRILog brilog = BRILogFactory.getPrimeData(start_time);
                saveLog(brilog, end_time, upload_status, totalsales);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes status, uploadedAt and total transaction count onto the given log and stores it
         * under BRILOG_KEY; failures are only printed.
         */
        private void saveLog(BRILog brilog, Calendar end_time, String upload_status, int totalsales) {
            try {
                brilog.setUploadStatus(upload_status);
                brilog.setUploadedAt(end_time.getTimeInMillis());
                brilog.setTotalTrans(totalsales);
                DBGeneralFactory.updateData(DBConstant.BRILOG_KEY, brilog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Walks the 30 days before today, oldest first (i from 30 down to 1), re-sending a day
         * whose sale count differs from its BRILog total; each iteration catches its own errors,
         * so one bad day does not stop the rest.
         */
        private void checkDataOneMonthBefore() {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();

            // Both hold today's day of year and beginYear holds today's year; each pass subtracts
            // i days from them.
            int beginSMonth = startDate.get(Calendar.DAY_OF_YEAR);
            int beginEMonth = endDate.get(Calendar.DAY_OF_YEAR);
            int beginYear = startDate.get(Calendar.YEAR);

            for (int i = 30; i > 0; i--) {
                try {
                    startDate.set(Calendar.YEAR, beginYear);
                    endDate.set(Calendar.YEAR, beginYear);
                    // Calendar's default lenient mode rolls a day of year of zero or below into
                    // the previous year: on day 10 with i = 30, day -20 resolves to 11 December of
                    // the previous year.
                    startDate.set(Calendar.DAY_OF_YEAR, (beginSMonth - i));
                    endDate.set(Calendar.DAY_OF_YEAR, (beginEMonth - i));

                    BCalendarUtils.setToStartOfDay(startDate);
                    BCalendarUtils.setToEndOfDay(endDate);

                    List<Sale> sales = SaleFactory.getSales(startDate, endDate);
                    BRILog brilog = BRILogFactory.getData(startDate, endDate);

                    // A day whose count already matches its log is skipped; after a successful
                    // re-send the log total becomes that count, so the day matches on the next
                    // run.
                    if (sales.size() != brilog.getTotalTrans()) {

                        String datas = BTimeUtils.formatDateBRITitle(startDate);
                        String filetitle = buildFileTitle(nopd, datas);
                        String fileformat = buildFileFormat(filetitle);
                        File f = createFile(sales, fileformat);

                        try {
                            ZipCreator.generate(f.getPath(), filetitle);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            f.delete();
                            continue;
                        }

                        File zipFile = new File(filetitle + ".zip");
                        try {
                            if (!FTPFactory.buildFTP(FTPFactory.FTP_TYPE.FTPSCLIENT)
                                    .uploadFile(host, port, workDir, login, password, zipFile, FTPAbstract.UPLOAD_METHOD.INPUTSTREAM)) {
                                throw new IOException("Upload failed");
                            }
                            SaleDAO.getInstance().setSalesBRISynced(sales);
                            // Here startDate, the start of the re-sent day, is stored as
                            // uploadedAt.
                            saveLog(brilog, startDate, "OK", sales.size());
                        } catch (android.os.NetworkOnMainThreadException e1) {
                            e1.printStackTrace();
                            BeeDialog.showErrorDialog("Tidak ada koneksi internet!", context);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } finally {
                            f.delete();
                        }
                    }
                    sales.clear();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Writes one line per sale with these fields: formatted sale date, sale number, nett
         * price, service charge amount and the sale number again, joined by
         * TxtBuilder.addSeparator and ended by addLineBreak.
         */
        private File createFile(List<Sale> sales, String filepath) {
            StringBuilder sb = new StringBuilder();

            for (Sale sale : sales) {
                TxtBuilder.buildTime(sb, BTimeUtils.formatDateBRIData(sale.getSaledate()));
                TxtBuilder.addSeparator(sb);
                TxtBuilder.buildSaleNos(sb, sale.getSaleno());
                TxtBuilder.addSeparator(sb);
                TxtBuilder.buildTotPrice(sb, sale.getNettPrice());
                TxtBuilder.addSeparator(sb);
                TxtBuilder.buildSC(sb, sale.getScAmt());
                TxtBuilder.addSeparator(sb);
                TxtBuilder.buildSaleNos(sb, sale.getSaleno());
                TxtBuilder.addLineBreak(sb);
            }

            File file = new File(filepath);
            try {
                // A write failure is printed and null is returned.
                TxtBuilder.writeToFile(file, sb.toString());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return file;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Releases the lock taken in onPreExecute once doInBackground returns.
            wl.release();
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }

    /**
     * Example: nopd 123 and datas D give BPM_DATA_PATH + "R123_D"; buildFileFormat then appends
     * .txt.
     */
    private String buildFileTitle(String nopd, String datas) {
        return BeeConstant.BPM_DATA_PATH + "R" + nopd + "_" + datas;
    }

    private String buildFileFormat(String filetitle) {
        return filetitle + ".txt";
    }

}
