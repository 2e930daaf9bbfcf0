/*
 * Immutable event carrying one Integer value, set at construction and possibly null.
 */
package com.galdenix.bee.mobilepos.event;

/**
 * Creates a new <code>LogoActivedEvent</code>
 */
public class LogoActivedEvent
{
    public final Integer logoActived;

    public LogoActivedEvent (Integer logoActived)
    {
        this.logoActived = logoActived;
    }
}
