/*
 * Edits the business profile, which is made of four text fields stored in BeeConfig preferences.
 * onCreate fills the fields from the stored values and then runs the admin check. OK writes all
 * four back under the same keys and closes the screen.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.util.AdminCheck;

public class ProfileSetting extends Activity {

  EditText etNamaUsaha, etAlamat, etNoTelepon, etKodeUsaha;
  Button btnOk;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.profilesetting);
    initializeViews();
    loadViews();
    AdminCheck.checkIsAdmin(this);
  }

  void initializeViews() {
    etNamaUsaha = (EditText) findViewById(R.id.profilesetting_etNamaUsaha);
    etAlamat = (EditText) findViewById(R.id.profilesetting_etAlamat);
    etNoTelepon = (EditText) findViewById(R.id.profilesetting_etNoTelepon);
    etKodeUsaha = (EditText) findViewById(R.id.profilesetting_etKodeUsaha);
    btnOk = (Button) findViewById(R.id.profilesetting_btnOk);

    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // All four values are saved as typed, with no validation; an empty field stores an empty
        // string. The keys must match those read in loadViews.
        BeeConfig.getInstance().saveToPreferences("profilesetting_alamat", etAlamat.getText().toString());
        BeeConfig.getInstance().saveToPreferences("profilesetting_namausaha", etNamaUsaha.getText().toString());
        BeeConfig.getInstance().saveToPreferences("profilesetting_notlp", etNoTelepon.getText().toString());
        BeeConfig.getInstance().saveToPreferences("profilesetting_kodeusaha", etKodeUsaha.getText().toString());

        ProfileSetting.this.finish();
      }
    });
  }

  void loadViews() {
    // A missing key yields the "" default. The stored value must be a String for the cast to
    // succeed.
    etNamaUsaha.setText(((String) BeeConfig.getInstance().getDataFromPreferences("profilesetting_namausaha", "")));
    etAlamat.setText(((String) BeeConfig.getInstance().getDataFromPreferences("profilesetting_alamat", "")));
    etNoTelepon.setText(((String) BeeConfig.getInstance().getDataFromPreferences("profilesetting_notlp", "")));
    etKodeUsaha.setText(((String) BeeConfig.getInstance().getDataFromPreferences("profilesetting_kodeusaha", "")));
  }
}
