/*
 * Edits the automatic sales upload settings kept through BeePreferenceManager and opens the manual
 * upload screen. loadData shows the saved interval in minutes and whether sync is active, and the
 * checkbox enables or disables the minutes field. Save with sync ticked validates the minutes,
 * stores the active flag and interval, and starts the upload task via UploadGCtrl. With sync
 * unticked, Save stores only the flag. Both of these paths then finish the activity.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.global.controller.UploadGCtrl;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class WizardULMaster extends BActivity implements View.OnClickListener
{
    CheckBox cbSyncSales;
    EditText etMin;
    Button btnSave,btnUploadManual;
    /**
     * Held in milliseconds when saved to preferences and in minutes when shown in the field.
     */
    Long interval;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizardulmastertemp);
        setTitle("Upload Data");
        initViews();
        initListeners();
        loadData();
    }

    private void loadData(){
        interval = (Long) BeePreferenceManager.getDataFromPreferences(this, "SYNC_UPLOAD_INTERVAL", 0l);
        // Zero means no saved interval, so the field is left empty; otherwise, for example, 300000
        // ms / 60000 shows 5.
        if (interval!=0l){
            interval = interval/(1000*60);
            etMin.setText(interval+"");
        }
        cbSyncSales.setChecked((Boolean)BeePreferenceManager.getDataFromPreferences(this,"SYNC_UPLOAD_ISACTIVE",false));
        // The checkbox listener fires only when the checked state changes, so the field is synced
        // here for the case where it stays unchecked.
        etMin.setEnabled(cbSyncSales.isChecked());
    }

    private void initViews(){
        cbSyncSales = (CheckBox)findViewById(R.id.wizardulmaster_cbSyncSales);
        etMin = (EditText)findViewById(R.id.wizardulmaster_etMin);
        btnSave = (Button)findViewById(R.id.wizardulmaster_btnSave);
        btnUploadManual = (Button)findViewById(R.id.wizardulmaster_btnUploadManual);
    }

    private void initListeners(){
        btnSave.setOnClickListener(this);
        btnUploadManual.setOnClickListener(this);
        cbSyncSales.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                etMin.setEnabled(b);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.wizardulmaster_btnSave:
                if (cbSyncSales.isChecked()){
                    if (etMin.getText().toString().trim().length()==0){
                        Toast.makeText(this, "Silahkan isi interval waktu terlebih dahulu", Toast.LENGTH_SHORT).show();
                    }else if (etMin.getText().toString().matches("0+")){
                        Toast.makeText(this, "Isi tidak boleh nol", Toast.LENGTH_SHORT).show();
                    }else{
                        // Converts minutes to milliseconds, so 5 becomes 300000.
                        interval = Long.valueOf(etMin.getText().toString())*(1000*60);
                        BeePreferenceManager.saveToPreferences(this,"SYNC_UPLOAD_ISACTIVE", cbSyncSales.isChecked());
                        BeePreferenceManager.saveToPreferences(this, "SYNC_UPLOAD_INTERVAL", interval);
                        // SYNC_UPLOAD_ISON is reset to false before the upload task is started.
                        BeePreferenceManager.saveToPreferences(this, "SYNC_UPLOAD_ISON", false);
                        UploadGCtrl.startUploadSalesTask(this);
                        finish();
                    }
                }else{
                    // With sync off, any interval saved earlier is left unchanged.
                    BeePreferenceManager.saveToPreferences(this,"SYNC_UPLOAD_ISACTIVE", cbSyncSales.isChecked());
                    finish();
                }
                break;
            case R.id.wizardulmaster_btnUploadManual:
                startActivity(new Intent(this,UploadManualActivity.class));
                break;
        }
    }
}
