/*
 * A transaction screen whose save action creates a record by calling the subclass's addNew.
 */
package com.galdenix.bee.mobilepos.activity.abstraction;

public abstract class BAddNewActivity extends BTransActivity {

    @Override
    public void save() {
        addNew();
    }

    @Override
    public void cancel() {
    }

    public abstract void addNew();
}
