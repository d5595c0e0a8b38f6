/*
 * Renders a user profile header from a ProfileData and turns taps on it into navigation and follow
 * requests. After initViews looks up the child views, setProfile stores the data, decides whether
 * it is the signed-in user's own profile, and runs the bind methods that set the text and
 * visibility of the avatar, counts, medals, tag text, description, live state and location. Taps
 * reach onClick, which hands them to methods that need both activity and profileInfo set; these
 * start the account, login, follow-list, browser or chat screens. A follow tap starts a
 * PostFollowThread whose messages come back through messageHandler to handleMsg, which flips the
 * follow state, adjusts the follower count and rebinds the stats. onActivityResult resumes a
 * follow or a chat after login.
 */
package com.ss.android.essay.base.profile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.task.PostFollowThread;
import com.ss.android.essay.base.followfans.ui.FollowFansActivity;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.pm.ui.PMSessionActivity;
import com.ss.android.essay.base.profile.data.ProfileData;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.base.user.EssayAccountActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.base.widget.LargeImageDialog;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.image.CachePaths;
import com.ss.android.newmedia.app.NinePatchTextLoader;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.Medal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人头部详情
 */
public class ProfileView extends RelativeLayout implements View.OnClickListener, WeakHandler.IHandler  {

    /**
     * Robust patch redirect read by the guard at the top of each method: when PatchProxy.isSupport
     * reports a patch for that method, accessDispatch runs the patch instead and the method body
     * is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    private SimpleDraweeView avatar;
    private ImageView sexIcon;
    private LinearLayout livingStateLayout;
    private LottieAnimationView livingStateAnim;
    private TextView locationText;
    private LinearLayout followInfoLayout;
    private TextView hotsoonIdText;
    private TextView descriptionText;
    private LinearLayout liveInfoLayout;
    private View liveInfoDivider;
    private View liveInfoDividerBelow;

    /**
     * Profile currently shown. It is null until setProfile accepts one, and handleMsg, the click
     * handlers and showMedals return early while it is null. Its fields are read as the code uses
     * them: lastLoadTime as the user id, commentCount and postCount as the following and follower
     * counts, and isLoading as the current follow state.
     */
    ProfileData profileInfo;

    /**
     * Host activity set through setActivity. Every click path returns without acting while it is
     * null. The login for following is started on it with startActivityForResult, so its results
     * must reach this view's onActivityResult.
     */
    Activity activity;

    /**
     * True when the profile's lastLoadTime equals the signed-in user's id. It switches the header
     * between own-profile behaviour (edit icon, no-medals placeholder, live info, settings on
     * avatar tap) and other-profile behaviour (follow button, large avatar dialog). setProfile
     * only ever sets it to true.
     */
    private boolean isMyProfile;
    private ImageView editSelfInfo;

    //second part
    private View followerNumberWrapper;
    private View followingNumberWrapper;
    private TextView followingNumber;
    private TextView followerNumber;
    private TextView proUserText;
    TextView profileFollow;
    ProgressBar profileFollowProgress;
    /**
     * The dot on the follower count. setDotVisible toggles it, and openFansList hides it when the
     * fans list is opened.
     */
    private View followerIndicator;// fans new indicator
    private View profileFollowLayout;

    //third part
    private View medalsLayout;
    private View profileMedals;
    private View medalsInfoDivider;
    private View noMedalsLayout;
    private ImageView juyouIcon;
    private ImageView proJuyouIcon;
    private TextView godMedalsText;
    private TextView hotMedalsText;
    /**
     * Created lazily by ensureMedalLoader the first time showMedals meets a recognised medal, then
     * reused for every later medal bind.
     */
    private NinePatchTextLoader medalLoader;

    private ImageView noMedalsView;


