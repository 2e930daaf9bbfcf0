/*
 * Sends a text either as an SMS through SmsManager or by opening a WhatsApp send link in a view
 * intent. The WhatsApp path first normalizes the number to a "+62" international prefix and checks
 * that the app is installed.
 */
package com.galdenix.bee.mobilepos.util.sms;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;

public class SMSUtil {

    public static void sendSMS(String no_tujuan, String pesan) throws Exception {
        SmsManager sms = SmsManager.getDefault();
        // divideMessage splits long text into SMS-sized parts that are sent as one multipart
        // message; no sent or delivery intents are given, so no status comes back.
        ArrayList<String> bodyText = sms.divideMessage(pesan);
        try {
            sms.sendMultipartTextMessage(no_tujuan, null, bodyText, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    public static void sendWhatsAppMsg(String no_tujuan, Context ctx, String pesan) {
        // "0812..." becomes "+62812...", "812..." becomes "+62812...", and numbers already
        // starting with "+" stay as they are; an empty number throws
        // StringIndexOutOfBoundsException.
        if (no_tujuan.substring(0,1).equals("0")) {
            no_tujuan = "+62" + no_tujuan.substring(1);
        } else if (!no_tujuan.substring(0,1).equals("+")) {
            no_tujuan = "+62" + no_tujuan;
        }

        PackageManager packageManager = ctx.getPackageManager();
        try {
            // Used only as an installation check: a missing package throws NameNotFoundException,
            // which shows the toast instead of opening the link.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            String url = "https://api.whatsapp.com/send?phone=" + no_tujuan + "&text=" + Uri.encode(pesan);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because ctx may not be an Activity, and starting an activity from a
            // non-activity context requires a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(ctx,"WhatsApp belum terinstall", Toast.LENGTH_SHORT).show();
        }
    }

}
