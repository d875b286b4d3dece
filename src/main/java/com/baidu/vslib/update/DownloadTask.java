package com.baidu.vslib.update;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.vslib.util.AppInfo;
import com.baidu.vslib.remote.RemoteApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * background download task
 * it returns {@link com.baidu.vslib.update.DownloadError} after download complete/stop/failure
 * it sets {@code UpdateService.progress} when progress updated
 * it prompts user using toast when error occur, and sends broadcast/notification for UI update
 */
final class DownloadTask extends AsyncTask<String, Integer, DownloadError> {
  private String url;
  final UpdateService service;

  DownloadTask(final UpdateService service) {
    super();
    this.url = "";
    this.service = service;
  }
  
  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected final DownloadError doInBackground(final String... params) {
    return download(params);
  }

  /**
   * Handles the download result on the UI thread.
   * 
   * @param result the result obtained from doInBackground.
   */
  @Override
  protected final void onPostExecute(final DownloadError result) {
    super.onPostExecute(result);

    if (result.equals(DownloadError.NETWORK_ERROR)) {
      Toast.makeText(service, service.updateInfo.message, Toast.LENGTH_SHORT).show();
    }
    else if (result.equals(DownloadError.IO_ERROR)) {
      Toast.makeText(service, service.updateInfo.message, Toast.LENGTH_SHORT).show();
    }
    else if (result.equals(DownloadError.BROWSER_DOWNLOAD)) {
      final Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      service.startActivity(intent);
    }
    else if (result.equals(DownloadError.DOWNLOAD_STOPPED)) {
      // no toast to prompt
    }
    else {
      // download completed
      final String fileUriString = AppInfo.downloadDir + Uri.parse(url).getLastPathSegment();
      final Uri fileUri = Uri.fromFile(new File(fileUriString));
      final Intent promptInstall = new Intent(Intent.ACTION_VIEW);
      promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      promptInstall.setDataAndType(fileUri, "application/vnd.android.package-archive");
      service.startActivity(promptInstall);
    }

    // send message to UI update listener
    final Intent intent = new Intent("com.baidu.vslib.update.download_dialog.finish");
    intent.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
    service.sendBroadcast(intent);

    // finish update
    service.finishUpdate();
    service.stopSelf();
  }

  /**
   * Runs on the UI thread after {@link #publishProgress} is invoked. The specified values are the values passed to
   * {@link #publishProgress}.
   * 
   * @param values The values indicating progress.
   */
  @Override
  protected final void onProgressUpdate(final Integer... values) {
    super.onProgressUpdate(values);

    // update progress to service
    service.progress = values[0];

    // send message to UI update listener
    Intent intent = new Intent("com.baidu.vslib.update.download_dialog.value");
    intent.putExtra("com.baidu.vslib.update.intent_extra.value", values[0]);
    intent.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
    service.sendBroadcast(intent);

    // update notification if exist
    if (service.notification != null) {
      final RemoteViews view = service.notification.contentView;
      view.setTextViewText(service.updateInfo.notificationPercentViewId, values[1] + "%");
      view.setProgressBar(service.updateInfo.notificationProgressBarId, 100, values[1], false);
      service.notificationManager.notify(service.packageName.hashCode(), service.notification);
    }
  }

  /**
   * Downloads the file on a background thread and publishes the progress.
   * 
   * @param params The parameters of the task.
   *        [0]:url
   * @return the download result.
   */
  private DownloadError download(final String... params) {
    // initialize
    url = params[0];
    FileOutputStream fos = null;
    InputStream inputStream = null;
    DownloadError result = DownloadError.DOWNLOAD_COMPLETED;

    try {
      // open file
      final File saveFile = new File(AppInfo.downloadDir, fileNameOf(url));
      if (!saveFile.exists()) {
        new File(AppInfo.downloadDir).mkdirs();
        saveFile.createNewFile();
      }

      // open url connection
      final URLConnection urlConnection = RemoteApi.openConnection(url);
      service.totalBytes = urlConnection.getContentLength();
      urlConnection.connect();
      inputStream = urlConnection.getInputStream();

      // send message to UI update listener to finish setProgressMax
      Intent intent = new Intent("com.baidu.vslib.update.download_dialog.max");
      intent.putExtra("com.baidu.vslib.update.intent_extra.value", service.totalBytes);
      intent.putExtra("com.baidu.vslib.update.intent_extra.packageName", service.packageName);
      service.sendBroadcast(intent);

      // download
      long bytes = 0;
      int lastProgressToPublish = 0;
      fos = new FileOutputStream(saveFile);
      final byte[] buffer = new byte[1024];
      int count;

      // read from url and write to file
      while ((count = inputStream.read(buffer)) >= 0) {
        // stop download
        if (service.stopRequested) {
          result = DownloadError.DOWNLOAD_STOPPED;
          service.stopRequested = false;
          break;
        }
        bytes += count;

        // publish progress only when the percentage grows
        final int progressPercent = (int) ((100L * bytes) / service.totalBytes);
        if (progressPercent > lastProgressToPublish) {
          lastProgressToPublish = progressPercent;
          final int parameter1 = (int) (service.totalBytes * bytes / service.totalBytes);
          final int parameter2 = lastProgressToPublish;
          final Integer[] parameters = {parameter1, parameter2};
          publishProgress(parameters); // invoke onProgressUpdate() on UI thread
        }

        // write to file
        fos.write(buffer, 0, count);
      }
    } catch (SocketException e) {
      result = DownloadError.NETWORK_ERROR;
    } catch (UnknownHostException e) {
      result = DownloadError.NETWORK_ERROR;
    } catch (IOException e) {
      result = DownloadError.BROWSER_DOWNLOAD;
    } catch (Exception e) {
      result = DownloadError.BROWSER_DOWNLOAD;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (final IOException e) {
          // ignore
        }
      }
      try {
        if (fos == null) {
          if (result == DownloadError.DOWNLOAD_COMPLETED) {
            result = DownloadError.NETWORK_ERROR;
          }
        } else {
          fos.close();
        }
      } catch (final Exception e) {
        result = DownloadError.IO_ERROR;
      }

    }

    return result;
  }

  /**
   * Returns the last path segment of the url as a plain file name.
   */
  private static String fileNameOf(final String url) throws IOException {
    final String name = Uri.parse(url).getLastPathSegment();
    if (name == null || name.length() == 0 || ".".equals(name) || "..".equals(name)
        || !name.equals(new File(name).getName())) {
      throw new IOException("Invalid file name: " + name);
    }
    return name;
  }

}
