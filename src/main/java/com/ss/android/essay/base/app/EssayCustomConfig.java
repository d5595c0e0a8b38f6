/*
 * Pushes a fixed set of startup flags into process-wide static state. The constructor copies its
 * arguments into public static fields here and passes the push-related ones to the PushSettings
 * superclass. It then forwards the combined values to BaseAppData.setCustomConfigValues,
 * MainHelper.setQuitFlags and AppActivity.setPushConfig. Because every field written is static,
 * each construction overwrites the previous values. logCustomConfig builds one instance from
 * hard-coded arguments, discards it, and prints the resulting static values when debug logging is
 * on.
 */
package com.ss.android.essay.base.app;

import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.pushmanager.PushSettings;
import com.ss.android.pushmanager.app.ShutPushType;

public class EssayCustomConfig extends PushSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true but is overwritten by every constructor call; logCustomConfig passes false.
     */
    public static boolean ffmpegInclude = true;
    /**
     * Always reset to false by the constructor; the reserved_flag_c argument goes to
     * closeShortCutCreate instead.
     */
    public static boolean reservedFlagC = false;
    protected static boolean channelYidong = false;
    public static ConfirmWelcomeType confirmWelcomeType;
    public static boolean confirmPush = false;
    public static boolean closeShortCutCreate = false;
    public static boolean showWelcomeCheckBox = false;
    public static boolean closeWeiBoSso = false;
    public static boolean defaultEnabled = true;
    /**
     * sessionFlagK and sessionFlagL are set to false in every constructor call, so setQuitFlags
     * and setPushConfig always receive false for them.
     */
    public static boolean sessionFlagK = false;
    public static boolean sessionFlagL = false;

    static {
        // Default welcome type until a constructor assigns its own.
        confirmWelcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
    }

    /**
     * Parameters are positional, and many are booleans of the same type. hangupWay, isStop,
     * closeWay, myPush, umengPush, alarmWakeup, showSettingsNotifyEnable and miPush go only to the
     * superclass, in that order, while the rest land in static fields here. Swapping two of them
     * still compiles.
     */
    public EssayCustomConfig(boolean channel_yidong,
                             ConfirmWelcomeType confirm_welcome_type,
                             boolean confirm_push,
                             ShutPushType closeWay,
                             boolean hangupWay,
                             boolean reserved_flag_c,
                             boolean isStop,
                             boolean myPush,
                             boolean miPush,
                             boolean umengPush,
                             boolean show_welcome_checkbox,
                             boolean alarmWakeup,
                             boolean closeWeiBoSso,
                             boolean showSettingsNotifyEnable,
                             boolean isDefaultOpenNotify,
                             boolean ffmpeg_include) {
        // The calls further down also read inherited fields such as allowNetwork, shutPushType,
        // allowPushService and keepAlive, which this class never assigns.
        super(hangupWay, isStop, closeWay, myPush, umengPush, alarmWakeup, showSettingsNotifyEnable, miPush);

        ffmpegInclude = ffmpeg_include;
        channelYidong = channel_yidong;
        confirmWelcomeType = confirm_welcome_type;
        confirmPush = confirm_push;
        EssayCustomConfig.closeShortCutCreate = reserved_flag_c;
        EssayCustomConfig.showWelcomeCheckBox = show_welcome_checkbox;
        EssayCustomConfig.closeWeiBoSso = closeWeiBoSso;
        defaultEnabled = isDefaultOpenNotify;

        // These resets must stay ahead of setQuitFlags and setPushConfig, which read them.
        reservedFlagC = false;
        sessionFlagK = false;
        sessionFlagL = false;

        MainHelper.setQuitFlags(sessionFlagK,sessionFlagL);

        // Runs after all the static assignments above, so BaseAppData receives the values this
        // call just set, along with the inherited autoRegister.
        BaseAppData.setCustomConfigValues(channelYidong, allowNetwork, shutPushType, confirmPush,
                closeShortCutCreate, showWelcomeCheckBox, EssayCustomConfig.closeWeiBoSso, defaultEnabled, EssayCustomConfig.autoRegister);

        AppActivity.setPushConfig(allowPushService, keepAlive, EssayCustomConfig.autoRegister, sessionFlagK);
    }

    public static void logCustomConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 384, new Class[0], Void.TYPE);
            return;
        }
        // Both starting values are replaced by the switches, whose case 0 gives NO_WELCOME and
        // BACK_CONTROL.
        ConfirmWelcomeType welcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
        // 欢迎页和推送关闭方式在此固定为 0
        switch(0) {
            case 0:
                welcomeType = ConfirmWelcomeType.NO_WELCOME;
                break;
            case 1:
                welcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
                break;
            case 2:
                welcomeType = ConfirmWelcomeType.DIALOG_WELCOME;
                break;
            default:
        }
        ShutPushType pushType = ShutPushType.BACK_CONTROL;
        switch(0) {
            case 0:
                pushType = ShutPushType.BACK_CONTROL;
                break;
            case 1:
                pushType = ShutPushType.CLOSE_SERVICE;
                break;
            default:
        }

        // In order: channel_yidong false, the welcome type, confirm_push false, the push type,
        // then hangupWay, reserved_flag_c and isStop false. Next come myPush, miPush and umengPush
        // true, then show_welcome_checkbox, alarmWakeup and closeWeiBoSso false. Last are
        // showSettingsNotifyEnable and isDefaultOpenNotify true, then ffmpeg_include false. The
        // object is dropped; only its static side effects remain.
        new EssayCustomConfig(false, welcomeType, false, pushType, false, false, false, true, true, true, false, false, false, true, true, false);

        // The lines below print static values left by the construction above, so they must stay
        // after it; they run only when Logger.debug() returns true.
        if (Logger.debug()){
            Log.d("EssayCustomConfig", "sChannelYidong = " + String.valueOf(channelYidong));
            Log.d("EssayCustomConfig", "sCloseBootReceiver = " + String.valueOf(allowPushService));
            Log.d("EssayCustomConfig", "sCloseShortCutCreate = " + String.valueOf(closeShortCutCreate));
            Log.d("EssayCustomConfig", "sConfirmNetWork = " + String.valueOf(allowNetwork));
            Log.d("EssayCustomConfig", "sConfirmPush = " + String.valueOf(confirmPush));
            Log.d("EssayCustomConfig", "sConfirmWelcomeType = " + confirmWelcomeType);
            Log.d("EssayCustomConfig", "sShutPushType = " + shutPushType);
            Log.d("EssayCustomConfig", "sMiPushInclude = " + String.valueOf(shutPushOnStop));
            Log.d("EssayCustomConfig", "sMyPushInclude = " + String.valueOf(trackingEnabled));
            Log.d("EssayCustomConfig", "sShowWelcomeCheckBox = " + String.valueOf(showWelcomeCheckBox));
            Log.d("EssayCustomConfig", "sCloseAlarmWakeUp = " + String.valueOf(keepAlive));
            Log.d("EssayCustomConfig", "sCloseWeiBoSso = " + String.valueOf(closeWeiBoSso));
            Log.d("EssayCustomConfig", "sFFmpegInclude = " + String.valueOf(ffmpegInclude));
            Log.d("EssayCustomConfig", "CustomConfig.SHOW_SETTINGS_NOTIFY_ENABLE = " + true);
            Log.d("EssayCustomConfig", "sShowSettingsNotifyEnable = " + autoRegister);
            Log.d("EssayCustomConfig", "sUmengPushInclude = " + notifyEnabled);
        }
    }
}
