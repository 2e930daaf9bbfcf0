/*
 * Checks the database layer under Robolectric. The first test reads the seeded groups, items,
 * prices and counters back through the factories and DAOs. The second builds sales with the shared
 * POSTransaction, stores one as paid and one as held through POSSave, and finds them again with
 * the day-range queries in SaleDAO and DBSpecificFactory. Both tests rely on setUp opening
 * DBManager and setting SingletonContext before any DAO or factory is touched.
 */
package com.galdenix.bee.mobilepos;

import static org.junit.Assert.*;

import android.app.Application;

import com.galdenix.bee.mobilepos.bl.POSSave;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.DBManager;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.MasterModel;
import com.galdenix.bee.mobilepos.db.model.Ncount;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BCalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The database layer as DBManager opens it, with the demo data DBHelper.onCreate seeds. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called first, so it comes before the database is opened and the context is set.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // as Main.init joins them
        DBManager.getInstance().init(app);
        // Set after DBManager.init, in the order the comment above names.
        SingletonContext.setContext(app);
    }

    /**
     * Turns rows into display names. An Itgrp gives its group name and any other row is cast to
     * Item for its description, so a list holding some other type fails with ClassCastException.
     */
    private static List<String> names(List<?> rows) {
        List<String> n = new ArrayList<String>();
        for (Object o : rows) {
            n.add(o instanceof Itgrp ? ((Itgrp) o).getItgrpname() : ((Item) o).getItemdesc());
        }
        return n;
    }

    @Test
    public void firstStartSeedsDemoDataThatTheFactoriesReadBack() {
        // Groups come back in the order they were seeded, not sorted by name.
        assertEquals(List.of("Food", "Beverage", "Appetizer", "Dessert", "Snack"),
                names(DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY)));

        // a group's items come back through its foreign collection, sorted by name
        Itgrp beverage = (Itgrp) DBGeneralFactory.getDataById(DBConstant.ITGRP_KEY, 2);
        assertEquals(List.of("Apple Tea", "Coffee Latte", "Espresso", "Hot Tea", "Ice Coffee", "Milkshake"),
                names(beverage.getItems()));
        // Group 4 holds a single item.
        assertEquals(List.of("Pudding"), names(((Itgrp) DBGeneralFactory.getDataById(DBConstant.ITGRP_KEY, 4)).getItems()));

        List<Item> items = ItemDAO.getInstance().getAllData();
        assertEquals(23, items.size());
        // Adds up price1 of each item's Prc, looked up by the item's id, so every seeded item
        // needs a price row with that id: 23 items give 247500.
        double sum = 0;
        for (Item i : items) {
            sum += ((Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY, i.getItemid())).getPrice1();
        }
        assertEquals(247500.0, sum, 0.001);

        Item latte = (Item) ItemDAO.getInstance().getDataById(10);
        assertEquals("Coffee Latte", latte.getItemdesc());
        assertEquals("Beverage", latte.getItgrp().getItgrpname());
        // The picture path is the data path plus the id and ".jpg", so item 10 gives "10.jpg".
        assertEquals(BeeConstant.BPM_DATA_PATH + "10.jpg", latte.getPictpath());
        assertEquals(6000.0, ((Prc) DBGeneralFactory.getDataById(DBConstant.PRC_KEY, 10)).getPrice1(), 0.001);
        // Only 23 items are seeded, and a lookup of id 24 returns null rather than throwing.
        assertNull(ItemDAO.getInstance().getDataById(24));

        List<String> counters = new ArrayList<String>();
        for (MasterModel m : DBGeneralFactory.getAllData(DBConstant.NCOUNT_KEY)) {
            // Each counter is shown as its code followed by its last number; on a fresh database
            // both end in 0.
            counters.add(((Ncount) m).getNcountcode() + ((Ncount) m).getNcountlast());
        }
        assertEquals(List.of("IT0", "JL0"), counters);
    }

    @Test
    public void savedSaleWithItsLinesIsFoundByTheDaysQueries() {
        POSTransaction pos = POSTransaction.getInstance();
        Item burger = (Item) ItemDAO.getInstance().getDataById(1);
        pos.addItem(burger);
        // Item 1 is added twice, and the two-line check below expects it to merge into one line
        // with qty 2.
        pos.addItem((Item) ItemDAO.getInstance().getDataById(1));
        pos.addItem((Item) ItemDAO.getInstance().getDataById(5));
        // Stored as a completed sale: 2 × 10000 for item 1 plus 5000 for Soto gives 25000.
        POSSave.saveTransactionData(pos.getSale(), pos.getSaledMap());

        // a held sale is kept apart from the completed ones
        pos.newTransaction();
        pos.addItem((Item) ItemDAO.getInstance().getDataById(6));
        // Stored as a held sale under the queue name "Meja 1".
        POSSave.saveQueueData("Meja 1", pos.getSale(), pos.getSaledMap());

        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        // from and to span today, from the start to the end of the day, for the factory queries;
        // getSalesByDay instead takes a single Calendar.
        BCalendarUtils.setToStartOfDay(from);
        BCalendarUtils.setToEndOfDay(to);

        List<Sale> today = SaleDAO.getInstance().getSalesByDay(true, Calendar.getInstance());
        // Only the completed sale counts for today; the held one is not in this list.
        assertEquals(1, today.size());
        Sale sale = today.get(0);
        // The first completed sale gets number "0001".
        assertEquals("0001", sale.getSaleno());
        assertEquals(25000.0, sale.getTotal(), 0.001);
        List<Saled> lines = sale.getSaleds();
        assertEquals(2, lines.size());
        for (Saled l : lines) {
            if (l.getItem().getItemid() == 1) {
                assertEquals(2.0, l.getQty(), 0.001);
                assertEquals(20000.0, l.getSubtotal(), 0.001);
            } else {
                assertEquals("Soto", l.getItem().getItemdesc());
                assertEquals(5000.0, l.getSubtotal(), 0.001);
            }
        }

        // The sum covers the completed sale alone, 25000, although the held sale also totals
        // 25000.
        assertEquals(25000.0, DBSpecificFactory.getSaleSUM(from, to), 0.001);
        assertEquals(1, DBSpecificFactory.getCompletedSales(from, to).size());
        List<Sale> held = DBSpecificFactory.getQueueSales(from, to);
        assertEquals(1, held.size());
        assertEquals("Meja 1", held.get(0).getQueuename());
        assertEquals(25000.0, held.get(0).getTotal(), 0.001);
        assertTrue(DBSpecificFactory.getVoidSales().isEmpty());

        // yesterday holds nothing
        from.add(Calendar.DAY_OF_MONTH, -1);
        // Both ends move back by one day, which gives yesterday's full range.
        to.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(0.0, DBSpecificFactory.getSaleSUM(from, to), 0.001);
        assertTrue(DBSpecificFactory.getCompletedSales(from, to).isEmpty());
    }
}
