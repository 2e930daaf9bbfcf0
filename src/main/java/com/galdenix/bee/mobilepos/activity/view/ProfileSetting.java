/*
 * Shows the shop profile (four text fields) filled from stored preferences and, when OK is tapped,
 * writes all four back and closes the screen. onCreate inflates the layout, binds the fields and
 * the button listener in initializeViews, then fills them in loadViews, so stored values are on
 * screen before the user can edit. Each field is tied to a fixed preference key, and the same key
 * must be used for saving and loading.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class ProfileSetting extends BActivity {

    EditText etNamaUsaha;
    EditText etAlamat;
    EditText etNoTelepon;
    EditText etKodeUsaha;
    Button btnOk;

    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_profilesetting);

        // initializeViews must run before loadViews, because loadViews writes into the EditText
        // fields that are only assigned here.
        initializeViews();
        loadViews();
        setTitle("Profile Setting");
        AdminCheck.checkIsAdmin(this);
    }

    void initializeViews() {
        etNamaUsaha = (EditText) findViewById(R.id.profilesetting_etNamaUsaha);
        etAlamat = (EditText) findViewById(R.id.profilesetting_etAlamat);
        etNoTelepon = (EditText) findViewById(R.id.profilesetting_etNoTelepon);
        etKodeUsaha = (EditText) findViewById(R.id.profilesetting_etKodeCabang);
        btnOk = (Button) findViewById(R.id.profilesetting_btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values are saved as plain strings, so an empty field stores an empty
                // string rather than removing the key.
                BeePreferenceManager.saveToPreferences(ProfileSetting.this, 
                        "PROFILESETTING_ALAMAT", etAlamat.getText().toString());
                BeePreferenceManager.saveToPreferences(ProfileSetting.this, 
                        "PROFILESETTING_NAMAUSAHA", etNamaUsaha.getText().toString());
                BeePreferenceManager.saveToPreferences(ProfileSetting.this, 
                        "PROFILESETTING_NOTLP", etNoTelepon.getText().toString());
                BeePreferenceManager.saveToPreferences(ProfileSetting.this, 
                        "PROFILESETTING_KODEUSAHA", etKodeUsaha.getText().toString());
                // The screen closes only after all four saves have been issued.
                finish();
            }           
        });
    }

    void loadViews() {
        // A key that was never saved gives the default "", so a first run shows empty fields. The
        // cast to String expects each key to hold text.
        etNamaUsaha.setText((String) BeePreferenceManager.getDataFromPreferences(ProfileSetting.this, 
                "PROFILESETTING_NAMAUSAHA", ""));

        etAlamat.setText((String) BeePreferenceManager.getDataFromPreferences(ProfileSetting.this, 
                "PROFILESETTING_ALAMAT", ""));

        etNoTelepon.setText((String) BeePreferenceManager.getDataFromPreferences(ProfileSetting.this, 
                "PROFILESETTING_NOTLP", ""));

        // The KODEUSAHA key is read into the field bound to the profilesetting_etKodeCabang view,
        // matching what the OK button saves.
        etKodeUsaha.setText((String) BeePreferenceManager.getDataFromPreferences(ProfileSetting.this, 
                "PROFILESETTING_KODEUSAHA", ""));
    }
}
