/*
 * Shows a remote image through Fresco and, once the final image arrives, rebuilds it from the
 * encoded bytes as a vertical stack of ImageView tiles, each at most 2048 source pixels tall.
 * loadImage resets the view and builds a controller whose listener starts a parallel encoded-bytes
 * fetch in onSubmit and keeps it in dataSource. In onFinalImageSet the listener hands those bytes
 * to loadTiles, which decodes each band on its own thread and posts the bitmap to its tile. Until
 * tiles exist, and after a failure, one ImageView shows a LevelListDrawable placeholder or failure
 * image. The DraweeHolder follows window attach and detach, and load callbacks are relayed to the
 * registered listeners.
 */
package com.ss.android.essay.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.components.RetryManager;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferInputStream;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.image.NoRetryManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 超长图加载黑科技
 */
public class GiantImageView extends RelativeLayout {

    /**
     * Checked by each PatchProxy.isSupport call below; when a call reports support, the arguments
     * go to accessDispatch and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 2048
     */
    private static final int TILE_MAX_HEIGHT = 2048;

    /**
     * 普通的图片
     */
    ImageView imageView;

    /**
     * 用于Attach && detach window的时候 hold && release SimpleDraweesController引用
     */
    DraweeHolder<GenericDraweeHierarchy> attacher;

    /**
     * 图片list
     */
    LinearLayout imageContainer;

    /**
     * 显示层叠
     * 0: placeholder
     * 1: failure
     * 2: retry
     */
    LevelListDrawable levelDrawable;

    /**
     * 图片原始数据源
     */
    DataSource<CloseableReference<PooledByteBuffer>> dataSource;

    /**
     * 屏幕宽
     */
    int screenWidth;

    /**
     * 屏幕高
     */
    int screenHeight;

    /**
     * 图片监听器
     */
    Set<com.facebook.drawee.controller.BaseControllerListener<ImageInfo>> imageListeners = new HashSet<>();


    /**
     * Checks whether the image is taller than a single tile
     *
     * @param info image info
     * @return true if the image is taller than a tile
     */
    public static boolean isGiantImage(com.ss.android.image.ImageInfo info) {
        // Strictly greater: an image exactly 2048 tall fits in one tile and is not giant, while
        // 2049 is.
        return info.mHeight > TILE_MAX_HEIGHT;
    }

    public GiantImageView(Context context) {
        this(context, null);
    }

    public GiantImageView(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, which builds all child views.
        this(context, attrs, 0);
    }

