/*
 * Shows a user's profile screen and keeps its header, content fragment and video player in step
 * with the network and the account. Static helpers build or start the intent with "user_id" and an
 * optional "group_id", and refuse when the caller is already a ProfileActivity for the same user.
 * onCreate resolves the user id, falling back to the logged-in account, and places a
 * ProfileFragment. Every onResume starts a UserProfileTask, whose ProfileData comes back through
 * messageHandler to handleMsg; handleMsg fills the header and the fragment and replays any stored
 * activity result. On the user's own profile, an account change either reloads the profile or,
 * after logout, wipes cached data and closes the screen.
 */
package com.ss.android.essay.base.profile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdHostContext;
import com.ss.android.essay.base.pm.ui.PMSessionListActivity;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.profile.data.ProfileData;
import com.ss.android.essay.base.profile.fetch.UserProfileTask;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.settings.ui.SettingActivity;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

public class ProfileActivity extends BaseActivity implements WeakHandler.IHandler, AdHostContext, AccountRefreshListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int defaultLimit = 100;
    private TextView backButton;
    private ProfileFragment contentFragment;
    /**
     * Set by onActivityResult and cleared by handleMsg; while it is true, resultRequestCode,
     * resultCode and resultData hold the latest result not yet handed to the fragment.
     */
    private boolean hasPendingResult;
    /**
     * True only when an account is logged in and its id equals userId. It decides the header
     * buttons, whether the right button opens settings or a report, and whether account changes
     * are acted on.
     */
    private boolean isSelfProfile;
    private ProfileData userProfile;
    private TextView userNameView;
    private AppData appData;
    private View.OnClickListener clickListener;
    private long groupId;
    private TextView rightTextButton;
    private int resultCode;
    private Intent resultData;
    private int resultRequestCode;
    /**
     * Set in onCreate and cleared once setUpVideoEnv has added the status bar height to the video
     * holder's top margin, so the margin grows only once per activity instance.
     */
    private boolean needsStatusBarOffset;
    /**
     * Always positive after a successful initData, taken either from the intent or from the
     * logged-in account.
     */
    private long userId;
    private SpipeData accountManager;
    private TextView shareButton;
    private IVideoPlayControlService iVideoPlayControlService;
    /**
     * Receives UserProfileTask's result message and passes it to handleMsg through the
     * WeakHandler.IHandler interface.
     */
    private WeakHandler messageHandler;
    private boolean autoFollowed;

    public ProfileActivity() {
        // Both are created in the constructor, so they exist before onCreate wires views to them.
        this.messageHandler = new WeakHandler(this);
        this.clickListener = new ProfileActivityClickListener(this);
    }

    /**
     * Returns false without starting anything when context is a ProfileActivity already showing
     * user j; otherwise it starts the screen and returns true, adding group_id only when j2 is
     * positive.
     */
    public static boolean startProfile(Context context, long j, long j2) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(j), new Long(j2)}, null, changeQuickRedirect, true, 3657, new Class[]{Context.class, Long.TYPE, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Long(j), new Long(j2)}, null, changeQuickRedirect, true, 3657, new Class[]{Context.class, Long.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isSelfProfile(context, j)) {
            return false;
        } else {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", j);
            if (j2 > 0) {
                intent.putExtra("group_id", j2);
            }
            context.startActivity(intent);
            return true;
        }
    }

    public static boolean startProfile(Context context, long j) {
        // Passes -1 as the group id, so no "group_id" extra is written.
        return PatchProxy.isSupport(new Object[]{context, new Long(j)}, null, changeQuickRedirect, true, 3658, new Class[]{Context.class, Long.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Long(j)}, null, changeQuickRedirect, true, 3658, new Class[]{Context.class, Long.TYPE}, Boolean.TYPE)).booleanValue() : startProfile(context, j, -1);
    }

    public static boolean startProfileForResult(Fragment fragment, Activity activity, long j, long j2, int i) {
        if (PatchProxy.isSupport(new Object[]{fragment, activity, new Long(j), new Long(j2), new Integer(i)}, null, changeQuickRedirect, true, 3659, new Class[]{Fragment.class, Activity.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment, activity, new Long(j), new Long(j2), new Integer(i)}, null, changeQuickRedirect, true, 3659, new Class[]{Fragment.class, Activity.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (fragment == null && activity == null) {
            // At least one host is required; with both null nothing starts.
            return false;
        } else {
            // The self check looks only at activity. A fragment-only call passes null, the
            // instanceof test fails, and the screen is always launched.
            if (isSelfProfile(activity, j)) {
                return false;
            }
            // The intent's context prefers the activity, but the result request goes through the
            // fragment whenever one is given, so the result is delivered to that fragment.
            Intent intent = new Intent(activity != null ? activity : fragment.getActivity(), ProfileActivity.class);
            intent.putExtra("user_id", j);
            if (j2 > 0) {
                intent.putExtra("group_id", j2);
            }
            if (fragment != null) {
                fragment.startActivityForResult(intent, i);
            } else {
                activity.startActivityForResult(intent, i);
            }
            return true;
        }
    }

    public static boolean startProfileForResult(Fragment fragment, Activity activity, long j, int i) {
        return PatchProxy.isSupport(new Object[]{fragment, activity, new Long(j), new Integer(i)}, null, changeQuickRedirect, true, 3660, new Class[]{Fragment.class, Activity.class, Long.TYPE, Integer.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment, activity, new Long(j), new Integer(i)}, null, changeQuickRedirect, true, 3660, new Class[]{Fragment.class, Activity.class, Long.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue() : startProfileForResult(fragment, activity, j, -1, i);
    }

    public static Intent getStartIntent(Context context, long j) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(j)}, null, changeQuickRedirect, true, 3661, new Class[]{Context.class, Long.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(j)}, null, changeQuickRedirect, true, 3661, new Class[]{Context.class, Long.TYPE}, Intent.class);
        } else if (j < 0) {
            // Only negative ids are rejected. An id of 0 still yields an intent, which initData
            // treats as missing: it switches to the logged-in user's id, or the screen finishes if
            // nobody is logged in. No self-profile check is made here.
            return null;
        } else {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", j);
            return intent;
        }
    }

    public static Intent newIntent(Context context, long j, boolean z) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(j), new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3662, new Class[]{Context.class, Long.TYPE, Boolean.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(j), new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3662, new Class[]{Context.class, Long.TYPE, Boolean.TYPE}, Intent.class);
        } else if (j < 0) {
            // The same id rule as getStartIntent applies.
            return null;
        } else {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", j);
            // The flag is written as given; ProfileFragment receives it through its
            // arguments in initViews.
            intent.putExtra("auto_followed", z);
            return intent;
        }
    }

    private static boolean isSelfProfile(Context context, long j) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(j)}, null, changeQuickRedirect, true, 3663, new Class[]{Context.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Long(j)}, null, changeQuickRedirect, true, 3663, new Class[]{Context.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Only a ProfileActivity context with a positive j can match; any other context, including
        // null, gives false.
        if ((context instanceof ProfileActivity) && j > 0) {
            return ((ProfileActivity) context).getProfileUserId() == j;
        } else {
            return false;
        }
    }

    /**
     * Package-visible, so other code in this package can open the private message session list.
     */
    final void openMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3664, new Class[0], Void.TYPE);
        } else {
            startActivity(new Intent(this, PMSessionListActivity.class));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.profile_activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 3665, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 3665, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        this.appData = AppData.inst();
        // The listener is registered before initData can fail. onDestroy removes it
        // unconditionally and still runs when finish is called here.
        SpipeData.getInstance().addAccountListener(this);
        if (!initData()) {
            finish();
            return;
        }
        // Set only after a successful start; setUpVideoEnv, first run from onResume, consumes it.
        this.needsStatusBarOffset = true;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3666, new Class[0], Void.TYPE);
            return;
        }
        this.backButton = (TextView) findViewById(R.id.back);
        this.rightTextButton = (TextView) findViewById(R.id.right_text_btn);
        this.userNameView = (TextView) findViewById(R.id.user_name);
        this.shareButton = (TextView) findViewById(R.id.share_text_btn);
        this.shareButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
        // A new ProfileFragment is built on each onCreate and receives the resolved user id and
        // auto-follow flag as arguments. replace puts it in the container under the tag
        // "my_fragment" and removes whatever fragment was there.
        this.contentFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", this.userId);
        bundle.putBoolean("auto_followed", this.autoFollowed);
        this.contentFragment.setArguments(bundle);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.container, this.contentFragment, "my_fragment");
        beginTransaction.commit();
    }

    private boolean initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3667, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3667, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Log.e("ProfileActivity", "initData called");
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // A missing extra yields -1. Example: no extra with account 7 logged in gives userId 7
        // and, below, isSelfProfile true; no extra with nobody logged in makes onCreate finish.
        this.userId = intent.getLongExtra("user_id", -1);
        if (this.userId <= 0) {
            // without an explicit user, fall back to the logged-in account
            if (SpipeData.getInstance().isLogin() && SpipeData.getInstance().getUserId() > 0) {
                this.userId = SpipeData.getInstance().getUserId();
            } else {
                Log.e("ProfileActivity", "initData mUserId is " + this.userId);
                return false;
            }
        }
        this.groupId = intent.getLongExtra("group_id", -1);
        this.autoFollowed = intent.getBooleanExtra("auto_followed", false);
        this.accountManager = SpipeData.getInstance();
        // Read through the double negation, the flag is set only when the manager exists, is
        // logged in and has the same user id; otherwise it keeps its default of false.
        if (!(this.accountManager == null || !this.accountManager.isLogin() || this.accountManager.getUserId() != this.userId)) {
            this.isSelfProfile = true;
        }
        return true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3668, new Class[0], Void.TYPE);
            return;
        }
        // setUpVideoEnv runs before the fetch. The profile is fetched again on every resume while
        // online; offline, the header keeps what it last showed.
        super.onResume();
        setUpVideoEnv();
        if (checkNetwork()) {
            loadUserInfo();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3669, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Tears down the video environment; on the next resume, setUpVideoEnv sees that isEnvSetUp
        // is false and builds it again.
        if (this.iVideoPlayControlService != null) {
            this.iVideoPlayControlService.cleanEnv(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration near the start of onCreate.
        SpipeData.getInstance().removeAccountListener(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3670, new Class[0], Void.TYPE);
        } else if (this.iVideoPlayControlService == null || !this.iVideoPlayControlService.onBackPressed()) {
            // The video service gets the back press first; the activity handles it normally only
            // when the service is absent or returns false.
            super.onBackPressed();
        }
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3671, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3671, new Class[]{Message.class}, Void.TYPE);
        } else if (1029 == message.what && (message.obj instanceof ProfileData)) {
            // Only message 1029 carrying a ProfileData reaches here; any other message is ignored.
            this.userProfile = (ProfileData) message.obj;
            bindUserInfo();
            this.contentFragment.bindProfile(this.userProfile);
            // The stored result is replayed after bindProfile, so the fragment already holds the
            // fresh profile when it handles the result. The flag is then cleared in every case.
            if (this.hasPendingResult && this.contentFragment != null) {
                this.contentFragment.onActivityResult(this.resultRequestCode, this.resultCode, this.resultData);
            }
            this.hasPendingResult = false;
        }
    }

    @Override
    public boolean isAdSupported() {
        return false;
    }

    private boolean checkNetwork() {
        // Checks only network availability; false skips the profile fetch in onResume.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3672, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3672, new Class[0], Boolean.TYPE)).booleanValue() : NetworkUtils.isNetworkAvailable(this);
    }

    private void loadUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3673, new Class[0], Void.TYPE);
        } else {
            // Uses the application context and hands the result to messageHandler, which leads to
            // handleMsg.
            new UserProfileTask(getApplicationContext(), this.userId, this.messageHandler).start();
        }
    }

    private void bindUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3674, new Class[0], Void.TYPE);
        } else if (this.userProfile != null) {
            // Does nothing until a profile has arrived. On the user's own profile the share button
            // is shown (0 is View.VISIBLE) and the right button reads as settings. On another
            // user's profile the share button is hidden (8 is View.GONE), while the right button
            // stays visible with its existing text. Both paths attach clickListener to the right
            // button.
            this.userNameView.setText(this.userProfile.birthday);
            if (this.isSelfProfile) {
                this.shareButton.setVisibility(0);
                this.rightTextButton.setText(R.string.profile_setting);
                this.rightTextButton.setVisibility(0);
                this.rightTextButton.setOnClickListener(this.clickListener);
                return;
            }
            this.shareButton.setVisibility(8);
            this.rightTextButton.setVisibility(0);
            this.rightTextButton.setOnClickListener(this.clickListener);
        }
    }

    final void openSettingsOrReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3675, new Class[0], Void.TYPE);
        } else if (this.isSelfProfile) {
            // Your own profile opens settings; another user's profile logs a report event and
            // opens ReportActivity with that user's id and "bundle_type" 1.
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            AppLogProxy.getInstance().onEvent(this, "other_profile", "profile_report_user");
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("bundle_user_id", this.userId);
            intent.putExtra("bundle_type", 1);
            startActivity(intent);
        }
    }

    /**
     * The static isSelfProfile reads this through a cast instance, which private access within the
     * class allows.
     */
    private long getProfileUserId() {
        return this.userId;
    }

    private void setUpVideoEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3676, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3676, new Class[0], Void.TYPE);
            return;
        }
        // The service is looked up on each call. Nothing happens when no service is registered,
        // and an environment that is already set up is left alone.
        this.iVideoPlayControlService = ServiceLocator.getService(IVideoPlayControlService.class);
        if (this.iVideoPlayControlService != null && !this.iVideoPlayControlService.isEnvSetUp(this)) {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.top_video_holder);
            if (this.needsStatusBarOffset) {
                // The cast requires top_video_holder to sit in a RelativeLayout. Example: a top
                // margin of 0 and a 24 px status bar give 24 px; because the flag is cleared, a
                // rebuild after onStop keeps 24 and does not reach 48.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.topMargin += UIUtils.getStatusBarHeight(this);
                this.needsStatusBarOffset = false;
            }
            this.iVideoPlayControlService.setUpEnv(this, frameLayout);
        }
    }

    // the result is kept and handed to the fragment once the profile has loaded
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // A result asked for by a fragment is dispatched to it by the framework. The result is
        // not passed on to the profile fragment here because it may not have a profile yet.
        // handleMsg delivers it after the next load, and a newer result overwrites an older one.
        super.onActivityResult(i, i2, intent);
        this.hasPendingResult = true;
        this.resultRequestCode = i;
        this.resultCode = i2;
        this.resultData = intent;
    }

    @Override
    public void onAccountRefresh(boolean z, int i) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, 3677, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, 3677, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.isSelfProfile) {
            // Account changes are acted on only on the user's own profile; while still logged in,
            // the profile is simply fetched again.
            if (SpipeData.getInstance().isLogin()) {
                loadUserInfo();
                return;
            }
            // After logout, an empty ProfileData clears the header and the fragment. Cached lists,
            // including 54, the list FavoriteFragment uses, are cleaned, then private message
            // state and the stored feed list and messages are wiped before the screen closes.
            this.userProfile = new ProfileData();
            bindUserInfo();
            this.contentFragment.bindProfile(this.userProfile);
            this.appData.cleanListData(63);
            this.appData.cleanListData(52);
            this.appData.cleanListData(65);
            this.appData.cleanListData(54);
            this.appData.cleanListData(56);
            PrivateMessageManager.getInstance().reset();
            EssayDatabase dbHelper = EssayDatabase.getInstance(this);
            dbHelper.deleteFeedList();
            dbHelper.clearPmMessages();
            finish();
        }
    }
}
