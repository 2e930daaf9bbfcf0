/*
 * Holds a PossesDAO; getInstance creates one shared instance on first call and returns it after
 * that.
 */
package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.dao.PossesDAO;

public class PossesCRUD {

	private static PossesCRUD singleton;
	private PossesDAO possesDAO = new PossesDAO();

	public PossesCRUD() {
	}

	public static PossesCRUD getInstance() {
		if(singleton == null){
			singleton = new PossesCRUD();
		}
		return singleton;
	}
}
