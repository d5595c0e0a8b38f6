/*
 * Reacts to the final image being set on a drawee controller. When the loaded image is animated,
 * it starts playback at once and records that on the owning SingleImageViewHolder. Otherwise it
 * clears that holder's animating flag, so the next toggle tries to start again. The holder
 * installs this listener in startGifAnimation, so this class writes the same flag that
 * toggleAnimation and stopAnimation read.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationControllerListener extends BaseControllerListener<ImageInfo>
{
    public static ChangeQuickRedirect patchRedirect;
    final SingleImageViewHolder owner;

    AnimationControllerListener(SingleImageViewHolder owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable)
    {
        if (PatchProxy.isSupport(new Object[] { id, imageInfo, animatable }, this, patchRedirect, false, 1687, new Class[] { String.class,
                ImageInfo.class, Animatable.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { id, imageInfo, animatable }, this, patchRedirect, false, 1687, new Class[] { String.class,
                    ImageInfo.class, Animatable.class }, Void.TYPE);
            return;
        }

        // A null animatable means the image is not animated, so the flag is cleared rather than
        // left from an earlier load.
        if (animatable != null)
        {
            animatable.start();
            this.owner.animating = true;
        }
        else
        {
            this.owner.animating = false;
        }
    }
}
