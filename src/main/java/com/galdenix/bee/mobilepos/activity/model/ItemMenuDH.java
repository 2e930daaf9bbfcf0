package com.galdenix.bee.mobilepos.activity.model;

import com.galdenix.bee.mobilepos.db.model.Item;

import java.util.List;

/**
 * Holds the Item list as passed. It is null until setItems is called.
 */
public class ItemMenuDH {
    List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
