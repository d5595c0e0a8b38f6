/*
 * Carries the per-play options from the caller to IVideoPlayControlService.play as one object. A
 * caller sets options on the Builder, calls build, and hands the result over; most fields are
 * fixed from then on. Only showShare, pinnedView and surfaceHolder have setters, so code holding
 * the config can update those in place while the play runs, and every later reader sees the new
 * value.
 */
package com.ss.android.essay.mi_videoplay.model;

import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.View;

import com.ss.android.essay.mi_videoplay.callback.IDownloadActionListener;
import com.ss.android.essay.mi_videoplay.callback.IPlayListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoControllerClickCallback;
import com.ss.android.essay.mi_videoplay.callback.IVideoControllerDiversionCallback;
import com.ss.android.image.ImageInfo;

/**
 * How one video is played: where it is pinned, what it belongs to (tag, group id, event id),
 * which modes are on, and who is told of its events. Built through Builder; the pinned view, the
 * share flag and the surface holder may change while it plays.
 */
public class PlayingConfig {
    /**
     * All flags below start false and stay as built, except showShare.
     */
    private boolean gifMode;
    private boolean looping;
    private boolean requestAudioFocus;
    private boolean enterFullScreen;
    private boolean inDetail;
    private boolean adSinglePage;
    private boolean ad;
    private boolean showShare;
    private boolean showDownload;
    private boolean onlyShowFirstFrame;
    /**
     * startPosition and source are plain ints passed through as given; this class does no range
     * check, so a negative value reaches the player unchanged.
     */
    private int startPosition;
    private int source;
    /**
     * These are copied as given, so a null string stays null and a groupId never set is 0.
     */
    private long groupId;
    private String eventId;
    private String contextName;
    private String userName;
    /**
     * Any object; this class only stores it, and the service's hasBind and getTag also take and
     * return an Object.
     */
    private Object tag;
    /**
     * May be replaced during play through setPinnedView; the earlier view is not kept.
     */
    private View pinnedView;
    private ImageInfo coverImageInfo;
    private IPlayListener playListener;
    private IDownloadActionListener downloadActionListener;
    private IVideoControllerClickCallback videoControllerClickCallback;
    private IVideoControllerDiversionCallback videoControllerDiversionCallback;
    /**
     * Never set by the builder: it is null until setSurfaceHolder is called.
     */
    private SurfaceHolder surfaceHolder;
    private PowerManager.WakeLock wakeLock;
    private int loadImagePref;

    /**
     * Private, so build is the only way in. Each builder field is copied, so later builder calls
     * don't reach this config, though the referenced objects (views, listeners, image info, tag)
     * are shared, not copied.
     */
    private PlayingConfig(Builder builder) {
        gifMode = builder.gifMode;
        looping = builder.looping;
        requestAudioFocus = builder.requestAudioFocus;
        enterFullScreen = builder.enterFullScreen;
        inDetail = builder.inDetail;
        adSinglePage = builder.adSinglePage;
        ad = builder.ad;
        showShare = builder.showShare;
        showDownload = builder.showDownload;
        onlyShowFirstFrame = builder.onlyShowFirstFrame;
        startPosition = builder.startPosition;
        source = builder.source;
        groupId = builder.groupId;
        eventId = builder.eventId;
        contextName = builder.contextName;
        userName = builder.userName;
        tag = builder.tag;
        pinnedView = builder.pinnedView;
        coverImageInfo = builder.coverImageInfo;
        playListener = builder.playListener;
        downloadActionListener = builder.downloadActionListener;
        videoControllerClickCallback = builder.videoControllerClickCallback;
        videoControllerDiversionCallback = builder.videoControllerDiversionCallback;
    }

