/*
 * Runs the share flow for one essay. doShare stops with a toast when the essay is marked
 * unshareable. Otherwise it logs a "xiangping" event and notifies the digg/bury helper when the
 * channel is supported. It then registers the content with WeixinEntry and lets the item factory
 * share it only for player channels. The boolean result goes to the optional callback and is also
 * returned.
 */
package com.ss.android.essay.base.share.action;

import android.app.Activity;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.share.base.WeixinEntry;
import com.ss.android.essay.base.share.base.controller.ShareChannelController;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.app.DiggBuryHelper;
import com.ss.android.share.api.ShareContent;

public class EssayShareController extends ShareChannelController {
    
    /**
     * When a patch is installed, each method's PatchProxy check routes the call to it and the
     * method body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final DiggBuryHelper shareManager;
    
    private final Essay essay;
    
    private final ShareResultCallback callback;
    
    private final boolean fromFavor;
    
    public EssayShareController(Activity activity, ShareChannel listener, Essay essay, ShareResultCallback callback) {
        this(activity, listener, essay, callback, false);
    }
    
    public EssayShareController(Activity activity, ShareChannel listener, Essay essay, ShareResultCallback callback,
            boolean fromFavor) {
        super(activity);
        // listener is a field of the parent class, and doShare later passes it to
        // itemFactory.share.
        this.listener = listener;
        this.essay = essay;
        this.callback = callback;
        this.shareManager = new DiggBuryHelper(activity, AppData.inst());
        this.fromFavor = fromFavor;
    }
    
    @Override
    public boolean doShare(ShareContent shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, this, patchRedirect, false, 4049, new Class[]{ShareContent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareContent}, this, patchRedirect, false, 4049, new Class[]{ShareContent.class}, boolean.class);
        }
        // Unshareable essays never reach logging or the callback, and the method returns false.
        if (!essay.mCanShare) {
            final Toast toast = Toast.makeText(getActivity(), R.string.ugc_safe_content_share_notice, Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        // The 0 or 1 flag is sent as the event's extra value, so favorites-screen shares can be
        // told apart from others in the log.
        long valueExt = fromFavor ? 1 : 0;
        AppLogProxy.getInstance().onEvent(getActivity(), "xiangping",
                getChannelPopName(shareContent), essay.mItemId, valueExt);
        
        if (isChannelSupported(shareContent)) {
            shareManager.dispatchAction(getChannelId(shareContent), essay);
        }
        WeixinEntry.registerWeixinEntry(shareContent);
        // result stays false for any channel that is not a player channel, and the callback still
        // receives that false.
        boolean result = false;
        if (isPlayerChannel(shareContent))
            result = itemFactory.share(activity, shareContent, listener, null);
        if (callback != null)
            callback.onShareResult(result);
        
        return result;
    }
}
