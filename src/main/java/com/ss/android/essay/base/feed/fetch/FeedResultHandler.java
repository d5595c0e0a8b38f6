/*
 * Delivers finished feed loads to a FeedLoadListener on the thread that owns this handler.
 * Messages with what 10 or 11 carry a FeedListParams, and 10 marks a forced refresh. Only on a
 * forced refresh are app ads removed from the list when they are flagged to hide and their app can
 * already be opened; each removal is logged as a hide event. The listener is held weakly, so once
 * it has been garbage collected the result is dropped.
 */
package com.ss.android.essay.base.feed.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.listener.FeedLoadListener;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.SpipeData;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 抓取流数据的handler
 * 
 */
public class FeedResultHandler extends Handler {

    private final WeakReference<FeedLoadListener> feedRef;
    
    private final Context context;

    public FeedResultHandler(FeedLoadListener feed, Context context) {
        this.feedRef = new WeakReference<FeedLoadListener>(feed);
        // Only the application context is kept, so the handler does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 || msg.what == 11) {
            FeedListParams params = (FeedListParams) msg.obj;
            // Channel index 105 logs the user out before the result is delivered.
            if (params.channelIndex == 105) {
                SpipeData.getInstance().onLoggedOut();
            }

            boolean forceRefresh = msg.what == 10;
            FeedLoadListener feed = feedRef.get();
            if (feed != null) {
                if ((forceRefresh && params != null) && params.essays != null) {
                    Iterator<FeedItem> iterator = params.essays.iterator();
                    // Removal goes through the iterator so the list can shrink during the loop
                    // without a ConcurrentModificationException.
                    while (iterator.hasNext()) {
                        FeedItem item = iterator.next();
                        Essay essay = item.essay;
                        if (essay instanceof EssayAd) {
                            EssayAd ad = (EssayAd) essay;
                            // 只要app已安装，就将它过滤
                            if (EssayAd.TYPE_APP.equals(ad.mAdType) && ad.mHideIfExists
                                    && AppUtil.openSchemeUrl(context, ad.mAdPackage, ad.mAdOpenUrl)) {
                                iterator.remove();
                                
                                // If building the extra fails, the hide event is still logged with
                                // a null extra.
                                JSONObject extra = null;
                                try {
                                    extra = new JSONObject();
                                    if (!StringUtils.isEmpty(ad.mLogExtra)) {
                                        extra.put("log_extra", ad.mLogExtra);
                                    }
                                } catch (Exception e) {
                                    extra = null;
                                }
                                AppLogProxy.getInstance().onEvent(context, "feed_download_ad", "hide",
                                        ad.mAdId, 0L, extra);
                            }
                        }
                    }
                }
                // The listener gets the list after filtering, for both forced and normal loads.
                feed.onFeedLoaded(forceRefresh, params);
            }
        }
    }
}
