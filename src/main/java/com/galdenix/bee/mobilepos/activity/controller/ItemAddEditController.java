/*
 * Holds the state of the add/edit item dialog in static fields and writes items, their prices and
 * the item number counter to the database. startController creates the ItemAddEditDH holder and
 * endController drops it. Every holder accessor goes through getDataHolder, so it must run between
 * those two calls or it fails on a null holder. For editing, loadExistingData fills the holder
 * from a stored item and updateDataToDb writes it back. For adding, saveNewDataToDb builds a new
 * item and price from the holder's group and picture. Both saves first reject a price that is
 * lower than the value of its discount expression.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.graphics.Bitmap;

import com.galdenix.bee.mobilepos.activity.model.ItemAddEditDH;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.MasterModel;
import com.galdenix.bee.mobilepos.db.model.Ncount;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.galdenix.bee.mobilepos.util.BFileHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.bitmap.BBitmapHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * Controller implementasi untuk Add Dialog Item
 * 
 */
public class ItemAddEditController {

    /**
     * Static and outside the holder, so it persists across dialogs and endController does not
     * reset it.
     */
    private static boolean isEdit;
    private static ItemAddEditDH itemAddEditDH;
    /**
     * Kept outside the holder, so it survives endController.
     */
    private static String pictpath;

    public static boolean isEdit() {
        return isEdit;
    }

    public static void setEdit(boolean isEdit) {
        ItemAddEditController.isEdit = isEdit;
    }

    private static void initDH() {
        if (itemAddEditDH == null)
            itemAddEditDH = new ItemAddEditDH();
    }

    public static ItemAddEditDH getDataHolder() {
        return itemAddEditDH;
    }

    public static void startController() {
        initDH();
    }

    public static void endController() {
        itemAddEditDH = null;
    }

    /**
     * The price is looked up by the item's id, and the picture is decoded from the stored path.
     * setPict recycles any bitmap the holder still held.
     */
    public static void loadExistingData(Item item) {
        setItem(item);
        setItgrp(item.getItgrp());
        setPrc((Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY, item.getItemid()));
        setPict(BBitmapHelper.getBitmapFromPath(item.getPictpath()));
        setPictPath(item.getPictpath());
    }

    /**
     * Removes the item through ItemDAO and its price row through the general factory.
     */
    public static void deleteDataFromDb(Item item, Prc prc) {
        ItemDAO.getInstance().deleteData(item);
        DBGeneralFactory.deleteData(DBConstant.PRC_KEY, prc);
    }

    public static boolean saveNewDataToDb(String itemdesc, String price, String grosir,
            Tax tax) {
        // Dots and commas are stripped before parsing, so the text is read as a whole number:
        // "12.500" becomes 12500.0. Empty or non-numeric text throws NumberFormatException.
        double doubleprice = Double.parseDouble(price.replaceAll("[,.]", ""));
        // Returns false with nothing written when the expression evaluates to more than the price.
        if (isDiscBiggerThanPrice(doubleprice, grosir)) {
            return false;
        }
        // save to db
        loadItemKode();
        // loadItemKode runs first so the item counter is in the holder. The counter is bumped
        // before use, so on a fresh database the first item gets its barcode from "IT1".
        getNcount().setNcountlast(getNcount().getNcountlast()+1);
        setItem(new Item());
        getItem().setItgrp(getItgrp());
        getItem().setItemdesc(itemdesc);
        getItem().setBarcode(BeeUtilities.addZeroesPrefix("IT"+getNcount().getNcountlast()));
        getItem().setSaletaxid(tax);
        // The item is added before its picture is saved because the picture file is named after
        // the item id read back after addData. The following updateData stores that path.
        ItemDAO.getInstance().addData(getItem());
        getItem().setPictpath(
                BFileHandler.saveBitmap(getPict(), BeeConstant.BPM_DATA_PATH,
                        getItem().getItemid() + ""));
        ItemDAO.getInstance().updateData(getItem());

        // The bumped counter is persisted only after the item has been written.
        DBGeneralFactory.updateData(DBConstant.NCOUNT_KEY, getNcount());
        
        // A new price row is keyed to the new item's id and holds the parsed price and the
        // expression.
        setPrc(new Prc());
        getPrc().setItemid(getItem().getItemid());
        getPrc().setPrice1(doubleprice);
        getPrc().setDiscexp(grosir);
        DBGeneralFactory.addData(DBConstant.PRC_KEY, getPrc());

        return true;
    }

