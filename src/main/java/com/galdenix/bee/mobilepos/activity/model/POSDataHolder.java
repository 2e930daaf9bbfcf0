/*
 * Single shared holder of the POS item list, loaded from ItemDAO ordered by item description. The
 * constructor fills it through reload, and reload can be called again to refetch after items
 * change.
 */
package com.galdenix.bee.mobilepos.activity.model;

import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the item list shown in POS
 * 
 */
public class POSDataHolder {

    private static POSDataHolder singleton;
    private List<Item> posItemList;

    public POSDataHolder() {
        posItemList = new ArrayList<>();
        reload();
    }

    public static POSDataHolder getInstance() {
        if (singleton == null) {
            singleton = new POSDataHolder();
        }
        return singleton;
    }

    public void reload() {
        // Clears the old list in place before swapping in a fresh query result, so references
        // taken from getPosItemList become empty rather than updated.
        posItemList.clear();
        posItemList = ItemDAO.getInstance().getAllDataOrderBy("itemdesc", true);
    }

    public List<Item> getPosItemList() {
        return posItemList;
    }

    public void setPosItemList(List<Item> posItemList) {
        this.posItemList = posItemList;
    }
}
