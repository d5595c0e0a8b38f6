/*
 * Records digg and bury votes on a SpipeItem and keeps a pair of TextView buttons in step with
 * them. A click goes through onDiggOrBuryClick to doDiggOrBury, which changes the item's flag and
 * count at once, redraws the buttons and hands the action to dispatchAction. dispatchAction stores
 * the action in BaseAppData and, when a network is up, starts an ItemActionTask whose result
 * messages come back to handleMsg through mHandler. handleActionData then reports share results,
 * asks for a session refresh on some errors, raises local counts to the server's and confirms the
 * stored action. Every click path checks mItem first, so clicks have no effect until an item is
 * set.
 */
package com.ss.android.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.app.MessageItemListenerHost;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.ActionTarget;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.UserInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DiggBuryHelper implements WeakHandler.IHandler {
    protected final BaseAppData mItemActionStore;
    protected final Context mContext;
    protected TextView mDiggView;
    protected TextView mBuryView;
    /**
     * Names of users that dispatchAction strips from a share list. The four-argument constructor
     * creates it empty; the two-argument one leaves it null, and then no filtering runs.
     */
    HashSet<String> mFilterIds;
    /**
     * Each format takes one count; the Done variants are used only for the side the user has
     * already voted on.
     */
    String mDiggFormat;
    String mDiggDoneFormat;
    String mBuryFormat;
    String mBuryDoneFormat;
    /**
     * Group id passed with each digg or bury from doDiggOrBury; nothing in this class assigns it.
     */
    protected long mGroupId;
    protected final Handler mHandler;
    /**
     * Set only when the constructor got an Activity; handleActionData reads it so that an active
     * BaseActivity can check expired platforms.
     */
    private WeakReference<Activity> mActivityRef;
    protected SpipeData mActionManager;
    protected MessageItemListenerHost mHintDelegate;
    protected final View.OnClickListener mDiggClickListener;
    protected final View.OnClickListener mBuryClickListener;
    /**
     * When true, refreshView leaves the buttons' enabled state alone, so they stay clickable after
     * a vote and a later click reaches onDiggOrBuryClick, which shows the hint.
     */
    protected boolean mKeepEnabled;
    /**
     * The item's mUserDigg and mUserBury flags and its counts drive the buttons; while it is null,
     * clicks and refreshes do nothing.
     */
    protected SpipeItem mItem;

    /**
     * Form without views: the views, formats, mActionManager, mActivityRef and mFilterIds all stay
     * null. As a result refreshView draws nothing, dispatchAction skips user filtering and
     * handleActionData never notifies the session.
     */
    public DiggBuryHelper(Context context, BaseAppData itemActionStore) {
        this.mKeepEnabled = false;
        this.mHandler = new WeakHandler(this);
        this.mDiggClickListener = new DiggClickListener(this);
        this.mBuryClickListener = new BuryClickListener(this);
        this.mContext = context.getApplicationContext();
        this.mItemActionStore = itemActionStore;
    }

    public DiggBuryHelper(Context context, BaseAppData itemActionStore, TextView diggView, TextView buryView) {
        this.mKeepEnabled = false;
        this.mHandler = new WeakHandler(this);
        this.mDiggClickListener = new DiggClickListener(this);
        this.mBuryClickListener = new BuryClickListener(this);
        // A host Context receives the hint toasts; otherwise showHint falls back to a plain toast.
        if (context instanceof MessageItemListenerHost) {
            this.mHintDelegate = (MessageItemListenerHost)context;
        } else {
            this.mHintDelegate = null;
        }

        // Only the application context is kept as a strong field; the Activity itself is held
        // through a weak reference below.
        this.mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.mActivityRef = new WeakReference<>((Activity)context);
        }

        this.mActionManager = SpipeData.getInstance();
        this.mItemActionStore = itemActionStore;
        this.mDiggView = diggView;
        this.mBuryView = buryView;
        this.mItem = null;
        if (this.mDiggView != null) {
            this.mDiggView.setOnClickListener(this.mDiggClickListener);
        }

        if (this.mBuryView != null) {
            this.mBuryView.setOnClickListener(this.mBuryClickListener);
        }

        this.mDiggFormat = context.getString(R.string.ss_action_digg_fmt);
        this.mBuryFormat = context.getString(R.string.ss_action_bury_fmt);
        this.mDiggDoneFormat = context.getString(R.string.ss_action_digg_done_fmt);
        this.mBuryDoneFormat = context.getString(R.string.ss_action_bury_done_fmt);
        this.initFilterIds();
    }

    private void initFilterIds() {
        this.mFilterIds = new HashSet<>();
    }

    protected void refresh() {
        this.refreshView(true);
    }

    /**
     * A vote selects its button and disables both; with no vote, both buttons are enabled. E.g.
     * with mUserDigg true, digg is selected, enabled stays false and both buttons are disabled
     * unless mKeepEnabled is set. mUserDigg is checked first, so if both flags were set only digg
     * would show.
     */
    protected void refreshView(boolean updateTexts) {
        if (this.mItem != null && this.mDiggView != null && this.mBuryView != null) {
            if (updateTexts) {
                this.updateCountTexts();
            }

            // Both selections are cleared first so a stale selection does not linger when the
            // item's state has changed.
            this.mDiggView.setSelected(false);
            this.mBuryView.setSelected(false);
            boolean enabled = false;
            if (this.mItem.mUserDigg) {
                this.mDiggView.setSelected(true);
            } else if (this.mItem.mUserBury) {
                this.mBuryView.setSelected(true);
            } else {
                enabled = true;
            }

            if (!this.mKeepEnabled) {
                this.mDiggView.setEnabled(enabled);
                this.mBuryView.setEnabled(enabled);
            }

        }
    }

    /**
     * Only the voted side switches to its Done format. E.g. after a digg with mDiggCount 12, the
     * digg view shows mDiggDoneFormat with 12 and the bury view shows mBuryFormat with its own
     * count. Runs only from refreshView, after it has checked mItem and both views for null.
     */
    protected void updateCountTexts() {
        String diggFormat = this.mDiggFormat;
        String buryFormat = this.mBuryFormat;
        if (this.mItem.mUserDigg) {
            diggFormat = this.mDiggDoneFormat;
        } else if (this.mItem.mUserBury) {
            buryFormat = this.mBuryDoneFormat;
        }

        this.mDiggView.setText(String.format(diggFormat, new Object[]{this.mItem.mDiggCount}));
        this.mBuryView.setText(String.format(buryFormat, new Object[]{this.mItem.mBuryCount}));
    }

    /**
     * Applies the vote locally before any server reply: the flag is set and the count goes up by
     * one, e.g. 7 to 8, so refresh shows 8 at once. It then logs an analytics event and dispatches
     * action 1 for digg or 2 for bury, with saveLocal true and source 3. It does not check for an
     * earlier vote; onDiggOrBuryClick does that.
     */
    public void doDiggOrBury(boolean digg) {
        if (this.mItem != null) {
            byte action;
            if (digg) {
                this.mItem.mUserDigg = true;
                ++this.mItem.mDiggCount;
                this.updateButtonStyle(this.mDiggView, true);
                MobClickCombiner.onEvent(this.mContext, "xiangping", "digg");
                action = 1;
            } else {
                action = 2;
                this.mItem.mUserBury = true;
                ++this.mItem.mBuryCount;
                this.updateButtonStyle(this.mBuryView, false);
                MobClickCombiner.onEvent(this.mContext, "xiangping", "bury");
            }

            // This must come after the flag and count change, because refreshView reads them to
            // choose formats and button states.
            this.refresh();
            this.dispatchAction(action, this.mItem, this.mGroupId, (List)null, true, 3);
        }
    }

    /**
     * Fire-and-forget form: no handler is passed, so no result reaches handleMsg. Nothing is
     * stored in BaseAppData and the task gets source 2. It does nothing if the action code has no
     * name or no network is available.
     */
    public static void sendAction(Context context, ActionTarget target, int action) {
        if (target != null) {
            String actionName = SpipeData.getActionName(action);
            if (!StringUtils.isEmpty(actionName) && NetworkUtils.isNetworkAvailable(context)) {
                long now = System.currentTimeMillis();
                (new ItemActionTask(context, (Handler)null, actionName, now, target, 2)).execute();
            }

        }
    }

    /**
     * Hook for subclasses. Its result decides whether onDiggOrBuryClick refreshes the count texts
     * when the user clicks after already voting.
     */
    protected boolean canCancelAction() {
        return true;
    }

    /**
     * Allows one vote per item. If either flag is already set, no action is sent; the buttons are
     * redrawn and the hint for the earlier vote is shown, whichever button was clicked. E.g. after
     * a digg, clicking bury shows the digg hint.
     */
    public void onDiggOrBuryClick(boolean digg) {
        if (this.mItem != null) {
            if (this.mItem.mUserDigg) {
                boolean updateTexts = this.canCancelAction();
                this.refreshView(updateTexts);
                this.showHint(true);
            } else if (this.mItem.mUserBury) {
                boolean updateTexts = this.canCancelAction();
                this.refreshView(updateTexts);
                this.showHint(false);
            } else {
                this.doDiggOrBury(digg);
            }
        }
    }

    /**
     * The same string id and a leading 0 go either to the host's showToast or to
     * UIUtils.displayToastWithIcon.
     */
    protected void showHint(boolean digg) {
        int hintId;
        if (digg) {
            hintId = R.string.ss_hint_digg;
        } else {
            hintId = R.string.ss_hint_bury;
        }

        if (this.mHintDelegate != null) {
            this.mHintDelegate.showToast(0, hintId);
        } else {
            UIUtils.displayToastWithIcon(this.mContext, 0, hintId);
        }

    }

    /**
     * Empty hook that doDiggOrBury calls with the clicked view before refresh, so a subclass can
     * restyle that button.
     */
    protected void updateButtonStyle(TextView view, boolean digg) {
    }

    /**
     * Keeps the given extra string and fills in adId 0, no users, saveLocal true and source 1.
     */
    public void dispatchAction(int action, SpipeItem item, String extra) {
        this.dispatchAction(action, item, 0L, (List)null, true, 1, extra, (CommentItem)null);
    }

    public void dispatchAction(int action, SpipeItem item) {
        this.dispatchAction(action, item, 0L, (List)null);
    }

    /**
     * Same defaults as the other short forms, with a comment attached and an empty extra.
     */
    public void dispatchAction(int action, SpipeItem cell, CommentItem comment) {
        dispatchAction(action, cell, 0L, null, true, 1, "", comment);
    }

    public void dispatchAction(int action, SpipeItem item, long adId, List<UserInfo> users) {
        this.dispatchAction(action, item, adId, users, true, 1);
    }

    /**
     * Every overload ends in the eight-argument form; any extra or comment that is not given
     * becomes "" or null.
     */
    public void dispatchAction(int action, SpipeItem item, long adId, List<UserInfo> users, boolean saveLocal, int source) {
        this.dispatchAction(action, item, adId, users, saveLocal, source, "", (CommentItem)null);
    }

    /**
     * Silently does nothing if the action code has no name or the item is null. The local save
     * happens before the network check, so an action is recorded even offline, and the store and
     * the task get the same timestamp.
     */
    public void dispatchAction(int action, SpipeItem item, long adId, List<UserInfo> users, boolean saveLocal, int source, String extra, CommentItem comment) {
        String actionName = SpipeData.getActionName(action);
        if (!StringUtils.isEmpty(actionName)) {
            if (item != null) {
                long now = System.currentTimeMillis();
                if (this.mItemActionStore != null && saveLocal) {
                    this.mItemActionStore.saveItemAction(action, now, item);
                }

                // drop the users whose names are in the filter set
                if (users != null && users.size() > 0 && this.mFilterIds != null) {
                    Iterator<UserInfo> iterator = users.iterator();

                    while(iterator.hasNext()) {
                        UserInfo user = iterator.next();
                        if (this.mFilterIds.contains(user.name)) {
                            // This removes entries from the caller's own list, and that same list
                            // object is then handed to ItemActionTask.
                            iterator.remove();
                        }
                    }
                }

                if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                    // Results come back as messages on mHandler and are processed in handleMsg.
                    ItemActionTask task = new ItemActionTask(this.mContext, this.mHandler, actionName, now, item, adId, users, source, comment);
                    task.setExtra(extra);
                    task.execute();
                }

            }
        }
    }

    public void dispatchActions(int action, List<? extends SpipeItem> items) {
        this.dispatchActions(action, items, (List)null);
    }

    /**
     * Batch form: every item is saved with one shared timestamp, then a single task carries the
     * whole list. The loop condition also tests mItemActionStore, so no item is saved when the
     * store is null.
     */
    public void dispatchActions(int action, List<? extends SpipeItem> items, List<UserInfo> users) {
        String actionName = SpipeData.getActionName(action);
        if (!StringUtils.isEmpty(actionName)) {
            if (items != null && !items.isEmpty()) {
                long now = System.currentTimeMillis();
                int size = items.size();

                for(int i = 0; i < size && this.mItemActionStore != null; ++i) {
                    this.mItemActionStore.saveItemAction(action, now, (SpipeItem)items.get(i));
                }

                if (NetworkUtils.isNetworkAvailable(this.mContext)) {
                    ItemActionTask task = new ItemActionTask(this.mContext, this.mHandler, actionName, now, items, users);
                    task.execute();
                }

            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // 1005 counts as success and 1006 as failure. Because handleActionData acts only on
        // success, a 1006 message changes nothing before it falls through to the break.
        byte success = 1;
        switch(msg.what) {
            case 1005:
                if (msg.obj instanceof ActionData) {
                    this.handleActionData(success != 0, (ActionData)msg.obj);
                }
                break;
            case 1006:
                success = 0;
                if (msg.obj instanceof ActionData) {
                    this.handleActionData(success != 0, (ActionData)msg.obj);
                }
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
            case 1024:
            case 1025:
            case 1026:
            case 1027:
            case 1028:
            case 1029:
            case 1030:
            case 1031:
            case 1032:
            default:
                break;
            // In a batch each ActionData carries its own message code, and only those with 1005
            // are treated as success.
            case 1033:
                if (msg.obj instanceof ActionDataBatch) {
                    ActionDataBatch batch = (ActionDataBatch)msg.obj;
                    int size = batch.mActions.size();

                    for(int i = 0; i < size; ++i) {
                        ActionData data = (ActionData)batch.mActions.get(i);
                        this.handleActionData(data.mMsgWhat == 1005, data);
                    }
                }
        }

    }

    /**
     * Acts only on successful results with a positive action code. With a user list it reports the
     * share: on mSendSuccess it toasts the recipients, and on error 105 or 108 it only asks for a
     * session refresh. It then either confirms the stored action without counts, or merges the
     * server counts into the item and confirms with countsChanged.
     */
    void handleActionData(boolean success, ActionData data) {
        if (data != null && data.mItem != null && success) {
            int actionCode = SpipeData.getActionCode(data.mActionName);
            if (actionCode > 0) {
                SpipeItem item = data.mItem;
                boolean hasItem = item != null;
                if (data.mUserInfoList != null && !data.mUserInfoList.isEmpty()) {
                    boolean needRefresh = false;
                    if (data.mSendSuccess) {
                        Set<String> expired = new HashSet<>();
                        if (!StringUtils.isEmpty(data.mExpiredPlatforms)) {
                            try {
                                // A limit of -1 keeps trailing empty names, e.g. "a,b," gives a, b
                                // and an empty string. The set is used only to leave users out of
                                // the toast.
                                String[] names = data.mExpiredPlatforms.split(",", -1);
                                if (names != null) {
                                    expired.addAll(Arrays.asList(names));
                                }
                            } catch (Exception e) {
                            }

                            // Expired platforms are checked only while the weakly held Activity is
                            // an active BaseActivity; needRefresh is set either way.
                            if (item != null && hasItem && this.mActionManager != null && this.mActivityRef != null && this.mActivityRef.get() != null && this.mActivityRef.get() instanceof BaseActivity && ((BaseActivity)this.mActivityRef.get()).isActive()) {
                                this.mActionManager.checkExpiredPlatforms(data.mExpiredPlatforms, (Context)this.mActivityRef.get());
                            }

                            needRefresh = true;
                        }

                        // list the users the item was sent to, skipping the expired ones
                        StringBuffer buffer = new StringBuffer();
                        boolean first = true;
                        Iterator<UserInfo> iterator = data.mUserInfoList.iterator();

                        while(iterator.hasNext()) {
                            UserInfo user = iterator.next();
                            if (!expired.contains(user.name)) {
                                if (!first) {
                                    buffer.append(this.mContext.getString(R.string.ss_send_success_delimiter));
                                } else {
                                    first = false;
                                }

                                // Each name comes from the user's string resource. E.g. users A, B
                                // and C with B expired give A, the delimiter, then C inside the
                                // success pattern. If every user is expired, the pattern gets an
                                // empty list.
                                buffer.append(this.mContext.getString(user.nameResId));
                            }
                        }

                        String message = String.format(this.mContext.getString(R.string.ss_send_success_pattern), new Object[]{buffer});
                        UIUtils.displayToast(this.mContext, R.drawable.doneicon_popup_textpage, message);
                    } else if (data.mErrorCode == 105) {
                        needRefresh = true;
                    } else if (data.mErrorCode == 108) {
                        if (item != null && hasItem && this.mActionManager != null && this.mActivityRef != null && this.mActivityRef.get() != null) {
                            if (!StringUtils.isEmpty(data.mExpiredPlatforms) && this.mActivityRef.get() instanceof BaseActivity && ((BaseActivity)this.mActivityRef.get()).isActive()) {
                                this.mActionManager.checkExpiredPlatforms(data.mExpiredPlatforms, (Context)this.mActivityRef.get());
                            }

                            needRefresh = true;
                        } else {
                            needRefresh = true;
                        }
                    }

                    // This needs mActionManager, which only the four-argument constructor sets.
                    if (needRefresh && this.mActionManager != null) {
                        this.mActionManager.notifySession(this.mContext);
                    }
                }

                // This branch runs when the store exists and the reply has no counts. If the store
                // is null, the counts branch below runs instead and only the item is updated.
                if (this.mItemActionStore != null && !data.mHasCounts) {
                    this.mItemActionStore.confirmItemAction(actionCode, data.mTimestamp, item, false);
                } else {
                    boolean countsChanged = false;
                    // A negative server count means the count is absent. Digg, bury and like
                    // counts only ever rise, so an optimistic local count survives: local 8 with
                    // server 7 stays 8, while server 9 makes it 9.
                    if (data.mDiggCount >= 0) {
                        if (hasItem && item.mDiggCount < data.mDiggCount) {
                            item.mDiggCount = data.mDiggCount;
                        }

                        countsChanged = true;
                    }

                    if (data.mBuryCount >= 0) {
                        if (hasItem && item.mBuryCount < data.mBuryCount) {
                            item.mBuryCount = data.mBuryCount;
                        }

                        countsChanged = true;
                    }

                    if (data.mLikeCount >= 0) {
                        if (hasItem && item.mLikeCount < data.mLikeCount) {
                            item.mLikeCount = data.mLikeCount;
                        }

                        countsChanged = true;
                    }

                    // The repin count is not copied to the item, but it still marks the counts as
                    // changed.
                    if (data.mRepinCount >= 0) {
                        countsChanged = true;
                    }

                    // Unlike the other counts, the comment count is overwritten even when the
                    // server's value is lower.
                    if (data.mCommentCount >= 0) {
                        if (hasItem) {
                            item.mCommentCount = data.mCommentCount;
                        }

                        countsChanged = true;
                    }

                    if (this.mItemActionStore != null) {
                        this.mItemActionStore.confirmItemAction(actionCode, data.mTimestamp, item, countsChanged);
                    }
                }

            }
        }
    }
}
