/*
 * Runs the pre-share steps for one channel and then, for player channels only, hands the share to
 * the item factory. Every share is logged under the xiangping event. It is counted through
 * DiggBuryHelper when the channel is supported, and the Weixin entry is registered. All of this
 * happens before the player check.
 */
package com.ss.android.essay.base.share.sheet;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.share.base.WeixinEntry;
import com.ss.android.essay.base.share.base.controller.ShareChannelController;
import com.ss.android.sdk.app.DiggBuryHelper;
import com.ss.android.sdk.data.ShareInfo;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.api.ShareContent;

/**
 * 普通分享控制器
 */
public class ShareController
        extends ShareChannelController {
    public static ChangeQuickRedirect patchRedirect;
    private final ShareInfo data;

    public ShareController(Activity activity, ShareChannel shareChannel, ShareInfo shareData) {
        super(activity);
        // listener is inherited, and the channel set here is what itemFactory.share receives in
        // doShare.
        this.listener = shareChannel;
        this.data = shareData;
    }

    /**
     * 分享前的处理
     */
    @Override
    public boolean doShare(ShareContent shareChannelType) {
        if (PatchProxy.isSupport(new Object[]{shareChannelType}, this, patchRedirect, false, 4072, new Class[]{ShareContent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareChannelType}, this, patchRedirect, false, 4072, new Class[]{ShareContent.class}, Boolean.TYPE);
        }
        // Stays false for non-player channels, even though logging, counting and Weixin
        // registration have already run for them.
        boolean ret = false;
        // 统计埋点 -- xiangping行为
        AppLogProxy.getInstance().onEvent(this.getActivity(), "xiangping", this.getChannelPopName(shareChannelType));
        //分享前预处理：计数统计
        if (this.isChannelSupported(shareChannelType)) {
            DiggBuryHelper.sendAction(this.getActivity(), this.data, this.getChannelId(shareChannelType));
        }
        //分享前预处理：注册微信
        WeixinEntry.registerWeixinEntry(shareChannelType);

        if (isPlayerChannel(shareChannelType)) {
            ret = itemFactory.share(activity, shareChannelType, listener, null);
        }
        return ret;
    }

}
