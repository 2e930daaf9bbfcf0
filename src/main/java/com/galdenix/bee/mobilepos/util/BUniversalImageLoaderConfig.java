/*
 * Declares an empty class with no fields or methods.
 */
package com.galdenix.bee.mobilepos.util;

public class BUniversalImageLoaderConfig {

}
