/*
 * Downloads a picture for every item in the item list fetched from the server and shrinks each one
 * in place, on a background AsyncTask. startDownload hands the current listener to a new
 * LoadImgsFromServer task. The task calls onStarted before the work and passes the listener to the
 * Downloader for the transfer. It then calls onCompleted or onFailed, depending on whether an
 * exception was thrown. Files are named by item id under BPM_DATA_PATH, the same path DlItems
 * stores as each item's picture path.
 */
package com.galdenix.bee.mobilepos.network.download;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galdenix.bee.mobilepos.activity.listeners.OnDownloadListener;
import com.galdenix.bee.mobilepos.constant.BeeConstant;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.internet.Downloader;
import com.galdenix.bee.mobilepos.json.factory.JSONFactory;
import com.galdenix.bee.mobilepos.json.model.ItemJSON;
import com.galdenix.bee.mobilepos.util.BFileHandler;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.bitmap.BBitmapHelper;

import java.io.IOException;
import java.util.List;

public class DlImgs {

  private OnDownloadListener mOnDownloadListener;

  public DlImgs() {
  }

  public void setOnDownloadListener(OnDownloadListener listener) {
    this.mOnDownloadListener = listener;
  }

  /**
   * The listener must be set first, since onPreExecute calls it without a null check. Each call
   * starts a new, independent task.
   */
  public void startDownload() {
    LoadImgsFromServer task = new LoadImgsFromServer(mOnDownloadListener);
    task.execute();
  }

  private static class LoadImgsFromServer extends AsyncTask<Void, Integer, Boolean> {

    OnDownloadListener listener;

    public LoadImgsFromServer(OnDownloadListener listener) {
      this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
      listener.onStarted();
    }

    @Override
    protected void onPostExecute(Boolean result) {

      if (!result) {
        listener.onFailed();
      } else {
        listener.onCompleted();
      }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
      try {

        // Each item's image field is appended to this stored base URL to form its download
        // address.
        String mainurl = (String) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(), "SYNC_SAVED_MAINURL", "");

        ItemJSON[] jitem = new ItemJSON[1];
        jitem[0] = JSONFactory.getItemJSONNoArray();

        List<ItemJSON.ItemJSONData> datas = jitem[0].getData();

        // urls and paths are parallel arrays: index i of both belongs to the same item.
        String[] urls = new String[datas.size()];
        String[] paths = new String[datas.size()];

        for (int i = 0; i < datas.size(); i++) {
          urls[i] = mainurl + datas.get(i).getItemGambar();
          paths[i] = BeeConstant.BPM_DATA_PATH + datas.get(i).getId() + ".jpg";
        }

        saveImgs(urls, paths);

        // Runs only after saveImgs has returned, so each file is decoded, scaled and written back
        // over itself at the same path.
        for (String path : paths) {

          Bitmap bmp = BBitmapHelper.getBitmapFromPath(path);
          Bitmap on320 = BBitmapHelper.getBitmapScaled(bmp);

          BFileHandler.saveBitmap(on320, path);
        }
        return true;
      } catch (Exception e) {
        // Any exception, from fetching the list, downloading or scaling, ends the task with false
        // and so with onFailed.
        e.printStackTrace();
        return false;
      }
    }

    private void saveImgs(String[] urls, String[] paths) throws IOException {
      Downloader downloader = new Downloader();
      downloader.setForMultipleDownload(urls, paths, listener);
      downloader.downloadFile();
    }

  }

}
