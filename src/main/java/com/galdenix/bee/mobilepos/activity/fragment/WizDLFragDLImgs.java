/*
 * A wizard page whose button starts an image download through SyncController.downloadImgs, passing
 * itself as the OnDownloadListener. The download reports back through onStarted, the two progress
 * callbacks, and then onCompleted or onFailed. These callbacks toggle the button, move the
 * progress bar and tell the wizard listener what happened. setWizardListener has to be called
 * before a download starts, because the callbacks use the listener without a null check.
 */
package com.galdenix.bee.mobilepos.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.controller.SyncController;
import com.galdenix.bee.mobilepos.activity.listeners.OnDownloadListener;
import com.galdenix.bee.mobilepos.activity.listeners.WizardListener;
import com.galdenix.bee.mobilepos.custom.app.WzrdFragment;

public class WizDLFragDLImgs extends WzrdFragment implements
        View.OnClickListener, OnDownloadListener {

    /**
     * Disabled from onStarted until onCompleted or onFailed, so this button cannot start a second
     * download while one is running.
     */
    Button btnStartImport;
    ProgressBar pbDLProgress;
    /**
     * Stays null until setWizardListener is called.
     */
    WizardListener wizardListener = null;

    public WizDLFragDLImgs() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_wizdlmasterdlimgs,
                container, false);
        initViews(view);
        // Must run after initViews, since it uses the button that initViews looks up.
        initListeners();
        return view;

    }

    private void initListeners() {
        btnStartImport.setOnClickListener(this);
    }

    @Override
    public void setWizardListener(WizardListener wizardListener) {
        this.wizardListener = wizardListener;
    }

    private void initViews(View view) {
        btnStartImport = (Button) view
                .findViewById(R.id.wizdlmasterdlimgs_btnStartImport);
        pbDLProgress = (ProgressBar) view
                .findViewById(R.id.wizdlmasterdlimgs_pbDLProgress);
        // With a max of 100, each callback value is a percentage: 40 fills 40% of the bar, and
        // anything above 100 is clamped.
        pbDLProgress.setMax(100);
    }

    @Override
    public void onClick(View v) {
        // Only the start button is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.wizdlmasterdlimgs_btnStartImport:
                // Passing this fragment routes every download callback to the methods below.
                SyncController.downloadImgs(this);
                break;
        }
    }

    @Override
    public void onStarted() {
        btnStartImport.setEnabled(false);
        wizardListener.onWizProcessStarted();
        Toast.makeText(getActivity(), "Download started", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onMainUpdated(int progress) {
        pbDLProgress.setProgress(progress);
    }

    @Override
    public void onSecondaryUpdated(int progress) {
        pbDLProgress.setSecondaryProgress(progress);
    }

    @Override
    public void onCompleted() {
        btnStartImport.setEnabled(true);
        wizardListener.onWizProcessEnded();
        // Resets only the main progress for the next run; secondary progress keeps its last value.
        pbDLProgress.setProgress(0);
        Toast.makeText(getActivity(), "Download completed", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onFailed() {
        BeeDialog.showErrorDialog("Download gagal, coba cek koneksi anda",
                getActivity());
        btnStartImport.setEnabled(true);
        // On failure the wizard gets a retry signal instead of onWizProcessEnded.
        wizardListener.onWizProcessRetry();
    }

    /**
     * Cancellation leaves the button and the progress bar unchanged.
     */
    @Override
    public void onCanceled() {

    }
}
