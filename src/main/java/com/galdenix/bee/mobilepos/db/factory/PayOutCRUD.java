package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.model.PayOut;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class PayOutCRUD {

    private static PayOutCRUD singleton;

    /**
     * Created on first call.
     */
    public static PayOutCRUD getInstance() {
        if (singleton == null) {
            singleton = new PayOutCRUD();
        }
        return singleton;
    }

    private Dao<PayOut, Integer> getDao() throws SQLException {
        return DBManager.getInstance().getHelper().getDao(PayOut.class);
    }

    /**
     * Inserts the row. A failure is printed, not thrown.
     */
    public void saveData(PayOut payOut) {
        try {
            getDao().create(payOut);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sum of amt over payouts whose time is in [start, end]. Never null: no rows, or a failed
     * query, give BigDecimal.ZERO.
     */
    public BigDecimal getSUMPayOutByTime(Calendar start, Calendar end) {
        BigDecimal result = BigDecimal.ZERO;
        try {
            List<PayOut> payOuts = getDao().queryBuilder().where()
                    .between(PayOut.TIME, new SelectArg(start.getTimeInMillis()), new SelectArg(end.getTimeInMillis()))
                    .query();
            for (PayOut payOut : payOuts) {
                if (payOut.getAmt() != null) {
                    result = result.add(payOut.getAmt());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
