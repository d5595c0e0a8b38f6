/*
 * Keeps a feed ad's download button label in step with the shared DownloadController. startQuery
 * runs a QueryDownloadTask that looks up the existing download in the background. On the UI side,
 * onQueryFinished picks a label from the download status and feedAdType, binds a
 * DownloadStatusListener to the download id and reports the result through
 * ButtonListener.onButtonChanged. Later status callbacks are posted on the handler as
 * DownloadStatusRunnable objects, which update downloadInfo and call onProgressChanged.
 * cancelDownload stops a pending query and unbinds the listener, which ends those callbacks.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.download.DownloadController.DownloadInfo;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.module.ad.AdDownloadEventBuilder;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONObject;

public class AdDownloadController {

    /**
     * Robust patch hook: when a patch is installed, each method's PatchProxy check hands the call
     * to it and skips the body below.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Placement code. Types 1001 and 2 (and also 7 and 8 for the resumed state) get the
     * detail-page wording; other types get the feed wording chosen by feedAdBottomType.
     */
    int feedAdType;
    ButtonListener statusListener;
    Context context;
    /**
     * Last known download. It is null when there is none, when inside downloads are off, or when
     * the download is removable; it is passed to the ButtonListener callbacks.
     */
    DownloadInfo downloadInfo;
    /**
     * Created in the constructor, so it is tied to the constructing thread's looper; every status
     * callback is posted through it to that thread.
     */
    private Handler handler;
    /**
     * Held so that cancelDownload can cancel a lookup that is still running.
     */
    private QueryDownloadTask queryTask;
    /**
     * Custom label; when it is null or empty, getButtonText falls back to
     * R.string.detail_download.
     */
    private String buttonText;
    private String appPackage;
    /**
     * Replaced by each finished query; cancelDownload unbinds it using its own downloadId.
     */
    private DownloadStatusListener downloadListener;

    public AdDownloadController(Context context, ButtonListener statusListener, int feedAdType) {
        this.context = context;
        this.statusListener = statusListener;
        this.feedAdType = feedAdType;
        this.handler = new Handler();
    }

    public void cancelDownload() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1423, new Class[0], Void.TYPE);
            return;
        }
        // A finished task needs no cancel. cancel(true) may interrupt the background lookup, and
        // onQueryFinished returns early once isCancelled is true.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
            queryTask = null;
        }
        // The listener is unbound from the id it was bound to, which a removable or not allowed
        // download leaves out of downloadInfo.
        if (downloadListener != null) {
            DownloadController.getInstance(context).unbindListener(downloadListener.downloadId, downloadListener);
        }
        downloadInfo = null;
        this.downloadListener = null;
    }

    /**
     * url becomes the task's packageName, which is logged as log_extra. appPkg is the string
     * passed to doInBackground and then to findByUrl. downloadId goes into the event JSON.
     */
    public void startQuery(String url, long downloadId, String appPkg) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(downloadId), appPkg}, this, patchRedirect, false, 1424, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(downloadId), appPkg}, this, patchRedirect, false, 1424, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        queryTask = new QueryDownloadTask(url, downloadId);
        AsyncTaskUtils.executeAsyncTask(queryTask, new String[]{appPkg});
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Returns the custom label when set, else the default download string; this is the fallback
     * for every status without a dedicated label.
     */
    public String getButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1425, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1425, new Class[0], String.class);
        } else if (!TextUtils.isEmpty(buttonText)) {
            return buttonText;
        } else {
            return context.getString(R.string.detail_download);
        }
    }

    public DownloadStatusListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Receives the starting label through onButtonChanged and each later label through
     * onProgressChanged, both on the handler's thread.
     */
    public interface ButtonListener {
        void onButtonChanged(DownloadInfo downloadInfo, String buttonText);

        void onProgressChanged(String buttonText, DownloadInfo downloadInfo, int status,
                               long downloadId, long currentBytes, long totalBytes);
    }

    /**
     * Raw AsyncTask: doInBackground and onPostExecute take Object, cast it and delegate to the
     * typed queryDownloadInfo and onQueryFinished.
     */
    class QueryDownloadTask extends AsyncTask {

        public ChangeQuickRedirect patchRedirect;
        private String packageName;
        private long downloadId;

        public QueryDownloadTask(String packageName, long downloadId) {
            this.packageName = packageName;
            this.downloadId = downloadId;
        }

        /**
         * Returns null when the first argument is missing or empty or when context is null.
         * Otherwise it returns what DownloadController.findByUrl finds for that string; any
         * further arguments are ignored.
         */
        public DownloadInfo queryDownloadInfo(String... packageNames) {
            if (PatchProxy.isSupport(new Object[]{packageNames}, this, patchRedirect, false, 1421, new Class[]{String[].class}, DownloadInfo.class)) {
                return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{packageNames}, this, patchRedirect, false, 1421, new Class[]{String[].class}, DownloadInfo.class);
            }
            if (packageNames == null || packageNames.length < 1 || TextUtils.isEmpty(packageNames[0]) || context == null) {
                return null;
            }

            String packageName = packageNames[0];
            DownloadInfo info = DownloadController.getInstance(context).findByUrl(packageName);
            return info;
        }

        public void onQueryFinished(DownloadInfo downloadInfo) {
            if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, patchRedirect, false, 1422, new Class[]{DownloadInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, patchRedirect, false, 1422, new Class[]{DownloadInfo.class}, Void.TYPE);
                return;
            }
            super.onPostExecute(downloadInfo);
            // A task cancelled by cancelDownload must not refill the cleared fields or bind a new
            // listener.
            if (isCancelled()) {
                return;
            }

            // Event extras: is_ad_event is always "1", and log_extra is added only for a non-empty
            // packageName. If building them fails, logObj is null and the event is built without
            // it.
            JSONObject logObj = null;
            try {
                logObj = new JSONObject();
                logObj.put("is_ad_event", "1");
                if (!StringUtils.isEmpty(this.packageName)) {
                    logObj.put("log_extra", this.packageName);
                }
            } catch (Exception e) {
                logObj = null;
            }

            // Built before binding so the download controller receives it together with the
            // listener.
            JSONObject downloadJsonObj = AdDownloadEventBuilder.buildEventJson(this.downloadId, feedAdType, logObj, null, null);

            try {
                // The fields are set before the label is chosen; the else branch below clears
                // downloadInfo again.
                AdDownloadController.this.downloadInfo = downloadInfo;
                AdDownloadController.this.downloadListener = new DownloadStatusListener();
                String buttonText;
                // Status labels apply only when inside downloads are allowed and the download
                // exists, has an id of 0 or more and is not removable; otherwise the default label
                // is used.
                if (BaseAppData.inst().getAllowInsideDownloadManager() && downloadInfo != null
                        && downloadInfo.id > -1 && !DownloadController.getInstance(context)
                        .isRemovable(downloadInfo)) {
                    int feedAdBottomType = AppData.inst().getFeedAdBottomType();
                    // Example: status 4 with feedAdType 5 and feedAdBottomType 1 gives
                    // ad_pause_new, while feedAdType 7 gives detail_resume_download. Any status
                    // not listed falls back to getButtonText.
                    switch (downloadInfo.status) {
                        case 16:
                            buttonText = context.getResources().getString(R.string.detail_download_restart);
                            break;
                        case 1:
                        case 2:
                            if (feedAdType == 1001 || feedAdType == 2) {
                                buttonText = context.getResources().getString(R.string.detail_pause_download);
                            } else {
                                buttonText = feedAdBottomType == 1 ? context.getResources().getString(R.string.ad_downloading) : context.getResources().getString(R.string.ad_pause);
                            }
                            break;
                        case 4:
                            if (feedAdType == 1001
                                    || feedAdType == 2
                                    || feedAdType == 8
                                    || feedAdType == 7) {
                                buttonText = context.getResources().getString(R.string.detail_resume_download);
                            } else {
                                buttonText = feedAdBottomType == 1 ? context.getResources().getString(R.string.ad_pause_new) : context.getResources().getString(R.string.ad_resume);
                            }
                            break;

                        case 8:
                            // Checks the package on the device: if it is installed the label is
                            // open, otherwise install.
                            boolean installed = PackageUtils.isInstalled(context, downloadInfo.packageName);
                            if (installed) {
                                buttonText = context.getResources().getString(R.string.detail_download_open);
                            } else {
                                buttonText = context.getResources().getString(R.string.detail_download_install);
                            }
                            break;
                        default:
                            buttonText = getButtonText();
                            break;
                    }
                } else {
                    AdDownloadController.this.downloadInfo = null;
                    buttonText = getButtonText();
                }

                if (downloadInfo != null) {
                    DownloadController.getInstance(context).bindListener(downloadInfo.id,
                            AdDownloadController.this.downloadListener, downloadJsonObj);
                }
                // Reports the field, which may be null, rather than the query result.
                statusListener.onButtonChanged(AdDownloadController.this.downloadInfo, buttonText);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] packageName) {
            return this.queryDownloadInfo((String[]) packageName);
        }

        @Override
        public void onPostExecute(Object downloadInfo) {
            this.onQueryFinished((DownloadInfo) downloadInfo);
        }
    }

    /**
     * Bound to one download id. Each status callback is handed to the handler as a
     * DownloadStatusRunnable, which drops events whose DownloadInfo id differs from downloadId.
     */
    public class DownloadStatusListener implements com.ss.android.download.listener.DownloadStatusListener {

        public ChangeQuickRedirect patchRedirect;
        /**
         * Gives DownloadStatusRunnable access to the outer controller's fields.
         */
        final AdDownloadController controller = AdDownloadController.this;
        /**
         * Filled through setDownloadId. DownloadStatusRunnable compares against it, and
         * cancelDownload uses it to unbind.
         */
        long downloadId;


        @Override
        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public void onDownloadStatusChanged(DownloadInfo downloadInfo, int status, long downloadId,
                                    long currentBytes, long totalBytes) {
            if (PatchProxy.isSupport(new Object[]{downloadInfo, new Integer(status), new Long(downloadId), new Long(currentBytes), new Long(totalBytes)}, this, patchRedirect, false, 1420, new Class[]{DownloadInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downloadInfo, new Integer(status), new Long(downloadId), new Long(currentBytes), new Long(totalBytes)}, this, patchRedirect, false, 1420, new Class[]{DownloadInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // Posting moves the label work onto the handler's thread, whatever thread the download
            // controller calls from.
            handler.post(new DownloadStatusRunnable(this, downloadInfo, status, downloadId,
                    currentBytes, totalBytes));
        }
    }
}
