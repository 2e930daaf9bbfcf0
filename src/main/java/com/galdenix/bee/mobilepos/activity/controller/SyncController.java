/*
 * Synchronizes the point-of-sale catalogue, images, sales and login with a server over HTTP.
 * saveNeededUrls builds the request URLs from the saved server address and credentials and stores
 * them in preferences, where the background tasks read them later, so it must run before
 * downloads, uploads or login. The entry points that start network work each hand it to an
 * AsyncTask: items are fetched and written as price, group and item rows by saveItemJSONToDB;
 * images are downloaded, then scaled and rewritten in place; sales are serialized and posted;
 * login requests the saved login URL. Each task reports through its listener with onStarted,
 * optional progress, then onCompleted or onFailed.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.activity.listeners.OnDownloadListener;
import com.galdenix.bee.mobilepos.activity.listeners.OnUploadListener;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.dao.ItgrpDAO;
import com.galdenix.bee.mobilepos.db.dao.PrcDAO;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Prc;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.internet.Downloader;
import com.galdenix.bee.mobilepos.json.factory.JSONFactory;
import com.galdenix.bee.mobilepos.json.model.ItemGroupJSON;
import com.galdenix.bee.mobilepos.json.model.ItemJSON;
import com.galdenix.bee.mobilepos.json.model.LoginJSON;
import com.galdenix.bee.mobilepos.json.model.LoginReturnJSON;
import com.galdenix.bee.mobilepos.json.model.PrcJSON;
import com.galdenix.bee.mobilepos.util.BFileHandler;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.bitmap.BBitmapHelper;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Merupakan class controller yang berisi seluruh control di bagian sinkronisasi
 * baik di bagian load data maupun save data ke db dan proses upload data ke
 * server
 */
public class SyncController {
    /**
     * Method yang berfungsi untuk menyimpan data2 di DB by JSON
     */
    public static void saveItemJSONToDB(ItemGroupJSON[] itemgroups,
            ItemJSON[] items, PrcJSON[] prcs, OnDownloadListener listener) {
        
        // Keyed by group id so each item can be linked to the Itgrp object saved just before it; a
        // duplicate group id keeps only the last group in the map.
        Map<Object, Itgrp> itgrpMap = new LinkedHashMap<>();
        
        // Only the first element of each array is read; an empty array throws here, which
        // LoadItemsFromServer turns into onFailed.
        List<ItemGroupJSON.ItemGroupJSONData> itgrps = itemgroups[0].getData();
        List<ItemJSON.ItemJSONData> itm = items[0].getData();
        // Total row count used as the progress denominator, e.g. 10 prices, 5 groups and 10 items
        // give 25.
        int count = prcs.length + itgrps.size() + itm.size();

        // All three tables are emptied before any insert, so after a full run they hold only the
        // rows from this download.
        PrcDAO.getInstance().deleteAllData();
        ItgrpDAO.getInstance().deleteAllData();
        ItemDAO.getInstance().deleteAllData();
        for (int i = 0; i < prcs.length; i++) {
            Prc prc = new Prc();
            prc.setPrice1(prcs[i].getPrice1());
            prc.setDiscexp(prcs[i].getDiscExp());
            prc.setItemid(prcs[i].getItemId());

            PrcDAO.getInstance().createOrUpdateData(prc);
            // Integer percentage of rows done so far; with count 25 the prices report 0, 4, 8 and
            // so on up to 36.
            listener.onMainUpdated(i * 100 / count);
        }
        for (int i = 0; i < itgrps.size(); i++) {
            Itgrp itgrp = new Itgrp();
            itgrp.setItgrpid(itgrps.get(i).getId());
            itgrp.setItgrpname(itgrps.get(i).getItemgroupNama());
            
            ItgrpDAO.getInstance().createOrUpdate(itgrp);
            itgrpMap.put(itgrps.get(i).getId(), itgrp);
            // Offset by the prices already written, so with 10 prices and count 25 the first group
            // reports 10*100/25 = 40.
            listener.onMainUpdated(
                    (prcs.length + i) * 100 / count);
        }
        for (int i = 0; i < itm.size(); i++) {
            // An item whose group id was not in the downloaded groups gets null from the map and
            // is saved without a group.
            Itgrp itgroup = itgrpMap.get(itm.get(i).getItemGroupId());
            
            Item item = new Item();
            item.setItemid(itm.get(i).getId());
            // The download carries no barcode, so every item gets the placeholder "-".
            item.setBarcode("-");
            item.setItemdesc(itm.get(i).getItemNama());
            item.setItgrp(itgroup);
            item.setActive(true);
            // Same path that LoadImgsFromServer writes the downloaded picture to, so the saved row
            // points at that file.
            item.setPictpath(BeeConstant.BPM_DATA_PATH + itm.get(i).getId() + ".jpg");

            ItemDAO.getInstance().createOrUpdate(item);
            // The last row reports (count-1)*100/count, e.g. 24*100/25 = 96, so 100 is never
            // reported here; the end is signalled by onCompleted.
            listener.onMainUpdated(
                    (prcs.length + i + itgrps.size()) * 100 / count);
        }
    }

