/*
 * Event carrying a single flag that says whether a setting password was accepted; the constructor
 * stores it through the setter, and the field otherwise starts false.
 */
package com.galdenix.bee.mobilepos.event;

public class BRISettingPassEvent
{
    /**
     * Creates a new <code>BRISettingPassEvent</code>
     */
    public BRISettingPassEvent(boolean passValid)
    {
        setPassValid(passValid);
    }

    private boolean isPassValid = false;

    public boolean isPassValid()
    {
        return isPassValid;
    }

    public void setPassValid(boolean isPassValid)
    {
        this.isPassValid = isPassValid;
    }

}