    public ProfileView(Context context) {
        super(context);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs to be called before taps are handled, because every click path and the follow request
     * go through this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passed to PostFollowThread. Because this view is the handler's IHandler, messages sent to it
     * arrive in handleMsg.
     */
    WeakHandler messageHandler = new WeakHandler(this);

    /**
     * Logs model under my_profile when viewing one's own profile and under other_profile
     * otherwise, so the same label is split by whose profile it came from.
     */
    private void reportEvent(String model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, quickRedirect, false, 3717,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, quickRedirect, false, 3717, new Class[]{String.class}, void.class);
            return;
        }
        if (isMyProfile) {
            AppLogProxy.getInstance().onEvent(activity, "my_profile", model);
        } else {
            AppLogProxy.getInstance().onEvent(activity, "other_profile", model);
        }
    }

    /**
     * Looks up every child view and wires the click listeners. It must run before setProfile or
     * any bind method, because those dereference these fields without null checks. All clicks go
     * to onClick, which dispatches on the view id.
     */
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3718, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3718, new Class[0], void.class);
            return;
        }
        descriptionText = (TextView) findViewById(R.id.description);
        followInfoLayout = (LinearLayout) findViewById(R.id.follow_info_layout);

        avatar = (SimpleDraweeView) findViewById(R.id.profile_avatar);
        sexIcon = (ImageView) findViewById(R.id.sex);
        locationText = (TextView) findViewById(R.id.location);
        followerNumberWrapper = findViewById(R.id.follower_number_wrapper);
        followingNumberWrapper = findViewById(R.id.following_number_wrapper);
        followingNumber = (TextView) findViewById(R.id.following_number);
        followerNumber = (TextView) findViewById(R.id.follower_number);
        proUserText = (TextView) findViewById(R.id.pro_user_text);
        profileFollow = (TextView) findViewById(R.id.profile_follow);
        profileFollowProgress = (ProgressBar) findViewById(R.id.profile_follow_progress);
        followerIndicator = findViewById(R.id.follower_indicator);
        profileFollowLayout = findViewById(R.id.profile_follow_layout);
        editSelfInfo = (ImageView) findViewById(R.id.edit_self_info);
        liveInfoDivider = findViewById(R.id.live_info_divider);
        hotsoonIdText = (TextView) findViewById(R.id.hotsoon_id);
        liveInfoLayout = (LinearLayout) findViewById(R.id.live_info);
        liveInfoDividerBelow = findViewById(R.id.live_info_divider_below);
        livingStateLayout = (LinearLayout) findViewById(R.id.living_state_layout);
        livingStateAnim = (LottieAnimationView) findViewById(R.id.profile_living_state);
        medalsLayout = findViewById(R.id.medals_lay);
        profileMedals = findViewById(R.id.profile_medals);
        medalsInfoDivider = findViewById(R.id.modals_info_divider);
        noMedalsLayout = findViewById(R.id.no_medals_layout);
        juyouIcon = (ImageView) findViewById(R.id.juyou);
        proJuyouIcon = (ImageView) findViewById(R.id.pro_juyou);
        godMedalsText = (TextView) findViewById(R.id.tv_god_medals);
        hotMedalsText = (TextView) findViewById(R.id.tv_hot_medals);
        noMedalsView = (ImageView) findViewById(R.id.no_medals_view);
        avatar.setOnClickListener(this);
        livingStateLayout.setOnClickListener(this);
        followingNumberWrapper.setOnClickListener(this);
        followerNumberWrapper.setOnClickListener(this);
        editSelfInfo.setOnClickListener(this);
        profileFollowLayout.setOnClickListener(this);
        medalsLayout.setOnClickListener(this);
        proUserText.setOnClickListener(this);
        descriptionText.setOnClickListener(this);
    }

    /**
     * Accepts a profile and binds every section. A null profile, or one with a negative
     * lastLoadTime, is ignored and the previous binding stays. The own-profile flag is decided
     * before binding because bindUserStats, bindMedals and bindLiveState branch on it. Example:
     * when signed in as user 42, a lastLoadTime of 42 gives the own-profile layout.
     */
    public void setProfile(ProfileData profile) {
        if (PatchProxy.isSupport(new Object[]{profile}, this, quickRedirect, false, 3719,
                new Class[]{ProfileData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{profile}, this, quickRedirect, false, 3719, new Class[]{ProfileData.class},
                    void.class);
            return;
        }
        if (profile == null || profile.lastLoadTime < 0) {
            return;
        }
        this.profileInfo = profile;

        if (SpipeData.getInstance().isLogin() && profile.lastLoadTime == SpipeData.getInstance().getUserId()) {
            isMyProfile = true;
        }

        bindAvatar();
        bindUserStats();
        bindMedals();
        bindProText();
        bindDescription();
        bindLiveState();
        bindLocation();
    }



    /**
     * Loads the avatar from profileInfo.city and uses essayCount twice: as the sex icon's drawable
     * level and to pick the avatar border colour. A value of 0 gives s8, 1 the man colour and 2
     * the woman colour; any other value leaves the stroke as it was. The avatar background must be
     * a GradientDrawable or the cast throws.
     */
    private void bindAvatar() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3720, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3720, new Class[0], void.class);
            return;
        }
        avatar.setImageURI(profileInfo.city);
        sexIcon.setVisibility(VISIBLE);
        sexIcon.getDrawable().setLevel(profileInfo.essayCount);

        GradientDrawable drawable = (GradientDrawable) avatar.getBackground();
        if (profileInfo.essayCount == 0) {
            drawable.setStroke(1, getResources().getColor(R.color.s8));
        } else if (profileInfo.essayCount == 1) {
            drawable.setStroke(1, getResources().getColor(R.color.profile_avatar_bg_man));
        } else if (profileInfo.essayCount == 2) {
            drawable.setStroke(1, getResources().getColor(R.color.profile_avatar_bg_woman));
        }
    }

    /**
     * Shows the following count (commentCount) and the follower count (postCount) through
     * EssayAdUtils.formatCount. On one's own profile it shows the edit icon and hides the follow
     * button. Otherwise the button follows isLoading: true shows the following label on the
     * already-followed colour, and false shows the follow label on pink. setFollowLoading calls
     * this again after a follow result so the button reflects the flipped state.
     */
    private void bindUserStats() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3721, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3721, new Class[0], void.class);
            return;
        }
        followingNumber.setText(EssayAdUtils.formatCount(profileInfo.commentCount));
        followerNumber.setText(EssayAdUtils.formatCount(profileInfo.postCount));

        if (isMyProfile) {
            editSelfInfo.setVisibility(View.VISIBLE);
            profileFollowLayout.setVisibility(View.GONE);
        } else {
            editSelfInfo.setVisibility(View.GONE);
            profileFollowLayout.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) profileFollow.getBackground();
            if (profileInfo.isLoading) {
                profileFollow.setText(R.string.profile_following);
                drawable.setColor(getResources().getColor(R.color.bg_profile_follow_already));
            } else {
                profileFollow.setText(R.string.profile_follow);
                drawable.setColor(getResources().getColor(R.color.bg_text_color_pink));
            }
        }
    }

    /**
     * Shows the tag text only when isHidden is true. It uses backgroundUrl, or the default string
     * when that is empty or null.
     */
    private void bindProText() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3722, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3722, new Class[0], void.class);
            return;
        }
        if (profileInfo.isHidden) {
            proUserText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(profileInfo.backgroundUrl)) {
                proUserText.setText(getResources().getString(R.string.profile_pro_text_default));
            } else {
                proUserText.setText(profileInfo.backgroundUrl);
            }
        } else {
            proUserText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows province as the description line and hides the view when it is empty or null, so no
     * blank row remains.
     */
    private void bindDescription() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3723, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3723, new Class[0], void.class);
            return;
        }
        if (TextUtils.isEmpty(profileInfo.province)) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(profileInfo.province);
        }
    }

    /**
     * Resets every medal view first so medals from an earlier bind do not stay visible. Nothing
     * more is shown unless the app's medal position is above 1. With a position of 2, one's own
     * profile with no medals shows the divider and the no-medals placeholder; every other case
     * goes to showMedals, which leaves things hidden for an empty list.
     */
    private void bindMedals() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3724, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3724, new Class[0], void.class);
            return;
        }
        hideMedals();

        if (BaseAppData.inst().getMedalPosition() > 1) {
            if (isMyProfile && profileInfo.medals.isEmpty()) {
                medalsLayout.setVisibility(View.VISIBLE);
                medalsInfoDivider.setVisibility(View.VISIBLE);
                noMedalsLayout.setVisibility(View.VISIBLE);
            } else {
                showMedals();
            }
        }
    }

    /**
     * Hides the container, the divider, the placeholder and each of the four medal views.
     * showMedals later turns on only the views a medal matches.
     */
    private void hideMedals() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3725, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3725, new Class[0], void.class);
            return;
        }
        medalsLayout.setVisibility(View.GONE);
        profileMedals.setVisibility(View.GONE);
        medalsInfoDivider.setVisibility(View.GONE);
        noMedalsLayout.setVisibility(View.GONE);
        juyouIcon.setVisibility(View.GONE);
        proJuyouIcon.setVisibility(View.GONE);
        godMedalsText.setVisibility(View.GONE);
        hotMedalsText.setVisibility(View.GONE);
    }

    /**
     * Returns with everything hidden when there is no profile or no medals. Otherwise it logs one
     * show event and reveals the container. Each medal is matched by exact name to one of four
     * views, and names outside those four are skipped. A repeated name binds the same view again,
     * so the last one wins. The icon URL goes to an image view for the two icon kinds and to a
     * text view for the two text kinds.
     */
    private void showMedals() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3726, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3726, new Class[0], void.class);
            return;
        }
        if (profileInfo == null || profileInfo.medals.isEmpty()) {
            return;
        }
        AppLogProxy.getInstance().onEvent(getContext(), "enter_get", "show");
        medalsInfoDivider.setVisibility(View.VISIBLE);
        medalsLayout.setVisibility(View.VISIBLE);
        profileMedals.setVisibility(View.VISIBLE);

        for (Medal mds : profileInfo.medals) {
            if ("juanyou".equals(mds.mName)) {
                ensureMedalLoader();
                medalLoader.bindImageView(proJuyouIcon, mds.mIconUrl, mds);
                proJuyouIcon.setVisibility(VISIBLE);
            } else if ("juyou".equals(mds.mName)) {
                ensureMedalLoader();
                medalLoader.bindImageView(juyouIcon, mds.mIconUrl, mds);
                juyouIcon.setVisibility(VISIBLE);
            } else if ("god_comment".equals(mds.mName)) {
                ensureMedalLoader();
                medalLoader.bindTextView(godMedalsText, mds.mIconUrl, mds);
                godMedalsText.setVisibility(VISIBLE);
            } else if ("hot_content".equals(mds.mName)) {
                ensureMedalLoader();
                medalLoader.bindTextView(hotMedalsText, mds.mIconUrl, mds);
                hotMedalsText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the new-follower dot. Showing acts only while the dot is GONE: it makes the
     * dot visible and sets its size from profile_dot. A dot that is already visible or INVISIBLE
     * is left untouched. Before initViews the field is null and the call does nothing.
     */
    public void setDotVisible(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this,
                quickRedirect, false, 3727, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3727,
                    new Class[]{boolean.class}, void.class);
            return;
        }
        if (followerIndicator == null) {
            return;
        }
        if (show) {
            if (followerIndicator.getVisibility() == GONE) {
                followerIndicator.setVisibility(VISIBLE);
                int size = getResources().getDimensionPixelSize(R.dimen.profile_dot);
                followerIndicator.getLayoutParams().width = size;
                followerIndicator.getLayoutParams().height = size;
            }
        } else {
            followerIndicator.setVisibility(GONE);
        }
    }

    /**
     * Creates the nine-patch loader at most once per view, using this view's context and a
     * CachePaths built from it.
     */
    private void ensureMedalLoader() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3728, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3728, new Class[0], void.class);
            return;
        }
        if (medalLoader == null) {
            medalLoader = new NinePatchTextLoader(getContext(), new DownloadErrorCallback(), new CachePaths(getContext()), 2);
        }
    }

    /**
     * When isLiving is set, starts a looping Lottie animation and logs a live show; otherwise
     * hides the animation and cancels it. The live info block and its two dividers show only on
     * one's own profile, and only when signature and nickname are both non-empty. The id line
     * formats profile_live_hotsoon_id with getSubtitle, or with userId when the subtitle is empty.
     * For example, an empty subtitle and a userId of 123 format the string with "123".
     */
    private void bindLiveState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3729, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3729, new Class[0], void.class);
            return;
        }
        if (profileInfo != null) {
            if (profileInfo.isLiving) {
                // The animation source and looping are set before the layout becomes visible and
                // playback starts.
                livingStateAnim.setAnimation("live_on_avatar.json");
                livingStateAnim.loop(true);
                livingStateLayout.setVisibility(VISIBLE);
                livingStateAnim.playAnimation();
                reportLiveShow();

            } else {
                livingStateLayout.setVisibility(GONE);
                livingStateAnim.cancelAnimation();
            }

            if (isMyProfile) {
                if (TextUtils.isEmpty(profileInfo.signature) || TextUtils.isEmpty(profileInfo.nickname)) {
                    liveInfoLayout.setVisibility(GONE);
                    liveInfoDivider.setVisibility(GONE);
                    liveInfoDividerBelow.setVisibility(GONE);
                } else {
                    liveInfoLayout.setVisibility(VISIBLE);
                    liveInfoDivider.setVisibility(VISIBLE);
                    liveInfoDividerBelow.setVisibility(VISIBLE);
                    StringBuffer wrapperName = new StringBuffer();
                    if (!TextUtils.isEmpty(profileInfo.getSubtitle())) {
                        wrapperName.append(getResources().getString(R.string.profile_live_hotsoon_id, profileInfo.getSubtitle()));
                    } else {
                        wrapperName.append(getResources().getString(R.string.profile_live_hotsoon_id, "" + profileInfo.userId));
                    }
                    hotsoonIdText.setText(wrapperName);
                }
            } else {
                liveInfoLayout.setVisibility(GONE);
                liveInfoDivider.setVisibility(GONE);
                liveInfoDividerBelow.setVisibility(GONE);
            }
        }
    }

    /**
     * Logs show_live with an extra JSON object holding the signed-in user's id from SpipeData. If
     * put throws, the exception is printed and the event is not sent.
     */
    private void reportLiveShow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3730, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3730, new Class[0], void.class);
            return;
        }
        JSONObject logJo = new JSONObject();
        try {
            logJo.put("uid", SpipeData.getInstance().getUserId());
            AppLogProxy.getInstance().onEvent(getContext(), "show_live", "user_profile", 0, 0, logJo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the description field as the location line and hides the view when it is empty or
     * null.
     */
    private void bindLocation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3731, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3731, new Class[0], void.class);
            return;
        }
        if (!TextUtils.isEmpty(profileInfo.description)) {
            locationText.setVisibility(VISIBLE);
            locationText.setText(profileInfo.description);
        } else {
            locationText.setVisibility(GONE);
        }
    }


    /**
     * Dispatches by view id. The description and the edit icon both lead to onEditClick, and any
     * id without a branch does nothing.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 3732, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 3732, new Class[]{View.class}, void.class);
            return;
        }
        int id = v.getId();

        if (R.id.profile_avatar == id) {
            onAvatarClick();
        } else if (R.id.description == id) {
            onEditClick();
        } else if (R.id.following_number_wrapper == id) {
            openFollowList();
        } else if (R.id.follower_number_wrapper == id) {
            openFansList();
        } else if (R.id.pro_user_text == id) {
            openTalentsHelp();
        } else if (R.id.edit_self_info == id) {
            onEditClick();
        } else if (R.id.living_state_layout == id) {
            onLiveStateClick();
        } else if (R.id.profile_follow_layout == id) {
            handleFollowClick();
        }
    }

    /**
     * On one's own profile, opens account settings or login. On another user's profile, opens a
     * large image dialog with its actions visible; it shows region when that is non-empty and
     * falls back to the avatar URL in city.
     */
    private void onAvatarClick() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3733, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3733, new Class[0], void.class);
            return;
        }
        if (activity == null || profileInfo == null) {
            return;
        }
        if (isMyProfile) {
            openSettingsOrLogin();
        } else {
            LargeImageDialog largeImageDialog = new LargeImageDialog(activity, new ImageCacheManager(activity));
            largeImageDialog.setActionsVisible(true);
            if (StringUtils.isEmpty(profileInfo.region)) {
                largeImageDialog.showImageUrl(profileInfo.city);
            } else {
                largeImageDialog.showImageUrl(profileInfo.region);
            }
            largeImageDialog.show();
        }
    }

    /**
     * Acts only on one's own profile; on other profiles, taps on the description or edit icon do
     * nothing.
     */
    private void onEditClick() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3734, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3734, new Class[0], void.class);
            return;
        }
        if (isMyProfile) {
            openSettingsOrLogin();
        }
    }

    /**
     * When signed in, logs profile_setting and opens account settings, passing signature and
     * nickname as extras only when both are non-empty. When signed out, logs profile_login and
     * opens login. Requires activity and profileInfo.
     */
    private void openSettingsOrLogin() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3735, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3735, new Class[0], void.class);
            return;
        }
        if (activity == null || profileInfo == null) {
            return;
        }
        if (SpipeData.getInstance().isLogin()) {
            reportEvent("profile_setting");
            Intent intent_pgc = new Intent(activity, EssayAccountActivity.class);
            if (profileInfo != null && !TextUtils.isEmpty(profileInfo.nickname) && !TextUtils.isEmpty(profileInfo.signature)) {
                intent_pgc.putExtra("hotsoon_name_mark", profileInfo.signature);
                intent_pgc.putExtra("hotsoon_name", profileInfo.nickname);
            }
            activity.startActivity(intent_pgc);
        } else {
            reportEvent("profile_login");
            Intent intent = new Intent(activity, EssayLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    private void onLiveStateClick() {
    }

    /**
     * Opens the follow list on tab 0. It passes the profile's lastLoadTime as user_id along with
     * both counts, then logs enter_follow.
     */
    private void openFollowList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3736, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3736, new Class[0], void.class);
            return;
        }
        if (activity == null || profileInfo == null) {
            return;
        }
        final int follow_count = profileInfo.commentCount;
        final int fans_count = profileInfo.postCount;
        Intent intent = new Intent(activity, FollowFansActivity.class);
        intent.putExtra("user_id", profileInfo.lastLoadTime);
        intent.putExtra("user_follow_count", follow_count);
        intent.putExtra("user_fans_count", fans_count);
        intent.putExtra("current_item", 0);
        activity.startActivity(intent);
        reportEvent("enter_follow");
    }

    /**
     * Works like openFollowList but opens tab 1. Before opening, it hides the new-follower dot and
     * clears unread fans through FollowFansManager, and afterwards it logs enter_fans.
     */
    private void openFansList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3737, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3737, new Class[0], void.class);
            return;
        }
        if (activity == null || profileInfo == null) {
            return;
        }

        final int follow_count = profileInfo.commentCount;
        final int fans_count = profileInfo.postCount;

        followerIndicator.setVisibility(GONE);
        FollowFansManager.getInstance().clearUnread(true);

        Intent intent = new Intent(activity, FollowFansActivity.class);
        intent.putExtra("user_id", profileInfo.lastLoadTime);
        intent.putExtra("user_follow_count", follow_count);
        intent.putExtra("user_fans_count", fans_count);
        intent.putExtra("current_item", 1);
        activity.startActivity(intent);
        reportEvent("enter_fans");
    }

    /**
     * Opens the in-app browser on the help URL from resources with a #talents fragment and a title
     * from the help string. It then logs click_master with the signed-in user's id.
     */
    private void openTalentsHelp() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3738, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3738, new Class[0], void.class);
            return;
        }
        if (activity == null || profileInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, SimpleBrowserActivity.class);
        intent.setData(Uri.parse(activity.getString(R.string.url_for_use_help) + "#talents"));
        intent.putExtra("title", activity.getResources().getString(R.string.setting_use_help));
        activity.startActivity(intent);
        AppLogProxy.getInstance().onEvent(activity, "click_master", "profile", SpipeData.getInstance().getUserId(), 0);
    }

    /**
     * When signed in, it follows, or asks to unfollow, at once. When signed out, it shows a login
     * prompt and opens login with request code 1003; onActivityResult picks up that code and
     * retries the follow once the user is signed in.
     */
    public void handleFollowClick() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3739, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3739, new Class[0], void.class);
            return;
        }
        if (activity == null || profileInfo == null) {
            return;
        }
        if (SpipeData.getInstance().isLogin()) {
            doFollowOrUnfollow();
        } else {
            ToastManager.showResource(activity, R.string.login_first);
            Intent intent = new Intent(activity, EssayLoginActivity.class);
            intent.putExtra("from", "other_profile_follow");
            activity.startActivityForResult(intent, 1003);
        }
    }

    /**
     * isLoading true means the user is already followed, so a confirm dialog is shown and its
     * listener receives this view. Otherwise a follow event is logged and a follow request starts
     * straight away.
     */
    private void doFollowOrUnfollow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3740, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3740, new Class[0], void.class);
            return;
        }
        if (activity == null || profileInfo == null) {
            return;
        }
        if (profileInfo.isLoading) {
            EssayAdUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.confirm_to_unfollow),
                    new UnfollowDialogListener(this),
                    null);
        } else {
            AppLogProxy.getInstance().onEvent(activity, "follow", "other_profile");
            requestFollow(true);
        }
    }

    /**
     * true swaps the button for the progress bar. false swaps back and rebinds the stats, so the
     * counts and the button label match profileInfo.
     */
    final void setFollowLoading(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this,
                quickRedirect, false, 3741, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3741,
                    new Class[]{boolean.class}, void.class);
            return;
        }
        if (isLoading) {
            profileFollowProgress.setVisibility(VISIBLE);
            profileFollow.setVisibility(GONE);
        } else {
            profileFollowProgress.setVisibility(GONE);
            profileFollow.setVisibility(VISIBLE);
            bindUserStats();
        }
    }

    /**
     * Starts a background PostFollowThread for the profile's lastLoadTime, passing isFollow
     * through; the follow path passes true. The thread gets messageHandler, so its messages return
     * to handleMsg. profileInfo must be set before this is called.
     */
    final void requestFollow(boolean isFollow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0)}, this,
                quickRedirect, false, 3742, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3742,
                    new Class[]{boolean.class}, void.class);
            return;
        }
        PostFollowThread th = new PostFollowThread(activity, profileInfo.lastLoadTime, messageHandler, isFollow);
        th.start();
    }

    /**
     * Logs enter_chat. If a profile is set and is not marked isFriend, it shows a centred tip and
     * stops. Otherwise it opens the private message session with the profile's id, the name from
     * birthday and the avatar URL from city.
     */
    private void openChat() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3743, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3743, new Class[0], void.class);
            return;
        }
        AppLogProxy.getInstance().onEvent(activity, "other_profile", "enter_chat");
		if (profileInfo != null && !profileInfo.isFriend) {
			UIUtils.displayToast(getContext(), R.string.anchor_pm_tip, Gravity.CENTER);
			return;
		}
        Intent intent = new Intent(activity, PMSessionActivity.class);
        intent.putExtra("user_id", profileInfo.lastLoadTime);
        intent.putExtra("user_name", profileInfo.birthday);
        intent.putExtra("user_avatar_url", profileInfo.city);
        activity.startActivity(intent);
    }

    /**
     * Handles messages the follow thread sends to messageHandler. before holds the follow state
     * from before the request, so the branches can tell a follow from an unfollow. 1005 applies
     * the flipped follow state, 1006 restores the button with a toast, and 1069 opens an anti-spam
     * check whose listener receives this view. Any other what is ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 3744,
                new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 3744, new Class[]{Message.class},
                    void.class);
            return;
        }
        if (profileInfo == null) {
            return;
        }

        boolean before = profileInfo.isLoading;

        switch (msg.what) {
            case 1005:
                // Moves the follower count by one in the direction of the change. For example,
                // with postCount 10 and before false, postCount becomes 11 and isLoading becomes
                // true; setFollowLoading(false) then rebinds the count text and switches the
                // button to the following label.
                profileInfo.postCount = before ? profileInfo.postCount - 1 : profileInfo.postCount + 1;
                profileInfo.isLoading = !profileInfo.isLoading;
                setFollowLoading(false);

                // Only after an unfollow does it ask FollowFansManager to refresh for this profile
                // id.
                if (!profileInfo.isLoading) {
                    FollowFansManager.getInstance().refresh(profileInfo.lastLoadTime, true);
                }

                // The followed toast is shown only for a new follow, not for an unfollow.
                if (!before) {
                    UIUtils.displayToast(activity, R.string.followed_tip, Gravity.CENTER);
                }

                // The shared follow count changes only while a user is signed in.
                if (SpipeData.getInstance().isLogin()) {
                    // The signed delta: -1 after an unfollow and +1 after a follow.
                    FollowFansManager.getInstance().addFollowCount(before ? -1 : 1);
                }
                break;
            case 1006:
                // Restores the button without rebinding, so the follow state and the counts stay
                // as they were. Which toast is shown depends on before.
                profileFollowProgress.setVisibility(GONE);
                profileFollow.setVisibility(VISIBLE);
                if (before) {
                    UIUtils.displayToast(activity, R.string.follow_fail_tip, Gravity.CENTER);
                } else {
                    UIUtils.displayToast(activity, R.string.unfollow_fail_tip, Gravity.CENTER);
                }
                break;
            case 1069:
                AntiSpamActivity antiSpamActivity =
                        new AntiSpamActivity(activity, new FollowStateListener(this));
                antiSpamActivity.show();
                break;
        }
    }

    /**
     * The host activity must forward its results here for these codes to have any effect. Code
     * 1003 comes from the login opened by handleFollowClick: after sign-in it follows, unless the
     * profile is the user's own or is already followed. Code 1002 opens the chat once the user is
     * signed in and a profile is set.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                quickRedirect, false, 3745, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                    quickRedirect, false, 3745, new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        switch (requestCode) {
            case 1003:

                if (SpipeData.getInstance().isLogin() && profileInfo != null
                        && profileInfo.lastLoadTime != SpipeData.getInstance().getUserId()
                        && !profileInfo.isLoading) {
                    doFollowOrUnfollow();
                }
                break;
            case 1002:

                if (SpipeData.getInstance().isLogin() && profileInfo != null) {
                    openChat();
                }
                break;
        }
    }
}
