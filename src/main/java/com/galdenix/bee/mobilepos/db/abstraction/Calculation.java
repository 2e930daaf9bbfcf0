/*
 * Base type for models that compute their own values through calculate, which each subclass must
 * implement.
 */
package com.galdenix.bee.mobilepos.db.abstraction;

public abstract class Calculation {
    public abstract void calculate();

}
