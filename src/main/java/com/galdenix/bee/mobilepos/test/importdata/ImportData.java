/*
 * Lets a user start a JSON import from a base URL typed into a text field, running the download
 * and the database insert off the UI thread behind a progress dialog.
 */
package com.galdenix.bee.mobilepos.test.importdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdenix.bee.mobilepos.R;

public class ImportData extends Activity {
	
	EditText etUrl;
	Button btnImportData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.importdata);
		
		initializeViews();
		
	}

	private void initializeViews() {
		etUrl = (EditText)findViewById(R.id.importdata_etUrl);
		btnImportData = (Button)findViewById(R.id.importdata_btnImportData);
		btnImportData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new LoadingJSON().execute();
			}
		});
	}
	
	class LoadingJSON extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;
		String url;
		
		@Override
		protected void onPreExecute() {
			// The field is read here on the UI thread, and an empty field falls back to a built-in
			// server address.
			url = etUrl.getText().toString();
			if (url.isEmpty()) {
				url = "http://192.168.1.213/testimport/";
			}
			dialog = new ProgressDialog(ImportData.this);
			dialog.setTitle("Importing");
			dialog.setMessage("Loading....");
			dialog.show();
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Download, parse and insert all run on the worker thread, and the dialog is dismissed
			// afterwards whatever the outcome.
			ImportDataController
					.getJsonInModel(url);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
		}
		
	}
}
