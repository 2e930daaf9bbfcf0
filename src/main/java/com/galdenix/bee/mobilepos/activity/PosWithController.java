/*
 * Main sale-entry screen: a tab host with the full item grid (PosMenuStandart) and the favorites
 * grid (PosMenuFavorite) above an invoice list and running total, all driven by the shared
 * PosDataHolder. The tab activities and PosDone reach this screen through the static getInstance
 * and call refreshData after they change the sale. When launched with extras, onCreate first
 * copies the parked sale from QueueRevisi into PosDataHolder. The sale id and from-queue flag are
 * then passed on to PosDone through intent extras.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.dialog.DialogItemNew;
import com.galdenix.bee.mobilepos.activity.pojo.PosDataHolder;
import com.galdenix.bee.mobilepos.adapter.InclLVDetailAdapterRevisi;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.view.custom.TabIconImageView;
import com.galdenix.bee.mobilepos.view.custom.TabIconImageViewFactory;

import java.math.BigDecimal;
import java.util.HashMap;

public class PosWithController extends TabActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * Titles double as tab tags and as the keys under which tab icons are kept in tabIconFactory.
	 */
	public final String TAB_STANDART_TITLE = "Standart";
	public final String TAB_FAVORITE_TITLE = "Favorite";
	
	/**
	 * Intent extra keys shared with PosDone and CheckoutRevisi for the from-queue flag and the
	 * queued sale id.
	 */
	public static final String FROMQUEUE_KEY = "isqueue_key";
	public static final String QUEUE_KEY = "queuekey";
	public static final String QUEUE_SALEID = "saleid";
	
	private TabHost mTabHost;
	private DialogItemNew dialogItemNew;
	TabIconImageViewFactory tabIconFactory;
	private InclLVDetailAdapterRevisi lvAdapter;
	private ListView lvInvoice;
	private Button btnTotal, btnDone;
	boolean isIncrease, isPressed;
	private static PosWithController posInstance;
	int saleId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first so that the child tabs and PosDone can reach this screen through
		// getInstance.
		posInstance = this;
		checkFromQueue();
		setContentView(R.layout.poswithtab);
		initializeViews();
		initializeAdapter();
	}
	
	public static PosWithController getInstance() {
		return posInstance;
	}
	
	void checkFromQueue() {
		try {
			// Reads the literal key "isqueue", which differs from FROMQUEUE_KEY; getBoolean yields
			// false when it is absent. Whenever extras exist, the items, total and discount are
			// copied from QueueRevisi into PosDataHolder.
			PosDataHolder.getInstance().setFromQueue(getIntent().getExtras().getBoolean("isqueue"));
			saleId = getIntent().getExtras().getInt(QUEUE_SALEID);
			PosDataHolder.getInstance().setHashPosItems(QueueRevisi.getInstance().hashOfHashItems);
			PosDataHolder.getInstance().setTotalPrice(QueueRevisi.getInstance().totalPrice);
			PosDataHolder.getInstance().setDiscAmt(QueueRevisi.getInstance().discAmt);
			PosDataHolder.getInstance().setDiscExp(QueueRevisi.getInstance().discExp);
		}
		catch(Exception e) {
			PosDataHolder.getInstance().setFromQueue(false);
			e.printStackTrace();
		}
	}
	
	void initializeViews() {
		tabIconFactory = new TabIconImageViewFactory();
		mTabHost = getTabHost();
		setupTab(TAB_STANDART_TITLE, new Intent(this, PosMenuStandart.class), R.drawable.menu_selected, R.drawable.menu_notselected);
		setupTab(TAB_FAVORITE_TITLE, new Intent(this, PosMenuFavorite.class), R.drawable.favorite_selected, R.drawable.favorite_notselected);
		// The first tab added is the current one, so its icon starts on; the listener then
		// switches icons by the tag of whichever tab is selected.
		tabIconFactory.turnIconOn(TAB_STANDART_TITLE);
		mTabHost.setOnTabChangedListener( new TabHost.OnTabChangeListener( ) {
            @Override
            public void onTabChanged(String tabTitle) {
            	tabIconFactory.turnIconOn(tabTitle);
            }
        });
		lvInvoice = (ListView) findViewById(R.id.lvInvoice);
		btnTotal = (Button) findViewById(R.id.pos_btnTotal);
		btnTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(PosDataHolder.getInstance().getTotalPrice())));
		btnDone = (Button) findViewById(R.id.pos_btnDone);
		btnDone.setOnClickListener(this);
	}
	
	void initializeAdapter() {
		// Points the shared item cursor at all items, the same query the standard tab uses.
		DBItemProt.getInstance().setCursor(null, null);
		lvAdapter = new InclLVDetailAdapterRevisi(this, PosDataHolder.getInstance().getHashPosItems());
		lvInvoice.setAdapter(lvAdapter);
		lvInvoice.setHorizontalScrollBarEnabled(true);
		lvInvoice.setOnItemClickListener(this);
    }
	
	/**
	 * Adds a tab under tag whose indicator icon is registered in tabIconFactory under the same
	 * tag, so turnIconOn can find it later.
	 */
	private void setupTab(final String tag, Intent intent, int resIdIconOn, int resIdIconOff) {
        View tabview = createTabView(mTabHost.getContext(), resIdIconOn, resIdIconOff , tag);
        
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(intent);
        
        mTabHost.addTab(setContent);
	}

	private View createTabView(final Context context, int resIdIconOn, int resIdIconOff, String tag) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs, null);
		TabIconImageView tabIconImgView = (TabIconImageView) view.findViewById(R.id.tabs_ivIcon);
		
		tabIconImgView.setTag(tag);
		tabIconImgView.setIconOn(resIdIconOn);
		tabIconImgView.setIconOff(resIdIconOff);
		
		tabIconFactory.putIvIcons(tag, tabIconImgView);
		
		return view;
	}
	
	/**
	 * Finds the tapped row's item through the holder's key array and opens the edit dialog with
	 * its name, position, quantity, line total and discount expression; quantity and total are
	 * stored as strings and parsed with Integer.parseInt, which throws on non-numeric text.
	 */
	void onLvInvoiceItemClick(int position) {
		dialogItemNew = new DialogItemNew(this, 
				(String)((HashMap)PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[position])).get("itemname"), 
				position, Integer.parseInt((String)((HashMap)PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[position])).get("itemamount")), 
				Integer.parseInt((String)((HashMap)PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[position])).get("itempricetotal")), 
				(String)((HashMap)PosDataHolder.getInstance().getHashPosItems().get(PosDataHolder.getInstance().getHashPosItemsKeys()[position])).get("itemdiskonexp"));
		dialogItemNew.show();
	}
	
	/**
	 * Rebinds the adapter to whatever map the holder holds now before notifying, so a map replaced
	 * elsewhere is shown, then redraws the total.
	 */
	public void refreshData() {
		lvAdapter.setHashData(PosDataHolder.getInstance().getHashPosItems());
		lvAdapter.notifyDataSetChanged();
		btnTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(PosDataHolder.getInstance().getTotalPrice())));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch(parent.getId()) {
		case R.id.lvInvoice:
			onLvInvoiceItemClick(position);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.pos_btnDone:
			// Passes the from-queue flag and sale id that PosDone uses to enable its buttons and
			// to pick the queue entry to update or delete.
			startActivity(new Intent(this, PosDone.class).putExtra(FROMQUEUE_KEY, PosDataHolder.getInstance().isFromQueue()).putExtra(QUEUE_SALEID, saleId));
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		btnTotal.setText("Rp " + BeeUtilities.formatCurrency(new BigDecimal(PosDataHolder.getInstance().getTotalPrice())));
		lvAdapter.notifyDataSetChanged();
	}

}
