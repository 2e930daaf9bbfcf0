package com.galdenix.bee.mobilepos.event;

/**
 * <p>
 * Kelas <code>UploadDoneEvent.java</code>
 * event terpanggil jika upload sales order sudah berakhir.
 * </p>
 *
 */
public class UploadDoneEvent {

}
