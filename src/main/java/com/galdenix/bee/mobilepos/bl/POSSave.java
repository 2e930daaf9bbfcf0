/*
 * Persists point-of-sale sales and their detail lines (Saled) through DBGeneralFactory and
 * SaledDAO. Finished sales get a number built from the business-code prefix and the next value of
 * the "JL" counter row. Queued sales are saved without a number and are numbered later by
 * queueDone. loadItemKode must run before getNcount is used, because it fills the shared static
 * ncount.
 */
package com.galdenix.bee.mobilepos.bl;

import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.SaledDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.MasterModel;
import com.galdenix.bee.mobilepos.db.model.Ncount;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.map.MapUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class POSSave {
    /**
     * Cached "JL" counter row. It is null until loadItemKode finds one and keeps its last value
     * across calls.
     */
    private static Ncount ncount;

    public static void deleteSale(Sale sale){

        try {
            DBGeneralFactory.deleteData(DBConstant.SALE_KEY, sale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateSale(Sale sale,
                           LinkedHashMap<Item, Saled> saledMap){
        updateSale(sale, saledMap, false);
    }

    public static void updateQueue(Sale sale,
                           LinkedHashMap<Item, Saled> saledMap){
        updateSale(sale, saledMap, true);
    }

    public static void queueDone(Sale sale,
            LinkedHashMap<Item, Saled> saledMap){
        loadItemKode();
        // Increments in memory first, so the number uses the new value. For example, with business
        // code "ABC" and a last count of 41, the sale number is "ABC-" followed by "42" as padded
        // by addZeroesPrefix.
        getNcount().setNcountlast(getNcount().getNcountlast() + 1);
        sale.setSaleno(getKodeCab() + BeeUtilities.addZeroesPrefix(getNcount().getNcountlast() + ""));

        // The counter is stored before the sale, so the number stays reserved even if the later
        // update fails.
        DBGeneralFactory.updateData(DBConstant.NCOUNT_KEY, getNcount());

        // Clearing the queue flag turns the queued row into a finished sale when updateSale
        // rewrites it.
        sale.setIsqueue(false);
        updateSale(sale, saledMap, true);
    }

    public static void saveQueueData(String queueName,
                              Sale sale,
                              LinkedHashMap<Item, Saled> saledMap) {
        // Queued sales get a date, a flag and a name but no sale number until queueDone.
        sale.setSaledate(Calendar.getInstance().getTimeInMillis());
        sale.setIsqueue(true);
        sale.setQueuename(queueName);

        saveQueue(sale, saledMap);
    }

    public static void saveTransactionData(Sale sale,
                                    LinkedHashMap<Item, Saled> saledMap){

        // The sale number and date are assigned inside saveSale.
        sale.setIsqueue(false);

        saveSale(sale, saledMap);
    }

    /**
     * Replaces all detail lines. Every stored line is deleted, then each entry of saledMap is
     * written again. Saledate of the sale and its lines is also reset to now.
     */
    private static void updateSale(Sale sale,
                           LinkedHashMap<Item, Saled> saledMap,
                           boolean isQueue){

        sale.setSaledate(Calendar.getInstance().getTimeInMillis());

        DBGeneralFactory.updateData(DBConstant.SALE_KEY, sale);

        // Only lines present in the sale's own list are deleted, so lines dropped from saledMap
        // are removed before the map is written back.
        List<Saled> listSaled = sale.getSaleds();
        for (int i = 0; i < listSaled.size(); i++){
            Saled saled = listSaled.get(i);

            SaledDAO.getInstance().deleteData(saled);
        }

        Item[] items = MapUtils.getKeys(saledMap, Item.class);

        for (int i = 0; i < items.length; i++) {
            Saled saled = saledMap.get(items[i]);
            // Linking each line to the sale before writing ties it to the parent row, and each
            // line copies the sale's date.
            saled.setSale(sale);
            saled.setSaledate(sale.getSaledate());

            SaledDAO.getInstance().createOrUpdate(saled);
        }
    }

    private static void saveQueue(Sale sale,
                           LinkedHashMap<Item, Saled> saledMap){

        // The sale row is added before its lines so each line can refer to it.
        DBGeneralFactory.addData(DBConstant.SALE_KEY, sale);

        Item[] items = MapUtils.getKeys(saledMap, Item.class);
        for (int i = 0; i < items.length; i++) {
            Saled saled = saledMap.get(items[i]);
            saled.setSale(sale);
            saled.setSaledate(sale.getSaledate());

            DBGeneralFactory.addData(DBConstant.SALED_KEY, saled);
        }
    }

    private static void saveSale(Sale sale,
            LinkedHashMap<Item, Saled> saledMap){

        Calendar cal = Calendar.getInstance();

        loadItemKode();

        // The counter is incremented before the number is built and is stored after the sale is
        // added.
        getNcount().setNcountlast(getNcount().getNcountlast() + 1);

        sale.setSaledate(cal.getTimeInMillis());
        sale.setSaleno(getKodeCab() + BeeUtilities.addZeroesPrefix(getNcount().getNcountlast() + ""));

        DBGeneralFactory.addData(DBConstant.SALE_KEY, sale);

        DBGeneralFactory.updateData(DBConstant.NCOUNT_KEY, getNcount());

        Item[] items = MapUtils.getKeys(saledMap, Item.class);
        for (int i = 0; i < items.length; i++) {
            Saled saled = saledMap.get(items[i]);
            saled.setSale(sale);
            // Lines reuse the same calendar instant as the sale, so the sale and its lines carry
            // one timestamp.
            saled.setSaledate(cal.getTimeInMillis());

            DBGeneralFactory.addData(DBConstant.SALED_KEY, saled);
        }
    }

    private static void loadItemKode(){
        // On an empty counter table, seed two rows, "IT" and "JL", both starting at 0.
        if (DBGeneralFactory.getAllData(DBConstant.NCOUNT_KEY).size() == 0){
            Ncount ncnt1 = new Ncount();
            ncnt1.setNcountlast(0);
            ncnt1.setNcountcode("IT");

            Ncount ncnt2 = new Ncount();
            ncnt2.setNcountlast(0);
            ncnt2.setNcountcode("JL");

            DBGeneralFactory.addData(DBConstant.NCOUNT_KEY, ncnt1);
            DBGeneralFactory.addData(DBConstant.NCOUNT_KEY, ncnt2);
        }

        // Re-reads the counters to pick "JL". If none matches, ncount keeps its previous value.
        List<? extends MasterModel> ncounts = DBGeneralFactory.getAllData(DBConstant.NCOUNT_KEY);
        for (int i = 0; i < ncounts.size(); i++) {
            if (((Ncount) ncounts.get(i)).getNcountcode().equals("JL")){
                setNcount((Ncount) ncounts.get(i));
                break;
            }
        }
    }

    /**
     * An empty business code yields no prefix. A code such as "ABC" becomes "ABC-".
     */
    private static String getKodeCab(){
        String kodeCab = (String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(),
                "PROFILESETTING_KODEUSAHA", "");

        if (kodeCab.equals("")){
            return kodeCab;
        }
        else {
            return kodeCab + "-";
        }
    }

    public static Ncount getNcount() {
        return ncount;
    }

    public static void setNcount(Ncount ncount) {
        POSSave.ncount = ncount;
    }
}
