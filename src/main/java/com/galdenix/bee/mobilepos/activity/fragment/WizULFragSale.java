/*
 * A wizard page with an export button and a 0–100 progress bar that reacts to OnUploadListener
 * callbacks. Start disables the button. Main updates move the bar. Completion or failure
 * re-enables the button. Each of these events is reported to the wizard listener obtained through
 * the inherited getWizardListener, not to a field of this class.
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
import com.galdenix.bee.mobilepos.activity.listeners.OnUploadListener;
import com.galdenix.bee.mobilepos.custom.app.WzrdFragment;

public class WizULFragSale extends WzrdFragment implements View.OnClickListener, OnUploadListener {

    Button btnStartExport;
    ProgressBar pbULProgress;

    public WizULFragSale() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_wizulmasterdlitems, container, false);
        initViews(view);
        initListeners();
        return view;
    }

    private void initListeners() {
        btnStartExport.setOnClickListener(this);
    }

    private void initViews(View view) {
        btnStartExport = (Button) view.findViewById(R.id.wizulfragsale_btnStartExport);
        pbULProgress = (ProgressBar) view.findViewById(R.id.wizulfragsale_pbULProgress);
        // Progress values are read as percentages of 100; larger values are clamped.
        pbULProgress.setMax(100);
    }

    @Override
    public void onStarted() {
        // The listener comes from the WzrdFragment base class and must be non-null when the upload
        // starts.
        getWizardListener().onWizProcessStarted();
        btnStartExport.setEnabled(false);
        Toast.makeText(getActivity(), "Export started", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMainUpdated(int progress) {
        pbULProgress.setProgress(progress);
    }

    @Override

    public void onCompleted() {
        getWizardListener().onWizProcessEnded();
        btnStartExport.setEnabled(true);
        // Resets the bar so the next export starts from zero.
        pbULProgress.setProgress(0);
        Toast.makeText(getActivity(), "Export Completed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wizulfragsale_btnStartExport:
                break;
        }
    }

    @Override
    public void onFailed() {
        BeeDialog.showErrorDialog("Upload gagal, coba cek koneksi anda", getActivity());
        btnStartExport.setEnabled(true);
        // On failure the wizard gets a retry signal instead of an end signal.
        getWizardListener().onWizProcessRetry();
    }

    @Override
    public void onCanceled() {

    }

    /**
     * Secondary upload progress is not shown.
     */
    @Override
    public void onSecondaryUpdated(int progress) {

    }
}
