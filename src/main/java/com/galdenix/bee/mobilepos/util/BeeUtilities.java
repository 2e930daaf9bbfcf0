/*
 * Static helpers for the point-of-sale app. They cover number, date and time formatting for
 * display, parsing of price fields, and writing bitmaps as JPEG files under mobilepos_data on
 * external storage. They also launch an image-source chooser, sort maps by value, evaluate
 * discount and tax expressions, and copy the database file to and from external storage.
 * EvalDiscExp and EvalTaxExp feed EvalMixExp, which splits its expression with Tokenize and sums
 * the terms. The three bitmap savers with full bodies repeat the same save steps and differ only
 * in compression format and quality; the formatters at the top are static and shared by all
 * callers.
 */
package com.galdenix.bee.mobilepos.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BeeUtilities {

    /**
     * Groups thousands with commas and keeps at most two decimals, dropping trailing zeros: 1234.5
     * becomes "1,234.5" and 1000 becomes "1,000".
     */
    static NumberFormat nf = new DecimalFormat("#,###.##");
    /**
     * Both date formats use the default time zone and locale in effect when the class loads.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    static SimpleDateFormat dateFormatComplete = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

    public static String formatCurrency(BigDecimal bd) {
        return nf.format(bd);
    }

    public static String formatCurrency(double bd) {
        return nf.format(bd);
    }

    public static String formatDateOnly(long rawdate) {
        return dateFormat.format(new Date(rawdate));
    }

    public static String formatDateCompletely(long rawdate) {
        return dateFormatComplete.format(new Date(rawdate));
    }

    public static int getPriceFromEditText(EditText etPrice) {
        // Commas are stripped first, so "1,500" gives 1500; empty text or a decimal point such as
        // "1,500.50" makes parseInt throw NumberFormatException to the caller.
        return Integer.parseInt(etPrice.getText().toString().replaceAll("[,]", ""));
    }

    public static boolean isInteger(String input) {
        // Rejects leading zeros, so "007" is false while "0" stays true; empty input or a value
        // outside the int range fails parseInt and also returns false.
        if (input.length() > 1 && input.startsWith("0")) {
            return false;
        } else {
            try {
                Integer.parseInt(input);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /**
     * Compresses bitmap into memory with the given format and quality i, then writes it to
     * mobilepos_data/<filename>.jpg on external storage, replacing any file of that name, and
     * returns the absolute path; "" means nothing was written.
     */
    public static String saveBitmap(Bitmap bitmap, String filename, Context context,
            Bitmap.CompressFormat compressFormat, int i) {
        try {
            // A null bitmap makes isRecycled throw, and the catch below turns that into the same
            // "" result as a recycled bitmap.
            if (bitmap.isRecycled() || bitmap == null) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, i, stream);
        byte[] byte_arr = stream.toByteArray();
        try {
            File fileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobilepos_data/");
            // Creates only the last folder level and its result is ignored; if the folder is still
            // missing, the FileOutputStream below throws and the method returns "".
            fileFolder.mkdir();
            File imageFile = new File(fileFolder, filename + ".jpg");
            String output_path = imageFile.getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(imageFile);

            try {
                fos.write(byte_arr);
            } finally {
                // Closing in finally releases the file handle even when write throws.
                fos.close();
            }
            return output_path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; on success the caller's bitmap is left unrecycled.
        bitmap.recycle();
        return "";
    }

    /**
     * Saves as mobilepos_data/<filename>.jpg (JPEG, quality 80) and returns the path, or "" when
     * nothing was saved.
     */
    public static String saveBitmap(Bitmap bitmap, String filename) {
        return saveBitmapComp(bitmap, filename, null);
    }

    /**
     * Same steps as saveBitmap, with JPEG at quality 100, the least lossy setting.
     */
    public static String saveBitmapOri(Bitmap bitmap, String filename, Context context) {
        try {
            if (bitmap.isRecycled() || bitmap == null) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        try {
            File fileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobilepos_data/");
            fileFolder.mkdir();
            File imageFile = new File(fileFolder, filename + ".jpg");
            String output_path = imageFile.getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(imageFile);

            try {
                fos.write(byte_arr);
            } finally {
                fos.close();
            }
            return output_path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return "";
    }

    /**
     * Same steps as saveBitmap, with JPEG at quality 80; the two-argument saveBitmap calls this
     * with a null context.
     */
    public static String saveBitmapComp(Bitmap bitmap, String filename, Context context) {
        try {
            if (bitmap.isRecycled() || bitmap == null) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] byte_arr = stream.toByteArray();
        try {
            File fileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/mobilepos_data/");
            fileFolder.mkdir();
            File imageFile = new File(fileFolder, filename + ".jpg");
            String output_path = imageFile.getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(imageFile);

            try {
                fos.write(byte_arr);
            } finally {
                fos.close();
            }
            return output_path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return "";
    }

    /**
     * Opens a chooser whose main entry asks for an image of any type through ACTION_GET_CONTENT,
     * with one extra entry per camera app; the result comes back to context's onActivityResult
     * under request code SELECT_PICTURE.
     */
    public static void openPickImageIntent(Activity context, int SELECT_PICTURE) {
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (final ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            // Pinning each copy of the capture intent to one activity makes it its own directly
            // launchable chooser entry.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            cameraIntents.add(intent);
        }
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        context.startActivityForResult(chooserIntent, SELECT_PICTURE);
    }

    /**
     * Returns a new LinkedHashMap with the same entries ordered by value, ascending when order is
     * true and descending when false: {a=3, b=1} with true gives {b=1, a=3}. Values must be
     * non-null and mutually Comparable or compare throws; the sort is stable, so equal values keep
     * the input map's iteration order.
     */
    public static Map sortByComparator(Map unsortMap, final boolean order) {
        List list = new LinkedList(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (order) {
                    return ((Comparable) ((Map.Entry) (o1)).getValue())
                            .compareTo(((Map.Entry) (o2)).getValue());
                } else {
                    return ((Comparable) ((Map.Entry) (o2)).getValue())
                            .compareTo(((Map.Entry) (o1)).getValue());

                }
            }
        });
        // Maintaining insertion order with the help of LinkedHashMap
        Map sortedMap = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    public static String formatTime(int hour, int minute) {
        // Pads hour and minute to two digits: (9, 5) gives "09:05"; values of 100 or more are
        // appended as they are.
        StringBuilder builder = new StringBuilder(5);
        if (hour < 10) {
            builder.append('0');
        }
        builder.append(hour);
        builder.append(":");
        if (minute < 10) {
            builder.append('0');
        }
        return builder.append(minute).toString();
    }

    /**
     * Reads hour and minute in 24-hour form in the device's default time zone, then pads them like
     * formatTime(int, int).
     */
    public static String formatTime(long currentTimeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTimeInMillis);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        StringBuilder builder = new StringBuilder(5);
        if (hour < 10) {
            builder.append('0');
        }
        builder.append(hour);
        builder.append(":");
        if (minute < 10) {
            builder.append('0');
        }
        return builder.append(minute).toString();
    }

    public static String formatTime(Calendar c) {
        // Uses the calendar's own time zone with the same two-digit padding.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        StringBuilder builder = new StringBuilder(5);
        if (hour < 10) {
            builder.append('0');
        }
        builder.append(hour);
        builder.append(":");
        if (minute < 10) {
            builder.append('0');
        }
        return builder.append(minute).toString();
    }

    public static String formatDate(int day, int month, int year) {
        // Builds day/month/year text from a zero-based month: (5, 0, 2024) gives "05/01/2024", and
        // a year below 10 gets one leading zero, so 7 gives "07".
        StringBuilder builder = new StringBuilder(5);
        if (day < 10) {
            builder.append('0');
        }
        builder.append(day);
        builder.append("/");
        // month is zero-based, pad the displayed value
        if (month + 1 < 10) {
            builder.append('0');
        }
        builder.append(month + 1);
        builder.append("/");
        if (year < 10) {
            builder.append('0');
        }
        return builder.append(year).toString();
    }

    public static String formatDate(Calendar c) {
        // Goes through formatDateOnly, so the time zone of the shared dd/MM/yyyy format, not the
        // calendar's, decides which day is shown.
        long timeInMillis = c.getTimeInMillis();
        String date = formatDateOnly(timeInMillis);
        return date;
    }

    public static BigDecimal EvalDiscExp(BigDecimal baseValue, String disc) {
        // Returns the discount amount, not the discounted price: base 100 with "10%+5" takes 10,
        // then 5, from a running value and returns 15. Blank input becomes "0%", which yields 0.
        disc = disc.trim().length() == 0 ? "0%" : disc;
        return EvalMixExp(baseValue, disc, '-');
    }

    public static BigDecimal EvalTaxExp(
            BigDecimal baseValue, String tax) {
        // Returns the tax amount added on top: base 100 with "10%+10%" adds 10, then 10% of 110,
        // and returns 21.
        tax = tax.trim().length() == 0 ? "0%" : tax;
        if (tax.trim().length() == 0) {
            return baseValue;
        }
        return EvalMixExp(baseValue, tax, '+');
    }

    public static BigDecimal EvalMixExp(BigDecimal baseValue, String disc,
            char operator) {
        // Walks the '+'-separated terms in order against a running value that starts at baseValue.
        // A percent term is taken of the running value and a plain term is a fixed amount;
        // operator '-' lowers the running value and any other operator raises it. The result is
        // the sum of all term amounts.
        BigDecimal total = new BigDecimal(0);
        ArrayList<String> set = new ArrayList<String>();

        Tokenize(disc, "+", set);
        BigDecimal runningValue;
        BigDecimal termAmount;
        String term;

        try {
            if (set.size() > 0) {
                runningValue = baseValue;
                for (int i = 0; i < set.size(); i++) {

                    term = set.get(i).trim();

                    // A percent term needs at least one character before '%', and its last
                    // character is dropped as the sign; "%5" or a non-numeric term throws, and the
                    // catch below makes the whole result 0.
                    if (term.indexOf('%') > 0) {
                        // Dividing by 100 always terminates, so this exact-scale divide cannot
                        // throw.
                        termAmount = runningValue.multiply(new BigDecimal(term.substring(0, term.length() - 1)).divide(new BigDecimal(100)));
                    } else {
                        termAmount = new BigDecimal(term);
                    }

                    if (operator == '-') {
                        runningValue = runningValue.add(termAmount.negate());
                    } else {
                        runningValue = runningValue.add(termAmount);
                    }
                    total = total.add(termAmount);
                }
            }
        } catch (Exception ex) {
            // One bad term discards the earlier terms too, so a malformed expression reads as a
            // zero amount.
            total = new BigDecimal(0);
        }
        return total;
    }

    /**
     * Appends the pieces of text between separators to set, in order, so "10%+5" gives "10%" and
     * "5". It skips one character after each match, which fits the single-character "+" passed by
     * EvalMixExp. A trailing separator is dropped, and splitting stops at a leading or doubled
     * one: "5++3" yields only "5", and "+5" yields nothing.
     */
    public static void Tokenize(String text, String TOKEN, ArrayList<String> set) {
        try {
            int i;
            while (text != null) {
                i = text.indexOf(TOKEN);
                if (i > 0 || i == -1 && text.length() > 0) {
                    if (i == -1) {
                        set.add(text);
                        text = null;
                    } else {
                        String tmp1 = text.substring(0, i);
                        i = i + 1;
                        text = text.substring(i, text.length());
                        set.add(tmp1);
                    }
                } else {
                    // empty rest or leading separator: nothing more to split
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String addZeroesPrefix(String s) {
        // Pads to four characters: "7" becomes "0007".
        return addZeroesPrefix(s, 4);
    }

    public static String addZeroesPrefix(String s, int defaultSize) {
        // Strings already at least defaultSize long come back unchanged.
        if (s.length() >= defaultSize) {
            return s;
        }

        StringBuilder r = new StringBuilder(defaultSize);

        int i = 0;
        while (i < defaultSize) {
            r.append("0");
            i++;
        }

        // Overwrites the rightmost s.length() of the defaultSize zeros with s, so "42" with size 5
        // gives "00042".
        return r.replace(
                r.length() - s.length(), r.length(), s).toString();
    }

    /**
     * Fits text to one display row of maxChar characters: cut when longer, padded with spaces
     * when shorter.
     */
    public static String oneLineFormatter(String text, int maxChar) {
        // A null text is treated as empty, giving maxChar spaces.
        StringBuilder row = new StringBuilder(text == null ? "" : text);
        if (row.length() > maxChar) {
            row.setLength(maxChar);
        }
        while (row.length() < maxChar) {
            row.append(" ");
        }
        return row.toString();
    }

    /**
     * Builds text from '$'-prefixed hexadecimal character codes: "$41$42" gives the two characters
     * with codes 0x41 and 0x42. Anything before the first '$' is ignored, input without '$' gives
     * "", and a trailing '$' is dropped by split. An empty or non-hex part throws
     * NumberFormatException, and codes above 0xFFFF are cut to 16 bits by the char cast.
     */
    public static String convertHex(String unicode)
    {
        String[] chars = unicode.split("\\$");
        int code[] = new int[chars.length - 1];
        char real[] = new char[chars.length - 1];
        String message = "";
        for(int i = 0; i < chars.length; i++)
        {
            if(i != 0)
            {
                code[i - 1] = Integer.parseInt(chars[i], 16);
                real[i - 1] = (char)code[i - 1];
                message = message + real[i - 1];
            }
        }
        return message;
    }

    /**
     * Copies the app's bee_mobile_pos.db, located through getDatabasePath, into a "Backup DB"
     * folder at the top of external storage, replacing any earlier backup there. The toasts need a
     * thread with a Looper, such as the UI thread.
     */
    public static void exportDB(Context context){
        String destinationName, sourceName;
        File exportDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Backup DB");
        boolean success = true;
        if (!exportDir.exists()) {
            // mkdir creates only this one level; a false result leads to the failure toast below.
            success = exportDir.mkdir();
        }

        if (success) {
            File data = Environment.getDataDirectory();
            FileChannel source = null;
            FileChannel destination = null;
            sourceName = "/data/com.galdenix.bee.mobilepos/databases/bee_mobile_pos.db";
            destinationName = "bee_mobile_pos.db";
            File currentDB = context.getDatabasePath(destinationName);
            File backupDB = new File(exportDir, destinationName);
            try {
                source = new FileInputStream(currentDB).getChannel();
                try {
                    destination = new FileOutputStream(backupDB).getChannel();
                    try {
                        // Copies from position 0 for the source's full size; destination is closed
                        // first, then source, even when the transfer throws.
                        destination.transferFrom(source, 0, source.size());
                    } finally {
                        destination.close();
                    }
                } finally {
                    source.close();
                }
                // Shown only after the copy and both closes succeed; an IOException is only
                // printed, with no message to the user.
                Toast.makeText(context, "DB Backup to " + exportDir.getPath(), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Failed to make directory", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overwrites the app's bee_mobile_pos.db with the file at path, byte for byte, without
     * checking its content.
     */
    public static void importDB(Context context, String path) {
        try {
            File sd = Environment.getDataDirectory();
            String currentDBPath = "/data/" + context.getPackageName() + "/databases/bee_mobile_pos.db";
            File backupDB = new File(path);
            File currentDB = context.getDatabasePath("bee_mobile_pos.db");
            FileChannel src = new FileInputStream(backupDB).getChannel();
            try {
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                try {
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    dst.close();
                }
            } finally {
                src.close();
            }
            // Blocks the calling thread for five seconds before reporting success.
            Thread.sleep(5000);
            Toast.makeText(context, "DB Success Imported!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "DB Failed Imported!" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (InterruptedException e) {
            // An interrupted wait leaves the copied file in place but shows neither toast.
            e.printStackTrace();
        }
    }
}