    public boolean isGifMode() {
        return gifMode;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isRequestAudioFocus() {
        return requestAudioFocus;
    }

    public boolean isEnterFullScreen() {
        return enterFullScreen;
    }

    public boolean isInDetail() {
        return inDetail;
    }

    public boolean isAdSinglePage() {
        return adSinglePage;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isShowShare() {
        return showShare;
    }

    /**
     * Changing this after the config was handed to the player updates the flag in place; nothing
     * here notifies anyone of the change.
     */
    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public boolean isShowDownload() {
        return showDownload;
    }

    public boolean isOnlyShowFirstFrame() {
        return onlyShowFirstFrame;
    }

    /**
     * Returned exactly as given to the builder, or 0 when never set.
     */
    public int getStartPosition() {
        return startPosition;
    }

    public int getSource() {
        return source;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getContextName() {
        return contextName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * This class never looks inside the tag; any comparison happens in whoever reads it.
     */
    public Object getTag() {
        return tag;
    }

    public View getPinnedView() {
        return pinnedView;
    }

    /**
     * Swaps the view in place; a reader that kept the earlier view still holds the old one, so
     * read through getPinnedView when it is needed.
     */
    public void setPinnedView(View pinnedView) {
        this.pinnedView = pinnedView;
    }

    public ImageInfo getCoverImageInfo() {
        return coverImageInfo;
    }

    /**
     * The listener getters return null for any callback the builder was not given, so callers must
     * check before calling.
     */
    public IPlayListener getPlayListener() {
        return playListener;
    }

    public IDownloadActionListener getDownloadActionListener() {
        return downloadActionListener;
    }

    public IVideoControllerClickCallback getVideoControllerClickCallback() {
        return videoControllerClickCallback;
    }

    public IVideoControllerDiversionCallback getVideoControllerDiversionCallback() {
        return videoControllerDiversionCallback;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /**
     * The only way to give the config a surface; passing null clears it again.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public int getLoadImagePref() {
        return loadImagePref;
    }

    /**
     * Collects options with chained calls that each return this builder, as in new
     * Builder().groupId(id).tag(item).pinnedView(view).build(). Unset fields keep Java defaults:
     * false, 0 or null.
     */
    public static class Builder {
        private boolean gifMode;
        private boolean looping;
        private boolean requestAudioFocus;
        private boolean enterFullScreen;
        private boolean inDetail;
        private boolean adSinglePage;
        private boolean ad;
        private boolean showShare;
        private boolean showDownload;
        private boolean onlyShowFirstFrame;
        private int startPosition;
        private int source;
        private long groupId;
        private String eventId;
        private String contextName;
        private String userName;
        private Object tag;
        private View pinnedView;
        private ImageInfo coverImageInfo;
        private IPlayListener playListener;
        private IDownloadActionListener downloadActionListener;
        private IVideoControllerClickCallback videoControllerClickCallback;
        private IVideoControllerDiversionCallback videoControllerDiversionCallback;

        /**
         * Each setter overwrites the earlier value, so only the last call counts:
         * gifMode(true).gifMode(false) leaves GIF mode off.
         */
        public Builder gifMode(boolean gifMode) {
            this.gifMode = gifMode;
            return this;
        }

        public Builder looping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder requestAudioFocus(boolean requestAudioFocus) {
            this.requestAudioFocus = requestAudioFocus;
            return this;
        }

        public Builder enterFullScreen(boolean enterFullScreen) {
            this.enterFullScreen = enterFullScreen;
            return this;
        }

        public Builder inDetail(boolean inDetail) {
            this.inDetail = inDetail;
            return this;
        }

        /**
         * Though named like a getter, this sets adSinglePage and returns the builder; isAd below
         * works the same way.
         */
        public Builder isAdSinglePage(boolean adSinglePage) {
            this.adSinglePage = adSinglePage;
            return this;
        }

        public Builder isAd(boolean ad) {
            this.ad = ad;
            return this;
        }

        public Builder showShare(boolean showShare) {
            this.showShare = showShare;
            return this;
        }

        public Builder showDownload(boolean showDownload) {
            this.showDownload = showDownload;
            return this;
        }

        public Builder onlyShowFirstFrame(boolean onlyShowFirstFrame) {
            this.onlyShowFirstFrame = onlyShowFirstFrame;
            return this;
        }

        /**
         * No check here: the int goes straight into the config.
         */
        public Builder startPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder source(int source) {
            this.source = source;
            return this;
        }

        /**
         * A long id; a config built without this call carries 0.
         */
        public Builder groupId(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder contextName(String contextName) {
            this.contextName = contextName;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Stores the reference itself; the built config holds the same object.
         */
        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Gives the config its first pinnedView, which setPinnedView can later replace.
         */
        public Builder pinnedView(View pinnedView) {
            this.pinnedView = pinnedView;
            return this;
        }

        public Builder coverImageInfo(ImageInfo coverImageInfo) {
            this.coverImageInfo = coverImageInfo;
            return this;
        }

        /**
         * The listener setters accept null, which is the same as not calling them.
         */
        public Builder playListener(IPlayListener playListener) {
            this.playListener = playListener;
            return this;
        }

        public Builder downloadActionListener(IDownloadActionListener downloadActionListener) {
            this.downloadActionListener = downloadActionListener;
            return this;
        }

        public Builder videoControllerClickCallback(IVideoControllerClickCallback videoControllerClickCallback) {
            this.videoControllerClickCallback = videoControllerClickCallback;
            return this;
        }

        public Builder videoControllerDiversionCallback(IVideoControllerDiversionCallback videoControllerDiversionCallback) {
            this.videoControllerDiversionCallback = videoControllerDiversionCallback;
            return this;
        }

        /**
         * Makes a new config on each call from the current values, so one builder can yield
         * several configs, each a snapshot of its fields at that moment; surfaceHolder always
         * starts null in them.
         */
        public PlayingConfig build() {
            return new PlayingConfig(this);
        }
    }
}
