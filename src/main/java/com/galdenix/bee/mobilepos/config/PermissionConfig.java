/*
 * Lazily created shared instance that checks runtime permissions through ContextCompat, stopping
 * at the first one not granted.
 */
package com.galdenix.bee.mobilepos.config;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionConfig {

    private static PermissionConfig instance;

    public static PermissionConfig getInstance() {
        if (instance == null)
            instance = new PermissionConfig();
        return instance;
    }

    /**
     * True only when every permission given is already granted.
     */
    public boolean hasPermission(Context context, String... permissions) {
        // With no permissions given the loop never runs and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
