/*
 * Keeps the item list of the item menu in a static ItemMenuDH that each accessor creates on first
 * use, so no start call is needed.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import com.galdenix.bee.mobilepos.activity.model.ItemMenuDH;
import com.galdenix.bee.mobilepos.db.model.Item;

import java.util.List;

public class ItemMenuController {
    
    private static ItemMenuDH itemMenuDH;

    private static void initializeItemMenuDH() {
        if (itemMenuDH == null) itemMenuDH = new ItemMenuDH();
    }

    /**
     * position indexes the list returned by getItems.
     */
    public static Item getItem(int position) {
        return getItems().get(position);
    }

    public static List<Item> getItems() {
        initializeItemMenuDH();
        return itemMenuDH.getItems();
    }

    public static void setItems(List<Item> items) {
        initializeItemMenuDH();
        itemMenuDH.setItems(items);
    }
}
