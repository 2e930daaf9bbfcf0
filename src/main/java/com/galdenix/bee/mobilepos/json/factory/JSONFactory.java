/*
 * Builds JSON with Gson and turns remote JSON into model objects. The two sale methods load every
 * record under a DBConstant key through DBGeneralFactory and serialize it with only @Expose fields
 * kept. The four item and item-group getters read a stored address from BeePreferenceManager and
 * pass it to fromJSON. fromJSON opens it with HttpHandler.receiveInputStream and parses the stream
 * into the requested type, giving null on any failure. getResponseJSON instead sends a JSON body
 * with a token through HttpHandler.sendJSONWithReturn, parses the reply, and lets its exceptions
 * reach the caller.
 */
package com.galdenix.bee.mobilepos.json.factory;

import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.internet.HttpHandler;
import com.galdenix.bee.mobilepos.json.model.ItemGroupJSON;
import com.galdenix.bee.mobilepos.json.model.ItemJSON;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class JSONFactory {

	/**
	 * Mendapatkan JSON yg berisi transaksi yang belum
	 * terkirim.
	 */
	public static String getSaleJSON() {
		// The Object cast picks the convertToJSON(Object) overload; both overloads configure Gson
		// the same way and give the same text.
		return convertToJSON((Object) DBGeneralFactory.getAllData(DBConstant.SALE_KEY));
	}

	/**
	 * Mendapatkan JSON yg berisi transaksi yang sudah tekirim. Ini hanya berupa
	 * data keluaran
	 */
	public static String getSaledJSON() {
		return convertToJSON((Object) DBGeneralFactory.getAllData(DBConstant.SALED_KEY));
	}

	public static ItemGroupJSON[] getItemGroupJson(){
		// The stored value is read as a String and parsed as a JSON array of groups; any fetch or
		// parse failure comes back as null, not as an exception.
		ItemGroupJSON[] itgrpjson = fromJSON((String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(),
				"SYNC_SAVED_ITEMGROUPS_URL", ""), ItemGroupJSON[].class);
		return itgrpjson;
	}
	
	public static ItemGroupJSON getItemGroupJsonNoArray(){
		// Same stored address as getItemGroupJson, but the root is parsed as one object whose
		// "data" list holds the groups.
		ItemGroupJSON itgrpjson = fromJSON((String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(),
				"SYNC_SAVED_ITEMGROUPS_URL", ""), ItemGroupJSON.class);
		return itgrpjson;
	}

	public static ItemJSON[] getItemJSON(){
		// Parses the stored item address as a JSON array; null on failure, as in fromJSON.
		ItemJSON[] itemjson = fromJSON((String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(),
				"SYNC_SAVED_ITEM_URL", ""), ItemJSON[].class);
		return itemjson;
	}
	
	public static ItemJSON getItemJSONNoArray(){
		// Same address as getItemJSON, parsed as one wrapper object whose "data" list holds the
		// items.
		ItemJSON itemjson = fromJSON((String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(),
				"SYNC_SAVED_ITEM_URL", ""), ItemJSON.class);
		return itemjson;
	}
	
	public static String convertToJSON(Object args) {
		// Only fields marked @Expose are written, so an object with none becomes "{}"; a fresh
		// Gson is built on every call.
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();
		String json = gson.toJson(args);
		return json;
	}

	public static String convertToJSON(List<Object> args) {
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();
		String json = gson.toJson(args);
		return json;
	}

	/**
	 * Every exception is printed and turned into a null result; this includes a null stream, where
	 * the InputStreamReader constructor throws NullPointerException. The finally block closes the
	 * stream before the outer catch runs.
	 */
	public static <T> T fromJSON(String url, Class<T> type) {
		try {

			InputStream json = HttpHandler.receiveInputStream(url);
			try {
				Gson gson = new Gson();

				// The reader uses the platform default charset, and Gson returns null for an empty
				// stream.
				return gson.fromJson(new InputStreamReader(json), type);
			} finally {
				// The stream can be null when the failure happened before it was assigned, so it
				// is checked before close.
				if (json != null) {
					try {
						json.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Unlike fromJSON, syntax, IO and close errors all propagate, so callers must handle them.
	 */
	public static <T> T getResponseJSON(String url, Class<T> type, String jsonOutput, String token) throws JsonSyntaxException, JsonIOException, IOException {

		InputStream json = HttpHandler.sendJSONWithReturn(url, jsonOutput, token);
		try {
			Gson gson = new Gson();

			return gson.fromJson(new InputStreamReader(json), type);
		} finally {
			if (json != null) {
				json.close();
			}
		}

	}
	
	/**
	 * Lines are joined with no separators, so "a\nb" becomes "ab". On an IOException the text read
	 * so far is returned. Closing the BufferedReader also closes the given stream.
	 */
	private static String getStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

}
