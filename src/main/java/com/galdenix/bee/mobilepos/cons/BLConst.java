/*
 * Holds one shared business-level string constant, PRODUK, for use elsewhere.
 */
package com.galdenix.bee.mobilepos.cons;

public class BLConst {
    public static final String PRODUK = "BPM1";
    
   
}
