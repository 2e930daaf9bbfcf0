/*
 * Uploads a batch of sales as JSON to a POST URL read from preferences, then records each sale's
 * outcome. A background task sends the data behind a progress dialog the user cannot dismiss, then
 * shows a result dialog. When the user taps OK, every sale in the list is marked uploaded on an
 * "OK" status, or not uploaded otherwise. In both cases its in-progress flag is cleared, it is
 * saved through SaleDAO, and an UploadDoneEvent is posted. init must be called with a context that
 * can show dialogs before doUpload, because the task's constructor builds its ProgressDialog from
 * that context.
 */
package com.galdenix.bee.mobilepos.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.event.UploadDoneEvent;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.json.factory.JSONFactory;
import com.galdenix.bee.mobilepos.json.model.LoginReturnJSON;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.greenrobot.eventbus.EventBus;

public class SaleUploader {

	/**
	 * Used to build every dialog; must be an activity-like context.
	 */
	private Context mContext;
	/**
	 * Holds the list from the latest doUpload so the dialog handlers can update the same Sale
	 * objects after the request finishes.
	 */
	private List<Sale> mSaleList;

	public void init(Context context) {
		mContext = context;
	}

	/**
	 * The JSON is built on the calling thread; the task is then started, which AsyncTask requires
	 * to happen on the UI thread.
	 */
	public void doUpload(List<Sale> saleList) {
		mSaleList = saleList;
		String sendJSON = JSONFactory.convertToJSON(saleList);
		new UploaderTask().execute(sendJSON);
	}

	/**
	 * Yields the parsed server reply, or null when the request or parsing fails.
	 */
	private class UploaderTask extends AsyncTask<String, Void, LoginReturnJSON> {
		private ProgressDialog mPd;
		
		public UploaderTask() {
			mPd = new ProgressDialog(mContext);
			mPd.setMessage("Uploading Sales...");
			// Blocking both cancel paths keeps the dialog up until onPostExecute dismisses it.
			mPd.setCancelable(false);
			mPd.setCanceledOnTouchOutside(false);
		}
		
		@Override
		protected void onPreExecute() {
			mPd.show();
		}
		
		@Override
		protected LoginReturnJSON doInBackground(String... p) {
			String sendJSON = p[0];
			// An unset preference gives an empty URL, which reaches the request as is.
			String postSaleUrl = (String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(), "SYNC_SAVED_POST_SALE_URL", "");
			LoginReturnJSON resultJSON = null;

			try {
				// The JSON is sent as the single form field "SyncForm[data]"; any caught exception
				// leaves resultJSON null, which becomes the generic error dialog.
				resultJSON = JSONFactory.getResponseJSON(postSaleUrl, LoginReturnJSON.class, "SyncForm[data]", sendJSON);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Log.i("UPLOADMANUALACTIVITY", "sendJSON="+sendJSON);
			Log.i("UPLOADMANUALACTIVITY", "postSaleUrl="+postSaleUrl);
			if(resultJSON != null) {
				Log.i("UPLOADMANUALACTIVITY", "return data="+resultJSON.getData());
				Log.i("UPLOADMANUALACTIVITY", "return status="+resultJSON.getStatus());
			}
			
			return resultJSON;
		}
		
		@Override
		protected void onPostExecute(LoginReturnJSON result) {
			mPd.dismiss();
			if(result != null) {
				if(result.getStatus().equals("OK")) {
					new AlertDialog.Builder(mContext)
						.setTitle("Upload Done")
						.setMessage("Upload selesai.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Flags are written only when OK is tapped, not when the dialog
								// appears.
								for(int index=0; index < mSaleList.size(); index++) {
									Sale sale = mSaleList.get(index);
									sale.setUploaded(true);
									sale.setUploadInProgress(false);
									SaleDAO.getInstance().updateData(sale);
								}
								dialog.dismiss();
								EventBus.getDefault().post(new UploadDoneEvent());
							}
						}).setCancelable(false).create().show();
				} else {
					// The server answered with a non-"OK" status; its data text is shown as the
					// error message.
					new AlertDialog.Builder(mContext)
						.setTitle("Error")
						.setMessage(result.getData())
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								for(int index=0; index < mSaleList.size(); index++) {
									Sale sale = mSaleList.get(index);
									sale.setUploaded(false);
									sale.setUploadInProgress(false);
									SaleDAO.getInstance().updateData(sale);
								}
								dialog.dismiss();
								EventBus.getDefault().post(new UploadDoneEvent());
							}
						}).setCancelable(false).create().show();
				}
			} else {
				// A null result means no parsed reply, so a fixed retry message is shown instead
				// of server text.
				new AlertDialog.Builder(mContext)
				.setTitle("Error")
				.setMessage("Ada masalah, mohon coba lagi.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for(int index=0; index < mSaleList.size(); index++) {
							Sale sale = mSaleList.get(index);
							sale.setUploaded(false);
							sale.setUploadInProgress(false);
							SaleDAO.getInstance().updateData(sale);
						}
						dialog.dismiss();
						EventBus.getDefault().post(new UploadDoneEvent());
					}
				}).setCancelable(false).create().show();
			}
		}
	}
	
}
