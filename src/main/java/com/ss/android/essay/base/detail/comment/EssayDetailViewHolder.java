/*
 * Shows the essay at the top of a detail page: bind routes each essay to one of three media parts
 * (multi-image grid, video or GIF player, single image) next to text, operation entry and bottom
 * bar parts, all built from child views of root. The refresh, vote-user and update methods do
 * nothing until a bind stores an essay. onScroll drives the shared IVideoPlayControlService: it
 * starts playback on first touch, pins the player to the cover while the video is in view and
 * switches to float mode once it scrolls away. onScroll and handleMsg both post comment-button
 * visibility events on EventBus.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.ui.DetailFeedController;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.ActivityContentHolder;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.OperationEntryHolder;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.base.imageloader.GiantImageView;
import com.ss.android.essay.base.preview.CommentBtnVisibilityEvent;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class EssayDetailViewHolder implements com.bytedance.common.utility.collection.WeakHandler.IHandler {
    public static ChangeQuickRedirect PATCH_PatchRedirect;
    /**
     * Fixed at construction and passed to textPart.bind on every bind.
     */
    private final int itemIndex;
    private Context context;
    private CommentAdapter dataListener;
    private final ImagePartViewHolder imagePart;
    private final MultiImageViewHolder multiImagePart;
    private final VideoDownloadPart videoPart;
    private Essay essay;
    /**
     * Package-visible so FloatModeRunnable can read it; half of it is passed twice to
     * enterFloatMode on both float-mode paths.
     */
    final int screenWidth;
    private final int screenHeight;
    private final ActivityContentHolder textPart;
    /**
     * Position from the last bind; onScroll compares it with detailController.currentIndex so that
     * only the current page starts playback. onDetach resets it to 0.
     */
    private int bindPosition;
    private final OperationEntryHolder operationPart;
    private int listIndex;
    private final DetailPart bottomBar;
    /**
     * Delivers messages to handleMsg through the IHandler interface this class implements.
     */
    private com.bytedance.common.utility.collection.WeakHandler handler = new com.bytedance.common.utility.collection.WeakHandler(this);
    /**
     * Largest video top seen since the last bind; together with the current top it detects the
     * video moving back above the float-margin line.
     */
    int maxScrollY;
    /**
     * Cleared by bind and set by handleMsg when it hides the comment button.
     */
    boolean floatTipShown;
    /**
     * 50 dp in pixels, for example 150 px at a density of 3. The threshold line onScroll uses sits
     * this far above the screen bottom.
     */
    private int floatMargin;
    private DetailFeedController detailController;

    /**
     * Every part is built from a child view of root found by id, so root must hold all those ids;
     * screen size is read once here and not updated later. The bottom bar gets this holder as its
     * owner.
     */
    public EssayDetailViewHolder(Context context, View root, FeedAdapter feedAdapter, EssayShareHelper shareHelper,
            ListeningImageLoader imageLoader, int imagePlaceholder, String fromName, ColorFilter imageMask,
            boolean paddingRoot, PowerManager.WakeLock sWakeLock, int itemIndex, int listIndex,DetailFeedController detailFeedController) {
        this.context = context;
        this.screenWidth = UIUtils.getScreenWidth(context);
        this.screenHeight = UIUtils.getScreenHeight(context);
        this.itemIndex = itemIndex;
        floatMargin = (int) UIUtils.dip2Px(context, 50);
        detailController = detailFeedController;
        textPart = new ActivityContentHolder(context, root.findViewById(R.id.text_content_layout), paddingRoot,
                feedAdapter, 0, fromName, "detail_bar", "detail");
        imagePart = new ImagePartViewHolder(context, root.findViewById(R.id.list_item_image_layout), fromName,
                imagePlaceholder, imageMask, (GiantImageView) root.findViewById(R.id.giant_image));
        multiImagePart = new MultiImageViewHolder(context, root.findViewById(R.id.multi_image_content_layout),
                imageMask, fromName, feedAdapter);
        videoPart = new VideoDownloadPart(context, root.findViewById(R.id.video_content_layout), fromName,
                imagePlaceholder, imageMask, sWakeLock, imageLoader, feedAdapter);
        operationPart = new OperationEntryHolder(context, root.findViewById(R.id.operation_entry));
        this.listIndex = listIndex;
        bottomBar = new DetailPart(this, context, root.findViewById(R.id.list_item_bottom_bar),
                shareHelper, feedAdapter, fromName, this.listIndex);
    }

    /**
     * Stores the item's essay and picks one media part: multi-image first, then video play mode
     * (video or GIF), otherwise single image. The chosen part is bound with the item and the other
     * two with null. A null item or null essay returns at once and leaves the previous state in
     * place.
     */
    public void bind(FeedItem item, boolean fold, int playPosition, int bindPosition) {
        // Each method here first asks PatchProxy whether a patch replaces it; if so, the boxed
        // arguments go to accessDispatch and the body below is skipped.
        if (!PatchProxy.isSupport(new Object[]{item, new Byte(fold ? (byte) 1 : (byte) 0), Integer.valueOf(playPosition), Integer.valueOf(bindPosition)}, this, PATCH_PatchRedirect, false, 736, new Class[]{FeedItem.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            if (item != null && item.essay != null) {
                this.bindPosition = bindPosition;
                essay = item.essay;
                floatTipShown = false;
                textPart.bind(item, itemIndex);
                if (essay.mIsMultiImage) {
                    multiImagePart.bindData(item);
                    videoPart.bind(null, false);
                    imagePart.bindData((FeedItem) null);
                } else if (essay.useVideoPlayMode()) {
                    multiImagePart.bindData(null);
                    videoPart.bind(item, essay.mIsGif);
                    imagePart.bindData((FeedItem) null);
                    Logger.d("MediaPlay_EssayViewHolderInDetail", "detail bind view playpos:" + playPosition);
                    // Only a real video resumes, and only for a positive playPosition; a GIF in
                    // play mode, or playPosition 0, is bound but not started here.
                    if (((Essay) essay).mIsVideo && playPosition > 0) {
                        videoPart.startPlayback(context, false, playPosition, false, false);
                    }
                } else {
                    multiImagePart.bindData(null);
                    videoPart.bind(null, false);
                    imagePart.bindData(item);
                }
                operationPart.bind(item.essay);
                bottomBar.bindEssay(item, fold);
                // Reset after the parts are bound, so the threshold tracking in onScroll starts
                // fresh for the new essay.
                maxScrollY = 0;
                floatTipShown = false;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{item, new Byte(fold ? (byte) 1 : (byte) 0), Integer.valueOf(playPosition), Integer.valueOf(bindPosition)}, this, PATCH_PatchRedirect, false, 736, new Class[]{FeedItem.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    public void setDataListener(CommentAdapter dataListener) {
        this.dataListener = dataListener;
    }

    public Essay getEssay() {
        return essay;
    }

    /**
     * Calls videoPart.bindContent and bottomBar.onInvisible, then sets bindPosition to 0. Until
     * the next bind, onScroll starts playback only when currentIndex is 0.
     */
    public void onDetach() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 737, new Class[0], Void.TYPE)) {
            videoPart.bindContent();
            bottomBar.onInvisible();
            bindPosition = 0;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 737, new Class[0], Void.TYPE);
        }
    }

    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 738, new Class[0], Void.TYPE)) {
            videoPart.resetToCover();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 738, new Class[0], Void.TYPE);
        }
    }

    /**
     * Pushes the essay's current digg, bury and comment counts to the bottom bar and, if
     * setDataListener supplied an adapter, redraws the list; before bind it does nothing.
     */
    public void refreshDiggCounts() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 739, new Class[0], Void.TYPE)) {
            if (essay != null) {
                bottomBar.updateCounts(essay.mDiggCount, essay.mBuryCount, essay.mCommentCount);
                if (this.dataListener != null) {
                    this.dataListener.notifyDataSetChanged();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 739, new Class[0], Void.TYPE);
        }
    }

    /**
     * Same as refreshDiggCounts, then also calls bottomBar.onVisible, which is skipped as well
     * when no essay is bound.
     */
    public void refreshDiggCountsAndShow() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 741, new Class[0], Void.TYPE)) {
            if (essay != null) {
                bottomBar.updateCounts(essay.mDiggCount, essay.mBuryCount, essay.mCommentCount);
                if (this.dataListener != null) {
                    this.dataListener.notifyDataSetChanged();
                }
                bottomBar.onVisible();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 741, new Class[0], Void.TYPE);
        }
    }

    /**
     * Writes into the Essay object taken from the bound item, so anyone else holding that object
     * sees the new list; ignored before bind.
     */
    public void setVoteUsers(ArrayList<FollowFanItem> users) {
        if (essay != null) {
            essay.voteUsers = users;
        }
    }

    /**
     * Needs both a bound essay and an adapter from setDataListener; with either one missing,
     * nothing happens.
     */
    public void notifyEssayUpdated() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 742, new Class[0], Void.TYPE)) {
            if (essay != null && this.dataListener != null) {
                this.dataListener.setEssay(essay);
                this.dataListener.notifyDataSetChanged();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 742, new Class[0], Void.TYPE);
        }
    }

    public void pauseVideo() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 743, new Class[0], Void.TYPE)) {
            videoPart.pausePlayback();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 743, new Class[0], Void.TYPE);
        }
    }

    public void resumeVideo() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 744, new Class[0], Void.TYPE)) {
            videoPart.play(context, false, false);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 744, new Class[0], Void.TYPE);
        }
    }

    /**
     * Unlike refreshDiggCounts, this shows the given numbers without reading or changing essay and
     * without redrawing the adapter.
     */
    public void updateCounts(int diggCount, int buryCount, int commentCount) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(diggCount), Integer.valueOf(buryCount), Integer.valueOf(commentCount)}, this, PATCH_PatchRedirect, false, 745, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            bottomBar.updateCounts(diggCount, buryCount, commentCount);
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(diggCount), Integer.valueOf(buryCount), Integer.valueOf(commentCount)}, this, PATCH_PatchRedirect, false, 745, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * True only for a bound essay with mIsVideo set; an essay in video play mode as a GIF does not
     * count.
     */
    public boolean isVideoEssay() {
        return essay != null && ((Essay) essay).mIsVideo;
    }

    public VideoDownloadPart getVideoPart() {
        return videoPart;
    }

    /**
     * Acts only on touch-driven scrolls and only when the service lookup succeeds. If the service
     * is not bound to this essay, a video on the current page starts from 0 and processing
     * continues; every other unbound case returns. It then tracks the video top for the comment
     * button, lets GIFs just follow with syncPosition, and otherwise pins the player to the cover
     * while the video is in view, or enters float mode once it scrolls out.
     */
    public void onScroll(boolean fromBottom, boolean touched) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(fromBottom ? (byte) 1 : (byte) 0), new Byte(touched ? (byte) 1 : (byte) 0)}, this, PATCH_PatchRedirect, false, 746, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            if (touched) {
                // Read before the service lookup; a null essay counts as not a GIF.
                boolean isGif = this.essay != null ? this.essay.mIsGif : false;
                IVideoPlayControlService iVideoPlayControlService = com.bytedance.ies.sm.ServiceLocator.getService(IVideoPlayControlService.class);
                if (iVideoPlayControlService != null) {
                    if (!iVideoPlayControlService.hasBind(this.essay)) {
                        if (isVideoEssay() && this.detailController.currentIndex == this.bindPosition) {
                            this.videoPart.startPlayback(this.context, false, 0, false, true);
                        } else {
                            return;
                        }
                    }
                    Rect activityRegion = iVideoPlayControlService.getActivityRegion();
                    int videoTop = this.videoPart.getVideoTop();
                    if (videoTop > this.maxScrollY) {
                        this.maxScrollY = videoTop;
                    }
                    // Fires when the top crosses back above the line. With screenHeight 1920 and
                    // floatMargin 150 the line is 1770: after a top of 1800 was seen, a top of
                    // 1700 posts the event. maxScrollY is not lowered here, so each later call
                    // with a top at or under 1770 posts again.
                    if (this.maxScrollY > this.screenHeight - this.floatMargin && videoTop <= this.screenHeight - this.floatMargin) {
                        CommentBtnVisibilityEvent commentBtnVisibilityEvent = new CommentBtnVisibilityEvent();
                        commentBtnVisibilityEvent.visibility = 0;
                        EventBus.getDefault().post(commentBtnVisibilityEvent);
                    }
                    // GIFs never enter or leave float mode here; only their position is synced.
                    if (isGif) {
                        iVideoPlayControlService.syncPosition();
                        return;
                    }
                    boolean isFloatMode = iVideoPlayControlService.isFloatMode();
                    int titleHeight;
                    // From API 19 the status bar height is added to the title bar height; below
                    // that only the title bar counts. A 75 px status bar and a 144 px title bar
                    // give 219.
                    if (Build.VERSION.SDK_INT >= 19) {
                        titleHeight = (int) (StatusBarUtils.getStatusBarHeight(this.context) + this.context.getResources().getDimension(R.dimen.title_bar_height));
                    } else {
                        titleHeight = (int) this.context.getResources().getDimension(R.dimen.title_bar_height);
                    }
                    // The video counts as in view when fromBottom is false and its top is 0 or
                    // below the title bar. With a region top of 0 and a titleHeight of 219, a top
                    // of 300 is in view and a top of 200 is not.
                    if (!fromBottom && (videoTop == 0 || videoTop > activityRegion.top + titleHeight)) {
                        if (isFloatMode) {
                            iVideoPlayControlService.exitFloatMode();
                        }
                        // The pinned view is updated only while this video part is the one
                        // playing; syncPosition runs either way.
                        if (this.videoPart.isPlayingHere()) {
                            View pinnedView = this.videoPart.getCoverView();
                            Logger.d("MediaPlay_EssayViewHolderInDetail", "onScroll pinnedView:" + pinnedView.hashCode());
                            iVideoPlayControlService.updatePinnedView(pinnedView);
                        }
                        iVideoPlayControlService.syncPosition();
                    } else if (!isFloatMode && this.videoPart.isPlayingHere()) {
                        // On listed devices the switch is posted to the video view with a 5 ms
                        // delay through FloatModeRunnable instead of happening inside this scroll
                        // call.
                        if (isDeviceBlacklisted()) {
                            this.videoPart.postDelayed(new FloatModeRunnable(this, iVideoPlayControlService, titleHeight), 5);
                            return;
                        }
                        Logger.d("MediaPlay_EssayViewHolderInDetail", "just enter float mode");
                        iVideoPlayControlService.enterFloatMode(53, 0, titleHeight, this.screenWidth / 2, this.screenWidth / 2);
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(fromBottom ? (byte) 1 : (byte) 0), new Byte(touched ? (byte) 1 : (byte) 0)}, this, PATCH_PatchRedirect, false, 746, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * True when Build.MODEL contains any comma-separated entry of getFloatVideoDevice, or when the
     * device matches the built-in checks below. An empty or null setting skips the configured
     * list. Entries are not trimmed, so "A, B" tests " B" with its leading space.
     */
    private boolean isDeviceBlacklisted() {
        boolean blacklisted = false;
        if (PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 747, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 747, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean listedInConfig;
        String floatVideoDevice = AppData.inst().getFloatVideoDevice();
        if (TextUtils.isEmpty(floatVideoDevice)) {
            listedInConfig = false;
        } else {
            String[] devices = floatVideoDevice.split(",");
            listedInConfig = false;
            for (String device : devices) {
                listedInConfig = Build.MODEL.contains(device);
                if (listedInConfig) {
                    break;
                }
            }
        }
        Logger.d("MediaPlay_EssayViewHolderInDetail", "Build.MANUFACTURER:" + Build.MANUFACTURER + "  Build.MODEL:" + Build.MODEL);
        // All checks are substring matches on Build.MANUFACTURER and Build.MODEL, so any model
        // whose name contains a listed name matches too.
        if (isUnsupportedXiaomi() || ((Build.MANUFACTURER.contains("HUAWEI") && Build.MODEL.contains("Che1-CL20")) || ((Build.MANUFACTURER.contains("Coolpad") && Build.MODEL.contains("Coolpad 8297")) || ((Build.MANUFACTURER.contains("OPPO") && Build.MODEL.contains("OPPO R9m")) || ((Build.MANUFACTURER.contains("xiaolajiao") && Build.MODEL.contains("HLA NOTE1-L")) || ((Build.MANUFACTURER.contains("smartisan") && Build.MODEL.contains("YQ607")) || Build.MODEL.contains("vivo Y67A"))))))) {
            blacklisted = true;
        }
        if (listedInConfig || blacklisted) {
            blacklisted = true;
        } else {
            blacklisted = false;
        }
        return blacklisted;
    }

    /**
     * True only when the manufacturer string contains the name below and the model contains none
     * of the listed exclusions; every other manufacturer gives false.
     */
    private boolean isUnsupportedXiaomi() {
        if (!PatchProxy.isSupport(new Object[0], this, PATCH_PatchRedirect, false, 748, new Class[0], Boolean.TYPE)) {
            return Build.MANUFACTURER.contains("Xiaomi") && !Build.MODEL.contains("MI 5") && !Build.MODEL.contains("MI 6") && !Build.MODEL.contains("MI MAX") && !Build.MODEL.contains("Mi-4c") && !Build.MODEL.contains("MIX") && !Build.MODEL.contains("Redmi Note 4X") && !Build.MODEL.contains("Mi Note 3");
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, PATCH_PatchRedirect, false, 748, new Class[0], Boolean.TYPE)).booleanValue();
        }
    }

    /**
     * Handles only message code 100: if the service exists, is not playing, and the video part
     * reports playing here, it posts a comment-button event with visibility 8 and sets
     * floatTipShown. Other codes are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!PatchProxy.isSupport(new Object[]{msg}, this, PATCH_PatchRedirect, false, 749, new Class[]{Message.class}, Void.TYPE)) {
            if (msg.what == 100) {
                IVideoPlayControlService iVideoPlayControlService = com.bytedance.ies.sm.ServiceLocator.getService(IVideoPlayControlService.class);
                if (iVideoPlayControlService != null && !iVideoPlayControlService.isPlaying() && this.videoPart.isPlayingHere()) {
                    CommentBtnVisibilityEvent commentBtnVisibilityEvent = new CommentBtnVisibilityEvent();
                    commentBtnVisibilityEvent.visibility = 8;
                    EventBus.getDefault().post(commentBtnVisibilityEvent);
                    this.floatTipShown = true;
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{msg}, this, PATCH_PatchRedirect, false, 749, new Class[]{Message.class}, Void.TYPE);
        }
    }
}
