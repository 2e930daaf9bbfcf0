/*
 * Provides confirmation dialogs that wipe stored data: everything, all transaction reports, or
 * sales within a date range. Each public delete method shows a dialog whose positive action shows
 * a toast and then runs the matching reset, while the negative action only dismisses the dialog.
 * The two transaction variants also finish the calling screen, so the Context they receive must be
 * an Activity.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.android.lib.utilities.BeeFileHelper;
import com.galdenix.bee.mobilepos.activity.model.ResetTransaksiDH;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import java.util.Calendar;

public class ResetTransaksiController
{
    /**
     * Created lazily by getDH; nothing else in this class reads it.
     */
    private static ResetTransaksiDH resetTransaksiDH;
    
    private static final String PREFIX_DELTRANS = "Hapus Transaksi";
    
    private static void initDH()
    {
        if (resetTransaksiDH == null)
        {
            resetTransaksiDH = new ResetTransaksiDH();
        }
    }
    
    public static ResetTransaksiDH getDH()
    {
        initDH();
        
        return resetTransaksiDH;
    }
    
    /**
     * Unlike the transaction variants, this leaves the current screen open after deleting.
     */
    public static void deleteAllData(final Context context)
    {
        BeeDialog.showDialogMsg(PREFIX_DELTRANS, "Hapus semua data?", context, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The toast is shown before the deletion runs.
                Toast.makeText(context, "Semua data telah terhapus", Toast.LENGTH_SHORT).show();
                                
                deleteAll();
            }
        },
        new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        
    }
    
    public static void deleteAllTransaction(final Context context)
    {
        BeeDialog.showDialogMsg(PREFIX_DELTRANS, "Hapus semua transaksi?", context, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Toast.makeText(context, "Semua transaksi telah terhapus", Toast.LENGTH_SHORT).show();
                // After the reports are reset, the context is cast to Activity and finished; any
                // other Context type throws ClassCastException.
                deleteTransactionAll();
                ((Activity)context).finish();
            }
        },
        new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Both period bounds are passed unchanged to resetSaleRecords, which applies the range.
     */
    public static void deleteTransaction(final Context context, final Calendar startPeriod, final Calendar endPeriod)
    {
        BeeDialog.showDialogMsg(PREFIX_DELTRANS, "Hapus semua transaksi?", context, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Toast.makeText(context, "Transaksi telah terhapus", Toast.LENGTH_SHORT).show();
                deleteTransactionSpecific(startPeriod, endPeriod);
                ((Activity)context).finish();
            }
        },
        new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Resets all tables, switches both tax preference flags off and removes the data directory;
     * being public, it can also be called without the dialog.
     */
    public static void deleteAll()
    {
        DBGeneralFactory.resetAllTables();
        BeePreferenceManager.saveToPreferences(SingletonContext.getContext(), "TAXSETTING_ISSCON", false);
        BeePreferenceManager.saveToPreferences(SingletonContext.getContext(), "TAXSETTING_ISTAXON", false);
        
        BeeFileHelper.deleteDir(BeeConstant.BPM_DATA_PATH);
    }
    
    /**
     * Clears transaction reports through resetAllReports; unlike deleteAll, it keeps the
     * preferences and the data directory.
     */
    private static void deleteTransactionAll()
    {
        DBGeneralFactory.resetAllReports();
    }
    
    private static void deleteTransactionSpecific(Calendar startPeriod, Calendar endPeriod)
    {
        DBSpecificFactory.resetSaleRecords(startPeriod, endPeriod);
    }
}
