/*
 * Event with no data; constructing it only writes an info log line.
 */
package com.galdenix.bee.mobilepos.event;

import android.util.Log;

/**
 * Creates a new <code>POSChangeEvent</code>
 */
public class POSChangeEvent
{

    public POSChangeEvent()
    {
    	Log.i("Masuk : ","PosChangeEvent");
    }
}
