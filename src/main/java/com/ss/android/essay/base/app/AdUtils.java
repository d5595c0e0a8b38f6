/*
 * Static helpers: a package-installed check, a text naming which media types a channel accepts,
 * analytics tags for a download control, a source label for list codes, an ad-type reader, a
 * query-string lookup and a login-conflict dialog. The methods share no state other than
 * changeQuickRedirect. Every method except getSourceForCode and getAdType first asks
 * PatchProxy.isSupport whether a replacement is registered. If one is, the method returns the
 * dispatched result and skips its own body.
 */
package com.ss.android.essay.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.download.DownloadController.DownloadInfo;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.sdk.app.SpipeData;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAppInstalled(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, true, 392, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, true, 392, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            // Flags 0 asks only for basic package data; an absent package throws
            // NameNotFoundException, which becomes false rather than propagating.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String buildUgcBarLimitText(Context context, ChannelItem channelItem) {
        if (PatchProxy.isSupport(new Object[]{context, channelItem}, null, changeQuickRedirect, true, 394, new Class[]{Context.class, ChannelItem.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, channelItem}, null, changeQuickRedirect, true, 394, new Class[]{Context.class, ChannelItem.class}, String.class);
        }
        String limitStr = "";
        boolean allowImagePic = channelItem.allowImagePic();
        boolean allowImageGif = channelItem.allowImageGif();
        boolean allowVideo = channelItem.allowVideo();
        boolean allowText = channelItem.allowText();
        // All four types allowed means there is no restriction, so the empty string comes back and
        // no prefix is shown.
        if (allowImagePic && allowImageGif && allowVideo && allowText) {
            return limitStr;
        } else if (allowImagePic || allowImageGif || allowVideo || allowText) {
            limitStr = context.getString(R.string.ugc_bar_limit);
            StringBuilder tempStr = new StringBuilder();
            if (allowVideo) {
                tempStr.append(context.getString(R.string.ugc_bar_video));
            }
            if (allowImagePic) {
                // The ugc_bar_and separator is added only after an earlier type was appended, so
                // it never leads; picture and gif alone give limit + pic + and + gif.
                if (!TextUtils.isEmpty(tempStr.toString())) {
                    tempStr.append(context.getString(R.string.ugc_bar_and));
                }
                tempStr.append(context.getString(R.string.ugc_bar_pic));
            }
            if (allowImageGif) {
                if (!TextUtils.isEmpty(tempStr.toString())) {
                    tempStr.append(context.getString(R.string.ugc_bar_and));
                }
                tempStr.append(context.getString(R.string.ugc_bar_gif));
            }
            if (allowText) {
                if (!TextUtils.isEmpty(tempStr.toString())) {
                    tempStr.append(context.getString(R.string.ugc_bar_and));
                }
                tempStr.append(context.getString(R.string.ugc_bar_text));
            }
            return limitStr + tempStr.toString();
        } else {
            return limitStr;
        }
    }

    /**
     * Picks the analytics tag for a tap on a download control from the download's status; an
     * unlisted status gives an empty tag with no suffix. Status 8 with the package installed and
     * fragmentType 6 gives click_open_detail.
     */
    public static String getDownloadEventTag(Context context, DownloadInfo downloadInfo, int fragmentType) {
        if (PatchProxy.isSupport(new Object[]{context, downloadInfo, new Integer(fragmentType)}, null, changeQuickRedirect, true, 395, new Class[]{Context.class, DownloadInfo.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, downloadInfo, new Integer(fragmentType)}, null, changeQuickRedirect, true, 395, new Class[]{Context.class, DownloadInfo.class, Integer.TYPE}, String.class);
        }
        String suffix = "";
        // Fragment types 6 and 8 add the _detail suffix to every non-empty tag.
        if (fragmentType == 6 || fragmentType == 8) {
            suffix = "_detail";
        }
        if (downloadInfo == null) {
            return "click_start" + suffix;
        }
        switch (downloadInfo.status) {
            case 1:
            case 2:
                return "click_pause" + suffix;
            case 4:
                return "click_continue" + suffix;
            case 8:
                // Status 8 splits on whether the download's package is already installed: open if
                // so, install otherwise.
                if (PackageUtils.isInstalledApp(context, downloadInfo.packageName)) {
                    return "click_open" + suffix;
                }
                return "click_install" + suffix;
            case 16:
                return "click_start" + suffix;
            default:
                return "";
        }
    }

    /**
     * Only the five listed codes map to feed; any other code returns the empty string.
     */
    public static String getSourceForCode(int listType) {
        switch (listType) {
            case -101:
            case -102:
            case -103:
            case -104:
            case -201:
                return "feed";
        }
        return "";
    }

    public static String getAdType(Essay item) {
        // A plain Essay or a null item yields null, because instanceof is false for both.
        return item instanceof EssayAd ? ((EssayAd) item).mAdType : null;
    }

    /**
     * Returns the value of query parameter name, or the empty string when it is absent or parsing
     * fails. Without a '?', indexOf gives -1, so the whole url is split. a?x=1&y=2 with name y
     * gives 2; a repeated key keeps its last value.
     */
    public static String getUrlParam(String url, String name) {
        if (PatchProxy.isSupport(new Object[]{url, name}, null, changeQuickRedirect, true, 398, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, name}, null, changeQuickRedirect, true, 398, new Class[]{String.class, String.class}, String.class);
        }
        String paramValue = "";
        try {
            Map<String, String> params = new HashMap();
            String[] parts = url.substring(url.indexOf('?') + 1).split("&");
            for (String part : parts) {
                // A part with no '=' makes values[1] throw; the catch then returns the empty
                // string, since paramValue is only set after the loop.
                String[] values = part.split("=");
                params.put(values[0], values[1]);
            }
            if (params.containsKey(name)) {
                paramValue = (String) params.get(name);
            }
        } catch (Exception e) {
        }
        return paramValue;
    }

    /**
     * A null activity does nothing. Otherwise the dialog is shown and a login_dup_alert event is
     * logged right after showing it. needExit and feedback are handed only to the help button's
     * listener.
     */
    public static void showLoginDupAlert(Activity activity, boolean needExit, boolean feedback) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(needExit ? (byte) 1 : (byte) 0), new Byte(feedback ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 399, new Class[]{Activity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(needExit ? (byte) 1 : (byte) 0), new Byte(feedback ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 399, new Class[]{Activity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (activity != null) {
            AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(activity);
            builder.setTitle(R.string.tip);
            // The message is the SpipeData.getBaseUrl string when it is non-empty, else the
            // ss_states_fail_bind_account resource.
            if (StringUtils.isEmpty(SpipeData.getInstance().getBaseUrl())) {
                builder.setMessage(R.string.ss_states_fail_bind_account);
            } else {
                builder.setMessage(SpipeData.getInstance().getBaseUrl());
            }
            builder.setPositiveButton(activity.getString(R.string.label_known), new LoginDupCloseListener(activity));
            builder.setNegativeButton(activity.getString(R.string.label_need_help), new LoginDupHelpListener(activity, needExit, feedback));
            builder.show();
            AppLogProxy.getInstance().onEvent(activity, "xiangping", "login_dup_alert");
        }
    }
}
