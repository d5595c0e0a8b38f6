/*
 * Ties one feed ad to an AdDownloadController and reports the ad's state to an AdActionListener.
 * The constructor gives the controller an AdDownloadCallback that points back at this handler, so
 * progress flows from controller to callback to listener. bindAd clears any earlier download, then
 * for an app ad either reports the open state or starts a download query. For app ads the handler
 * also subscribes to the default EventBus, and each DownloadEvent repeats that open-or-query
 * decision; the subscription lasts until unregisterEvents runs. Statuses reported while no
 * listener is set are dropped, so setListener must come before bindAd for the first status to be
 * seen.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.DownloadController.DownloadInfo;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.newmedia.AppUtil;

import de.greenrobot.event.EventBus;

/**
 * Class to handle AD download operation
 */
public class AdDownloadHandler {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * These fields are package-private because AdDownloadCallback reads them directly.
     */
    Context context;
    AdDownloadController downloadManager;
    AdClickListener downloadTracker;
    AdActionListener listener;
    private EssayAd essayAd;

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor passes it to the new AdDownloadController.
     */
    private AdDownloadController.ButtonListener downloadCallback = new AdDownloadCallback(this);

    public AdDownloadHandler (Context context, AdClickListener clickListener, int adLocationSource) {
        this.context = context;
        this.downloadTracker = clickListener;
        downloadManager = new AdDownloadController(context, downloadCallback, adLocationSource);
    }

    /**
     * Receives a status code, a progress value (-1 in every call this handler makes itself) and a
     * label for the ad button, plus byte counts for a running download.
     */
    public interface AdActionListener {
        void onAdAction(int status, int progress, String text);
        void onDownloadProgress(DownloadInfo downloadInfo, long totalSize, long curSize);
    }

    public void setListener(AdActionListener listener) {
        this.listener = listener;
    }

    public void bindAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect, false, 1383, new Class[]{EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect, false, 1383, new Class[]{EssayAd.class}, Void.TYPE);
            return;
        }
        // A null ad is ignored, so the earlier ad and its download state stay in place.
        if (ad != null) {
            essayAd = ad;
            // Cancelling the download and clearing the tracker's info and the package first keeps
            // a reused handler from carrying the previous ad's download.
            resetDownload();
            if (EssayAd.TYPE_APP.equals(ad.mAdType)) {
                downloadManager.setAppPackage(ad.mAdPackage);
                downloadManager.setButtonText(EssayAdUtils.getAdButtonText(context, ad));
                // If AppUtil.openSchemeUrl returns true, status 1002 is reported with the
                // detail_download_open text and no query starts. Otherwise 1001 is reported with
                // the ad's button text, and the controller queries the download by log extra, ad
                // id and URL.
                if (AppUtil.openSchemeUrl(context, ad.mAdPackage, ad.mAdOpenUrl)) {
                    if (listener != null) {
                        listener.onAdAction(1002, -1, context.getString(R.string.detail_download_open));
                    }
                } else {
                    if (listener != null) {
                        listener.onAdAction(1001, -1, EssayAdUtils.getAdButtonText(context, ad));
                    }
                    downloadManager.startQuery(ad.mLogExtra, ad.mAdId, ad.mAdDownloadUrl);
                }
                // greenrobot EventBus throws on a second registration of the same subscriber, so
                // this check lets bindAd run many times on one handler.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } else {
                if (listener != null) {
                    listener.onAdAction(1001, -1, EssayAdUtils.getAdButtonText(context, ad));
                }
            }
        }
    }

    /**
     * The registration made in bindAd keeps this handler referenced by the default EventBus until
     * this method runs.
     */
    public void unregisterEvents() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1384, new Class[0], Void.TYPE);
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void resetDownload() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1385, new Class[0], Void.TYPE);
        } else {
            downloadManager.cancelDownload();
            downloadTracker.setDownloadInfo((DownloadInfo) null);
            downloadManager.setAppPackage(null);
        }
    }

    /**
     * This EventBus generation delivers events to public methods named onEvent, so the name and
     * parameter type must stay. Only bound app ads react. If openSchemeUrl returns false or no
     * listener is set, the download is cancelled and a fresh query starts. openSchemeUrl is
     * evaluated first, so it runs even when the listener is null.
     */
    public void onEvent(DownloadEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 1386, new Class[]{DownloadEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 1386, new Class[]{DownloadEvent.class}, Void.TYPE);
            return;
        }
        if (downloadManager != null && essayAd != null && EssayAd.TYPE_APP.equals(essayAd.mAdType)) {
            if ((!AppUtil.openSchemeUrl(context, essayAd.mAdPackage, essayAd.mAdOpenUrl) || listener == null)) {
                downloadManager.cancelDownload();
                downloadManager.startQuery(essayAd.mLogExtra, essayAd.mAdId, essayAd.mAdDownloadUrl);
                return;
            }
            listener.onAdAction(1002, -1, context.getString(R.string.detail_download_open));
        }
    }
}
