/*
 * Lists the queued sales and reopens a chosen one in the POS screen. loadAdapter queries the rows
 * marked isqueue = 1 through the shared DBSaleProt cursor on every resume. A tap runs goToPos,
 * which gathers that sale's lines, totals and discounts into this instance's public fields, closes
 * the shared cursors, and starts PosWithController with the sale id. The static getInstance gives
 * later screens access to those fields.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.adapter.QueueLVQueueAdapter;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.modelnew.DBPrcProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleDProt;
import com.galdenix.bee.mobilepos.modelnew.DBSaleProt;

import java.util.HashMap;

public class QueueRevisi extends Activity implements AdapterView.OnItemClickListener {

  ListView lvQueue;
  QueueLVQueueAdapter lvQueueAdapter;

  public static final String QUEUE_SALEID = "saleid";
  public static final String QUEUE_ISQUEUE = "isqueue";
  public static final String QUEUE_DISCEXP = "discexp";
  public static final String QUEUE_DISCAMT = "discamt";

  public HashMap<String, HashMap<String, String>> hashOfHashItems = new HashMap<String, HashMap<String, String>>();
  public int totalPrice;
  public String discExp;
  public int discAmt;

  private static QueueRevisi queueInstance;

  public static synchronized QueueRevisi getInstance() {
    return queueInstance;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    queueInstance = this;
    setContentView(R.layout.queue);
    initializeViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadAdapter();
  }

  void initializeViews() {
    lvQueue = (ListView)findViewById(R.id.queue_lvQueue);
    lvQueue.setOnItemClickListener(this);
  }

  void loadAdapter() {
    // setCursor replaces the singleton's shared cursor, and the adapter is built from it.
    // Reloading on each resume shows queue changes made elsewhere.
    DBSaleProt.getInstance().setCursor("isqueue = 1", null);
    lvQueueAdapter = new QueueLVQueueAdapter(this, DBSaleProt.getInstance().getCursor());
    // totalPrice is reset here and set again only when a sale is chosen.
    totalPrice = 0;
    lvQueue.setAdapter(lvQueueAdapter);

    lvQueue.setOnItemClickListener(this);
  }

  void goToPos(int position) {
    hashOfHashItems.clear();
    // Column 0 of the tapped row is taken as the sale id.
    int saleid = ((Cursor) lvQueueAdapter.getItem(position)).getInt(0);

    DBSaleDProt.getInstance().setCursor("saleid = " + saleid, null);

    for (int i = 0; i<DBSaleDProt.getInstance().getCursor().getCount(); i++) {

      DBSaleDProt.getInstance().getCursor().moveToPosition(i);
      // For each detail row, the item and its price row are looked up by item id. The original
      // price comes from price1, and the quantity, subtotal and discounts come from the detail
      // row.
      DBItemProt.getInstance().setCursor("itemid = " + DBSaleDProt.getInstance().getRecordAsInt("itemid"), null);
      DBItemProt.getInstance().getCursor().moveToFirst();
      int itemid = DBItemProt.getInstance().getRecordAsInt("itemid");
      DBPrcProt.getInstance().setCursor("itemid = "+itemid, null);
      DBPrcProt.getInstance().getCursor().moveToFirst();

      HashMap<String, String> hashSave = new HashMap<String, String>();
      hashSave.put("itemamount", DBSaleDProt.getInstance().getRecordAsString("qty"));
      hashSave.put("itemname", DBItemProt.getInstance().getRecordAsString("itemdesc"));
      hashSave.put("itempricetotal", DBSaleDProt.getInstance().getRecordAsString("subtotal"));
      hashSave.put("pictpath", DBItemProt.getInstance().getRecordAsString("pictpath"));
      hashSave.put("itemdiskonamt", DBSaleDProt.getInstance().getRecordAsString("discamt"));
      hashSave.put("itemdiskonexp", DBSaleDProt.getInstance().getRecordAsString("discexp"));
      hashSave.put("itempriceorig", DBPrcProt.getInstance().getRecordAsString("price1"));

      // Lines are keyed by item id, so two detail rows with the same item keep only the later one.
      // For example, two rows for item 7 leave only the second.
      hashOfHashItems.put(""+itemid, hashSave);
    }
    // The sale header is read after the lines, and it replaces the shared DBSaleProt cursor that
    // the list was built from.
    DBSaleProt.getInstance().setCursor("saleid = "+saleid, null);
    DBSaleProt.getInstance().getCursor().moveToFirst();
    totalPrice = DBSaleProt.getInstance().getRecordAsInt("total");
    discExp = DBSaleProt.getInstance().getRecordAsString("discexp");
    discAmt = DBSaleProt.getInstance().getRecordAsInt("discamt");

    // All four shared cursors are closed before leaving, and onResume creates a fresh list cursor
    // when the user comes back.
    DBSaleProt.getInstance().getCursor().close();
    DBSaleDProt.getInstance().getCursor().close();
    DBItemProt.getInstance().getCursor().close();
    DBPrcProt.getInstance().getCursor().close();
    // The POS screen receives the queue flag and the sale id. The lines and totals are left in
    // this instance's fields.
    startActivity(new Intent(this, PosWithController.class).putExtra(
        QUEUE_ISQUEUE, true).putExtra(QUEUE_SALEID, saleid));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only the cursor currently held by DBSaleProt is closed, and only if one exists.
    if (DBSaleProt.getInstance().getCursor() != null) {
      DBSaleProt.getInstance().getCursor().close();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    goToPos(position);
  }
}
