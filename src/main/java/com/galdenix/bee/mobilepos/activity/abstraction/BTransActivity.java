/*
 * Base for transaction screens, which must supply both a save and a cancel action.
 */
package com.galdenix.bee.mobilepos.activity.abstraction;

public abstract class BTransActivity extends BActivity {

    public abstract void save();

    public abstract void cancel();
}
