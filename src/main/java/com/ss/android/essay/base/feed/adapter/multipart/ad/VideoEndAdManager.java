/*
 * Keeps one end-of-video ad per item in a process-wide singleton and hands it to the video player.
 * load() starts a background AdFetchTask only when no fetch is running and either the item id
 * changed or the cached ad was already shown. The task's main-thread step parses and validates the
 * first returned ad, stores it in the singleton's ad field and clears loading. attachEndView() or
 * render() then show the cached ad only for the matching item id, and both set adShown so the next
 * load() fetches again. When the end view reports it is done, AdCompleteListener tells the player
 * service the ad is complete.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.EssayMonitor;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEndAdManager {
    public static ChangeQuickRedirect changeRedirect;
    private static VideoEndAdManager instance;
    /**
     * Last parsed and validated ad; null before any fetch, while a fetch runs, and after a fetch
     * that returned nothing usable.
     */
    private EssayAd ad;
    /**
     * Set by getEndView and render even when showing fails, which makes the next load() for the
     * same item refetch.
     */
    private boolean adShown;
    private AdFetchTask fetchTask;
    /**
     * Reused rectangle the player service fills with the ad area size before each display.
     */
    private Rect bounds;
    private VideoEndView endView;
    /**
     * Item the cached ad, or the running fetch, belongs to; starts at 0.
     */
    private long itemId;
    /**
     * True from the start of load() until handleResult finishes; blocks a second fetch.
     */
    private boolean loading = false;

    private VideoEndAdManager() {
    }

    public static boolean canShowAd(Context context) {
        // A registered hot-patch replaces the method body here and in the other methods with the
        // same check; otherwise the original logic follows.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeRedirect, true, 1445, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeRedirect, true, 1445, new Class[]{Context.class}, Boolean.TYPE);
        }
        // Any context that does not implement AdHostContext, such as a plain application context,
        // gives false.
        return context instanceof AdHostContext && ((AdHostContext) context).canShowVideoEndAd();
    }

    public static VideoEndAdManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, 1440, new Class[0], VideoEndAdManager.class)) {
            return (VideoEndAdManager) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, 1440, new Class[0], VideoEndAdManager.class);
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (VideoEndAdManager.class) {
                if (instance == null) {
                    instance = new VideoEndAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared end view filled with the cached ad, or null when showAd rejects it;
     * callers check hasAdFor first so the ad matches the item.
     */
    private View getEndView(Context context, IVideoPlayControlService iVideoPlayControlService) {
        if (PatchProxy.isSupport(new Object[]{context, iVideoPlayControlService}, this, changeRedirect, false, 1444, new Class[]{Context.class, IVideoPlayControlService.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, iVideoPlayControlService}, this, changeRedirect, false, 1444, new Class[]{Context.class, IVideoPlayControlService.class}, View.class);
        }
        // The end view is built once with the application context so the cached singleton view
        // does not hold an Activity; later calls refresh its listener and bounds.
        if (this.endView == null) {
            this.endView = new VideoEndView(context.getApplicationContext());
            // -1 is MATCH_PARENT in both directions, so the view fills the player container.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            this.endView.setLayoutParams(layoutParams);
            this.bounds = new Rect();
        }
        // The listener keeps only a weak reference to the player service, and is set again on each
        // call so it targets the service the view is now attached to.
        this.endView.setOnFinishListener(new AdCompleteListener(iVideoPlayControlService));
        iVideoPlayControlService.getEndSize(this.bounds);
        // Marked shown before showAd runs, so even a failed show lets the next load() refetch.
        this.adShown = true;
        if (this.endView.showAd(this.ad, this.bounds)) {
            return this.endView;
        }
        return null;
    }

    /**
     * True only when an ad is cached and was fetched for this item; an ad fetched for item 42
     * asked for with item 43 gives false.
     */
    private boolean hasAdFor(long l) {
        if (l == this.itemId && this.ad != null) {
            return true;
        }
        return false;
    }

    public boolean attachEndView(Context context, long l, IVideoPlayControlService iVideoPlayControlService) {
        View view;
        if (PatchProxy.isSupport(new Object[]{context, new Long(l), iVideoPlayControlService}, this, changeRedirect, false, 1442, new Class[]{Context.class, Long.TYPE, IVideoPlayControlService.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, new Long(l), iVideoPlayControlService}, this, changeRedirect, false, 1442, new Class[]{Context.class, Long.TYPE, IVideoPlayControlService.class}, Boolean.TYPE);
        }
        // Short-circuit order matters: getEndView, which sets adShown, runs only after the service
        // is non-null and the item matches; otherwise the player is left untouched and false is
        // returned.
        if (iVideoPlayControlService == null || !this.hasAdFor(l) || (view = this.getEndView(context, iVideoPlayControlService)) == null) {
            return false;
        }
        iVideoPlayControlService.addVideoEndAdView(view);
        return true;
    }

    /**
     * Parameters in order are item id, group id, category, video width, height, duration, play
     * position, whether the request comes from the detail page, and a source string, all passed to
     * AdFetchTask.
     */
    public void load(Context context, long l, long l2, String string, int n, int n2, int n3, int n4, boolean bl, String string2) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(l), new Long(l2), string, new Integer(n), new Integer(n2), new Integer(n3), new Integer(n4), new Byte(bl ? (byte)1 : 0), string2}, this, changeRedirect, false, 1441, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(l), new Long(l2), string, new Integer(n), new Integer(n2), new Integer(n3), new Integer(n4), new Byte(bl ? (byte)1 : 0), string2}, this, changeRedirect, false, 1441, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Only one fetch at a time; a call made during a fetch is dropped, even for a different
        // item.
        if (this.loading) {
            return;
        }
        // Example: after a fetch for item 7 finishes unshown, load() for item 7 keeps the cached
        // ad; once it is shown, or load() comes for item 8, a new fetch starts. Because itemId
        // starts at 0, a first load() with item 0 fetches nothing.
        if (this.itemId != l || this.adShown) {
            this.loading = true;
            this.itemId = l;
            // Clearing the ad first makes hasAdFor return false until handleResult stores the new
            // result.
            this.ad = null;
            this.adShown = false;
            this.fetchTask = new AdFetchTask(context, l, l2, string, n, n2, n3, n4, bl, string2);
            // The network request runs off the main thread; the result comes back through
            // AsyncTask's onPostExecute on the main thread.
            com.bytedance.common.utility.concurrent.AsyncTaskUtils.executeAsyncTask(this.fetchTask, new Void[0]);
        }
    }

    /**
     * Shows the cached ad in a view and rectangle the caller supplies instead of the shared end
     * view; adShown is set first, even when the view is null or the item does not match.
     */
    public boolean render(VideoEndView videoEndView, long l, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{videoEndView, new Long(l), rect}, this, changeRedirect, false, 1443, new Class[]{VideoEndView.class, Long.TYPE, Rect.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{videoEndView, new Long(l), rect}, this, changeRedirect, false, 1443, new Class[]{VideoEndView.class, Long.TYPE, Rect.class}, Boolean.TYPE);
        }
        this.adShown = true;
        if (videoEndView != null && this.hasAdFor(l) && videoEndView.showAd(this.ad, rect)) {
            return true;
        }
        return false;
    }

    /**
     * Kept by the long-lived end view; if the service has been garbage-collected, onEnd does
     * nothing.
     */
    private static class AdCompleteListener
    implements VideoEndView.OnEndListener {
        public static ChangeQuickRedirect changeRedirect;
        private WeakReference<IVideoPlayControlService> serviceRef;

        private AdCompleteListener(IVideoPlayControlService iVideoPlayControlService) {
            this.serviceRef = new WeakReference<>(iVideoPlayControlService);
        }

        @Override
        public void onEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1439, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1439, new Class[0], Void.TYPE);
                return;
            }
            IVideoPlayControlService iVideoPlayControlService = this.serviceRef.get();
            if (iVideoPlayControlService != null) {
                iVideoPlayControlService.onAdComplete();
            }
        }
    }

    /**
     * Copies the request parameters at creation; doInBackground delegates to fetchAds and
     * onPostExecute to handleResult, which writes into the singleton rather than into this task.
     */
    private static class AdFetchTask
            extends AsyncTask<Void, Void, JSONArray> {
        public static ChangeQuickRedirect changeRedirect;
        private Context context;
        private String category;
        private boolean fromDetail;
        private long groupId;
        private long itemId;
        private String source;
        private int videoDuration;
        private int videoHeight;
        private int videoPosition;
        private int videoWidth;

        private AdFetchTask(Context context, long l, long l2, String string, int n, int n2, int n3, int n4, boolean bl, String string2) {
            this.context = context;
            this.itemId = l;
            this.groupId = l2;
            this.category = string;
            this.videoWidth = n;
            this.videoHeight = n2;
            this.videoDuration = n3;
            this.videoPosition = n4;
            this.fromDetail = bl;
            this.source = string2;
        }

        /**
         * Requires a positive ad id, a positive display time and a non-empty image list whose
         * first image has positive width and height and a non-empty URL; later images are not
         * checked. For example, id 5 with display time 3 and a first image of width 0 is rejected.
         */
        private static boolean isValidAd(EssayAd essayAd) {
            if (PatchProxy.isSupport(new Object[]{essayAd}, null, changeRedirect, true, 1437, new Class[]{EssayAd.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{essayAd}, null, changeRedirect, true, 1437, new Class[]{EssayAd.class}, Boolean.TYPE);
            }
            if (essayAd.mAdId <= 0L) {
                return false;
            }
            if (essayAd.mAdDisplayTime <= 0) {
                return false;
            }
            if (com.bytedance.common.utility.CollectionUtils.isEmpty(essayAd.mAdImageList)) {
                return false;
            }
            EssayAd.AdImageInfo adImageInfo = essayAd.mAdImageList.get(0);
            if (adImageInfo.height <= 0 || adImageInfo.width <= 0 || TextUtils.isEmpty((CharSequence) adImageInfo.url)) {
                return false;
            }
            return true;
        }

        /**
         * Sends an event under "back_embeded_ad" with the given label, the item id and video size
         * and duration as extras; trigger_position is added only for "ad_resp". If building the
         * extras throws, the event is still sent with null extras.
         */
        private void logEvent(String string) {
            if (PatchProxy.isSupport(new Object[]{string}, this, changeRedirect, false, 1438, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{string}, this, changeRedirect, false, 1438, new Class[]{String.class}, Void.TYPE);
                return;
            }
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject();
                jSONObject.put("duration", this.videoDuration);
                jSONObject.put("video_width", this.videoWidth);
                jSONObject.put("video_height", this.videoHeight);
                if ("ad_resp".equals((Object) string)) {
                    jSONObject.put("trigger_position", this.fromDetail ? "detail" : "feed");
                }
            }
            catch (Exception exception) {
                jSONObject = null;
            }
            AppLogProxy.getInstance().onEvent(this.context, "back_embeded_ad", string, this.itemId, 0L, jSONObject);
        }

        /**
         * Logs the request, builds a GET URL from the captured parameters and returns the ad_item
         * array only when the response message is "success"; any exception, including a missing
         * data object, is caught and gives null.
         */
        public JSONArray fetchAds(Void ... arrvoid) {
            if (PatchProxy.isSupport(new Object[]{arrvoid}, this, changeRedirect, false, 1435, new Class[]{Void[].class}, JSONArray.class)) {
                return (JSONArray) PatchProxy.accessDispatch(new Object[]{arrvoid}, this, changeRedirect, false, 1435, new Class[]{Void[].class}, JSONArray.class);
            }
            try {
                this.logEvent("ad_resp");
                String string = "https://ads.example/api/ad/post_patch/joke_essay/v1/";
                StringBuffer stringBuffer = new StringBuffer(string);
                // ad_from is "textlink" for requests from the detail page and "feed" otherwise.
                stringBuffer.append("?ad_from=").append(this.fromDetail ? "textlink" : "feed");
                stringBuffer.append("&group_id=").append(this.groupId);
                stringBuffer.append("&item_id=").append(this.itemId);
                stringBuffer.append("&category=").append(this.category);
                stringBuffer.append("&video_duration=").append(this.videoDuration);
                stringBuffer.append("&video_position=").append(this.videoPosition);
                stringBuffer.append("&video_width=").append(this.videoWidth);
                stringBuffer.append("&video_height=").append(this.videoHeight);
                String string2 = stringBuffer.toString();
                String string3 = NetworkUtils.executeGet(204800, string2);
                JSONObject jSONObject = new JSONObject(string3);
                // getString throws when message is absent, which the catch below turns into null.
                if (!"success".equals((Object) jSONObject.getString("message"))) return null;
                return jSONObject.optJSONObject("data").optJSONArray("ad_item");
            }
            catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }
        }

        /**
         * An empty or null array logs "ad_resp_nodata"; a parse error or an ad that fails
         * isValidAd logs "ad_resp_failed". Either way the result, possibly null, replaces the
         * singleton's ad and loading is cleared.
         */
        public void handleResult(JSONArray jSONArray) {
            if (PatchProxy.isSupport(new Object[]{jSONArray}, this, changeRedirect, false, 1436, new Class[]{JSONArray.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONArray}, this, changeRedirect, false, 1436, new Class[]{JSONArray.class}, Void.TYPE);
                return;
            }
            super.onPostExecute(jSONArray);
            EssayAd essayAd = null;
            if (jSONArray == null || jSONArray.length() == 0) {
                this.logEvent("ad_resp_nodata");
            } else
            try {
                    // Only the first returned entry is used.
                    JSONObject jSONObject = (JSONObject) jSONArray.get(0);
                    long l = jSONObject.optLong("ad_id", -1L);
                    essayAd = new EssayAd(l);
                    essayAd.extractFields(jSONObject);
                    // Written again after extractFields so the id read here wins; a missing ad_id
                    // gives -1, which isValidAd rejects.
                    essayAd.mAdId = l;
            }
            catch (Exception exception) {
                this.logEvent("ad_resp_failed");
                essayAd = null;
            }
            if (essayAd != null && !AdFetchTask.isValidAd(essayAd)) {
                this.logEvent("ad_resp_failed");
                essayAd = null;
            }
            VideoEndAdManager.getInstance().ad = essayAd;
            if (essayAd != null) {
                // Reports a success only when a valid ad was stored.
                EssayMonitor.monitorStatusRate("essay_video_end_ad", 1, null);
            }
            // Cleared last so that load() can start another fetch.
            VideoEndAdManager.getInstance().loading = false;
        }

        @Override
        public JSONArray doInBackground(Void ... arrvoid) {
            return this.fetchAds(arrvoid);
        }

        @Override
        public void onPostExecute(JSONArray jSONArray) {
            this.handleResult(jSONArray);
        }
    }

}
