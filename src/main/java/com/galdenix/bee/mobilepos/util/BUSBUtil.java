/*
 * Asks the package manager, through the app-wide context from SingletonContext, whether the device
 * supports USB host mode.
 */
package com.galdenix.bee.mobilepos.util;

import android.content.pm.PackageManager;

import com.galdenix.bee.mobilepos.global.SingletonContext;

public class BUSBUtil {
    public static boolean hasUSBHost() {
        return SingletonContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }
}
