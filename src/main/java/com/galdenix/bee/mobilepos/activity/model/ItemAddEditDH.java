/*
 * Holds the state of an item add/edit screen: the current group and item, their Prc and Ncount
 * objects, a picture, the lists of groups and items, and a change flag. It has only plain
 * accessors and no logic. Every reference stays null until its setter is called, and the flag
 * starts as false.
 */
package com.galdenix.bee.mobilepos.activity.model;

import android.graphics.Bitmap;

import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Ncount;
import com.galdenix.bee.mobilepos.db.model.Prc;

import java.util.List;

public class ItemAddEditDH {
    /**
     * Set only by callers; this class never changes it on its own.
     */
    boolean isRecentlyChanged = false;
    Itgrp itgrp;
    Item item;
    List<Itgrp> listItGrps;
    List<Item> listItems;
    Prc prc;
    /**
     * The picture is kept in memory as a decoded Bitmap for as long as this holder is referenced.
     */
    Bitmap pict;
    Ncount ncount;


    public boolean isRecentlyChanged() {
        return isRecentlyChanged;
    }

    public void setRecentlyChanged(boolean isRecentlyChanged) {
        this.isRecentlyChanged = isRecentlyChanged;
    }

    public Itgrp getItgrp() {
        return itgrp;
    }

    public void setItgrp(Itgrp itgrp) {
        this.itgrp = itgrp;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public List<Itgrp> getListItGrps() {
        return listItGrps;
    }

    public void setListItGrps(List<Itgrp> listItGrps) {
        this.listItGrps = listItGrps;
    }

    public List<Item> getListItems() {
        return listItems;
    }

    public void setListItems(List<Item> listItems) {
        this.listItems = listItems;
    }

    public Prc getPrc() {
        return prc;
    }

    public void setPrc(Prc prc) {
        this.prc = prc;
    }

    public Bitmap getPict() {
        return pict;
    }

    public void setPict(Bitmap pict) {
        this.pict = pict;
    }

    public Ncount getNcount() {
        return ncount;
    }

    public void setNcount(Ncount ncount) {
        this.ncount = ncount;
    }
}
