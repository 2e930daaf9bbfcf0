/*
 * Downloads dummy.json from a base URL, parses it with Gson into an ImportDataModel, and writes
 * its item groups and items into the database in one transaction.
 */
package com.galdenix.bee.mobilepos.test.importdata;

import com.galdenix.bee.mobilepos.modelnew.BeeDBAdapterProt;
import com.galdenix.bee.mobilepos.modelnew.DBItGrpProt;
import com.galdenix.bee.mobilepos.modelnew.DBItemProt;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class ImportDataController {

	public static boolean getJsonInModel(String path) {
		boolean success = false;
		Gson gson = new Gson();
		BufferedReader br = null;
		try {
			// The file name is appended directly, so the base must end with a slash:
			// .../testimport/ becomes .../testimport/dummy.json.
			final URL url = new URL(path + "dummy.json");
			br = new BufferedReader(new InputStreamReader(url.openStream()));
		    ImportDataModel importDataModel = gson.fromJson(br, ImportDataModel.class);
			insertToDb(importDataModel, path);
		    
		    // insertToDb catches its own exceptions, so true here means the download and parse
		    // worked, not necessarily the inserts.
		    success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Once the reader has been opened, it is closed on every path.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	private static void insertToDb(ImportDataModel importDataModel, String path) {
		BeeDBAdapterProt.getInstance().getDatabase().beginTransaction();
		try {
			// Groups go in before items, and both are committed together or not at all; path is
			// passed on to the item import.
			DBItGrpProt.getInstance().insertFromImport(importDataModel.getItemGroups());
			DBItemProt.getInstance().insertFromImport(importDataModel.getItemData(), path);
			BeeDBAdapterProt.getInstance().getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BeeDBAdapterProt.getInstance().getDatabase().endTransaction();
		}
	}
}
