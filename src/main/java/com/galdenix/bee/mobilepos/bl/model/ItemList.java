/*
 * Implements ListGeneratorRunnable with an empty run, so running it does nothing.
 */
package com.galdenix.bee.mobilepos.bl.model;

import com.galdenix.bee.mobilepos.bl.abstraction.ListGeneratorRunnable;

public class ItemList implements ListGeneratorRunnable {

    @Override
    public void run() {
    }
}
