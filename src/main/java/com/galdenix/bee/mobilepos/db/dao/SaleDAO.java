/*
 * Reads and writes Sale rows through an ORMLite Dao and answers reporting questions about them:
 * sales in a day or time window, sums of total, subtotal and scamt, counts of transactions, and
 * rows not yet uploaded or synced. Most of its queries bound saledate inclusively with ge and le
 * on epoch milliseconds and separate live sales from queued (isqueue) and voided (isvoid) ones.
 * Deleting sales first deletes each sale's Saled rows through DBGeneralFactory, so detail rows go
 * before their parent rows. Each method gets the Dao from DBManager through getDao and prints any
 * SQLException instead of throwing, then falls back to a default result.
 */
package com.galdenix.bee.mobilepos.db.dao;

import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.iface.DBDAOIface;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.util.BCalendarUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaleDAO implements DBDAOIface {
    private static SaleDAO singleton;

    public SaleDAO() {
    }

    /**
     * Creates the shared instance on the first call. Any instance works the same, because the Dao
     * is fetched again on every call.
     */
    public static SaleDAO getInstance() {
        if (singleton == null) {
            return singleton = new SaleDAO();
        }
        return singleton;
    }

    public List<Sale> getSalesByDay(boolean asc, Calendar calendar) {
        // Copies the caller's calendar into two new instances so the argument is not changed.
        // setToStartOfDay and setToEndOfDay then supply the inclusive lower and upper saledate
        // bounds.
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal.setTimeInMillis(calendar.getTimeInMillis());
        cal2.setTimeInMillis(calendar.getTimeInMillis());
        BCalendarUtils.setToStartOfDay(cal);
        BCalendarUtils.setToEndOfDay(cal2);

        long start = cal.getTimeInMillis();
        long end = cal2.getTimeInMillis();

        List<Sale> sales = new ArrayList<>();
        try {
            // Keeps only sales that are neither queued nor voided, ordered by saleid ascending
            // when asc is true and descending otherwise.
            sales = getDao().query(getDao().queryBuilder()
                    .orderBy("saleid", asc)
                    .where().ge("saledate", start)
                    .and().le("saledate", end)
                    .and().eq("isqueue", false)
                    .and().eq("isvoid", false)
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sales;
    }

    @Override
    public void addData(Object data) {
        try {
            getDao().create((Sale) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateData(Object data) {
        try {
            getDao().update((Sale) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(Object data) {
        try {
            getDao().delete((Sale) data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Sale> getAllData() {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<Sale> sales = new ArrayList<>();
        try {
            sales = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sales;
    }

    @Override
    public Object getDataById(int id) {
        // An empty Sale is returned if the lookup throws, while an id with no row gives null from
        // queryForId.
        Sale sale = new Sale();
        try {
            sale = (Sale) getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sale;
    }

    /**
     * Fetches the Dao from DBManager's helper on each call. On SQLException it prints the trace
     * and returns null.
     */
    @Override
    public Dao<Sale, Integer> getDao() {
        try {
            return DBManager.getInstance().getHelper().getDao(Sale.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * start and end are epoch milliseconds, compared inclusively against saledate. Only sales that
     * are neither queued nor voided are counted.
     */
    public double getSumSale(long start, long end) {
        double result = 0.0;

        try {
            QueryBuilder<Sale, Integer> query = getDao().queryBuilder();
            // selectRaw replaces the default column list, so the query yields one row with one
            // text column that holds the sum.
            query.selectRaw("sum(total)");

            Where<Sale, Integer> where = query.where();
            where.ge("saledate", start).and()
                    .le("saledate", end).and()
                    .eq("isqueue", false).and()
                    .eq("isvoid", false);

            // The built statement runs raw, so the aggregate comes back as String[] rows instead
            // of mapped Sale objects.
            GenericRawResults<String[]> res = getDao().queryRaw(query.prepareStatementString());
            List<String[]> strings = res.getResults();
            // A SQL sum over no matching rows is NULL, which leaves result at 0.0. For example,
            // totals 10.5 and 4.5 arrive as "15.0" and parse to 15.0.
            if (strings.get(0)[0] != "null" && strings.get(0)[0] != null)
                result = Double.valueOf(strings.get(0)[0]);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Works like getSumSale but sums only voided sales in the window that are not queued.
     */
    public double getSumSaleVoid(long start, long end) {
        double result = 0.0;

        try {
            QueryBuilder<Sale, Integer> query = getDao().queryBuilder();
            query.selectRaw("sum(total)");

            Where<Sale, Integer> where = query.where();
            where.ge("saledate", start).and()
                    .le("saledate", end).and()
                    .eq("isqueue", false).and()
                    .eq("isvoid", true);

            GenericRawResults<String[]> res = getDao().queryRaw(query.prepareStatementString());
            List<String[]> strings = res.getResults();
            if (strings.get(0)[0] != "null" && strings.get(0)[0] != null)
                result = Double.valueOf(strings.get(0)[0]);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int getTransactionOccured(long start, long end) {
        // Counts every sale in the window, including queued and voided ones, because
        // getDatasByTime filters on saledate alone.
        return getDatasByTime(start, end).size();
    }

    public List<Sale> getDatasByTime(long start, long end) {
        List<Sale> list = new ArrayList<>();

        try {
            list = getDao().query(getDao().queryBuilder().where()
                    .ge("saledate", start).and()
                    .le("saledate", end)
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Applies the window plus isuploaded false, with no queue or void condition.
     */
    public List<Sale> getNotUploadedSalesByTime(long start, long end){
        List<Sale> list2 = new ArrayList<>();

        try {
            list2 = getDao().query(getDao().queryBuilder().where()
                    .ge("saledate", start).and()
                    .le("saledate", end).and()
                    .eq("isuploaded", false)
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list2;
    }

    /**
     * queue selects queued sales (true) or completed sales (false). Voided rows are excluded in
     * both cases.
     */
    public List<Sale> getSalesByTime(long start, long end, boolean queue) {
        List<Sale> list = new ArrayList<>();

        try {
            list = getDao().query(getDao().queryBuilder().where()
                    .ge("saledate", start).and()
                    .le("saledate", end).and()
                    .eq("isqueue", queue).and()
                    .eq("isvoid", false)
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Mirrors getSalesByTime but keeps only voided rows.
     */
    public List<Sale> getVoidSalesByTime(long start, long end, boolean queue) {
        List<Sale> list = new ArrayList<>();

        try {
            list = getDao().query(getDao().queryBuilder().where()
                    .ge("saledate", start).and()
                    .le("saledate", end).and()
                    .eq("isqueue", queue).and()
                    .eq("isvoid", true)
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns all completed sales regardless of date, ordered by saleid.
     */
    public List<Sale> getSales(boolean asc) {
        List<Sale> list = new ArrayList<>();

        try {
            list = getDao().query(getDao().queryBuilder().orderBy("saleid", asc)
                    .where().eq("isvoid", false).and()
                    .eq("isqueue", false)
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    public List<Sale> getVoidSales() {
        List<Sale> list = new ArrayList<>();

        try {
            // Returns voided sales of any queue state and any date.
            list = getDao().query(getDao().queryBuilder()
                    .where().eq("isvoid", true)
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public void deleteAllData() {
        try {
            // Saled rows are removed one by one before the single raw delete of all sales, while
            // getAllData can still reach them through each Sale.
            deleteAllNestedSaleds();

            getDao().executeRaw("delete from sale");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData(long from, long to) {
        try {
            // The window is queried once to find the Saleds to delete, and queried again to get
            // the Sale rows for the Dao's collection delete.
            List<Sale> list = getDatasByTime(from, to);
            deleteNestedSaleds(list);

            getDao().delete(getDatasByTime(from, to));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void deleteAllNestedSaleds() {
        deleteNestedSaleds(getAllData());
    }

    /**
     * Each Saled is deleted through DBGeneralFactory under SALED_KEY rather than by a direct Dao
     * call.
     */
    private void deleteNestedSaleds(List<Sale> sales) {
        for (int i = 0; i < sales.size(); i++) {
            Sale sale = sales.get(i);
            List<Saled> saleds = sale.getSaleds();

            for (int j = 0; j < saleds.size(); j++) {
                Saled saled = saleds.get(j);
                DBGeneralFactory.deleteData(DBConstant.SALED_KEY, saled);
            }
        }
    }

    public boolean isLimitReached() {
        // The window runs from hour 0, minute 0 of today, with seconds and milliseconds left as of
        // now, up to the present moment.
        Calendar fromCal = Calendar.getInstance();
        fromCal.set(Calendar.HOUR_OF_DAY, 0);
        fromCal.set(Calendar.MINUTE, 0);
        Calendar toCal = Calendar.getInstance();

        double sum = getSumSale(fromCal.getTimeInMillis(), toCal.getTimeInMillis());
        int transaction = getTransactionOccured(fromCal.getTimeInMillis(), toCal.getTimeInMillis());

        // Either limit alone trips the check. For example, a sum of exactly 250000.0 passes, while
        // 250000.01 or a 26th transaction returns true.
        if (sum > 250000.0)
            return true;
        if (transaction > 25)
            return true;
        return false;
    }

    public List<Sale> getNotUploadedSales() {
        List<Sale> sales = new ArrayList<>();
        try {
            // Matches rows whose isuploaded is false or NULL, together with isqueue false and
            // isuploadinprogress false, with no date bound.
            sales = getDao().query(getDao().queryBuilder()
                    .where().eq("isuploaded", false).or().isNull("isuploaded").and()
                    .eq("isqueue", false).and()
                    .eq("isuploadinprogress", false)
                    .prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sales;
    }

    /**
     * Sets BRISynced on each sale and writes each one back with its own update. An empty list does
     * nothing.
     */
    public void setSalesBRISynced(List<Sale> sales) {
        for (Sale sale : sales) {
            sale.setBRISynced(true);
            updateData(sale);
        }
    }

    public List<Sale> getSalesBRIUnsynced() {
        List<Sale> list = new ArrayList<>();

        try {
            // strftime turns saledate milliseconds into a UTC yyyy-mm-dd day. Grouping on that day
            // gives one row per day among sales that are neither queued nor synced, and SQLite
            // takes saledate from one row of each day.
            GenericRawResults<Sale> rowMapper = getDao().queryRaw("select *, strftime(\'%Y-%m-%d\', saledate / 1000, \'unixepoch\') as saledate2 " +
                            "from sale where isqueue = 0 and isbrisynced = 0 group by saledate2",
                    new RawRowMapper<Sale>() {
                        @Override
                        public Sale mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                            Sale sale = new Sale();

                            for (int i = 0; i < columnNames.length; i++) {
                                if (columnNames[i].equals("saledate")) {
                                    sale.setSaledate(Long.decode(resultColumns[i]));
                                }
                            }

                            return sale;
                        }
                    });

            list = rowMapper.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    public double getSUMSubtotal(long startMillis, long endMillis) {
        double result = 0.0;

        try {
            QueryBuilder<Sale, Integer> query = getDao().queryBuilder();
            // Works like getSumSale but adds up subtotal for completed sales, giving 0.0 when none
            // match.
            query.selectRaw("sum(subtotal)");

            Where<Sale, Integer> where = query.where();
            where.ge("saledate", startMillis).and()
                    .le("saledate", endMillis).and()
                    .eq("isqueue", false).and()
                    .eq("isvoid", false);

            GenericRawResults<String[]> res = getDao().queryRaw(query.prepareStatementString());
            List<String[]> strings = res.getResults();
            if (strings.get(0)[0] != "null" && strings.get(0)[0] != null)
                result = Double.valueOf(strings.get(0)[0]);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public double getSUMSc(long startMillis, long endMillis) {
        double result = 0.0;

        try {
            QueryBuilder<Sale, Integer> query = getDao().queryBuilder();
            // Sums the scamt column over completed sales in the window, giving 0.0 when none
            // match.
            query.selectRaw("sum(scamt)");

            Where<Sale, Integer> where = query.where();
            where.ge("saledate", startMillis).and()
                    .le("saledate", endMillis).and()
                    .eq("isqueue", false).and()
                    .eq("isvoid", false);

            GenericRawResults<String[]> res = getDao().queryRaw(query.prepareStatementString());
            List<String[]> strings = res.getResults();
            if (strings.get(0)[0] != "null" && strings.get(0)[0] != null)
                result = Double.valueOf(strings.get(0)[0]);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }
}
