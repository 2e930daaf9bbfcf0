package com.galdenix.bee.mobilepos.activity.listeners;

/**
 * Untuk memanggil action pada wizard activity.
 */
public interface WizardListener {

    /**
     * The wizard pages call Started, Ended and Retry from their process callbacks.
     */
    void onWizProcessStarted();

    void onWizProcessEnded();

    void onWizProcessRetry();

    void onNextPage();

    void onPrevPage();
}
