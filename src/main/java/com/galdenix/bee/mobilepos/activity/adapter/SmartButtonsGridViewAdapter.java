/*
 * Builds a grid of payment shortcut buttons from a grand total.
 * GenerateSmartButton.generateNumbers supplies amounts as string keys, and one Button is made for
 * each key with the given click listener. The keys are then parsed to BigDecimal and sorted, so
 * the grid shows the amounts in ascending order. Buttons are created once in the constructor and
 * kept in a map, and getView returns the same button object for a position every time.
 */
package com.galdenix.bee.mobilepos.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.prefs.Prefs;
import com.galdenix.bee.mobilepos.util.GenerateSmartButton;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

public class SmartButtonsGridViewAdapter extends BaseAdapter {

    HashMap<String, String> smartButtonsTag = new HashMap<String, String>();
    HashMap<String, Button> smartButtons = new HashMap<String, Button>();
    View.OnClickListener onClickListener;
    // akalin, urutin smartbutton
    private BigDecimal[] hashKeysInt;
    String[] keys;
    private Activity activity;

    public SmartButtonsGridViewAdapter(Activity activity,
                                       BigDecimal GTot, View.OnClickListener onClickListener) {
        this.activity = activity;
        // This is assigned before generateSmartButton because each button receives onClickListener
        // when it is created; in the other order the buttons would get null.
        this.onClickListener = onClickListener;
        generateSmartButton(GTot);

        String[] hashKeys = smartButtons.keySet().toArray(
                new String[smartButtons.size()]);
        hashKeysInt = new BigDecimal[hashKeys.length];
        for (int i = 0; i < hashKeys.length; i++) {
            hashKeysInt[i] = new BigDecimal(hashKeys[i]);
        }
        // HashMap key order is unspecified, so a numeric sort gives a fixed ascending order. A
        // string sort would put "100000" before "20000".
        Arrays.sort(hashKeysInt);
    }

    @Override
    public int getCount() {
        return smartButtons.size();
    }

    @Override
    public Object getItem(int position) {
        // The lookup key is rebuilt from the sorted BigDecimal. A plain key like "50000" parses
        // and prints back as "50000", so the lookup finds the button stored under that string.
        Button button = smartButtons.get(String.valueOf(hashKeysInt[position]));
        // On every call this replaces the caption set in createButton with the Prefs currency
        // symbol and the formatted amount. The button's tag keeps the raw key.
        button.setText(Prefs.getInstance().getCurrencySymbol() + " "
                + BeeUtilities.formatCurrency(new BigDecimal(String
                .valueOf((hashKeysInt[position])))));
        return button;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, because each position has one long-lived Button that is returned
        // as its view.
        return (Button) getItem(position);
    }

    Button createButton(String caption, String tag) {
        Button button = new Button(activity);
        button.setTag(tag);
        button.setText(caption);
        button.setBackgroundResource(R.drawable.button);
        button.setTextColor(Color.parseColor("#808080"));
        // AbsListView.LayoutParams suits a view placed directly as a grid item, and MATCH_PARENT
        // in both directions makes the button fill its cell.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(layoutParams);
        return button;
    }

    void generateSmartButton(BigDecimal grandtotal) {
        // The returned map replaces the field, and only its keys are used to build buttons. The
        // amounts are generated from the total's toString form.
        smartButtonsTag = GenerateSmartButton.generateNumbers(grandtotal.toString());

        keys = smartButtonsTag.keySet().toArray(new String[smartButtonsTag.size()]);

        for (int i = 0; i < keys.length; i++) {
            smartButtons.put(keys[i], createButton(keys[i], keys[i]));
            smartButtons.get(keys[i]).setOnClickListener(onClickListener);
        }
    }
}