    public static void saveNeededUrls(Context context) {
        // Reads the server address and credentials, with "" as the default when nothing is saved
        // yet.
        String IPadd = (String) BeePreferenceManager.getDataFromPreferences(
                context,
                "SYNC_SAVED_UP",
                "");
        String uName = (String) BeePreferenceManager.getDataFromPreferences(
                context,
                "SYNC_SAVED_USERNAME",
                "");
        String pWord = (String) BeePreferenceManager.getDataFromPreferences(
                context,
                "SYNC_SAVED_PASSWORD",
                "");

        String url = "http://" + IPadd + "/";
        // Credentials are URL-encoded so spaces and symbols survive as query values, e.g. "a b"
        // becomes "a+b".
        String encUName = encodeParam(uName);
        String encPWord = encodeParam(pWord);
        String SAVED_ITEM_URL = String.format(url + "item/list?usr=%s&pass=%s",
                encUName, encPWord);
        String SAVED_ITEMGROUPS_URL = String.format(url + "itgrp/list?usr=%s"
                + "&pass=%s", encUName, encPWord);
        String SAVED_POST_SALE_URL = String.format(url + "sync/sale?usr=%s"
                + "&pass=%s", encUName, encPWord);
        String SAVED_POST_LOGIN_URL = String.format(url + "site/tes?usr=%s"
                + "&pass=%s", encUName, encPWord);

        // The base URL is stored under both SYNC_SAVED_IPURL and SYNC_SAVED_MAINURL;
        // LoadImgsFromServer prefixes image paths with the SYNC_SAVED_MAINURL value.
        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_UP", IPadd);
        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_IPURL", url);
        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_USERNAME", uName);
        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_PASSWORD", pWord);
        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_MAINURL", url);

        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_ITEM_URL", SAVED_ITEM_URL);
        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_ITEMGROUPS_URL", SAVED_ITEMGROUPS_URL);
        // Read by UploadSalesToServer as the POST target.
        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_POST_SALE_URL", SAVED_POST_SALE_URL);

        // Read by LoginToServer, so login checks the credentials that are embedded in this URL.
        BeePreferenceManager.saveToPreferences(context,
                "SYNC_SAVED_POST_LOGIN_URL", SAVED_POST_LOGIN_URL);
    }

