/*
 * Checks for the QQ and QZone apps through the package manager and, when they are present, builds
 * intents for them. Shares use ACTION_SEND with plain text, and sign-in uses QQ's launch intent
 * carrying the app id and scope. A share joins the title, summary and URL into one text body.
 * Sign-in takes two calls: authorize starts QQ for a result, and the caller must pass what arrives
 * in onActivityResult to handleResult, which reports success, cancel or error to the callback.
 */
package com.ss.android.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.sdk.auth.sso.SsoAuthCallback;

/**
 * Shares to QQ and QZone and signs in through QQ by handing the request to the QQ app (or the
 * QZone app); each call answers false when the app is not installed, so the caller takes its own
 * fallback (a toast, or the web sign-in page).
 */
public class QqShareHelper {
    private static final String TAG = "QqShareHelper";
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String QZONE_PACKAGE = "com.qzone";
    /** The app's id at QQ; a share names the app as its name followed by this. */
    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private QqShareHelper() {
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    /** QZone is reached through its own app or through QQ. */
    public static boolean isQzoneInstalled(Context context) {
        return isInstalled(context, QZONE_PACKAGE) || isQqInstalled(context);
    }

    /**
     * The leading space makes an app name plus this suffix read as the name, a space, then the id.
     */
    public static String getAppNameSuffix() {
        return " " + QQ_APP_ID;
    }

    public static boolean shareToQq(Activity activity, String url, String title, String summary, String imageUrl,
            String localImagePath, String appName, String appUrl) {
        // Checked before sending, so a missing app returns false instead of depending on the send
        // to fail.
        if (!isQqInstalled(activity)) {
            return false;
        }
        return send(activity, QQ_PACKAGE, url, title, summary, appUrl);
    }

    public static boolean shareToQzone(Activity activity, String url, String title, String summary, String imageUrl,
            String localImagePath, String appName, String appUrl) {
        if (!isQzoneInstalled(activity)) {
            return false;
        }
        // Prefers the QZone app and falls back to QQ when only QQ is installed; isQzoneInstalled
        // has already ensured that one of the two exists.
        String pkg = isInstalled(activity, QZONE_PACKAGE) ? QZONE_PACKAGE : QQ_PACKAGE;
        return send(activity, pkg, url, title, summary, appUrl);
    }

    /**
     * Asks QQ to sign the user in with the given scope; its answer comes back to the activity's
     * onActivityResult under requestCode. False when QQ can't be asked, webFallback or not: the
     * caller then opens its own web sign-in page.
     */
    public static boolean authorize(Activity activity, int requestCode, String scope, boolean webFallback) {
        if (activity == null || !isQqInstalled(activity)) {
            return false;
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // the install check alone does not rule out.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.putExtra("client_id", QQ_APP_ID);
        intent.putExtra("scope", scope);
        try {
            // startActivityForResult can still throw ActivityNotFoundException after the checks;
            // that case answers false.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Reads QQ's sign-in answer: the open id, token and expiry, a cancel, or an error. */
    public static void handleResult(int resultCode, Intent data, SsoAuthCallback callback) {
        if (callback == null) {
            return;
        }
        // Cancel is reported before data is read, so a cancelled result that carries data still
        // counts as a cancel.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String openId = data != null ? data.getStringExtra("openid") : null;
        String accessToken = data != null ? data.getStringExtra("access_token") : null;
        String expires = data != null ? data.getStringExtra("expires_in") : null;
        // Success needs RESULT_OK plus a non-empty open id and token; expires is passed on as it
        // is and may be null.
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
            callback.onSuccess(openId, accessToken, expires);
        } else {
            // Without an error_code extra the result code is used instead. For example, RESULT_OK
            // (-1) with no token and no error_code gives onError(-1, openId, null).
            int errorCode = data != null ? data.getIntExtra("error_code", resultCode) : resultCode;
            callback.onError(errorCode, openId, accessToken);
        }
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws for an unknown package, and any exception here is read as not
            // installed.
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean send(Activity activity, String pkg, String url, String title, String summary, String appUrl) {
        StringBuilder text = new StringBuilder();
        // Empty parts are skipped and the rest are joined with newlines. For example, title A, an
        // empty summary and url u give A, a newline, then u.
        for (String part : new String[]{title, summary, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage restricts the intent to that one app, so no chooser appears and a missing
        // target throws ActivityNotFoundException.
        intent.setPackage(pkg);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("app_name", appUrl);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "qq share failed: " + e);
            return false;
        }
    }
}
