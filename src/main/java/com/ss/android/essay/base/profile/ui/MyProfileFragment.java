/*
 * Shows the signed-in user's profile screen: avatar, name, score, like, follow and fan counts,
 * unread badges and a list of entries that open other screens. Data arrives three ways: launch
 * arguments read in onActivityCreated, an asynchronous profile load whose result comes back
 * through messageHandler to handleMsg, and account and follow-counter callbacks. Each path ends in
 * bindProfile for the fields and refreshBadges for the dots, so those two methods own every
 * visible value. onResume and onHiddenChanged reload and refresh, and EventBus is subscribed only
 * between onResume and onPause.
 */
package com.ss.android.essay.base.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.followfans.data.FollowCounter;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.ui.FollowFansActivity;
import com.ss.android.essay.base.message.MessageMainActivity;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.preview.AgreementRefusedEvent;
import com.ss.android.essay.base.preview.ProfileUpdateEvent;
import com.ss.android.essay.base.profile.data.ProfileData;
import com.ss.android.essay.base.profile.fetch.UserProfileTask;
import com.ss.android.essay.base.profile.favorite.FavoriteActivity;
import com.ss.android.essay.base.profile.game.GameEntryManager;
import com.ss.android.essay.base.settings.ui.SettingActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.baseview.feed.util.ToastUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.UIRouter;
import com.ss.android.sdk.activity.BrowserActivity;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own WeakHandler target, follow-counter listener and account listener, so all three
 * kinds of callback land on this instance and must check that the views still exist before
 * touching them.
 */
