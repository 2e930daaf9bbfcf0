/*
 * Reads the stored session records through DBGeneralFactory and reports on the most recent one;
 * getInstance lazily creates one shared instance on its first call and returns that same instance
 * afterwards.
 */
package com.galdenix.bee.mobilepos.bl;

import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.PossesDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Posses;

import java.util.List;

public class POSSession {

	private static POSSession singleton;
	PossesDAO possesDAO = new PossesDAO();

	public POSSession() {
		
	}

	public static POSSession getInstance() {
		if(singleton == null) {
			singleton = new POSSession();
		}
		return singleton;
	}

	public boolean isKasirBuka() {
		List<Posses> listPossess = (List<Posses>) DBGeneralFactory.getAllData(DBConstant.POSSES_KEY);
		// Only the last record counts: an empty list gives true, a nonzero start time gives true
		// only when the end time is also nonzero, and a zero start time gives true; e.g. start 5,
		// end 0 gives false.
		return ((listPossess.size() == 0)? true :
			(listPossess.get(listPossess.size()-1).getStarttime() != 0)?
					(listPossess.get(listPossess.size()-1).getEndtime() != 0) :
								(listPossess.get(listPossess.size()-1).getEndtime() == 0)?
										true : true);
	}

	public Posses getLastPosses() {
		Posses lastPosses;
		List<Posses> listPossess = (List<Posses>) DBGeneralFactory.getAllData(DBConstant.POSSES_KEY);
		// Returns null when no record exists, so callers must check the result.
		lastPosses = (listPossess.size() != 0)?
				listPossess.get(listPossess.size()-1) : null;
		
		return lastPosses;
	}
}
