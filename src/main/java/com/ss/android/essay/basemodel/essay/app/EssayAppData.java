/*
 * Acts as the app-wide data holder for the essay feature, reached through inst(), which only
 * succeeds once the shared BaseAppData instance is an EssayAppData. It keeps one FeedState per
 * channel in mListDataMap, keyed by the channel id as a decimal string: setListData stores a
 * channel's list state, and getListData returns it or a blank one. It also tracks the id of the
 * feed currently on screen, merges old and new feed pages through EssayUtils, and registers the
 * WeChat app id on each WeChat API handle it returns.
 */
package com.ss.android.essay.basemodel.essay.app;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AppContext;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedState;
import com.ss.android.essay.basemodel.essay.utils.EssayUtils;
import com.ss.android.newmedia.BaseAppData;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.List;

public abstract class EssayAppData extends BaseAppData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by buildDataKey(channelId). Each channel holds at most one state, and a later
     * setListData replaces the earlier one.
     */
    protected HashMap<String, FeedState> mListDataMap = new HashMap();
    private int mCurrentVisibleFeedId;

    public EssayAppData(AppContext appContext, String appName, String appVersion) {
        super(appContext, appName, appVersion);
    }

    public static EssayAppData inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5340, new Class[0], EssayAppData.class)) {
            return (EssayAppData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5340, new Class[0], EssayAppData.class);
        } else if (BaseAppData.mInstance instanceof EssayAppData) {
            return (EssayAppData) BaseAppData.mInstance;
        } else {
            throw new IllegalStateException("EssayAppData not init or invalid");
        }
    }

    public void setCurrentVisibleFeedId(int currentVisibleFeedId) {
        this.mCurrentVisibleFeedId = currentVisibleFeedId;
    }

    public int getCurrentVisibleFeedId() {
        return this.mCurrentVisibleFeedId;
    }


    public static String buildDataKey(int channelId) {
        // Example: channel 12 gives the key "12". setListData and getListData both build keys
        // here, so they always agree on the format.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(channelId)}, null, changeQuickRedirect, true, 5341, new Class[]{Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(channelId)}, null, changeQuickRedirect, true, 5341, new Class[]{Integer.TYPE}, String.class) : String.valueOf(channelId);
    }

    public void setListData(int channelId, FeedState feedState) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(channelId), feedState}, this, changeQuickRedirect, false, 5342, new Class[]{Integer.TYPE, FeedState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(channelId), feedState}, this, changeQuickRedirect, false, 5342, new Class[]{Integer.TYPE, FeedState.class}, Void.TYPE);
        } else if (channelId != 0) {
            String key = buildDataKey(channelId);
            if (key != null) {
                if (Logger.debug()) {
                    Logger.d("lastpos", "save list id " + channelId + "postion is " + feedState.unreadCount);
                }
                this.mListDataMap.put(key, feedState);
            }
        }
    }

    public FeedState getListData(int channelId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(channelId)}, this, changeQuickRedirect, false, 5343, new Class[]{Integer.TYPE}, FeedState.class)) {
            return (FeedState) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(channelId)}, this, changeQuickRedirect, false, 5343, new Class[]{Integer.TYPE}, FeedState.class);
        }
        String key = buildDataKey(channelId);
        if (key == null) {
            return null;
        }
        FeedState state = (FeedState) this.mListDataMap.get(key);
        if (state == null) {
            // The blank state is returned but not put in the map, so changes to it persist only if
            // the caller passes it back to setListData.
            state = new FeedState();
        }
        Logger.d("lastpos", "get list id " + channelId + "postion is " + state.unreadCount);
        return state;
    }

    public List<FeedItem> getCleanList(List<FeedItem> oldList, List<FeedItem> newList) {
        if (PatchProxy.isSupport(new Object[]{oldList, newList}, this, changeQuickRedirect, false, 5344, new Class[]{List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{oldList, newList}, this, changeQuickRedirect, false, 5344, new Class[]{List.class, List.class}, List.class);
        }
        // The merge rules live in EssayUtils.mergeEssayLists; this only forwards both lists, old
        // list first and new list second.
        return EssayUtils.mergeEssayLists(oldList, newList);
    }

    @Override
    public IWXAPI getWXAPI(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5345, new Class[]{Context.class}, IWXAPI.class)) {
            return (IWXAPI) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5345, new Class[]{Context.class}, IWXAPI.class);
        }
        IWXAPI iwxapi = super.getWXAPI(context);
        if (iwxapi != null) {
            // Registration runs on every call that yields a handle, using the id from getWxAppId.
            iwxapi.registerApp(getWxAppId());
        }
        return iwxapi;
    }
}
