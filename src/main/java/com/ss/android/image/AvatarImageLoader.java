/*
 * Avatar loading on top of the image loader. bindImage shows the default resource at once, then
 * hands the url's image to the loader. The loader reports back through onImageLoaded, which
 * restores the default on failure. With rounding on, decodeBitmap redraws each decoded bitmap with
 * rounded corners, which is why such images ask the loader to keep alpha. bindAvatar and load are
 * the same call, and destroy and release both stop the loader.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.DownloadErrorCallback;

/**
 * Loads user avatars (by url) into image views at one square size, optionally with rounded
 * corners. A view shows the default avatar until its image is there, and when there is none.
 */
public class AvatarImageLoader extends ImageLoader {
    private final int defaultResId;
    private final int cornerRadius;
    private final boolean rounded;

    public AvatarImageLoader(int defaultResId, DownloadErrorCallback errorCallback, CachePaths cachePaths,
                             int avatarSize, boolean fitWidth, int cornerRadius, boolean rounded) {
        // Width and height bounds are both avatarSize, so every avatar decodes into the same
        // square.
        super(cachePaths.context, errorCallback, 32, 2, 4, cachePaths, avatarSize, avatarSize, 0, fitWidth);
        this.defaultResId = defaultResId;
        this.cornerRadius = cornerRadius;
        this.rounded = rounded;
    }

    public void bindImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        // An empty url takes the unbind path: any load in flight is cancelled and the view shows
        // the default.
        if (StringUtils.isEmpty(url)) {
            unbindImage(view);
            return;
        }
        // Set before loading, so the view never keeps its previous image while the new one is
        // fetched.
        view.setImageResource(defaultResId);
        ImageInfo info = new ImageInfo(url, null);
        // Rounded corners are transparent: kept through the loader's re-encoding as PNG.
        info.mNeedAlpha = rounded && cornerRadius > 0;
        displayImage(view, info, false);
    }

    public void bindAvatar(ImageView view, String url) {
        bindImage(view, url);
    }

    public void load(ImageView view, String url) {
        bindImage(view, url);
    }

    /** Stops loading into the view and shows the default avatar. */
    public void unbindImage(ImageView view) {
        if (view == null) {
            return;
        }
        // The default image is set last, after the load is cancelled, the view released and its
        // tag cleared.
        cancelLoad(view);
        recycleView(view);
        view.setTag(null);
        view.setImageResource(defaultResId);
    }

    @Override
    protected void onImageLoaded(String key, ImageView target, boolean success) {
        // On success the loader's image stays; only a failure needs the default back.
        if (!success && target != null) {
            target.setImageResource(defaultResId);
        }
    }

    @Override
    public Bitmap decodeBitmap(boolean fitWidth, int maxWidth, int maxHeight, String realPath, boolean hasAlpha) {
        Bitmap bitmap = super.decodeBitmap(fitWidth, maxWidth, maxHeight, realPath, hasAlpha);
        // A null bitmap, rounding turned off, or a radius of zero or less returns the decoded
        // bitmap unchanged.
        if (bitmap == null || !rounded || cornerRadius <= 0) {
            return bitmap;
        }
        // ARGB_8888 gives the output an alpha channel for the transparent corners.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is given for the view's size; scale it to the decoded bitmap's.
        float radius = maxWidth > 0 ? cornerRadius * (float) bitmap.getWidth() / maxWidth : cornerRadius;
        // E.g. cornerRadius 8 with maxWidth 100 on a 50-pixel-wide bitmap gives radius 4. The
        // clamping shader draws the bitmap 1:1 inside a rect of its own size, leaving the corners
        // outside the rounded rect transparent.
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    public void destroy() {
        stop();
    }

    public void release() {
        stop();
    }
}
