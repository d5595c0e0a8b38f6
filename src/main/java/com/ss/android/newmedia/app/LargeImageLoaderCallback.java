/*
 * Bridges DataLoader and LargeImageLoader. The DataLoader calls load to produce a value for a
 * queued request, which runs the owner's loadImage. It then calls onLoaded with that value, which
 * goes to the owner's notifyLoaded. The class holds no state beyond its owner, so the owner's
 * active flag alone decides whether a result reaches the outside callback.
 */
package com.ss.android.newmedia.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.load.DataLoader;

public class LargeImageLoaderCallback implements DataLoader.LoadCallback<String, String, String, Void, Object> {
    public static ChangeQuickRedirect patchRedirect;
    final LargeImageLoader owner;

    LargeImageLoaderCallback(LargeImageLoader paramLargeImageLoader) {
        this.owner = paramLargeImageLoader;
    }

    /**
     * The three strings go to loadImage in the same order: the first is treated as the cache key,
     * and the second and third as download arguments.
     */
    @Override
    public Object load(String paramString1, String paramString2, String paramString3) {
        //5574
        if (PatchProxy.isSupport(new Object[]{paramString1, paramString2, paramString3}, this, patchRedirect, false, 5574, new Class[]{String.class, String.class, String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{paramString1, paramString2, paramString3}, this, patchRedirect, false, 5574, new Class[]{String.class, String.class, String.class}, Object.class);
        } else {
            return this.owner.loadImage(paramString1, paramString2, paramString3);
        }
    }

    /**
     * Only the second string and the result are forwarded; the first and third strings and the
     * Void value are unused. For entries queued by requestLoad, the second string is the caller's
     * original first argument.
     */
    @Override
    public void onLoaded(String paramString1, String paramString2, String paramString3, Void paramVoid, Object paramObject) {
        //5575
        if (PatchProxy.isSupport(new Object[]{paramString1, paramString2, paramString3, paramVoid, paramObject}, this, patchRedirect, false, 5575, new Class[]{String.class, String.class, String.class, Void.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paramString1, paramString2, paramString3, paramVoid, paramObject}, this, patchRedirect, false, 5575, new Class[]{String.class, String.class, String.class, Void.class, Object.class}, void.class);
            return;
        } else {
            this.owner.notifyLoaded(paramString2, paramObject);
        }
    }
}
