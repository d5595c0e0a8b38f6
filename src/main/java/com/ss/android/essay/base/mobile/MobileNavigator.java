/*
 * Holds static entry points for the mobile-number flows. Three of them open MobileActivity through
 * ActivityFinisher.Starter with an int flow_type and, for verify and bind, a mobile extra. Others
 * hand an account result to SpipeData, or unbind the mobile platform and pass the reply on to a
 * caller's handler. showChangePasswordDialog, sendMobileCode and MobileCodeCallback form one
 * chain: confirming the dialog requests a code, and success opens the flow_type 3 screen.
 * shouldBindMobile sends a user to login when logged out, and when forced binding is on it also
 * requires a bound mobile.
 */
package com.ss.android.essay.base.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.navigation.ActivityFinisher;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.mobilelib.InstalledAppRegistry;
import com.ss.android.mobilelib.auth.VoiceCodeHandler;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.app.AccountThread;
import com.ss.android.sdk.app.SpipeData;

public final class MobileNavigator {
    public static void startMobileVerify(Activity activity, int requestCode, String num) {
        ActivityFinisher.Starter.with(activity).to(MobileActivity.class).putInt("flow_type", 2).putString("mobile", num).withRequestCode(requestCode).start();
    }

    public static void startMobileBind(Activity activity, int requestCode, String num) {
        ActivityFinisher.Starter.with(activity).to(MobileActivity.class).putInt("flow_type", 1).putString("mobile", num).withRequestCode(requestCode).start();
    }

    public static void startMobileRebind(Activity activity, int requestCode) {
        ActivityFinisher.Starter.with(activity).to(MobileActivity.class).putInt("flow_type", 4).withRequestCode(requestCode).start();
    }

    /**
     * Unbinds the mobile platform through InstalledAppRegistry. The reply goes to a
     * MobileMessageForwarder, which posts 1019 to target when the reply's what is 10 and 1020
     * otherwise, with the mobile platform name as obj.
     */
    public static void showMobileResult(Activity activity, WeakHandler target) {
        new InstalledAppRegistry(activity).unbindMobile(new WeakHandler(new MobileMessageForwarder(target)));
    }

    public static void showChangePasswordDialog(Activity activity, String number) {
        android.content.DialogInterface.OnClickListener listener = new ChangePasswordClickListener(activity, number);
        // The message string is formatted with the number, and the same listener is passed to both
        // buttons, which it tells apart by their which value.
        ThemeConfig.getThemedAlertDlgBuilder(activity).setTitle(R.string.change_password).setMessage(activity.getString(R.string.change_password_confirm, number)).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener).show();
    }

    static void sendMobileCode(Activity activity, String number) {
        // The result arrives at MobileCodeCallback, which shows a toast on error or opens the
        // flow_type 3 screen on success.
        new VoiceCodeHandler(activity, new MobileCodeCallback(activity, number)).requestCode(number, null);
    }

    public static void launchEditProfile(Activity activity, AccountThread.AccountResult account) {
        // Hands the account to SpipeData as a 1001 message bound to a main-looper handler, and
        // this happens before the profile editor starts with request code 2.
        SpipeData.getInstance().handleLoginResult(Message.obtain(new Handler(Looper.getMainLooper()), 1001, account));
        ActivityFinisher.Starter.with(activity).to(EditProfileActivity.class).withRequestCode(2).start();
    }

    public static void dispatchMessage(AccountThread.AccountResult account) {
        // Uses the calling thread's looper. On a thread without one, the main looper is used
        // instead.
        SpipeData.getInstance().handleLoginResult(Message.obtain(new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()), 1001, account));
    }

    public static void registerContext(Context context) {
        SpipeData.getInstance().notifySession(context);
    }

    /**
     * Returns true when a login screen or bind prompt was shown, so the caller can stop. A
     * non-Activity context shows nothing and returns false.
     */
    public static boolean shouldBindMobile(Context context, String from) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            SpipeData data = SpipeData.getInstance();
            if (!data.isLogin()) {
                // When logged out, the login screen opens and receives from as an extra.
                ActivityFinisher.Starter.with(activity).putString("from", from).to(EssayLoginActivity.class).start();
                return true;
            } else if (BaseAppData.inst().isForceBindMobileEnabled() && !data.isPlatformLoggedIn("mobile") && TextUtils.isEmpty(data.getMobileVerify())) {
                AppLogProxy.getInstance().onEvent(context, "login_bind_popup", "show");
                new BindRequestDialog(activity).show();
                return true;
            }
        }
        return false;
    }
}
