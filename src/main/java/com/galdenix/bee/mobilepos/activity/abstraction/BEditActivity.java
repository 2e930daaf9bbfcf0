/*
 * A transaction screen whose save action updates a record by calling the subclass's edit.
 */
package com.galdenix.bee.mobilepos.activity.abstraction;

public abstract class BEditActivity extends BTransActivity{

    @Override
    public void save() {
        edit();
    }

    @Override
    public void cancel() {
    }

    abstract void edit();
}
