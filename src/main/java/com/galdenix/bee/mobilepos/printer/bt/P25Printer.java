/*
 * Declares the P25Printer type, which has no fields or methods.
 */
package com.galdenix.bee.mobilepos.printer.bt;

public class P25Printer {
}
