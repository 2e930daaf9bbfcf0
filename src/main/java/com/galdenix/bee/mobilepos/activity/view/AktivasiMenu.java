/*
 * Declares an empty class with no members or behavior.
 */
package com.galdenix.bee.mobilepos.activity.view;

public class AktivasiMenu {
}
