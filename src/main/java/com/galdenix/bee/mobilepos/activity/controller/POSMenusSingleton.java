/*
 * Holds three flags recording whether the favorite, standard and item-group POS menus have been
 * loaded, in one shared instance created on first use.
 */
package com.galdenix.bee.mobilepos.activity.controller;

public class POSMenusSingleton
{    
    private boolean isPOSFavoriteLoaded;
    private boolean isPOSStandartLoaded;
    private boolean isPOSItgrpLoaded;
    
    /**
     * Created by the first getInstance call and then reused by every later call.
     */
    private static POSMenusSingleton singleton;
    
    public static POSMenusSingleton getInstance()
    {
        if (singleton == null)
        {
            singleton = new POSMenusSingleton();
        }
        
        return singleton;
    }
    
    /**
     * Clears all three flags so every menu counts as not loaded.
     */
    public void init()
    {
        isPOSFavoriteLoaded = false;
        isPOSStandartLoaded = false;
        isPOSItgrpLoaded = false;
    }
    
    public boolean isPOSStandartLoaded()
    {
        return isPOSStandartLoaded;
    }

    public void setPOSStandartLoaded(boolean isPOSStandartLoaded)
    {
        this.isPOSStandartLoaded = isPOSStandartLoaded;
    }

    public boolean isPOSFavoriteLoaded()
    {
        return isPOSFavoriteLoaded;
    }

    public void setPOSFavoriteLoaded(boolean isMenuFavoriteLoaded)
    {
        this.isPOSFavoriteLoaded = isMenuFavoriteLoaded;
    }

    public boolean isPOSItgrpLoaded()
    {
        return isPOSItgrpLoaded;
    }

    public void setPOSItgrpLoaded(boolean isPOSItgrpLoaded)
    {
        this.isPOSItgrpLoaded = isPOSItgrpLoaded;
    }
}
