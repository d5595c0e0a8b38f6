/*
 * Builds one download request and hands it to the shared DownloadController, returning the
 * enqueued id or -1. The file name comes from the URL's last path segment, else the title, else a
 * default name for APKs. APK names get the package-archive MIME type, and the file lands in the
 * public Downloads directory.
 */
package com.ss.android.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.http.legacy.Header;

import java.io.File;
import java.util.List;

public class DownloadTaskStarter {
   /**
    * Returns -1 for a null context, no controller, no usable file name, a Downloads directory that
    * can't be created, or any thrown error.
    */
   public static long addDownloadTask(String url, String title, boolean isApk, Context context, String mimeType, List<Header> headers, boolean showNotification, boolean wifiOnly) {
      long result;
      if(context == null) {
         result = -1L;
      } else {
         result = -1L;
         DownloadController controller;
         try {
            controller = DownloadController.getInstance(context);
            if(controller == null) {
               return -1L;
            }
         } catch (Exception e) {
            return result;
         }

         try {
            Uri uri = Uri.parse(url);
            String fileName = uri.getLastPathSegment();
            if(StringUtils.isEmpty(fileName)) {
               if(!StringUtils.isEmpty(title)) {
                  fileName = title;
               } else {
                  if(!isApk) {
                     return -1L;
                  }

                  fileName = "default.apk";
               }
            }

            // Runs before the .apk suffix is added, so a title taken from a name like "Game" stays
            // "Game" while the file becomes "Game.apk".
            if(StringUtils.isEmpty(title)) {
               title = fileName;
            }

            DownloadController.DownloadRequest request = new DownloadController.DownloadRequest(uri);
            if(headers != null) {
               for(Header header : headers) {
                  request.addRequestHeader(header.getName(), header.getValue());
               }
            }

            if(isApk && !fileName.endsWith(".apk")) {
               fileName = fileName + ".apk";
            }

            // APK files always get the package-archive MIME type
            if(isApk || fileName.endsWith(".apk")) {
               mimeType = "application/vnd.android.package-archive";
            }

            if(!StringUtils.isEmpty(mimeType)) {
               request.setMimeType(mimeType);
            }

            request.setTitle(title);
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Fails only when the directory is missing and mkdirs fails; a null directory still
            // goes on to set the destination.
            if(downloadDir != null && !downloadDir.exists() && !downloadDir.mkdirs()) {
               result = -1L;
            } else {
               request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
               if(showNotification) {
                  request.setNotificationVisibility(1);
               } else {
                  request.setNotificationVisibility(2);
               }

               request.setVisibleInDownloadsUi(false);
               if(wifiOnly) {
                  request.setAllowedNetworkTypes(2);
               }

               // The controller's id becomes the result; a throw from enqueue is caught below and
               // turns into -1.
               result = controller.enqueue(request);
            }
         } catch (Throwable e) {
            Logger.d("MyDownloadManager", "add download task error:" + e);
            result = -1L;
         }
      }

      return result;
   }
}
