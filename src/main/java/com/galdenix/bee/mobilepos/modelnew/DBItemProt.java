/*
 * Reads and writes the item table and imports items from a remote source. Table access follows the
 * other wrappers: writes through the shared BeeDBAdapterProt, reads from one static cursor that
 * setCursor positions on the first row. insertFromImport gives each item a code built from the IT
 * counter row handled by DBNcountProt, downloads its picture into external storage, inserts the
 * row, then updates that counter row. The counter lookups move DBNcountProt's shared cursor as a
 * side effect.
 */
package com.galdenix.bee.mobilepos.modelnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.galdenix.bee.mobilepos.activity.Main;
import com.galdenix.bee.mobilepos.cons.DBConst;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBItemDataHolder;
import com.galdenix.bee.mobilepos.modelnew.dataholder.DBNcountDataHolder;
import com.galdenix.bee.mobilepos.test.importdata.ItemData;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Database helper sqlite prototipe untuk BeePos
 */
public class DBItemProt extends BeeDBHelperProt implements BeeDBInterface {
    private static DBItemProt dbItemProt = null;
    /**
     * Static cursor shared by all callers; the last setCursor decides which row the getters read.
     */
    private static Cursor dbItemCursor = null;

    public DBItemProt(Context context) {
        super(context);
    }

    // Mendapatkan single instace
    public synchronized static DBItemProt getInstance() {
        if (dbItemProt == null) {
            dbItemProt = new DBItemProt(Main.getInstance());
        }

        return dbItemProt;
    }

    // Implement insertRecordToTable
    @Override
    public long insertRecordToTable(BeeDataHolderInterface itemGDataHolder) {
        return BeeDBAdapterProt.getInstance().insertRecordToTableFromHash("item",
                itemGDataHolder.getData());
    }

    // Implement updateRecordInTable
    @Override
    public long updateRecordInTable(BeeDataHolderInterface itemGDataHolder, String whereClause) {
        return BeeDBAdapterProt.getInstance().updateRecordInTableFromHash("item",
                itemGDataHolder.getData(), whereClause);
    }

    // Implement deleteRecordInTable
    @Override
    public long deleteRecordInTable(String whereClause) {
        return BeeDBAdapterProt.getInstance().deleteRecordInTable("item", whereClause);
    }

    // Implement setCursor
    @Override
    public void setCursor(Cursor cursor) {
        dbItemCursor = cursor;
        dbItemCursor.moveToFirst();
    }

    // Implement getCursor
    @Override
    public Cursor getCursor() {
        return dbItemCursor;
    }

    // Implement setCursor query
    @Override
    public void setCursor(String where, String order) {
        dbItemCursor = BeeDBAdapterProt
                .getInstance()
                .getDatabase()
                .query("item", DBConst.IDS_ITEM, where, null, null, null,
                        order);
        // With no matching rows moveToFirst returns false and the getters have no row to read.
        dbItemCursor.moveToFirst();
    }

    @Override
    public String getRecordAsString(String fieldname) {
        // getColumnIndex returns -1 when fieldname is not a column of the cursor.
        return dbItemCursor.getString(dbItemCursor.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordAsLong(String fieldname) {
        return dbItemCursor.getLong(dbItemCursor.getColumnIndex(fieldname));
    }

    @Override
    public int getRecordAsInt(String fieldname) {
        return dbItemCursor.getInt(dbItemCursor.getColumnIndex(fieldname));
    }

    @Override
    public long getRecordCount(String whereClause) {
        // whereClause follows WHERE directly, e.g. "itemcode = 'IT42'", and must be a complete SQL
        // condition.
        SQLiteStatement sqlStateMent = BeeDBAdapterProt.getInstance()
                .getDatabase()
                .compileStatement("SELECT COUNT(*) FROM item WHERE " + whereClause);
        try {
            return sqlStateMent.simpleQueryForLong();
        } finally {
            sqlStateMent.close();
        }
    }

    @Override
    public boolean isRecordExist(String clause) {
        Cursor cursor = BeeDBAdapterProt.getInstance().getDatabase()
                .rawQuery("SELECT 1 FROM item WHERE " + clause, null);

        // One row per match, so a positive count means the clause matched at least one item.
        boolean isExist = cursor.getCount() > 0 ? true : false;

        cursor.close();

        return isExist;
    }

    // Implement getRecordAsDouble
    @Override
    public Double getRecordAsDouble(String fieldname) {
        return dbItemCursor.getDouble(dbItemCursor.getColumnIndex(fieldname));
    }

    /**
     * Each item triggers a download on the calling thread, and Android refuses network access on
     * the main thread, so this must run on a background thread; an empty list does nothing.
     */
    public void insertFromImport(List<ItemData> data, String path) {
        DBItemDataHolder[] holder = new DBItemDataHolder[data.size()];

        for (int i = 0; i < holder.length; i++) {
            // Java evaluates arguments left to right, and both getKode calls read the same
            // unchanged counter, so code and file name match: with ncountlast 41 the item gets
            // code IT42 and picture IT42.jpg. A failed download passes an empty string as the
            // picture instead of stopping the import.
            holder[i] = new DBItemDataHolder(null, "IT" + getKode(),
                    data.get(i).getName(), "unit1", getImageAndSave(data.get(i), "IT" + getKode()+".jpg", path),
                    data.get(i).getItgrpid(), 1, 1, 1, null, true
                );

            insertRecordToTable(holder[i]);

            // Runs after the insert. getRecordAsString reads ncountcode from the IT row left on
            // DBNcountProt's cursor by the getKode calls above, and getKode again yields
            // ncountlast + 1 (42 in the example). Whatever this update stores is what the next
            // iteration's getKode reads.
            DBNcountProt.getInstance().updateRecordInTable(new DBNcountDataHolder(DBNcountProt.getInstance()
                            .getRecordAsString("ncountcode"), getKode()),
                    "ncountcode = 'IT'"
            );
        }
    }

    /**
     * Re-queries the IT counter row on every call and returns ncountlast + 1 without storing it,
     * so repeated calls agree until that row is updated; it needs the IT row to exist.
     */
    private int getKode() {
        DBNcountProt.getInstance().setCursor("ncountcode = 'IT'", null);

        int oldKode = DBNcountProt.getInstance().getRecordAsInt("ncountlast");
        return oldKode + 1;
    }

    /**
     * Returns the saved file's path, or an empty string when an IOException occurs or the response
     * does not decode as an image.
     */
    private String getImageAndSave(ItemData data, String filename, String path) {
        String pathstring = "";
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream fOut = null;

        try {
                                    
            // path is joined directly to img/ and the picture path, so it must end with a slash.
            URL myImageURL = new URL(path + "img/" + data.getPictPath());

            connection = (HttpURLConnection) myImageURL
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            if (myBitmap == null) {
                return pathstring;
            }

            // Pictures go under mobilepos_data in external storage; mkdirs is harmless when the
            // folder exists, and a file of the same name is overwritten.
            String pathfolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobilepos_data/";
            File dirfolder = new File(pathfolder);
            dirfolder.mkdirs();
            File image = new File(dirfolder, filename);

            fOut = new FileOutputStream(image);

            // Re-encodes whatever was downloaded as JPEG at quality 85, matching the .jpg name the
            // caller chose.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
           

            // Set only after the write completes, so an exception partway keeps the empty-string
            // result.
            pathstring = image.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return for an undecodable image, so stream
            // and connection are released either way.
            closeQuietly(fOut);
            closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
        
        return pathstring;
    }

    /**
     * Closes a possibly null stream and prints any close failure instead of throwing, so cleanup
     * in finally cannot replace the method's result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
