/*
 * Admin screen for setting the magnetic stripe card code and whether card login is active, both
 * kept in preferences under the ADMINSETTING_MSRCODE and ADMINSETTING_ISMSRLOGINACTIVE keys.
 * onCreate binds the views, fills them from preferences and registers on the default EventBus so
 * that an MSREvent fills the code field. It then creates the card reader and switches it to
 * broadcast mode once its service connects. Save writes both values and closes the screen, and the
 * other button opens ChangePassword. onDestroy disconnects the reader and unregisters from the
 * bus.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.MotherActivity;
import com.galdenix.bee.mobilepos.event.MSREvent;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.quarovel.device.MagneticStripeCardReader;

import de.greenrobot.event.EventBus;

public class AdminSetting extends MotherActivity implements View.OnClickListener {

    EditText etMSRCode;
    Button btnSave, btnChangePassword;
    CheckBox cbMSRLogin;

    MagneticStripeCardReader mMsr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adminsetting);

        // Must run before loadData and before any event arrives, since both write to the fields it
        // binds.
        initializeViews();

        AdminCheck.checkIsAdmin(this);
        setTitle("");

        loadData();

        // Paired with unregister in onDestroy; without this call onEvent is never invoked.
        EventBus.getDefault().register(this);

        try {
            // If the reader cannot be created, the error is only printed, mMsr stays null and the
            // code can still be typed by hand.
            mMsr = MagneticStripeCardReader.newInstance(this,
                    new ServiceConnection() {

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }

                        @Override
                        public void onServiceConnected(ComponentName cName, IBinder service) {
                            try {
                                // Errors here are printed and ignored, leaving the reader in
                                // whatever mode it started in.
                                mMsr.setBroadCastMode(true);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Throwable e1) {

            e1.printStackTrace();
        }
    }

    private void initializeViews() {

        etMSRCode = (EditText) findViewById(R.id.adminsetting_etKodeKartu);
        btnSave = (Button) findViewById(R.id.adminsetting_btnSave);
        btnChangePassword = (Button) findViewById(R.id.adminsetting_btnChangePassword);
        cbMSRLogin = (CheckBox) findViewById(R.id.adminsetting_cbMSRLogin);

        btnSave.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);
    }

    // ----------------- onEvent ---------------------
    public void onEvent(MSREvent msrEvent) {

        // The swiped code only fills the field; nothing is stored until Save is pressed.
        etMSRCode.setText(msrEvent.getMsrCode());

        Toast.makeText(this, "Kartu Terdeteksi", Toast.LENGTH_SHORT).show();
    }

    // ------------------------------------ ON CLICK --------------------------------------------------//
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.adminsetting_btnSave:
                saveMSRLogin();
                Toast.makeText(this, "Setting Saved", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.adminsetting_btnChangePassword:
                startActivity(new Intent(this, ChangePassword.class));
                break;
        }
    }

    // ------------------------------------- PRIVATE METHOD  -------------------------------------
    private void saveMSRLogin() {

        // These keys must match the ones loadData reads.
        BeePreferenceManager.saveToPreferences(this, "ADMINSETTING_ISMSRLOGINACTIVE", cbMSRLogin.isChecked());
        BeePreferenceManager.saveToPreferences(this, "ADMINSETTING_MSRCODE", etMSRCode.getText().toString());

    }

    private void loadData() {

        String savedMsrCode;
        boolean isMsrActive;

        savedMsrCode = (String) BeePreferenceManager.getDataFromPreferences(this, "ADMINSETTING_MSRCODE", "");
        // The cast unboxes whatever is stored, so it relies on this key holding a Boolean, as
        // saveMSRLogin writes it.
        isMsrActive = (boolean) BeePreferenceManager.getDataFromPreferences(this, "ADMINSETTING_ISMSRLOGINACTIVE", false);

        etMSRCode.setText(savedMsrCode);
        cbMSRLogin.setChecked(isMsrActive);
    }

    @Override
    protected void onDestroy() {
        // Null when reader creation failed in onCreate.
        if (mMsr != null) {
            mMsr.disconnect();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
