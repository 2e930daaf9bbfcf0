/*
 * Two string keys, each with a value equal to its own constant name.
 */
package com.galdenix.bee.mobilepos.constant;

public class BIntentConstant {

    public static final String QUEUE_ISQUEUE = "QUEUE_ISQUEUE";
    public static final String QUEUE_SALEID = "QUEUE_SALEID";

}
