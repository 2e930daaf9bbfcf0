/*
 * Upload callbacks: the OnProcess lifecycle plus main and secondary progress values.
 */
package com.galdenix.bee.mobilepos.activity.listeners;

public interface OnUploadListener extends OnProcess{
    void onMainUpdated(int progress);

    void onSecondaryUpdated(int progress);
}
