/*
 * A wizard page that starts the item download through SyncController.downloadItems and passes
 * itself as the OnDownloadListener. The download's callbacks then disable and re-enable the start
 * button, update a 0–100 progress bar, and report start, end or retry to the wizard listener. Only
 * main progress is shown, because secondary updates are ignored. The wizard listener must be set
 * before the button is pressed, since onStarted, onCompleted and onFailed call it directly.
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

public class WizDLFragDLItems extends WzrdFragment implements OnDownloadListener, View.OnClickListener {

    Button btnStartImport;
    ProgressBar pbDLProgress;
    /**
     * Assigned by setWizardListener and null before that.
     */
    WizardListener wizardListener = null;


    public WizDLFragDLItems() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_wizdlmasterdlitems,
                container, false);

        initViews(view);
        initListeners();
        return view;
    }

    private void initViews(View view) {
        btnStartImport = (Button) view.findViewById(R.id.wizdlmaterdlitems_btnStartImport);
        pbDLProgress = (ProgressBar) view.findViewById(R.id.wizdlmasterdlitems_pbDLProgress);
        // A max of 100 makes the values from onMainUpdated percentages, so 75 shows three quarters
        // full.
        pbDLProgress.setMax(100);
    }

    private void initListeners() {
        btnStartImport.setOnClickListener(this);
    }


    @Override
    public void setWizardListener(WizardListener wizardListener) {
        this.wizardListener = wizardListener;
    }

    @Override
    public void onStarted() {
        // The wizard is told before the button is disabled; both happen before the toast appears.
        wizardListener.onWizProcessStarted();
        btnStartImport.setEnabled(false);
        Toast.makeText(getActivity(), "Import started", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMainUpdated(int progress) {
        pbDLProgress.setProgress(progress);
    }

    @Override
    public void onCompleted() {
        wizardListener.onWizProcessEnded();
        btnStartImport.setEnabled(true);
        // Clears the main progress so a later import starts from an empty bar.
        pbDLProgress.setProgress(0);
        Toast.makeText(getActivity(), "Import Completed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wizdlmaterdlitems_btnStartImport:
                // The download calls this fragment back through the OnDownloadListener methods.
                SyncController.downloadItems(this);
                break;
        }
    }

    /**
     * Secondary progress is ignored on this page.
     */
    @Override
    public void onSecondaryUpdated(int progress) {

    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onFailed() {
        BeeDialog.showErrorDialog("Download gagal, coba cek koneksi anda", getActivity());
        btnStartImport.setEnabled(true);
        // Re-enabling the button and signalling a retry lets the user start the import again.
        wizardListener.onWizProcessRetry();
    }
}
