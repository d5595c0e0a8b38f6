/*
 * Provides image share data. Title, description and URL come from an InstalledAppRegistry.
 * Thumbnail bytes and paths come from a ShareThumbHelper built with the same source and icon type.
 * The cached image path is kept per instance once a lookup gives a non-empty value.
 */
package com.ss.android.essay.base.share.base.data;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.ImageCacheUtils;
import com.ss.android.essay.base.share.base.InstalledAppRegistry;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.share.api.model.ImageShareData;

/**
 * 分享用的内容
 */
public abstract class EssayShareContent extends ImageShareData {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context appContext;
    private final InstalledAppRegistry shareInfo;
    /**
     * Filled lazily by getCachedImagePath and kept separate from the helper's own cached path.
     */
    private String cachedImagePath;
    private String source;
    private ShareThumbHelper.AdditionIconType iconType;
    /** 缩略图创建帮助类 */
    private final ShareThumbHelper thumbHelper;

    public EssayShareContent(Context context, String source, ShareThumbHelper.AdditionIconType iconType) {
        appContext = context.getApplicationContext();
        shareInfo = new InstalledAppRegistry(appContext);
        this.source = source;
        this.iconType = iconType;
        // The helper gets the application context and the same source and icon type, so
        // getThumbnail, getThumbnailPath and getThumbnailUrl all describe one image.
        this.thumbHelper = new ShareThumbHelper(appContext, this.source, this.iconType);
    }

    @Override
    public String getCachedImagePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3992, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3992, new Class[0], String.class);
        }
        // Unlike ShareThumbHelper.getImagePath, this has no fallback icon. Whatever the cache
        // lookup gives is returned, and an empty result is looked up again on the next call.
        if (StringUtils.isEmpty(cachedImagePath)) {
            cachedImagePath = ImageCacheUtils.getCachedImagePath(appContext, source);
        }

        return cachedImagePath;
    }

    @Override
    public boolean isGifIcon() {
        // Only GIF gives true. VIDEO, NONE and a null iconType all give false.
        return iconType == ShareThumbHelper.AdditionIconType.GIF;
    }

    @Override
    public String getShareTitle() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3993, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3993, new Class[0], String.class) : shareInfo.getShareTitle();
    }

    @Override
    public String getShareDescription() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3994, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3994, new Class[0], String.class) : shareInfo.getShareDescription();
    }

    @Override
    public String getShareUrl() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3995, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3995, new Class[0], String.class) : shareInfo.getShareUrl();
    }

    @Override
    public byte[] getThumbnail() {
        // Returns the helper's cached small JPEG, which carries a badge for GIF or VIDEO.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3996, new Class[0], byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3996, new Class[0], byte[].class) : thumbHelper.getThumbnail();
    }

    @Override
    public String getThumbnailPath() {
        // Returns the source string as passed in, not the resolved local file.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3997, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3997, new Class[0], String.class) : thumbHelper.getPath();
    }

    @Override
    public String getThumbnailUrl() {
        // Returns the resolved local file path. When the source is not cached, this is the share
        // icon path instead.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3998, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3998, new Class[0], String.class) : thumbHelper.getImagePath();
    }
}