public class MyProfileFragment extends AbsFragment implements WeakHandler.IHandler,
        FollowCounter.Listener, AccountRefreshListener {
    /**
     * Static redirect handle passed to every PatchProxy.isSupport call below; each method first
     * asks PatchProxy whether to dispatch elsewhere and, if so, returns what accessDispatch gives
     * back without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String userName;
    protected String userAvatarUrl;
    protected String userDescription;
    /**
     * Given to UserProfileTask by loadProfile; messages posted to it are delivered to handleMsg on
     * this fragment.
     */
    protected WeakHandler messageHandler;
    protected SpipeData accountManager;
    protected AppData appData;
    /**
     * Last profile received in handleMsg; stays null until the first load completes, and
     * bindProfile draws nothing for a signed-in user while it is null.
     */
    private ProfileData userProfile;
    /**
     * Comes from the "user_id" argument, defaulting to -1 when absent; onAccountRefresh sets it to
     * 0 on logout and to the account's ID on login.
     */
    private long userId;
    private ViewGroup rootView;
    private SimpleDraweeView avatarView;
    private TextView screenNameView;
    private TextView selfProfileView;
    private TextView loginView;
    private ImageView rightArrow;
    private TextView followerNumberView;
    private TextView followingNumberView;
    private TextView scoreNumberView;
    private TextView diggNumberView;
    private LinearLayout followerWrapper;
    private LinearLayout followingWrapper;
    private LinearLayout scoreWrapper;
    private LinearLayout publishLayout;
    private LinearLayout messageLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout liveLayout;
    private LinearLayout walletLayout;
    private LinearLayout settingLayout;
    private LinearLayout gameLayout;

    private SimpleDraweeView gameIcon;
    private TextView gameDesc;
    private TextView gameIndicator;
    private TextView settingIndicator;
    private RelativeLayout profileHeader;
    private FragmentManager fragmentManager;
    private int userGender;
    private FollowFansManager followFansManager;
    /**
     * Shared counter taken from FollowFansManager in onCreate; refreshBadges falls back to it when
     * called with null.
     */
    private FollowCounter followFansData;
    private View followerIndicator;
    private ImageView proUserIcon;
    /**
     * These three hold the counts seen on the previous refreshBadges call, starting at 0, so a
     * badge is raised only when a count changes.
     */
    private int lastFansCount;
    private int lastFollowCount;
    private int lastFollowerCount;
    private TextView messageIndicator;
    private LinearLayout followInfoLayout;
    private TextView publishIndicator;
    /**
     * One listener shared by every clickable view in initViews.
     */
    View.OnClickListener clickListener;

    /**
     * The handler and click listener are built in the constructor so they exist before
     * onCreateView wires views to them.
     */
    public MyProfileFragment() {
        messageHandler = new WeakHandler(this);
        clickListener = new ProfileClickListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 3624, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 3624, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Registering here, before any view exists, means counter callbacks can arrive early;
        // onFollowCountChanged and refreshBadges both bail out until the views are valid.
        followFansManager = FollowFansManager.getInstance();
        followFansData = followFansManager.getCounter();
        // The fragment registers with the shared counter for follow-data callbacks, and
        // onFollowCountChanged checks the view state itself.
        followFansData.listeners.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 3625, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 3625, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        rootView = (ViewGroup) layoutInflater.inflate(this.getLayoutId(), viewGroup, false);
        initViews();
        // On a first creation accountManager is still null here, since onActivityCreated sets it
        // later, so this call returns at its first check; it only draws when the view is rebuilt
        // on an existing fragment.
        bindProfile(userProfile);
        fragmentManager = getFragmentManager();
        return rootView;
    }

    /**
     * Kept as a separate method so a subclass can supply a different layout with the same view
     * IDs.
     */
    public int getLayoutId() {
        return R.layout.my_fragment;
    }

    /**
     * Looks up every view by ID and hooks the shared click listener to each one; all these IDs
     * must exist in the layout from getLayoutId, or the later setOnClickListener calls fail on
     * null.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3626, new Class[0], Void.TYPE);
            return;
        }
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar);
        screenNameView = (TextView) rootView.findViewById(R.id.screen_name);
        selfProfileView = (TextView) rootView.findViewById(R.id.self_profile);
        loginView = (TextView) rootView.findViewById(R.id.login);
        rightArrow = (ImageView) rootView.findViewById(R.id.right_arrow);
        followerNumberView = (TextView) rootView.findViewById(R.id.follower_number);
        followingNumberView = (TextView) rootView.findViewById(R.id.following_number);
        scoreNumberView = (TextView) rootView.findViewById(R.id.score_number);
        diggNumberView = (TextView) rootView.findViewById(R.id.digg_number);
        followerWrapper = (LinearLayout) rootView.findViewById(R.id.follower_number_wrapper);
        followingWrapper = (LinearLayout) rootView.findViewById(R.id.following_number_wrapper);
        scoreWrapper = (LinearLayout) rootView.findViewById(R.id.score_number_wrapper);
        messageLayout = (LinearLayout) rootView.findViewById(R.id.my_message_layout);
        favoriteLayout = (LinearLayout) rootView.findViewById(R.id.my_favorite_layout);
        liveLayout = (LinearLayout) rootView.findViewById(R.id.my_live_layout);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.my_wallet_layout);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.setting_layout);
        gameLayout = (LinearLayout) rootView.findViewById(R.id.my_game_layout);
        gameDesc = (TextView) rootView.findViewById(R.id.game_desc);
        gameIndicator = (TextView) rootView.findViewById(R.id.game_indicator);
        gameIcon = (SimpleDraweeView) rootView.findViewById(R.id.game_icon);
        settingIndicator = (TextView) rootView.findViewById(R.id.setting_indicator);
        publishLayout = (LinearLayout) rootView.findViewById(R.id.my_publish_layout);
        profileHeader = (RelativeLayout) rootView.findViewById(R.id.profile_header);
        followerIndicator = rootView.findViewById(R.id.follower_indicator);
        proUserIcon = (ImageView) rootView.findViewById(R.id.ic_pro_user);
        followInfoLayout = (LinearLayout) rootView.findViewById(R.id.follow_info_layout);
        messageIndicator = (TextView) rootView.findViewById(R.id.message_indicator);
        publishIndicator = (TextView) rootView.findViewById(R.id.publish_indicator);
        profileHeader.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        screenNameView.setOnClickListener(clickListener);
        selfProfileView.setOnClickListener(clickListener);
        rightArrow.setOnClickListener(clickListener);
        followerWrapper.setOnClickListener(clickListener);
        followingWrapper.setOnClickListener(clickListener);
        scoreWrapper.setOnClickListener(clickListener);
        messageLayout.setOnClickListener(clickListener);
        favoriteLayout.setOnClickListener(clickListener);
        liveLayout.setOnClickListener(clickListener);
        walletLayout.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        followInfoLayout.setOnClickListener(clickListener);
        messageIndicator.setOnClickListener(clickListener);
        publishLayout.setOnClickListener(clickListener);
        gameLayout.setOnClickListener(clickListener);
        loginView.setOnClickListener(clickListener);
        // Runs last because it needs the layout fields assigned above.
        setRippleBackgrounds();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 3627, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 3627, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // The account manager and app data are fetched here, and arguments read, before
        // bindProfile; bindProfile needs accountManager non-null to do anything.
        accountManager = SpipeData.getInstance();
        accountManager.addAccountListener(this);
        appData = AppData.inst();
        readArguments();
        bindProfile(userProfile);
    }

    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3628, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = this.getArguments();
        // getArguments must return a bundle; this fragment expects to be created with one.
        userId = bundle.getLong("user_id", -1);
        userName = bundle.getString("user_name");
        userAvatarUrl = bundle.getString("user_avatar_url");
        userDescription = bundle.getString("user_description");
    }

    private void setRippleBackgrounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3629, new Class[0], Void.TYPE);
            return;
        }
        // RippleDrawable exists only from API 21, so older devices keep the layout's own
        // backgrounds.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Each entry gets its own RippleDrawable and mask so ripple state is not shared between
        // rows.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.ripple_color);
        messageLayout.setBackground(new RippleDrawable(colorStateList, null, getResources().getDrawable(R.drawable.ripple_mask)));
        liveLayout.setBackground(new RippleDrawable(colorStateList, null, getResources().getDrawable(R.drawable.ripple_mask)));
        favoriteLayout.setBackground(new RippleDrawable(colorStateList, null, getResources().getDrawable(R.drawable.ripple_mask)));
        publishLayout.setBackground(new RippleDrawable(colorStateList, null, getResources().getDrawable(R.drawable.ripple_mask)));
        walletLayout.setBackground(new RippleDrawable(colorStateList, null, getResources().getDrawable(R.drawable.ripple_mask)));
        settingLayout.setBackground(new RippleDrawable(colorStateList, null, getResources().getDrawable(R.drawable.ripple_mask)));
    }

    final void startLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3630, new Class[0], Void.TYPE);
            return;
        }
        // Opens the login screen only when signed out; when already signed in the click does
        // nothing.
        if (!accountManager.isLogin()) {
            onEvent("profile_login");
            Intent intent = new Intent(getActivity(), EssayLoginActivity.class);
            intent.putExtra("from", "my_profile");
            startActivity(intent);
        }
    }

    final void openLive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3631, new Class[0], Void.TYPE);
            return;
        }
        if (accountManager.isLogin()) {
            // Writes "list_id" into the fragment's own arguments bundle and sends that bundle as
            // the "data" extra, so the key stays set in the arguments afterwards.
            Bundle bundle = this.getArguments();
            bundle.putInt("list_id", 65);
            // The target screen is looked up by route number; when no class is registered for it,
            // a toast is shown instead of starting anything.
            Class cls = UIRouter.getInstance().getAction(21);
            if (cls != null) {
                Intent intent = new Intent(getActivity(), cls);
                intent.putExtra("data", bundle);
                startActivity(intent);
                AppLogProxy.getInstance().onEvent(getActivity(), "profile_live_tab", "click_live_tab");
            } else {
                ToastUtils.showToast(getContext(), R.string.live_no_plugin);
            }
        } else {
            // Signed-out users go to login with a "from" value naming this entry, the same pattern
            // every gated entry below follows.
            onEvent("profile_login");
            Intent intent = new Intent(getActivity(), EssayLoginActivity.class);
            intent.putExtra("from", "my_profile_showlive");
            startActivity(intent);
        }
    }

    final void openAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3632, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3632, new Class[0], Void.TYPE);
            return;
        }
        Log.e("MyFragment", "onAccoutClick called");
        // Passes the current identity fields to ProfileActivity; userGender is sent as whatever
        // the field holds, and it is not assigned anywhere in this fragment, so it stays 0.
        if (accountManager.isLogin()) {
            Bundle bundle = new Bundle();
            Log.e("MyFragment", "onAccoutClick mUserId is " + this.userId);
            bundle.putLong("user_id", userId);
            bundle.putString("user_name", userName);
            bundle.putInt("user_gender", userGender);
            bundle.putString("user_avatar_url", userAvatarUrl);
            bundle.putString("user_description", userDescription);
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            // Opening the profile counts as seeing the update that ProfileUpdateEvent marked, so
            // its dot is hidden.
            publishIndicator.setVisibility(View.GONE);
        } else {
            onEvent("profile_login");
            Intent intent = new Intent(getActivity(), EssayLoginActivity.class);
            intent.putExtra("from", "my_profile");
            startActivity(intent);
        }
    }

    /**
     * Opens the game page in a browser screen with no login check, then turns the game badge off
     * both in the stored config and on screen.
     */
    final void openMyGame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3633, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.profile_my_game));
        Intent intent = new Intent(getActivity(), SimpleBrowserActivity.class);
        intent.putExtras(bundle);
        // The URL comes from the game entry config at click time, so a config change takes effect
        // on the next tap.
        intent.setData(Uri.parse(GameEntryManager.getConfig().getUrl()));
        getActivity().startActivity(intent);
        // Clearing the stored flag keeps the badge hidden on later bindProfile calls, which read
        // the flag back through isIndicator.
        GameEntryManager.getConfig().setIndicator(getContext(), false);
        setIndicatorVisible(gameIndicator, false);
        gameIcon.setVisibility(View.GONE);
        gameDesc.setVisibility(View.GONE);
    }

    /**
     * Opens the follow list on its first page; the counts sent along fall back to 0 when no
     * profile has loaded yet.
     */
    public void openFollow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3634, new Class[0], Void.TYPE);
            return;
        }
        if (accountManager.isLogin()) {
            int i;
            // The follow count is taken from commentCount and the fan count from postCount,
            // matching the fields bindProfile shows in the following and follower numbers.
            int i2 = userProfile != null ? userProfile.commentCount : 0;
            if (userProfile != null) {
                i = userProfile.postCount;
            } else {
                i = 0;
            }
            Intent intent = new Intent(getActivity(), FollowFansActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("user_follow_count", i2);
            intent.putExtra("user_fans_count", i);
            // Item 0 selects the follow page; openFans uses 1 for the fan page of the same screen.
            intent.putExtra("current_item", 0);
            startActivity(intent);
            onEvent("enter_follow");
        } else {
            onEvent("profile_login");
            Intent intent = new Intent(getActivity(), EssayLoginActivity.class);
            intent.putExtra("from", "my_profile_follow");
            startActivity(intent);
        }
    }

    public void openFans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], Void.TYPE);
            return;
        }
        if (accountManager.isLogin()) {
            int i;
            int i2 = userProfile != null ? userProfile.commentCount : 0;
            if (userProfile != null) {
                i = userProfile.postCount;
            } else {
                i = 0;
            }
            // Opening the fan list hides the new-follower dot and tells the manager to clear its
            // unread count, so refreshBadges does not raise it again for the same fans.
            followerIndicator.setVisibility(View.GONE);
            FollowFansManager.getInstance().clearUnread(true);
            Intent intent = new Intent(getActivity(), FollowFansActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("user_follow_count", i2);
            intent.putExtra("user_fans_count", i);
            intent.putExtra("current_item", 1);
            startActivity(intent);
            onEvent("enter_fans");
        } else {
            onEvent("profile_login");
            Intent intent = new Intent(getActivity(), EssayLoginActivity.class);
            intent.putExtra("from", "my_profile_fans");
            startActivity(intent);
        }
    }

    /**
     * Opens the help page, with title and address both taken from string resources.
     */
    public void openHelp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3636, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.putExtra("title", this.getString(R.string.title_help));
        intent.setData(Uri.parse(getString(R.string.my_help_url)));
        startActivity(intent);
    }

    final void openWallet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3637, new Class[0], Void.TYPE);
            return;
        }
        if (accountManager.isLogin()) {
            Class cls;
            // The wallet screen is picked by route number depending on isEnableLive; if the chosen
            // route has no class nothing opens, but the click event is still logged.
            if (SpipeData.getInstance().isEnableLive()) {
                cls = UIRouter.getInstance().getAction(23);
                if (cls != null) {
                    startActivity(new Intent(getActivity(), cls));
                }
            } else {
                cls = UIRouter.getInstance().getAction(24);
                if (cls != null) {
                    startActivity(new Intent(getActivity(), cls));
                }
            }
            AppLogProxy.getInstance().onEvent(getActivity(), "my_wallet", "click");
        } else {
            onEvent("profile_login");
            Intent intent = new Intent(getActivity(), EssayLoginActivity.class);
            intent.putExtra("from", "my_profile_wallet");
            startActivity(intent);
        }
    }

    public void openFavorites() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3638, new Class[0], Void.TYPE);
            return;
        }
        // Like openLive, this writes "list_id" into the fragment's own arguments and forwards the
        // whole bundle as extras.
        Bundle bundle = this.getArguments();
        bundle.putInt("list_id", 54);
        Intent intent = new Intent(getActivity(), FavoriteActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        onEvent("enter_fav");
    }

    final void openSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3639, new Class[0], Void.TYPE);
            return;
        }
        // The settings dot raised by AgreementRefusedEvent is cleared as soon as settings are
        // opened.
        setIndicatorVisible(settingIndicator,false);
        startActivity(new Intent(getActivity(), SettingActivity.class));
        onEvent("more_tab");
    }

    final void openMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3640, new Class[0], Void.TYPE);
            return;
        }
        if (accountManager.isLogin()) {
            // Only the on-screen dot is hidden; the showMsgTips flag set in refreshBadges is left
            // as it is here.
            if (messageIndicator.getVisibility() == View.VISIBLE) {
                messageIndicator.setVisibility(View.GONE);
            }
            Intent intent = new Intent(getActivity(), MessageMainActivity.class);
            getActivity().startActivity(intent);
            AppLogProxy.getInstance().onEvent(getActivity(), "click_news", "bottom");
        } else {
            onEvent("profile_login");
            Intent intent = new Intent(getActivity(), EssayLoginActivity.class);
            intent.putExtra("from", "my_profile_message");
            startActivity(intent);
        }
    }

    /**
     * Logs an event under the "my_profile" category with the given label; the login prompts all
     * log "profile_login" through it.
     */
    public void onEvent(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, 3641, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, 3641, new Class[]{String.class}, Void.TYPE);
            return;
        }
        AppLogProxy.getInstance().onEvent(getActivity(), "my_profile", string);
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 3642, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 3642, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Draws the header and counters from profileData, then the game entry. Returns at once before
     * the activity is attached or before onActivityCreated has set accountManager.
     */
    public void bindProfile(ProfileData profileData) {
        if (PatchProxy.isSupport(new Object[]{profileData}, this, changeQuickRedirect, false, 3643, new Class[]{ProfileData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{profileData}, this, changeQuickRedirect, false, 3643, new Class[]{ProfileData.class}, Void.TYPE);
            return;
        }
        if (getActivity() == null || accountManager == null) {
            return;
        }
        Uri uri;
        // The signed-out layout applies when not logged in and the shown ID is unset (0) or the
        // account's own; a nonzero foreign ID while signed out falls through to the profile branch
        // instead.
        if (!accountManager.isLogin() && (userId == 0 || userId == accountManager.getUserId())) {
            avatarView.setImageResource(R.drawable.my_default_avatar);
            loginView.setVisibility(View.VISIBLE);
            proUserIcon.setVisibility(View.GONE);
            selfProfileView.setVisibility(View.GONE);
            screenNameView.setVisibility(View.GONE);
            scoreNumberView.setText("0");
            diggNumberView.setText("0");
            followingNumberView.setText("0");
            followerNumberView.setText("0");
            messageIndicator.setVisibility(View.GONE);
            followerIndicator.setVisibility(View.GONE);
        } else if (profileData == null) {
            return;
        } else {
            loginView.setVisibility(View.GONE);
            screenNameView.setVisibility(View.VISIBLE);
            selfProfileView.setVisibility(View.VISIBLE);
            // The screen name text comes from the birthday field, the same field handleMsg copies
            // into userName.
            screenNameView.setText(profileData.birthday);
            scoreNumberView.setText(EssayAdUtils.formatCount(profileData.score));
            diggNumberView.setText(EssayAdUtils.formatCount(profileData.totalDiggCount));
            // Following shows commentCount and follower shows postCount, each formatted by
            // EssayAdUtils.formatCount.
            followingNumberView.setText(EssayAdUtils.formatCount(profileData.commentCount));
            followerNumberView.setText(EssayAdUtils.formatCount(profileData.postCount));
            // The avatar URI comes from the city field; when it is null the previous image stays.
            String string = profileData.city;
            if (string != null) {
                uri = Uri.parse(string);
                avatarView.setImageURI(uri);
            }
            // The pro badge is only ever turned on here; the signed-out branch is what hides it.
            if (accountManager.isProUser()) {
                proUserIcon.setVisibility(View.VISIBLE);
            }
            // Any positive errorCode on the profile raises the message dot.
            if (profileData.errorCode > 0) {
                setIndicatorVisible(messageIndicator, true);
            }
        }

        // The game entry is shown only when AppData allows it; its text and icon need both a
        // non-empty value and the indicator flag.
        if (AppData.inst().showMyGameEntry()) {
            gameLayout.setVisibility(View.VISIBLE);
            GameEntryManager.GameEntryConfig gameEntryConfig = GameEntryManager.getConfig();
            // Example: with a title set but the flag false, the description and icon are hidden
            // and the dot is cleared; only with the flag true do all three show.
            boolean hasBadge = gameEntryConfig.isIndicator();
            String desc = gameEntryConfig.getTitle();
            if (!TextUtils.isEmpty(desc) && hasBadge) {
                gameDesc.setText(desc);
                gameDesc.setVisibility(View.VISIBLE);
            } else {
                gameDesc.setVisibility(View.GONE);
            }
            String iconUrl = gameEntryConfig.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl) && hasBadge) {
                gameIcon.setImageURI(iconUrl);
                gameIcon.setVisibility(View.VISIBLE);
            } else {
                gameIcon.setVisibility(View.GONE);
            }
            setIndicatorVisible(gameIndicator, hasBadge);
        } else {
            gameLayout.setVisibility(View.GONE);
        }

    }

    /**
     * On each resume, when loadable, starts a fresh load and redraws with the profile held so far;
     * the new data arrives later through handleMsg.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3644, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (this.loadable()) {
            this.loadProfile(getActivity());
            this.bindProfile(userProfile);
        }

        // Registers sticky so events posted while paused (onPause unregisters) are delivered now;
        // the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        // Badges are refreshed on every resume, even when loadable is false.
        refreshBadges(null);
    }

    /**
     * Redraws badges from the shared counter rather than the one passed in, and only when signed
     * in with valid views.
     */
    @Override
    public void onFollowCountChanged(FollowCounter followCounter) {
        if (PatchProxy.isSupport(new Object[]{followCounter}, this, changeQuickRedirect, false, 3645, new Class[]{FollowCounter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{followCounter}, this, changeQuickRedirect, false, 3645, new Class[]{FollowCounter.class}, Void.TYPE);
            return;
        }
        if (accountManager != null && isViewValid() && followCounter != null && accountManager.isLogin()) {
            refreshBadges(null);
        }
    }

    /**
     * Compares the counter against the last seen values and raises dots for changes. A null
     * argument means use the shared counter.
     */
    public void refreshBadges(FollowCounter followCounter) {
        if (PatchProxy.isSupport(new Object[]{followCounter}, this, changeQuickRedirect, false, 3646, new Class[]{FollowCounter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{followCounter}, this, changeQuickRedirect, false, 3646, new Class[]{FollowCounter.class}, Void.TYPE);
            return;
        }
        // Badges are refreshed only while the fragment is active and its views exist. onPause
        // clears the active flag, so calls made while paused do nothing.
        if (!isActive()) {
            return;
        }

        if (!this.isViewValid()) {
            return;
        }

        if (followCounter == null) {
            followCounter = followFansData;
        }
        if (followCounter == null) {
            return;
        }

        // Set when fans or follows rise to a new positive value or the message status changes; it
        // drives the message tip flag and dot.
        boolean refreshPublishIcon = false;
        // Example: fan count 0 then 3 stores 3 and sets the flag; 3 again does nothing; a drop to
        // 0 stores 0 without setting it.
        if (lastFansCount != followCounter.getFanCount()) {
            lastFansCount = followCounter.getFanCount();
            if (this.lastFansCount > 0) {
                refreshPublishIcon = true;
            }
        }
        if (lastFollowCount != followCounter.getFollowCount()) {
            this.lastFollowCount = followCounter.getFollowCount();
            if (lastFollowCount > 0) {
                refreshPublishIcon = true;
            }
        }
        // A change to a positive newCount shows the follower dot; a change to 0 only updates the
        // stored value and leaves the dot as it is.
        if (lastFollowerCount != followCounter.newCount) {
            if (followCounter.newCount > 0) {
                setIndicatorVisible(followerIndicator, true);
            }
            this.lastFollowerCount = followCounter.newCount;
        }
        if (PrivateMessageManager.sRetryFlag != followCounter.status) {
            // Unread private message count, capped at 99
            int msgCount = Math.abs(followCounter.status - PrivateMessageManager.sRetryFlag);
            // Example: status 150 against a flag value of 0 gives 150, stored as 99; the absolute
            // value keeps the count non-negative whichever side is larger.
            if (msgCount > 99) {
                msgCount = 99;
            }
            BaseAppData.inst().setPrivateMsgCount(msgCount);
            refreshPublishIcon = true;
        }
        // The app-wide tip flag is set even when signed out; the on-screen dot below also needs a
        // login.
        if (refreshPublishIcon) {
            BaseAppData.inst().setShowMsgTips(true);
        }
        if (refreshPublishIcon && this.accountManager.isLogin()) {
            setIndicatorVisible(messageIndicator, true);
        }
    }

    /**
     * True only with an attached activity, an available network and a signed-in account, so no
     * load is started offline or while signed out.
     */
    private boolean loadable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3647, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3647, new Class[0], Boolean.TYPE);
        }
        Context context = getActivity();
        return context != null && NetworkUtils.isNetworkAvailable(context) &&
                accountManager != null && accountManager.isLogin();
    }

    /**
     * Shows the dot by the profile entry, then removes the sticky event so the next registerSticky
     * in onResume does not deliver it again.
     */
    public void onEvent(ProfileUpdateEvent profile) {
        if (PatchProxy.isSupport(new Object[]{profile}, this, changeQuickRedirect, false, 3648, new Class[]{ProfileUpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{profile}, this, changeQuickRedirect, false, 3648, new Class[]{ProfileUpdateEvent.class}, Void.TYPE);
            return;
        }
        setIndicatorVisible(publishIndicator, true);
        EventBus.getDefault().removeStickyEvent(profile);
    }

    /**
     * Shows the settings dot and removes the sticky event for the same reason as the profile
     * update handler.
     */
    public void onEvent(AgreementRefusedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3649, new Class[]{AgreementRefusedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3649, new Class[]{AgreementRefusedEvent.class}, Void.TYPE);
            return;
        }
        setIndicatorVisible(settingIndicator, true);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Being shown again after hiding counts like a resume: reload when loadable and refresh
     * badges; nothing is done when hiding.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3650, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3650, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            if (this.loadable()) {
                this.loadProfile(getActivity());
                this.bindProfile(userProfile);
            }
            this.refreshBadges(null);
        }
    }

    /**
     * Shows or hides a badge view; null views are ignored.
     */
    private void setIndicatorVisible(View view, boolean visible) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3651, new Class[]{View.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3651, new Class[]{View.class, boolean.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }

        // A view that is INVISIBLE rather than GONE is left untouched when asked to show.
        if (visible) {
            // Only resize when the dot is being shown from a hidden state
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                // The dot is sized square, width and height both from the profile_dot dimension.
                int width = this.getResources().getDimensionPixelSize(R.dimen.profile_dot);
                view.getLayoutParams().width = width;
                view.getLayoutParams().height = width;
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Starts an asynchronous load for the current userId; the result reaches handleMsg through
     * messageHandler.
     */
    public final void loadProfile(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3652, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3652, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        new UserProfileTask(context, userId, messageHandler).start();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3653, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Unregistering here pairs with the sticky registration in onResume, so events are not
        // handled while the fragment is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps the identity fields in step with the account. On logout userId is reset to 0 even when
     * the views are gone, so a later bind shows the signed-out layout.
     */
    @Override
    public void onAccountRefresh(boolean loggedIn, int n) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loggedIn ? (byte) 1 : (byte) 0), new Integer(n)}, this, changeQuickRedirect, false, 3654, new Class[]{boolean.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loggedIn ? (byte) 1 : (byte) 0), new Integer(n)}, this, changeQuickRedirect, false, 3654, new Class[]{boolean.class, int.class}, Void.TYPE);
            return;
        }

        if (!loggedIn) {
            userId = 0L;
        }
        // Nothing else runs without a view, and nothing else runs on a logout callback.
        if (!this.isViewValid()) {
            return;
        }
        if (!loggedIn) {
            return;
        }
        // On login the fields are copied from the account manager before binding so openAccount
        // passes current values.
        userId = accountManager.getUserId();
        userName = accountManager.getUserName();
        userAvatarUrl = accountManager.getAvatarUrl();
        userDescription = accountManager.getUserDescription();
        // Binds with the profile held so far first, then starts a fresh load whose result replaces
        // it.
        bindProfile(userProfile);
        // The reset branch below runs only when the callback reports a login but the account
        // manager does not.
        if (accountManager.isLogin()) {
            loadProfile(getActivity());
        } else {
            // Logged out: reset the profile and clear cached lists and local data
            userId = 0L;
            userName = "";
            userAvatarUrl = "";
            userDescription = "";
            bindProfile(null);
            // Clears the cached lists for these five list numbers, including 65 and 54 used by the
            // live and favorites entries.
            appData.cleanListData(63);
            appData.cleanListData(52);
            appData.cleanListData(65);
            appData.cleanListData(54);
            appData.cleanListData(56);
            PrivateMessageManager.getInstance().reset();
            // Deletes the stored feed list and private messages so nothing from the previous
            // account remains locally.
            EssayDatabase mEssayDatabase = EssayDatabase.getInstance(getActivity());
            mEssayDatabase.deleteFeedList();
            mEssayDatabase.clearPmMessages();
        }
    }

    /**
     * Accepts only message 1029 carrying a ProfileData, and only while the views exist; any other
     * message is ignored.
     */
    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3655, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3655, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (isViewValid() && 1029 == message.what) {
            Object o = message.obj;

            // The instanceof test already excludes null, so a null obj leaves the held profile
            // unchanged.
            if (o instanceof ProfileData) {
                ProfileData profile = (ProfileData) o;
                if (profile != null) {
                    userProfile = profile;
                    // userName mirrors the field the header shows as the screen name, so
                    // openAccount passes the same name.
                    userName = profile.birthday;
                    bindProfile(userProfile);
                }
            }
        }
    }

}
