package com.galdenix.bee.mobilepos.activity.model;

/**
 * State holder of ResetTransaksiController. The periods are passed straight to the controller, so
 * it holds nothing yet.
 */
public class ResetTransaksiDH {
}
