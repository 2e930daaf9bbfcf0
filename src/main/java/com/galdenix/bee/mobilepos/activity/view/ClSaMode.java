/*
 * Switches the device between standalone and client mode, stored as the P_MODE_ISCLIENT
 * preference. OK compares the checked radio button with the mode loaded at start. The same mode
 * gives an error, and a different one shows DialogModeChange. The change itself is applied only
 * when a ModeChangeEvent arrives through EventBus: standalone clears the sync preferences, and
 * client calls ResetTransaksiController.deleteAll. The new flag is then saved, the screen finishes
 * and the sliding menu toggles. The activity is registered on EventBus from onCreate until
 * onDestroy.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.controller.MainController;
import com.galdenix.bee.mobilepos.activity.controller.ResetTransaksiController;
import com.galdenix.bee.mobilepos.dialog.DialogModeChange;
import com.galdenix.bee.mobilepos.event.ModeChangeEvent;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClSaMode extends BActivity implements View.OnClickListener {
    RadioButton rbStandAlone, rbClient;
    RadioGroup rgMode;
    Button btnOk;
    /**
     * The mode loaded from preferences at start, with false when unset; onClick uses it to detect
     * that nothing changed.
     */
    boolean isDefClient;

    DialogModeChange dialogModeChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clsamode);
        initViews();
        initListeners();
        initEventBus();
        loadData();
        setTitle("Online Offline Mode");
        // AdminCheck.checkIsAdmin runs after the views are filled, at the end of onCreate.
        AdminCheck.checkIsAdmin(this);
    }

    private void loadData() {
        isDefClient = (Boolean) BeePreferenceManager.getDataFromPreferences(this,
                "P_MODE_ISCLIENT", false);

        if (isDefClient){
            rbClient.setChecked(true);
        } else {
            rbStandAlone.setChecked(true);
        }
    }

    private void initEventBus() {
        // EventBus throws if the same subscriber is registered twice, so the check guards repeated
        // calls.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any ModeChangeEvent posted while this activity is registered applies the change. MAIN
     * delivery keeps the Toast, finish and menu toggle on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModeChangeEvent event){
        saveData();
    }

    private void initViews() {
        rbStandAlone = (RadioButton) findViewById(R.id.clasmode_rbModeStandalone);
        rbClient = (RadioButton) findViewById(R.id.clasmode_rbModeClient);
        rgMode = (RadioGroup) findViewById(R.id.clasmode_rgMode);
        btnOk = (Button) findViewById(R.id.clasmode_btnOK);

        dialogModeChange = new DialogModeChange(this);
    }

    private void initListeners() {
        btnOk.setOnClickListener(this);
    }

    private void saveData(){
        // loadData always checks one of the two buttons, so the group has a checked id when this
        // runs.
        RadioButton selectedRadioButton = (RadioButton) findViewById(rgMode.getCheckedRadioButtonId());

        int selectedRadioButtonId = selectedRadioButton.getId();

        boolean isClient;

        if (selectedRadioButtonId == rbStandAlone.getId()){
            isClient = false;
            resetAllSyncSettings();

            Toast.makeText(this, "Mode Standalone", Toast.LENGTH_LONG).show();
        } else {
            // Entering client mode calls ResetTransaksiController.deleteAll, while entering
            // standalone mode clears the saved sync state; each branch does only its own cleanup.
            ResetTransaksiController.deleteAll();

            Toast.makeText(this, "Mode Client", Toast.LENGTH_LONG).show();
            isClient = true;
        }

        BeePreferenceManager.saveToPreferences(this, "P_MODE_ISCLIENT",
                isClient);

        // The preference is saved before finishing, so whatever runs after the screen closes reads
        // the new mode.
        this.finish();
        MainController.toggleSlidingMenu();
    }

    private void resetAllSyncSettings() {
        BeePreferenceManager.saveToPreferences(this, "SYNC_ISREADY", false);
        BeePreferenceManager.saveToPreferences(this, "SYNC_SAVED_UP", "");
        BeePreferenceManager.saveToPreferences(this, "SYNC_SAVED_USERNAME", "");
        BeePreferenceManager.saveToPreferences(this, "SYNC_SAVED_PASSWORD", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clasmode_btnOK:
                RadioButton selectedRadioButton = (RadioButton) findViewById(rgMode
                        .getCheckedRadioButtonId());

                // True when the checked button matches the stored mode, for example client stored
                // and client still checked; only a real change opens the confirmation dialog.
                if ((isDefClient && selectedRadioButton.getId() == rbClient.getId())
                    || (!isDefClient && selectedRadioButton.getId() == rbStandAlone.getId())){
                    BeeDialog.showErrorDialog("Mode yang dipilih sama seperti sebelumnya", this);
                } else {
                    dialogModeChange.show();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
