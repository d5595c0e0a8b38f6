/*
 * Drives the top bar of an essay detail screen. It finds the header views in a given root view,
 * binds an essay's author, counts and follow button in bindFeedItem, and restyles the bar as
 * setHeaderAlpha receives new alpha values. Taps go to small listener classes that call back into
 * package-visible fields and methods here. A follow or unfollow runs on a PostFollowThread that
 * reports through mmH to handleMsg, which updates the bound essay, its counts and the button.
 * bindFeedItem has to run before any follow flow, because the listeners and handleMsg dereference
 * mFeedItem.
 */
package com.ss.android.essay.base.detail.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.ui.MedalsViewLayout;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.task.PostFollowThread;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONException;
import org.json.JSONObject;

public class EssayDetailHeader implements WeakHandler.IHandler {

    /**
     * Robust patch hook: when a patch is installed here, each method's PatchProxy.isSupport check
     * sends the call to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Set by bindFeedItem. When it is true and mAlpha is at most 0.8, an unfollowed author gets
     * icon_detail_subscribe_default instead of icon_subscribe.
     */
    private boolean subscribeDefault;
    /**
     * Source of resources, toasts, started activities and log events. The listeners read it
     * directly, and CloseClickListener and reportLiveShown skip their work when it is null.
     */
    Activity activity = null;
    /**
     * Item from the last bindFeedItem call, possibly null. handleMsg compares each reply with its
     * essay by identity, so results that belong to an earlier binding are dropped.
     */
    FeedItem mFeedItem;
    /**
     * Last value given to setHeaderAlpha, 0 until then. updateFollowButton compares it with 0.8.
     */
    private float mAlpha;

    /**
     * Given to every PostFollowThread, including the one started by FollowResultCallback2, so that
     * follow results arrive in handleMsg.
     */
    final WeakHandler mmH = new WeakHandler(this);
    private SimpleDraweeView mAvatarView;
    private TextView mNameView;
    private TextView mFollowCountView;
    private ImageView mProUserIc;
    private ImageView mBackView;

    private LottieAnimationView mLAView;
    private ImageView mMoreView;
    private MedalsViewLayout mMedalsLayout;
    /**
     * Package-visible so that FollowResultCallback2 can show the button again after the anti-spam
     * dialog is declined.
     */
    TextView mFollowBtn;

    /**
     * The Lottie animation file and its image folder, both loaded by updateLiveStatus.
     */
    private static String liveAnimationFile = "detail_live.json";
    private static String imageDir = "images/";
    private View mDivide;

    /**
     * Looks up each header view by id in rootView and wires the follow, back and more taps. The
     * avatar, name and medal listeners are attached later, in bindFeedItem.
     */
    public EssayDetailHeader(Activity activity, View rootView) {
        this.activity = activity;
        mAvatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar);
        mNameView = (TextView) rootView.findViewById(R.id.screen_name);
        // before API 19 the name text size is set explicitly
        if (Build.VERSION.SDK_INT < 19) {
            mNameView.setTextSize(UIUtils.dip2Px(this.activity, 6));
        }
        mProUserIc = (ImageView) rootView.findViewById(R.id.pro_user_ic);
        mBackView = (ImageView) rootView.findViewById(R.id.back);
        mDivide = rootView.findViewById(R.id.divide);

        mFollowCountView = (TextView) rootView.findViewById(R.id.ugc_follower_count);

        mFollowBtn = (TextView) rootView.findViewById(R.id.follow_btn);
        mFollowBtn.setOnClickListener(new FollowClickListener(this));

        mBackView.setOnClickListener(new CloseClickListener(this));
        mMoreView = (ImageView) rootView.findViewById(R.id.more);
        mMoreView.setOnClickListener(new MoreClickListener(this));

        mLAView = (LottieAnimationView) rootView.findViewById(R.id.live_status);

