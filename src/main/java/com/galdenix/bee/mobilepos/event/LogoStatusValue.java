/*
 * Immutable event carrying one Boolean status value, set at construction and possibly null.
 */
package com.galdenix.bee.mobilepos.event;

/**
 * Creates a new <code>LogoStatusValue</code>
 */
public class LogoStatusValue
{
    public final Boolean statusValue;

    public LogoStatusValue (Boolean statusValue)
    {
        this.statusValue = statusValue;
    }
}
