/*
 * Builds the WeChat entries shown in a share panel and runs a share through the doShare method
 * that a subclass supplies. Four static parallel arrays describe the two channels by index. Static
 * maps and sets give each channel its numeric id, its pop name and whether it belongs to the
 * document group or the player group. An entry is offered only when the instance field for its
 * group is set: shareCallback for the document group, listener for the player group. performShare
 * first lets resolveCallback and wrapListener replace those two fields and then calls doShare.
 */
package com.ss.android.essay.base.share.base.controller;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.share.base.content.ShareContentDelegate;
import com.ss.android.essay.base.share.base.content.UtmShareContent;
import com.ss.android.essay.base.share.base.moreaction.ShareItemAdapter.ShareItem;
import com.ss.android.essay.base.share.base.platform.ShareDispatcher;
import com.ss.android.share.api.ShareContent;
import com.ss.android.share.sdk.model.ShareInfo;
import com.ss.android.share.sdk.model.ShareChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分享模型
 */
public abstract class ShareChannelController implements ShareController {

    /**
     * When PatchProxy.isSupport reports true for a method's number, that method returns the result
     * of PatchProxy.accessDispatch and skips the rest of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runs parallel with channelIndexes, channelTitles and channelIcons, so position i in each
     * array describes the same channel. getShareChannels loops to channelIndexes.length, so all
     * four arrays must keep the same length and order.
     */
    private static final ShareContent[] channels;
    private static final int[] channelIndexes;
    private final static int[] channelTitles;
    private final static int[] channelIcons;
    // 频道的id
    private final static Map<ShareContent, Integer> channelIds = new HashMap<>();
    /** 频道的pop名称 */
    private final static Map<ShareContent, String> channelPopNames = new HashMap<>();
    private final static Set<ShareContent> documentChannels;
    private final static Set<ShareContent> playerChannels;
    static {
        channels = new ShareContent[]{ShareContent.WEIXIN, ShareContent.WEIXIN_TIMELINE};
        // These values become ShareItem.shareType, so WEIXIN gets 0 and WEIXIN_TIMELINE gets 1.
        channelIndexes = new int[]{0, 1};
        channelTitles = new int[]{R.string.action_weixin_share, R.string.action_weixin_timeline};
        channelIcons = new int[]{R.drawable.weixin_popover, R.drawable.weinxinpengyou_popover};

        // Only keys in this map count as supported. isChannelSupported and getChannelId both read
        // it, so a channel with no id here is reported as unsupported and gets -1.
        channelIds.put(ShareContent.WEIXIN, 11);
        channelIds.put(ShareContent.WEIXIN_TIMELINE, 12);

        channelPopNames.put(ShareContent.WEIXIN, "weixin_pop");
        channelPopNames.put(ShareContent.WEIXIN_TIMELINE, "weixin_moments_pop");

        // Both group sets hold the same two channels, so either check in hasShareTarget is enough
        // to show WEIXIN or WEIXIN_TIMELINE.
        documentChannels = new HashSet<>();
        documentChannels.add(ShareContent.WEIXIN);
        documentChannels.add(ShareContent.WEIXIN_TIMELINE);

        playerChannels = new HashSet<>();
        playerChannels.add(ShareContent.WEIXIN);
        playerChannels.add(ShareContent.WEIXIN_TIMELINE);
    }

    public final Activity activity;
    public ShareDispatcher itemFactory;
    /**
     * Stays null unless a subclass sets it or resolveCallback returns a value. While it is null,
     * isDocumentChannel is false for every channel.
     */
    protected ShareInfo shareCallback;
    /**
     * performShare replaces this with the wrapper from wrapListener. Once it is non-null,
     * isPlayerChannel makes both WeChat channels visible.
     */
    public ShareChannel listener;

    public ShareChannelController(Activity activity) {
        this.activity = activity;
        itemFactory = new ShareDispatcher();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 分享频道是否被支持
     *
     * @param sctype 分享频道
     * @return 是否被支持
     */
    public boolean isChannelSupported(ShareContent sctype) {
        if (PatchProxy.isSupport(new Object[]{sctype}, this, changeQuickRedirect, false, 3951, new Class[]{ShareContent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{sctype}, this, changeQuickRedirect, false, 3951, new Class[]{ShareContent.class}, boolean.class);
        }
        // A null or unmapped channel looks up null in the HashMap, so the result is false.
        return channelIds.get(sctype) != null;
    }

    /**
     * 获取频道id
     */
    public int getChannelId(ShareContent sctype) {
        if (PatchProxy.isSupport(new Object[]{sctype}, this, changeQuickRedirect, false, 3952, new Class[]{ShareContent.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{sctype}, this, changeQuickRedirect, false, 3952, new Class[]{ShareContent.class}, int.class);
        }
        Integer channelId = channelIds.get(sctype);
        // Unboxes the mapped id: WEIXIN gives 11 and WEIXIN_TIMELINE gives 12. Any other channel
        // gives -1, which avoids unboxing a null.
        return channelId == null ? -1 : channelId;
    }

    /**
     * 获取频道的pop名称
     */
    public String getChannelPopName(ShareContent sctype) {
        if (PatchProxy.isSupport(new Object[]{sctype}, this, changeQuickRedirect, false, 3953, new Class[]{ShareContent.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sctype}, this, changeQuickRedirect, false, 3953, new Class[]{ShareContent.class}, String.class);
        }
        // Returns null for a channel that has no pop name, so callers must handle null.
        return channelPopNames.get(sctype);
    }

    @Override
    public List<ShareItem> getShareChannels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3954, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3954, new Class[0], List.class);
        }
        List<ShareItem> shareItems = new ArrayList<>();
        ShareItem shareItem;
        // Each item is filled only after hasShareTarget passes, and a rejected item is dropped.
        // Example: with listener set and shareCallback null, the list holds two items with types 0
        // and 1. With both fields null, the list is empty.
        for (int i = 0; i < channelIndexes.length; i++) {
            shareItem = new ShareItem();
            shareItem.shareData = channels[i];
            if (hasShareTarget(shareItem.shareData)) {
                shareItem.shareType = channelIndexes[i];
                shareItem.iconResId = channelIcons[i];
                shareItem.textResId = channelTitles[i];
                shareItems.add(shareItem);
            }
        }
        return shareItems;
    }

