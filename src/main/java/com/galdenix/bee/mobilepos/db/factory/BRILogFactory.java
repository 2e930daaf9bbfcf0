/*
 * Answers date questions about BRILog records by delegating to one lazily built BRILogDAO held in
 * a static field, which every public method fills through init before use. Each Calendar overload
 * only converts to epoch milliseconds and forwards to its long twin.
 */
package com.galdenix.bee.mobilepos.db.factory;

import com.galdenix.bee.mobilepos.db.dao.BRILogDAO;
import com.galdenix.bee.mobilepos.db.model.BRILog;

import java.util.Calendar;
import java.util.List;

public class BRILogFactory {

    private static BRILogDAO briLogDAO=null;
    
    
    private static void init(){
        if (briLogDAO == null) {
            briLogDAO = new BRILogDAO();
        }
    }
    
    
    public static boolean isDayPrimaryExist(Calendar cal){
        return isDayPrimaryExist(cal.getTimeInMillis());
    }
    
    public static boolean isDayPrimaryExist(long startDate){
        init();
        List<BRILog> priList = briLogDAO.getDataByTime(startDate);
        
        // True when the DAO returns at least one record for that start time.
        return priList.size() != 0;
    }
    
    public static boolean isDayPrimaryUploaded(Calendar cal){
        return isDayPrimaryUploaded(cal.getTimeInMillis());
    }
    
    public static boolean isDayPrimaryUploaded(long startDate){
    
        init();
        BRILog brilog = briLogDAO.getPrimaryData(startDate);
        
        // Any status other than the exact, case-sensitive string "NOT YET UPLOADED" counts as
        // uploaded.
        return !brilog.getUploadStatus().equals("NOT YET UPLOADED");
        
    }
    
    public static BRILog getData(Calendar calStart, Calendar calEnd){
        return getData(calStart.getTimeInMillis(),calEnd.getTimeInMillis());
        
    }
    
    public static BRILog getData(long startDate, long endDate){
        init();
        // Range lookup that yields a single record rather than a list.
        BRILog brilog = briLogDAO.getDataByTime(startDate,endDate);
        
        return brilog;
    }
    
    public static BRILog getPrimeData(Calendar cal){
        return  getPrimeData(cal.getTimeInMillis());     
    }
    
    public static BRILog getPrimeData(long startDate){
        init();
        return briLogDAO.getPrimaryData(startDate);
    }
}
