/*
 * Uploads stored sales that are not yet uploaded when a broadcast arrives and the SYNC_ISREADY
 * preference is true. onReceive keeps the context in a field. uploadSales then flags each pending
 * sale as upload-in-progress in the database and hands the list to
 * SyncController.uploadSalesToServer. The listener callbacks either clear that flag on failure or
 * mark each sale uploaded on completion. The callbacks read the allSaleList and context fields, so
 * those fields must stay set until a callback runs.
 */
package com.galdenix.bee.mobilepos.brcrcv;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.activity.controller.SyncController;
import com.galdenix.bee.mobilepos.activity.listeners.OnUploadListener;
import com.galdenix.bee.mobilepos.brcrcv.abstraction.BBroadcastReceiver;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import java.util.List;

public class AsyncULReceiver extends BBroadcastReceiver {

    Context context;
    /**
     * Sales fetched by uploadSales; the upload callbacks update exactly these objects, not a fresh
     * query.
     */
    List<Sale> allSaleList;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SingletonContext.getContext() == null) {
            SingletonContext.setContext(context);
        }
        this.context = context;
        // The preference defaults to false, so nothing is uploaded until it has been stored as
        // true.
        boolean isReadyUpload = (boolean) BeePreferenceManager.getDataFromPreferences(context, "SYNC_ISREADY", false);
        if (isReadyUpload) {
            uploadSales();
        }
    }

    private void uploadSales() {
        try {

            allSaleList = DBSpecificFactory.getNotUploadedSales();

            // An empty result skips both the database writes and the server call.
            if (allSaleList.size() != 0) {

                for (Sale sale : allSaleList) {
                    sale.setUploadInProgress(true);
                    SaleDAO.getInstance().updateData(sale);
                }

                // Sale rows are saved with the in-progress flag before this call starts, so the
                // stored state already shows the pending upload.
                SyncController.uploadSalesToServer(new OnUploadListener() {

                    @Override
                    public void onFailed() {
                        // Failure only clears the in-progress flag; the uploaded flag stays as it
                        // was.
                        for (Sale sale : allSaleList) {
                            sale.setUploadInProgress(false);
                            SaleDAO.getInstance().updateData(sale);
                        }
                        Toast.makeText(context, "Upload failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {
                        Toast.makeText(context, "Upload completed", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < allSaleList.size(); i++) {

                            Sale sale = allSaleList.get(i);
                            sale.setUploaded(true);
                            sale.setUploadInProgress(false);
                            DBGeneralFactory.updateData(DBConstant.SALE_KEY, sale);
                        }

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onMainUpdated(int currentProgress) {

                    }

                    @Override
                    public void onSecondaryUpdated(int currentProgress) {

                    }

                    @Override
                    public void onStarted() {

                    }
                }, allSaleList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
