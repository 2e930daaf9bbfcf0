/*
 * Stores Saled detail rows through an ORMLite Dao and builds per-item reports from them.
 * getSaledSumByPeriod and getTotalQty assemble raw SQL text that joins saled to sale by saleid,
 * bounds dates with epoch milliseconds, and separates voided from live sales. For a non-zero item
 * group they also keep only that group's item ids. getVoidSaledSumByPeriod builds a similar
 * grouping through QueryBuilder. Raw results come back as String[] rows, which are parsed by
 * column position into SaledSUM objects or a single total. getDao fetches the Dao from DBManager
 * on each call, and any SQLException is printed, not thrown.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaledDAO implements DBDAOIface {
    private static SaledDAO singleton;

    public SaledDAO() {
    }

    public static SaledDAO getInstance() {
        if (singleton == null) {
            return singleton = new SaledDAO();
        }
        return singleton;
    }

    /**
     * createOrUpdate inserts the row when its id is not yet stored and updates it otherwise.
     */
    public void createOrUpdate(Saled data) {
        try {
            getDao().createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addData(Object data) {
        try {
            getDao().create((Saled) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateData(Object data) {
        try {
            getDao().update((Saled) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object data) {
        try {
            getDao().delete((Saled) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Saled> getAllData() {
        List<Saled> list = new ArrayList<>();
        try {
            list = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public Object getDataById(int id) {
        // If the lookup fails, this empty Saled is the result. An id with no row yields null from
        // queryForId.
        Saled saled = new Saled();
        try {
            saled = (Saled) getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return saled;
    }

    /**
     * Fetched again from DBManager's helper on each call. Returns null after printing a
     * SQLException.
     */
    @Override
    public Dao<Saled, Integer> getDao() {
        try {
            return DBManager.getInstance().getHelper().getDao(Saled.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dates come from the calendars' millisecond values. isVoid selects voided sales (true) or
     * live sales (false), and queued sales are left out in both branches.
     */
    public List<SaledSUM> getSaledSumByPeriod(Calendar start, Calendar end, Itgrp itgrp, boolean isVoid) {
        List<SaledSUM> result = new ArrayList<SaledSUM>();

        try {

            StringBuilder sb = new StringBuilder();

            // Both branches select five columns, the fifth being a saledid.
            if (itgrp.getItgrpid() != 0) {
                //BEGIN BUILD
                sb.append("SELECT x.itemid, x.itemdesc, x.qtysum, x.subtotalsum, x.saledid FROM ( ");
                // The inner query sums qty and subtotal per item for matching sales, with aliases
                // so the outer SELECT can name them.
                sb.append("(SELECT sd.itemid, sd.itemdesc, sum(sd.qty) as qtysum, sum(sd.subtotal) as subtotalsum, sd.saledid as saledid ");
                sb.append("FROM saled sd ");
                sb.append("JOIN sale s ON s.saleid = sd.saleid ");
                sb.append("");
                // Millisecond bounds are written straight into the SQL text as decimal numbers,
                // for example s.saledate >= 1000 AND s.saledate <= 2000.
                sb.append(String.format("WHERE s.saledate >= %s AND s.saledate <= %s ", start.getTimeInMillis() + "", end.getTimeInMillis() + ""));
                sb.append("AND s.isqueue = 0 ");
                if (isVoid)
                    sb.append("AND s.isvoid = 1 ");
                else
                    sb.append("AND s.isvoid = 0 ");
                sb.append("GROUP BY sd.itemid)) x ");
                // Joining the item table keeps only grouped itemids that still exist in that
                // table.
                sb.append("JOIN item i ON x.itemid = i.itemid ");
                // With no items, a fixed itemid filter takes the place of the OR chain. Otherwise
                // the first item opens the WHERE and each later item adds an OR, so ids 3 and 7
                // give WHERE x.itemid = 3 OR x.itemid = 7.
                if (itgrp.getItems().size() == 0) {
                    sb.append("WHERE x.itemid = -100 ");
                } else {
                    for (int i = 0; i < itgrp.getItems().size(); i++) {
                        Item item = itgrp.getItems().get(i);
                        if (i == 0) {
                            sb.append(String.format("WHERE x.itemid = %s ", item.getItemid() + ""));
                        } else {
                            sb.append(String.format("OR x.itemid = %s ", item.getItemid() + ""));
                        }
                    }
                }
            } else {
                // Without a group, every item is reported. The sums have no aliases but are still
                // read by position.
                sb.append("SELECT sd.itemid, sd.itemdesc, sum(sd.qty), sum(sd.subtotal), sd.saledid FROM saled sd ");
                sb.append("JOIN sale s ON s.saleid = sd.saleid ");
                sb.append("");
                sb.append(String.format("WHERE s.saledate >= %s AND s.saledate <= %s ", start.getTimeInMillis() + "", end.getTimeInMillis() + ""));
                sb.append("AND s.isqueue = 0 ");
                if (isVoid)
                    sb.append("AND s.isvoid = 1 ");
                else
                    sb.append("AND s.isvoid = 0 ");
                sb.append("GROUP BY sd.itemid");
            }
            //END BUILD

            GenericRawResults<String[]> res = getDao().queryRaw(sb.toString());
            List<String[]> strings = res.getResults();

            // Columns are read by index: 0 is the item id, 1 the description, 2 the qty sum, 3 the
            // subtotal sum and 4 the saledid.
            for (int i = 0; i < strings.size(); i++) {
                SaledSUM saledSUM = new SaledSUM();
                saledSUM.setItemId(Integer.parseInt(strings.get(i)[0]));
                saledSUM.setItemDesc(strings.get(i)[1]);
                saledSUM.setQty(Double.parseDouble(strings.get(i)[2]));
                saledSUM.setPriceTotal(Double.parseDouble(strings.get(i)[3]));
                // The discount comes from one extra query per row on that saledid. Any failure,
                // including a null row or amount, is printed and leaves disc2Amt unset, and the
                // row is still added.
                try {
                    saledSUM.setDisc2Amt(getDao().queryForId(Integer
                            .parseInt(strings.get(i)[4])).getDisc2Amt().doubleValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The unit price is the average over the period, so qty 4 and subtotal 10000 give
                // 2500.
                saledSUM.setPriceItem(saledSUM.getPriceTotal() / saledSUM.getQty());

                result.add(saledSUM);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Works on the saled table alone through QueryBuilder. It filters on saled.saledate and, for a
     * group, on itemid IN the group's ids, and it applies no void or queue condition.
     */
    public List<SaledSUM> getVoidSaledSumByPeriod(Calendar start, Calendar end, Itgrp itgrp) {
        List<SaledSUM> result = new ArrayList<SaledSUM>();

        try {
            QueryBuilder<Saled, Integer> queryBuilder = getDao().queryBuilder();
            Where<Saled, Integer> where = queryBuilder.where();

            // selectRaw fixes the four result columns in the order the loop parses them.
            queryBuilder.selectRaw("itemid", "itemdesc", "sum(qty)", "sum(subtotal)");
            queryBuilder.groupBy("itemid");

            if (itgrp.getItgrpid() != 0) {
                List itemid = new ArrayList<Integer>();

                for (Item item : itgrp.getItems()) {
                    itemid.add(item.getItemid());
                }

                where.ge("saledate", start.getTimeInMillis()).and()
                        .le("saledate", end.getTimeInMillis());

                where.and().in("itemid", itemid);
            } else {
                where.ge("saledate", start.getTimeInMillis()).and()
                        .le("saledate", end.getTimeInMillis());
            }

            // Re-attaches the Where built above before the statement is generated.
            queryBuilder.setWhere(where);

            GenericRawResults<String[]> res = getDao().queryRaw(queryBuilder.prepareStatementString());
            List<String[]> strings = res.getResults();

            // Uses the same positional parsing as getSaledSumByPeriod, without the disc2Amt
            // lookup.
            for (int i = 0; i < strings.size(); i++) {
                SaledSUM saledSUM = new SaledSUM();
                saledSUM.setItemId(Integer.parseInt(strings.get(i)[0]));
                saledSUM.setItemDesc(strings.get(i)[1]);
                saledSUM.setQty(Double.parseDouble(strings.get(i)[2]));
                saledSUM.setPriceTotal(Double.parseDouble(strings.get(i)[3]));
                saledSUM.setPriceItem(saledSUM.getPriceTotal() / saledSUM.getQty());

                result.add(saledSUM);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Total qty, filtered on sd.saledate, with isvoid matching isVoid. Returns -1 on any failure.
     * In the group branch, an empty item list matches no item, so the total is 0.
     */
    public int getTotalQty(Calendar start, Calendar end, Itgrp itgrp, boolean isVoid) {
        try {

            StringBuilder sb = new StringBuilder();
            if (itgrp.getItgrpid() != 0) {
                // The outer query adds up the per-item qty sums that remain after the item join
                // and the group filter.
                sb.append("SELECT sum(x.qtysum), x.itemid ");
                sb.append("FROM ( ");
                sb.append("(SELECT sd.itemid, sum(sd.qty) as qtysum ");
                sb.append("FROM saled sd ");
                sb.append("JOIN sale s ");
                sb.append("ON s.saleid = sd.saleid ");
                sb.append("");
                sb.append(String.format("WHERE sd.saledate >= %s AND sd.saledate <= %s ", start.getTimeInMillis() + "", end.getTimeInMillis() + ""));
                if (isVoid)
                    sb.append("AND s.isvoid = 1 ");
                else
                    sb.append("AND s.isvoid = 0 ");
                sb.append("AND s.isqueue = 0 GROUP BY sd.itemid)) x ");
                sb.append("JOIN item i ");
                sb.append("ON x.itemid = i.itemid ");
                // An empty group writes the fixed filter, and the loop below then adds nothing.
                // Otherwise the loop opens the WHERE with the first item and adds an OR for each
                // of the rest.
                if (itgrp.getItems().size() == 0) {
                    sb.append("WHERE x.itemid = -100 ");
                }


                for (int i = 0; i < itgrp.getItems().size(); i++) {
                    Item item = itgrp.getItems().get(i);
                    if (i == 0) {
                        sb.append(String.format("WHERE x.itemid = %s ", item.getItemid() + ""));
                    } else {
                        sb.append(String.format("OR x.itemid = %s ", item.getItemid() + ""));
                    }
                }
            } else {
                // Without a group, the sum covers all items in one aggregate row.
                sb.append("SELECT sum(sd.qty) FROM saled sd ");
                sb.append("JOIN sale s ON s.saleid = sd.saleid ");
                sb.append("");
                sb.append(String.format("WHERE sd.saledate >= %s AND sd.saledate <= %s ", start.getTimeInMillis() + "", end.getTimeInMillis() + ""));
                sb.append("AND s.isqueue = 0 ");
                if (isVoid)
                    sb.append("AND s.isvoid = 1 ");
                else
                    sb.append("AND s.isvoid = 0 ");
            }

            GenericRawResults<String[]> res = getDao().queryRaw(sb.toString());
            List<String[]> strings = res.getResults();

            // The sum arrives as text, e.g. "3" or "3.0". A NULL sum means no rows and gives 0.
            String sum = strings.get(0)[0];
            // The cast truncates toward zero, so 2.5 plus 1.25 sums to 3.75 and returns 3.
            return sum == null ? 0 : (int) Double.parseDouble(sum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void deleteAllData() {
        try {
            // Raw SQL clears every saled row in one statement without loading any of them.
            getDao().executeRaw("delete from saled");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
