/*
 * Fetches item groups and items as JSON over HTTP with Ion when the import button is pressed. Each
 * request has its own progress callback and completion callback, all held in fields. On failure
 * the exception text is written to etProgressStatus. On success the JSON is parsed with Gson into
 * ItemGroupJSON or ItemJSON. The two requests are started back to back without waiting, so they
 * run concurrently and may complete in either order.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.json.model.ItemGroupJSON;
import com.galdenix.bee.mobilepos.json.model.ItemJSON;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

public class ImportData extends Activity implements View.OnClickListener{

    CheckBox cbImage;
    Button btnImport;
    EditText etProgressStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importdata);
        initViews();
        initListeners();
    }

    private void initViews(){
        cbImage = (CheckBox) findViewById(R.id.importdata_cbImage);
        btnImport = (Button) findViewById(R.id.importdata_btnImport);
        etProgressStatus = (EditText) findViewById(R.id.importdata_etProgressStatus);
    }

    private void initListeners(){
        btnImport.setOnClickListener(this);
    }

    /**
     * The callbacks are field initializers, so all of them exist before onCreate and before any
     * request is started from onClick.
     */
    private ProgressCallback progressCallbackItem = new ProgressCallback() {
        @Override
        public void onProgress(long downloaded, long total) {
        }
    };

    private FutureCallback<JsonObject> futureCallbackItem = new FutureCallback<JsonObject>() {
        @Override
        public void onCompleted(Exception e, JsonObject result) {
            // An error replaces the status text and returns before parsing; the two completion
            // callbacks write the same field, so the later failure's text stays.
            if (e != null) {
                etProgressStatus.setText(e.toString());
                return;
            }
            Gson gson = new Gson();
            ItemJSON itemJSON = gson.fromJson(result, ItemJSON.class);
        }
    };

    /**
     * The builder chain attaches the progress callback, asks for a JsonObject response and
     * registers the completion callback; the request runs asynchronously and the method returns at
     * once.
     */
    private void importItgrp(){
        Ion.with(this).load("http://pos-server.example/itgrp/list?usr=<USERNAME>&pass=<PASSWORD>")
                .progress(progressCallbackItgrp)
                .asJsonObject()
                .setCallback(futureCallbackItgrp);
    }

    private ProgressCallback progressCallbackItgrp = new ProgressCallback() {
        @Override
        public void onProgress(long downloaded, long total) {
        }
    };

    private FutureCallback<JsonObject> futureCallbackItgrp = new FutureCallback<JsonObject>() {
        @Override
        public void onCompleted(Exception e, JsonObject result) {
            if (e != null) {
                etProgressStatus.setText(e.toString());
                return;
            }
            Gson gson = new Gson();
            ItemGroupJSON itgrpJSON = gson.fromJson(result, ItemGroupJSON.class);
        }
    };

    private void importItem(){
        Ion.with(this).load("http://pos-server.example/item/list?usr=<USERNAME>&pass=<PASSWORD>")
                .progress(progressCallbackItem)
                .asJsonObject()
                .setCallback(futureCallbackItem);
    }

    @Override
    public void onClick(View v) {
        // The item-group request is started before the item request, but the second does not wait
        // for the first to finish.
        if (v.equals(btnImport)){
            importItgrp();
            importItem();

            cbImage.isChecked();
        }
    }
}
