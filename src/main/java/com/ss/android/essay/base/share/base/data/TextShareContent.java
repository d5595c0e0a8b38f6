/*
 * Provides text share data: the text, title and description passed in, with an empty title or
 * description replaced by values from an InstalledAppRegistry. Thumbnails are built from
 * thumbnailPath with no badge. getThumbnail gives the cached small JPEG, and
 * getCompressedThumbnail gives the larger one, rebuilt on each call.
 */
package com.ss.android.essay.base.share.base.data;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.share.base.InstalledAppRegistry;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.share.api.model.TextShareData;

public abstract class TextShareContent extends TextShareData {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final InstalledAppRegistry shareInfo;
    /** 文本的内容 */
    private final String text;
    /** 文本的Title */
    private final String title;
    /** 文本的描述 */
    private final String description;
    private final Context appContext;
    private final ShareThumbHelper thumbHelper;

    public TextShareContent(Context context, String text, String title, String description, String thumbnailPath) {
        appContext = context.getApplicationContext();
        this.shareInfo = new InstalledAppRegistry(appContext);
        this.title = title;
        this.description = description;
        this.text = text;
        // With icon type NONE, no play or GIF badge is ever drawn on these thumbnails.
        this.thumbHelper = new ShareThumbHelper(appContext, thumbnailPath, ShareThumbHelper.AdditionIconType.NONE);
    }

    @Override
    public String getText() {
        // Returned as given, with no fallback from the registry.
        return text;
    }

    @Override
    public boolean isGifIcon() {
        // Always false, in line with the NONE icon type passed to the helper.
        return false;
    }

    @Override
    public String getShareTitle() {
        // Always returns the registry title. The title passed to the constructor is read only by
        // getTitle.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3999, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3999, new Class[0], String.class) : shareInfo.getShareTitle();
    }

    @Override
    public String getTitle() {
        // When StringUtils.isEmpty reports the title empty, this returns the registry's share
        // description. Otherwise it returns the title passed in.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4000, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4000, new Class[0], String.class) : StringUtils.isEmpty(this.title) ? shareInfo.getShareDescription() : title;
    }

    @Override
    public String getDescription() {
        // When StringUtils.isEmpty reports the description empty, this returns the registry's
        // share URL. Otherwise it returns the description passed in.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4001, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4001, new Class[0], String.class) : StringUtils.isEmpty(this.description) ? shareInfo.getShareUrl() : description;
    }

    @Override
    public byte[] getThumbnail() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4002, new Class[0], byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4002, new Class[0], byte[].class) : thumbHelper.getThumbnail();
    }

    @Override
    public String getThumbnailPath() {
        // Returns thumbnailPath as passed in. getThumbnailUrl returns the resolved local file or
        // the fallback icon path instead.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4003, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4003, new Class[0], String.class) : thumbHelper.getPath();
    }

    @Override
    public String getThumbnailUrl() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4004, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4004, new Class[0], String.class) : thumbHelper.getImagePath();
    }

    @Override
    public byte[] getCompressedThumbnail() {
        // Uses the helper's 720 by 720 build with a 2 MB limit. Unlike getThumbnail, the result is
        // not cached and is rebuilt on every call.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4005, new Class[0], byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4005, new Class[0], byte[].class) : thumbHelper.getLargeThumbnail();
    }
}
