/*
 * Marker interface: a Runnable subtype that declares nothing of its own.
 */
package com.galdenix.bee.mobilepos.bl.abstraction;

public interface ListGeneratorRunnable extends Runnable{
}
