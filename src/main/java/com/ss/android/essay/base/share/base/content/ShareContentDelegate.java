/*
 * Wraps an existing ShareChannel so it can be passed where a BaseShareChannel subclass is
 * expected. Every overridden getter first asks the Robust PatchProxy whether a loaded patch
 * replaces that method; if so, the patch's result is returned, otherwise the call is forwarded
 * unchanged to the wrapped channel. The wrapped reference is the only state, so each read reflects
 * the delegate at the moment of the call. No values are cached.
 */
package com.ss.android.essay.base.share.base.content;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.sdk.model.BaseShareChannel;
import com.ss.android.share.sdk.model.ShareChannel;

public class ShareContentDelegate extends BaseShareChannel {
    /**
     * Set by the Robust runtime when a patch for this class is loaded; each getter passes it to
     * PatchProxy.isSupport to decide whether to divert.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of every unpatched read; it is fixed at construction and never replaced.
     */
    private ShareChannel delegate;

    /**
     * The channel is stored as given with no null check, so a null argument makes every unpatched
     * getter throw NullPointerException on first use.
     */
    public ShareContentDelegate(ShareChannel shareChannel) {
        this.delegate = shareChannel;
    }

    @Override
    public String getImagePath() {
        // The patch check runs before forwarding so that a loaded patch can override the
        // delegate's value; the same two-step pattern repeats in each getter below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3990, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3990, new Class[0], String.class);
        }
        // Plain pass-through: whatever the delegate returns, null included, goes back to the
        // caller unchanged.
        return this.delegate.getImagePath();
    }

    @Override
    public String getMediaUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3991, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3991, new Class[0], String.class);
        }
        return this.delegate.getMediaUrl();
    }

    @Override
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3987, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3987, new Class[0], String.class);
        }
        return this.delegate.getText();
    }

    @Override
    public String getImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3989, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3989, new Class[0], String.class);
        }
        return this.delegate.getImageUrl();
    }

    @Override
    public String getTargetUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3981, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3981, new Class[0], String.class);
        }
        return this.delegate.getTargetUrl();
    }

    @Override
    public boolean isTextOnly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3982, new Class[0], Boolean.TYPE)) {
            // accessDispatch returns Object, so primitive results come back boxed and are cast to
            // Boolean and unboxed; getItemId does the same with Long.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3982, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.delegate.isTextOnly();
    }

    @Override
    public boolean isImageOnly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3983, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3983, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.delegate.isImageOnly();
    }

    @Override
    public long getItemId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3984, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3984, new Class[0], Long.TYPE)).longValue();
        }
        return this.delegate.getItemId();
    }

    @Override
    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3985, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3985, new Class[0], String.class);
        }
        return this.delegate.getTitle();
    }

    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3986, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3986, new Class[0], String.class);
        }
        return this.delegate.getDescription();
    }

    @Override
    public byte[] getThumbData() {
        // Thumbnail bytes come straight from the delegate's getThumbData call, with no conversion
        // in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3988, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3988, new Class[0], byte[].class);
        }
        return this.delegate.getThumbData();
    }
}
