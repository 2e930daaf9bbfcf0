/*
 * Builds and drives a left slide-out menu through one lazily created shared instance.
 * generateSlideMenu inflates the menu layout and lets reloadMenuAdapter pick one of three
 * parallel-array menus and install a matching click listener. It then attaches a SlidingMenu to
 * the activity. The choice depends first on ApplicationSetting's isAppAsBPM flag, then on the
 * P_MODE_ISCLIENT preference. A privacy row in each menu opens a web page by its fixed position
 * instead of by its class entry.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.view.Aktivasi;
import com.galdenix.bee.mobilepos.activity.view.BRISyncMenu;
import com.galdenix.bee.mobilepos.activity.view.ChangePswd;
import com.galdenix.bee.mobilepos.activity.view.ClSaMode;
import com.galdenix.bee.mobilepos.activity.view.Information;
import com.galdenix.bee.mobilepos.activity.view.NotaSetting;
import com.galdenix.bee.mobilepos.activity.view.PrinterMenu;
import com.galdenix.bee.mobilepos.activity.view.ProfileSetting;
import com.galdenix.bee.mobilepos.activity.view.ResetTransaksi;
import com.galdenix.bee.mobilepos.activity.view.SMSSetting;
import com.galdenix.bee.mobilepos.activity.view.SyncLogin;
import com.galdenix.bee.mobilepos.activity.view.SyncMenu;
import com.galdenix.bee.mobilepos.activity.view.TaxAndScSetting;
import com.galdenix.bee.mobilepos.activity.view.VoidInvoice;
import com.galdenix.bee.mobilepos.global.ApplicationSetting;
import com.galdenix.bee.mobilepos.slidemenu.SlideMenuAdapter;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Builds the sliding side menu for an activity. The one shared instance holds the views of the
 * last activity passed to generateSlideMenu until that menu is detached from its window.
 */
public class MainSlideMenuGenerator {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static MainSlideMenuGenerator singleton;
    /**
     * These four fields describe one menu at a time. generateSlideMenu sets them together, and the
     * detach listener clears them together.
     */
    private ListView lvSlideMenuItem;
    private SlideMenuAdapter slideMenuAdapter;
    private View viewSlideMenu;
    private SlidingMenu slidingMenu;

    /**
     * BPM client menu with 14 rows, matched by index with clientSlideMenuIconRes and
     * clientSlideMenuClasses. Row 12 is the privacy entry, whose position the click handler tests
     * directly.
     */
    private static final String[] clientSlideMenuTitle = {
            "Online / Offline Mode",
            "Void Mode",
            "Printer Setting",
            "Nota Setting",
            "Profile Setting",
            "Tax & Service Charge",
            "SMS Setting",
            "Reset Setting",
            "Ganti Password",
            "Login Server",
            "Sinkronisasi",
            "Aktivasi Program",
            "Privacy & Policy",
            "Informasi"};

    private static final Integer[] clientSlideMenuIconRes = {
            R.drawable.mode,
            R.drawable.void_icon,
            R.drawable.printericon_on,
            R.drawable.nota_icon,
            R.drawable.profile_icon,
            R.drawable.tax,
            R.drawable.sms,
            R.drawable.reset,
            R.drawable.pswd,
            R.drawable.login,
            R.drawable.syncicon,
            R.drawable.key,
            R.drawable.ic_security_white_48dp,
            android.R.drawable.ic_dialog_info};

    // The privacy entry opens a web page instead of an activity
    private static final Class<?>[] clientSlideMenuClasses = {
            ClSaMode.class,
            VoidInvoice.class,
            PrinterMenu.class,
            NotaSetting.class,
            ProfileSetting.class,
            TaxAndScSetting.class,
            SMSSetting.class,
            ResetTransaksi.class,
            ChangePswd.class,
            SyncLogin.class,
            SyncMenu.class,
            Aktivasi.class,
            Object.class,
            Information.class};

