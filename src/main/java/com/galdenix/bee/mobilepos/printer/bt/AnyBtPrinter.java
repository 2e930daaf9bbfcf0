/*
 * Inherits all of Eni58Printer's members and adds only a MAX_CHAR constant of 32.
 */
package com.galdenix.bee.mobilepos.printer.bt;

public class AnyBtPrinter extends Eni58Printer {

    public static final int MAX_CHAR = 32;

}
