/*
 * Video content holder for the detail page. It marks itself as in detail and shows a download
 * button only in GIF mode. It wires that button, the player's download action and its full-screen
 * controls to helper listeners in the same package, which read context3, essay, eventId and
 * playService directly. It also reports the cover's measured height, its top on screen and how far
 * its parent has scrolled up.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.mi_videoplay.callback.IDownloadActionListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoControllerClickCallback;

public class VideoDownloadPart extends VideoContentViewHolder {

    public static ChangeQuickRedirect patchRedirect13;
    private ImageView downloadButton;

    /**
     * The constructor's context, kept for the helper listeners. DownloadActionListener casts it to
     * Activity, and the full-screen listeners check whether it is a VideoFullScreenHost.
     */
    final Context context3;

    /**
     * Set by setDownloadVisible and returned unchanged by isFloating.
     */
    private boolean downloadVisible;

    public VideoDownloadPart(Context context, View itemView, String eventTag, int adapterPosition, ColorFilter darkFilter, PowerManager.WakeLock wakeLock, ListeningImageLoader imageLoader, FeedAdapter adapter) {
        super(context, itemView, eventTag, adapterPosition, darkFilter, wakeLock, imageLoader, adapter);
        this.context3 = context;
        // Assigned only after the superclass constructor has finished.
        this.inDetail = true;
        downloadButton = (ImageView) itemView.findViewById(R.id.video_download);
    }

    @Override
    public void bind(FeedItem item, boolean resetImage) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(resetImage ? (byte) 1 : (byte) 0)}, this, patchRedirect13, false, 787, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Byte(resetImage ? (byte) 1 : (byte) 0)}, this, patchRedirect13, false, 787, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE);
        } else {
            super.bind(item, resetImage);
            // A null item, or one without an essay, returns right after super.bind and leaves the
            // download button as it was.
            if (item != null) {
                final Essay essay = (Essay) item.essay;
                if (essay == null) {
                    return;
                }
                // adjustDurationLayout just returns gifMode, so the button appears only for
                // GIF-mode content.
                boolean video = adjustDurationLayout();
                if (video) {
                    downloadButton.setVisibility(View.VISIBLE);
                    // Raised above its sibling views so that overlays on the cover don't hide it.
                    downloadButton.bringToFront();
                    downloadButton.setOnClickListener(new DownloadClickListener(this));
                } else {
                    downloadButton.setVisibility(View.GONE);
                }

                if (!essay.mIsVideo) {
                    // Content that is not video is fitted whole inside the cover on opaque black
                    // (0xFF000000).
                    coverImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    coverImageView.setBackgroundColor(0xFF000000);
                }
            }
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, patchRedirect13, false, 788, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, patchRedirect13, false, 788, new Class[]{String.class}, Void.TYPE);
        } else {
            super.setVideoPath(videoPath);
            // Keeps the player's own download control in step with the button: both show only in
            // GIF mode.
            configBuilder.showDownload(adjustDurationLayout());
        }
    }

    @Override
    public IDownloadActionListener getDownloadActionListener() {
        // Returns null outside GIF mode, so the player gets a download action only when the button
        // would also show.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, 789, new Class[0], IDownloadActionListener.class)
                ? (IDownloadActionListener) PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, 789, new Class[0], IDownloadActionListener.class)
                : adjustDurationLayout() ? downloadListener : null;
    }

    private boolean adjustDurationLayout() {
        return gifMode;
    }

    /**
     * Field initializers run after the superclass constructor, so this and videoControllerCallback
     * are still null if that constructor calls getDownloadActionListener or getClickCallback.
     */
    IDownloadActionListener downloadListener = new DownloadActionListener(this);

    protected IVideoControllerClickCallback videoControllerCallback = new VideoControllerCallback(this);

    public void postDelayed(Runnable runnable, long delayMilliseconds) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delayMilliseconds)}, this, patchRedirect13, false, 790, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delayMilliseconds)}, this, patchRedirect13, false, 790, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
        } else {
            // Posts through the download button's view, so the runnable runs on the UI thread
            // after the delay.
            downloadButton.postDelayed(runnable, delayMilliseconds);
        }
    }

    public int getContentHeight() {
        // Measured height of the cover image, which is 0 until the cover has been measured.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, 791, new Class[0], Integer.TYPE)
                ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, 791, new Class[0], Integer.TYPE)).intValue()
                : coverImageView.getMeasuredHeight();
    }

    /**
     * Empty, so no top padding is applied to the detail video.
     */
    @Override
    public void applyTopPadding(FeedItem item) {
    }

    @Override
    public IVideoControllerClickCallback getClickCallback() {
        // Returns the same callback instance on every call.
        return videoControllerCallback;
    }

    @Override
    public View.OnClickListener getFullScreenClickListener() {
        // Creates a new listener on each call.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, 792, new Class[0], View.OnClickListener.class)
                ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, 792, new Class[0], View.OnClickListener.class)
                : new VideoPartClickListener(this);
    }

    /** The top of the video on screen, in pixels. */
    public int getVideoTop() {
        int[] location = new int[2];
        coverImageView.getLocationOnScreen(location);
        return location[1];
    }

    /** How far the page header that holds the video has scrolled up out of the comment list. */
    public int getScrollY() {
        // Uses the direct parent as the header. A parent top of -120 gives 120, a top of 40 gives
        // 0, and a parent that is not a View gives 0.
        View header = itemView.getParent() instanceof View ? (View) itemView.getParent() : null;
        return header == null ? 0 : Math.max(0, -header.getTop());
    }

    public void setDownloadVisible(boolean downloadVisible) {
        this.downloadVisible = downloadVisible;
    }

    @Override
    public boolean isFloating() {
        // Reports the flag last passed to setDownloadVisible, which is false until that is first
        // called.
        return downloadVisible;
    }
}