    /**
     * BPM standalone menu with 12 rows: the client list without Login Server and Sinkronisasi,
     * which moves the privacy row to index 10.
     */
    private static final String[] standaloneSlideMenuTitle = {
            "Online / Offline Mode",
            "Void Mode",
            "Printer Setting",
            "Nota Setting",
            "Profile Setting",
            "Tax & Service Charge",
            "SMS Setting",
            "Reset Setting",
            "Ganti Password",
            "Aktivasi Program",
            "Privacy & Policy",
            "Informasi"};

    private static final Integer[] standaloneSlideMenuIconRes = {
            R.drawable.mode,
            R.drawable.void_icon,
            R.drawable.printericon_on,
            R.drawable.nota_icon,
            R.drawable.profile_icon,
            R.drawable.tax,
            R.drawable.sms,
            R.drawable.reset,
            R.drawable.pswd,
            R.drawable.key,
            R.drawable.ic_security_white_48dp,
            android.R.drawable.ic_dialog_info};

    /**
     * Object.class at index 10 is never started, because the listener handles position 10 before
     * it reads this array.
     */
    private static final Class<?>[] standaloneSlideMenuClasses = {
            ClSaMode.class,
            VoidInvoice.class,
            PrinterMenu.class,
            NotaSetting.class,
            ProfileSetting.class,
            TaxAndScSetting.class,
            SMSSetting.class,
            ResetTransaksi.class,
            ChangePswd.class,
            Aktivasi.class,
            Object.class,
            Information.class};

    /**
     * Used whenever isAppAsBPM is false. It has 11 rows: it drops the mode, SMS, login and sync
     * rows and adds BRI, leaving privacy at index 9.
     */
    private static final String[] slideMenuTitleBRI = {
            "Void Mode",
            "Printer Setting",
            "Nota Setting",
            "Profile Setting",
            "Tax & Service Charge",
            "Reset Setting",
            "Ganti Password",
            "BRI",
            "Aktivasi Program",
            "Privacy & Policy",
            "Informasi"};

    private static final Integer[] slideMenuIconResBRI = {
            R.drawable.void_icon,
            R.drawable.printericon_on,
            R.drawable.nota_icon,
            R.drawable.profile_icon,
            R.drawable.tax,
            R.drawable.reset,
            R.drawable.pswd,
            R.drawable.bankbri,
            R.drawable.key,
            R.drawable.ic_security_white_48dp,
            android.R.drawable.ic_dialog_info};


    /**
     * Same index rule as the other menus: Object.class at index 9 fills the privacy slot.
     */
    private static final Class<?>[] slideMenuClassesBRI = {
            VoidInvoice.class,
            PrinterMenu.class,
            NotaSetting.class,
            ProfileSetting.class,
            TaxAndScSetting.class,
            ResetTransaksi.class,
            ChangePswd.class,
            BRISyncMenu.class,
            Aktivasi.class,
            Object.class,
            Information.class
    };

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static MainSlideMenuGenerator getInstance() {
        if (singleton == null)
            singleton = new MainSlideMenuGenerator();
        return singleton;
    }

    /**
     * Each call discards the previous views and builds new ones bound to this activity, so the
     * menu belongs to the most recent caller. The order matters. The list and adapter must exist
     * before reloadMenuAdapter, which otherwise returns early. The list must also be filled before
     * initializeSlideMenuAnimations hands viewSlideMenu to the SlidingMenu.
     */
    public void generateSlideMenu(final Activity context) {
        slideMenuAdapter = null;
        viewSlideMenu = null;
        lvSlideMenuItem = null;

        viewSlideMenu = context.getLayoutInflater().inflate(R.layout.slidemenu, null, false);
        lvSlideMenuItem = (ListView) viewSlideMenu.findViewById(R.id.slidemenu_lvMenu);
        // Starts empty; reloadMenuAdapter supplies the real rows.
        slideMenuAdapter = new SlideMenuAdapter(context, new String[0], new Integer[0]);

        reloadMenuAdapter(context);
        lvSlideMenuItem.setAdapter(slideMenuAdapter);
        initializeSlideMenuAnimations(context);
    }