    private static String encodeParam(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch, which
            // returns the raw value, is not reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Proses untuk download semua gambar yang tersedia di data2 item yg sudah
     * di load dari server
     */
    private static void saveImgs(String[] imgsUrl, String[] bitmapNames,
            OnDownloadListener listener) throws IOException {
        // Download errors propagate as IOException to LoadImgsFromServer, which reports them as a
        // failed sync.
        Downloader downloader = new Downloader();
        downloader.setForMultipleDownload(imgsUrl, bitmapNames, listener);
        downloader.downloadFile();
    }

    /**
     * Untuk melakukan proses login ke server
     */
    public static void loginToServer(OnUploadListener listener, String kodeCab,
            String login, String password) {
        LoginJSON loginRequest = new LoginJSON();
        loginRequest.setKodeCab(kodeCab);
        loginRequest.setLogin(login);
        loginRequest.setPassword(password);

        String loginJson = JSONFactory.convertToJSON(loginRequest);

        // The request runs off the UI thread; the result arrives in LoginToServer.onPostExecute.
        new LoginToServer(listener).execute(loginJson);
    }

    /**
     * Untuk melakukan proses upload sales ke server
     */
    public static void uploadSalesToServer(OnUploadListener listener,
            List<Sale> saleList) {
        try {
            // If serialization throws, onFailed is called directly and no task is started, so the
            // listener never sees onStarted.
            String salesJSON = JSONFactory.convertToJSON((Object) saleList);
            sendDataToServer(listener, salesJSON);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed();
        }
    }

    /**
     * Untuk mengirimkan data sales yang di konvert dalam bentuk JSON
     */
    private static void sendDataToServer(OnUploadListener listener,
            String json) {
        new UploadSalesToServer(listener).execute(json);
    }

    /**
     * Untuk melakukan sinkronisasi item ke server
     */
    public static void downloadItems(OnDownloadListener listener) {
        new LoadItemsFromServer(listener).execute();
    }

    /**
     * Untuk melakukan sinkronisasi gambar ke server
     */
    public static void downloadImgs(OnDownloadListener listener) {
        new LoadImgsFromServer(listener).execute();
    }

    /**
     * Class untuk melakukan upload ke server secara asinkronisasi (dengan
     * menggunakan AsyncTask)
     */
    private static class UploadSalesToServer extends
            AsyncTask<String, Integer, LoginReturnJSON> {

        OnUploadListener listener;

        public UploadSalesToServer(OnUploadListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the listener learns of the start
            // first.
            listener.onStarted();
        }

        @Override
        protected void onPostExecute(LoginReturnJSON data) {
            boolean status = false;
            try {
                // A null response, from any network or parse error in doInBackground, throws here
                // and is caught, leaving status false.
                status = data.getStatus().equals("OK");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (status) {
                listener.onCompleted();
            } else {
                try {
                    // Shows the server's message for a non-OK reply; when data is null getData
                    // throws, so no toast appears and only onFailed is called.
                    Toast.makeText(SingletonContext.getContext(),
                            data.getData(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onFailed();
            }

        }

        @Override
        protected LoginReturnJSON doInBackground(String... strings) {
            // Fixed halfway progress reported before the single request; this call runs on the
            // worker thread.
            listener.onMainUpdated(50);
            String json = strings[0];

            LoginReturnJSON data = null;
            String url = (String) BeePreferenceManager.getDataFromPreferences(
                    SingletonContext.getContext(),
                    "SYNC_SAVED_POST_SALE_URL",
                    "");
            try {
                // The sales JSON is posted as the form field "SyncForm[data]"; any caught
                // exception leaves data null, which onPostExecute treats as failure.
                data = JSONFactory.getResponseJSON(url,
                        LoginReturnJSON.class, "SyncForm[data]", json);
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

            return data;
        }
    }

    /**
     * Class untuk melakukan semua proses download ke server secara asinkronisasi
     * (dengan menggunakan AsyncTask)
     */
    private static class LoadItemsFromServer
            extends AsyncTask<Void, Integer, Boolean> {

        OnDownloadListener listener;

        public LoadItemsFromServer(OnDownloadListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onStarted();
        }

        @Override
        protected void onPostExecute(Boolean data) {
            // doInBackground always returns a non-null Boolean, so the unboxing here cannot throw.
            if (!data) {
                listener.onFailed();
            } else {
                listener.onCompleted();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;

            try {
                // Each single response is wrapped in a one-element array to fit saveItemJSONToDB's
                // parameters.
                ItemGroupJSON[] itgrps = {JSONFactory.getItemGroupJsonNoArray()};
                ItemJSON[] items = {JSONFactory.getItemJSONNoArray()};

                List<ItemJSON.ItemJSONData> itemData = items[0].getData();
                // Prices come from the item records, one per item, so prcs.length always equals
                // the item count.
                PrcJSON[] prcs = new PrcJSON[itemData.size()];

                for (int i = 0; i < itemData.size(); i++) {
                    prcs[i] = new PrcJSON();
                    prcs[i].setItemId(itemData.get(i).getId());
                    prcs[i].setDiscExp(itemData.get(i).getDiscount());
                    prcs[i].setPrice1(itemData.get(i).getHarga());
                }

                // Writes the database from the worker thread, and progress callbacks arrive on
                // that thread too; any exception leaves result false.
                SyncController.saveItemJSONToDB(itgrps, items, prcs, listener);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Class untuk melakukan semua proses download ke server secara asinkronisasi
     * (dengan menggunakan AsyncTask)
     */
    private static class LoadImgsFromServer
            extends AsyncTask<Void, Integer, Boolean> {

        OnDownloadListener listener;

        public LoadImgsFromServer(OnDownloadListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onStarted();
        }

        @Override
        protected void onPostExecute(Boolean data) {
            if (!data) {
                listener.onFailed();
            } else {
                listener.onCompleted();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;

            try {
                // Base URL saved by saveNeededUrls; "" if that never ran, which leaves only the
                // relative picture paths.
                String mainUrl = (String) BeePreferenceManager
                        .getDataFromPreferences(
                                SingletonContext.getContext(),
                                "SYNC_SAVED_MAINURL",
                                "");

                // The item list is fetched again here, so this task does not depend on
                // downloadItems having run first.
                ItemJSON[] items = {JSONFactory.getItemJSONNoArray()};
                List<ItemJSON.ItemJSONData> itemData = items[0].getData();

                String[] imgsUrl = new String[itemData.size()];
                String[] bitmapNames = new String[itemData.size()];
                for (int i = 0; i < itemData.size(); i++) {
                    imgsUrl[i] = mainUrl + itemData.get(i).getItemGambar();
                    bitmapNames[i] = BeeConstant.BPM_DATA_PATH + itemData.get(i).getId()
                            + ".jpg";
                }

                SyncController.saveImgs(imgsUrl, bitmapNames, listener);

                // Each downloaded file is read back, scaled and saved over the same path; one
                // missing or unreadable file aborts the loop and the task reports failure.
                for (String bitmapName : bitmapNames) {
                    Bitmap thbtm = BBitmapHelper.getBitmapScaled(BBitmapHelper.
                            getBitmapFromPath(bitmapName));
                    BFileHandler.saveBitmap(thbtm, bitmapName);
                }

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    private static class LoginToServer
            extends AsyncTask<String, Integer, LoginReturnJSON> {

        OnUploadListener listener;

        public LoginToServer(OnUploadListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onStarted();
        }

        @Override
        protected void onPostExecute(LoginReturnJSON data) {
            // Same status check as the upload task: only a non-null reply whose status equals "OK"
            // counts as success.
            boolean status = false;
            try {
                status = data.getStatus().equals("OK");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (status) {
                listener.onCompleted();
            } else {
                try {
                    // Shows the server's message when a reply was received but was not OK.
                    Toast.makeText(SingletonContext.getContext(),
                            data.getData(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Reached when data is null, so a network or parse failure still shows a
                    // generic login message before onFailed.
                    Toast.makeText(SingletonContext.getContext(),
                            "Login gagal, mohon cek kode cabang, login, password"
                            + " dan juga koneksi anda", Toast.LENGTH_SHORT)
                            .show();
                    e.printStackTrace();
                }
                listener.onFailed();
            }
        }

        @Override
        protected LoginReturnJSON doInBackground(String... strings) {
            LoginReturnJSON data = null;

            // The login URL already holds the encoded username and password saved by
            // saveNeededUrls; "" if it was never saved.
            String url = (String) BeePreferenceManager.getDataFromPreferences(
                    SingletonContext.getContext(),
                    "SYNC_SAVED_POST_LOGIN_URL",
                    "");
            try {
                // Any exception leaves data null, which onPostExecute reports as a failed login.
                data = JSONFactory.fromJSON(url, LoginReturnJSON.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }
    }
}
