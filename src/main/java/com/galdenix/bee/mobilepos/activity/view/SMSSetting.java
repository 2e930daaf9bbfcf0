/*
 * Edits the SMS sending settings: a master on/off switch, a target phone number, and three send
 * times, each with its own on/off checkbox. loadViews copies stored preference values into the
 * views and into the hour and minute arrays. The time buttons open TimePickerDialogs whose
 * listeners write back into those arrays, and the phonebook button fills the number from a picked
 * contact. Nothing is stored until Save, which writes every value back under the same keys, calls
 * the SMS starter and closes the screen.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TimePicker;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeSMSStarter;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

public class SMSSetting extends BActivity implements View.OnClickListener{
	
	/**
	 * Request code that onActivityResult matches to recognise the contact picker's reply.
	 */
	final int REQUEST_CODE_CONTACTS 					= 89348;
	final int TIMEPICKER_DIALOG_PERTAMA_AWAL 			= 0;
	final int TIMEPICKER_DIALOG_PERTAMA_AKHIR 			= 1;
	final int TIMEPICKER_DIALOG_KEDUA_AWAL 				= 2;
	final int TIMEPICKER_DIALOG_KEDUA_AKHIR 			= 3;
	final int TIMEPICKER_DIALOG_KETIGA_AWAL 			= 4;
	final int TIMEPICKER_DIALOG_KETIGA_AKHIR 			= 5;
	/**
	 * Dialog ids passed to showDialog by the three time buttons and matched in onCreateDialog.
	 */
	final int TIMEPICKER_DIALOG_PERTAMA					= 6;
	final int TIMEPICKER_DIALOG_KEDUA					= 7;
	final int TIMEPICKER_DIALOG_KETIGA					= 8;
	
	Button btnPhonebook;
	Button btnWaktuPertama;
	Button btnWaktuKedua;
	Button btnWaktuKetiga;
	Button btnSave;
	
	CheckBox cbKirimSMS;
	CheckBox cbSMSPertama;
	CheckBox cbSMSKedua;
	CheckBox cbSMSKetiga;
	
	EditText etNoTelepon;

	/**
	 * Makes every time picker show a 24-hour clock.
	 */
	boolean is24HourFormat 								= true;
	/**
	 * Hours and minutes pair up by index: slots 1, 3 and 5 hold the first, second and third send
	 * times. With nothing stored, those times start as 8:01, 12:01 and 14:01. loadViews,
	 * onCreateDialog, the time listeners and saveData all use these same slots.
	 */
	int[] hourDefault 				=  	{8, 8, 12, 12, 14, 14};
	int[] minDefault 				=  	{0, 1, 0, 1, 0, 1};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smssetting);
		// Views must be bound and their listeners attached before loadViews sets the stored state,
		// because setting a checkbox fires its listener.
		initializeViews();
		loadViews();
		setTitle("SMS Setting");
		AdminCheck.checkIsAdmin(this);
	}
	
	void initializeViews()
	{
		etNoTelepon 	= (EditText) findViewById(R.id.smssetting_etNoTelepon);
		btnPhonebook 	= (Button) findViewById(R.id.smssetting_btnPhonebook);
		btnWaktuPertama = (Button) findViewById(R.id.smssetting_btnWaktuPertama);
		btnWaktuKedua 	= (Button) findViewById(R.id.smssetting_btnWaktuKedua);
		btnWaktuKetiga	= (Button) findViewById(R.id.smssetting_btnWaktuKetiga);
		btnSave			= (Button) findViewById(R.id.smssetting_btnSave);
		btnPhonebook.setOnClickListener(this);
		btnWaktuPertama.setOnClickListener(this);
		btnWaktuKedua.setOnClickListener(this);
		btnWaktuKetiga.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		cbKirimSMS		= (CheckBox) findViewById(R.id.smssetting_cbKirimSMS);
		cbSMSPertama	= (CheckBox) findViewById(R.id.smssetting_cbSMSPertama);
		cbSMSKedua		= (CheckBox) findViewById(R.id.smssetting_cbSMSKedua);
		cbSMSKetiga		= (CheckBox) findViewById(R.id.smssetting_cbSMSKetiga);
		
		// Master switch. Turning it off disables the three slot checkboxes and all three time
		// buttons. Turning it on re-enables the checkboxes and enables each button only if its own
		// slot is ticked, so a button is usable only when both boxes are checked.
		cbKirimSMS.setOnCheckedChangeListener 	(new CheckBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) 
			{
				cbSMSPertama.setEnabled	(isChecked);
				cbSMSKedua.setEnabled	(isChecked);
				cbSMSKetiga.setEnabled	(isChecked);
				
				if(! isChecked){
					btnWaktuPertama.setEnabled(false);
					btnWaktuKedua.setEnabled(false);
					btnWaktuKetiga.setEnabled(false);
				}
				else{
					btnWaktuPertama.setEnabled	(cbSMSPertama.isChecked());
					btnWaktuKedua.setEnabled	(cbSMSKedua.isChecked());
					btnWaktuKetiga.setEnabled	(cbSMSKetiga.isChecked());
				}
				
			}	
		});
		
		// Slot checkboxes can only be toggled while the master switch is on, since it disables
		// them otherwise, so enabling the button from this box alone still keeps the both-checked
		// rule.
		cbSMSPertama.setOnCheckedChangeListener 	(new CheckBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				btnWaktuPertama.setEnabled(isChecked);
			}			
		});
		
		cbSMSKedua.setOnCheckedChangeListener 		(new CheckBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				btnWaktuKedua.setEnabled(isChecked);
			}			
		});
		
		cbSMSKetiga.setOnCheckedChangeListener 		(new CheckBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				btnWaktuKetiga.setEnabled(isChecked);
			}			
		});
	}
	
	/**
	 * Order matters here. Setting the master checkbox fires its listener while the slot checkboxes
	 * still hold their unloaded state, and setting a slot checkbox fires its own listener, which
	 * ignores the master switch. The explicit setEnabled calls after each slot therefore recompute
	 * both states from the final values; for example, master off and slot on leaves that button
	 * disabled.
	 */
	void loadViews(){
		
        // Each stored value falls back to the slot's current value, so a missing key keeps the
        // default time.
        hourDefault [1] = (int) BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_WAKTU_PERTAMA_HOUR", hourDefault [1]);
        hourDefault [3] = (int) BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_WAKTU_KEDUA_HOUR", hourDefault [3]);
        hourDefault [5] = (int) BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_WAKTU_KETIGA_HOUR", hourDefault [5]);
        
        minDefault [1] = (int) BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_WAKTU_PERTAMA_MIN", minDefault [1]);
        minDefault [3] = (int) BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_WAKTU_KEDUA_MIN", minDefault [3]);
        minDefault [5] = (int) BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_WAKTU_KETIGA_MIN", minDefault [5]);
        
        cbKirimSMS.setChecked((boolean) BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_ISON", false));
        
        etNoTelepon.setText((String) BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_NUMBER", ""));
		
		btnWaktuPertama.setText(BeeUtilities.formatTime(hourDefault [1], minDefault	[1]));
		btnWaktuKedua.setText(BeeUtilities.formatTime(hourDefault 	[3],minDefault	[3]));
		btnWaktuKetiga.setText(BeeUtilities.formatTime(hourDefault 	[5], minDefault	[5]));
		
		cbSMSPertama.setChecked((boolean)BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_WAKTU_PERTAMA_ISON", false));
		cbSMSPertama.setEnabled(cbKirimSMS.isChecked());
		btnWaktuPertama.setEnabled(cbKirimSMS.isChecked() && cbSMSPertama.isChecked());
		
		cbSMSKedua.setChecked((boolean)BeePreferenceManager.getDataFromPreferences(this, "SMSSETTING_WAKTU_KEDUA_ISON", false));
		cbSMSKedua.setEnabled(cbKirimSMS.isChecked());
		btnWaktuKedua.setEnabled(cbKirimSMS.isChecked() && cbSMSKedua.isChecked());
		
		// This key must stay spelled exactly as in saveData, or the third slot's checkbox won't be
		// restored.
		cbSMSKetiga.setChecked((boolean)BeePreferenceManager.getDataFromPreferences(this, "SMSETTING_WAKTU_KETIGA_iSON", false));
		cbSMSKetiga.setEnabled(cbKirimSMS.isChecked());
		btnWaktuKetiga.setEnabled(cbKirimSMS.isChecked() && cbSMSKetiga.isChecked());
	}

	/**
	 * Writes every field, including times changed only in memory by the pickers. The Save click
	 * finishes the activity right after, and this is the only place in the class that writes
	 * preferences.
	 */
	void saveData()
	{
		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_ISON", cbKirimSMS.isChecked());
		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_NUMBER", etNoTelepon.getText().toString());

		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_WAKTU_PERTAMA_ISON", cbSMSPertama.isChecked());
		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_WAKTU_PERTAMA_HOUR", hourDefault [1]);
		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_WAKTU_PERTAMA_MIN", minDefault [1]);

		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_WAKTU_KEDUA_ISON", cbSMSKedua.isChecked());
		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_WAKTU_KEDUA_HOUR", hourDefault [3]);
		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_WAKTU_KEDUA_MIN", minDefault [3]);

		BeePreferenceManager.saveToPreferences(this, "SMSETTING_WAKTU_KETIGA_iSON", cbSMSKetiga.isChecked());
		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_WAKTU_KETIGA_HOUR", hourDefault [5]);
		BeePreferenceManager.saveToPreferences(this, "SMSSETTING_WAKTU_KETIGA_MIN", minDefault [5]);
		
		// These starter calls run only after every preference write above, with endReceiver before
		// startSMSReceiver.
		BeeSMSStarter.getInstance().initializeAlarmComponents(this);
		
		BeeSMSStarter.getInstance().endReceiver();
		BeeSMSStarter.getInstance().startSMSReceiver(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.smssetting_btnPhonebook:
	            // Asks an app that handles ACTION_PICK for a phone-number entry; the chosen row's
	            // URI comes back in onActivityResult under REQUEST_CODE_CONTACTS.
	            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
	            contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
	            startActivityForResult(contactPickerIntent, REQUEST_CODE_CONTACTS);
	            break;
			case R.id.smssetting_btnWaktuPertama:
				// showDialog builds each dialog through onCreateDialog only the first time its id
				// is shown and reuses it afterwards, so its starting time is read from the arrays
				// once.
				showDialog(TIMEPICKER_DIALOG_PERTAMA);
				break;
			case R.id.smssetting_btnWaktuKedua:
				showDialog(TIMEPICKER_DIALOG_KEDUA);
				break;
			case R.id.smssetting_btnWaktuKetiga:
				showDialog(TIMEPICKER_DIALOG_KETIGA);
				break;
			case R.id.smssetting_btnSave:
				saveData();
				finish();
				break;
		}
		
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id)
		{
			case TIMEPICKER_DIALOG_PERTAMA:
				return new TimePickerDialog(this, timeSetListenerPertama, hourDefault[1], minDefault[1], is24HourFormat);
			case TIMEPICKER_DIALOG_KEDUA:
				return new TimePickerDialog(this, timeSetListenerKedua, hourDefault[3], minDefault[3], is24HourFormat);
			case TIMEPICKER_DIALOG_KETIGA:
				return new TimePickerDialog(this, timeSetListenerKetiga, hourDefault[5], minDefault[5], is24HourFormat);
		}
		return null;
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the number field unchanged.
		if (resultCode == Activity.RESULT_OK)
		{
			if (reqCode == REQUEST_CODE_CONTACTS)
			{
				// Reads only the NUMBER column of the first row under the returned URI and shows
				// it in the field; it is saved only when Save is pressed.
				Uri contactData = data.getData();
				String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
				Cursor c = getContentResolver().query(contactData, PROJECTION, null, null, null);
				c.moveToFirst();

				String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				etNoTelepon.setText(phoneNumber);

				c.close();
			}
		}
	}

    /**
     * Stores the picked time in slot 1 and refreshes the first button's label; for example,
     * picking 9:30 sets hourDefault[1]=9 and minDefault[1]=30, which stay in memory until
     * saveData.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListenerPertama = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            hourDefault[1] = hourOfDay;
            minDefault[1] = minute;
            btnWaktuPertama.setText("" +BeeUtilities.formatTime(hourDefault[1], minDefault[1]));
        }
    };

    /**
     * Same as the first listener, for slot 3 and the second button.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListenerKedua = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            hourDefault[3] = hourOfDay;
            minDefault[3] = minute;
            btnWaktuKedua.setText("" +BeeUtilities.formatTime(hourDefault[3], minDefault[3]));
        }
    };

    /**
     * Same again, for slot 5 and the third button.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListenerKetiga = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            hourDefault[5] = hourOfDay;
            minDefault[5] = minute;
            btnWaktuKetiga.setText("" +BeeUtilities.formatTime(hourDefault[5], minDefault[5]));
        }
    };
}
