/*
 * Declares quantity changes (decrease, increase, set to a given value) and item assignment for a
 * single Saled line.
 */
package com.galdenix.bee.mobilepos.bl.iface;

import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Saled;

import java.math.BigDecimal;

public interface SaledTransCalculator {
    void decreaseQty(Saled saled);
    void increaseQty(Saled saled);
    void changeQty(Saled saled, BigDecimal qty);

    void addItem(Saled saled, Item item);
}
