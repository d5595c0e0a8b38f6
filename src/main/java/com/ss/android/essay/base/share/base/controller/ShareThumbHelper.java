/*
 * Turns an image path or URL into JPEG bytes for share thumbnails, optionally with a video or GIF
 * badge drawn in the centre. getImagePath resolves the path to a locally cached file, falls back
 * to an existing share icon, and stores the result in cachedImagePath. getThumbnail builds a small
 * badged JPEG from that file and keeps it in cachedThumbnail. getLargeThumbnail builds a larger
 * JPEG with no badge on every call. When no bitmap can be decoded, both builders fall back to a
 * bundled drawable scaled to 100 by 100.
 */
package com.ss.android.essay.base.share.base.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.image.ImageCacheUtils;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.utils.BitmapCompressUtil;

import java.io.ByteArrayOutputStream;

/**
 * 分享缩略图创建帮助类
 */
public class ShareThumbHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the application context taken in the constructor, not the context the caller passed
     * in.
     */
    private final Context appContext;
    /** 路径或者url */
    private String path;
    /**
     * An empty array also counts as missing, so a build that failed and returned new byte[0] is
     * retried on the next getThumbnail call.
     */
    private byte[] cachedThumbnail;
    /** 附加图标类型 */
    private AdditionIconType iconType;
    private String cachedImagePath;

    public ShareThumbHelper(Context context, String path, AdditionIconType iconType) {
        this.appContext = context.getApplicationContext();
        this.path = path;
        this.iconType = iconType;
    }

    /**
     * 图标类型
     */
    public static enum AdditionIconType {
        NONE, GIF, VIDEO;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 取得图标类型
         */
        public static AdditionIconType get(Essay essay) {
            // A null essay yields null, and buildThumbnail treats null the same as NONE.
            if (essay == null) {
                return null;
            }

            // VIDEO takes precedence, so an essay with both flags set gets the play badge, not the
            // GIF badge.
            if (essay.mIsVideo) {
                return VIDEO;
            } else if (essay.mIsGif) {
                return GIF;
            } else {
                return NONE;
            }
        }
    }

    public byte[] getThumbnail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3962, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3962, new Class[0], byte[].class);
        }
        if (cachedThumbnail == null || cachedThumbnail.length <= 0) {
            cachedThumbnail = buildThumbnail(getImagePath(), iconType);
        }

        return cachedThumbnail;
    }

    /**
     * 找不到图片的情况下，fallback到这张图
     *
     * @return 图片路径
     */
    private String getFallbackImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3963, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3963, new Class[0], String.class);
        }
        return new ImageCacheManager(appContext).getExistingShareIconPath();
    }

    public String getPath() {
        return path;
    }

    public String getImagePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3964, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3964, new Class[0], String.class);
        }
        // The lookup runs only while the cache is empty, so a resolved path is reused. If both
        // this lookup and the fallback give an empty value, the next call tries both again.
        if (StringUtils.isEmpty(cachedImagePath)) {
            cachedImagePath = ImageCacheUtils.getCachedImagePath(appContext, getPath());
        }

        if (StringUtils.isEmpty(cachedImagePath)) {
            cachedImagePath = getFallbackImage();
        }

        return cachedImagePath;
    }

    /**
     * 创建缩略图数组
     *
     * @param imagePath 图片地址
     * @param iconType  图标类型
     * @return 缩略图数组
     */
    public byte[] buildThumbnail(String imagePath, AdditionIconType iconType) {
        if (PatchProxy.isSupport(new Object[]{imagePath, iconType}, this, changeQuickRedirect, false, 3965, new Class[]{String.class, AdditionIconType.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{imagePath, iconType}, this, changeQuickRedirect, false, 3965, new Class[]{String.class, AdditionIconType.class}, byte[].class);
        }

        // Decodes imagePath through BitmapUtils, passing 200 by 200 and ARGB_8888. A null bitmap
        // leads to the app share icon below.
        Bitmap bitmap = BitmapUtils.getBitmapFromSD(imagePath, 200, 200, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            Drawable output = appContext.getResources().getDrawable(R.drawable.ic_app_icon_share);
            // Only a BitmapDrawable exposes a Bitmap that can be scaled. Any other drawable type
            // ends the build with an empty array.
            if (!(output instanceof BitmapDrawable)) {
                return new byte[0];
            }
            bitmap = ((BitmapDrawable) output).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            if (bitmap == null) {
                return new byte[0];
            }
        }

        if (iconType != null && iconType != AdditionIconType.NONE) {
            // drawBadge draws through a Canvas, which needs a mutable bitmap, so an immutable
            // bitmap is first replaced by a mutable ARGB_8888 copy.
            if (!bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (iconType == AdditionIconType.VIDEO) {
                drawBadge(bitmap, R.drawable.bg_video_play_normal);
            } else if (iconType == AdditionIconType.GIF) {
                drawBadge(bitmap, R.drawable.btn_gif);
            }
        }
        // Passes a limit of 32 * 1024 = 32768 bytes to BitmapCompressUtil. A null result ends the
        // build with an empty array.
        Bitmap newBmp = BitmapCompressUtil.compressBitmap(bitmap, 32 * 1024);
        if (newBmp == null) {
            return new byte[0];
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes newBmp as a quality-100 JPEG in memory. Closing a ByteArrayOutputStream has no
        // effect, so ignoring its exception loses no bytes.
        newBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        }
        // newBmp is recycled after encoding, so only the returned byte array remains usable.
        newBmp.recycle();

        return bytes;
    }

    /**
     * 画徽章
     *
     * @param srcBmp           原始的bitmap
     * @param drawableresource 徽章的id
     */
    private void drawBadge(Bitmap srcBmp, int drawableresource) {
        if (PatchProxy.isSupport(new Object[]{srcBmp, new Integer(drawableresource)}, this, changeQuickRedirect, false, 3966, new Class[]{Bitmap.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{srcBmp, new Integer(drawableresource)}, this, changeQuickRedirect, false, 3966, new Class[]{Bitmap.class, int.class}, void.class);
            return;
        } else if (srcBmp != null && drawableresource >= 0) {
            int sourceWidth = srcBmp.getWidth();
            int sourceHeight = srcBmp.getHeight();
            Canvas scaleCanvas = new Canvas(srcBmp);
            Bitmap badge = BitmapFactory.decodeResource(appContext.getResources(), drawableresource);

            if (badge != null) {
                int bitmapSize = badge.getWidth();
                // The badge side is the smaller of the badge's own width and a third of the
                // source's shorter side. Example: a 200 by 150 source and a badge 120 wide give
                // min(50, 120) = 50.
                bitmapSize = Math.min(Math.min(sourceWidth, sourceHeight) / 3, bitmapSize);

                // Badges are only ever scaled down, never up. The original badge is recycled once
                // its scaled copy takes its place.
                if (bitmapSize < badge.getWidth()) {
                    Bitmap scaledBadge = Bitmap.createScaledBitmap(badge, bitmapSize, bitmapSize, true);

                    badge.recycle();
                    badge = scaledBadge;
                }

                // Uses bitmapSize on both axes to centre the badge. In the example above it lands
                // at ((200 - 50) / 2, (150 - 50) / 2) = (75, 50).
                scaleCanvas.drawBitmap(badge, (sourceWidth - bitmapSize) / 2, (sourceHeight - bitmapSize) / 2, null);
            }
        }
    }

    public byte[] getLargeThumbnail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3967, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3967, new Class[0], byte[].class);
        }
        // Not cached, so every call decodes and encodes the image again.
        return buildThumbnailFromPath(getImagePath());
    }

    public byte[] buildThumbnailFromPath(String thumbPath) {
        if (PatchProxy.isSupport(new Object[]{thumbPath}, this, changeQuickRedirect, false, 3968, new Class[]{String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{thumbPath}, this, changeQuickRedirect, false, 3968, new Class[]{String.class}, byte[].class);
        }
        // Follows the same steps as buildThumbnail, with four differences: a 720 by 720 decode,
        // the R.mipmap.icon fallback, a limit of 2 * 1024 * 1024 = 2097152 bytes, and no badge.
        Bitmap bitmap = BitmapUtils.getBitmapFromSD(thumbPath, 720, 720, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            Drawable output = appContext.getResources().getDrawable(R.mipmap.icon);
            if (!(output instanceof BitmapDrawable)) {
                return new byte[0];
            }
            bitmap = ((BitmapDrawable) output).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            if (bitmap == null) {
                return new byte[0];
            }
        }

        Bitmap newBmp = BitmapCompressUtil.compressBitmap(bitmap, 2 * 1024 * 1024);
        if (newBmp == null) {
            return new byte[0];
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        }
        newBmp.recycle();

        return bytes;
    }
}
