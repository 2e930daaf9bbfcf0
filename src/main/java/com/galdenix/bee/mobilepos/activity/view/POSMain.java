/*
 * Runs the main point-of-sale screen, which has three parts: a tab host that embeds the
 * item-picking activities through a LocalActivityManager, a subtotal label, and an invoice list of
 * the current sale's lines. The sale lives in the POSTransaction singleton. onCreate starts a new
 * transaction, and loads a queued sale if the intent asks for one, only while the static
 * isFirstRun flag is set. onDestroy sets that flag again only when the activity is really
 * finishing. loadData redraws the subtotal and list from POSTransaction on every resume and on
 * each POSChangeEvent from EventBus. Tapping a line opens its edit dialog, and the done button
 * opens the review screen.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.adapter.InvoiceAdapterNew;
import com.galdenix.bee.mobilepos.activity.controller.POSController;
import com.galdenix.bee.mobilepos.activity.controller.POSMenusSingleton;
import com.galdenix.bee.mobilepos.activity.model.POSDataHolder;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.custom.tabs.TabHostFactory;
import com.galdenix.bee.mobilepos.custom.tabs.TabIconImageViewFactory;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.dialog.DialogItemX;
import com.galdenix.bee.mobilepos.event.POSChangeEvent;
import com.galdenix.bee.mobilepos.event.SaledChangedEvent;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class POSMain extends BActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The flag is static, so it outlives the activity instance. A POSMain rebuilt after a
     * configuration change keeps the running transaction instead of starting a new one.
     */
    private static boolean isFirstRun = true;

    private TextView tvTotal;
    private Button btnDone;
    private ListView lvInvoice;

    private InvoiceAdapterNew adapter;

    private TabIconImageViewFactory tabIconFactory;
    /**
     * This manager owns the activities shown as tab contents. This activity must forward its own
     * create, resume, pause and destroy calls to it by hand.
     */
    private LocalActivityManager mlam;

    private final String TAB_STANDART_TITLE = "Standart";
    private final String TAB_ITGRP_TITLE = "Itgrp";
    private final String TAB_FAVORITE_TITLE = "Favorite";
    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posmain);

        // The data holder is reloaded before the tabs are built, because the embedded item grid
        // reads POSDataHolder's item list when it creates its adapter.
        POSDataHolder.getInstance().reload();

        // Views are found first because every later step uses them. The adapter must exist before
        // loadData runs, since loadData calls adapter.setSaledMap.
        initializeComponents();
        initializeTabHost(savedInstanceState);
        initializeListeners();
        initializeAdapters();

        POSController.savePOSActivity(this);
        getSupportActionBar().setTitle("Point Of Sales");
        // newTransaction runs before loadQueueData, so a queued sale is loaded into a fresh
        // transaction. loadData then shows whatever was loaded.
        if (isFirstRun) {
            initBL();
            loadQueueData();
            isFirstRun = false;
            loadData();
        }

        initEventBus();
    }

    private void initBL() {
        POSTransaction.getInstance().newTransaction();
    }

    /**
     * Reads QUEUE_ISQUEUE and QUEUE_SALEID from the launching intent. When the flag is true, it
     * fetches that Sale by id and loads it into the transaction. If getExtras returns null, the
     * exception is caught and printed, and the empty transaction stays in place.
     */
    private void loadQueueData() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getBoolean("QUEUE_ISQUEUE", false)) {
                Sale sale = (Sale) DBGeneralFactory.getDataById(DBConstant.SALE_KEY, bundle.getInt("QUEUE_SALEID"));
                POSTransaction.getInstance().loadQueue(sale);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * EventBus throws if the same subscriber registers twice, so registration is skipped when this
     * instance is already registered.
     */
    private void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(POSChangeEvent POSChangeEvent) {
        loadData();
    }

    /**
     * Applies an edit from an invoice line. A delete removes the item's line; otherwise the line's
     * quantity is set to the quantity carried by the event.
     */
    public void onEvent(SaledChangedEvent event) {
        Item item = event.getItem();
        BigDecimal qty = event.getQty();
        if (event.isDelete()) {
            POSTransaction.getInstance().deleteItem(item);
            Log.i("isDelete : ", "true");
        } else {
            POSTransaction.getInstance().changeItemQty(item, qty);
            Log.i("isDelete : ", "false");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is forwarded to the embedded tab activities. loadData then redraws, because
        // returning from the review screen can leave a changed or newly started transaction.
        mlam.dispatchResume();
        loadData();
    }

    @Override
    protected void onPause() {
        mlam.dispatchPause(isFinishing());
        super.onPause();
    }

    private void loadData() {
        loadPriceTotal();
        adapter.setSaledMap(POSTransaction.getInstance().getSaledMap());
    }

    /**
     * Formats the sale's subtotal with BCurrencyUtils; the numeric subtotal is wrapped in a
     * BigDecimal first.
     */
    private void loadPriceTotal() {
        Sale s = POSTransaction.getInstance().getSale();
        String strTotal = BCurrencyUtils.formatCurrency(new BigDecimal(s.getSubtotal()));
        tvTotal.setText(strTotal);
    }

    private void initializeComponents() {
        tvTotal = findViewById(R.id.posmain_tvTotal);
        btnDone = findViewById(R.id.posmain_btnDone);
        lvInvoice = findViewById(R.id.posmain_lvInvoice);
        // This sets the initial text from POSController's data holder with an "Rp " prefix. Later
        // loadData calls overwrite it with the sale subtotal from POSTransaction.
        tvTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(POSController.getDH().getPriceSubtotal())));
    }

    private void initializeTabHost(Bundle savedInstanceState) {
        tabIconFactory = new TabIconImageViewFactory();

        // The manager is created with single mode off. dispatchCreate passes in the saved state,
        // and dispatchResume puts the manager in the resumed state before the tabs are set up.
        mlam = new LocalActivityManager(this, false);
        mlam.dispatchCreate(savedInstanceState);
        mlam.dispatchResume();

        // Load Tab Icon Factory
        tabIconFactory = new TabIconImageViewFactory();

        tabHost = findViewById(android.R.id.tabhost);
        // Setting up with the manager lets the tabs use Intents, which start activities, as their
        // content.
        tabHost.setup(mlam);

        Intent itgrpIntent = new Intent(this, POSItgrp.class);
        itgrpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The title strings are both tab tags and the keys that turnIconOn uses to light the
        // selected/unselected drawable pair.
        tabHost.addTab(TabHostFactory.addTab(tabHost, tabIconFactory, TAB_STANDART_TITLE, new Intent(this, POSStandart.class), R.drawable.allitem_selected, R.drawable.allitem_notselected));
        tabHost.addTab(TabHostFactory.addTab(tabHost, tabIconFactory, TAB_ITGRP_TITLE, itgrpIntent, R.drawable.positgrp_on, R.drawable.positgrp_off));
        tabHost.addTab(TabHostFactory.addTab(tabHost, tabIconFactory, TAB_FAVORITE_TITLE, new Intent(this, POSFavorite.class), R.drawable.favorite_selected, R.drawable.favorite_notselected));

        // Tab 0 is current after the tabs are added, so its icon is lit to match.
        tabIconFactory.turnIconOn("Standart");

        // These listeners replace the tab widget's own click handling, so each one must both
        // switch the icon and set the current tab itself.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabIconFactory.turnIconOn("Standart");
                tabHost.setCurrentTab(0);
            }
        });

        tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTab(0);
                tabIconFactory.turnIconOn("Itgrp");
                tabHost.setCurrentTab(1);
            }
        });

        tabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIconFactory.turnIconOn("Favorite");
                tabHost.setCurrentTab(2);
            }
        });

    }

    private void initializeAdapters() {
        adapter = new InvoiceAdapterNew(this, POSTransaction.getInstance().getSaledMap());
        lvInvoice.setAdapter(adapter);
    }

    private void initializeListeners() {
        lvInvoice.setOnItemClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * Both the unregister and the tab destroy run on every destroy. Only a real finish resets
     * isFirstRun and reinitializes the menus singleton, so the next POSMain starts a new
     * transaction; a configuration change keeps both.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mlam.dispatchDestroy(isFinishing());
        if (isFinishing()) {
            isFirstRun = true;
            POSMenusSingleton.getInstance().init();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are Saled invoice lines; the tapped line is handed to the edit
        // dialog.
        DialogItemX dialogItem = new DialogItemX(this, (Saled) adapter.getItem(position));
        dialogItem.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.posmain_btnDone:
                // Opens the review screen; this screen stays below it in the back stack.
                startActivity(new Intent(this, POSReview.class));
                break;

        }
    }
}
