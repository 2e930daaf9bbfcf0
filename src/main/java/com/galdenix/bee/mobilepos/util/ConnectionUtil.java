/*
 * Checks network reachability and reconnects the configured Bluetooth printer in the background.
 * ResumePrinting and PrinterDiagnose both start PrinterDiagnoseTask, but ResumePrinting does so
 * only when a Bluetooth adapter exists and is enabled. The task sets up the printer and a progress
 * dialog on the UI thread, tries to connect off it when the saved PRINTER_TYPE is "bt", and then
 * closes the dialog. AsyncTask.execute must be called on the UI thread, so both starters must be
 * called there too.
 */
package com.galdenix.bee.mobilepos.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.printer.factory.PrinterFactory;
import com.galdenix.bee.mobilepos.util.view.BeePrinterUsbHandler;

import java.io.IOException;

public class ConnectionUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected; this says nothing
        // about reaching the internet.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static boolean isInternetAvailable() {
        try {
            // Runs one ping to google.com and returns true only when it exits with status 0. It
            // blocks the calling thread until ping ends, and a failure to start it or to wait for
            // it returns false.
            Process process = Runtime.getRuntime().exec("ping -c 1 google.com");
            return process.waitFor() == 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void ResumePrinting(Context context, Sale sale, boolean isKickDrawerOut) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // The sale and drawer flag are handed to the task; with Bluetooth off or absent,
            // nothing happens beyond the log line.
            new PrinterDiagnoseTask(context, sale, isKickDrawerOut).execute();
            Log.i("PRINTERDIAGNOSE", "BLUETOOTH ENABLED GO DIAGNOSE PRINTER");
        } else {
            Log.i("PRINTERDIAGNOSE", "BLUETOOTH DISABLED DO NOTHING");
        }
    }
    
    public static void PrinterDiagnose(Context context) {
        // Starts the task without checking Bluetooth; the task's own adapter checks decide whether
        // a connection is tried.
        new PrinterDiagnoseTask(context).execute();
        Log.i("PRINTERDIAGNOSE", "BLUETOOTH ENABLED GO DIAGNOSE PRINTER");
    }

    /**
     * Its fields are filled on the UI thread, in the constructor and onPreExecute, and read in
     * doInBackground; type is read from preferences once, when the task is built.
     */
    private static class PrinterDiagnoseTask extends AsyncTask<Void, Void, Void> {

        Handler handler;
        Context context;
        String printerName = "";
        String printerAddress = "";
        Sale sale;
        boolean wasConnected = false;
        ProgressDialog pg;
        boolean isKickDrawerOut = false;
        String type;

        private PrinterDiagnoseTask(Context context) {
            type = (String) BeePreferenceManager.getDataFromPreferences(context, "PRINTER_TYPE", "");
            this.context = context;
        }

        private PrinterDiagnoseTask(Context context, Sale sale, boolean isKickDrawerOut) {
            type = (String) BeePreferenceManager.getDataFromPreferences(context, "PRINTER_TYPE", "");
            this.context = context;
            this.sale = sale;
            this.isKickDrawerOut = isKickDrawerOut;
        }

        @Override
        protected void onPreExecute() {
            try {
                // If initPrinter or any later step here throws, the error dialog is shown and the
                // remaining steps, including the progress dialog, are skipped.
                PrinterFactory.initPrinter(context);
                handler = new BeePrinterUsbHandler(context);
                pg = new ProgressDialog(context);
                pg.setMessage("Reconnecting Printer....");
                pg.setTitle("Informasi");
                pg.show();
                Toast.makeText(context, "Reconnecting Printer....", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                BeeDialog.showErrorDialog("Printer belum terhubung, silahkan hubungkan printer manual", context);
            }

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs here, off the UI thread, so the wait below does not freeze the screen and the
            // printer's state messages reach the UI thread meanwhile.
            try {
                if (type.equals("bt")) {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Without a Bluetooth adapter this call throws before the null check below,
                    // and the catch ends the task without connecting.
                    Log.i("Bluetooth Adapter", "" + bluetoothAdapter.isEnabled());
                    if (bluetoothAdapter != null) {
                        if (bluetoothAdapter.isEnabled()) {
                            printerName = (String) BeePreferenceManager.getDataFromPreferences(context, "PRINTER_NAME", "");
                            printerAddress = (String) BeePreferenceManager.getDataFromPreferences(context, "PRINTER_ADDRESS", "");
                            Log.i("Bluetooth Adapter", printerName+printerAddress);
                            if (!PrinterFactory.isConnected()) {
                                PrinterFactory.connect(printerName, printerAddress);
                                // Gives the connection two seconds before isConnected is checked
                                // again; only a connected printer triggers the success toast.
                                Thread.sleep(2000);
                                Log.i("CONNECTIONTASK", "CONNECTING PRINTER");
                                if (PrinterFactory.isConnected()) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(context, "Printer Terhubung", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } else {
                                Log.i("CONNECTIONTASK", "PRINTER ALREADY CONNECTED");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // pg stays null when printer setup failed in onPreExecute.
            if (pg != null) {
                pg.dismiss();
            }
        }
    }
}
