/*
 * Declares the contract for a magnetic stripe card reader whose concrete class is supplied at
 * runtime by the SDK singleton. Callers get a connected reader from newInstance, then read or
 * change per-track settings (enabled state, order, start and end characters) as well as letter
 * case and the terminator, and call disconnect when they are done.
 */
package com.quarovel.device;

import android.content.Context;
import android.content.ServiceConnection;

// 磁条卡读卡器
public abstract class MagneticStripeCardReader {

    public static MagneticStripeCardReader newInstance(
            Context context,
            ServiceConnection conn
    ) throws Throwable
    {
        // The SDK creates the implementation from this class's name and the result is cast.
        // connect runs before the reader is returned, so a failure in either step is thrown to the
        // caller and no reader is handed back.
        MagneticStripeCardReader msr = (MagneticStripeCardReader)SDK.getInstance().newInstance(MagneticStripeCardReader.class.getName());
        msr.connect(context, conn);
        return msr;
    }

    protected abstract void connect(Context context, ServiceConnection conn) throws Throwable;
    public abstract void disconnect();

    public abstract void setBroadCastMode(boolean enabled) throws Throwable;

    public abstract boolean getTrackEnabled(int trackIndex) throws Throwable;
    public abstract void setTrackEnabled(int trackIndex, boolean enabled) throws Throwable;

    public abstract boolean getLetterCase() throws Throwable;
    public abstract  void setLetterCase(boolean uppcase) throws Throwable;

    public abstract int getTrackOrder(int trackIndex) throws Throwable;
    public abstract void setTrackOrder(int trackIndex, int index, int length) throws Throwable;

    public abstract char getStx(int trackIndex) throws Throwable;
    public abstract void setStx(int trackIndex, char stx) throws Throwable;

    public abstract char getEtx(int trackIndex) throws Throwable;
    public abstract void setEtx(int trackIndex, char etx) throws Throwable;

    public abstract char getTerminator() throws Throwable;
    public abstract  void setTerminator(char lineCr) throws Throwable;
}
