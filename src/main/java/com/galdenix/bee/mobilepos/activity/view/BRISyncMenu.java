/*
 * Menu screen with two image buttons: Setting asks for an admin password through DialogAdminBri,
 * and Upload opens BRISyncUpload only when a network connection is available. The password result
 * comes back as a BRISettingPassEvent over the default EventBus; the activity registers itself in
 * onCreate and unregisters in onDestroy. The MAIN thread mode lets the handler start activities
 * and touch the dialog directly. A valid password opens BRISyncSetting and closes the dialog,
 * while an invalid one shows a toast and leaves the dialog open for another try.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.custom.view.CustImgBtnWithText;
import com.galdenix.bee.mobilepos.dialog.DialogAdminBri;
import com.galdenix.bee.mobilepos.event.BRISettingPassEvent;
import com.galdenix.bee.mobilepos.util.ConnectionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BRISyncMenu extends Activity implements View.OnClickListener {

    CustImgBtnWithText btnSetting, btnUpload;
    /**
     * Created once in onCreate and reused for every Setting click.
     */
    DialogAdminBri dialogAdminBRI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brisyncmenu);

        initViews();
        initListeners();
        dialogAdminBRI = new DialogAdminBri(BRISyncMenu.this);
        // Registered after the dialog exists, because onEvent dismisses it.
        initEventBus();
    }

    private void initEventBus() {
        // The isRegistered guard is needed because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(BRISyncMenu.this)) {
            EventBus.getDefault().register(BRISyncMenu.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BRISettingPassEvent event) {
        if (event.isPassValid()) {
            startActivity(new Intent(this, BRISyncSetting.class));
            // Dismissed after the setting screen is started, so the dialog stays open on an
            // invalid password.
            dialogAdminBRI.dismiss();
        } else {
            Toast.makeText(BRISyncMenu.this, "Password tidak valid", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        btnSetting = (CustImgBtnWithText) findViewById(R.id.brisyncmenu_btnSetting);
        btnUpload = (CustImgBtnWithText) findViewById(R.id.brisyncmenu_btnUpload);

        btnSetting.initWithText(true, R.drawable.brisetting, R.drawable.brisetting_off, "Setting");
        btnUpload.initWithText(true, R.drawable.upload_on, R.drawable.upload_off, "Upload");
    }

    private void initListeners() {
        btnSetting.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.brisyncmenu_btnSetting:
                dialogAdminBRI.show();
                break;
            case R.id.brisyncmenu_btnUpload:
                validateNetwork();
                break;
        }
    }

    private void validateNetwork() {
        // Connectivity is checked only at click time; BRISyncUpload is not opened without a
        // network.
        if (!ConnectionUtil.isNetworkAvailable(this)) {
            BeeDialog.showErrorDialog("Tidak ada koneksi internet!", this);
        } else {
            startActivity(new Intent(this, BRISyncUpload.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters whenever the activity is destroyed, including for a configuration change.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
