/*
 * Replaces the local price, item group and item tables with item data fetched from the server, on
 * a background AsyncTask. LoadItemsFromServer fetches the groups and items and derives one PrcJSON
 * per item from its price and discount. It passes all three to saveItemJSONToDB, which reports
 * percentage progress through onMainUpdated. The listener gets onStarted before the work, then
 * onCompleted, or onFailed if any exception was thrown.
 */
package com.galdenix.bee.mobilepos.network.download;

import android.os.AsyncTask;

import com.galdenix.bee.mobilepos.activity.listeners.OnDownloadListener;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.dao.ItgrpDAO;
import com.galdenix.bee.mobilepos.db.dao.PrcDAO;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.json.factory.JSONFactory;
import com.galdenix.bee.mobilepos.json.model.ItemGroupJSON;
import com.galdenix.bee.mobilepos.json.model.ItemJSON;
import com.galdenix.bee.mobilepos.json.model.PrcJSON;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DlItems {

  private OnDownloadListener mOnDownloadListener;

  public DlItems() {
  }

  public void setOnDownloadListener(OnDownloadListener listener) {
    this.mOnDownloadListener = listener;
  }

  /**
   * The listener must be set first; the task calls it with no null check.
   */
  public void startDownload() {
    LoadItemsFromServer task = new LoadItemsFromServer(mOnDownloadListener);
    task.execute();
  }

  /**
   * Deletes every row of the three tables, then writes prices, groups and items in that order.
   * Items come last because each one looks up its group in itgrpList, which only the group loop
   * fills. Only element 0 of itjson and jitem is read.
   */
  public static void saveItemJSONToDB(ItemGroupJSON[] itjson, ItemJSON[] jitem, PrcJSON[] jprc, OnDownloadListener mListener) {
    Map<Object, Itgrp> itgrpList = new LinkedHashMap<>();

    // Progress counts one step per price, group and item. Example: 10 prices, 4 groups and 10
    // items give max 24. The first group reports (10+0)*100/24 = 41 and the last item
    // (10+9+4)*100/24 = 95, so 100 is never reported here. When all counts are zero no loop runs,
    // so nothing divides by max.
    int max = (jprc.length + itjson[0].getData().size() + jitem[0].getData().size());
    
    List<ItemGroupJSON.ItemGroupJSONData> itgrpdata = itjson[0].getData();
    List<ItemJSON.ItemJSONData> itemdata = jitem[0].getData();

    PrcDAO.getInstance().deleteAllData();
    ItgrpDAO.getInstance().deleteAllData();
    ItemDAO.getInstance().deleteAllData();

    for (int i = 0; i < jprc.length; i++) {
      Prc prc = new Prc();

      prc.setPrice1(jprc[i].getPrice1());
      prc.setDiscexp(jprc[i].getDiscExp());
      prc.setItemid(jprc[i].getItemId());

      PrcDAO.getInstance().createOrUpdateData(prc);
      mListener.onMainUpdated((i * 100) / max);
    }

    for (int i = 0; i < itgrpdata.size(); i++) {
      Itgrp itgrp = new Itgrp();
      itgrp.setItgrpid(itgrpdata.get(i).getId());
      itgrp.setItgrpname(itgrpdata.get(i).getItemgroupNama());

      ItgrpDAO.getInstance().createOrUpdate(itgrp);

      itgrpList.put(itgrpdata.get(i).getId(), itgrp);

      mListener.onMainUpdated(((jprc.length + i) * 100) / max);
    }

    for (int i = 0; i < itemdata.size(); i++) {

      // A group id missing from the fetched groups yields null, which is stored as the item's
      // group.
      Itgrp itgrp = itgrpList.get(itemdata.get(i).getItemGroupId());

      Item item = new Item();
      item.setItemid(itemdata.get(i).getId());
      item.setBarcode("-");
      item.setItemdesc(itemdata.get(i).getItemNama());
      item.setItgrp(itgrp);
      item.setActive(true);
      // Same file name DlImgs downloads to, so pictures pair with items by id.
      item.setPictpath(BeeConstant.BPM_DATA_PATH + itemdata.get(i).getId() + ".jpg");

      ItemDAO.getInstance().createOrUpdate(item);

      mListener.onMainUpdated(((jprc.length + i + itgrpdata.size()) * 100) / max);
    }
  }

  private static class LoadItemsFromServer extends AsyncTask<Void, Integer, Boolean> {
    OnDownloadListener listener;

    public LoadItemsFromServer(OnDownloadListener listener) {
      this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
      listener.onStarted();
    }

    @Override
    protected void onPostExecute(Boolean result) {

      if (!result) {
        listener.onFailed();
      } else {
        listener.onCompleted();
      }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
      try {
        ItemGroupJSON[] itjson = new ItemGroupJSON[1];
        itjson[0] = JSONFactory.getItemGroupJsonNoArray();

        ItemJSON[] jitem = new ItemJSON[1];
        jitem[0] = JSONFactory.getItemJSONNoArray();

        List<ItemJSON.ItemJSONData> itemdata = jitem[0].getData();

        // Prices come from the item records themselves, so jprc has exactly one entry per item.
        PrcJSON[] jprc = new PrcJSON[itemdata.size()];

        for (int i = 0; i < itemdata.size(); i++) {
          jprc[i] = new PrcJSON();

          jprc[i].setItemId(itemdata.get(i).getId());
          jprc[i].setDiscExp(itemdata.get(i).getDiscount());
          jprc[i].setPrice1(itemdata.get(i).getHarga());
        }

        saveItemJSONToDB(itjson, jitem, jprc, listener);
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
  }

}
