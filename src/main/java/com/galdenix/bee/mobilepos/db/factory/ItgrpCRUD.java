/*
 * Builds the list of Itgrp choices: a lazily created shared instance owns one ItgrpDAO, and
 * getItgrpAndAllCategory returns a synthetic entry followed by every stored Itgrp.
 */
package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.dao.ItgrpDAO;
import com.galdenix.bee.mobilepos.db.model.Itgrp;

import java.util.ArrayList;
import java.util.List;

public class ItgrpCRUD {

    private static ItgrpCRUD singleton;
    private ItgrpDAO itgrpDao = new ItgrpDAO();

    public static ItgrpCRUD getInstance() {
        if (singleton == null) {
            singleton = new ItgrpCRUD();
        }
        return singleton;
    }

    /**
     * The synthetic entry has id 0 and the name "Semua Kategori" and is not saved here; it is
     * always at index 0, so stored rows start at index 1.
     */
    public List<Itgrp> getItgrpAndAllCategory() {
        List<Itgrp> lst = new ArrayList<>();
        Itgrp i = new Itgrp();
        i.setItgrpname("Semua Kategori");
        i.setItgrpid(0);
        lst.add(i);
        for (Object o : itgrpDao.getAllData()) {
            lst.add((Itgrp) o);
        }
        return lst;
    }
    
}
