/*
 * Provides a settings screen for an SMS feature with a phone number, a master on/off box and three
 * time slots (Pertama, Kedua, Ketiga), each with its own checkbox and a button that opens a time
 * picker. At creation, stored values are read from BeeConfig preferences into the widgets and into
 * the hourDefault/minDefault arrays. The pickers and the contact chooser change only these
 * in-memory values, and only Save writes them back and then calls BeeSMSStarter. The arrays are
 * the shared state: indices 1, 3 and 5 hold each slot's hour and minute, read by the dialogs and
 * written by the time listeners.
 */
package com.galdenix.bee.mobilepos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TimePicker;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.util.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeeSMSStarter;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

public class SMSSetting extends Activity implements View.OnClickListener{
    EditText etNoTelepon;
    Button btnPhonebook;
    Button btnWaktuPertama;
    Button btnWaktuKedua;
    Button btnWaktuKetiga;
    Button btnSave;
    CheckBox cbKirimSMS;
    CheckBox cbSMSPertama;
    CheckBox cbSMSKedua;
    CheckBox cbSMSKetiga;

    /**
     * Sent with the contact-picker intent and checked again in onActivityResult, so only results
     * from that picker fill the phone field.
     */
    final int REQUEST_CODE_CONTACTS = 89348;
    final int TIMEPICKER_DIALOG_PERTAMA_AWAL = 0;
    final int TIMEPICKER_DIALOG_PERTAMA_AKHIR = 1;
    final int TIMEPICKER_DIALOG_KEDUA_AWAL = 2;
    final int TIMEPICKER_DIALOG_KEDUA_AKHIR = 3;
    final int TIMEPICKER_DIALOG_KETIGA_AWAL = 4;
    final int TIMEPICKER_DIALOG_KETIGA_AKHIR = 5;
    /**
     * These three ids are the ones passed to showDialog by the slot buttons and matched in
     * onCreateDialog.
     */
    final int TIMEPICKER_DIALOG_PERTAMA = 6;
    final int TIMEPICKER_DIALOG_KEDUA = 7;
    final int TIMEPICKER_DIALOG_KETIGA = 8;
    /**
     * Passed to every TimePickerDialog, so the pickers show a 24-hour clock; onTimeSet reports
     * hourOfDay in the 0 to 23 range either way.
     */
    boolean is24HourFormat = true;

    /**
     * Fallback times, overwritten in loadViews by any stored preference; with nothing stored, the
     * Pertama slot keeps hourDefault[1]=8 and minDefault[1]=1, that is 8:01.
     */
    int[] hourDefault = new int[]{8,8,12,12,14,14};
    int[] minDefault = new int[]{0,1,0,1,0,1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smssetting);
        
        // initializeViews must run before loadViews, because loadViews uses the fields it assigns
        // and its setChecked calls fire the listeners registered there.
        initializeViews();
        loadViews();

