/*
 * Keeps a digg TextView and a bury TextView in step with one SpipeItem and turns clicks on them
 * into vote requests. A click reaches onVoteClick through the listener objects; if the user has
 * not voted yet, vote updates the item's flag and count, redraws the buttons and calls
 * sendItemAction. That call saves the action in BaseAppData and, when the network is up, starts an
 * ActionThread. Results come back as Messages on the WeakHandler, and handleMsg passes them to
 * handleActionData, which merges server counts into the item and confirms the action. setItem must
 * come first, since every vote path returns while mItem is null.
 */
package com.ss.android.essay.base.sdk.app;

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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.MessageItemListenerHost;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.UserInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DiggBuryController implements WeakHandler.IHandler
{
    /**
     * When set, each method first lets PatchProxy decide whether to run a replacement body; if it
     * does, the method returns without running its own code.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Application context, so the controller never holds the caller's Context directly; the
     * Activity is kept only through mActivityRef.
     */
    protected final Context mContext;

    /**
     * Gets saveItemAction before a request goes out and confirmItemAction once a result comes
     * back; the calls are skipped while it is null.
     */
    protected final BaseAppData mItemActionManager;

    /**
     * Set only when the constructing Context implements MessageItemListenerHost; showVoteHint then
     * toasts through it instead of ToastManager.
     */
    protected MessageItemListenerHost mHost;

    /**
     * Weak, so a pending reply does not keep the Activity alive; the anti-spam dialog and the
     * expired-platform re-check are both skipped once it is empty or unset.
     */
    protected WeakReference<Activity> mActivityRef;

    protected SpipeItem mItem;

    /**
     * Sent with each vote request along with mItem; setItem(item) sets it to 0.
     */
    protected long mItemId;

    /**
     * When true, updateButtons never changes the enabled state, so the buttons stay clickable
     * after a vote and a second click shows a hint instead.
     */
    protected boolean mSelectable = false;

    /**
     * Receives results from the ActionThread instances started here and delivers them to
     * handleMsg; WeakHandler holds this controller only weakly.
     */
    protected final Handler mHandler = new WeakHandler(this);

    protected TextView mDiggView;

    protected TextView mBuryView;

    protected final View.OnClickListener mDiggClickListener = new DiggClickListener(this);

    protected final View.OnClickListener mBuryClickListener = new BuryClickListener(this);

    protected SpipeData mActionManager;

    /**
     * Format strings with one integer slot for the count; the Done variants are used for the
     * button the user already chose.
     */
    String mDiggFormat;

    String mBuryFormat;

    String mDiggDoneFormat;

    String mBuryDoneFormat;

    /**
     * Action code of the latest vote, 1 for digg and 2 for bury; SpamDialogCallback resends it
     * when the user confirms.
     */
    int mLastActionType;

    /**
     * User names removed from share lists before a request; initSkippedIds creates it empty, and
     * under the two-argument constructor it stays null, so the filtering is then skipped.
     */
    HashSet<String> skippedIds;

    /**
     * Action type given to every ActionThread started here; -1 in this class.
     */
    public int getActionType()
    {
        return -1;
    }

    /**
     * This constructor sets no views, formats, action manager or skippedIds; updateButtons returns
     * early without views, and handleActionData skips the session refresh without mActionManager.
     */
    public DiggBuryController(Context paramContext, BaseAppData paramBaseAppData)
    {
        this.mContext = paramContext.getApplicationContext();
        this.mItemActionManager = paramBaseAppData;
    }

    /**
     * With paramBoolean false the click listeners are not attached, so clicks on the views do not
     * reach onVoteClick through this controller; mSelectable stays false.
     */
    public DiggBuryController(Context paramContext, BaseAppData paramBaseAppData, TextView paramTextView1, TextView paramTextView2, boolean paramBoolean)
    {
        if (paramContext instanceof MessageItemListenerHost)
            this.mHost = ((MessageItemListenerHost)paramContext);
        else
            this.mHost = null;
        this.mContext = paramContext.getApplicationContext();
        if ((paramContext instanceof Activity))
            this.mActivityRef = new WeakReference<Activity>((Activity)paramContext);
        this.mActionManager = SpipeData.getInstance();
        this.mItemActionManager = paramBaseAppData;
        this.mDiggView = paramTextView1;
        this.mBuryView = paramTextView2;
        this.mItem = null;
        if (paramBoolean)
        {
            if (this.mDiggView != null)
                this.mDiggView.setOnClickListener(this.mDiggClickListener);
            if (this.mBuryView != null)
                this.mBuryView.setOnClickListener(this.mBuryClickListener);
        }
        this.mDiggFormat = paramContext.getString(R.string.ss_action_digg_fmt);
        this.mBuryFormat = paramContext.getString(R.string.ss_action_bury_fmt);
        this.mDiggDoneFormat = paramContext.getString(R.string.ss_action_digg_done_fmt);
        this.mBuryDoneFormat = paramContext.getString(R.string.ss_action_bury_done_fmt);
        initSkippedIds();
    }

    /**
     * Differs from the other view constructor in argument order and meaning: the boolean sets
     * mSelectable, and the listeners are always attached to non-null views.
     */
    public DiggBuryController(Context paramContext, BaseAppData paramBaseAppData, boolean paramBoolean, TextView paramTextView1, TextView paramTextView2)
    {
        if (paramContext instanceof MessageItemListenerHost)
            this.mHost = ((MessageItemListenerHost)paramContext);
        else
            this.mHost = null;
        this.mContext = paramContext.getApplicationContext();
        if ((paramContext instanceof Activity))
            this.mActivityRef = new WeakReference<Activity>((Activity)paramContext);
        this.mActionManager = SpipeData.getInstance();
        this.mItemActionManager = paramBaseAppData;
        this.mDiggView = paramTextView1;
        this.mBuryView = paramTextView2;
        this.mItem = null;
        this.mSelectable = paramBoolean;
        if (this.mDiggView != null)
            this.mDiggView.setOnClickListener(this.mDiggClickListener);
        if (this.mBuryView != null)
            this.mBuryView.setOnClickListener(this.mBuryClickListener);
        this.mDiggFormat = paramContext.getString(R.string.ss_action_digg_fmt);
        this.mBuryFormat = paramContext.getString(R.string.ss_action_bury_fmt);
        this.mDiggDoneFormat = paramContext.getString(R.string.ss_action_digg_done_fmt);
        this.mBuryDoneFormat = paramContext.getString(R.string.ss_action_bury_done_fmt);
        // Gives skippedIds an empty set so the user filters in sendActionRequest and
        // sendCommentAction run.
        initSkippedIds();
    }

    private void initSkippedIds()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3849, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3849, new Class[0], Void.TYPE);
            return;
        }
        this.skippedIds = new HashSet<String>();
    }

    /**
     * Applies one server result to its item. It does nothing unless paramBoolean is true, the data
     * and its item are present and the action name maps to a positive code. It then handles the
     * share outcome for a non-empty user list, refreshing the session when needed, and finally
     * calls confirmItemAction: with false on failure, or after merging the returned counts.
     */
    public void handleActionData(boolean paramBoolean, ActionData paramActionData)
    {
        if (PatchProxy.isSupport(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0), paramActionData}, this, patchRedirect, false, 3873, new Class[]{Boolean.TYPE, ActionData.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0), paramActionData}, this, patchRedirect, false, 3873, new Class[]{Boolean.TYPE, ActionData.class}, Void.TYPE);
            return;
        }
        if ((paramActionData == null) || (paramActionData.item == null) || (!paramBoolean))
            return;
        // Example: an action name that getActionCode maps to 0 or less ends here, so no confirm is
        // sent for it.
        int i = SpipeData.getActionCode(paramActionData.action);
        if (i <= 0)
            return;
        SpipeItem localSpipeItem = paramActionData.item;
        if ((paramActionData.userList != null) && (!paramActionData.userList.isEmpty()))
        {
            boolean needRefresh;
            // When shared is true the toast lists the users' names; otherwise shareErrorCode 105
            // or 108 asks for a session refresh, 108 after re-checking the expired platforms, and
            // any other code refreshes nothing.
            if (paramActionData.shared)
            {
                // users whose key is listed as expired are left out of the success message
                Set<String> expiredSet = new HashSet<String>();
                if (!StringUtils.isEmpty(paramActionData.expiredPlatforms))
                {
                    try
                    {
                        // Limit -1 keeps trailing empty entries, so "a,," gives three entries, two
                        // of them empty; only exact name matches are left out of the toast.
                        String[] arrayOfString = paramActionData.expiredPlatforms.split(",", -1);
                        if (arrayOfString != null)
                            expiredSet.addAll(Arrays.asList(arrayOfString));
                    }
                    catch (Exception localException)
                    {
                    }
                    // The re-check is handed the held Activity, so it runs only while that
                    // Activity still exists, is a BaseActivity and reports itself active.
                    if ((localSpipeItem != null) && (this.mActionManager != null) && (this.mActivityRef != null) && (this.mActivityRef.get() != null) && ((this.mActivityRef.get() instanceof BaseActivity)) && (((BaseActivity)this.mActivityRef.get()).isActive()))
                        this.mActionManager.checkExpiredPlatforms(paramActionData.expiredPlatforms, this.mActivityRef.get());
                    // A non-empty expired list asks for a session refresh even when the re-check
                    // above was skipped.
                    needRefresh = true;
                }
                else
                {
                    needRefresh = false;
                }
                StringBuffer localStringBuffer = new StringBuffer();
                boolean first = true;
                // The first flag keeps the delimiter off the front. Example: users a, b and c with
                // c listed as expired give the text of a's nameResId, the delimiter, then the text
                // of b's.
                for (UserInfo localUserInfo : paramActionData.userList)
                {
                    if (!expiredSet.contains(localUserInfo.name))
                    {
                        if (!first)
                            localStringBuffer.append(this.mContext.getString(R.string.ss_send_success_delimiter));
                        else
                            first = false;
                        localStringBuffer.append(this.mContext.getString(localUserInfo.nameResId));
                    }
                }
                // If every user was expired, the pattern is filled with an empty list.
                String str = String.format(this.mContext.getString(R.string.ss_send_success_pattern), localStringBuffer);
                UIUtils.displayToast(this.mContext, R.drawable.doneicon_popup_textpage, str);
            }
            else if (paramActionData.shareErrorCode == 105)
            {
                needRefresh = true;
            }
            else if (paramActionData.shareErrorCode == 108)
            {
                if ((localSpipeItem != null) && (this.mActionManager != null) && (this.mActivityRef != null) && (this.mActivityRef.get() != null) && (!StringUtils.isEmpty(paramActionData.expiredPlatforms)) && ((this.mActivityRef.get() instanceof BaseActivity)) && (((BaseActivity)this.mActivityRef.get()).isActive()))
                    this.mActionManager.checkExpiredPlatforms(paramActionData.expiredPlatforms, this.mActivityRef.get());
                needRefresh = true;
            }
            else
            {
                needRefresh = false;
            }
            // notifySession needs mActionManager, which the two-argument constructor leaves null.
            if (needRefresh && (this.mActionManager != null))
                this.mActionManager.notifySession(this.mContext);
        }
        // A failed result is confirmed with false and the counts are left untouched.
        if ((this.mItemActionManager != null) && (!paramActionData.success))
        {
            this.mItemActionManager.confirmItemAction(i, paramActionData.time, localSpipeItem, false);
            return;
        }
        // counts from the server only ever raise the local digg, bury and like counts
        boolean bool = false;
        // A negative count means the field was not sent. Example: local diggs 10 with server 8
        // keeps 10, with server 12 becomes 12; either way bool turns true.
        if (paramActionData.diggCount >= 0)
        {
            if (localSpipeItem.mDiggCount < paramActionData.diggCount)
                localSpipeItem.mDiggCount = paramActionData.diggCount;
            bool = true;
        }
        if (paramActionData.buryCount >= 0)
        {
            if (localSpipeItem.mBuryCount < paramActionData.buryCount)
                localSpipeItem.mBuryCount = paramActionData.buryCount;
            bool = true;
        }
        if (paramActionData.likeCount >= 0)
        {
            if (localSpipeItem.mLikeCount < paramActionData.likeCount)
                localSpipeItem.mLikeCount = paramActionData.likeCount;
            bool = true;
        }
        // extraCount is not stored, but a value of 0 or more still marks the result as carrying
        // counts.
        if (paramActionData.extraCount >= 0)
            bool = true;
        // Unlike the other counts, the comment count is replaced outright and can go down.
        if (paramActionData.commentCount >= 0)
        {
            localSpipeItem.mCommentCount = paramActionData.commentCount;
            bool = true;
        }
        // bool tells confirmItemAction whether any count came back.
        if (this.mItemActionManager != null)
            this.mItemActionManager.confirmItemAction(i, paramActionData.time, localSpipeItem, bool);
    }

    /**
     * Routes handler messages. Codes 1005 and 1006 carry one ActionData, passed on with true and
     * false; 1033 carries an ActionBatch whose entries are each passed with true only when their
     * own resultCode is 1005; 1069 opens the anti-spam dialog; other codes are ignored. Because
     * handleActionData returns at once on false, only 1005 results change anything.
     */
    @Override
    public void handleMsg(Message paramMessage)
    {
        if (PatchProxy.isSupport(new Object[]{paramMessage}, this, patchRedirect, false, 3872, new Class[]{Message.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{paramMessage}, this, patchRedirect, false, 3872, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        boolean bool = false;
        switch (paramMessage.what)
        {
            case 1005:
                bool = true;
                break;
            case 1006:
                break;
            case 1033:
                if (paramMessage.obj instanceof ActionBatch)
                {
                    ActionBatch localActionBatch = (ActionBatch)paramMessage.obj;
                    int i = localActionBatch.actions.size();
                    for (int j = 0; j < i; j++)
                    {
                        ActionData localActionData = localActionBatch.actions.get(j);
                        handleActionData(localActionData.resultCode == 1005, localActionData);
                    }
                }
                return;
            case 1069:
            {
                Object localObject1 = paramMessage.obj;
                // The dialog needs a live Activity; once it has been collected the message is
                // dropped, and the vote is neither resent nor confirmed.
                Activity localActivity = (this.mActivityRef != null) ? this.mActivityRef.get() : null;
                if (localActivity != null)
                {
                    // The callback keeps the message payload so that a refusal can still hand it
                    // to handleActionData.
                    AntiSpamActivity localAntiSpamActivity = new AntiSpamActivity(localActivity, new SpamDialogCallback(this, localObject1));
                    localAntiSpamActivity.show();
                }
                return;
            }
            default:
                return;
        }
        if ((paramMessage.obj instanceof ActionData))
            handleActionData(bool, (ActionData)paramMessage.obj);
    }

    /**
     * Always true here; onVoteClick passes it to updateButtons, where true also rewrites the count
     * text.
     */
    public boolean isDiggEnabled()
    {
        return true;
    }

    /**
     * Entry point for both listeners, with paramBoolean true for digg. A user who already voted
     * gets the buttons redrawn and a hint naming the earlier choice, so an item takes at most one
     * vote through this path. Example: after a digg, tapping bury shows the digg hint and sends
     * nothing.
     */
    public void onVoteClick(boolean paramBoolean)
    {
        if (PatchProxy.isSupport(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3857, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3857, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mItem == null)
            return;
        if (this.mItem.mUserDigg)
        {
            updateButtons(isDiggEnabled());
            showVoteHint(true);
            return;
        }
        if (this.mItem.mUserBury)
        {
            updateButtons(isDiggEnabled());
            showVoteHint(false);
            return;
        }
        vote(paramBoolean);
    }

    /**
     * Redraws both buttons with their counts; setItem and vote call it after changing the item.
     */
    public void refreshState()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3852, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3852, new Class[0], Void.TYPE);
            return;
        }
        updateButtons(true);
    }

    /**
     * Records a play of paramSpipeItem as action 6 and, when online, sends a "play" request whose
     * extra JSON holds auto_play as 1 or 0 and rel_rec as 0. It works on the passed item, not on
     * mItem.
     */
    public void reportPlay(SpipeItem paramSpipeItem, boolean paramBoolean)
    {
        if (PatchProxy.isSupport(new Object[]{paramSpipeItem, new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3868, new Class[]{SpipeItem.class, Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{paramSpipeItem, new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3868, new Class[]{SpipeItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (paramSpipeItem == null)
            return;
        // The same timestamp is used for the saved action and for the request.
        long l = System.currentTimeMillis();
        if (this.mItemActionManager != null)
            this.mItemActionManager.saveItemAction(6, l, paramSpipeItem);
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("auto_play", paramBoolean ? 1 : 0);
            localJSONObject.put("rel_rec", 0);
        }
        catch (JSONException localJSONException)
        {
        }
        // Offline, the play stays only in the local record; nothing here retries it.
        if (NetworkUtils.isNetworkAvailable(this.mContext))
            new ActionThread(this.mContext, this.mHandler, getActionType(), "play", l, paramSpipeItem, 1, localJSONObject.toString()).start();
    }

    /**
     * Same as the three-argument form with its last id set to 0.
     */
    public void sendAction(int paramInt, long paramLong)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt), new Long(paramLong)}, this, patchRedirect, false, 3860, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt), new Long(paramLong)}, this, patchRedirect, false, 3860, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        sendAction(paramInt, paramLong, 0L);
    }

    /**
     * Builds a request with no user list, second id 0, empty source and 1 as the int argument,
     * moving paramLong2 to the last position.
     */
    public void sendAction(int paramInt, long paramLong1, long paramLong2)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt), new Long(paramLong1), new Long(paramLong2)}, this, patchRedirect, false, 3861, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt), new Long(paramLong1), new Long(paramLong2)}, this, patchRedirect, false, 3861, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        sendActionRequest(paramInt, paramLong1, 0L, null, true, 1, "", paramLong2);
    }

    /**
     * Sends an action by numeric ids without saving it locally first, unlike sendCommentAction. An
     * action code whose name comes back empty is dropped, and the whole request is dropped while
     * offline.
     */
    public void sendActionRequest(int paramInt1, long paramLong1, long paramLong2, List<UserInfo> paramList, boolean paramBoolean, int paramInt2, String paramString, long paramLong3)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt1), new Long(paramLong1), new Long(paramLong2), paramList, new Byte(paramBoolean ? (byte) 1 : (byte) 0), new Integer(paramInt2), paramString, new Long(paramLong3)}, this, patchRedirect, false, 3862, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt1), new Long(paramLong1), new Long(paramLong2), paramList, new Byte(paramBoolean ? (byte) 1 : (byte) 0), new Integer(paramInt2), paramString, new Long(paramLong3)}, this, patchRedirect, false, 3862, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        String str = SpipeData.getActionName(paramInt1);
        if (StringUtils.isEmpty(str))
            return;
        long l = System.currentTimeMillis();
        // drop the users whose key is in skippedIds
        if ((paramList != null) && (paramList.size() > 0) && (this.skippedIds != null))
        {
            Iterator<UserInfo> localIterator = paramList.iterator();
            while (localIterator.hasNext())
            {
                UserInfo localUserInfo = localIterator.next();
                if (this.skippedIds.contains(localUserInfo.name))
                    localIterator.remove();
            }
        }
        if (NetworkUtils.isNetworkAvailable(this.mContext))
        {
            ActionThread localActionThread = new ActionThread(this.mContext, this.mHandler, getActionType(), str, l, paramLong1, paramLong2, paramList, paramInt2, paramLong3);
            localActionThread.setSource(paramString);
            localActionThread.start();
        }
    }

    /**
     * Sends an action on an item, with an optional comment. paramBoolean true also saves it
     * through mItemActionManager before the network check, so the local record exists even
     * offline. The reply reaches handleMsg through mHandler.
     */
    public void sendCommentAction(int paramInt1, SpipeItem paramSpipeItem, long paramLong, List<UserInfo> paramList, boolean paramBoolean, int paramInt2, String paramString, CommentItem paramCommentItem)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt1), paramSpipeItem, new Long(paramLong), paramList, new Byte(paramBoolean ? (byte) 1 : (byte) 0), new Integer(paramInt2), paramString, paramCommentItem}, this, patchRedirect, false, 3869, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE, String.class, CommentItem.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt1), paramSpipeItem, new Long(paramLong), paramList, new Byte(paramBoolean ? (byte) 1 : (byte) 0), new Integer(paramInt2), paramString, paramCommentItem}, this, patchRedirect, false, 3869, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE, String.class, CommentItem.class}, Void.TYPE);
            return;
        }
        String str = SpipeData.getActionName(paramInt1);
        if ((StringUtils.isEmpty(str)) || (paramSpipeItem == null))
            return;
        long l = System.currentTimeMillis();
        if ((this.mItemActionManager != null) && (paramBoolean))
            this.mItemActionManager.saveItemAction(paramInt1, l, paramSpipeItem);
        // drop the users whose key is in skippedIds
        if ((paramList != null) && (paramList.size() > 0) && (this.skippedIds != null))
        {
            Iterator<UserInfo> localIterator = paramList.iterator();
            while (localIterator.hasNext())
            {
                UserInfo localUserInfo = localIterator.next();
                if (this.skippedIds.contains(localUserInfo.name))
                    localIterator.remove();
            }
        }
        if (NetworkUtils.isNetworkAvailable(this.mContext))
        {
            ActionThread localActionThread = new ActionThread(this.mContext, this.mHandler, getActionType(), str, l, paramSpipeItem, paramLong, paramList, paramInt2, paramCommentItem);
            localActionThread.setSource(paramString);
            localActionThread.start();
        }
    }

    /**
     * Item action with an empty source and no comment; vote and SpamDialogCallback call it with a
     * null user list, saving on and 3 as the int argument.
     */
    public void sendItemAction(int paramInt1, SpipeItem paramSpipeItem, long paramLong, List<UserInfo> paramList, boolean paramBoolean, int paramInt2)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt1), paramSpipeItem, new Long(paramLong), paramList, new Byte(paramBoolean ? (byte) 1 : (byte) 0), new Integer(paramInt2)}, this, patchRedirect, false, 3867, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt1), paramSpipeItem, new Long(paramLong), paramList, new Byte(paramBoolean ? (byte) 1 : (byte) 0), new Integer(paramInt2)}, this, patchRedirect, false, 3867, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE, List.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        sendCommentAction(paramInt1, paramSpipeItem, paramLong, paramList, paramBoolean, paramInt2, "", null);
    }

    public void setItem(SpipeItem paramSpipeItem)
    {
        if (PatchProxy.isSupport(new Object[]{paramSpipeItem}, this, patchRedirect, false, 3850, new Class[]{SpipeItem.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{paramSpipeItem}, this, patchRedirect, false, 3850, new Class[]{SpipeItem.class}, Void.TYPE);
            return;
        }
        // setItem(item) is setItem(item, 0).
        setItem(paramSpipeItem, 0L);
    }

    /**
     * Replaces the shown item and redraws at once; passing null leaves the views as they were,
     * because updateButtons returns without an item.
     */
    public void setItem(SpipeItem paramSpipeItem, long paramLong)
    {
        if (PatchProxy.isSupport(new Object[]{paramSpipeItem, new Long(paramLong)}, this, patchRedirect, false, 3851, new Class[]{SpipeItem.class, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{paramSpipeItem, new Long(paramLong)}, this, patchRedirect, false, 3851, new Class[]{SpipeItem.class, Long.TYPE}, Void.TYPE);
            return;
        }
        this.mItem = paramSpipeItem;
        this.mItemId = paramLong;
        refreshState();
    }

    /**
     * paramBoolean names the earlier vote: true gives the digg hint, false the bury hint.
     */
    public void showVoteHint(boolean paramBoolean)
    {
        if (PatchProxy.isSupport(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3858, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3858, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        int i;
        if (paramBoolean)
            i = R.string.ss_hint_digg;
        else
            i = R.string.ss_hint_bury;
        if (this.mHost != null)
            this.mHost.showToast(0, i);
        else
            ToastManager.showSimpleResourceDefault(this.mContext, i);
    }

    /**
     * Shows the user's vote as the selected state of one button; paramBoolean true also rewrites
     * both texts through updateCounts. It returns early without an item or either view, which
     * keeps updateCounts from reaching a null view.
     */
    public void updateButtons(boolean paramBoolean)
    {
        if (PatchProxy.isSupport(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3853, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3853, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if ((this.mItem == null) || (this.mDiggView == null) || (this.mBuryView == null))
            return;
        if (paramBoolean)
            updateCounts();
        // Both are cleared first so a view reused for another item does not keep the old
        // selection.
        this.mDiggView.setSelected(false);
        this.mBuryView.setSelected(false);
        // buttons stay enabled only while the user has neither dug nor buried the item
        boolean enabled = false;
        // The digg flag is checked first, so at most one button is selected even if both flags are
        // set.
        if (this.mItem.mUserDigg)
            this.mDiggView.setSelected(true);
        else if (this.mItem.mUserBury)
            this.mBuryView.setSelected(true);
        else
            enabled = true;
        if (!this.mSelectable)
        {
            this.mDiggView.setEnabled(enabled);
            this.mBuryView.setEnabled(enabled);
        }
    }

    /**
     * Fills each view with its format and count, using the Done format for the button the user
     * chose. Example: mDiggCount 12 with mUserDigg set puts 12 into the digg-done format and
     * mBuryCount into the plain bury format. It needs mItem and both views, which updateButtons
     * checks before calling.
     */
    public void updateCounts()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3854, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3854, new Class[0], Void.TYPE);
            return;
        }
        String str1 = this.mDiggFormat;
        String str2 = this.mBuryFormat;
        if (this.mItem.mUserDigg)
            str1 = this.mDiggDoneFormat;
        else if (this.mItem.mUserBury)
            str2 = this.mBuryDoneFormat;
        this.mDiggView.setText(String.format(str1, new Object[] { Integer.valueOf(this.mItem.mDiggCount) }));
        this.mBuryView.setText(String.format(str2, new Object[] { Integer.valueOf(this.mItem.mBuryCount) }));
    }

    /**
     * Does nothing in this class; vote calls it with the voted view and true for digg, false for
     * bury.
     */
    public void updateViewState(TextView paramTextView, boolean paramBoolean)
    {
    }

    /**
     * Applies the vote locally before the server answers: sets the flag, adds one to the count,
     * redraws, logs the event, then stores the action code and sends it. It does not check for an
     * earlier vote; onVoteClick does. Example: 4 diggs shows 5 at once, and a reply counting 5 or
     * fewer leaves it at 5.
     */
    public void vote(boolean paramBoolean)
    {
        if (PatchProxy.isSupport(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3855, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3855, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mItem == null)
            return;
        int k;
        if (paramBoolean)
        {
            this.mItem.mUserDigg = true;
            this.mItem.mDiggCount = (1 + this.mItem.mDiggCount);
            updateViewState(this.mDiggView, true);
            AppLogProxy.getInstance().onEvent(this.mContext, "xiangping", "digg");
            k = 1;
        }
        else
        {
            k = 2;
            this.mItem.mUserBury = true;
            this.mItem.mBuryCount = (1 + this.mItem.mBuryCount);
            updateViewState(this.mBuryView, false);
            AppLogProxy.getInstance().onEvent(this.mContext, "xiangping", "bury");
        }
        refreshState();
        // Stored before sending so that a confirm in the anti-spam dialog resends the same type.
        this.mLastActionType = k;
        sendItemAction(k, this.mItem, this.mItemId, null, true, 3);
    }
}
