/*
 * Runs the account settings screen: profile rows for avatar, name, description and gender, one row
 * per third-party platform that can be bound or unbound, an id row with a copy button, and a
 * logout entry. The shared SpipeData singleton holds the user state. onCreateView reads it to fill
 * the views, and onActivityCreated then registers listeners and builds the InstalledAppRegistry
 * helper. Edits open text or gender screens in the host EssayAccountActivity, and their values
 * come back through submitName, submitNickname and setSex. Server results arrive through the
 * WeakHandler as messages handled in handleMsg, or through the account and platform refresh
 * callbacks, and each path updates the rows in place.
 */
package com.ss.android.essay.base.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.view.ViewRecycler;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.api.exceptions.server.ApiServerException;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.essay.base.profile.data.ProfileDataHolder;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.PlatformAuthHelper;
import com.ss.android.sdk.share.QqShareHelper;
import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.InstalledAppRegistry;
import com.ss.android.sdk.app.PlatformRefreshListener;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.app.UnbindThread;
import com.ss.android.sdk.app.UpdateUserInfoThread;
import com.ss.android.sdk.data.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the WeakHandler callback target, so messages posted to handler land in handleMsg. It
 * also receives refresh and auth callbacks. Most of those callbacks first check isViewValid,
 * because they can arrive after the views are gone.
 */
public class EssayAccountFragment extends AbsFragment implements WeakHandler.IHandler, InstalledAppRegistry.Listener, PlatformRefreshListener, PlatformAuthHelper.AuthCallback {

    /**
     * Checked by PatchProxy.isSupport at the top of most methods. When that check succeeds,
     * PatchProxy.accessDispatch receives the call and the method body below it does not run.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Used both for the mobile rebind flow and for AuthorizeActivity. onActivityResult reads the
     * repeat_bind_error extra only for this code.
     */
    private static final int REQUEST_CODE_BIND_ACCOUNT = 10005;
    /**
     * Error code that marks the user's info as locked. Wherever it appears, the message is shown
     * in the large centered lock toast instead of reopening an edit screen.
     */
    private static final int USER_INFO_LOCKED_ERROR = 114;
    /**
     * handleMsg treats this code and 1020 as a single case and passes the difference on as the
     * success flag of onUnbindResult.
     */
    private static final int MSG_UNBIND_RESULT_SUCCESS = 1019;
    private static final int MSG_UNBIND_RESULT_ERROR = 1020;
    /**
     * The description upload result. On success msg.obj carries the new text; on failure it may
     * carry a server message, and arg1 may carry the error code.
     */
    private static final int MSG_UPLOAD_DESC_SUCCESS = 1021;
    private static final int MSG_UPLOAD_DESC_FAILED = 1022;
    /**
     * The avatar upload result. On success msg.obj carries the new avatar URL; on failure it
     * carries an optional error text, with the error code in arg1.
     */
    private static final int MSG_UPLOAD_AVATAR_SUCCESS = 1023;
    private static final int MSG_UPLOAD_AVATAR_FAILED = 1024;

    protected LinearLayout accountsContainer;

    /**
     * A snapshot taken once in onCreateView. Each account row stores its index into this array as
     * its view tag, and bindingStates is indexed the same way, so the two arrays must keep the
     * same length and order.
     */
    protected UserInfo[] accounts;
    /**
     * True while an unbind request for that row is in flight. resetBindState sets it and
     * onUnbindResult clears it. While it is set, onAccountItemClick ignores taps on the row, so a
     * second unbind dialog cannot open.
     */
    protected boolean[] bindingStates;
    protected SpipeData accountManager;
    /**
     * This single instance is set as the click listener on every account row that
     * buildAccountItems inflates.
     */
    protected final View.OnClickListener itemClickListener = new AccountFragmentClickListener(this);
    /**
     * Holds the fragment weakly and passes messages to handleMsg. The same handler goes to
     * InstalledAppRegistry, to UnbindThread and to MobileNavigator.showMobileResult, so all of
     * their results come back on this one path.
     */
    final WeakHandler handler = new WeakHandler(this);
    protected View rootView;

    private View avatarLayout;
    private ImageView avatarImage;
    private ProgressBar avatarProgress;
    private ProgressBar nameProgress;
    private ProgressBar descProgress;
    private View nameLayout;
    TextView nameText;
    private TextView descText;
    private View descLayout;
    private View sexLayout;
    private TextView genderText;

    private TextView essayIdText;
    private TextView copyButton;

    /**
     * Created on first use by showCenterToast and then reused by each later lock toast, with only
     * its text replaced.
     */
    private View lockToastView;

    /**
     * Read from the fragment arguments and passed only to AdUtils.showLoginDupAlert.
     */
    private boolean useAnim;
    private boolean useSwipe;

    /**
     * Set by onActivityResult when a bind screen returns canceled with the repeat_bind_error
     * extra. onResume shows the duplicate-login alert once and then resets the flag.
     */
    private boolean repeatBindError = false;

    /**
     * Assigned in onActivityCreated. onActivityResult and submitNickname dereference it, so they
     * depend on that step having run.
     */
    InstalledAppRegistry authHelper;

    private Activity activity;
    /**
     * Recorded by onDescriptionUpdateStart. On a failed upload the description dialog reopens with
     * this text, or with the stored description when this is empty.
     */
    String pendingDescription;
    /**
     * Set by modifyUsername before verification starts. onPlatformRefresh formats it into the
     * "exists" and "invalid" tips, and showModifyNameResult refills the dialog with it after a
     * failure.
     */
    String pendingUsername;
    /**
     * The last gender known to have been synced. syncSexToServer compares it with the value in
     * accountManager to decide whether a server update is needed.
     */
    int gender;
    String hotsoonName;
    String pendingHotsoonName;
    String hotsoonNameMark;
    /**
     * Set once a hotsoon name has been submitted and cleared by showModifyNameResult.
     * trackNicknameCancel logs a cancel only while it is false.
     */
    private boolean nicknameChanging;

