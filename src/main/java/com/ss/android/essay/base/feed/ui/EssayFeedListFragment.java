/*
 * Feed list fragment for one mixed channel, chosen by the integer mixType read from the "mix_type"
 * argument and kept across saved state. It puts mixType into FeedListParams, builds a
 * MultiPartFeedAdapter tagged with the matching channel's extra, removes disliked items from
 * memory and from the database, and reports refresh durations to EssayMonitor. A one-time dislike
 * guide popup is tried 600 ms after items are appended and is closed by a tap, by onPause or by a
 * 30 second message on messageHandler. Dislike events open a DislikeDialog whose dismissal may
 * resume video, and onItemUpdated asks for confirmation before deleting an item.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.CategoryManager;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.main.FeedHost;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.EssayDialogPresenter;
import com.ss.android.essay.base.preview.FeedItemEvent;
import com.ss.android.essay.base.preview.FeedRefreshEvent;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.event.DislikeEvent;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.EssayMonitor;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mix feed 页面
 */
public class EssayFeedListFragment extends FeedItemCommentFragment {
    /**
     * Hook read by every PatchProxy.isSupport guard below. When it supplies a replacement for a
     * method, PatchProxy.accessDispatch runs that replacement and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Message what value sent on messageHandler when the guide popup is shown. handleMsg closes
     * the popup when the message arrives; DislikeGuideClickListener and onPause remove the message
     * when the popup closes first.
     */
    static final int ACTION_DISLIKE_GUIDE_TIMEOUT = 4096;
    /**
     * Null until scheduleGuideTip builds it. onPause sets it back to null after dismissing, so
     * each guide attempt creates a new window.
     */
    PopupWindow dislikeGuidePopup;
    /**
     * Carries only the guide timeout message. It is separate from the base handler that
     * onItemsAppended posts the first-dislike check to.
     */
    WeakHandler messageHandler = new WeakHandler(this);;
    @Override
    public int getListId() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2206, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2206, new Class[0], Integer.TYPE)).intValue();
        }
        // The absolute value turns negative channel codes into a positive id. For example, mixType
        // -101 gives 101 * 100 + 1 = 10101.
        return Math.abs(mixType) * 100 + 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.essay_feed_list_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 2207, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 2207, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // mixType comes from the "mix_type" argument, falls back to -101, and is set before
        // super.onActivityCreated runs.
        Bundle args = getArguments();
        if (args != null) {
            this.mixType = args.getInt("mix_type", -101);
            // Only a fragment the user can see claims the current visible feed id. The channel
            // callback is registered only when that id actually changes.
            if (getUserVisibleHintCompat() && this.appData.getCurrentVisibleFeedId()!= this.mixType) {
                this.appData.setCurrentVisibleFeedId(this.mixType);
                registerChannelCallback();
            }
        }
        super.onActivityCreated(savedInstanceState);
        // A refresh requested before the adapter and list existed is completed here by activating
        // the adapter's playables. The flag is then cleared, so this happens once.
        if (this.pendingRefresh && this.adapter != null && this.listView != null) {
            this.adapter.setPlayablesActive(true);
            this.pendingRefresh = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, quickRedirect, false, 2208, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, quickRedirect, false, 2208, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Saved under the same "mix_type" key that onActivityCreated and onViewStateRestored read.
        if (outState != null) {
            outState.putInt("mix_type", this.mixType);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 2209, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 2209, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        // Restores mixType after the base restore has run. getInt yields 0 when the key is absent.
        if (savedInstanceState != null) {
            this.mixType = savedInstanceState.getInt("mix_type");
        }
    }

    @Override
    public String getFeedTag() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2210, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2210, new Class[0], String.class);
        }
        // The tag is cached in feedEventKey. The first call scans CategoryManager's channels for
        // one whose type equals mixType and builds extra + "_topbar". When no channel matches,
        // null is stored, so the field stays empty and the next call scans again.
        if (StringUtils.isEmpty(feedEventKey)) {
            List<ChannelRecord> channels = CategoryManager.getInstance(getActivity()).getCategories();
            // This local shadows the field until it is copied back below.
            String feedEventKey = null;
            for (ChannelRecord channel : channels) {
                if (channel.type == mixType) {
                    feedEventKey = channel.extra + "_topbar";
                    break;
                }
            }
            this.feedEventKey = feedEventKey;
            return feedEventKey;
        }
        return feedEventKey;
    }

    @Override
    public void onInitData() {
        // filterDuplicates reports repetitions only when listId is 64. This field is separate from
        // the id that getListId computes.
        listId = 64;
    }

    @Override
    public int getFeedId() {
        return mixType;
    }

    @Override
    public void applyRequestFlags(FeedListParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, quickRedirect, false, 2211, new Class[]{FeedListParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, quickRedirect, false, 2211, new Class[]{FeedListParams.class}, Void.TYPE);
            return;
        }
        super.applyRequestFlags(p);
        // The request mode is the channel code itself. For mixType -301, errorCode is also forced
        // to 0, after the base flags have been applied.
        p.mode = mixType;
        if (mixType == -301) {
            p.errorCode = 0;
        }
    }

    @Override
    public void onEmptyData() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2212, new Class[0], Void.TYPE);
            return;
        }
        // A reload runs only for the primary page or when no items are loaded yet, so a secondary
        // page that already shows items keeps them. lastRequestTime is stamped after the base
        // call, and onDataLoaded later turns it into an elapsed time.
        if (isPrimaryPage || CollectionUtils.isEmpty(feedItems)) {
            Logger.d("ExecuteTime", "put into thread pool time " + System.currentTimeMillis());
            super.onEmptyData();
            lastRequestTime = System.currentTimeMillis();
        }
    }

    @Override
    public FeedListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2213, new Class[0], FeedListAdapter.class)) {
            return (FeedListAdapter)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2213, new Class[0], FeedListAdapter.class);
        }
        // The adapter's source label carries the channel code, for example "mix_feed_-101". Its
        // feed tag comes from getFeedTag, so a channel that CategoryManager does not list passes a
        // null tag.
        int titleBarHeight =
                this.getResources().getDimensionPixelSize(R.dimen
                        .title_bar_height_large);
        String source = "mix_feed_" + String.valueOf(this.mixType);
        return new MultiPartFeedAdapter(this.activity, false, this, this.shareHelper, getFeedTag(),
                false, titleBarHeight, "feed", source, true, this.mixType, true, this);
    }

    private void indexOfItem(FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{feedItem}, this, quickRedirect, false, 2214, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedItem}, this, quickRedirect, false, 2214, new Class[]{FeedItem.class}, Void.TYPE);
            return;
        }
        // Nothing happens for a null item or for an item not in feedItems, so repeated events for
        // the same item remove it and show the toast only once.
        if (feedItem == null || !this.feedItems.remove(feedItem)) {
            return;
        }
        // The database row is removed on a separate ThreadPlus, and only when the item has an
        // essay, because RemoveDbItemTask dereferences it. The list refresh and the dislike toast
        // follow at once and do not wait for that thread.
        if (feedItem.essay != null) {
            new ThreadPlus(new RemoveDbItemTask(this, feedItem), "remove-db-list-item-thread", true).start();
        }
        onDataChanged();
        ToastManager.showStickyResource(getActivity(), 1, R.string.dislike_notify);
    }

    @Override
    public void onItemsAppended() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2215, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2215, new Class[0], Void.TYPE);
            return;
        }
        // While the first dislike guide is still pending, each append posts a
        // FirstDislikeTimeoutTask on the base handler, to run 600 ms later. That task decides
        // whether the guide is shown.
        if (appData.isFirstDislikeShow()) {
            this.handler.postDelayed(new FirstDislikeTimeoutTask(this), 600L);
        }
        super.onItemsAppended();
    }

    /**
     * Shows the dislike guide next to the first item that allows dislike, and returns true only
     * when the popup is actually displayed; FirstDislikeTimeoutTask clears the first-show flag
     * only on true. It returns false when the list is empty, when no item allows dislike, when
     * that item's row is off screen, or when the view is no longer valid.
     */
    final boolean scheduleGuideTip() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2216, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2216, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (feedItems == null || feedItems.isEmpty()) {
            return false;
        }
        int index = 0;
        for (FeedItem feedItem : feedItems) {
            if (feedItem.isAllowDislike()) {
                break;
            }
            ++index;
        }
        // index equals feedItems.size() only when the loop found no item that allows dislike.
        if (index >= feedItems.size()) {
            return false;
        }
        // The item index is mapped to a list position through the adapter and then shifted past
        // the header views. Example: if the adapter places the item at 2 and there is one header,
        // scrollIndex is 3; with first visible position 1, the row is child 3 - 1 = 2.
        int scrollIndex = adapter.getPositionForItem(feedItems.get(index), index) + listView.getHeaderViewsCount();
        int firstVisibleIndex = listView.getFirstVisiblePosition();
        int lastVisibleIndex = listView.getLastVisiblePosition();
        if (scrollIndex < firstVisibleIndex || scrollIndex > lastVisibleIndex) {
            return false;
        }
        // child views are indexed from the first visible position
        View item = listView.getChildAt(scrollIndex - firstVisibleIndex);
        if (item == null) {
            return false;
        }
        Resources resources = activity.getResources();
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_dislike_guide, null);
        dislikeGuidePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch, focus and a background drawable are set together so that a tap outside
        // the popup closes it.
        dislikeGuidePopup.setOutsideTouchable(true);
        dislikeGuidePopup.setFocusable(true);// 设置弹出窗口是否被点击等，默认false
        dislikeGuidePopup.setBackgroundDrawable(new BitmapDrawable(resources, ""));
        popupView.setOnClickListener(new DislikeGuideClickListener(this));
        int[] screenLoc = new int[2];
        item.getLocationInWindow(screenLoc);
        // With RIGHT | TOP gravity the x offset is measured from the right edge. The popup
        // therefore sits 10 dp in from the right and 32 dp below the top of the item row, in
        // window coordinates.
        int xOffset = (int)UIUtils.dip2Px(activity, 10);
        int yOffset = screenLoc[1] + (int)UIUtils.dip2Px(activity, 32);
        // Validity is checked after the measurements and before showAtLocation. An invalid view
        // returns false, which leaves the first-show flag set, so a later append tries again.
        if (!isViewValid()) {
            return false;
        }
        dislikeGuidePopup.showAtLocation(item, Gravity.RIGHT | Gravity.TOP, xOffset, yOffset);
        // The popup closes automatically after 30 * 1000 = 30 000 ms, when handleMsg receives this
        // message.
        messageHandler.sendEmptyMessageDelayed(ACTION_DISLIKE_GUIDE_TIMEOUT, 30 * 1000);

        return true;
    }

    @Override
    public boolean isPrependEnabled() {
        // Prepending new items is allowed only for channel code -101, the same fallback value that
        // onActivityCreated uses.
        return mixType == -101;
    }

    @Override
    public void onFeedShown() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2217, new Class[0], Void.TYPE);
            return;
        }
        // The current feed is recorded before the base class runs, so that its primary-page logic
        // sees this feed's id. FeedHost's pager calls this before onCreate has set appData.
        AppData.inst().setCurrentVisibleFeedId(mixType);
        super.onFeedShown();
    }

    @Override
    public void onFeedHidden() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2218, new Class[0], Void.TYPE);
            return;
        }
        super.onFeedHidden();
    }

    @Override
    public void refreshList(boolean bShowRefreshAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bShowRefreshAnim ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2219, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bShowRefreshAnim ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2219, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // No refresh starts while swipeRefreshLayout is null.
        if (swipeRefreshLayout == null) {
            return;
        }
        if (refreshTipLayout != null && refreshTipLayout.getVisibility() == View.VISIBLE) {
            hideRefreshTip();
        }
        // A load already in progress is not restarted; a tip is shown instead. The tip appears
        // only while the fragment is attached, because getString needs the fragment's resources.
        if (loadInProgress) {
            if (isAdded()) {
                showTip(getString(R.string.downloading_in_progress));
            }
            return;
        }

        // With the animation, the spinner is turned on if it is not already running and the list
        // jumps to the top. Without it, any running spinner is stopped.
        if (bShowRefreshAnim) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            listView.setSelection(0);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }

        refreshing = true;
        onEmptyData();
        // The parent FeedHost is told to refresh unless shouldNotifyParent was cleared. The flag
        // is then set back to true, so clearing it suppresses exactly one notification.
        if (shouldNotifyParent && getParentFragment() instanceof FeedHost) {
            FeedHost feedHost = (FeedHost) getParentFragment();
            feedHost.refreshParent();
        }
        shouldNotifyParent = true;
        // Category levels 3 to 6 each select a pull-down text key; any other level shows no text.
        if (3 == categoryLevel) {
            onNotifyText("hesitate_refresh_pulldown");
        } else if (4 == categoryLevel) {
            onNotifyText("new_refresh_pulldown");
        } else if (5 == categoryLevel) {
            onNotifyText("hot_refresh_pulldown");
        } else if (6 == categoryLevel) {
            onNotifyText("recommend_refresh_pulldown");
        }

        // unbind current video play
        IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
        if (service != null) {
            service.unbind(getActivity());
        }

        // Posted last, after the reload has started and the current video has been unbound.
        EventBus.getDefault().post(new FeedRefreshEvent());
    }

    @Override
    public List<FeedItem> filterDuplicates(List<FeedItem> appendList, String category) {
        if (PatchProxy.isSupport(new Object[]{appendList, category}, this, quickRedirect, false, 2220, new Class[]{List.class, String.class}, List.class)) {
            return (List<FeedItem>)PatchProxy.accessDispatch(new Object[]{appendList, category}, this, quickRedirect, false, 2220, new Class[]{List.class, String.class}, List.class);
        }
        // AppData.getCleanList returns the appended items that remain after deduplication against
        // feedItems. For list 64 with a non-empty batch, the shortfall is logged as a "repetition"
        // event; for example, 20 appended and 17 kept logs a count of 3. The filtered list is
        // returned in every case.
        List<FeedItem> result = appData.getCleanList(feedItems, appendList);
        if (listId == 64 &&
                appendList != null && result != null && appendList.size() != 0) {
            if (appendList.size() > result.size()) {
                int dumpCount = appendList.size() - result.size();
                AppLogProxy.getInstance().onEvent(getActivity(), "repetition", String.valueOf(mixType),
                        dumpCount, 0L, buildRepetitionInfo(appendList, result, category));
            }
        }
        return result;
    }

    @Override
    public void onDataLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2221, new Class[0], Void.TYPE);
            return;
        }
        // lastRequestTime changes here from the start stamp set in onEmptyData into an elapsed
        // time in ms, and stays a duration until the next onEmptyData stamps it again. Durations
        // of 0 or less, or of 300 000 ms (5 minutes) or more, are not reported.
        lastRequestTime = System.currentTimeMillis() - lastRequestTime;
        if (lastRequestTime <= 0 || lastRequestTime >= 300000L) {
            return;
        }
        // Only channels with a non-empty source key from AdUtils are reported.
        String key = AdUtils.getSourceForCode(mixType);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String city = null;
        Address address = LocationRefresher.getInstance(activity).getAddress();
        // city stays null when no address is known. org.json's put with a null value stores
        // nothing, so the category then carries only the host.
        if (address != null) {
            city = address.getLocality();
        }

        JSONObject value = new JSONObject();
        JSONObject category = new JSONObject();
        try {
            value.put(key, (float)lastRequestTime);
            category.put("city", city);
            category.put("host", "api.example");
        } catch (JSONException ex) {

        }
        // A JSONException is ignored, so the report is still sent with whatever fields were set
        // before it.
        EssayMonitor.monitorDuration("essay_feed_refresh", value, category);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2222, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Leaving the screen closes a showing guide, drops the window and cancels its pending
        // timeout, so handleMsg has nothing left to close.
        if (dislikeGuidePopup != null && dislikeGuidePopup.isShowing()) {
            dislikeGuidePopup.dismiss();
            dislikeGuidePopup = null;
            messageHandler.removeMessages(ACTION_DISLIKE_GUIDE_TIMEOUT);
        }
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        if (PatchProxy.isSupport(new Object[]{baseEvent}, this, quickRedirect, false, 2223, new Class[]{BaseEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseEvent}, this, quickRedirect, false, 2223, new Class[]{BaseEvent.class}, Void.TYPE);
            return;
        }

        // A FeedItemEvent removes its item from this list before the event executes, then marks
        // the first dislike guide as no longer needed.
        if (baseEvent instanceof FeedItemEvent) {
            indexOfItem(((FeedItemEvent) baseEvent).getFeedItem());
            baseEvent.execute(getActivity());
            AppData.inst().setFirstDislikeShow(false);
        } else if (baseEvent instanceof EssayDialogPresenter) {
            adapter.setListView(listView);
            baseEvent.execute(getActivity());
        } else {
            super.onEvent(baseEvent);
        }
    }

    @Override
    public void onEvent(DislikeEvent evt) {
        if (PatchProxy.isSupport(new Object[]{evt}, this, quickRedirect, false, 2224, new Class[]{DislikeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{evt}, this, quickRedirect, false, 2224, new Class[]{DislikeEvent.class}, Void.TYPE);
            return;
        }
        // The handled flag lets the first receiver of a DislikeEvent open the dialog. Later
        // deliveries of the same event do nothing.
        if (evt.handled) {
            return;
        }
        evt.handled = true;
        showFeedbackDialog(evt);
    }

    private void showFeedbackDialog(DislikeEvent evt) {
        if (PatchProxy.isSupport(new Object[]{evt}, this, quickRedirect, false, 2225, new Class[]{DislikeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{evt}, this, quickRedirect, false, 2225, new Class[]{DislikeEvent.class}, Void.TYPE);
            return;
        }
        DislikeDialog dialog = new DislikeDialog(getActivity());
        // The dismiss listener carries the event, so closing the dialog can resume video for that
        // event's item.
        dialog.setOnDismissListener(new CommentDialogDismissListener(this, evt));
        dialog.setFeedItem(evt.feedItem);
        dialog.setSource(evt.source);
        dialog.setFeedPosition(evt.position);
        dialog.show();
    }

    @Override
    public void handleMsg(final Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 2226, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 2226, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // The base class handles the message first. The guide timeout is then acted on only while
        // the fragment is active.
        super.handleMsg(msg);

        if (!isActive()) {
            return;
        }

        if (msg.what == ACTION_DISLIKE_GUIDE_TIMEOUT) {
            // The popup is dismissed but the reference stays in dislikeGuidePopup. Because onPause
            // checks isShowing, a popup closed here is left alone there.
            if (dislikeGuidePopup != null && dislikeGuidePopup.isShowing()) {
                dislikeGuidePopup.dismiss();
            }
        }
    }

    @Override
    public void onItemUpdated(FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{feedItem}, this, quickRedirect, false, 2227, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedItem}, this, quickRedirect, false, 2227, new Class[]{FeedItem.class}, Void.TYPE);
            return;
        }
        // A null item is ignored. Otherwise deletion needs confirmation:
        // DeleteCommentConfirmListener does the work on confirm, and the cancel button has no
        // listener.
        if (feedItem != null) {
            AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(activity);
            builder.setMessage(getString(R.string.batch_delete_one_publish_info));
            builder.setPositiveButton(R.string.batch_label_confirm_delete, new DeleteCommentConfirmListener(this, feedItem));
            builder.setNegativeButton(R.string.batch_label_cancel_delete, null);
            builder.show();
        }

    }

    @Override
    public int getChannelType() {
        return 2;
    }


}
