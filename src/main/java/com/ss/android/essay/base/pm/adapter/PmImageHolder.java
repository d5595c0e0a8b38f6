/*
 * Extends the base row with a chat image drawn as a speech bubble. bindView reads the size bounds
 * from resources and wires the tap, long press and SRC_ATOP paint. bind then runs updateSize,
 * which uses computeScaledSize to turn the image's pixel size into a scaled size and a bubble
 * size, and loadImage, which requests the image at the scaled size and passes it through
 * BubblePostprocessor. The postprocessor reads those size fields and the paint, so they must be
 * set before loading. A long press opens a one-item delete menu: choosing the item removes the
 * message, and closing the menu clears deleteMenu.
 */
package com.ss.android.essay.base.pm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.Postprocessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.image.ImageLoadBuilder;
import com.ss.android.essay.base.image.ImageRequestConfig;
import com.ss.android.essay.base.image.ImageViewBinder;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.menu.ActionMenu;
import com.ss.android.newmedia.menu.ActionMenuItem;

public class PmImageHolder extends PmBaseHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The bubble size becomes both the image view's layout size and the size of the
     * postprocessor's output bitmap.
     */
    protected int bubbleHeight;
    protected int bubbleWidth;
    /**
     * Non-null only while a menu is open; it is cleared by PopupDismissListener or by recycle.
     */
    ActionMenu deleteMenu;
    private ActionMenu.DismissListener deleteMenuDismissListener = new PopupDismissListener(this);
    private ActionMenu.ActionMenuItemListener deleteMenuActionListener = new PopupActionListener(this);
    protected SimpleDraweeView imageView;
    Paint paint;
    /**
     * One postprocessor per holder, and it reads this holder's current fields each time it runs.
     */
    protected Postprocessor postprocessor = new BubblePostprocessor(this);
    /**
     * The size the image is drawn at inside the bubble: the pixel size times the computed scale,
     * rounded.
     */
    protected int scaledHeight;
    protected int scaledWidth;
    /**
     * These defaults apply only until bindView replaces them with dimension resources.
     */
    protected int maxHeight = 360;
    protected int maxWidth = 360;
    protected int minHeight = 90;
    protected int minWidth = 90;

    @Override
    public void bindView(View item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 3276, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 3276, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.bindView(item);
        Resources resource = this.itemView.getContext().getResources();
        this.maxHeight = resource.getDimensionPixelSize(R.dimen.pm_img_max_height);
        this.maxWidth = resource.getDimensionPixelSize(R.dimen.pm_img_max_width);
        this.minHeight = resource.getDimensionPixelSize(R.dimen.pm_img_min_height);
        this.minWidth = resource.getDimensionPixelSize(R.dimen.pm_img_min_width);
        this.imageView = (SimpleDraweeView) item.findViewById(R.id.pm_img);
        this.imageView.setOnClickListener(new ImageClickListener(this));
        this.imageView.setOnLongClickListener(new ImageLongClickListener(this));
        this.paint = new Paint();
        // SRC_ATOP draws source pixels only over opaque destination pixels, which clips the image
        // to the bubble background.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void bind(Message2 message, boolean showTime, int position) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(showTime ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 3277, new Class[]{Message2.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(showTime ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 3277, new Class[]{Message2.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.bind(message, showTime, position);
        // Order matters: updateSize sets the sizes that loadImage passes as resize options and
        // that the postprocessor reads.
        updateSize();
        loadImage();
    }

    @Override
    public void recycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3278, new Class[0], Void.TYPE);
        } else if (this.deleteMenu != null) {
            this.deleteMenu.dismiss();
            this.deleteMenu = null;
        }
    }

    final void showDeleteMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3279, new Class[0], Void.TYPE);
            return;
        }
        Context context = this.itemView.getContext();
        // A new menu is built on each long press and stored in deleteMenu so that recycle can
        // dismiss it.
        this.deleteMenu = new ActionMenu(this.itemView.getContext());
        ActionMenuItem delItem = new ActionMenuItem(2, context.getString(R.string.action_del), null);
        this.deleteMenu.addItem(delItem);
        // The parent's on-screen y position is passed to show together with the image view;
        // itemView must be attached, because its parent is cast to ViewGroup and used directly.
        int[] location = new int[2];
        ((ViewGroup) this.itemView.getParent()).getLocationOnScreen(location);
        int parentY = location[1];
        this.deleteMenu.setOnItemClickListener(this.deleteMenuActionListener);
        this.deleteMenu.show(this.imageView, parentY);
        this.deleteMenu.setOnDismissListener(this.deleteMenuDismissListener);
    }

    @Override
    public void removeMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0], Void.TYPE);
            return;
        }
        super.removeMessage();
        // Logs the "delete_image" event after the base class has cancelled the message and
        // notified the session view.
        logEvent("delete_image");
    }

    public void updateSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE);
            return;
        }
        // When neither a thumbnail nor a large image exists, nothing changes, and the previous
        // sizes and layout remain.
        ImageInfo image = getImageInfo();
        if (image != null) {
            float[] result = computeScaledSize(image.mWidth, image.mHeight);
            float scale = result[0];
            // The scaled size can exceed the bubble: a 1000×20 image gives a scale of 4.5, a
            // scaled size of 4500×90 and a bubble of 360×90, so the postprocessor's output crops
            // the drawing.
            this.scaledWidth = Math.round(((float) image.mWidth) * scale);
            this.scaledHeight = Math.round(((float) image.mHeight) * scale);
            this.bubbleWidth = (int) result[1];
            this.bubbleHeight = (int) result[2];
            // Existing layout params are resized in place; new ones are created only when the view
            // has none.
            ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(this.bubbleWidth, this.bubbleHeight);
            } else {
                layoutParams.width = this.bubbleWidth;
                layoutParams.height = this.bubbleHeight;
            }
            this.imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Prefers the thumbnail and falls back to the large image, which may itself be null.
     */
    public ImageInfo getImageInfo() {
        if (this.message.thumbImage == null) {
            return this.message.largeImage;
        }
        return this.message.thumbImage;
    }

    public void loadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3282, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3282, new Class[0], Void.TYPE);
            return;
        }
        try {
            // The view's current controller is passed as the old controller; any exception during
            // binding is logged at debug level and not rethrown.
            ImageViewBinder.bindImage(this.imageView, getImageInfo(), ImageRequestConfig.create().setPostprocessor(this.postprocessor).setResizeOptions(new ResizeOptions(this.scaledWidth, this.scaledHeight)), ImageLoadBuilder.create().setOldController(this.imageView.getController()));
        } catch (Exception e) {
            Logger.d("PMImgHolder", "bind image error");
        }
    }

    /**
     * Fits the image between the min and max bounds.
     * Returns {scale, bubble width, bubble height}.
     */
    public float[] computeScaledSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3283, new Class[]{Integer.TYPE, Integer.TYPE}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3283, new Class[]{Integer.TYPE, Integer.TYPE}, float[].class);
        }
        // If the image already lies within both ranges, scale stays 1 and the input size is
        // returned, e.g. 200×150 with bounds of 90 to 360 gives {1, 200, 150}.
        float scale = 1.0f;
        float scaleWidth = (((float) this.maxWidth) * 1.0f) / ((float) width);
        float scaleHeight = (((float) this.maxHeight) * 1.0f) / ((float) height);
        float scaleMinWidth = (((float) this.minWidth) * 1.0f) / ((float) width);
        float scaleMinHeight = (((float) this.minHeight) * 1.0f) / ((float) height);
        float targetWidth;
        float targetHeight;
        // Each ratio is a bound divided by an image side: a max ratio below 1 means that side is
        // too large, and a min ratio above 1 means it is too small.
        if (scaleWidth < 1.0f || scaleHeight < 1.0f || scaleMinWidth > 1.0f || scaleMinHeight > 1.0f) {
            // A side that is too small takes priority: the image is scaled up by the larger min
            // ratio and each side is then clamped to the maximum; with bounds of 90 to 360, a
            // 1000×20 image gives scale 4.5 and {4.5, 360, 90}.
            if (scaleMinWidth > 1.0f || scaleMinHeight > 1.0f) {
                scale = Math.max(scaleMinWidth, scaleMinHeight);
                targetWidth = (float) Math.round(((float) width) * scale);
                targetHeight = (float) Math.round(((float) height) * scale);
                width = (int) Math.min(targetWidth, (float) this.maxWidth);
                height = (int) Math.min(targetHeight, (float) this.maxHeight);
            } else if (scaleWidth < 1.0f || scaleHeight < 1.0f) {
                // Width is the tighter limit, so the image is scaled by its ratio, but not below
                // the min height ratio; the height is left unclamped. With bounds of 90 to 360, a
                // 1000×500 image gives scale 0.36 and {0.36, 360, 180}.
                if (scaleWidth < 1.0f && scaleWidth <= scaleHeight) {
                    scale = Math.max(scaleMinHeight, scaleWidth);
                    targetWidth = (float) Math.round(((float) width) * scale);
                    targetHeight = (float) Math.round(((float) height) * scale);
                    height = (int) targetHeight;
                    width = (int) Math.min(targetWidth, (float) this.maxWidth);
                } else if (scaleHeight >= 1.0f || scaleHeight >= scaleWidth) {
                    scale = 1.0f;
                } else {
                    // Height is the tighter limit, so the image is scaled by its ratio, but not
                    // below the min width ratio; with bounds of 90 to 360, a 300×720 image gives
                    // scale 0.5 and {0.5, 150, 360}.
                    scale = Math.max(scaleMinWidth, scaleHeight);
                    targetWidth = (float) Math.round(((float) width) * scale);
                    targetHeight = (float) Math.round(((float) height) * scale);
                    height = (int) Math.min(targetHeight, (float) this.maxHeight);
                    width = Math.round(targetWidth);
                }
            }
        }
        return new float[]{scale, (float) width, (float) height};
    }

    /**
     * This background is drawn under the image by the postprocessor, and subclasses override it.
     */
    public int getBackgroundRes() {
        return R.drawable.pm_bg_white;
    }

    final void onImageClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            PMSessionView listenerRef = (PMSessionView) this.listener.get();
            if (listenerRef != null) {
                listenerRef.onMediaStateChanged(this.position);
            }
        }
    }
}
