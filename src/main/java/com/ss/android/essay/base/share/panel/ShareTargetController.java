/*
 * Carries out the share for the channel picked in the more-action dialog. doShare stops if the
 * content is marked unsafe. Otherwise it logs through recordShare, reports through hasShareTarget
 * and registers the channel with WeixinEntry. It then tries a document share using shareCallback,
 * and after that a player share using listener, with a size check and a delayed retry for QQ.
 * Subclasses override recordShare and hasShareTarget to change what is logged or reported.
 */
package com.ss.android.essay.base.share.panel;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.sdk.app.DiggBuryController;
import com.ss.android.essay.base.share.base.WeixinEntry;
import com.ss.android.essay.base.share.base.controller.ShareChannelController;
import com.ss.android.share.api.ShareContent;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.sdk.model.ShareInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareTargetController extends ShareChannelController implements WeakHandler.IHandler {
    public static ChangeQuickRedirect redirect;

    /**
     * Labels for the second log event in recordShare. Only four channels are mapped, so any other
     * channel logs a null label.
     */
    private static final Map<ShareContent, String> channelNames = new HashMap<ShareContent, String>();

    static {
        channelNames.put(ShareContent.WEIXIN, "picture_share_weixin");
        channelNames.put(ShareContent.WEIXIN_MOMENTS, "picture_share_wx_moments");
        channelNames.put(ShareContent.QQ, "picture_share_qq");
        channelNames.put(ShareContent.QZONE, "picture_share_qzone");
    }


    protected final DiggBuryController sdkHelper;
    protected long itemId;

    /**
     * Used only to post DelayedShare. handleMsg does nothing because no messages are sent.
     */
    private WeakHandler handler = new WeakHandler(this);

    private final boolean contentSafe;

    /***
     * @param contentSafe 要分享的内容是否是安全的
     */
    public ShareTargetController(Activity activity, ShareInfo share, ShareChannel listener, boolean contentSafe, long itemId) {
        super(activity);
        shareCallback = share;
        this.listener = listener;
        this.contentSafe = contentSafe;
        sdkHelper = new DiggBuryController(activity, AppData.inst());
        this.itemId = itemId;
    }

    @Override
    public boolean doShare(ShareContent ShareContent) {
        if (PatchProxy.isSupport(new Object[]{ShareContent}, this, redirect, false, 4061, new Class[]{ShareContent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ShareContent}, this, redirect, false, 4061, new Class[]{ShareContent.class}, Boolean.TYPE)).booleanValue();
        }

        // An unsafe share stops here, before any logging or reporting, so nothing is recorded for
        // it.
        if (!contentSafe) {
            Toast.makeText(getActivity(), R.string.ugc_safe_content_share_notice,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // Logging and reporting run before the share is tried, so they happen even if the share
        // then fails or goes to the delayed path.
        recordShare(ShareContent, shareCallback.getItemId());
        hasShareTarget(ShareContent);

        WeixinEntry.registerWeixinEntry(ShareContent);
        // If the document share returns false, the player-channel branch is still checked for the
        // same channel.
        if (isDocumentChannel(ShareContent) && itemFactory.share(activity, ShareContent, shareCallback, null)) {// 分享媒体对象
            return true;

        } else if (isPlayerChannel(ShareContent)) {
            // qq单独处理
            if (ShareContent == ShareContent.QQ) {
                // If the image is too large, checkFileSize shows a toast and the share is posted
                // to run 3000 ms later. true is returned right away, so the caller sees success
                // before the share happens.
                if (checkFileSize()) {
                    return itemFactory.share(activity, ShareContent, listener, null);
                } else {
                    handler.postDelayed(new DelayedShare(this, ShareContent), 3000);
                    return true;
                }
            } else {
                return itemFactory.share(activity, ShareContent, listener, null);
            }
        }
        // Reached when the channel is neither a document channel that shared nor a player channel.
        return false;
    }

    public void hasShareTarget(ShareContent ShareContent) {
        if (PatchProxy.isSupport(new Object[]{ShareContent}, this, redirect, false, 4062, new Class[]{ShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ShareContent}, this, redirect, false, 4062, new Class[]{ShareContent.class}, Void.TYPE);
        } else if (isChannelSupported(ShareContent)) {
            // The base reports only the channel id and itemId. CommentShareHandler adds the group
            // id.
            sdkHelper.sendAction(getChannelId(ShareContent), itemId);
        }
    }

    public void recordShare(ShareContent ShareContent, long shareTime) {
        if (PatchProxy.isSupport(new Object[]{ShareContent, Long.valueOf(shareTime)}, this, redirect, false, 4063, new Class[]{ShareContent.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ShareContent, Long.valueOf(shareTime)}, this, redirect, false, 4063, new Class[]{ShareContent.class, Long.TYPE}, Void.TYPE);
            return;
        }

        // Sends two events: one with the channel's display name, the shareTime value and 0, and
        // one with the label from channelNames.
        AppLogProxy.getInstance().onEvent(getActivity(), "xiangping", getChannelPopName(ShareContent), shareTime, 0);
        AppLogProxy.getInstance().onEvent(getActivity(), "xiangping", channelNames.get(ShareContent));
    }

    @Override
    public void handleMsg(Message msg) {
    }

    /***
     * qq分享的图片大小限制在3M以下，超过时提示图片太大
     *
     * @return 文件小于3M时返回true
     */
    private boolean checkFileSize() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4064, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4064, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // 3145728 bytes is 3 × 1024 × 1024. For example, a 4194304-byte (4 MB) image fails, and so
        // does one of exactly 3145728 bytes because of the >=. An empty path passes, and so does
        // any size when activity is null.
        String bigPicPath = listener.getImagePath();
        if (!TextUtils.isEmpty(bigPicPath)) {
            File f = new File(bigPicPath);
            if (activity != null && f.length() >= 3145728L) {
                UIUtils.displayToast(activity, R.string.share_to_QQ_content_too_large);
                return false;
            }
        }
        return true;
    }
}
