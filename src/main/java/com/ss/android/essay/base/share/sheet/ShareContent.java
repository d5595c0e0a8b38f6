/*
 * Adapts a ShareInfo into the text share content used by the ordinary share sheet. Title, text,
 * image URL and share URL go to the parent constructor, and the thumbnail comes from a locally
 * cached image. getThumbnail asks getThumbnailUrl for a file path and hands it to the
 * ShareThumbHelper built in the constructor, with no extra icon. The statistics key is the type
 * string passed in, and loading is never needed.
 */
package com.ss.android.essay.base.share.sheet;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.share.base.data.TextShareContent;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.sdk.data.ShareInfo;

/**
 * 普通分享的分享内容
 */
public class ShareContent
        extends TextShareContent {
    public static ChangeQuickRedirect patchRedirect;
    private final ShareThumbHelper thumbHelper;
    private final String key;
    private final Context context;
    private final ShareInfo shareInfo;

    public ShareContent(Context context, ShareInfo shareInfo, String type) {
        super(context,
                shareInfo.getTitle(),
                shareInfo.getText(),
                shareInfo.getImageUrl(),
                extractUrl(shareInfo)
        );
        this.key = type;
        this.context = context;
        this.shareInfo = shareInfo;
        // Built after super(...) returns, from the application context and the parent's thumbnail
        // path, and reused by every getThumbnail call.
        thumbHelper = new ShareThumbHelper(context.getApplicationContext(),
                getThumbnailPath(),
                ShareThumbHelper.AdditionIconType.NONE
        );
    }

    private static String extractUrl(ShareInfo shareInfo) {
        // When a Robust patch is registered for this method, the patched result is returned and
        // the body below is skipped; the other guarded methods open the same way.
        if (PatchProxy.isSupport(new Object[]{shareInfo}, null, patchRedirect, true, 4073, new Class[]{ShareInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shareInfo}, null, patchRedirect, true, 4073, new Class[]{ShareInfo.class}, String.class);
        }
        return shareInfo.getShareUrl();
    }

    @Override
    public String getThumbnailUrl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4074, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4074, new Class[0], String.class);
        }
        ImageCacheManager imageCacheManager = new ImageCacheManager(context);
        // Falls back to the existing share icon when the image info is absent or its key is null;
        // otherwise the cached file for that key is used. A new ImageCacheManager is created on
        // every call.
        return shareInfo.getImageInfo() == null ? imageCacheManager.getExistingShareIconPath() : shareInfo.getImageInfo().mKey == null ? imageCacheManager.getExistingShareIconPath() : imageCacheManager.getCachedFilePath(shareInfo.getImageInfo().mKey);
    }


    @Override
    public byte[] getThumbnail() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4075, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4075, new Class[0], byte[].class);
        }
        return thumbHelper.buildThumbnail(
                getThumbnailUrl(),
                ShareThumbHelper.AdditionIconType.NONE
        );
    }

    @Override
    public boolean needsLoading() {
        return false;
    }

    //统计key，用于统计分享来源
    @Override
    public String getStatKey() {
        return this.key;
    }

    //统计id，固定为0
    @Override
    public long getStatId() {
        return 0;
    }
}
