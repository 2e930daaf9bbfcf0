/*
 * Keeps one lazily created shared instance that reads and writes two settings through
 * BeePreferenceManager: a currency symbol that defaults to Rp and a character count stored under
 * BT_NOTA_MAXCHAR that defaults to 32. Call init with a Context before any getter or setter,
 * because every call passes mContext on.
 */
package com.galdenix.bee.mobilepos.prefs;

import android.content.Context;

import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class Prefs {

    public static final String BT_NOTA_MAXCHAR = "BT_NOTA_MAXCHAR";

    private Context mContext;

    private static Prefs singleton = null;

    private static final String CURRENCY_SYMBOL = "CURRENCY_SYMBOL";

    public static Prefs getInstance() {
        if (singleton == null) {
            singleton = new Prefs();
        }
        return singleton;
    }

    public void init(Context context) {
        mContext = context;
    }

    public String getCurrencySymbol() {
        return (String) BeePreferenceManager.getDataFromPreferences(mContext, CURRENCY_SYMBOL, "Rp");
    }

    public boolean saveCurrencySymbol(String currencySymbol) {
        return BeePreferenceManager.saveToPreferences(mContext, CURRENCY_SYMBOL, currencySymbol);
    }

    /**
     * The cast expects an Integer stored under this key.
     */
    public Integer getBtNotaMaxChar() {
        return (Integer) BeePreferenceManager.getDataFromPreferences(mContext, Prefs.BT_NOTA_MAXCHAR, 32);
    }
    
    public boolean setBtNotaMaxChar(int maxChar) {
        return BeePreferenceManager.saveToPreferences(mContext, Prefs.BT_NOTA_MAXCHAR, maxChar);
    }

}
