package com.galdenix.bee.mobilepos.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galdenix.bee.mobilepos.util.BeeTextWatcherCurrency;

import java.math.BigDecimal;

/**
 * An amount field that formats its text as currency while typing. Screens that need their own
 * watcher call removeDefaultTextWatcher() first and add a BeeTextWatcherCurrency subclass.
 */
public class BeeEditTextCurrency extends BeeEditText {

    private BeeTextWatcherCurrency defaultTextWatcher;

    public BeeEditTextCurrency(Context context) {
        super(context);
        addDefaultTextWatcher();
    }

    public BeeEditTextCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDefaultTextWatcher();
    }

    private void addDefaultTextWatcher() {
        defaultTextWatcher = new BeeTextWatcherCurrency(this);
        addTextChangedListener(defaultTextWatcher);
    }

    public void removeDefaultTextWatcher() {
        removeTextChangedListener(defaultTextWatcher);
    }

    /**
     * Separators are dropped as in parseToString, so "50.000" reads as 50000.
     */
    public BigDecimal getTextAsBigDecimal() {
        return new BigDecimal(parseToString(getTextAsString()));
    }
}
