/*
 * A plain mutable holder, with no shared instance, for the values of one item being added or
 * edited: two bitmaps, numeric ids, a code string, a list position, an image path and two flags.
 * Until they are set, the ints are 0, the strings and bitmaps are null and both flags are false.
 */
package com.galdenix.bee.mobilepos.activity.pojo;

import android.graphics.Bitmap;

public class ItemAddEditDataHolder {
    Bitmap itemPict;
    /**
     * A second Bitmap slot kept apart from itemPict; no setter copies one into the other.
     */
    Bitmap tempPict;
    int itemId;
    int itGrpId;
    int prcId;
    int lastCode;
    String kode;
    int position;
    String imgPath;
    boolean isKodeExist = false;
    boolean isAddNew = false;

    public Bitmap getItemPict() {
        return itemPict;
    }

    public void setItemPict(Bitmap itemPict) {
        this.itemPict = itemPict;
    }

    public Bitmap getTempPict() {
        return tempPict;
    }

    public void setTempPict(Bitmap tempPict) {
        this.tempPict = tempPict;
    }

    public boolean isKodeExist() {
        return isKodeExist;
    }

    /**
     * The getter and setter drop the is prefix of the field, so the property reads as kodeExist.
     */
    public void setKodeExist(boolean kodeExist) {
        isKodeExist = kodeExist;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItGrpId() {
        return itGrpId;
    }

    public void setItGrpId(int itGrpId) {
        this.itGrpId = itGrpId;
    }

    public int getPrcId() {
        return prcId;
    }

    public void setPrcId(int prcId) {
        this.prcId = prcId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLastCode() {
        return lastCode;
    }

    public void setLastCode(int lastCode) {
        this.lastCode = lastCode;
    }

    public boolean isAddNew() {
        return isAddNew;
    }

    public void setAddNew(boolean addNew) {
        isAddNew = addNew;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String path) {
        this.imgPath = path;
    }
}
