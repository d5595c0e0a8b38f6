/*
 * Wraps a ShareChannel and rewrites its target URL with utm tracking parameters for the chosen
 * share target, while the other getters forward to the wrapped channel after the Robust patch
 * check. The URL is built once, by buildUtmUrl from the constructor, and cached in utmUrl.
 * getTargetUrl returns only that cache, so a later change to the delegate's URL is not seen unless
 * buildUtmUrl runs again. The channel value only decides the utm_source tag.
 */
package com.ss.android.essay.base.share.base.content;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.share.api.ShareContent;
import com.ss.android.share.sdk.model.BaseShareChannel;
import com.ss.android.share.sdk.model.ShareChannel;

public class UtmShareContent extends BaseShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chooses the utm_source value; only WEIXIN, WEIXIN_MOMENTS, QQ and QZONE map to a name, and
     * any other value, null included, leaves utm_source as the empty string.
     */
    private ShareContent channel;
    private ShareChannel delegate;
    /**
     * Result returned by getTargetUrl; stays null when the delegate had no target URL when
     * buildUtmUrl ran.
     */
    private String utmUrl;

    public UtmShareContent(ShareChannel shareChannel, ShareContent shareContent) {
        this.delegate = shareChannel;
        this.channel = shareContent;
        // Must come after both assignments, because buildUtmUrl reads delegate and channel.
        buildUtmUrl();
    }

    /** Appends the utm tracking parameters for the target channel to the delegate's url. */
    public void buildUtmUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3969, new Class[0], Void.TYPE);
        } else if (StringUtils.isEmpty(this.delegate.getTargetUrl())) {
        } else {
            String str = "";
            if (this.channel == ShareContent.WEIXIN) {
                str = "weixin";
            } else if (this.channel == ShareContent.WEIXIN_MOMENTS) {
                str = "weixin_moments";
            } else if (this.channel == ShareContent.QQ) {
                str = "qq";
            } else if (this.channel == ShareContent.QZONE) {
                str = "qzone";
            }
            // Worked case: for channel QQ the builder adds utm_source=qq,
            // utm_campaign=client_share and utm_medium=android to the delegate's URL; how they are
            // joined to the URL is left to SslocalUrlBuilder.
            SslocalUrlBuilder sslocalUrlBuilder = new SslocalUrlBuilder(this.delegate.getTargetUrl());
            sslocalUrlBuilder.addParam("utm_source", str);
            sslocalUrlBuilder.addParam("utm_campaign", "client_share");
            sslocalUrlBuilder.addParam("utm_medium", "android");
            this.utmUrl = sslocalUrlBuilder.toString();
        }
    }

    /**
     * Unlike the other getters this one has no patch check and never asks the delegate; it returns
     * the URL cached at construction.
     */
    @Override
    public String getTargetUrl() {
        return this.utmUrl;
    }

    @Override
    public boolean isTextOnly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3970, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3970, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Forwarded as is; only the target URL differs from the wrapped channel.
        return this.delegate.isTextOnly();
    }

    @Override
    public boolean isImageOnly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3971, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3971, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.delegate.isImageOnly();
    }

    @Override
    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3972, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3972, new Class[0], String.class);
        }
        return this.delegate.getTitle();
    }

    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3973, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3973, new Class[0], String.class);
        }
        return this.delegate.getDescription();
    }

    @Override
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3974, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3974, new Class[0], String.class);
        }
        return this.delegate.getText();
    }

    @Override
    public byte[] getThumbData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3975, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3975, new Class[0], byte[].class);
        }
        return this.delegate.getThumbData();
    }

    @Override
    public String getImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3976, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3976, new Class[0], String.class);
        }
        return this.delegate.getImageUrl();
    }

    @Override
    public String getImagePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3977, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3977, new Class[0], String.class);
        }
        return this.delegate.getImagePath();
    }

    @Override
    public byte[] getImageData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3978, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3978, new Class[0], byte[].class);
        }
        // Image bytes also pass straight through from the delegate.
        return this.delegate.getImageData();
    }

    @Override
    public String getMediaUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3979, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3979, new Class[0], String.class);
        }
        return this.delegate.getMediaUrl();
    }

    @Override
    public long getItemId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3980, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3980, new Class[0], Long.TYPE)).longValue();
        }
        // The item id comes back boxed from accessDispatch when patched, hence the Long cast and
        // unboxing above.
        return this.delegate.getItemId();
    }
}
