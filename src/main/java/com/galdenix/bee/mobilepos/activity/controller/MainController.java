/*
 * Builds the left slide-out menu for the Main activity, keeps a void-mode flag, and checks the
 * last stored cash session. All state is static, so one menu and one flag are shared by every
 * caller in the process. initializeSlideMenu inflates the menu view, fills it through
 * reloadMenuAdapter, then wraps the activity in a SlidingMenu, which toggleSlidingMenu later opens
 * or closes. The P_MODE_ISCLIENT preference picks the menu, and each menu is three parallel arrays
 * of titles, icons and target activities.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.view.Aktivasi;
import com.galdenix.bee.mobilepos.activity.view.BRISyncMenu;
import com.galdenix.bee.mobilepos.activity.view.ChangePswd;
import com.galdenix.bee.mobilepos.activity.view.Information;
import com.galdenix.bee.mobilepos.activity.view.Main;
import com.galdenix.bee.mobilepos.activity.view.NotaSetting;
import com.galdenix.bee.mobilepos.activity.view.PrinterSettingRevisi;
import com.galdenix.bee.mobilepos.activity.view.ProfileSetting;
import com.galdenix.bee.mobilepos.activity.view.ResetTransaksi;
import com.galdenix.bee.mobilepos.activity.view.SyncLogin;
import com.galdenix.bee.mobilepos.activity.view.SyncMenu;
import com.galdenix.bee.mobilepos.activity.view.TaxAndScSetting;
import com.galdenix.bee.mobilepos.activity.view.VoidInvoice;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.MasterModel;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.slidemenu.SlideMenuAdapter;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class MainController {
    /**
     * Set by initializeSlideMenu. reloadMenuAdapter dereferences this field and slideMenuAdapter
     * without a null check, so it must not run before initialization.
     */
    private static ListView lvSlideMenuItem;
    private static SlideMenuAdapter slideMenuAdapter;
    private static View viewSlideMenu;
    private static SlidingMenu slidingMenu;
    /**
     * Private and touched only by isVoid and setVoid; it starts false in each process.
     */
    private static boolean isVoid = false;

    /**
     * Loads every stored Posses record and looks only at the last one in list order. It returns
     * true when the list is empty, when the last start time is 0, or when both start and end times
     * are non-zero. It returns false when there is a start but the end is 0, or when anything in
     * the try throws, including a null list. Example: start 1500 and end 0 gives false; start 1500
     * and end 1800 gives true.
     */
    public static boolean isKasirBuka() {
        boolean res = false;
        List<? extends MasterModel> posses = DBGeneralFactory.getAllData(DBConstant.POSSES_KEY);
        try {
            if (posses.size() == 0) return true;
            if (((Posses)posses.get(posses.size()-1)).getStarttime() != 0) {
                if (((Posses)posses.get(posses.size()-1)).getEndtime() != 0) {
                    return true;
                }
            }
            else {
                ((Posses)posses.get(posses.size()-1)).getEndtime();
                return true;
            }
        }
        catch (Exception ex) {ex.printStackTrace();}
        return res;
    }

    /**
     * Client-mode menu. Index i of this array, clientSlideMenuIconRes and clientSlideMenuClasses
     * all describe the same row, so the three arrays must keep the same length and order.
     */
    private static final String[] clientSlideMenuTitle = {
            "Void Mode",
            "Printer Setting",
            "Nota Setting",
            "Profile Setting",
            "Tax & Service Charge",
            "Reset Setting",
            "Ganti Password",
            "Login Server",
            "Sinkronisasi",
            "BRI",
            "Aktivasi Program",
            "Informasi" };

    private static final Integer[] clientSlideMenuIconRes = {
            R.drawable.void_icon,
            R.drawable.printericon_on,
            R.drawable.nota_icon,
            R.drawable.profile_icon,
            R.drawable.tax,
            R.drawable.reset,
            R.drawable.pswd,
            R.drawable.login,
            R.drawable.syncicon,
            R.drawable.bankbri,
            R.drawable.key,
            android.R.drawable.ic_dialog_info };
    
    /**
     * The click listener indexes this array with the clicked row position. A title added without a
     * matching class here would throw ArrayIndexOutOfBoundsException when that row is clicked.
     */
    private static final Class<?>[] clientSlideMenuClasses = {
    		VoidInvoice.class,
    		PrinterSettingRevisi.class,
    		NotaSetting.class,
    		ProfileSetting.class,
    		TaxAndScSetting.class,
    		ResetTransaksi.class,
    		ChangePswd.class,
    		SyncLogin.class,
    		SyncMenu.class,
    		BRISyncMenu.class,
    		Aktivasi.class,
    		Information.class };
    
    /**
     * Standalone menu: the client list without Login Server and Sinkronisasi, paired by index with
     * the two arrays below.
     */
    private static final String[] standaloneSlideMenuTitle = {
            "Void Mode",
            "Printer Setting",
            "Nota Setting",
            "Profile Setting",
            "Tax & Service Charge",
            "Reset Setting",
            "Ganti Password",
            "BRI",
            "Aktivasi Program",
            "Informasi" };
    
    private static final Integer[] standaloneSlideMenuIconRes = {
            R.drawable.void_icon,
            R.drawable.printericon_on,
            R.drawable.nota_icon,
            R.drawable.profile_icon,
            R.drawable.tax,
            R.drawable.reset,
            R.drawable.pswd,
            R.drawable.bankbri,
            R.drawable.key,
            android.R.drawable.ic_dialog_info };
    
    private static final Class<?>[] standaloneSlideMenuClasses = { 
    		VoidInvoice.class,
    		PrinterSettingRevisi.class,
    		NotaSetting.class,
    		ProfileSetting.class,
    		TaxAndScSetting.class,
    		ResetTransaksi.class,
    		ChangePswd.class,
    		BRISyncMenu.class,
    		Aktivasi.class,
    		Information.class };

    /**
     * Must run before reloadMenuAdapter, and before toggleSlidingMenu can do anything. Calling it
     * again replaces the static views with new ones bound to the given activity.
     */
    public static void initializeSlideMenu(final Main context) {
        slideMenuAdapter = null;
        viewSlideMenu = null;
        lvSlideMenuItem = null;

        viewSlideMenu = context.getLayoutInflater().inflate(R.layout.slidemenu, null, false);
        lvSlideMenuItem = (ListView) viewSlideMenu.findViewById(R.id.slidemenu_lvMenu);
        // Starts empty; reloadMenuAdapter supplies the real titles and icons right after.
        slideMenuAdapter = new SlideMenuAdapter(context, new String[0], new Integer[0]);

        reloadMenuAdapter(context);
        lvSlideMenuItem.setAdapter(slideMenuAdapter);

        // Runs last because it hands viewSlideMenu, whose list is now filled, to the SlidingMenu.
        initializeSlideMenuAnimations(context);
    }

    /**
     * Can be called again after the mode preference changes. It swaps the adapter data and
     * replaces the click listener, so both follow the same set of arrays. Each click starts the
     * chosen activity with the boolean extra frommain set to true.
     */
    public static void reloadMenuAdapter(final Activity context) {
        // The preference defaults to false, so a device that never stored it gets the standalone
        // menu.
        if ((Boolean) BeePreferenceManager.getDataFromPreferences(context, "P_MODE_ISCLIENT", false)) {
            slideMenuAdapter.setMenu(clientSlideMenuTitle, clientSlideMenuIconRes);
            lvSlideMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Class<?> clazz = clientSlideMenuClasses[position];
					context.startActivity(new Intent(context, clazz).putExtra("frommain", true));
                }
            });
        } else {
            slideMenuAdapter.setMenu(standaloneSlideMenuTitle, standaloneSlideMenuIconRes);
            lvSlideMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Class<?> clazz = standaloneSlideMenuClasses[position];
					context.startActivity(new Intent(context, clazz).putExtra("frommain", true));
                }
            });
            
            
        }

        // Makes the ListView redraw with the arrays just passed to setMenu.
        slideMenuAdapter.notifyDataSetChanged();
    }

    private static void initializeSlideMenuAnimations(Activity context) {
        slidingMenu = null;

        Display display = context.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;

        slidingMenu = new SlidingMenu(context);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        // The menu takes a third of the display width in pixels; for example, a display 1080 px
        // wide gives 360.
        slidingMenu.setBehindWidth(screenWidth / 3);
        slidingMenu.attachToActivity(context, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(viewSlideMenu);
    }

    /**
     * Does nothing until initializeSlideMenu has created the menu.
     */
    public static void toggleSlidingMenu() {
        if (slidingMenu != null) {
            slidingMenu.toggle();
        }
    }

	public static boolean isVoid() {
		return isVoid;
	}

	public static void setVoid(boolean isVoid) {
		MainController.isVoid = isVoid;
	}

}
