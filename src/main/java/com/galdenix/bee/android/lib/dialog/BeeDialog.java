/*
 * Every public method funnels into show with fixed button texts and a cancelable flag. show wraps
 * the work in a Runnable that looks for an Activity behind the given context and builds an
 * AlertDialog on it. The Runnable runs inline on the main thread and is posted to the main looper
 * from any other thread.
 */
package com.galdenix.bee.android.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Static message dialogs. Callers may be receivers, printer callbacks or worker threads, so the
 * dialog is always built on the main thread, and without a live Activity to hold it the message
 * falls back to a Toast.
 */
public class BeeDialog {

    /**
     * Log tag for the fallback path, which logs every message it turns into a toast.
     */
    private static final String TAG = "BeeDialog";

    public static void showErrorDialog(String msg, Context context) {
        // Passing a null negative text leaves a single OK button, and the null listener makes it
        // only close the dialog.
        show(context, "Error", msg, "OK", null, null, null, true);
    }

    public static void showInfoDialog(String title, String msg, Context context) {
        show(context, title, msg, "OK", null, null, null, true);
    }

    /**
     * Yes/no question. A null listener only closes the dialog.
     */
    public static void showDialogMsg(String title, String msg, Context context,
                                     DialogInterface.OnClickListener onYes,
                                     DialogInterface.OnClickListener onNo) {
        // Indonesian labels for yes and no.
        showDialogMsg(title, msg, context, "Ya", onYes, "Tidak", onNo);
    }

    public static void showDialogMsg(String title, String msg, Context context,
                                     String posText, DialogInterface.OnClickListener onPos,
                                     String negText, DialogInterface.OnClickListener onNeg) {
        // The dialog is cancelable, so back or an outside tap can close it without running either
        // listener.
        show(context, title, msg, posText, onPos, negText, onNeg, true);
    }

    /**
     * The printer is not connected: connect (positive) or go on without printing (negative). It
     * cannot be cancelled, so one of the two listeners always runs.
     */
    public static void showAlertDialogPrinter(Context context,
                                              DialogInterface.OnClickListener onConnect,
                                              DialogInterface.OnClickListener onContinue) {
        // cancelable is false here, unlike every other entry point.
        show(context, "Printer", "Printer belum terhubung. Hubungkan printer atau lanjutkan tanpa mencetak?",
                "Hubungkan", onConnect, "Lanjutkan", onContinue, false);
    }

    private static void show(final Context context, final String title, final String msg,
                             final String posText, final DialogInterface.OnClickListener onPos,
                             final String negText, final DialogInterface.OnClickListener onNeg,
                             final boolean cancelable) {
        // Every parameter is final so the Runnable can read it later on the main thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // When the task is posted, the activity is resolved at run time, so one that
                // finished in the meantime falls back to a toast.
                Activity activity = findActivity(context);
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    toast(context, title, msg);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(cancelable)
                        .setPositiveButton(posText, onPos);
                // With a null negText there is no negative button, and onNeg is ignored.
                if (negText != null) {
                    builder.setNegativeButton(negText, onNeg);
                }
                try {
                    // show can still fail when the activity's window token is no longer valid, and
                    // that case also ends in a toast.
                    builder.show();
                } catch (WindowManager.BadTokenException e) {
                    toast(context, title, msg);
                }
            }
        };
        // On the main thread the dialog is already showing when show returns; from other threads
        // the call returns before it is built.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Unwraps nested ContextWrapper base contexts until it reaches an Activity, so a
     * ContextThemeWrapper around an Activity still finds it; an application context has no
     * Activity in its chain and gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void toast(Context context, String title, String msg) {
        // The log comes first, so the message is kept even when context is null and no toast can
        // be shown.
        Log.w(TAG, title + ": " + msg);
        if (context != null) {
            // The application context is used because the activity, if any, is finishing or
            // unusable.
            Toast.makeText(context.getApplicationContext(), title + ": " + msg, Toast.LENGTH_LONG).show();
        }
    }
}