    //取得账号列表
    public UserInfo[] getAccounts() {
        // When a patch redirect is installed for this method, the call is dispatched to it and the
        // copy below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4239, new Class[0], UserInfo[].class)) {
            return (UserInfo[])PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4239, new Class[0], UserInfo[].class);
        } else {
            // getAllPlatforms is copied through a list, so the caller gets a new array object. Its
            // elements are still the same UserInfo instances, which is why later changes to
            // loggedIn are visible through accountManager as well.
            UserInfo[] sysaccounts = this.accountManager.getAllPlatforms();
            List infolist = new ArrayList();
            infolist.addAll(Arrays.asList(sysaccounts));
            return (UserInfo[])infolist.toArray(new UserInfo[0]);
        }
    }

    /**
     * UI initialization
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, 4240, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, 4240, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // user info section
            this.rootView = inflater.inflate(R.layout.ss_account_fragment2, container, false);
            // This assignment must come before getAccounts on the next line, because getAccounts
            // reads accountManager.
            this.accountManager = SpipeData.getInstance();
            this.accounts = this.getAccounts();

            this.nameLayout = this.rootView.findViewById(R.id.account_user_name);
            // Tapping the name row opens the name editing flow. Text edited there returns through
            // submitName.
            this.nameLayout.setOnClickListener(new UpdateAccountClickListener(this));
            this.sexLayout = this.rootView.findViewById(R.id.account_user_sex);
            this.sexLayout.setOnClickListener(new EditFieldClickListener(this));
            this.genderText = (TextView)this.rootView.findViewById(R.id.gender);
            this.avatarImage = (ImageView)this.rootView.findViewById(R.id.account_head_image);
            this.avatarProgress = (ProgressBar)this.rootView.findViewById(R.id.account_head_progress);
            this.avatarLayout = this.rootView.findViewById(R.id.account_user_head);
            this.nameProgress = (ProgressBar)this.rootView.findViewById(R.id.account_name_progress);
            this.descLayout = this.rootView.findViewById(R.id.account_user_desc);
            this.descLayout.setOnClickListener(new SignatureClickListener(this));
            this.descText = (TextView)this.rootView.findViewById(R.id.account_desc_text);
            this.descProgress = (ProgressBar)this.rootView.findViewById(R.id.account_desc_progress);
            // The description and the name are filled from the values cached in SpipeData. Server
            // results update them later in handleMsg and onPlatformRefresh.
            this.descText.setText(this.accountManager.getUserDescription());
            this.rootView.findViewById(R.id.logout).setOnClickListener(new NameClickListener(this));
            this.nameText = (TextView)this.rootView.findViewById(R.id.account_name_text);
            this.nameText.setText(this.accountManager.getUserName());

            // account info section
            this.accountsContainer = (LinearLayout)this.rootView.findViewById(R.id.ss_accounts_container);
            // Sized to match accounts so that a row's tag index is also valid here. The loop below
            // only restates Java's default false.
            this.bindingStates = new boolean[this.accounts.length];

            for(int i = 0; i < this.bindingStates.length; ++i) {
                this.bindingStates[i] = false;
            }

            // Must run after bindingStates exists, because each row is bound as soon as it is
            // built.
            this.buildAccountItems(inflater);

            // user id section
            this.essayIdText = (TextView) this.rootView.findViewById(R.id.account_essay_id);
            this.copyButton = (TextView) this.rootView.findViewById(R.id.copy_btn);
            // The id row is filled in, and copy is enabled, only when ProfileDataHolder has a
            // non-empty subtitle. Otherwise the text keeps its layout value and the button has no
            // listener.
            if(!TextUtils.isEmpty(ProfileDataHolder.getInstance().getSubtitle())){
                this.essayIdText.setText(getResources().getString(R.string.account_essay_id, ProfileDataHolder.getInstance().getSubtitle()));
                this.copyButton.setOnClickListener(new CopyEssayIdClickListener(this));
            }

            return this.rootView;
        }
    }

    /**
     * initialization after UI view creation
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 4241, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, 4241, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            // From this point refresh callbacks can arrive. onAccountRefresh and onPlatformRefresh
            // both check isViewValid before they touch any views.
            this.accountManager.addAccountListener((AccountRefreshListener)this);
            this.accountManager.addPlatformListener((PlatformRefreshListener)this);
            this.gender = this.accountManager.getUserGender();
            this.activity = this.getActivity();
            // Built here rather than in onCreateView because it needs the activity. It shares the
            // fragment's handler, so the results it posts reach handleMsg.
            this.authHelper = new InstalledAppRegistry(this.getActivity(), this, this.handler, this);
            Resources res = this.activity.getResources();

            // Resource flags let a build hide individual profile rows. 8 is View.GONE, so a hidden
            // row takes no space at all.
            if (!res.getBoolean(R.bool.account2_show_layout_avatar)) {
                this.avatarLayout.setVisibility(8);
            }

            if (!res.getBoolean(R.bool.account2_show_layout_name)) {
                this.nameLayout.setVisibility(8);
            }

            if (!res.getBoolean(R.bool.account2_show_layout_desc)) {
                this.descLayout.setVisibility(8);
            }

            this.avatarImage.setImageURI(Uri.parse(this.accountManager.getAvatarUrl()));
            this.avatarLayout.setOnClickListener(new AvatarClickListener(this));
            // Arguments are optional. Without them, useAnim and useSwipe stay false and the
            // hotsoon strings stay null.
            Bundle args = this.getArguments();
            if (args != null) {
                this.useAnim = args.getBoolean("use_anim", false);
                this.useSwipe = args.getBoolean("use_swipe", false);
                this.hotsoonNameMark = args.getString("hotsoon_name_mark", "");
                this.hotsoonName = args.getString("hotsoon_name", "");
            }

            this.setGenderText(this.gender);

            // Logs the "enter" label under the "xiangping" event through trackEvent.
            this.trackEvent("enter");
        }
    }

    private void setGenderText(int gender) {
        if (PatchProxy.isSupport(new Object[]{gender}, this, redirect, false, 4242, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gender}, this, redirect, false, 4242, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Gender codes map as follows: 1 shows the man label, 2 shows the woman label, and any
            // other value, 0 included, shows the unset label.
            if (gender == 1) {
                this.genderText.setText(R.string.sex_man);
            } else if (gender == 2) {
                this.genderText.setText(R.string.sex_woman);
            } else {
                this.genderText.setText(R.string.sex_none);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4243, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            // Detaches the platform refresh listener so that SpipeData stops calling back into a
            // fragment whose views are gone.
            if (this.accountManager != null) {
                this.accountManager.removePlatformListener((PlatformRefreshListener)this);
            }

        }
    }

    public void startModifySex(int sex) {
        if (PatchProxy.isSupport(new Object[]{sex}, this, redirect, false, 4244, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sex}, this, redirect, false, 4244, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only an EssayAccountActivity host can show the gender picker. Under any other host
            // the call does nothing.
            if(this.activity instanceof EssayAccountActivity) {
                ((EssayAccountActivity)this.activity).showChangeGenderFragment(sex, R.string.modify_sex);
            }

        }
    }

    public void showModifyNameResult(boolean success, String msg, boolean isHotsoonName) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), msg, new Byte(isHotsoonName ? (byte) 1 : (byte) 0)}, this, redirect, false, 4245, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), msg, new Byte(isHotsoonName ? (byte) 1 : (byte) 0)}, this, redirect, false, 4245, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Any result ends the pending nickname change, so a later cancel is logged again by
            // trackNicknameCancel.
            this.nicknameChanging = false;
            int titleId = isHotsoonName ? R.string.modify_hotsoon_username : R.string.modify_username;
            String username = "";
            // When the flag is true and msg is non-empty, the dialog shows the "modify failed"
            // prefix followed by msg; otherwise it shows the default tip. For example, (true,
            // "taken", false) yields the prefix plus "taken". Each caller in this file passes true
            // along with an error text.
            String desc = success && !StringUtils.isEmpty(msg) ? this.getString(R.string.ss_modify_failed) + msg : this.getString(isHotsoonName ? R.string.modify_hotsoon_tip : R.string.ss_modify_tip);
            byte err = 0;
            // For a hotsoon name the field is prefilled only with pendingHotsoonName, and
            // otherwise stays empty. For the regular name it starts from the current label and is
            // replaced by pendingUsername when one was submitted.
            if (isHotsoonName) {
                if (success && !StringUtils.isEmpty(this.pendingHotsoonName)) {
                    username = this.pendingHotsoonName;
                }
            } else {
                username = this.nameText.getText().toString();
                if (success && !StringUtils.isEmpty(this.pendingUsername)) {
                    username = this.pendingUsername;
                }
            }

            // The first argument selects the editor mode: 1 for the hotsoon name, 0 for the
            // regular name. showDescModifyResult uses 2 for the description.
            if (this.activity instanceof EssayAccountActivity) {
                ((EssayAccountActivity)this.activity).showChangeTextFragment(isHotsoonName ? 1 : err, username, desc, titleId);
            }

        }
    }

    public void showDescModifyResult(boolean success, String desc, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), desc, msg}, this, redirect, false, 4246, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), desc, msg}, this, redirect, false, 4246, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE);
        } else {
            // Follows the same rule as the name dialog: the "modify failed" prefix plus msg when
            // there is an error text, otherwise an empty message.
            msg = success && !StringUtils.isEmpty(msg) ? this.getString(R.string.ss_modify_failed) + msg : "";
            if (this.activity instanceof EssayAccountActivity) {
                ((EssayAccountActivity)this.activity).showChangeTextFragment(2, desc, msg, R.string.modify_description);
            }

        }
    }

    public void trackNicknameCancel() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4247, new Class[0], Void.TYPE);
        } else if (!this.nicknameChanging) {
            // Suppressed while a submitted nickname is awaiting its result, so only true cancels
            // are logged.
            AppLogProxy.getInstance().onEvent(this.activity,"change_live_nickname", "change_cancel");
        }
    }

    public void submitName(boolean isHotsoonName, String username) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHotsoonName ? (byte) 1 : (byte) 0), username}, this, redirect, false, 4248, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHotsoonName ? (byte) 1 : (byte) 0), username}, this, redirect, false, 4248, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else {
            // The progress bar is shown for both kinds of name. onPlatformRefresh hides it when
            // the regular name result arrives.
            this.nameProgress.setVisibility(0);
            if (isHotsoonName) {
                // The hotsoon path only records the name and raises the flag. The request itself
                // goes out through submitNickname, which the caller invokes separately.
                this.setPendingHotsoonName(username);
                this.nicknameChanging = true;
            } else {
                this.modifyUsername(username);
            }
        }
    }

    public void submitNickname(String username) {
        if (PatchProxy.isSupport(new Object[]{username}, this, redirect, false, 4249, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{username}, this, redirect, false, 4249, new Class[]{String.class}, Void.TYPE);
        } else {
            // Depends on authHelper having been built in onActivityCreated. Failures that arrive
            // as what 0 messages are reported by handleException as hotsoon-name failures.
            this.authHelper.updateNickname(username);
        }
    }

    public void setSex(int sex) {
        if (PatchProxy.isSupport(new Object[]{sex}, this, redirect, false, 4250, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sex}, this, redirect, false, 4250, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The local store must be updated before syncing, because syncSexToServer detects a
            // change by comparing this.gender with accountManager's gender.
            this.setGenderText(sex);
            this.accountManager.setUserGender(sex);
            this.syncSexToServer(sex);
        }
    }

    public void modifyUsername(String username) {
        if (PatchProxy.isSupport(new Object[]{username}, this, redirect, false, 4251, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{username}, this, redirect, false, 4251, new Class[]{String.class}, Void.TYPE);
        } else {
            FragmentActivity activity = this.getActivity();
            // With no activity attached, nothing is logged and pendingUsername keeps its previous
            // value.
            if (activity != null) {
                AppLogProxy.getInstance().onEvent(activity,"xiangping", "account_setting_username");
                this.pendingUsername = username;
                // The result is not returned here. onPlatformRefresh later reads pendingUsername
                // when it builds its error tips.
                this.accountManager.verifyMobile(activity, this.pendingUsername);
            }

        }
    }

    public void setPendingHotsoonName(String hotsoonName) {
        this.pendingHotsoonName = hotsoonName;
    }

    public void showLogoutDialog() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4252, new Class[0], Void.TYPE);
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(activity);
                builder.setMessage(R.string.ss_logout_long_tip);
                builder.setTitle(R.string.ss_logout_confirm);
                // Confirming hands off to LogoutDialogClickListener. The cancel button has no
                // listener, so it only closes the dialog.
                builder.setPositiveButton(R.string.ss_logout_confirm1, new LogoutDialogClickListener(this));
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }

        }
    }

    public void logout() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4253, new Class[0], Void.TYPE);
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                // With no network only a toast is shown and the session stays logged in.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    UIUtils.displayToast(activity, R.string.ss_error_no_connections, Gravity.CENTER);
                } else {
                    AppLogProxy.getInstance().onEvent(this.getActivity(), "xiangping", "account_setting_signout");
                    // Once the user is logged out, onAccountRefresh and onResume both close the
                    // page when isLogin returns false.
                    this.accountManager.logout();
                }

            }
        }
    }

    public void refreshBindings() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4254, new Class[0], Void.TYPE);
        } else {
            // Rebinds each row from accounts, using its tag index, so that a refreshed session
            // shows current bind states. Children without an Integer tag are skipped.
            int count = this.accountsContainer.getChildCount();
            if (count > 0) {
                for(int i = 0; i < count; ++i) {
                    View item = this.accountsContainer.getChildAt(i);
                    Object tag = item.getTag();
                    if (tag != null && tag instanceof Integer) {
                        int index = ((Integer)tag).intValue();
                        // An out-of-range tag ends the whole pass, so any rows after it keep their
                        // previous state.
                        if (index < 0 || index >= this.accounts.length) {
                            return;
                        }

                        this.bindAccountItem(item, this.accounts[index]);
                    }
                }
            }

        }
    }

    public void buildAccountItems(LayoutInflater inflater) {
        if (PatchProxy.isSupport(new Object[]{inflater}, this, redirect, false, 4255, new Class[]{LayoutInflater.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inflater}, this, redirect, false, 4255, new Class[]{LayoutInflater.class}, Void.TYPE);
        } else {
            int index = 0;
            int count = this.accounts.length;
            // With no platforms the container stays empty, and refreshBindings later finds no
            // children.
            if (count <= 0) {
                return;
            }

            UserInfo[] items = this.accounts;
            int itemCount = items.length;

            for(int i = 0; i < itemCount; ++i) {
                UserInfo item = items[i];
                int layout;
                // The layout is chosen by position. For example, with 3 accounts index 0 gets the
                // head layout, 1 the center layout and 2 the end layout. A single account gets the
                // sole layout.
                if (count == 1) {
                    layout = R.layout.ss_account_item_sole;
                } else if (index == 0) {
                    layout = R.layout.ss_account_item_head;
                } else if (index == count - 1) {
                    layout = R.layout.ss_account_item_end;
                } else {
                    layout = R.layout.ss_account_item_center;
                }

                View view = inflater.inflate(layout, this.accountsContainer, false);
                this.accountsContainer.addView(view);
                view.setOnClickListener(this.itemClickListener);
                TextView nameView = (TextView)view.findViewById(R.id.ss_name);
                nameView.setText(item.nameRes);
                // The tag is the only link from a row back to accounts and bindingStates. Every
                // click and result handler reads it.
                view.setTag(Integer.valueOf(index));
                this.bindAccountItem(view, item);
                ++index;
            }

        }
    }

    public void bindAccountItem(View view, UserInfo info) {
        if (PatchProxy.isSupport(new Object[]{view, info}, this, redirect, false, 4256, new Class[]{View.class, UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, info}, this, redirect, false, 4256, new Class[]{View.class, UserInfo.class}, Void.TYPE);
        } else {
            TextView hintView = (TextView)view.findViewById(R.id.ss_hint);
            TextView nameView = (TextView)view.findViewById(R.id.ss_name);
            TextView addtionBtn = (TextView)view.findViewById(R.id.addtion_btn);
            // Cleared first because refreshBindings reuses the same views, which may still carry
            // state from an earlier bind.
            addtionBtn.setSelected(false);
            if (info.loggedIn) {
                // A logged-in row shows the platform label followed by the screen name in
                // parentheses, for example "Name(abc)". When the screen name is null or empty,
                // only the label is shown.
                String platformName = info.platformScreenName == null ? "" : info.platformScreenName;
                nameView.setText(info.nameRes);
                if (!StringUtils.isEmpty(platformName)) {
                    nameView.setText(nameView.getText().toString() + "(" + platformName + ")");
                } else {
                    nameView.setText(info.nameRes);
                }

                hintView.setText(R.string.account_account_cancel_bind);
                hintView.setSelected(true);
                // Only the mobile account gets the extra button, wired to UserProfileClickListener
                // with this account.
                if (StringUtils.equal(info.name, UserInfo.MOBILE.name)) {
                    addtionBtn.setVisibility(0);
                    addtionBtn.setOnClickListener(new UserProfileClickListener(this, info));
                } else {
                    addtionBtn.setVisibility(8);
                }
            } else {
                // An unbound row shows the "click to bind" hint and never shows the extra button.
                hintView.setText(R.string.account_account_click_bind);
                hintView.setSelected(false);
                addtionBtn.setVisibility(8);
            }

        }
    }

    void onAccountItemClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 4257, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 4257, new Class[]{View.class}, Void.TYPE);
        } else if (this.getActivity() != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                int index = ((Integer)tag).intValue();
                if (index >= 0 && index < this.accounts.length) {
                    UserInfo account = this.accounts[index];
                    if (account.loggedIn) {
                        // A bound row asks for unbind confirmation unless an unbind for it is
                        // already running. An unbound row starts authorization instead.
                        if (!this.bindingStates[index]) {
                            this.confirmUnbind(v, this.getString(account.nameRes));
                        }
                    } else {
                        this.authorizeAccount(account);
                    }

                }
            }
        }
    }

    public void confirmUnbind(View view, String platformName) {
        if (PatchProxy.isSupport(new Object[]{view, platformName}, this, redirect, false, 4258, new Class[]{View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, platformName}, this, redirect, false, 4258, new Class[]{View.class, String.class}, Void.TYPE);
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                String msgtpl = this.getString(R.string.ss_confirm_unbind);
                AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(activity);
                builder.setTitle(R.string.ss_hint);
                // The confirmation text is filled in with the platform's display name, taken from
                // nameRes.
                builder.setMessage(String.format(msgtpl, new Object[]{platformName}));
                builder.setNegativeButton(R.string.ss_cancel, null);
                // Confirming dismisses the dialog and runs resetBindState on the tapped row.
                builder.setPositiveButton(R.string.ss_confirm, new UnbindConfirmListener(view));
                builder.setCancelable(true);
                builder.show();
            }

        }
    }

    public void resetBindState(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 4259, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 4259, new Class[]{View.class}, Void.TYPE);
        } else if (v != null && this.getActivity() != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                int index = ((Integer)tag).intValue();
                if (index >= 0 && index < this.accounts.length) {
                    UserInfo account = this.accounts[index];
                    if (account.loggedIn) {
                        // The row is flagged and switched to the unbound look right away, before
                        // the request starts. onUnbindResult restores the bound look if the
                        // request fails.
                        this.bindingStates[index] = true;
                        TextView hintView = (TextView)v.findViewById(R.id.ss_hint);
                        TextView nameView = (TextView)v.findViewById(R.id.ss_name);
                        TextView addtionBtn = (TextView)v.findViewById(R.id.addtion_btn);
                        // 0 is View.VISIBLE and 8 is View.GONE, so the mobile extra button is
                        // hidden while the unbind runs.
                        if (addtionBtn != null && addtionBtn.getVisibility() == 0) {
                            addtionBtn.setVisibility(8);
                        }

                        nameView.setText(account.nameRes);
                        hintView.setText(R.string.account_account_click_bind);
                        hintView.setSelected(false);
                        // Starts the actual unbind request, whose outcome comes back through the
                        // handler.
                        this.bindAccountPlatform(v, account);
                    }

                }
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirect, false, 4260, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, redirect, false, 4260, new Class[]{Message.class}, Void.TYPE);
        } else if (!this.isViewValid()) {
            // view is no longer valid, the message is ignored
        } else {
            // Messages that arrive after the view has been destroyed are dropped by the branch
            // above, so none of these cases touch released views.
            switch(msg.what) {
                case MSG_UNBIND_RESULT_SUCCESS:
                case MSG_UNBIND_RESULT_ERROR:
                    //delete third party account
                    //1020 was fail, 1019 was success
                    this.onUnbindResult(msg.what == MSG_UNBIND_RESULT_SUCCESS, msg.obj instanceof String ? (String)msg.obj : null, msg.arg1);
                    break;
                // The what value 0 carries an exception in obj and is treated as a failed hotsoon
                // name change.
                case 0:
                    //handle exception result
                    this.handleException(msg);
                    break;
                case MSG_UPLOAD_DESC_SUCCESS://1021 update sign success
                    this.descProgress.setVisibility(View.GONE);
                    UIUtils.displayToast(this.activity, R.string.account_update_desc_success, Gravity.CENTER);
                    // The toast and the tracking event fire even when obj is not a String. In that
                    // case the stored description and the label stay unchanged.
                    if (msg.obj instanceof String) {
                        String signatureSuccess = (String)msg.obj;
                        this.accountManager.setUserDescription(signatureSuccess);
                        this.descText.setText(signatureSuccess);
                    }
                    this.trackEvent("changed_signature");
                    break;
                case MSG_UPLOAD_DESC_FAILED://1022 update sign fail
                    this.descProgress.setVisibility(View.GONE);
                    String errorMsgSign = null;
                    if (msg.obj instanceof String) {
                        errorMsgSign = (String)msg.obj;
                    }
                    // Without a server message the fallback text depends on arg1: the locked text
                    // for 114, otherwise the retry text.
                    if (StringUtils.isEmpty(errorMsgSign)) {
                        errorMsgSign = this.getString(msg.arg1 == USER_INFO_LOCKED_ERROR ? R.string.ss_user_info_locked : R.string.ss_modify_retry);
                    }
                    //user info locked
                    if(msg.arg1 == USER_INFO_LOCKED_ERROR){
                        showCenterToast(errorMsgSign);
                    }else {
                        String desc = this.pendingDescription;
                        this.showDescModifyResult(true, StringUtils.isEmpty(desc) ? this.accountManager.getUserDescription() : desc, errorMsgSign);
                    }
                    break;
                case MSG_UPLOAD_AVATAR_SUCCESS://1023 upload avatar success
                    this.avatarProgress.setVisibility(View.GONE);
                    this.avatarImage.setVisibility(View.VISIBLE);
                    UIUtils.displayToast(this.activity, R.string.account_upload_avatar_success, Gravity.CENTER);
                    String avatarUrl = null;
                    if (msg.obj instanceof String) {
                        avatarUrl = (String)msg.obj;
                    }
                    // The stored avatar URL is replaced only by a non-empty value.
                    if (!StringUtils.isEmpty(avatarUrl)) {
                        this.accountManager.setAvatarUrl(avatarUrl);
                    }
                    this.avatarImage.setImageURI(Uri.parse(avatarUrl));
                    this.trackEvent("changed_avatar");
                    break;
                case MSG_UPLOAD_AVATAR_FAILED://1024 upload avatar fail
                    this.avatarProgress.setVisibility(View.GONE);
                    this.avatarImage.setVisibility(View.VISIBLE);
                    String errorMsgAvatar = "";
                    if (msg.obj instanceof String) {
                        errorMsgAvatar = (String)msg.obj;
                    }
                    // Failure texts are chosen in three ways. The locked error uses the server
                    // text or the locked string in the big toast. An empty text shows the generic
                    // upload-failure toast. Any other text is shown as it is.
                    if (msg.arg1 == USER_INFO_LOCKED_ERROR) {
                        //user info locked
                        if (StringUtils.isEmpty(errorMsgAvatar)) {
                            errorMsgAvatar = this.getString(R.string.ss_user_info_locked);
                        }
                        showCenterToast(errorMsgAvatar);
                    }else if (StringUtils.isEmpty(errorMsgAvatar)) {
                        // other error
                        UIUtils.displayToast(this.activity, R.string.account_upload_avatar_fail, Gravity.CENTER);
                    } else {
                        // server error
                        UIUtils.displayToast(this.activity, errorMsgAvatar, Gravity.CENTER);
                    }
                    break;
            }

        }
    }

    private void handleException(Message msg){
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirect, false, 4261, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, redirect, false, 4261, new Class[]{Message.class}, Void.TYPE);
        } else {
            Object obj = msg.obj;
            // Only Exception objects are handled. An ApiServerException contributes its prompt
            // when that prompt is non-empty, and every other case falls back to the retry text.
            if (obj instanceof Exception) {
                if (obj instanceof ApiServerException) {
                    String err = ((ApiServerException)obj).getPrompt();
                    this.showModifyNameResult(true, TextUtils.isEmpty(err) ? this.getString(R.string.ss_modify_retry) : err, true);
                } else {
                    this.showModifyNameResult(true, this.getString(R.string.ss_modify_retry), true);
                }

                // Logs the failure under change_live_nickname once for every exception message
                // handled here.
                AppLogProxy.getInstance().onEvent(this.activity,"change_live_nickname", "change_failure");
            }

        }
    }
    //create the toast view shown when user info is locked
    private View createLockToast(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 4262, new Class[]{Context.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 4262, new Class[]{Context.class}, View.class);
        } else {
            TextView view = new TextView(context);
            ViewRecycler.setBackground(view, context.getResources().getDrawable(R.drawable.lock_toast));
            // A fixed box of 190 by 120 dp, converted to pixels for this context, with 15 dp of
            // side padding and 16 sp text. -1 is the color int 0xFFFFFFFF, which is opaque white.
            view.setWidth((int)UIUtils.dip2Px(context, 190.0F));
            view.setHeight((int)UIUtils.dip2Px(context, 120.0F));
            view.setGravity(Gravity.CENTER);
            int padding = (int)UIUtils.dip2Px(context, 15.0F);
            view.setPadding(padding, 0, padding, 0);
            view.setTextSize(16.0F);
            view.setTextColor(-1);
            return view;
        }
    }

    private void showCenterToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirect, false, 4263, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, redirect, false, 4263, new Class[]{String.class}, Void.TYPE);
        } else {
            Context context = this.getActivity();
            // A new Toast is built on each call, but they all share the cached lockToastView.
            Toast toast = new Toast(context);
            if (this.lockToastView == null) {
                this.lockToastView = this.createLockToast(context);
            }

            if (this.lockToastView instanceof TextView) {
                ((TextView)this.lockToastView).setText(msg);
            }

            toast.setView(this.lockToastView);
            // 17 is Gravity.CENTER, so the toast sits in the middle of the screen with no offset.
            toast.setGravity(17, 0, 0);
            toast.show();
        }
    }

    public void onUnbindResult(boolean res, String platformName, int errCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(res ? (byte) 1 : (byte) 0), platformName, errCode}, this, redirect, false, 4264, new Class[]{Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(res ? (byte) 1 : (byte) 0), platformName, errCode}, this, redirect, false, 4264, new Class[]{Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else if (this.isViewValid() && this.getActivity() != null) {
            // A result with an empty platform name changes nothing, including its row's
            // bindingStates flag.
            if (!StringUtils.isEmpty(platformName)) {
                int field_msg;
                if (!res) {
                    // Failure codes map to texts: 12 to no connection, 14 to timeout, 15 to
                    // network error, and any other code to unknown. For example, errCode 14 shows
                    // the network-timeout text.
                    switch(errCode) {
                        case 12:
                            field_msg = R.string.ss_unbind_fail_no_connection;
                            break;
                        case 14:
                            field_msg = R.string.ss_unbind_fail_network_timeout;
                            break;
                        case 15:
                            field_msg = R.string.ss_unbind_fail_network_error;
                            break;
                        default:
                            field_msg = R.string.ss_unbind_fail_unknown;
                    }
                } else {
                    // This value is never read, because the toast below is shown only on failure.
                    field_msg = 0;
                }

                int count = this.accountsContainer.getChildCount();

                for(int i = 0; i < count; ++i) {
                    View item = this.accountsContainer.getChildAt(i);
                    Object tag = item.getTag();
                    if (tag != null && tag instanceof Integer) {
                        int index = ((Integer)tag).intValue();
                        if (index >= 0 && index < this.accounts.length) {
                            UserInfo info = this.accounts[index];
                            // Rows are matched by comparing the platform's name with platformName,
                            // and the loop stops at the first match.
                            if (info.name.equals(platformName)) {
                                this.bindingStates[index] = false;
                                TextView hintView = (TextView)item.findViewById(R.id.ss_hint);
                                TextView nameView = (TextView)item.findViewById(R.id.ss_name);
                                nameView.setText(info.nameRes);
                                if (res) {
                                    // Changing the shared UserInfo makes the next tap on this row
                                    // start authorization, and it also keeps refreshBindings
                                    // showing the row as unbound.
                                    info.loggedIn = false;
                                    hintView.setText(R.string.account_account_click_bind);
                                    hintView.setSelected(false);
                                } else {
                                    // Restores the bound look that resetBindState replaced,
                                    // rebuilding the text as label plus "(screen name)".
                                    nameView.setText(nameView.getText().toString() + "(" + info.platformScreenName + ")");
                                    hintView.setText(R.string.account_account_cancel_bind);
                                    hintView.setSelected(true);
                                    this.showToast(this.getString(field_msg));
                                }

                                if (StringUtils.equal(info.name, UserInfo.MOBILE.name)) {
                                    TextView addtionBtn = (TextView)item.findViewById(R.id.addtion_btn);
                                    if (addtionBtn != null) {
                                        // The mobile extra button returns only when the unbind
                                        // failed and the account is still bound.
                                        addtionBtn.setVisibility(res ? 8 : 0);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4265, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // A session that ended while the page was paused closes the page at once.
            if (!this.accountManager.isLogin()) {
                this.finishPage(true);
            }

            // The duplicate-bind alert is shown once, and the flag is cleared whether or not the
            // alert showed.
            if (this.repeatBindError) {
                AdUtils.showLoginDupAlert(this.activity, this.useAnim, this.useSwipe);
            }

            this.repeatBindError = false;
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4266, new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4267, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }
    //when user is logged out, finish settings page
    public void finishPage(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, redirect, false, 4268, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, redirect, false, 4268, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            Activity activity = this.getActivity();
            if (activity != null) {
                // A forced finish closes any activity that is not already finishing. An unforced
                // finish applies only to an AbsActivity that is still active.
                if (force) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                } else if (activity instanceof AbsActivity) {
                    AbsActivity absActivity = (AbsActivity)activity;
                    if (absActivity.isActive() && !absActivity.isFinishing()) {
                        absActivity.finish();
                    }
                }

            }
        }
    }

    @Override
    public void onSessionChanged() {

    }

    @Override
    public void onAccountRefresh(boolean result, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), errorCode}, this, redirect, false, 4269, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), errorCode}, this, redirect, false, 4269, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.isViewValid()) {
            // Rows are rebound first, so that login-state changes show even if the page is about
            // to close.
            this.refreshBindings();
            if (!this.accountManager.isLogin()) {
                this.finishPage(false);
            } else {
                FragmentActivity activity = this.getActivity();
                // Failures are reported only while the fragment is resumed. errorCode goes to the
                // int overload of displayToast, the same one that is given string resource ids
                // elsewhere in this class.
                if (activity != null && this.isResumed() && !result) {
                    UIUtils.displayToast(activity, errorCode, Gravity.CENTER);
                }

            }
        }
    }

    public void showToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirect, false, 4270, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, redirect, false, 4270, new Class[]{String.class}, Void.TYPE);
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                UIUtils.displayToast(activity, msg, Gravity.CENTER);
            }

        }
    }

    @Override
    public void onPlatformRefresh(boolean result, int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), errorCode, errorMsg}, this, redirect, false, 4271, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), errorCode, errorMsg}, this, redirect, false, 4271, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE);
        } else if (this.isViewValid() && this.getActivity() != null) {
            // INVISIBLE rather than GONE, so the name row keeps its layout space.
            this.nameProgress.setVisibility(View.INVISIBLE);
            String tip;
            if (result) {
                String name = this.accountManager.getUserName();
                tip = String.format(this.getString(R.string.ss_modify_success), new Object[]{name});
                this.showToast(tip);
                this.nameText.setText(name);
                this.trackEvent("changed_name");
            } else {
                // Code 106 uses the "username exists" text and 107 the "invalid" text, each filled
                // with pendingUsername unless the server sent a message. Code 114 shows the lock
                // toast. Any other code falls back to the retry text. Every case except 114
                // reopens the name editor.
                switch(errorCode) {
                    case 106:
                        tip = "";
                        if(!StringUtils.isEmpty(errorMsg)) {
                            tip = errorMsg;
                        }else {
                            tip = String.format(this.getString(R.string.ss_username_exists), new Object[]{this.pendingUsername});
                        }
                        this.showModifyNameResult(true, tip, false);
                        break;
                    case 107:
                        tip = "";
                        if (!StringUtils.isEmpty(errorMsg)) {
                            tip = errorMsg;
                        } else {
                            tip = String.format(this.getString(R.string.ss_username_invalid), new Object[]{this.pendingUsername});
                        }
                        this.showModifyNameResult(true, tip, false);
                        break;
                    // user info locked
                    case USER_INFO_LOCKED_ERROR:
                        if (StringUtils.isEmpty(errorMsg)) {
                            tip = this.getString(R.string.ss_user_info_locked);
                        } else {
                            tip = errorMsg;
                        }
                        this.showCenterToast(tip);
                        break;
                    default:
                        tip = "";
                        if (StringUtils.isEmpty(errorMsg)) {
                            tip = this.getString(R.string.ss_modify_retry);
                        } else {
                            tip = errorMsg;
                        }
                        this.showModifyNameResult(true, tip, false);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, redirect, false, 4272, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, redirect, false, 4272, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (!this.authHelper.handleActivityResult(requestCode, resultCode, data)) {
            if (requestCode == REQUEST_CODE_BIND_ACCOUNT) {
                // resultCode 0 is Activity.RESULT_CANCELED. Only a canceled bind screen that
                // carries data can raise repeatBindError.
                if (resultCode == 0 && data != null) {
                    this.repeatBindError = data.getBooleanExtra("repeat_bind_error", false);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void trackEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, redirect, false, 4273, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, redirect, false, 4273, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(this.activity,"xiangping", label);
        }
    }

    @Override
    public void onAvatarUploadStart() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4274, new Class[0], Void.TYPE);
        } else if (this.isViewValid()) {
            // The image is hidden while the progress bar runs. Both the success and failure
            // handlers in handleMsg restore it.
            this.avatarProgress.setVisibility(View.VISIBLE);
            this.avatarImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDescriptionUpdateStart(String desc) {
        if (PatchProxy.isSupport(new Object[]{desc}, this, redirect, false, 4275, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{desc}, this, redirect, false, 4275, new Class[]{String.class}, Void.TYPE);
        } else if (this.isViewValid()) {
            this.descProgress.setVisibility(View.VISIBLE);
            // Saved so that a failed upload can reopen the editor with the text the user typed.
            this.pendingDescription = desc;
        }
    }

    private void syncSexToServer(int sex) {
        if (PatchProxy.isSupport(new Object[]{sex}, this, redirect, false, 4276, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sex}, this, redirect, false, 4276, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (this.accountManager.isLogin()) {
                // setSex has already stored the new value, so a changed gender differs from
                // this.gender. For example, with gender 1, setSex(2) finds 2 ≠ 1, updates gender
                // to 2 and starts the update thread.
                if (this.gender != this.accountManager.getUserGender()) {
                    this.gender = this.accountManager.getUserGender();
                    Activity activity = this.getActivity();
                    // this.gender is updated even when there is no network. A later call with the
                    // same sex then sees no change and does not send it.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        new UpdateUserInfoThread(activity, null, null, this.gender, 3).start();
                    }
                }
            }

            // The log label is "male" for 1, "female" for 2 and "x" for anything else.
            String label = "x";
            if (sex == 1) {
                label = "male";
            } else if (sex == 2) {
                label = "female";
            }

            AppLogProxy.getInstance().onEvent(this.getActivity(), "profile_setting", label);
        }
    }

    private void authorizeAccount(UserInfo account) {
        if (PatchProxy.isSupport(new Object[]{account}, this, redirect, false, 4277, new Class[]{UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{account}, this, redirect, false, 4277, new Class[]{UserInfo.class}, Void.TYPE);
        } else {
            // The mobile account goes to the rebind flow. WeChat and QQ require their apps to be
            // installed and otherwise only show a toast. Every other platform opens
            // AuthorizeActivity with its name in the "platform" extra.
            if (StringUtils.equal(account.name, UserInfo.MOBILE.name)) {
                AppLogProxy.getInstance().onEvent(this.getActivity(), "login", "account_setting_mobile");
                MobileNavigator.startMobileRebind(this.getActivity(), REQUEST_CODE_BIND_ACCOUNT);
            } else if (StringUtils.equal(account.name, UserInfo.WEIXIN.name) && !AppUtil.isWeixinInstalled(this.activity)) {
                ToastManager.showSimpleResourceDefault(this.activity, R.string.toast_weixin_not_install);
            } else if (StringUtils.equal(account.name, UserInfo.QQ.name) && !QqShareHelper.isQqInstalled(this.activity)) {
                ToastManager.showSimpleResourceDefault(this.activity, R.string.toast_qq_not_install);
            } else {
                AppLogProxy.getInstance().onEvent(this.getActivity(), "login", "account_setting_" + account.name);
                Intent intent = new Intent(this.getActivity(), AuthorizeActivity.class);
                intent.putExtra("platform", account.name);
                this.startActivityForResult(intent, REQUEST_CODE_BIND_ACCOUNT);
            }

        }
    }

    private void bindAccountPlatform(View view, UserInfo account) {
        if (PatchProxy.isSupport(new Object[]{view, account}, this, redirect, false, 4278, new Class[]{View.class, UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, account}, this, redirect, false, 4278, new Class[]{View.class, UserInfo.class}, Void.TYPE);
        } else {
            // The mobile account is handled by MobileNavigator. Every other platform gets an
            // UnbindThread, which reports through the shared handler.
            if (StringUtils.equal(account.name, UserInfo.MOBILE.name)) {
                MobileNavigator.showMobileResult(this.activity, this.handler);
            } else {
                new UnbindThread(this.getActivity(), this.handler, account.name).start();
            }

        }
    }

    /**
     * A dialog listener that remembers which account row opened the unbind confirmation.
     */
    class UnbindConfirmListener implements DialogInterface.OnClickListener {
        /**
         * Unlike the outer field, this one is an instance field. It is checked the same way before
         * onClick runs.
         */
        public ChangeQuickRedirect redirect;
        final View targetView;

        public UnbindConfirmListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirect, false, 4238, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirect, false, 4238, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            } else {
                // The dialog is dismissed before the unbind starts, so the row changes to the
                // pending state with no dialog left on screen.
                dialog.dismiss();
                EssayAccountFragment.this.resetBindState(this.targetView);
            }
        }
    }
}
