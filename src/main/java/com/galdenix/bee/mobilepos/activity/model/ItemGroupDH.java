/*
 * Holds one list of Itgrp objects, which is null until setItgrps is called.
 */
package com.galdenix.bee.mobilepos.activity.model;

import com.galdenix.bee.mobilepos.db.model.Itgrp;

import java.util.List;

public class ItemGroupDH {
    List<Itgrp> itgrps;

    public List<Itgrp> getItgrps() {
        return itgrps;
    }

    public void setItgrps(List<Itgrp> itgrps) {
        this.itgrps = itgrps;
    }
}
