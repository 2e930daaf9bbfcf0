/*
 * A lazily created shared instance that holds the item groups, the selected group and the SaledSUM
 * rows for per-item reports. reload fills the group list and selects its first entry. The
 * filterSaledSum overloads replace the summary list with the result of a period query, with or
 * without a group filter. Results stay here until the next reload or filter call.
 */
package com.galdenix.bee.mobilepos.activity.model;

import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.factory.ItgrpCRUD;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Datastore untuk laporan per item dengan data bersumber dari
 * tabel Saled.
 */
public class LaporanItemDataHolder {

    private static LaporanItemDataHolder singleton;
    private List<Itgrp> itgrpColl = new ArrayList<>();
    private List<SaledSUM> saledSumColl = new ArrayList<>();
    private Itgrp itgrp = null;

    public static LaporanItemDataHolder getInstance() {
        // The instance is built on the first call, and every later call returns the same object.
        if (singleton == null) {
            singleton = new LaporanItemDataHolder();
        }
        return singleton;
    }

    public void reload() {
        // These clear the old list objects, so a list obtained earlier from a getter is emptied
        // too, before the fields are reassigned.
        itgrpColl.clear();
        saledSumColl.clear();

        // The returned list must hold at least one entry, because get(0) is called on it straight
        // away.
        itgrpColl = ItgrpCRUD.getInstance().getItgrpAndAllCategory();
        itgrp = itgrpColl.get(0);//All category
    }

    /**
     * Menambil list SaledSUM
     */
    public void filterSaledSum(Calendar startDate, Calendar endDate, boolean showTotal) {
        // Replaces the reference with the query result; the previous list object itself is left
        // unchanged.
        saledSumColl = DBSpecificFactory.getSaledDataByPeriod(startDate, endDate, showTotal);
    }

    /**
     * Menambil list SaledSUM
     */
    public void filterSaledSum(Calendar startDate, Calendar endDate, Itgrp itgrp, boolean showPrice) {
        // Same as the overload above, but the query is also limited to the given group.
        saledSumColl = DBSpecificFactory.getSaledDataByPeriodAndItgrpId(startDate, endDate, itgrp, showPrice);
    }

    public List<Itgrp> getItgrpColl() {
        return itgrpColl;
    }

    public void setItgrpColl(List<Itgrp> itgrpColl) {
        this.itgrpColl = itgrpColl;
    }

    public List<SaledSUM> getSaledSumColl() {
        return saledSumColl;
    }

    public void setSaledSumColl(List<SaledSUM> saledSumColl) {
        this.saledSumColl = saledSumColl;
    }

    public Itgrp getItgrp() {
        return itgrp;
    }

    public void setItgrp(Itgrp itgrp) {
        this.itgrp = itgrp;
    }
}
