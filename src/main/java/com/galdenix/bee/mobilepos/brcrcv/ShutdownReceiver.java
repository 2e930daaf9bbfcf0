/*
 * On any received broadcast, stores the context in SingletonContext if none is set yet and writes
 * false to the SYNC_UPLOAD_ISON preference.
 */
package com.galdenix.bee.mobilepos.brcrcv;

import android.content.Context;
import android.content.Intent;

import com.galdenix.bee.mobilepos.brcrcv.abstraction.BBroadcastReceiver;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class ShutdownReceiver extends BBroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if(SingletonContext.getContext() == null){
            SingletonContext.setContext(context);
        }
        BeePreferenceManager.saveToPreferences(context, "SYNC_UPLOAD_ISON", false);
    }
}
