/*
 * Binds one video essay into a two-column feed card: author name and avatar, cover image, caption,
 * digg count, and location or distance. It also records impressions through the stay-time tracker.
 * bindFeed stores the item and essay, then calls bindVideo, which picks the 480p or 360p info,
 * sizes the cover and its mask from the container width, and keeps that info in videoInfo.
 * preloadVideo relies on the stored essay and videoInfo, so it does nothing before a bind; it then
 * re-picks a resolution, records it in resolution, and hands a task to the preload service. The
 * close icon leads to a dislike dialog through DislikeClickListener, and a tap on the whole card
 * opens detail through DetailClickListener.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.ui.DislikeDialog;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;
import com.ss.android.essay.baseview.feed.callback.EssayActionCallback;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.essay.mi_videoplay.service.IVideoPreloadService;
import com.ss.android.image.ImageInfo;

public class EssayVideoViewHolder extends BaseHolder implements EssayActionCallback {
    /**
     * When set and isSupport reports that it handles a method, that method forwards to
     * accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * May be null; DetailClickListener opens detail only when it is set.
     */
    protected FeedAdapter adapter;
    protected SimpleDraweeView avatarView;
    protected SimpleDraweeView coverView;
    /**
     * Width in pixels of the list area; together with dividerHeight it fixes the cover width.
     */
    protected int containerWidth;
    /**
     * Spacing between the two columns, read from a dimension resource; it stays 0 when the context
     * is null.
     */
    protected int dividerHeight;
    /**
     * Applied once in the constructor to the cover and avatar; null means no tint.
     */
    protected ColorFilter colorFilter;
    /**
     * Resolution code handed to the preload service, set by pickVideoInfo to 0 for 360p, 1 for
     * 480p and 2 for 720p; it starts at 1.
     */
    private int resolution;
    protected TextView screenNameView;
    protected View vipIconView;
    protected TextView diggCountView;
    protected View diggIconView;
    protected TextView locationView;
    /**
     * When true, bindFeed replaces the location text with the essay's distance.
     */
    protected boolean showDistance;
    /**
     * Set by bindVideo; preloadVideo requires it to be non-null with a non-empty URL list.
     */
    protected VideoInfo videoInfo;

    private ImageView closeView;
    private View maskView;
    private LinearLayout positionLayout;
    private TextView describeView;

    /**
     * Package-private so DislikeClickListener can read the current item; only bindFeed assigns it.
     */
    FeedItem feedItem;
    protected Essay essay;
    protected final String fromPage;

    protected Context context;
    /**
     * Passed to the dislike dialog as its feed position.
     */
    private int dislikeSource;

    public EssayVideoViewHolder(Context context, View convertView, FeedAdapter adapter, int containerWidth, ColorFilter colorFilter, String fromPage, boolean showDistance, int dislikeSource) {
        super(convertView);
        this.resolution = 1;
        this.context = context;
        this.coverView = (SimpleDraweeView) convertView.findViewById(R.id.cover);
        this.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
        this.vipIconView = convertView.findViewById(R.id.vip_icon);
        this.positionLayout = (LinearLayout) convertView.findViewById(R.id.ll_position);
        this.closeView = (ImageView) convertView.findViewById(R.id.iv_close);
        this.maskView = convertView.findViewById(R.id.v_mask);
        // The listener is attached once here and reads feedItem on each click, so it does not need
        // to be rebuilt when the holder is rebound.
        this.closeView.setOnClickListener(new DislikeClickListener(this));
        this.screenNameView = (TextView) convertView.findViewById(R.id.screen_name);
        this.diggCountView = (TextView) convertView.findViewById(R.id.digg_count);
        this.diggIconView = convertView.findViewById(R.id.digg_icon);
        this.locationView = (TextView) convertView.findViewById(R.id.location);
        this.describeView = (TextView) convertView.findViewById(R.id.iv_describe);
        this.adapter = adapter;
        this.containerWidth = containerWidth;
        this.colorFilter = colorFilter;
        // With a filter present, only the cover and avatar are tinted.
        if (this.colorFilter != null) {
            if (this.coverView != null) {
                this.coverView.setColorFilter(this.colorFilter);
            }
            if (this.avatarView != null) {
                this.avatarView.setColorFilter(this.colorFilter);
            }
        }
        if (this.context != null) {
            this.dividerHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.essay_item_show_recycler_divider_height);
        }
        this.fromPage = fromPage;
        this.showDistance = showDistance;
        this.dislikeSource = dislikeSource;
    }

    /**
     * Does nothing when the item or its essay is null, so the views keep showing the previous
     * binding.
     */
    public void bindFeed(FeedItem item) {
        if (!PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 1504, new Class[]{FeedItem.class}, Void.TYPE)) {
            if (item != null && item.essay != null) {
                Essay essay = item.essay;
                this.essay = essay;
                this.feedItem = item;
                // A new listener is built on each bind, capturing this item and essay for the
                // card-wide click.
                DetailClickListener listener = new DetailClickListener(this, item, essay);
                // Anonymous authors get the placeholder name, an empty avatar URI and a hidden VIP
                // icon. Otherwise the VIP icon is VISIBLE (0) only for pro users and GONE (8) for
                // everyone else.
                if (essay.mAnonymous) {
                    this.screenNameView.setText(R.string.anonymous_user_name);
                    this.avatarView.setImageURI("");
                    this.vipIconView.setVisibility(8);
                } else {
                    this.screenNameView.setText(essay.mUserName);
                    this.avatarView.setImageURI(essay.mAvatarUrl);
                    if (essay.isProUser()) {
                        this.vipIconView.setVisibility(0);
                    } else {
                        this.vipIconView.setVisibility(8);
                    }
                }
                // Replaces videoInfo from the previous binding with this essay's info, or with
                // null when the essay has neither 480p nor 360p info.
                bindVideo(essay);
                this.describeView.setText(essay.mContent);
                this.diggCountView.setText(UIUtils.getDisplayCount(essay.mDiggCount));
                this.itemView.setOnClickListener(listener);
                this.diggIconView.setSelected(this.essay.mUserDigg);
                if (StringUtils.isEmpty(this.essay.mLocation)) {
                    // INVISIBLE (4) keeps the space of the position row, unlike GONE.
                    this.positionLayout.setVisibility(4);
                } else {
                    this.locationView.setText(this.essay.mLocation);
                    this.positionLayout.setVisibility(0);
                }
                // With showDistance set, this block overrides the location result above. For
                // example, a location of "Park" with a distance of "null" ends with the row
                // hidden, because the literal string "null" counts as missing.
                if (this.showDistance) {
                    if (StringUtils.isEmpty(this.essay.mDistance) || this.essay.mDistance.equals("null")) {
                        this.positionLayout.setVisibility(4);
                    } else {
                        this.locationView.setText(this.essay.mDistance);
                        this.positionLayout.setVisibility(0);
                    }
                }
                // Records an impression for the newly bound essay on every bind.
                onVisible();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 1504, new Class[]{FeedItem.class}, Void.TYPE);
    }

    public void bindVideo(Essay essay) {
        if (!PatchProxy.isSupport(new Object[]{essay}, this, patchRedirect, false, 1505, new Class[]{Essay.class}, Void.TYPE)) {
            // 480p info is used whenever it is non-null and 360p is the fallback; 720p is never
            // used here. If both are null, nothing below runs, and the cover and mask keep their
            // earlier state.
            this.videoInfo = essay.m480PVideoInfo == null ? essay.m360PVideoInfo : essay.m480PVideoInfo;
            if (this.videoInfo != null) {
                int imageWidth = computeImageWidth();
                int imageHeight = computeImageHeight(this.videoInfo);
                // Copies the video's dimensions into the essay's large-image info, changing the
                // model object, so the image loader gets the same size as the video.
                essay.mLargeImage.mWidth = this.videoInfo.mWidth;
                essay.mLargeImage.mHeight = this.videoInfo.mHeight;
                new ImageLoader(this.context, this.coverView).loadImage(null, true, essay.mLargeImage, imageWidth, imageHeight, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER, null);
                // The mask is given exactly the cover's computed width and height, so the two
                // match.
                ViewGroup.LayoutParams layoutParams = this.maskView.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                this.maskView.setLayoutParams(layoutParams);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{essay}, this, patchRedirect, false, 1505, new Class[]{Essay.class}, Void.TYPE);
    }

    // Prefers 480p, then 360p, then 720p, and remembers the chosen resolution.
    private VideoInfo pickVideoInfo(Essay essay) {
        if (PatchProxy.isSupport(new Object[]{essay}, this, patchRedirect, false, 1506, new Class[]{Essay.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{essay}, this, patchRedirect, false, 1506, new Class[]{Essay.class}, VideoInfo.class);
        } else if (essay == null) {
            return null;
        } else {
            // Here an info object that is present but empty is skipped. When all three are missing
            // or empty, the method returns null and leaves resolution unchanged.
            if (essay.m480PVideoInfo == null || essay.m480PVideoInfo.isEmpty()) {
                if (essay.m360PVideoInfo == null || essay.m360PVideoInfo.isEmpty()) {
                    if (essay.m720PVideoInfo == null || essay.m720PVideoInfo.isEmpty()) {
                        return null;
                    }
                    this.resolution = 2;
                    return essay.m720PVideoInfo;
                }
                this.resolution = 0;
                return essay.m360PVideoInfo;
            }
            this.resolution = 1;
            return essay.m480PVideoInfo;
        }
    }

    /**
     * Runs only on Wi-Fi, and only for a bound video essay whose videoInfo has at least one URL.
     * Ads are preloaded only when the app settings enable ad video preload.
     */
    public void preloadVideo() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1507, new Class[0], Void.TYPE)) {
            if (this.essay != null && this.essay.mIsVideo && this.videoInfo != null && !CollectionUtils.isEmpty(this.videoInfo.mUrlList) && NetworkUtils.isWifi(this.context)) {
                VideoInfo videoInfo = pickVideoInfo(this.essay);
                // The logged URL comes from videoInfo set by bindVideo, which can differ from the
                // info just picked.
                Logger.d("EssayDuanYouShowViewHolder", "preloadVideo mEssay.userName:" + this.essay.mUserName + " preloadResolution:" + this.resolution + "essay.mVideoId:" + this.essay.mVideoId + " url:" + ((String) this.videoInfo.mUrlList.get(0)));
                if (!this.essay.isAd() || AppData.inst().isEnableAdVideoPreload()) {
                    // The essay's video id is used when present. Otherwise each URL of the picked
                    // info is scanned in order, and the first non-empty video_id query parameter
                    // wins; with two URLs where only the second carries video_id, the second one's
                    // value is used. If no URL carries it, the task still receives the last
                    // lookup's result.
                    String str = this.essay.mVideoId;
                    if (TextUtils.isEmpty(str) && videoInfo.mUrlList != null && videoInfo.mUrlList.size() > 0) {
                        int i = 0;
                        while (i < videoInfo.mUrlList.size()) {
                            str = AdUtils.getUrlParam(videoInfo.mUrlList.get(i), "video_id");
                            if (!TextUtils.isEmpty(str)) {
                                break;
                            }
                            i++;
                        }
                    }
                    // The service is looked up on every call; when none is registered, the task is
                    // dropped without notice.
                    IVideoPreloadService iVideoPreloadService = ServiceLocator.getService(IVideoPreloadService.class);
                    if (iVideoPreloadService != null) {
                        // resolution here is the value that pickVideoInfo just recorded.
                        iVideoPreloadService.addTask(str, videoInfo.getVideoCdnPathIfNotExpired(), this.resolution);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1507, new Class[0], Void.TYPE);
    }

    public int computeImageHeight(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, patchRedirect, false, 1508, new Class[]{ImageInfo.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, patchRedirect, false, 1508, new Class[]{ImageInfo.class}, Integer.TYPE)).intValue();
        }
        // Scales the info's height by the ratio of the cover width to the info's width, which
        // keeps the aspect ratio. A 640x360 video with a 530-pixel cover width gives 360 *
        // (530/640) = 298.125, truncated to 298.
        int computeImageWidth = computeImageWidth();
        float f = 0.0f;
        if (imageInfo != null) {
            f = (float) imageInfo.mWidth;
        }
        // A null info, a zero width or a zero height yields 0. The null case does not fail because
        // f stays 0 and the check short-circuits before imageInfo.mHeight is read.
        return (f == 0.0f || ((float) imageInfo.mHeight) == 0.0f) ? 0 : (int) (((float) imageInfo.mHeight) * (((float) computeImageWidth) / f));
    }

    // Half of the container width minus the divider, for the two-column layout.
    public int computeImageWidth() {
        // A 1080-pixel container with a 20-pixel divider gives (1080 - 20) >> 1 = 530; the shift
        // rounds odd results down.
        return (this.containerWidth - this.dividerHeight) >> 1;
    }

    @Override
    public void onVisible() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1509, new Class[0], Void.TYPE)) {
            // The final true flag is the only difference from the call in onInvisible, which
            // passes false for the same essay and page.
            StayTimeTracker.getInstance().trackEssayImpression(this.context, this.essay, "feed_list", this.fromPage, 0, true);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1509, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onInvisible() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1510, new Class[0], Void.TYPE)) {
            StayTimeTracker.getInstance().trackEssayImpression(this.context, this.essay, "feed_list", this.fromPage, 0, false);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1510, new Class[0], Void.TYPE);
        }
    }

    void showDislikeDialog(FeedItem feedItem) {
        if (!PatchProxy.isSupport(new Object[]{feedItem}, this, patchRedirect, false, 1511, new Class[]{FeedItem.class}, Void.TYPE)) {
            // A null item shows nothing. Otherwise a new dialog is built on each call and given
            // dislikeSource as its feed position.
            if (feedItem != null) {
                DislikeDialog dislikeDialog = new DislikeDialog(this.context);
                dislikeDialog.setFeedPosition(this.dislikeSource);
                dislikeDialog.setFeedItem(feedItem);
                dislikeDialog.show();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{feedItem}, this, patchRedirect, false, 1511, new Class[]{FeedItem.class}, Void.TYPE);
    }
}
