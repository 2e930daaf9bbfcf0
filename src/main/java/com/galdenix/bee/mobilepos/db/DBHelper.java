/*
 * Builds and migrates the app's local SQLite database through OrmLite's Android open helper. The
 * framework calls onCreate when the file does not exist yet, and onUpgrade when the stored schema
 * version is lower than the version 5 passed to the constructor. onCreate creates every table from
 * the model classes, then seeds sample item groups, items, prices and two counters with raw SQL.
 * onUpgrade walks the stored version forward one step at a time, from 2 to 5, each step handing
 * off to the next by reassigning oldVersion. extractQuery reads a text asset and splits it into
 * SQL statements on semicolons.
 */
package com.galdenix.bee.mobilepos.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.model.BRILog;
import com.galdenix.bee.mobilepos.db.model.Bp;
import com.galdenix.bee.mobilepos.db.model.Brand;
import com.galdenix.bee.mobilepos.db.model.Discount;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Model;
import com.galdenix.bee.mobilepos.db.model.Ncount;
import com.galdenix.bee.mobilepos.db.model.PayOut;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Prclvl;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.db.model.Sc;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.galdenix.bee.mobilepos.db.model.Usr;
import com.galdenix.bee.mobilepos.db.model.Xreg;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Open helper for the database file bee_mobile_pos.db; the Context it keeps is used only to read
 * assets.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Held so extractQuery can reach the application's assets.
     */
    Context context;

    public DBHelper(Context context) {
        // Raising the last argument above 5 makes the framework call onUpgrade on existing
        // installs, so a matching step must be added there. The chain of setVersion calls in
        // onUpgrade must end at this same number.
        super(context, "bee_mobile_pos.db", null, 5);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs once, when the database file is first created. The tables must exist before any of
        // the seed inserts below, since each insert targets one of them.
        try {
            TableUtils.createTable(connectionSource, Bp.class);
            TableUtils.createTable(connectionSource, Brand.class);
            TableUtils.createTable(connectionSource, Discount.class);
            TableUtils.createTable(connectionSource, Item.class);
            TableUtils.createTable(connectionSource, Itgrp.class);
            TableUtils.createTable(connectionSource, Model.class);
            TableUtils.createTable(connectionSource, Ncount.class);
            TableUtils.createTable(connectionSource, Posses.class);
            TableUtils.createTable(connectionSource, Prc.class);
            TableUtils.createTable(connectionSource, Prclvl.class);
            TableUtils.createTable(connectionSource, Tax.class);
            TableUtils.createTable(connectionSource, Sale.class);
            TableUtils.createTable(connectionSource, Saled.class);
            TableUtils.createTable(connectionSource, Usr.class);
            TableUtils.createTable(connectionSource, Xreg.class);
            TableUtils.createTable(connectionSource, Sc.class);
            TableUtils.createTable(connectionSource, BRILog.class);
            TableUtils.createTable(connectionSource, PayOut.class);

            // Seeds five top-level item groups with ids 1 to 5, all with itgrplvl 0 and upitgrpid
            // 0. Each statement is built with String.format, which puts the table name into the
            // first %s.
            String query_base = "INSERT INTO %s (itgrpname, itgrplvl, itgrpid, upitgrpid) VALUES ('Food',0,1,0)";
            database.execSQL(String.format(query_base, "itgrp"));
            query_base = "INSERT INTO %s (itgrpname, itgrplvl, itgrpid, upitgrpid) VALUES ('Beverage',0,2,0)";
            database.execSQL(String.format(query_base, "itgrp"));
            query_base = "INSERT INTO %s (itgrpname, itgrplvl, itgrpid, upitgrpid) VALUES ('Appetizer',0,3,0)";
            database.execSQL(String.format(query_base, "itgrp"));
            query_base = "INSERT INTO %s (itgrpname, itgrplvl, itgrpid, upitgrpid) VALUES ('Dessert',0,4,0)";
            database.execSQL(String.format(query_base, "itgrp"));
            query_base = "INSERT INTO %s (itgrpname, itgrplvl, itgrpid, upitgrpid) VALUES ('Snack',0,5,0)";
            database.execSQL(String.format(query_base, "itgrp"));

            // Seeds items 1 to 23, each tied to one of the groups above through itgrpid. The
            // second %s is a picture path built as BPM_DATA_PATH plus the item id and ".jpg", so
            // item 10 gets BPM_DATA_PATH + "10.jpg". Only the statements that list isfavorite set
            // it to 1; the others leave that column to its table default.
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Burger',1,1)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "1.jpg"));
            query_base = "INSERT INTO %s (isfavorite, pictpath, itemdesc, itgrpid, itemid) VALUES (1,'%s','Mie Ayam',1,2) ";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "2.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Chicken Wing',1,3)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "3.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Garlic Bread',1,4)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "4.jpg"));
            query_base = "INSERT INTO %s (isfavorite, pictpath, itemdesc, itgrpid, itemid) VALUES (1, '%s','Soto',1,5)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "5.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Pizza All Mix',1,6)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "6.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Lasagna',1,7) ";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "7.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Shrimp Ball',1,8)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "8.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Breast Chicken Steak',1,9)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "9.jpg"));
            query_base = "INSERT INTO %s (isfavorite, pictpath, itemdesc, itgrpid, itemid) VALUES (1, '%s','Coffee Latte',2,10)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "10.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Espresso',2,11)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "11.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Apple Tea',2,12) ";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "12.jpg"));
            query_base = "INSERT INTO %s (isfavorite, pictpath, itemdesc, itgrpid, itemid) VALUES (1, '%s','Fruit Danish',5,13)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "13.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Cheese Garlic Bread',5,14)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "14.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Hot Tea',2,15)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "15.jpg"));
            query_base = "INSERT INTO %s (isfavorite, pictpath, itemdesc, itgrpid, itemid) VALUES (1, '%s','Ice Coffee',2,16)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "16.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Fried Potato',5,17) ";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "17.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Pizza Teriyaki',1,18)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "18.jpg"));
            query_base = "INSERT INTO %s (isfavorite, pictpath, itemdesc, itgrpid, itemid) VALUES (1, '%s','Milkshake',2,19)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "19.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Pangsit',1,20)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "20.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Pudding',4,21)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "21.jpg"));
            query_base = "INSERT INTO %s (isfavorite, pictpath, itemdesc, itgrpid, itemid) VALUES (1, '%s','Salad',3,22) ";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "22.jpg"));
            query_base = "INSERT INTO %s (pictpath, itemdesc, itgrpid, itemid) VALUES ('%s','Meat Ball',1,23)";
            database.execSQL(String.format(query_base, "item", BeeConstant.BPM_DATA_PATH + "23.jpg"));

            // Seeds one prc row per seeded item, matched by itemid, with a price in price1 and an
            // empty discexp. For example, item 18, Pizza Teriyaki, gets price1 28000. Item ids
            // here must stay in step with the item inserts above.
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (1, 10000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (2, 2000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (3, 3000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (4, 11000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (5, 5000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (6, 25000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (7, 15000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (8, 8500, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (9, 11000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (10, 6000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (11, 7000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (12, 13000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (13, 15000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (14, 8000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (15, 7000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (16, 7000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (17, 15000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (18, 28000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (19, 8000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (20, 10000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (21, 9000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (22, 13000, '')";
            database.execSQL(String.format(query_base, "prc"));
            query_base = "INSERT INTO %s (itemid, price1, discexp) VALUES (23, 11000, '')";
            database.execSQL(String.format(query_base, "prc"));

            // Seeds two ncount rows with codes 'IT' and 'JL', each with ncountlast starting at 0.
            query_base = "INSERT INTO %s (ncountcode, ncountlast) VALUES ('IT',0)";
            database.execSQL(String.format(query_base, "ncount"));
            query_base = "INSERT INTO %s (ncountcode, ncountlast) VALUES ('JL',0)";
            database.execSQL(String.format(query_base, "ncount"));
        } catch (SQLException e) {
            // Only java.sql.SQLException from TableUtils is caught here, and it is printed and
            // swallowed, so onCreate still returns normally and the helper treats the database as
            // created. execSQL signals failure with android.database.SQLException, a runtime
            // exception, so a failing insert is not caught here and propagates to the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if(oldVersion == 2) {
            // Step 2 to 3: adds the isuploaded flag to sale, and existing rows get 0.
            String query1 = "ALTER TABLE sale ADD COLUMN isuploaded boolean DEFAULT 0";
            database.execSQL(query1);
            // Records each finished step in the database's user version as it goes; the helper
            // also stores newVersion itself after onUpgrade returns.
            database.setVersion(3);
            // continue with the next migration step
            oldVersion = 3;
        }
        if(oldVersion == 3) {
            // Step 3 to 4 creates brilog and sc with hand-written DDL instead of TableUtils. Fresh
            // installs get these tables from the BRILog and Sc models in onCreate, so these
            // columns should match those classes for both paths to end with the same schema. sc
            // must exist before saled gains its scid column that references it.
            String query1 = "CREATE TABLE brilog (upload_status VARCHAR , status VARCHAR , tgl BIGINT , uploaded_at BIGINT , id INTEGER PRIMARY KEY AUTOINCREMENT , total_trans INTEGER)";
            database.execSQL(query1);
            String query2 = "CREATE TABLE sc (scid INTEGER PRIMARY KEY,scname VARCHAR(20),scexp VARCHAR(20))";
            database.execSQL(query2);
            // Every new sale column has a default, so rows already in the table get 0 instead of
            // NULL.
            String query3 = "ALTER TABLE sale ADD COLUMN isvoid SMALLINT  DEFAULT 0";
            database.execSQL(query3);
            String query4 = "ALTER TABLE sale ADD COLUMN payamount VARCHAR DEFAULT 0";
            database.execSQL(query4);
            String query5 = "ALTER TABLE sale ADD COLUMN paydebit VARCHAR DEFAULT 0";
            database.execSQL(query5);
            String query6 = "ALTER TABLE sale ADD COLUMN paycredit VARCHAR DEFAULT 0";
            database.execSQL(query6);
            String query7 = "ALTER TABLE sale ADD COLUMN paycash VARCHAR DEFAULT 0";
            database.execSQL(query7);
            String query8 = "ALTER TABLE sale ADD COLUMN paychange VARCHAR DEFAULT 0";
            database.execSQL(query8);
            String query9 = "ALTER TABLE sale ADD COLUMN nettprice VARCHAR DEFAULT 0";
            database.execSQL(query9);
            // This column is declared with no type, so SQLite gives it no type affinity, unlike
            // the typed columns around it.
            String query10 = "ALTER TABLE sale ADD COLUMN scamt DEFAULT 0";
            database.execSQL(query10);
            String query11 = "ALTER TABLE sale ADD COLUMN issc SMALLINT DEFAULT 0";
            database.execSQL(query11);
            String query12 = "ALTER TABLE sale ADD COLUMN isbrisynced SMALLINT DEFAULT 0";
            database.execSQL(query12);
            // Backfills sales made before these columns existed from their subtotal. A sale with
            // subtotal 15000 ends with total, nettprice, paycash and payamount all at 15000, while
            // paychange, paydebit and paycredit stay 0. The updates must come after the ALTERs
            // that add nettprice, paycash and payamount.
            String queryUpdate1 = "UPDATE sale SET total = subtotal";
            database.execSQL(queryUpdate1);
            String queryUpdate2 = "UPDATE sale SET nettprice = subtotal";
            database.execSQL(queryUpdate2);
            String queryUpdate3 = "UPDATE sale SET paycash = subtotal";
            database.execSQL(queryUpdate3);
            String queryUpdate4 = "UPDATE sale SET payamount = subtotal";
            database.execSQL(queryUpdate4);

            // Existing saled rows get a NULL scid, since no default is given.
            String querySaled1 = "ALTER TABLE saled ADD COLUMN scid REFERENCES sc(scid)";
            database.execSQL(querySaled1);
            String querySaled2 = "ALTER TABLE saled ADD COLUMN scamt DOUBLE PRECISION DEFAULT 0";
            database.execSQL(querySaled2);
            String querySaled3 = "ALTER TABLE saled ADD COLUMN scableamt DOUBLE PRECISION DEFAULT 0";
            database.execSQL(querySaled3);
            String querySaled4 = "ALTER TABLE saled ADD COLUMN totalscamt DOUBLE PRECISION DEFAULT 0";
            database.execSQL(querySaled4);
            String querySaled5 = "ALTER TABLE saled ADD COLUMN taxableamt VARCHAR DEFAULT 0";
            database.execSQL(querySaled5);
            String querySaled6 = "ALTER TABLE saled ADD COLUMN total VARCHAR DEFAULT 0";
            database.execSQL(querySaled6);
            String querySaled7 = "ALTER TABLE saled ADD COLUMN disc2amt VARCHAR DEFAULT 0";
            database.execSQL(querySaled7);
            String querySaled8 = "ALTER TABLE saled ADD COLUMN itemdesc VARCHAR DEFAULT ''";
            database.execSQL(querySaled8);
            String querySaled9 = "ALTER TABLE saled ADD COLUMN totaldisc2amt VARCHAR DEFAULT 0";
            database.execSQL(querySaled9);
            String querySaled10 = "ALTER TABLE saled ADD COLUMN nettprice VARCHAR DEFAULT 0";
            database.execSQL(querySaled10);

            // Fills the new itemdesc from each row's existing unit value, then copies subtotal
            // into nettprice and total, in the same way as the sale backfill above.
            String queryUpdateSaled1 = "UPDATE saled SET itemdesc = unit";
            database.execSQL(queryUpdateSaled1);
            String queryUpdateSaled2 = "UPDATE saled SET nettprice = subtotal";
            database.execSQL(queryUpdateSaled2);
            String queryUpdateSaled3 = "UPDATE saled SET total = subtotal";
            database.execSQL(queryUpdateSaled3);

            // Marks version 4 and falls through to the 4 to 5 step.
            database.setVersion(4);
            // continue with the next migration step
            oldVersion = 4;
        }
        if(oldVersion == 4) {
            // Step 4 to 5: adds the isuploadinprogress flag to sale, with 0 for existing rows.
            String query1 = "ALTER TABLE sale ADD COLUMN isuploadinprogress SMALLINT DEFAULT 0";
            database.execSQL(query1);
            try {
                // createTableIfNotExists leaves an existing payout table untouched instead of
                // failing on it.
                TableUtils.createTableIfNotExists(connectionSource, PayOut.class);
            } catch (SQLException e) {
                // Unlike onCreate, a failure here is rethrown unchecked, so the upgrade aborts
                // instead of returning as if it had succeeded.
                throw new RuntimeException(e);
            }
            // Last step; it must equal the version passed to the constructor.
            database.setVersion(5);
        }
    }

    /**
     * Reads an asset file whole and splits it into statement strings on each ';'. String.split
     * drops trailing empty pieces, so "A;B;" gives ["A","B"], but "A;B;\n" gives ["A","B","\n"].
     * Pieces keep their surrounding whitespace, and a ';' inside a quoted literal also splits. The
     * method returns null if the asset cannot be read.
     */
    private String[] extractQuery(String filename) {
        String[] query = null;
        try {
            InputStream is = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by a single read call, so the text
            // holds only what that one read returns.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String str = new String(buffer);
            query = str.split(";");
        } catch (IOException ex) {
            // On an IOException the trace is printed and query stays null, so callers must handle
            // a null result.
            ex.printStackTrace();
        }
        return query;
    }

}