    public GiantImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below search the inflated tree.
        View view = inflate(context, R.layout.layout_giant_image_view, this);
        imageView = (ImageView) view.findViewById(R.id.iv_other);
        // Touches on the single image go to the holder, which passes them on to its current
        // controller.
        imageView.setOnTouchListener(new OnTouchListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 2541, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 2541, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                return attacher.onTouchEvent(event);
            }
        });

        // The level drawable must exist before the three setters below, since each of them adds a
        // level to it.
        levelDrawable = new LevelListDrawable();
        imageView.setImageDrawable(levelDrawable);
        // 0
        setPlaceholderImage(R.drawable.image_holder_listpage);
        // 1
        setFailureImage(R.drawable.image_reload_placeholder);
        // 2
        setRetryImage(R.drawable.image_reload_placeholder);
        // Holds the tile views that loadTiles adds; it stays hidden until a full set of tiles has
        // been added.
        imageContainer = (LinearLayout) view.findViewById(R.id.image_layout);

        // 用默认设置的层级创建holder
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .build();
        // The holder keeps the controller across loads; loadImage offers its current controller as
        // the old one.
        attacher = DraweeHolder.create(hierarchy, getContext());
        // Screen size is read once at construction and is not refreshed later.
        screenWidth = UIUtils.getScreenWidth(context);
        screenHeight = UIUtils.getScreenHeight(context);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2551, new Class[0], Void.TYPE);
            return;
        }
        // Detaching the holder lets the controller let go of its image while off screen;
        // onAttachedToWindow attaches it again.
        super.onDetachedFromWindow();
        attacher.onDetach();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2552, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2552, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        attacher.onAttach();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        if (PatchProxy.isSupport(new Object[]{who}, this, changeQuickRedirect, false, 2553, new Class[]{Drawable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{who}, this, changeQuickRedirect, false, 2553, new Class[]{Drawable.class}, Boolean.TYPE)).booleanValue();
        }
        // The result depends only on whether who is the top-level drawable of the holder's
        // hierarchy.
        super.verifyDrawable(who);
        Drawable fadeDrawable = attacher.getHierarchy().getTopLevelDrawable();
        return who == fadeDrawable;
    }

    @Override
    public void onStartTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2554, new Class[0], Void.TYPE);
            return;
        }
        // A temporary detach is handled like a full detach, and onFinishTemporaryDetach reattaches
        // the holder.
        super.onStartTemporaryDetach();
        attacher.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2555, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2555, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishTemporaryDetach();
        attacher.onAttach();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2556, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2556, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        // The holder sees the event first; super only gets it if the holder does not consume it,
        // and true is returned when either one consumes it.
        if (!attacher.onTouchEvent(event)) {
            if (!super.onTouchEvent(event)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Displays an image given by the uri
     *
     * @param uri uri of the image
     */
    public void setImageURI(String uri) {
        if (!PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 2557, new Class[]{String.class}, Void.TYPE)) {
            // The string is parsed to a Uri and loaded with default request options.
            loadImage(
                    ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(uri))
                            .build()
            );
            return;
        }
        PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 2557, new Class[]{String.class}, Void.TYPE);
    }


    /**
     * Loads an image
     *
     * @param request the image request
     */
    public void loadImage(ImageRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 2558, new Class[]{ImageRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 2558, new Class[]{ImageRequest.class}, Void.TYPE);
            return;
        }
        // Each load starts clean: the single image shows level 0 and tiles from the previous load
        // are removed, which also lets the child-count check in onFinalImageSet pass again.
        imageView.setVisibility(VISIBLE);
        levelDrawable.setLevel(0);
        imageContainer.setVisibility(GONE);
        imageContainer.removeAllViews();

        // The old controller is offered for reuse and animations start on their own; the listener
        // below both drives tiling and relays callbacks to imageListeners.
        AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setOldController(attacher.getController())
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFinalImageSet(String id, Object extra, Animatable animatable) {
                        // The untyped callback casts extra to ImageInfo and goes to the typed
                        // overload below, which holds the logic.
                        onFinalImageSet(id, (ImageInfo) extra, animatable);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, Object extra) {
                        onIntermediateImageSet(id, (ImageInfo) extra);
                    }

                    @Override
                    public void onSubmit(String id, Object extra) {
                        if (PatchProxy.isSupport(new Object[]{id, extra}, this, changeQuickRedirect, false, 2542, new Class[]{String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id, extra}, this, changeQuickRedirect, false, 2542, new Class[]{String.class, Object.class}, Void.TYPE);
                            return;
                        }
                        super.onSubmit(id, extra);
                        // A second request for the same image fetches its encoded bytes, which the
                        // region decoder needs; onFinalImageSet reads and closes this source, so
                        // it has to be stored here first.
                        dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchEncodedImage(request, this);
                        // Listeners come from a HashSet, so they are called in no fixed order, a
                        // listener added twice is called once, and null entries are skipped.
                        Iterator iterator = imageListeners.iterator();
                        while (iterator.hasNext()) {
                            com.facebook.drawee.controller.BaseControllerListener listener = (com.facebook.drawee.controller.BaseControllerListener) iterator.next();
                            if (listener != null) {
                                listener.onSubmit(id, extra);
                            }
                        }
                    }

                    // Typed overload reached from the untyped one above; it only relays to
                    // listeners.
                    public void onIntermediateImageSet(String id, ImageInfo info) {
                        if (PatchProxy.isSupport(new Object[]{id, info}, this, changeQuickRedirect, false, 2543, new Class[]{String.class, ImageInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id, info}, this, changeQuickRedirect, false, 2543, new Class[]{String.class, ImageInfo.class}, Void.TYPE);
                            return;
                        }
                        super.onIntermediateImageSet(id, info);
                        Iterator iterator = imageListeners.iterator();
                        while (iterator.hasNext()) {
                            com.facebook.drawee.controller.BaseControllerListener listener = (com.facebook.drawee.controller.BaseControllerListener) iterator.next();
                            if (listener != null) {
                                listener.onIntermediateImageSet(id, info);
                            }
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{id, throwable}, this, changeQuickRedirect, false, 2544, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id, throwable}, this, changeQuickRedirect, false, 2544, new Class[]{String.class, Throwable.class}, Void.TYPE);
                            return;
                        }
                        super.onIntermediateImageFailed(id, throwable);
                        // Relayed unchanged to each non-null listener, as in onSubmit.
                        Iterator iterator = imageListeners.iterator();
                        while (iterator.hasNext()) {
                            com.facebook.drawee.controller.BaseControllerListener listener = (com.facebook.drawee.controller.BaseControllerListener) iterator.next();
                            if (listener != null) {
                                listener.onIntermediateImageFailed(id, throwable);
                            }
                        }
                    }

                    @Override
                    public void onRelease(String id) {
                        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 2545, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 2545, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        super.onRelease(id);
                        // Release is relayed the same way; the view state is left as it is.
                        Iterator iterator = imageListeners.iterator();
                        while (iterator.hasNext()) {
                            com.facebook.drawee.controller.BaseControllerListener listener = (com.facebook.drawee.controller.BaseControllerListener) iterator.next();
                            if (listener != null) {
                                listener.onRelease(id);
                            }
                        }
                    }

                    // Typed overload that does the tiling; it runs after onSubmit, so dataSource
                    // holds the encoded fetch.
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        if (PatchProxy.isSupport(new Object[]{id, info, animatable}, this, changeQuickRedirect, false, 2546, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id, info, animatable}, this, changeQuickRedirect, false, 2546, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE);
                            return;
                        }
                        super.onFinalImageSet(id, info, animatable);
                        PooledByteBufferInputStream bufferInputStream = null;
                        try {
                            // getResult is null if the encoded fetch has no bytes yet; then no
                            // tiles are built and the single image view stays as it is.
                            CloseableReference<PooledByteBuffer> result = dataSource.getResult();
                            if (result != null) {
                                try {
                                    // The stream reads the pooled buffer directly; both are closed
                                    // in the finally below whether tiling succeeds or throws.
                                    bufferInputStream = new PooledByteBufferInputStream(result.get());
                                    // Tiles are built only when the container is empty, which
                                    // loadImage ensures for each new request, so a repeated
                                    // final-image callback adds no second set.
                                    if (imageContainer.getChildCount() == 0) {
                                        loadTiles(bufferInputStream, info.getWidth(), info.getHeight());
                                        // The tiles replace the single image view only after they
                                        // have all been added. If loading throws, the single image
                                        // view stays visible.
                                        imageContainer.setVisibility(VISIBLE);
                                        imageView.setVisibility(GONE);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A read or decode error goes through onFailure, which shows
                                    // the failure level; the return skips the listeners'
                                    // onFinalImageSet, while both finally blocks still close the
                                    // stream, reference and data source.
                                    onFailure(id, e);
                                    return;
                                } finally {
                                    com.facebook.common.internal.Closeables.closeQuietly(bufferInputStream);
                                    CloseableReference.closeSafely(result);
                                }

                            }
                        } catch (Exception e) {
                        } finally {
                            // The data source is closed after every final-image callback, whether
                            // tiles were built or an exception was caught.
                            if (dataSource != null) {
                                dataSource.close();
                            }
                        }

                        // Listeners hear onFinalImageSet only after the tiles, if any, have been
                        // added and shown.
                        Iterator iterator = imageListeners.iterator();
                        while (iterator.hasNext()) {
                            com.facebook.drawee.controller.BaseControllerListener listener = (com.facebook.drawee.controller.BaseControllerListener) iterator.next();
                            if (listener != null) {
                                listener.onFinalImageSet(id, info, animatable);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{id, throwable}, this, changeQuickRedirect, false, 2547, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id, throwable}, this, changeQuickRedirect, false, 2547, new Class[]{String.class, Throwable.class}, Void.TYPE);
                            return;
                        }
                        super.onFailure(id, throwable);
                        // Failure hides the container and shows level 1 on the single image; tiles
                        // already added stay in the container until the next loadImage clears
                        // them.
                        imageContainer.setVisibility(GONE);
                        levelDrawable.setLevel(1);
                        imageView.setVisibility(VISIBLE);
                        Iterator iterator = imageListeners.iterator();
                        while (iterator.hasNext()) {
                            com.facebook.drawee.controller.BaseControllerListener listener = (com.facebook.drawee.controller.BaseControllerListener) iterator.next();
                            if (listener != null) {
                                listener.onFailure(id, throwable);
                            }
                        }
                    }
                }).build();
        // The retry manager is swapped before the controller is handed to the holder.
        setRetyManager(controller);

        // Handing the controller to the holder replaces the previous one and lets the request run
        // while the holder is attached.
        attacher.setController(controller);

    }

    /**
     * Loads tiles
     *
     * @param inputStream the raw image data inputstream
     * @param width       width of the image
     * @param height      height of the image
     * @throws IOException
     */
    final void loadTiles(InputStream inputStream, int width, int height) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inputStream, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2559, new Class[]{InputStream.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputStream, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2559, new Class[]{InputStream.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // bitmap的高 / TILE最大的高 == 需要TILE的块数
        int tileCount;
        // Tile count is height divided by 2048, rounded up: 4096 gives exactly 2, and 5000 gives
        // 2.44, cut to 2 and then plus 1, so 3.
        if (height % TILE_MAX_HEIGHT == 0) {
            tileCount = height / TILE_MAX_HEIGHT;
        } else {
            tileCount = ((int) (height * 1.0 / TILE_MAX_HEIGHT)) + 1;
        }
        // 解码bitmap, 真·解码一部分区域
        BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);

        // One decoder built from the whole stream is shared by every tile thread; offset is the
        // top row, in source pixels, of the next tile.
        int offset = 0;
        for (int i = 0; i < tileCount; i++) {
            final ImageView view = new ImageView(getContext());
            final int realHeight;
            // Only the last tile takes the remainder: for height 5000 it is 5000 - 2 * 2048 = 904
            // rows.
            if (i == tileCount - 1) {
                realHeight = height - (i * TILE_MAX_HEIGHT);
            } else {
                realHeight = TILE_MAX_HEIGHT;
            }
            // Source rows are scaled to this view's layout width, keeping the aspect ratio: a
            // 1080-wide, 5000-tall image shown 540 wide gives tiles 1024, 1024 and 452 tall.
            int realTileHeight = (int) ((realHeight * 1.0 / width) * getLayoutParams().width);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    realTileHeight
            );
            // Each tile is sized before its bitmap arrives, so the stack takes its full height at
            // once.
            view.setLayoutParams(params);

            // Copied into finals so the thread captures this tile's own offset and not the loop's
            // changing one.
            final int top = offset;
            final BitmapRegionDecoder decoder = regionDecoder;
            new ThreadPlus() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2549, new Class[0], Void.TYPE)) {
                        // Runs off the main thread and decodes only this tile's band across the
                        // full source width, with no options, so at full resolution.
                        final Bitmap bitmap = decoder.decodeRegion(
                                new Rect(0, top, width, top + realHeight),
                                null
                        );
                        // The bitmap is set through view.post so the ImageView is only touched on
                        // the main thread; tiles may finish in any order.
                        view.post(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2548, new Class[0], Void.TYPE)) {
                                    view.setImageBitmap(bitmap);
                                    return;
                                }
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2548, new Class[0], Void.TYPE);
                            }
                        });
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2549, new Class[0], Void.TYPE);
                }
            }.start();
            // offset grows by a full tile height; only the last tile is shorter, so bands neither
            // overlap nor leave gaps.
            offset += TILE_MAX_HEIGHT;
            // Tiles are added top to bottom in loop order, before any bitmap is set.
            imageContainer.addView(view);
        }
    }

    /**
     * Sets the placeholder image
     *
     * @param resId resId of placeholder
     */
    public void setPlaceholderImage(int resId) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2560, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Level 0 maps only to this drawable; loadImage and a tap to retry select it.
            levelDrawable.addLevel(0, 0, getResources().getDrawable(resId));
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2560, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Sets the failure image
     *
     * @param resId resId of failure image
     */
    public void setFailureImage(int resId) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2561, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Level 1 maps only to this drawable; onFailure selects it.
            levelDrawable.addLevel(1, 1, getResources().getDrawable(resId));
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2561, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Sets the retry image
     *
     * @param resId resId of retry image
     */
    public void setRetryImage(int resId) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2562, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Level 2 maps only to this drawable.
            levelDrawable.addLevel(2, 2, getResources().getDrawable(resId));
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2562, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Adds an image listener
     *
     * @param listener a listener for loading state
     */
    public void addImageListener(com.facebook.drawee.controller.BaseControllerListener<ImageInfo> listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2563, new Class[]{com.facebook.drawee.controller.BaseControllerListener.class}, Void.TYPE)) {
            // Added to the set that the controller callbacks built in loadImage relay to; adding
            // the same listener twice has no extra effect.
            imageListeners.add(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2563, new Class[]{com.facebook.drawee.controller.BaseControllerListener.class}, Void.TYPE);
        }
    }

    /**
     * Gets the controller
     *
     * @return simple drawee controller
     */
    public com.facebook.drawee.interfaces.DraweeController getController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0], com.facebook.drawee.interfaces.DraweeController.class)) {
            return (com.facebook.drawee.interfaces.DraweeController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0], com.facebook.drawee.interfaces.DraweeController.class);
        }
        // Returns the holder's controller, which each loadImage replaces.
        return attacher.getController();
    }

    /**
     * Sets the image click listener
     *
     * @param listener image click listener
     */
    public void setOnImageClickListener(OnClickListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2565, new Class[]{OnClickListener.class}, Void.TYPE)) {
            // The listener goes on the tile container only, so clicks fire once tiles are shown
            // and not on the single placeholder image.
            imageContainer.setOnClickListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2565, new Class[]{OnClickListener.class}, Void.TYPE);
        }
    }

    /**
     * 通过反射替换控制器的RetryManager, 重试时恢复占位图
     *
     * @param controller the controller to patch
     */
    private void setRetyManager(AbstractDraweeController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, 2566, new Class[]{AbstractDraweeController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, 2566, new Class[]{AbstractDraweeController.class}, Void.TYPE);
            return;
        }
        // setRetryManager on AbstractDraweeController is reached by reflection and made
        // accessible; any of the three reflection exceptions leaves the controller's own retry
        // manager in place.
        try {
            Method method = AbstractDraweeController.class.getDeclaredMethod("setRetryManager", RetryManager.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(controller, new NoRetryManager() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void notifyTapToRetry() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0], Void.TYPE)) {
                            // After the base retry handling, the single image returns to the
                            // placeholder level, so the failure image gives way while the request
                            // runs again.
                            super.notifyTapToRetry();
                            levelDrawable.setLevel(0);
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0], Void.TYPE);
                    }
                });
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {

        }
    }
}