    /**
     * Expects loadExistingData to have set the item and price in the holder. Both are changed in
     * place and updated, not added.
     */
    public static boolean updateDataToDb(String itemdesc, String price, String disc,
            Tax tax) {
        double doubleprice = Double.parseDouble(price.replaceAll("[,.]", ""));
        if (isDiscBiggerThanPrice(doubleprice, disc)) {
            return false;
        }

        getItem().setItgrp(getItgrp());
        getItem().setItemdesc(itemdesc);
        // The current picture is written again under the item id, and the returned path replaces
        // the stored one.
        getItem().setPictpath(
                BFileHandler.saveBitmap(getPict(), BeeConstant.BPM_DATA_PATH,
                        getItem().getItemid() + ""));
        getItem().setSaletaxid(tax);
        ItemDAO.getInstance().updateData(getItem());

        getPrc().setItemid(getItem().getItemid());
        getPrc().setPrice1(doubleprice);
        getPrc().setDiscexp(disc);
        DBGeneralFactory.updateData(DBConstant.PRC_KEY, getPrc());

        return true;
    }

    /**
     * On an empty counter table it seeds two counters at 0, with codes IT and JL. It then puts the
     * counter coded IT into the holder.
     */
    private static void loadItemKode() {
        if (DBGeneralFactory.getAllData(DBConstant.NCOUNT_KEY).size()==0){
            Ncount itemCount = new Ncount();
            itemCount.setNcountlast(0);
            itemCount.setNcountcode("IT");
            
            Ncount saleCount = new Ncount();
            saleCount.setNcountlast(0);
            saleCount.setNcountcode("JL");
            DBGeneralFactory.addData(DBConstant.NCOUNT_KEY, itemCount);
            DBGeneralFactory.addData(DBConstant.NCOUNT_KEY, saleCount);
        }
          
        List<? extends MasterModel> ncount = DBGeneralFactory.getAllData(DBConstant.NCOUNT_KEY);
        for (int i = 0; i < ncount.size(); i++) {
            if (((Ncount) ncount.get(i)).getNcountcode().equals("IT")) {
                setNcount((Ncount) ncount.get(i));
                break;
            }
        }
    }

    /**
     * True when BeeUtilities.EvalDiscExp, given the price and the expression, returns more than
     * the price. For example, with price 10000, a result of 12000 rejects the save.
     */
    private static boolean isDiscBiggerThanPrice(double price, String disc) {
        return price < BeeUtilities.EvalDiscExp(new BigDecimal(price), disc).doubleValue();
    }

    public static Itgrp getItgrp() {
        return getDataHolder().getItgrp();
    }

    public static void setItgrp(Itgrp itgrp) {
        getDataHolder().setItgrp(itgrp);
    }

    public static Item getItem() {
        return getDataHolder().getItem();
    }

    public static void setItem(Item item) {
        getDataHolder().setItem(item);
    }

    public static List<Itgrp> getListItGrps() {
        return getDataHolder().getListItGrps();
    }

    public static void setListItGrps(List<Itgrp> listItGrps) {
        getDataHolder().setListItGrps(listItGrps);
    }

    public static List<Item> getListItems() {
        return getDataHolder().getListItems();
    }

    public static void setListItems(List<Item> listItems) {
        getDataHolder().setListItems(listItems);
    }

    public static boolean isRecentlyChanged() {
        return getDataHolder().isRecentlyChanged();
    }

    public static void setRecentlyChanged(boolean recentlyChanged) {
        getDataHolder().setRecentlyChanged(recentlyChanged);
    }

    public static Prc getPrc() {
        return getDataHolder().getPrc();
    }

    public static void setPrc(Prc prc) {
        getDataHolder().setPrc(prc);
    }

    public static Bitmap getPict() {
        return getDataHolder().getPict();
    }

    /**
     * The bitmap held before is recycled before it is replaced, so no other code may draw it
     * afterwards.
     */
    public static void setPict(Bitmap pict) {
        if (getPict() != null)
            getPict().recycle();
        getDataHolder().setPict(pict);
    }

    public static void setPictPath(String pictpath) {
        ItemAddEditController.pictpath = pictpath;
    }
    
    public static String getPictpath() {
        return pictpath;
    }

    public static Ncount getNcount() {
        return getDataHolder().getNcount();
    }

    public static void setNcount(Ncount ncount) {
        getDataHolder().setNcount(ncount);
    }

    public static boolean updateDataToDB() {
        return true;
    }

}
