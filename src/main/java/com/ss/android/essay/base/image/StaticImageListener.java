/*
 * Fresco controller listener that reports the outcome of each still-image load to EssayMonitor
 * under essay_load_static_image. ImageRequestUtils.bindImage attaches a new instance to each
 * GiantImageView it loads.
 */
package com.ss.android.essay.base.image;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.EssayMonitor;

/**
 * 静图监听类
 */
public final class StaticImageListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Package-private, so instances can only be created from inside this package, as bindImage
     * does.
     */
    StaticImageListener() {}

    /**
     * Sends status 0 for essay_load_static_image, with no payload. Pairs with onFailure, which sends 1.
     */
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // If a patch is registered, PatchProxy runs it in place of the report and returns.
        if (PatchProxy.isSupport(new Object[]{id, imageInfo, animatable}, this, patchRedirect, false, 2537,
                new Class[]{String.class, ImageInfo.class, Animatable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id, imageInfo, animatable}, this, patchRedirect, false, 2537,
                    new Class[]{String.class, ImageInfo.class, Animatable.class}, void.class);
            return;
        }

        EssayMonitor.monitorStatusRate("essay_load_static_image", 0, null);
    }

    /**
     * Neither the request id nor the throwable reaches the monitor, so failure reports carry no
     * cause.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{id, throwable}, this, patchRedirect, false, 2538,
                new Class[]{String.class, Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id, throwable}, this, patchRedirect, false, 2538,
                    new Class[]{String.class, Throwable.class}, void.class);
            return;
        }

        EssayMonitor.monitorStatusRate("essay_load_static_image", 1, null);
    }
}
