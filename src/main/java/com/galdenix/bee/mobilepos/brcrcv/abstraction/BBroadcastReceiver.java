/*
 * Base broadcast receiver with an empty onReceive, which subclasses override to handle intents.
 */
package com.galdenix.bee.mobilepos.brcrcv.abstraction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