        AdminCheck.checkIsAdmin(this);
    }

    void initializeViews(){
        etNoTelepon = (EditText)findViewById(R.id.smssetting_etNoTelepon);
        btnPhonebook = (Button)findViewById(R.id.smssetting_btnPhonebook);
        btnWaktuPertama = (Button)findViewById(R.id.smssetting_btnWaktuPertama);
        btnWaktuKedua = (Button)findViewById(R.id.smssetting_btnWaktuKedua);
        btnWaktuKetiga = (Button)findViewById(R.id.smssetting_btnWaktuKetiga);
        btnSave = (Button)findViewById(R.id.smssetting_btnSave);
        
        btnPhonebook.setOnClickListener(this);
        btnWaktuPertama.setOnClickListener(this);
        btnWaktuKedua.setOnClickListener(this);
        btnWaktuKetiga.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        
        cbKirimSMS = (CheckBox)findViewById(R.id.smssetting_cbKirimSMS);
        cbSMSPertama = (CheckBox)findViewById(R.id.smssetting_cbSMSPertama);
        cbSMSKedua = (CheckBox)findViewById(R.id.smssetting_cbSMSKedua);
        cbSMSKetiga = (CheckBox)findViewById(R.id.smssetting_cbSMSKetiga);
           
        // Master switch: the three slot checkboxes follow it directly, and each time button also
        // depends on its own slot box.
        cbKirimSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbSMSPertama.setEnabled(isChecked);
                cbSMSKedua.setEnabled(isChecked);
                cbSMSKetiga.setEnabled(isChecked);

                // With the master box off, every time button is disabled, whatever its slot box
                // says.
                if(!isChecked){
                    btnWaktuPertama.setEnabled(false);
                    btnWaktuKedua.setEnabled(false);
                    btnWaktuKetiga.setEnabled(false);
                }else{
                    btnWaktuPertama.setEnabled(cbSMSPertama.isChecked());
                    btnWaktuKedua.setEnabled(cbSMSKedua.isChecked());
                    btnWaktuKetiga.setEnabled(cbSMSKetiga.isChecked());
                }
            }
        });
        
        // Enables the button from the slot box alone; while the master is off the slot boxes are
        // disabled, so the user cannot reach this path in that state.
        cbSMSPertama.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnWaktuPertama.setEnabled(isChecked);
            }
        });
        
        cbSMSKedua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnWaktuKedua.setEnabled(isChecked);
            }
        });
        
        cbSMSKetiga.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnWaktuKetiga.setEnabled(isChecked);
            }
        });
    }
    
    //LOAD VIEWS
    void loadViews(){
    	// The stored value is cast to Integer, so each key must have been saved as an int, as
    	// saveData does; the current array entry is the fallback when the key is absent.
    	hourDefault[1] = (Integer)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_PERTAMA_HOUR", hourDefault[1]);
    	hourDefault[3] = (Integer)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_KEDUA_HOUR", hourDefault[3]);
    	hourDefault[5] = (Integer)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_KETIGA_HOUR", hourDefault[5]);
    	
    	minDefault[1] = (Integer)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_PERTAMA_MIN", minDefault[1]);
    	minDefault[3] = (Integer)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_KEDUA_MIN", minDefault[3]);
    	minDefault[5] = (Integer)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_KETIGA_MIN", minDefault[5]);
    	
    	// setChecked fires the master listener only if the state changes, and at this point the
    	// slot boxes are still unchecked, so the enabled states are set again explicitly below.
    	cbKirimSMS.setChecked((Boolean)BeeConfig.getInstance().getDataFromPreferences("smssetting_ison", false));
		etNoTelepon.setText((String)BeeConfig.getInstance().getDataFromPreferences("smssetting_number",""));
		
		btnWaktuPertama.setText(BeeUtilities.formatTime(hourDefault[1], minDefault[1]));
		btnWaktuKedua.setText(BeeUtilities.formatTime(hourDefault[3], minDefault[3]));
		btnWaktuKetiga.setText(BeeUtilities.formatTime(hourDefault[5], minDefault[5]));
        
        // Checking the slot box fires its listener, which enables the button even when the master
        // is off; the next two lines correct both enabled states from the master box.
        cbSMSPertama.setChecked((Boolean)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_PERTAMA_ISON", false));
        cbSMSPertama.setEnabled(cbKirimSMS.isChecked());
        btnWaktuPertama.setEnabled(cbKirimSMS.isChecked() && cbSMSPertama.isChecked());
        
        cbSMSKedua.setChecked((Boolean)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_KEDUA_ISON", false));
        cbSMSKedua.setEnabled(cbKirimSMS.isChecked());
        btnWaktuKedua.setEnabled(cbKirimSMS.isChecked() && cbSMSKedua.isChecked());

        cbSMSKetiga.setChecked((Boolean)BeeConfig.getInstance().getDataFromPreferences("SMSSETTING_WAKTU_KETIGA_ISON", false));
        cbSMSKetiga.setEnabled(cbKirimSMS.isChecked());
        btnWaktuKetiga.setEnabled(cbKirimSMS.isChecked() && cbSMSKetiga.isChecked());
    }
    
    //SIMPAN DATA
    void saveData(){    
        // Written only on Save, so times picked and then abandoned with the back key are not kept.
        BeeConfig.getInstance().saveToPreferences("smssetting_ison",cbKirimSMS.isChecked());
		BeeConfig.getInstance().saveToPreferences("smssetting_number",etNoTelepon.getText().toString());

        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_PERTAMA_ISON", cbSMSPertama.isChecked());
        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_PERTAMA_HOUR", hourDefault[1]);
        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_PERTAMA_MIN", minDefault[1]);
        
        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_KEDUA_ISON", cbSMSKedua.isChecked());
        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_KEDUA_HOUR", hourDefault[3]);
        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_KEDUA_MIN", minDefault[3]);

        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_KETIGA_ISON", cbSMSKetiga.isChecked());
        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_KETIGA_HOUR", hourDefault[5]);
        BeeConfig.getInstance().saveToPreferences("SMSSETTING_WAKTU_KETIGA_MIN", minDefault[5]);
        
        // The BeeSMSStarter calls come after every preference write, so they run once the new
        // number, switches and times are already stored.
        BeeSMSStarter.getInstance().initializeAlarmComponents(this);
        BeeSMSStarter.getInstance().endReceiver();
        BeeSMSStarter.getInstance().startSMSReceiver(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.smssetting_btnPhonebook:
                // The picker is limited to phone-number entries by its MIME type, and the chosen
                // row's URI comes back to onActivityResult under REQUEST_CODE_CONTACTS.
                Intent pickContactIntent
                        = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(pickContactIntent, REQUEST_CODE_CONTACTS);
                break;
                
            case R.id.smssetting_btnWaktuPertama:
                showDialog(TIMEPICKER_DIALOG_PERTAMA);
                break;

            case R.id.smssetting_btnWaktuKedua:
                showDialog(TIMEPICKER_DIALOG_KEDUA);
                break;

           case R.id.smssetting_btnWaktuKetiga:
                showDialog(TIMEPICKER_DIALOG_KETIGA);
                break;

            // Persists the settings first, then closes the screen.
            case R.id.smssetting_btnSave:
                saveData();
                finish();
                break;
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// showDialog creates a dialog once per id and reuses it afterwards, so the arrays set a
    	// picker's starting time only the first time that slot's dialog opens; any other id
    	// returns null.
    	Dialog dialog = null;

    	switch (id) {
    		case TIMEPICKER_DIALOG_PERTAMA:
    		dialog = new TimePickerDialog(this, timeSetListenerPertama, hourDefault[1], minDefault[1], is24HourFormat);
    		break;
    
    		case TIMEPICKER_DIALOG_KEDUA:
    		dialog = new TimePickerDialog(this, timeSetListenerKedua, hourDefault[3], minDefault[3], is24HourFormat);
    		break;
            
            case TIMEPICKER_DIALOG_KETIGA:
    		dialog = new TimePickerDialog(this, timeSetListenerKetiga, hourDefault[5], minDefault[5], is24HourFormat);
    		break;

    	}

    	return dialog;
    }
    
    private TimePickerDialog.OnTimeSetListener timeSetListenerPertama =  new TimePickerDialog.OnTimeSetListener() {
    	public void onTimeSet(TimePicker view, int hourOfDay, int min) {
    		// Updates only the in-memory slot and the button label; saveData stores the slot
    		// later.
    		hourDefault[1] = hourOfDay;
    		minDefault[1] = min;

    		btnWaktuPertama.setText("" + BeeUtilities.formatTime(hourDefault[1], minDefault[1]));
    	}
    };
    
    private TimePickerDialog.OnTimeSetListener timeSetListenerKedua =  new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int min) {
            hourDefault[3] = hourOfDay;
            minDefault[3] = min;

            btnWaktuKedua.setText("" + BeeUtilities.formatTime(hourDefault[3], minDefault[3]));
        }
    };
    
    private TimePickerDialog.OnTimeSetListener timeSetListenerKetiga =  new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int min) {
            hourDefault[5] = hourOfDay;
            minDefault[5] = min;

            btnWaktuKetiga.setText("" + BeeUtilities.formatTime(hourDefault[5], minDefault[5]));
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns a result code other than RESULT_OK and leaves the phone field
        // unchanged.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CONTACTS){
            Uri contactUri = data.getData();
            String[] projection = {Phone.NUMBER};
            
            // Queries only the NUMBER column of the single picked phone row, then reads it from
            // the first row of the cursor.
            Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
            cursor.moveToFirst();
            
            int column = cursor.getColumnIndex(Phone.NUMBER);
            String number = cursor.getString(column);
            
            // Replaces whatever was typed; like the times, the number is stored only when Save is
            // pressed.
            etNoTelepon.setText(number);
            
            cursor.close();
        }
    }
}