    /**
     * 是否有这个分享目标
     *
     * @param shareTypeIndex 分享频道
     * @return Boolean
     */
    private boolean hasShareTarget(ShareContent shareTypeIndex) {
        if (PatchProxy.isSupport(new Object[]{shareTypeIndex}, this, changeQuickRedirect, false, 3955, new Class[]{ShareContent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareTypeIndex}, this, changeQuickRedirect, false, 3955, new Class[]{ShareContent.class}, boolean.class);
        }
        // Checking the document group first does not change the result. The method is true when
        // either group contains the channel and has its required field set.
        if (isDocumentChannel(shareTypeIndex)) {
            return true;
        }
        if (isPlayerChannel(shareTypeIndex)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean performShare(ShareContent shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, this, changeQuickRedirect, false, 3956, new Class[]{ShareContent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareContent}, this, changeQuickRedirect, false, 3956, new Class[]{ShareContent.class}, boolean.class);
        }
        // The base resolveCallback returns null, so shareCallback keeps its value unless an
        // override returns a new one.
        ShareInfo callback = resolveCallback(shareContent, shareCallback);
        if (callback != null) {
            shareCallback = callback;
        }
        // The base wrapListener always returns a new UtmShareContent, so listener is replaced on
        // every call, even when it was null.
        ShareChannel shareChannel = wrapListener(shareContent, listener);
        if (shareChannel != null) {
            listener = shareChannel;
        }
        // Runs after both fields are updated, so doShare sees the wrapped listener and any
        // replaced shareCallback.
        return doShare(shareContent);
    }

    /**
     * 实际执行分享
     *
     * @param shareContent 分享内容
     */
    public abstract boolean doShare(ShareContent shareContent);

    /**
     * 转换监听
     *
     * @param shareContent 分享内容
     * @param listener     监听
     * @return ShareChannel
     */
    public ShareChannel wrapListener(ShareContent shareContent, ShareChannel listener) {
        if (PatchProxy.isSupport(new Object[]{shareContent, listener}, this, changeQuickRedirect, false, 3957, new Class[]{ShareContent.class, ShareChannel.class}, ShareChannel.class)) {
            return (ShareChannel) PatchProxy.accessDispatch(new Object[]{shareContent, listener}, this, changeQuickRedirect, false, 3957, new Class[]{ShareContent.class, ShareChannel.class}, ShareChannel.class);
        }
        // Only WEIXIN_TIMELINE gets an extra ShareContentDelegate layer around the current
        // listener. Every channel's result is then wrapped in UtmShareContent together with the
        // share content.
        ShareChannel delegate = ShareContent.WEIXIN_TIMELINE == shareContent ? new ShareContentDelegate(listener) : listener;

        return new UtmShareContent(delegate, shareContent);
    }

    /**
     * 转换回调
     *
     * @param shareContent 分享内容
     * @param callback     ShareInfo
     * @return ShareInfo
     */
    public ShareInfo resolveCallback(ShareContent shareContent, ShareInfo callback) {
        // This base version returns null, which performShare reads as "keep the current
        // shareCallback". An override can return a different one for each channel.
        return null;
    }

    /**
     * 是否文档频道
     *
     * @param channelId 频道
     * @return 是否文档频道
     */
    public boolean isDocumentChannel(ShareContent channelId) {
        if (PatchProxy.isSupport(new Object[]{channelId}, this, changeQuickRedirect, false, 3958, new Class[]{ShareContent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{channelId}, this, changeQuickRedirect, false, 3958, new Class[]{ShareContent.class}, boolean.class);
        }
        // Needs both membership in the set and a non-null shareCallback. A null channelId is not
        // in the set, so it gives false.
        return documentChannels.contains(channelId) && shareCallback != null;
    }

    /**
     * 是否是播放器频道
     *
     * @param channelId 频道
     * @return 是否是播放器频道
     */
    public boolean isPlayerChannel(ShareContent channelId) {
        if (PatchProxy.isSupport(new Object[]{channelId}, this, changeQuickRedirect, false, 3959, new Class[]{ShareContent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{channelId}, this, changeQuickRedirect, false, 3959, new Class[]{ShareContent.class}, boolean.class);
        }
        // Follows the same rule as isDocumentChannel, but depends on listener instead of
        // shareCallback.
        return playerChannels.contains(channelId) && listener != null;
    }
}
