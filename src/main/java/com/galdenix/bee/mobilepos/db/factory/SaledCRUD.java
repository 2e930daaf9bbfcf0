/*
 * Lazily created shared instance that creates its own SaledDAO; it offers no operations besides
 * getInstance.
 */
package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.dao.SaledDAO;

public class SaledCRUD {

    private static SaledCRUD singleton;
    private SaledDAO saledDao = new SaledDAO();

    public static SaledCRUD getInstance() {
        if (singleton == null) {
            singleton = new SaledCRUD();
        }
        return singleton;
    }    
    
}
