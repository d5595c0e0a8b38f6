/*
 * Routes a share request into the share SDK. Each share overload builds a factory configured with
 * the ShareSdkConfig singleton for the given activity, asks it for a sharer for the target
 * ShareContent, and passes the content and the Handler to that sharer. The webpage overload takes
 * a ShareChannel and uses ContentSharerFactory; the image overload takes a ShareInfo and uses
 * MediaSharerFactory.
 */
package com.ss.android.essay.base.share.base.platform;

import android.app.Activity;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.api.ShareContent;
import com.ss.android.share.core.api.ImageSharelet;
import com.ss.android.share.core.api.WebpageSharelet;
import com.ss.android.share.sdk.core.ContentSharerFactory;
import com.ss.android.share.sdk.core.MediaSharerFactory;
import com.ss.android.share.sdk.model.ShareChannel;
import com.ss.android.share.sdk.model.ShareInfo;

public class ShareDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false without sharing when the activity is null or the factory has no sharer for the
     * target; otherwise returns the sharer's own result. The Handler is passed through unchanged.
     */
    public boolean share(Activity activity, ShareContent shareContent, ShareChannel shareChannel, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{activity, shareContent, shareChannel, handler}, this, changeQuickRedirect, false, 4007, new Class[]{Activity.class, ShareContent.class, ShareChannel.class, Handler.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, shareContent, shareChannel, handler}, this, changeQuickRedirect, false, 4007, new Class[]{Activity.class, ShareContent.class, ShareChannel.class, Handler.class}, Boolean.TYPE)).booleanValue();
        }
        if (activity != null) {
            // getInstance also repoints the shared config at this activity, so the sharer works
            // against the calling screen.
            WebpageSharelet contentSharer = new ContentSharerFactory(ShareSdkConfig.getInstance(activity)).create(shareContent);
            if (contentSharer != null) {
                return contentSharer.share(shareChannel, handler);
            }
            return false;
        }
        return false;
    }

    /**
     * Same contract as the page share above, but shares an image through an ImageSharelet.
     */
    public boolean share(Activity activity, ShareContent shareContent, ShareInfo media, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{activity, shareContent, media, handler}, this, changeQuickRedirect, false, 4008, new Class[]{Activity.class, ShareContent.class, ShareInfo.class, Handler.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, shareContent, media, handler}, this, changeQuickRedirect, false, 4008, new Class[]{Activity.class, ShareContent.class, ShareInfo.class, Handler.class}, Boolean.TYPE)).booleanValue();
        }
        if (activity != null) {
            // A null sharer means the factory supports no image share for this target, and the
            // call returns false.
            ImageSharelet mediaSharer = new MediaSharerFactory(ShareSdkConfig.getInstance(activity)).create(shareContent);
            if (mediaSharer != null) {
                return mediaSharer.share(media, handler);
            }
            return false;
        }
        return false;
    }
}
