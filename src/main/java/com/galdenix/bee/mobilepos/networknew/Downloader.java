/*
 * Starts asynchronous downloads through Ion, either parsing the response as a Gson JsonObject or
 * writing it to a file. The public overloads differ only in which progress widget they pass, and
 * each forwards to a private builder that attaches the widget, an optional progress callback and
 * an optional completion callback. Overloads that take a ProgressDialog or ProgressBar get their
 * Context from that widget, so a null widget there throws NullPointerException before any request
 * is made. No public method returns the future, so results arrive only through the callback.
 */
package com.galdenix.bee.mobilepos.networknew;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

import java.io.File;

public class Downloader {

    /**
     * When both a dialog and a bar are passed, only the dialog receives progress, because the
     * builder checks the dialog first.
     */
    public static void downloadJSON(String url, ProgressDialog progressDialog, ProgressBar progressBar, ProgressCallback onProgress, FutureCallback<JsonObject> onCompleted) {
        downloadJSON(url, progressDialog, progressBar, onProgress, onCompleted, progressDialog.getContext());
    }

    public static void downloadJSON(String url, ProgressDialog progressDialog, ProgressCallback onProgress, FutureCallback<JsonObject> onCompleted) {
        downloadJSON(url, progressDialog, null, onProgress, onCompleted, progressDialog.getContext());
    }

    public static void downloadJSON(String url, ProgressBar progressBar, ProgressCallback onProgress, FutureCallback<JsonObject> onCompleted) {
        downloadJSON(url, null, progressBar, onProgress, onCompleted, progressBar.getContext());
    }

    public static void downloadJSON(String url, Context context, ProgressCallback onProgress, FutureCallback<JsonObject> onCompleted) {
        downloadJSON(url, null, null, onProgress, onCompleted, context);
    }

    /**
     * Creates an Ion load request for the URL in the given Context and attaches at most one
     * progress widget, the dialog before the bar, plus the raw progress callback. It then starts
     * JSON parsing with asJsonObject.
     */
    private static ResponseFuture<JsonObject> downloadJSON(String url, ProgressDialog progressDialog, ProgressBar progressBar, ProgressCallback onProgress, FutureCallback<JsonObject> onCompleted, Context context) {
        Builders.Any.B ionBuilder = Ion.with(context).load(url);
        if (progressDialog != null) {
            ionBuilder.progressDialog(progressDialog);
        } else if (progressBar != null) {
            ionBuilder.progressBar(progressBar);
        }
        if (onProgress != null) {
            ionBuilder.progress(onProgress);
        }
        ResponseFuture<JsonObject> response = ionBuilder.asJsonObject();
        // Without onCompleted the request still runs, but this class delivers the JsonObject or
        // error nowhere.
        if (onCompleted != null) {
            response.setCallback(onCompleted);
        }
        return response;
    }

    public static void downloadFile(String url, File outFile, ProgressDialog progressDialog, ProgressBar progressBar, ProgressCallback onProgress, FutureCallback<File> onCompleted) {
        downloadFile(url, outFile, progressDialog, progressBar, onProgress, onCompleted, progressDialog.getContext());
    }

    public static void downloadFile(String url, File outFile, ProgressDialog progressDialog, ProgressCallback onProgress, FutureCallback<File> onCompleted) {
        downloadFile(url, outFile, progressDialog, null, onProgress, onCompleted, progressDialog.getContext());
    }

    public static void downloadFile(String url, File outFile, ProgressBar progressBar, ProgressCallback onProgress, FutureCallback<File> onCompleted) {
        downloadFile(url, outFile, null, progressBar, onProgress, onCompleted, progressBar.getContext());
    }

    public static void downloadFile(String url, File outFile, Context context, ProgressCallback onProgress, FutureCallback<File> onCompleted) {
        downloadFile(url, outFile, null, null, onProgress, onCompleted, context);
    }

    /**
     * Takes the same builder steps as the JSON variant, but write streams the response body into
     * outFile and the future completes with that File.
     */
    private static Future<File> downloadFile(String url, File outFile, ProgressDialog progressDialog, ProgressBar progressBar, ProgressCallback onProgress, FutureCallback<File> onCompleted, Context context) {
        Builders.Any.B ionBuilder = Ion.with(context).load(url);
        if (progressDialog != null) {
            ionBuilder.progressDialog(progressDialog);
        } else if (progressBar != null) {
            ionBuilder.progressBar(progressBar);
        }
        if (onProgress != null) {
            ionBuilder.progress(onProgress);
        }
        Future<File> response = ionBuilder.write(outFile);
        if (onCompleted != null) {
            response.setCallback(onCompleted);
        }
        return response;
    }

}