        mMedalsLayout = (MedalsViewLayout) rootView.findViewById(R.id.medals_layout);

    }

    /**
     * The item and flag are stored before the null check, so even a null item or essay replaces
     * the previous binding before the early return.
     */
    public void bindFeedItem(FeedItem feedItem, boolean subscribeDefault) {

        if (PatchProxy.isSupport(new Object[] { feedItem, new Byte(subscribeDefault ? (byte) 1 : (byte) 0) }, this, changeRedirect, false, 1076, new Class[] { FeedItem.class, boolean.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { feedItem, new Byte(subscribeDefault ? (byte) 1 : (byte) 0) }, this, changeRedirect, false, 1076, new Class[] { FeedItem.class, boolean.class }, void.class);
            return;
        }
        mFeedItem = feedItem;
        this.subscribeDefault = subscribeDefault;
        if (mFeedItem == null || mFeedItem.essay == null) {
            return;
        }

        final Essay essay = mFeedItem.essay;

        mMedalsLayout.showEssayMedals(essay, mMedalsClickListener);

        // One listener is shared by avatar and name, so both taps behave the same.
        View.OnClickListener login = new AvatarClickListener(this, essay);
        mAvatarView.setOnClickListener(login);
        mNameView.setOnClickListener(login);
        // The anonymous branch does not touch the avatar's visibility, which keeps whatever it was
        // before.
        if (essay.mAnonymous) {
            mProUserIc.setVisibility(View.GONE);
            mNameView.setText(R.string.anonymous_user_name);
        } else {
            mAvatarView.setVisibility(View.VISIBLE);
            mProUserIc.setVisibility(essay.isProUser() ? View.VISIBLE : View.GONE);
            mNameView.setVisibility(View.VISIBLE);
            mNameView.setText(essay.mUserName);
        }

        // An empty URL leaves the previously shown image in place.
        if (!StringUtils.isEmpty(essay.mAvatarUrl)) {
            mAvatarView.setImageURI(Uri.parse(essay.mAvatarUrl));
        }

        if (mFollowCountView != null) {
            // Anonymous essays and category id 6 show "..." in place of counts. Other essays show
            // the formatted ugc and follower counts.
            if (essay.mAnonymous || essay.mCategoryId == 6L) {
                mFollowCountView.setText("...");
            } else {
                mFollowCountView.setVisibility(View.VISIBLE);
                updateFollowerCount(essay.mUgcCount, essay.mFollowers);
            }
        }

        final SpipeData spipeData = SpipeData.getInstance();

        // The follow button is hidden for category id 6, for the logged-in user's own essay and
        // for anonymous essays.
        if (essay.mCategoryId == 6L || (spipeData.isLogin() && spipeData.getUserId() == essay.mUserId) || essay.mAnonymous) {
            mFollowBtn.setVisibility(View.GONE);
        } else {
            mFollowBtn.setVisibility(View.VISIBLE);
            updateFollowButton(essay);
        }
        updateFollowButton(essay);
    }

    /**
     * Returns without action for a null essay, a negative user id or category id 6. Otherwise it
     * starts the profile screen for a result, with the user and group ids and
     * ProfileActivity.defaultLimit.
     */
    final void openProfile(Essay essay) {
        if (PatchProxy.isSupport(new Object[] { essay }, this, changeRedirect, false, 1077, new Class[] { Essay.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { essay }, this, changeRedirect, false, 1077, new Class[] { Essay.class }, void.class);
            return;
        }
        if (essay == null || essay.mUserId < 0 || essay.mCategoryId == 6L) {
            return;
        }
        ProfileActivity.startProfileForResult(null, activity, essay.mUserId, essay.mGroupId, ProfileActivity.defaultLimit);

    }

    /**
     * Formats both counts with UIUtils.getDisplayCount into the ugc_follower_count string.
     * handleMsg calls it once the follower count has moved by one.
     */
    public void updateFollowerCount(int ugcCount, int followerCount) {
        if (PatchProxy.isSupport(new Object[] { new Integer(ugcCount), new Integer(followerCount) }, this, changeRedirect, false, 1078, new Class[] { int.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(ugcCount), new Integer(followerCount) }, this, changeRedirect, false, 1078, new Class[] { int.class, int.class }, void.class);
            return;
        }
        String postText = activity.getResources().getString(R.string.ugc_follower_count, UIUtils.getDisplayCount(ugcCount), UIUtils.getDisplayCount(followerCount));

        if (mFollowCountView != null) {
            mFollowCountView.setText(postText);
        }
    }

    /**
     * The checks run in order: a null essay, then no network (toast), then not logged in (opens
     * login with from=detail_follow, plus a login_first toast). An essay already followed asks for
     * confirmation, and UnfollowConfirmListener sends the unfollow; any other essay sends a follow
     * at once.
     */
    final void onFollowClicked(Essay essay) {
        if (PatchProxy.isSupport(new Object[] { essay }, this, changeRedirect, false, 1079, new Class[] { Essay.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { essay }, this, changeRedirect, false, 1079, new Class[] { Essay.class }, void.class);
            return;
        }
        if (essay == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            UIUtils.displayToast(activity, R.string.network_unavailable);
            return;
        }
        if (!SpipeData.getInstance().isLogin()) {
            Intent intent = new Intent(activity, EssayLoginActivity.class);
            intent.putExtra("from", "detail_follow");
            activity.startActivity(intent);
            ToastManager.showResource(activity, R.string.login_first);
            return;
        }

        if (essay.mIsFollowing) {
            EssayAdUtils.showConfirmDialog(activity, //
                    activity.getResources().getString(R.string.confirm_to_unfollow), //
                    new UnfollowConfirmListener(this, essay), //
                    null);
        } else {
            sendFollowRequest(essay, true);
        }
    }

    /**
     * Starts a background PostFollowThread for the essay's author and hands it the essay.
     * handleMsg acts on the reply only when msg.obj is that same bound essay.
     */
    void sendFollowRequest(Essay essay, boolean follow) {
        if (PatchProxy.isSupport(new Object[] { essay, new Byte(follow ? (byte) 1 : (byte) 0) }, this, changeRedirect, false, 1080, new Class[] { Essay.class, boolean.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { essay, new Byte(follow ? (byte) 1 : (byte) 0) }, this, changeRedirect, false, 1080, new Class[] { Essay.class, boolean.class }, void.class);
            return;
        }
        new PostFollowThread(activity, essay.mUserId, mmH, follow, essay).start();
    }

    @Override
    public void handleMsg(Message msg) {

        if (PatchProxy.isSupport(new Object[] { msg }, this, changeRedirect, false, 1081, new Class[] { Message.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { msg }, this, changeRedirect, false, 1081, new Class[] { Message.class }, void.class);
            return;
        }
        // 1005 and 1006 are handled only when msg.obj is the exact Essay instance now bound. 1069
        // opens an AntiSpamActivity, whose callback may send a new follow request.
        switch (msg.what) {
        case 1005:
        case 1006:
            Object obj = msg.obj;
            if (obj == null) {
                return;
            }
            if (!(obj instanceof Essay)) {
                return;
            }
            if (((Essay) obj) != mFeedItem.essay) {
                return;
            }
            if (msg.what == 1005) {
                // The flag is flipped, not set from the reply. Example: following false with 10
                // followers becomes following true with 11; an unfollow instead refreshes
                // FollowFansManager for that user and subtracts one.
                mFeedItem.essay.mIsFollowing = !mFeedItem.essay.mIsFollowing;
                if (!mFeedItem.essay.mIsFollowing) {
                    syncFollowCache(mFeedItem.essay.mUserId);
                }
                mFeedItem.essay.mFollowers += (mFeedItem.essay.mIsFollowing ? 1 : -1);
                updateFollowerCount(mFeedItem.essay.mUgcCount, mFeedItem.essay.mFollowers);
                mFeedItem.essay.updateUser();
                updateFollowButton(mFeedItem.essay);
                // This runs after the flip, so a new follow reports "subscribe" and an unfollow
                // reports "unsubscribe".
                String __event = mFeedItem.essay.mIsFollowing ? "user_action:subscribe" : "user_action:unsubscribe";
                AppData.inst().notifyEssayStateChanged(__event, mFeedItem.essay.mItemId, -1);
            } else {
                // This path shows a failure toast and leaves the follow state and counts
                // unchanged.
                UIUtils.displayToast(activity, R.string.handle_failed);
            }

            break;
        case 1069:
            // msg.obj goes to FollowResultCallback2, which compares it with the bound essay when
            // the dialog is declined.
            new AntiSpamActivity(activity, new FollowResultCallback2(this, msg.obj)).show();
            break;
        default:
            break;
        }

        return;
    }

    /**
     * Following always shows icon_aleady_subscribe. Otherwise icon_subscribe is used when mAlpha
     * exceeds 0.8 or subscribeDefault is false. Example: with subscribeDefault true, mAlpha 0.5
     * gives icon_detail_subscribe_default and mAlpha 0.9 gives icon_subscribe.
     */
    void updateFollowButton(Essay essay) {
        if (PatchProxy.isSupport(new Object[] { essay }, this, changeRedirect, false, 1082, new Class[] { Essay.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { essay }, this, changeRedirect, false, 1082, new Class[] { Essay.class }, void.class);
            return;
        }

        if (essay == null) {
            return;
        }
        if (essay.mIsFollowing) {
            mFollowBtn.setBackgroundResource(R.drawable.icon_aleady_subscribe);

        } else {
            if (mAlpha > 0.8 || !subscribeDefault) {

                mFollowBtn.setBackgroundResource(R.drawable.icon_subscribe);
            } else {
                mFollowBtn.setBackgroundResource(R.drawable.icon_detail_subscribe_default);
            }
        }
    }

    private void syncFollowCache(long uid) {
        if (PatchProxy.isSupport(new Object[] { new Long(uid) }, this, changeRedirect, false, 1083, new Class[] { long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Long(uid) }, this, changeRedirect, false, 1083, new Class[] { long.class }, void.class);
            return;
        }
        // FollowFansManager.getInstance may throw IllegalStateException. That is caught, and the
        // refresh is then skipped.
        FollowFansManager manager = null;
        try {
            manager = FollowFansManager.getInstance();
        } catch (IllegalStateException e) {
        }
        if (manager != null) {
            manager.refresh(uid, true);
        }
    }

    /**
     * Stores alpha for later updateFollowButton calls, then applies the same 0.8 threshold,
     * without consulting subscribeDefault. At 0.9 the divider shows, text turns s1/s3 and the
     * close and more icons use the dark drawables. At 0.8 or below the divider hides and white
     * variants are used.
     */
    public void setHeaderAlpha(Essay essay, float alpha) {
        if (PatchProxy.isSupport(new Object[] { essay, new Float(alpha) }, this, changeRedirect, false, 1084, new Class[] { Essay.class, float.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { essay, new Float(alpha) }, this, changeRedirect, false, 1084, new Class[] { Essay.class, float.class }, void.class);
            return;
        }

        if (essay == null) {
            return;
        }
        mAlpha = alpha;

        if (essay.mIsFollowing) {
            mFollowBtn.setBackgroundResource(R.drawable.icon_aleady_subscribe);
        } else if (alpha > 0.8) {
            mFollowBtn.setBackgroundResource(R.drawable.icon_subscribe);
        } else {
            mFollowBtn.setBackgroundResource(R.drawable.icon_detail_subscribe_default);
        }
        if (alpha > 0.8) {
            mDivide.setVisibility(View.VISIBLE);
            mNameView.setTextColor(activity.getResources().getColor(R.color.s1));
            mFollowCountView.setTextColor(activity.getResources().getColor(R.color.s3));
            mBackView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.detail_nav_close));
            mMoreView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.detail_nav_more));

        } else {
            mDivide.setVisibility(View.GONE);
            mNameView.setTextColor(activity.getResources().getColor(R.color.white));
            mFollowCountView.setTextColor(activity.getResources().getColor(R.color.detail_title_follows));
            mBackView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.detail_nav_white_close));
            mMoreView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.detail_nav_white_more));
        }

    }

    /**
     * Applies the above-0.8 colors and icons without changing mAlpha or the divider, so the follow
     * button still depends on the stored mAlpha and subscribeDefault.
     */
    public void applyOpaqueHeader(Essay essay) {

        if (PatchProxy.isSupport(new Object[] { essay }, this, changeRedirect, false, 1085, new Class[] { Essay.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { essay }, this, changeRedirect, false, 1085, new Class[] { Essay.class }, void.class);
            return;
        }
        // start apply opaquely
        updateFollowButton(essay);
        mNameView.setTextColor(activity.getResources().getColor(R.color.s1));
        mFollowCountView.setTextColor(activity.getResources().getColor(R.color.s3));
        mBackView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.detail_nav_close));
        mMoreView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.detail_nav_more));
        // end apply opaquely
    }

    /**
     * Field initializers run before the constructor body, so this listener exists by the time
     * bindFeedItem hands it to the medals layout.
     */
    private View.OnClickListener mMedalsClickListener = new MedalsClickListener(this);

    /**
     * Replaces the CloseClickListener that the constructor installed on the back view.
     */
    public void setBackClickListener(View.OnClickListener l) {
        if (PatchProxy.isSupport(new Object[] { l }, this, changeRedirect, false, 1086, new Class[] { View.OnClickListener.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { l }, this, changeRedirect, false, 1086, new Class[] { View.OnClickListener.class }, void.class);
            return;
        }
        mBackView.setOnClickListener(l);
    }

    /**
     * For a live essay the animation is set up and started only while the view is not yet visible,
     * so repeated calls neither restart it nor log it again. Any other essay, or null, hides it.
     */
    public void updateLiveStatus(Essay essay) {
        if (PatchProxy.isSupport(new Object[] { essay }, this, changeRedirect, false, 1087, new Class[] { Essay.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { essay }, this, changeRedirect, false, 1087, new Class[] { Essay.class }, void.class);
            return;
        }
        if (essay != null && (essay.isLiving())) {
            if (mLAView.getVisibility() != View.VISIBLE) {
                // This must run before the view is made visible, because reportLiveShown returns
                // early once the view is visible.
                reportLiveShown();
                mLAView.setImageAssetsFolder(imageDir);
                mLAView.setAnimation(liveAnimationFile);
                mLAView.loop(true);
                mLAView.setVisibility(View.VISIBLE);
                mLAView.playAnimation();
            }
        } else {
            hideLiveAnimation();
        }
    }

    /**
     * Acts only while the view is visible. It hides the view and stops and clears the animation,
     * so that updateLiveStatus sets it up afresh next time.
     */
    public void hideLiveAnimation() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeRedirect, false, 1088, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeRedirect, false, 1088, new Class[] {}, void.class);
            return;
        }
        if (mLAView != null && mLAView.getVisibility() == View.VISIBLE) {
            mLAView.setVisibility(View.GONE);
            mLAView.cancelAnimation();
            mLAView.clearAnimation();
        }
    }

    /**
     * Logs a show_live event for the detail page, with the current user id in a JSON extra. A
     * JSONException from put is only printed, and the event is still sent.
     */
    private void reportLiveShown() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeRedirect, false, 1089, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeRedirect, false, 1089, new Class[] {}, void.class);
            return;

        }
        if (activity == null) {
            return;
        }

        if (mLAView.getVisibility() == View.VISIBLE) {
            return;
        }
        long uid = SpipeData.getInstance().getUserId();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        AppLogProxy.getInstance().onEvent(activity, "show_live", "detail", 0, 0, json);
    }
}
