package com.galdenix.bee.mobilepos.event;

/**
 * <p>
 * Kelas <code>ModeChangeEvent.java</code>
 * event terpanggil jika terdapat perubahan mode untuk 
 * sales order, yaitu Service dan Take Away
 * </p>
 *
 */
public class ModeChangeEvent {

}
