/*
 * Feed fragment that, on API 17 and later, shows a comment popup for a feed item and scrolls the
 * list around it. openComments records the item's screen position and shows the CommentDialog2. A
 * CommentLayoutListener then calls onPopupShown on each layout pass. Once per session, that method
 * scrolls the item to the popup's top, or it ends the session through getLatestItemTime when the
 * popup's top lies low on screen. getLatestItemTime scrolls the item back to its recorded spot and
 * clears commentItem, anchorLocation and scrollHandled. Separately, updateItem auto-expands
 * qualifying video cards, which setUserVisibleHintCompat collapses on hide.
 */
package com.ss.android.essay.base.feed.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.CommentManager;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.widget.CommentDialog2;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.widget.FpsListView;

public class FeedItemCommentFragment extends EssayBaseFragment2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Screen y of the popup's top from the last layout that passed the two-thirds check in
     * onPopupShown; 0 makes that method drop the session.
     */
    int anchorTop = 0;
    int extraCount = 0;
    int extraIndex = 0;
    /**
     * Read from the display on first use; 0 means not read yet.
     */
    private int screenHeight;
    /**
     * Set when onPopupShown has handled the first good layout of a session, so later layout passes
     * don't scroll again. It also blocks auto-expansion in updateItem, and only getLatestItemTime
     * clears it.
     */
    private boolean scrollHandled;
    /**
     * The card that updateItem expanded, kept so that hiding the fragment can undo it.
     */
    private FeedItem autoShownItem;
    private FpsListView.TouchListener touchDispatchListener = new FeedTouchDismissListener(this);

    /**
     * Registered with CommentManager while the fragment is resumed or visible, and unregistered on
     * pause or hide.
     */
    protected CommentManager.ChangeListener commentChangeListener = new CommentListCallback(this);
    /**
     * Created lazily in openComments and reused afterwards; commentItem is the item it is open
     * for, and anchorLocation is that item's on-screen x,y captured when the popup opened.
     */
    CommentDialog2 commentPopup;
    FeedItem commentItem;
    int[] anchorLocation;

    /**
     * Static entry point so CommentLayoutListener can reach the private onPopupShown.
     */
    static void dispatchPopupLayout(FeedItemCommentFragment fragment, Dialog dialog) {
        fragment.onPopupShown(dialog);
    }

    /**
     * Gate for all popup, scroll and listener behaviour here: true only on API 17 (Jelly Bean MR1)
     * or later.
     */
    boolean showShareCommentPopup() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2016, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // An open popup is dismissed on resume before the listener is registered again.
            if (showShareCommentPopup()) {
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
                CommentManager.INSTANCE.registerChangeListener(commentChangeListener);
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2017, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            if (showShareCommentPopup()) {
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
                CommentManager.INSTANCE.unregisterChangeListener(commentChangeListener);
            }
        }
    }

    @Override
    public void setUserVisibleHintCompat(boolean isVisibleToUser) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch call.
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2018, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2018, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHintCompat(isVisibleToUser);
        // On hide, an item that was expanded automatically is collapsed again under the same
        // conditions that expanded it.
        if (!isVisibleToUser) {
            // The conditions are checked again at hide time. If one has changed since, for example
            // scrollHandled is now true, the card stays expanded, but the reference is dropped
            // either way.
            if (autoShownItem != null) {
                if (autoShownItem.essay.mIsVideo && !autoShownItem.essay.isAd() && !autoShownItem.essay.mIsGif && !autoShownItem.checked
                        && appData.showBottomShare() && !scrollHandled) {
                    autoShownItem.setHidden(false);
                    ((MultiPartFeedAdapter) adapter).setExpanded(autoShownItem, false);
                }
                autoShownItem = null;
            }
        }
        if (showShareCommentPopup()) {
            // Nothing is registered or dismissed until both adapter and listView exist.
            if (adapter != null && listView != null) {
                if (isVisibleToUser) {
                    CommentManager.INSTANCE.registerChangeListener(commentChangeListener);
                } else {
                    CommentManager.INSTANCE.unregisterChangeListener(commentChangeListener);
                }

                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
            }
        }
    }

    @Override
    public void updateItem(FeedItem item, int comment, boolean autoShow) {
        if (PatchProxy.isSupport(new Object[]{item, Integer.valueOf(comment), new Byte(autoShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2019, new Class[]{FeedItem.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, Integer.valueOf(comment), new Byte(autoShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2019, new Class[]{FeedItem.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // comment == 1 hides the item and expands its card for a non-ad, non-gif, unchecked video,
        // provided no popup session has scrolled yet.
        if (comment == 1) {
            if (item == null) {
                return;
            }
            if (item.essay.mIsVideo && !item.essay.isAd() && !item.essay.mIsGif && !item.checked && appData.showBottomShare()
                    && !scrollHandled) {
                item.setHidden(true);
                ((MultiPartFeedAdapter) adapter).setExpanded(item, true);
                autoShownItem = item;
            }
        }
        if (showShareCommentPopup()) {
            float density = Resources.getSystem().getDisplayMetrics().density; // 要用系统的密度值
            switch (comment) {
                case 1:
                    // The inline comment display for video needs stricter conditions: autoplay
                    // must be off, the input box enabled and autoShow set.
                    if (item != null && !appData.getAutoPlayVideo() && item.essay.mIsVideo && !item.essay.isAd() && !item.essay.mIsGif && !item.checked
                            && appData.getEnableCommentInputBox() && autoShow && !scrollHandled) {
                        /* 视频卡片展示评论 */
                        item.expanded = true;
                        View videoView = ((MultiPartFeedAdapter) adapter).getVideoView(item);
                        if (videoView != null) {
                            ((MultiPartFeedAdapter) adapter).refreshItem(item);

                            /* 算好自动展开视频卡片应该滚动的距离 */
                            AppLogProxy.getInstance().onEvent(activity, "out_comment", "show", item.essay.mItemId, 0L);
                            int[] listLocation = new int[2];
                            int[] videoLocation = new int[2];
                            listView.getLocationOnScreen(listLocation);
                            videoView.getLocationOnScreen(videoLocation);
                            // If the video's top is above the list, the list scrolls so the top
                            // lands 10dp above the list top plus any channel offset. For example,
                            // at density 2 the 10dp is 20px; with list top 200, video top 100 and
                            // no offset, the list scrolls by 100+20-200 = -80, leaving the video
                            // top at 180.
                            if (videoLocation[1] < listLocation[1]) {
                                int tab0Extra = (this instanceof ChannelEssayListFragment) ? ((ChannelEssayListFragment) this).getScrollOffset() : 0;
                                int smoothScrollBy = videoLocation[1]  + (int) (10 * density + 0.5) - listLocation[1] - tab0Extra;
                                listView.smoothScrollBy(smoothScrollBy, 100);
                            } else {
                                int tab0Extra = (this instanceof ChannelEssayListFragment) ? ((ChannelEssayListFragment) this).getScrollOffset() : 0;
                                // Otherwise the list scrolls only if the video's bottom plus a
                                // 51dp gap passes the list's bottom. For example, at density 3 the
                                // gap is 153px; with video top 1500, height 600, list top 200 and
                                // list height 1700, the scroll is 1500+600+153-1900 = 353px up.
                                int smoothScrollBy = videoLocation[1] + videoView.getHeight() + (int) (51 * density + 0.5) + tab0Extra - (listLocation[1] + listView.getHeight());
                                if (smoothScrollBy > 0) {
                                    listView.smoothScrollBy(smoothScrollBy, 100);
                                }
                            }
                        }
                    }
                    break;
                // comment == 2 closes the popup and forgets the item and its position. Other
                // values only take effect through the auto-expand branch above.
                case 2:
                    if (commentPopup != null && commentPopup.isShowing()) {
                        commentPopup.dismiss();
                    }
                    commentItem = null;
                    anchorLocation = null;
                    break;
            }
        }

    }

    @Override
    public void openComments(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2020, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2020, new Class[]{FeedItem.class}, Void.TYPE);
            return;
        }
        if (showShareCommentPopup()) {
            // The click event is logged only when a popup item was already set.
            if (commentItem != null) {
                AppLogProxy.getInstance().onEvent(activity, "out_comment", "click", item.essay.mItemId, 0L);
            }
            commentItem = item;

            // A second call while the popup is showing acts as a toggle and only dismisses it;
            // commentItem has already been updated.
            if (commentPopup != null && commentPopup.isShowing()) {
                commentPopup.dismiss();
            } else {
                if (commentPopup == null) {
                    commentPopup = new CommentDialog2(activity);
                }
                // A new layout listener is made for each open and is given to the dismiss listener
                // along with it.
                CommentLayoutListener layoutListener = new CommentLayoutListener(this);
                View itemView = ((MultiPartFeedAdapter) adapter).getItemView(commentItem);
                // With no view for the item, nothing is shown, but commentItem stays set.
                if (itemView != null) {
                    int location[] = new int[2];
                    itemView.getLocationOnScreen(location);
                    anchorLocation = location;
                    commentPopup.showFor(commentItem, this);
                    commentPopup.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    commentPopup.setOnDismissListener(new FeedDialogDismissListener(this, layoutListener));
                }
            }
        }
    }

    private void onPopupShown(Dialog popup) {
        if (PatchProxy.isSupport(new Object[]{popup}, this, changeQuickRedirect, false, 2021, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{popup}, this, changeQuickRedirect, false, 2021, new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        if (showShareCommentPopup()) {
            // The default display's height is cached in screenHeight after the first read.
            if (screenHeight == 0) {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                screenHeight = windowManager.getDefaultDisplay().getHeight();
            }

            int[] locationPopup = new int[2];
            ((CommentDialog2)popup).getRootView().getLocationOnScreen(locationPopup);
            int popupTop = locationPopup[1];
            // Integer division runs first. For example, height 1920 gives 640*2 = 1280, so a popup
            // top at 900 passes and one at 1300 fails.
            boolean layoutSuccess = screenHeight /3 * 2 > popupTop;
            if (layoutSuccess) {
                anchorTop = popupTop;
            }

            // A popup lying in the lower third ends the whole session and restores the scroll.
            if (!layoutSuccess) {
                getLatestItemTime();
                return;
            }

            // Global layout fires repeatedly, so the flag limits the scroll to the first passing
            // layout per session.
            if (!scrollHandled) {
                scrollHandled = true;
                if (commentItem == null) {
                    anchorLocation = null;
                } else if (anchorTop != 0) {
                    int extraPx = 0;
                    /* 此时往上滑动(itemTop - popupTop) */
                    int smoothScrollBy = anchorTop - anchorLocation[1] - extraPx;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // scrollListBy exists only from API 19; older versions use a zero-duration
                        // smoothScrollBy.
                        listView.scrollListBy(extraPx - smoothScrollBy);
                    } else {
                        listView.smoothScrollBy(extraPx - smoothScrollBy, 0);
                    }

                    /* 监听列表触摸事件 */
                    if (listView instanceof FpsListView) {
                        ((FpsListView)listView).setDispatchTouchListener(touchDispatchListener);
                    }
                } else {
                    commentItem = null;
                    anchorLocation = null;
                }
            }
        }
    }

    /**
     * Ends a popup session. If a scroll was applied, the item is scrolled back to where it was
     * when the popup opened, the quit event is logged and the popup is closed. The flag and the
     * touch listener are cleared in every case.
     */
    public void getLatestItemTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2022, new Class[0], Void.TYPE);
        } else if (showShareCommentPopup()) {
            if (scrollHandled && commentItem != null && anchorLocation != null) {
                View itemView = ((MultiPartFeedAdapter) adapter).getItemView(commentItem);
                if (itemView != null) {
                    int location[] = new int[2];
                    itemView.getLocationOnScreen(location);
                    // The item's current top minus its top at open time. For example, 900 - 1500 =
                    // -600 scrolls the list 600px down, back to where it was.
                    int smoothScrollBy = location[1] - anchorLocation[1];
                    listView.smoothScrollBy(smoothScrollBy, 100);
                }
                if (commentItem != null && commentItem.essay != null) {
                    AppLogProxy.getInstance().onEvent(activity, "out_comment", "quit", commentItem.essay.mItemId, 0L);
                }
                anchorLocation = null;
                commentItem = null;
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
            }

            /* 清空标志位 */
            scrollHandled = false;

            /* 删除Listview触摸监听接口 */
            if (listView instanceof FpsListView) {
                ((FpsListView)listView).clearDispatchTouchListener();
            }

        }
    }

    @Override
    public void onCommentSubmitted(FeedItem newItem) {
        if (PatchProxy.isSupport(new Object[]{newItem}, this, changeQuickRedirect, false, 2023, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newItem}, this, changeQuickRedirect, false, 2023, new Class[]{FeedItem.class}, Void.TYPE);
            return;
        }
        // commentItem is cleared before the dismiss below, so any handling triggered by the
        // dismiss sees no open item.
        if (showShareCommentPopup() && newItem != null) {
            commentItem = null;

            // The list is repositioned only when this session had scrolled it.
            if (scrollHandled) {
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
                View videoView = ((MultiPartFeedAdapter) adapter).getVideoView(newItem);
                if (videoView != null) {
                    /* 视频顶部不在列表可见区域内时向上滑动 */
                    int[] listLocation = new int[2];
                    int[] videoLocation = new int[2];
                    listView.getLocationOnScreen(listLocation);
                    videoView.getLocationOnScreen(videoLocation);
                    /* 视频卡片比顶部多展示10dp */
                    int channelExtra = (this instanceof ChannelEssayListFragment) ? ((ChannelEssayListFragment)this).getScrollOffset() : 0;
                    int durationHeaderDp = (int) UIUtils.dip2Px(getContext(), 10);
                    // The scroll amount equals videoTop - listTop, which puts the video's top at
                    // listTop. For example, at density 3 (30px), with list top 200 and no offset,
                    // listTop is 170; a video at 50 scrolls by -120 and lands at 170.
                    int listTop = listLocation[1] + channelExtra - durationHeaderDp;
                    if (videoLocation[1] < listTop) {
                        listView.smoothScrollBy(videoLocation[1] - listLocation[1] - channelExtra + durationHeaderDp, 100);
                    }
                }
            }
        }
    }
}