    /**
     * Returns without change when no menu exists, either before the first generateSlideMenu or
     * after the detach listener cleared the fields. Otherwise it sets the rows and a listener tied
     * to the same arrays. Each non-privacy click starts that row's activity with the boolean extra
     * frommain set to true.
     */
    public void reloadMenuAdapter(final Activity context) {
        if (slideMenuAdapter == null || lvSlideMenuItem == null) {
            return;
        }

        // When isAppAsBPM is false, the BRI menu is shown whatever P_MODE_ISCLIENT holds.
        if (ApplicationSetting.getInstance().isAppAsBPM()) {
            // The default is false, so a device with no stored preference gets the standalone BPM
            // menu.
            if ((Boolean) BeePreferenceManager.getDataFromPreferences(context, "P_MODE_ISCLIENT", false)) {
                slideMenuAdapter.setMenu(clientSlideMenuTitle, clientSlideMenuIconRes);
                lvSlideMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The fixed 12 must equal the index of "Privacy & Policy" in
                        // clientSlideMenuTitle. A row inserted before it shifts the privacy row,
                        // and Object.class would then reach startActivity.
                        if(position == 12){
                            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://www.pos-vendor.example/privacy/")));
                        }else{
                            Class<?> clazz = clientSlideMenuClasses[position];
                            context.startActivity(new Intent(context, clazz).putExtra("frommain", true));
                        }
                    }
                });

            } else {
                slideMenuAdapter.setMenu(standaloneSlideMenuTitle, standaloneSlideMenuIconRes);
                lvSlideMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same rule with index 10 of standaloneSlideMenuTitle.
                        if(position == 10){
                            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://www.pos-vendor.example/privacy/")));
                        }else {
                            Class<?> clazz = standaloneSlideMenuClasses[position];
                            context.startActivity(new Intent(context, clazz).putExtra("frommain", true));
                        }
                    }
                });


            }
        }else{
            slideMenuAdapter.setMenu(slideMenuTitleBRI, slideMenuIconResBRI);
            lvSlideMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same rule with index 9 of slideMenuTitleBRI.
                    if(position == 9){
                        context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://www.pos-vendor.example/privacy/")));
                    }else {
                        Class<?> clazz = slideMenuClassesBRI[position];
                        context.startActivity(new Intent(context, clazz).putExtra("frommain", true));
                    }
                }
            });
        }

        // Redraws the list with the rows just set.
        slideMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Sizes and attaches the SlidingMenu, then watches it so the instance stops holding this
     * activity's views once they leave the window.
     */
    private void initializeSlideMenuAnimations(Activity context) {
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
        // A third of the display width in pixels; for example, a display 720 px wide gives 240.
        slidingMenu.setBehindWidth(screenWidth / 3);
        slidingMenu.attachToActivity(context, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(viewSlideMenu);

        // Kept in a final local so the listener compares against the menu it was registered on,
        // not whatever slidingMenu holds later.
        final SlidingMenu attachedMenu = slidingMenu;
        attachedMenu.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself on the first detach, so its cleanup runs at most
                // once per menu.
                attachedMenu.removeOnAttachStateChangeListener(this);
                // Clears the fields only if no newer menu has replaced this one. If activity A
                // builds a menu and activity B then calls generateSlideMenu, A's later detach
                // finds slidingMenu pointing at B's menu and leaves B's fields alone.
                if (slidingMenu == attachedMenu) {
                    slidingMenu = null;
                    viewSlideMenu = null;
                    lvSlideMenuItem = null;
                    slideMenuAdapter = null;
                }
            }
        });
    }

    /**
     * A no-op before the first menu is built, and after the current menu has been detached and
     * cleared.
     */
    public void toggleSlidingMenu() {
        if (slidingMenu != null) {
            slidingMenu.toggle();
        }
    }
}
