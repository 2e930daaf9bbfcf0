/*
 * Downloads item data and, optionally afterwards, images, with both downloads sharing one progress
 * bar. A click starts the item download only when the item box is ticked. The item completion
 * callback chains into the image download when the image box is ticked. The start button and image
 * box stay disabled until the last running download completes, fails or is cancelled.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.listeners.OnDownloadListener;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.network.download.DlImgs;
import com.galdenix.bee.mobilepos.network.download.DlItems;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class SyncImport extends BActivity implements View.OnClickListener{

	ProgressBar pbDLProgress;
	CheckBox cbImage, cbItem;
	Button btnStartImport;

	/**
	 * These fields are initialised before onCreate, when the activity cannot yet act as a context,
	 * so the application-wide context is used to read the saved sync URLs.
	 */
	String jsonItgrpURL = (String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(), "SYNC_SAVED_ITEMGROUPS_URL", "");
	String jsonItemURL = (String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(), "SYNC_SAVED_ITEM_URL", "");
	private DlItems mDlItems;
	private DlImgs mDlImgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syncimport);
		setTitle("Import Data");

		// init must run before initListeners, which attaches listeners to the downloaders it
		// creates.
		init();
		initViews();
		initListeners();
	}

	private void init(){
		mDlItems = new DlItems();
		mDlImgs = new DlImgs();
	}
	
	private void initViews(){
		cbImage			= (CheckBox) findViewById(R.id.syncimport_cbImage);
		cbItem			= (CheckBox) findViewById(R.id.syncimport_cbItem);
		pbDLProgress	= (ProgressBar) findViewById(R.id.syncimport_pbDLProgress);
		btnStartImport	= (Button) findViewById(R.id.syncimport_btnStartImport);
	}
	
	private void initListeners(){
		btnStartImport.setOnClickListener(this);

		mDlItems.setOnDownloadListener(new OnDownloadListener() {
			@Override
			public void onMainUpdated(int progress) {
				pbDLProgress.setProgress(progress);
			}

			@Override
			public void onSecondaryUpdated(int progress) {
			}

			@Override
			public void onFailed() {
				Toast.makeText	(SyncImport.this, "Tidak bisa koneksi, harap cek koneksi internet, login, & password", Toast.LENGTH_SHORT).show();
				cbImage.setEnabled(true);
				btnStartImport.setEnabled(true);
			}

			@Override
			public void onCompleted() {
				// Resets the shared bar so the image download starts from zero. The controls stay
				// disabled when images follow, and are re-enabled only by the image callbacks.
				pbDLProgress.setProgress(0);
				if(cbImage.isChecked())
					mDlImgs.startDownload();
				else{
					cbImage.setEnabled(true);
					btnStartImport.setEnabled(true);
				}
				Toast.makeText	(SyncImport.this, "Download item completed", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCanceled() {
				cbImage.setEnabled(true);
				btnStartImport.setEnabled(true);
			}

			@Override
			public void onStarted() {
			}
		});

		// Image callbacks end the whole chain, so completion, failure and cancel all re-enable the
		// controls.
		mDlImgs.setOnDownloadListener(new OnDownloadListener() {
			@Override
			public void onMainUpdated(int progress) {
				pbDLProgress.setProgress(progress);
			}

			@Override
			public void onSecondaryUpdated(int progress) {
			}

			@Override
			public void onFailed() {
				Toast.makeText	(SyncImport.this, "Tidak bisa koneksi, harap cek koneksi internet, login, & password", Toast.LENGTH_SHORT).show();
				cbImage.setEnabled(true);
				btnStartImport.setEnabled(true);
			}

			@Override
			public void onCompleted() {
				pbDLProgress.setProgress(0);
				cbImage.setEnabled(true);
				btnStartImport.setEnabled(true);
				Toast.makeText	(SyncImport.this, "Download image completed", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCanceled() {
				cbImage.setEnabled(true);
				btnStartImport.setEnabled(true);
			}

			@Override
			public void onStarted() {

			}
		});
	}

	@Override
	public void onClick(View view) {
		// With items unticked the click does nothing, even when images are ticked, because images
		// only start from the item completion callback.
		if(view == btnStartImport){
			if(cbItem.isChecked()){
				importData();
				cbImage.setEnabled(false);
				btnStartImport.setEnabled(false);
				mDlItems.startDownload();
			}
		}
	}

	/**
	 * Sets the bar to a 0 to 100 range and clears it before any progress update arrives.
	 */
	private void importData(){
		pbDLProgress.setMax(100);
		pbDLProgress.setProgress(0);
	}
}
