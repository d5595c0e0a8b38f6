/*
 * Fetches one ad for a detail page on a background thread and races the request against a timeout,
 * reporting whichever finishes first. The constructor marks the item as requested and fixes the
 * timeout. run posts a delayed 1001 message to its own WeakHandler, sets adLoading, fetches and
 * then calls finishLoad, which the timeout message also calls. finishLoad is synchronized and uses
 * the item's adLoading flag so that only the first call logs the result, records a monitor status
 * and sends 1066 or 1067 to the caller's handler. adDurationMs carries the measured or timed-out
 * duration from the fetch to the report and is reset to 0 afterwards.
 */
package com.ss.android.essay.base.detail.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.data.DetailItem;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailAdTask extends ThreadPlus
        implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final Handler handler;
    private final boolean fromFeed;
    private final DetailItem feedItem;
    /**
     * Delivers the delayed timeout message back to handleMsg on this object.
     */
    private WeakHandler weakHandler = new WeakHandler(this);
    private long adDurationMs;
    private long timeoutMs;

    public DetailAdTask(Handler handler, Context context, DetailItem feedItem, boolean fromFeed) {
        this.handler = handler;
        this.context = context;
        this.feedItem = feedItem;
        this.fromFeed = fromFeed;
        this.feedItem.adRequested = true;

        // the timeout is capped at 1200 ms
        this.timeoutMs = AppData.inst().getDetailAdTimeout();
        if (this.timeoutMs > 1200L) {
            this.timeoutMs = 1200L;
        }
        // One millisecond is added after the cap, so a configured 2000 ms becomes 1201 ms and 800
        // ms becomes 801 ms.
        this.timeoutMs = (1L + this.timeoutMs);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 798, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 798, new Class[0], Void.TYPE);
            return;
        }
        // The timeout is posted before the blocking request, so a slow request still ends in a
        // failure report once timeoutMs has passed.
        this.weakHandler.sendEmptyMessageDelayed(1001, this.timeoutMs);
        this.feedItem.adLoading = true;
        boolean success = fetchAd(this.feedItem);
        finishLoad(success, false);
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 799, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 799, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (message.what) {
            default:
                return;
            case 1001:
                // On timeout the reported duration is the timeout itself; the later fetch result
                // finds adLoading already false and is not reported again.
                this.adDurationMs = this.timeoutMs;
                finishLoad(false, true);
                return;
        }
    }

    private synchronized void finishLoad(boolean success, boolean timedOut) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(timedOut ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 800, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(timedOut ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 800, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Removing message 1001 stops a pending timeout from firing after a result has been
        // reported; later calls do only this.
        this.weakHandler.removeMessages(1001);
        // only the first of result and timeout is reported
        if (this.feedItem.adLoading) {
            this.feedItem.adLoading = false;
            reportAdResult(success ? 1 : 0, (EssayAd) this.feedItem.ad);
            // Monitor status is 0 for success, 3 for timeout, 2 when the response carried no
            // positive ad id and 1 for any other failure; the timeout is checked before noAd.
            EssayMonitor.monitorStatusRate("essay_ad_detail_native", success ? 0 : timedOut ? 3 : this.feedItem.noAd ? 2 : 1, null);
            if (success) {
                Message successMessage = this.handler.obtainMessage(1066, this.feedItem);
                this.handler.sendMessage(successMessage);
            } else {
                Message failMessage = this.handler.obtainMessage(1067, this.feedItem);
                this.handler.sendMessage(failMessage);
            }
        }
    }

    private boolean fetchAd(DetailItem detailItem) {
        if (PatchProxy.isSupport(new Object[]{detailItem}, this, changeQuickRedirect, false, 801, new Class[]{DetailItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{detailItem}, this, changeQuickRedirect, false, 801, new Class[]{DetailItem.class}, Boolean.TYPE)).booleanValue();
        }
        boolean success = false;
        long startTime = System.currentTimeMillis();
        try {
            StringBuffer urlBuffer = new StringBuffer("https://api.example/service/14/essay_text_link_ad/");
            // isvideo becomes 1 only for a video essay, and text_only drops to 0 for a
            // multi-image, video or single-image essay; items that are not an Essay keep 0 and 1
            // and send no article_type.
            int isVideo = 0;
            int textOnly = 1;
            Essay essay = null;
            if ((detailItem.item instanceof Essay)) {
                essay = (Essay) detailItem.item;
                if (essay.mIsVideo)
                    isVideo = 1;
                if ((essay.mIsMultiImage) || (essay.mIsVideo) || (essay.isSingleImage()))
                    textOnly = 0;
            }
            urlBuffer.append("?isvideo=").append(isVideo);
            urlBuffer.append("&text_only=").append(textOnly);
            urlBuffer.append("&group_id=").append(detailItem.item.mGroupId);
            urlBuffer.append("&daymode=").append(1);
            if (essay != null)
                urlBuffer.append("&article_type=").append(essay.mMediaType);
            if (this.fromFeed)
                urlBuffer.append("&entry=").append("feed");
            else
                urlBuffer.append("&entry=").append("switch");
            String url = urlBuffer.toString();
            long requestStart = System.currentTimeMillis();
            String response = NetworkUtils.executeGet(204800, url);
            // The request time goes to the monitor only when positive; the validity check below is
            // timed the same way.
            long requestTime = System.currentTimeMillis() - requestStart;
            if (requestTime > 0L)
                EssayMonitor.monitorDirectOnTimer("essay_detail_ad", "detail_ad_api", requestTime);
            // A null or malformed response throws here and is handled by the catch, which stores
            // the mapped error code on the item.
            JSONObject json = new JSONObject(response);
            if ("success".equals(json.getString("message"))) {
                JSONObject adJson = json.getJSONObject("ad");
                // A missing id defaults to -1, so noAd is set for absent or non-positive ids, and
                // isAdValid rejects such an ad as well.
                long adId = adJson.optLong("id", -1L);
                EssayAd ad = new EssayAd(adId);
                ad.extractFields(adJson);
                if (adId <= 0L)
                    detailItem.noAd = true;
                long validStart = System.currentTimeMillis();
                boolean valid = isAdValid(detailItem, ad);
                long validTime = System.currentTimeMillis() - validStart;
                if (validTime > 0L)
                    EssayMonitor.monitorDirectOnTimer("essay_detail_ad", "detail_ad_valid", validTime);
                // The ad is stored on the item only when valid, so a rejected ad leaves
                // detailItem.ad unchanged.
                if (valid) {
                    detailItem.ad = ad;
                    success = true;
                }
            }
        } catch (Throwable throwable) {
            int errorCode = AppUtil.getErrorCode(this.context, throwable);
            detailItem.errorCode = errorCode;
        }
        // The duration covers the whole fetch, including the validity check, and is recorded even
        // after an exception.
        this.adDurationMs = (System.currentTimeMillis() - startTime);
        return success;
    }

    private boolean isAdValid(DetailItem detailItem, EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{detailItem, ad}, this, changeQuickRedirect, false, 802, new Class[]{DetailItem.class, EssayAd.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{detailItem, ad}, this, changeQuickRedirect, false, 802, new Class[]{DetailItem.class, EssayAd.class}, Boolean.TYPE)).booleanValue();
        }
        if ((ad == null) || (detailItem == null))
            return false;
        // a video ad is not shown on a video item
        boolean itemNotVideo = true;
        if ((detailItem.item instanceof Essay))
            itemNotVideo = !((Essay) detailItem.item).mIsVideo;
        if ((!itemNotVideo) && (ad.mIsVideo))
            return false;
        // For app-type ads, a true result from AppUtil.openSchemeUrl with the ad's package and
        // open URL logs a "hide" event and rejects the ad; the call's time is monitored when
        // positive.
        if (EssayAd.TYPE_APP.equals(ad.mAdType)) {
            long checkStart = System.currentTimeMillis();
            boolean installed = AppUtil.openSchemeUrl(this.context, ad.mAdPackage, ad.mAdOpenUrl);
            long checkTime = System.currentTimeMillis() - checkStart;
            if (checkTime > 0L)
                EssayMonitor.monitorDirectOnTimer("essay_detail_ad", "detail_ad_check_install", checkTime);
            if (installed) {
                reportAdEvent("detail_ad", "hide", ad.mAdId, ad.mLogExtra);
                return false;
            }
        }
        // Any remaining ad passes only with a positive id.
        return ad.mAdId > 0L;
    }

    private void reportAdResult(int status, EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), ad}, this, changeQuickRedirect, false, 803, new Class[]{Integer.TYPE, EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), ad}, this, changeQuickRedirect, false, 803, new Class[]{Integer.TYPE, EssayAd.class}, Void.TYPE);
            return;
        }
        // The monitor gets the unclamped duration, while the logged event gets a duration clamped
        // to timeoutMs, so anything longer is logged as timeoutMs.
        EssayMonitor.monitorDirectOnTimer("essay_detail_ad", "detail_ad_total", this.adDurationMs);
        if (this.adDurationMs > this.timeoutMs)
            this.adDurationMs = this.timeoutMs;
        JSONObject extra = new JSONObject();
        long adId = 0L;
        try {
            extra.put("is_ad_event", "1");
            extra.put("resp_status", status);
            extra.put("duration", this.adDurationMs);
            // Without an ad the event carries ad id 0, an empty log_extra and value 0.
            if (ad != null) {
                adId = ad.mAdId;
                extra.put("log_extra", ad.mLogExtra);
            } else {
                extra.put("log_extra", "");
                extra.put("value", 0);
            }
        } catch (JSONException ignored) {
        }
        AppLogProxy.getInstance().onEvent(this.context, "detail_ad", "ad_resp", adId, 0L, extra);
        // The duration is cleared after each report.
        this.adDurationMs = 0L;
    }

    private void reportAdEvent(String category, String label, long adId, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{category, label, new Long(adId), logExtra}, this, changeQuickRedirect, false, 804, new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, label, new Long(adId), logExtra}, this, changeQuickRedirect, false, 804, new Class[]{String.class, String.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // A JSONException from put is ignored, so the event is still sent with whatever fields
        // were added.
        JSONObject extra = new JSONObject();
        try {
            extra.put("log_extra", logExtra);
            extra.put("is_ad_event", "1");
        } catch (JSONException ignored) {
        }
        AppLogProxy.getInstance().onEvent(this.context, category, label, adId, 0L, extra);
    }
}
