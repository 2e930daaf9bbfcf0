/*
 * Lifecycle callbacks for a process: start, then completion, failure or cancellation.
 */
package com.galdenix.bee.mobilepos.activity.listeners;

public interface OnProcess {
    void onStarted();

    void onCompleted();

    void onFailed();

    void onCanceled();
}
