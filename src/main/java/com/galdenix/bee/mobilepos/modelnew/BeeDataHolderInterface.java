/*
 * Contract for objects that hand over their column values as a string map.
 */
package com.galdenix.bee.mobilepos.modelnew;

import java.util.HashMap;

/**
 * Interface dataholder
 */

public interface BeeDataHolderInterface {
    HashMap<String, String> hashData = new HashMap<String, String>();

    public HashMap<String, String> getData();
}
