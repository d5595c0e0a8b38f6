/*
 * Share content for one essay. The text is the essay content and the app id comes from
 * ShareHelper. The thumbnail URL is picked from the essay's images, and the target URL is either a
 * given link or the essay's own share URL. getThumbnail builds the thumbnail bytes from the
 * thumbnail path plus an extra icon chosen for the essay. isGifIcon follows an AppData setting.
 */
package com.ss.android.essay.base.share.action;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.image.ImageCacheUtils;
import com.ss.android.essay.base.share.base.ShareHelper;
import com.ss.android.essay.base.share.base.data.TextShareContent;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.image.ImageInfo;

public class EssayWeixinShareData extends TextShareContent {
    
    public static ChangeQuickRedirect patchRedirect;

    private final Context context;
    
    private final Essay essay;
    
    private final String shareUrl;
    
    public EssayWeixinShareData(Context context, Essay essay, String shareUrl) {
        // The argument is the share text; the essay's share URL is the target URL.
        this(context, essay, shareUrl, essay.mShareUrl);
    }

    public EssayWeixinShareData(Context context, Essay essay, String title, String shareUrl) {
        // getThumbUrl is static because it runs inside the super call, before any field of this
        // object is assigned.
        super(context, title, new ShareHelper(context).getAppId(), essay.mContent, getThumbUrl(essay));
        this.context = context;
        this.essay = essay;
        this.shareUrl = shareUrl;
    }

    @Override
    public boolean isGifIcon() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4050, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4050, new Class[0], boolean.class);
        }
        // The GIF icon is used unless AppData asks for the normal Weixin share style.
        if (!AppData.inst().useNormalStyleInWeixinShare()) {
            return true;
        }
        return false;
    }

    private static String getThumbUrl(Essay essay) {
        if (PatchProxy.isSupport(new Object[]{essay}, null, patchRedirect, true, 4051, new Class[]{Essay.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{essay}, null, patchRedirect, true, 4051, new Class[]{Essay.class}, String.class);
        }
        ImageInfo thumbImage = null;
        // Priority is the first multi-image thumbnail, then the middle image for GIFs, then the
        // large image. When mIsMultiImage is set, get(0) requires the list to hold at least one
        // entry.
        if (essay.mIsMultiImage) {
            thumbImage = essay.mMultiImageThumbImageList.get(0);
        } else if (essay.mIsGif) {
            thumbImage = essay.mMiddleImage;
        } else {
            thumbImage = essay.mLargeImage;
        }
        if (thumbImage == null) {
            // An essay without the chosen image yields an empty thumbnail URL rather than null.
            return "";
        }

        return ImageCacheUtils.findCachedUrl(thumbImage);
    }
    
    @Override
    public byte[] getThumbnail() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4052, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4052, new Class[0], byte[].class);
        }
        // The thumbnail path comes from the parent class, and the extra icon type is derived from
        // the essay.
        return new ShareThumbHelper(context, getThumbnailPath(), ShareThumbHelper.AdditionIconType.get(essay)).getThumbnail();
    }
    
    @Override
    public boolean isImageShare() {
        return false;
    }
    
    @Override
    public String getTargetUrl() {
        return shareUrl;
    }
    
    @Override
    public long getGroupId() {
        return essay.mGroupId;
    }
}
