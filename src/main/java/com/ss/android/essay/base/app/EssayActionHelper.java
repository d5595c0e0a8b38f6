/*
 * Adds analytics, animations, reminder callbacks and a fake-post mode to the digg and bury
 * handling of DiggBuryController. onVoteClick either shows a sticky toast when fakePostEnabled is
 * set, or defers to the parent and then reports a digg to feedListener as a share. The overridden
 * updateViewState logs per-screen events, plays the matching ActionAnimView and broadcasts the new
 * count through AppData. In detail mode it first prepends the logged-in user to the essay's voter
 * list and then calls the initSkippedIds hook that subclasses fill in. updateCounts refreshes both
 * count views unless a CountChecker vetoes it.
 */
package com.ss.android.essay.base.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.sdk.app.ActionData;
import com.ss.android.essay.base.sdk.app.DiggBuryController;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.view.ActionAnimView;

import java.util.ArrayList;

public class EssayActionHelper extends DiggBuryController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ActionAnimView diggAnim;
    private ActionAnimView buryAnim;
    private boolean detailMode;
    private String sourceTag;
    private int position;
    private ItemActionCallback feedListener;
    /**
     * Optional; when it is null, updateCounts always rewrites the digg and bury numbers.
     */
    private CountChecker countChecker;
    /**
     * Extra value sent only with events whose sourceTag is bar; constructors that don't take it
     * leave it 0.
     */
    private int statValue;
    /**
     * When true, onVoteClick never reaches the parent and only shows a toast.
     */
    private boolean fakePostEnabled;

    public void setFakePostEnabled(boolean enabled) {
        fakePostEnabled = enabled;
    }

    public static interface CountChecker {
        /**
         * 界面数字是否需要改变
         */
        boolean check();
    }

    /**
     * The first three constructors make the same parent call with true as its third argument and
     * differ only in whether they also set statValue and countChecker.
     */
    public EssayActionHelper(Context context, AppData appData, TextView diggView,
                             TextView buryView, ActionAnimView diggAnim, ActionAnimView buryAnim,
                             boolean detailMode, String sourceTag, int position,
                             ItemActionCallback feedListener) {
        super(context, appData, true, diggView, buryView);
        this.diggAnim = diggAnim;
        this.buryAnim = buryAnim;
        this.detailMode = detailMode;
        this.sourceTag = sourceTag;
        this.position = position;
        this.feedListener = feedListener;
    }

    public EssayActionHelper(Context context, AppData appData, TextView diggView,
                             TextView buryView, ActionAnimView diggAnim, ActionAnimView buryAnim,
                             boolean detailMode, String sourceTag, int position,
                             ItemActionCallback feedListener, int statValue) {
        super(context, appData, true, diggView, buryView);
        this.diggAnim = diggAnim;
        this.buryAnim = buryAnim;
        this.detailMode = detailMode;
        this.sourceTag = sourceTag;
        this.position = position;
        this.feedListener = feedListener;
        this.statValue = statValue;
    }

    public EssayActionHelper(Context context,
                             AppData appData,
                             TextView diggView,
                             TextView buryView,
                             ActionAnimView diggAnim,
                             ActionAnimView buryAnim,
                             boolean detailMode,
                             String sourceTag,
                             int position,
                             ItemActionCallback feedListener,
                             int statValue,
                             CountChecker countChecker) {
        super(context, appData, true, diggView, buryView);
        this.diggAnim = diggAnim;
        this.buryAnim = buryAnim;
        this.detailMode = detailMode;
        this.sourceTag = sourceTag;
        this.position = position;
        this.feedListener = feedListener;
        this.statValue = statValue;
        this.countChecker = countChecker;
    }

    /**
     * Uses the parent's repeatable overload; sourceTag stays null, position 0, and feedListener
     * null, which turns off the share and reminder callbacks.
     */
    public EssayActionHelper(Context context, AppData appData, TextView diggView,
                             TextView buryView, ActionAnimView diggAnim, ActionAnimView buryAnim,
                             boolean detailMode, boolean repeatable) {
        super(context, appData, diggView, buryView, repeatable);
        this.diggAnim = diggAnim;
        this.buryAnim = buryAnim;
        this.detailMode = detailMode;
    }

    @Override
    public boolean isDiggEnabled() {
        // Digg is reported as disabled for every instance, including subclasses that don't
        // override this.
        return false;
    }

    @Override
    public int getActionType() {
        // The action type given to the parent is the position passed in, not a fixed constant.
        return position;
    }

    @Override
    public void updateCounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 381, new Class[0], Void.TYPE);
            return;
        }
        // 没有检查器或检查通过时才刷新数字
        if(countChecker == null || countChecker.check()){
            mDiggView.setText(UIUtils.getDisplayCount(mItem.mDiggCount));
            mBuryView.setText(UIUtils.getDisplayCount(mItem.mBuryCount));
        }
    }

    /**
     * digg is true for a digg and false for a bury. Each branch logs a detail_ or list_ event with
     * the item id and plays its animation if one was given. It then posts user_action:digg or
     * user_action:bury to AppData with the item's count as it stands when this runs.
     */
    @Override
    public void updateViewState(TextView textView, boolean digg) {
        if (PatchProxy.isSupport(new Object[]{textView, new Byte(digg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 379, new Class[]{TextView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Byte(digg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 379, new Class[]{TextView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stays null for non-Essay items, which skips the voter-list update but not the logging.
        Essay item = null;
        if (mItem instanceof Essay) {
            item = (Essay) mItem;
        }
        AppData appData = AppData.inst();
        if (digg) {
            if (detailMode) {
                // 添加本地点赞用户
                if (item != null && SpipeData.getInstance().isLogin()) {
                    // The insertion comes before initSkippedIds so that the hook, which
                    // DetailVoteAction overrides, runs against the updated voter list.
                    insertVoteUser(item);
                    initSkippedIds();
                }
                AppLogProxy.getInstance().onEvent(this.mContext, "xiangping", "detail_digg", this.mItem.mItemId, 0L);

            } else {
                // 统计点赞
                if (!StringUtils.isEmpty(this.sourceTag)) {
                    // The bar source adds the item id and statValue to its event; every other
                    // non-empty tag logs a bare digg event.
                    if (this.sourceTag.equals("bar")) {
                        AppLogProxy.getInstance().onEvent(this.mContext, sourceTag, "digg", this.mItem.mItemId, this.statValue);
                    } else {
                        AppLogProxy.getInstance().onEvent(this.mContext, sourceTag, "digg");
                    }
                }
                AppLogProxy.getInstance().onEvent(this.mContext, "xiangping", "list_digg", this.mItem.mItemId, 0L);
            }
            if (this.diggAnim != null) {
                this.diggAnim.playAnim();
            }
            appData.notifyEssayStateChanged("user_action:digg", this.mItem.mItemId, this.mItem.mDiggCount);
        } else {
            if (detailMode) {
                AppLogProxy.getInstance().onEvent(this.mContext, "xiangping", "detail_bury", this.mItem.mItemId, 0L);
            } else {
                // 统计踩
                if (!TextUtils.isEmpty(this.sourceTag)) {
                    // Same rule as the digg branch: bar gets the item id and statValue, other tags
                    // a bare bury event.
                    if (this.sourceTag.equals("bar")) {
                        AppLogProxy.getInstance().onEvent(this.mContext, sourceTag, "bury", this.mItem.mItemId, this.statValue);
                    } else {
                        AppLogProxy.getInstance().onEvent(this.mContext, sourceTag, "bury");
                    }
                }
                AppLogProxy.getInstance().onEvent(this.mContext, "xiangping", "list_bury", this.mItem.mItemId, 0L);
            }
            if (this.buryAnim != null) {
                this.buryAnim.playAnim();
            }
            appData.notifyEssayStateChanged("user_action:bury", this.mItem.mItemId, this.mItem.mBuryCount);
        }
    }

    /**
     * Builds a FollowFanItem from the signed-in user's SpipeData fields and puts it at index 0, so
     * the current user appears first.
     */
    private void insertVoteUser(Essay item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 380, new Class[]{Essay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 380, new Class[]{Essay.class}, Void.TYPE);
            return;
        }
        // The list is created even when the entry below ends up not being added.
        if (item.voteUsers == null) {
            item.voteUsers = new ArrayList();
        }
        FollowFanItem isItem = new FollowFanItem();
        isItem.avatarUrl = SpipeData.getInstance().getAvatarUrl();
        isItem.id = SpipeData.getInstance().getUserId();
        isItem.description = SpipeData.getInstance().getUserDescription();
        isItem.name = SpipeData.getInstance().getUserName();
        isItem.isProUser = SpipeData.getInstance().isProUser();
        // A user without an avatar URL is not added at all.
        if(!TextUtils.isEmpty(isItem.avatarUrl))
            item.voteUsers.add(0, isItem);
    }

    /**
     * Empty hook run after a local voter is inserted in detail mode; subclasses override it.
     */
    public void initSkippedIds() {
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    @Override
    public void handleActionData(boolean digg, ActionData actionData) {
        if (PatchProxy.isSupport(new Object[]{new Byte(digg ? (byte) 1 : (byte) 0), actionData}, this, changeQuickRedirect, false, 382, new Class[]{Boolean.TYPE, ActionData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(digg ? (byte) 1 : (byte) 0), actionData}, this, changeQuickRedirect, false, 382, new Class[]{Boolean.TYPE, ActionData.class}, Void.TYPE);
            return;
        }
        // The parent handles the response first; afterwards a reminder of type 1 is passed to
        // feedListener with the digg view and the reminder's value.
        super.handleActionData(digg, actionData);
        if (this.feedListener != null && actionData.reminder != null && actionData.reminder.type == 1) {
            this.feedListener.onItemAction(mItem, mDiggView, actionData.reminder.value);
        }
    }

    /**
     * In fake-post mode nothing is sent to the parent, and the toast is the fake_post_click_bottom
     * format filled with one of two fixed labels picked by digg. It needs a live activity from
     * mActivityRef and returns silently once that reference is cleared.
     */
    @Override
    public void onVoteClick(boolean digg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(digg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 383, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(digg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 383, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if(this.fakePostEnabled) {
            Activity activity = this.mActivityRef.get();
            if(activity == null) {
                return;
            }

            ToastManager.showSticky(activity, 2, String.format(this.mContext.getString(R.string.fake_post_click_bottom),
                    digg ? "\u70b9\u8d5e" : "\u70b9\u8e29"));
        } else {
            super.onVoteClick(digg);
            // Only a digg, not a bury, is forwarded to feedListener as onItemShare, and only after
            // the parent has handled the click.
            if(digg && this.feedListener != null) {
                this.feedListener.onItemShare(this.mItem);
            }
        }
    }
}
