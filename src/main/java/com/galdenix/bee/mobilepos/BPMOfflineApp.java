/*
 * Application start-up hook that initializes Stetho with default settings when the process starts.
 */
package com.galdenix.bee.mobilepos;

import android.app.Application;

import com.facebook.stetho.Stetho;

public class BPMOfflineApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
    }
}
