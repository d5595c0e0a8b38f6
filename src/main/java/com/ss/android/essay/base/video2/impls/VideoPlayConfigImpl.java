/*
 * Answers the video-play module's configuration questions by reading app-wide settings singletons.
 * Eight of the ten methods read AppData.inst(). The QQ entrance flag comes from
 * BaseAppData.inst(), and the mobile-network check comes from NetworkUtils. Nothing is cached in
 * this class, so each call reads the singleton again. Each method first offers its call to an
 * installed hot patch under its own method id and returns the patched result when one exists.
 */
package com.ss.android.essay.base.video2.impls;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.mi_videoplay.callback.IVideoPlayConfig;
import com.ss.android.newmedia.BaseAppData;

public class VideoPlayConfigImpl implements IVideoPlayConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void saveHasShowNetWorkChangeWilePlayVideo(boolean hasShown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4389, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4389, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        AppData.inst().saveHasShowNetWorkChangeWilePlayVideo(true);
    }

    @Override
    public boolean getHasShowNetworkChangeWhilePlayVideo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4390, new Class[]{}, Boolean.TYPE)) {
            // The patched result arrives as an Object, is cast to Boolean and is unboxed to the
            // primitive return type.
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4390, new Class[]{}, Boolean.TYPE);
        }

        return AppData.inst().getHasShowNetworkChangeWhilePlayVideo();
    }

    @Override
    public boolean getEnableQQEntrance() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4391, new Class[]{}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4391, new Class[]{}, Boolean.TYPE);
        }

        // Unlike the other flags, this one is read from BaseAppData rather than AppData.
        return BaseAppData.inst().getEnableQQEntrance();
    }

    @Override
    public boolean isEnableTTplayer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4392, new Class[]{}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4392, new Class[]{}, Boolean.TYPE);
        }

        // The four TTplayer switches are separate settings, two for video and two for GIF
        // playback, each with an IP form, and each is read through its own AppData getter.
        return AppData.inst().isEnableTTplayer();
    }

    @Override
    public boolean isEnableTTplayerIP() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4393, new Class[]{}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4393, new Class[]{}, Boolean.TYPE);
        }

        return AppData.inst().isEnableTTplayerIP();
    }

    @Override
    public boolean isEnableTTplayerForGif() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4394, new Class[]{}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4394, new Class[]{}, Boolean.TYPE);
        }

        return AppData.inst().isEnableTTplayerForGif();
    }

    @Override
    public boolean isEnableTTplayerForGifIP() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4395, new Class[]{}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4395, new Class[]{}, Boolean.TYPE);
        }

        return AppData.inst().isEnableTTplayerForGifIP();
    }

    @Override
    public boolean isEnableVideoPreload() {
        // Whether videos are preloaded is read fresh from AppData on each call.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4396, new Class[]{}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4396, new Class[]{}, Boolean.TYPE);
        }

        return AppData.inst().isEnableVideoPreload();
    }

    @Override
    public boolean getAutoPlayVideo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4397, new Class[]{}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4397, new Class[]{}, Boolean.TYPE);
        }

        // DefaultPlayListener passes this same AppData setting to reportPlay, so both places read
        // one source.
        return AppData.inst().getAutoPlayVideo();
    }

    @Override
    public boolean isMobile(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4398, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4398, new Class[]{Context.class}, Boolean.TYPE);
        }

        // NetworkUtils decides, using the caller's context, whether the active network counts as
        // mobile.
        return NetworkUtils.isMobile(context);
    }
}
