/*
 * Keeps one shared, lazily created list of item groups read through ItgrpDAO: load fills it once,
 * getItgrps returns the held list, and changeOccured forces a fresh read.
 */
package com.galdenix.bee.mobilepos.bl.model;

import com.galdenix.bee.mobilepos.db.dao.ItgrpDAO;
import com.galdenix.bee.mobilepos.db.model.Itgrp;

import java.util.ArrayList;
import java.util.List;

public class ItgrpList {
    private List<Itgrp> itgrps = new ArrayList<Itgrp>();
    private boolean isCached = false;

    // use as singleton
    private static ItgrpList singleton;

    public static ItgrpList getInstance() {
        if (singleton == null) {
            singleton = new ItgrpList();
        }
        return singleton;
    }

    /**
     * loads the groups from the database unless they are already cached
     */
    public void load() {
        if (!isCached) {
            itgrps = ItgrpDAO.getInstance().getAllData();
            isCached = true;
        }
    }

    /**
     * Returns an empty list until load has run.
     */
    public List<Itgrp> getItgrps() {
        return itgrps;
    }

    /**
     * Clears the cache flag before load, so the DAO is queried again even though data was already
     * cached.
     */
    public void changeOccured() {
        isCached = false;
        load();
    }
}
