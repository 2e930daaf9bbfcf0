/*
 * Keeps the item group list for the group screen in a static ItemGroupDH and adds, updates and
 * deletes groups in the database. startController must be called before getListItgrp or
 * setListItgrp, since they read the holder directly, and endController sets the holder back to
 * null.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import com.galdenix.bee.mobilepos.activity.model.ItemGroupDH;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.MasterModel;

import java.util.ArrayList;
import java.util.List;

public class ItemGroupController {

    private static ItemGroupDH itemGroupDH;

    private static void initDH() {
        if (itemGroupDH == null)
            itemGroupDH = new ItemGroupDH();
    }

    public static ItemGroupDH getDataHolder() {
        return itemGroupDH;
    }

    public static void startController() {
        initDH();
    }

    public static void endController() {
        itemGroupDH = null;
    }

    public static List<Itgrp> getListItgrp() {
        return getDataHolder().getItgrps();
    }

    public static void setListItgrp(List<Itgrp> itgrps) {
        getDataHolder().setItgrps(itgrps);
    }

    /**
     * Returns -1 when a stored group already has this exact name, compared case-sensitively with
     * equals. Otherwise it adds the group and returns the id read from it after addData.
     */
    public static int saveDataToDb(String itgrpname) {
        List<Itgrp> unused = new ArrayList<>();
        List<? extends MasterModel> list = DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY);
        for (int i = 0; i < list.size(); i++) {
            if (((Itgrp) list.get(i)).getItgrpname().equals(itgrpname))
                return -1;
        }
            
        Itgrp into = new Itgrp();
        into.setItgrpname(itgrpname);
        DBGeneralFactory.addData(DBConstant.ITGRP_KEY, into);
        return into.getItgrpid();
    }

    public static void updateDataToDb(Itgrp itgrp) {
        DBGeneralFactory.updateData(DBConstant.ITGRP_KEY, itgrp);
    }

    public static void deleteDataFromDb(Itgrp itgrp) {
        DBGeneralFactory.deleteData(DBConstant.ITGRP_KEY, itgrp);
    }

}
