/*
 * Every public method takes one path: params() builds the form fields, dropping any whose value is
 * empty, and send() adds the scenario type, presets the response's captchaType and posts on a new
 * thread. The reply's "data" object goes to the response's readData() when "message" is "success",
 * and to readError() otherwise; network or parse failures fill the error from the thrown
 * exception. Response subclasses differ only in what they read, so the object delivered tells
 * which call answered. Calls share no state besides the application context and may finish in any
 * order.
 */
package com.ss.android.mobilelib;

import android.content.Context;
import android.os.Handler;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.ApiUrls;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.AccountThread;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The account server's mobile-number calls: sending a code (by SMS, voice or call), checking it,
 * signing in with a number and a password or code, registering or changing a password with a
 * code, binding a number, and fetching a new captcha. Each call runs on a thread of its own and
 * answers its handler with what 10 (done) or 11 (failed) and the call's response as obj.
 * Every call names its captcha scenario ("type"); a server that wants a captcha before going on
 * answers the image and echoes the type, which the handlers use to resubmit the answer.
 */
public class InstalledAppRegistry {
    /**
     * All endpoints are built once, at class load, by ApiUrls.api() from their paths.
     */
    public static final String URL_SEND_CODE = ApiUrls.api("/user/mobile/send_code/v1/");
    public static final String URL_VERIFY_CODE = ApiUrls.api("/user/mobile/verify_code/v1/");
    public static final String URL_LOGIN = ApiUrls.api("/user/mobile/login/v1/");
    public static final String URL_CHANGE_PASSWORD = ApiUrls.api("/user/mobile/change_password/v1/");
    public static final String URL_RESET_PASSWORD = ApiUrls.api("/user/mobile/reset_password/v1/");
    public static final String URL_BIND = ApiUrls.api("/user/mobile/bind/v1/");
    public static final String URL_VERIFY_CALL_CODE = ApiUrls.api("/user/mobile/verify_call_code/v1/");
    public static final String URL_REFRESH_CAPTCHA = ApiUrls.api("/user/mobile/refresh_captcha/v1/");
    public static final String URL_UNBIND = ApiUrls.api("/user/mobile/unbind/v1/");

    /** Captcha scenarios of the calls other than sending a code (those use the code's type). */
    static final int TYPE_CHANGE_PASSWORD = 3;
    static final int TYPE_RESET_PASSWORD = 6;
    static final int TYPE_LOGIN = 7;
    static final int TYPE_BIND_CODE = 8;
    static final int TYPE_BIND = 10;
    static final int TYPE_VERIFY_CODE = 11;
    static final int TYPE_CALL_CODE = 15;

    private final Context context;

    public InstalledAppRegistry(Context context) {
        // Only the application context is kept, since it outlives the request threads that use it
        // to look up error texts.
        this.context = context.getApplicationContext();
    }

    /** Sends a code of the given type (1 login, 4 find password, 13 voice, 14 call, ...). */
    public void sendCode(Handler handler, String mobile, String captcha, int type) {
        SendCodeResponse response = new SendCodeResponse();
        // The number is stored before the request, so even a failed response says which number it
        // was for.
        response.mobile = mobile;
        // An empty captcha is left out of the form; the caller's type becomes both the form's type
        // and the response's captchaType.
        send(handler, URL_SEND_CODE, params("mobile", mobile, "captcha", captcha), type, response);
    }

    /** Sends the code that binds the number to the signed-in account. */
    public void sendBindCode(Handler handler, String mobile) {
        BindCodeResponse response = new BindCodeResponse();
        response.mobile = mobile;
        // Uses the same endpoint as sendCode(), told apart by the fixed scenario TYPE_BIND_CODE.
        send(handler, URL_SEND_CODE, params("mobile", mobile), TYPE_BIND_CODE, response);
    }

    /** Checks a bind code; the number then counts as verified for the signed-in account. */
    public void verifyBindCode(Handler handler, String mobile, String code) {
        send(handler, URL_VERIFY_CODE, params("mobile", mobile, "code", code), TYPE_VERIFY_CODE,
                new VerifyMobileResponse());
    }

    /** Signs in with a number and its password (or the code just sent to it). */
    public void verifyMobile(Handler handler, String mobile, String password, String captcha) {
        MobileVerifyResponse response = new MobileVerifyResponse();
        response.mobile = mobile;
        send(handler, URL_LOGIN, params("mobile", mobile, "password", password, "captcha", captcha), TYPE_LOGIN,
                response);
    }

    /** Sets a password with a code: registers the number when it has no account yet, and signs in. */
    public void changePassword(Handler handler, String mobile, String password, String code, String captcha) {
        send(handler, URL_CHANGE_PASSWORD, params("mobile", mobile, "password", password, "code", code,
                "captcha", captcha), TYPE_CHANGE_PASSWORD, new ChangePasswordResponse());
    }

    /** Sets a new password for a registered number whose password was forgotten, and signs in. */
    public void resetPassword(Handler handler, String mobile, String password, String code, String captcha) {
        send(handler, URL_RESET_PASSWORD, params("mobile", mobile, "password", password, "code", code,
                "captcha", captcha), TYPE_RESET_PASSWORD, new ResetPasswordResponse());
    }

    /** Binds the number to the signed-in account with a code, and sets the password. */
    public void register(Handler handler, String mobile, String password, String code, String captcha) {
        send(handler, URL_BIND, params("mobile", mobile, "password", password, "code", code, "captcha", captcha),
                TYPE_BIND, new RegisterResponse());
    }

    /** Checks the code a call read out to the number (the ticket). */
    public void verifyCallCode(Handler handler, String ticket, String captcha, String code) {
        send(handler, URL_VERIFY_CALL_CODE, params("mobile", ticket, "code", code, "captcha", captcha),
                TYPE_CALL_CODE, new CallCodeResponse());
    }

    /** Fetches a new captcha image for the scenario. */
    public void requestCaptcha(Handler handler, int type) {
        // Only the type is sent, so the new captcha belongs to the scenario the caller names, for
        // example TYPE_LOGIN after a refused sign-in.
        send(handler, URL_REFRESH_CAPTCHA, params(), type, new CaptchaResponse());
    }

    /** Takes the number off the signed-in account. */
    public void unbindMobile(Handler handler) {
        // Sent with type 0 and read as a plain BaseResponse, which takes nothing from a successful
        // reply.
        send(handler, URL_UNBIND, params(), 0, new BaseResponse());
    }

    /**
     * Takes name, value pairs. A null or empty value drops its pair, and the i + 1 bound ignores a
     * trailing name without a value. For example, params("mobile", "m", "captcha", "") yields only
     * mobile=m. The list is a new ArrayList, so send() can append to it.
     */
    private static List<BasicNameValuePair> params(String... pairs) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (!StringUtils.isEmpty(pairs[i + 1])) {
                list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
            }
        }
        return list;
    }

    private void send(final Handler handler, final String url, final List<BasicNameValuePair> params, final int type,
                      final BaseResponse response) {
        // The type is always sent, even when it is 0, and comes after the caller's fields.
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        // Preset so that readError() and CaptchaResponse keep this scenario when the reply has no
        // captcha_type.
        response.captchaType = type;
        // Each call gets a new thread, so nothing is queued or cancelled, and replies reach the
        // handler in whatever order they finish.
        new ThreadPlus(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    // An empty or non-JSON body throws here and is handled by the catch below,
                    // like a network error.
                    JSONObject json = new JSONObject(NetworkUtils.executePost(-1, url, params));
                    JSONObject data = json.optJSONObject("data");
                    // A reply without "data" gets an empty object, so readData() and readError()
                    // read their defaults instead of failing.
                    if (data == null) {
                        data = new JSONObject();
                    }
                    // Only an exact "success" message counts; any other message, or none, is a
                    // failure read by readError().
                    if ("success".equals(json.optString("message"))) {
                        // done is set after readData(), so a readData() that throws, such as
                        // SessionResponse's account parse, ends up in the catch and reports
                        // failure.
                        response.readData(data);
                        done = true;
                    } else {
                        response.readError(data);
                    }
                } catch (Throwable t) {
                    // Thrown failures get an app error code and a matching text; captcha stays
                    // unset, so needsCaptcha() is false.
                    response.errorCode = AppUtil.getErrorCode(context, t);
                    response.errorMessage = context.getString(errorText(response.errorCode));
                }
                if (handler != null) {
                    // what is 10 on success and 11 otherwise; with a null handler the outcome is
                    // dropped.
                    handler.sendMessage(handler.obtainMessage(done ? 10 : 11, response));
                }
            }
        }, "MobileRequest", false).start();
    }

    private static int errorText(int errorCode) {
        // Codes 12 to 15 get their network texts; any other code gets the unknown-error text.
        switch (errorCode) {
            case 12:
                return R.string.ss_error_no_connections;
            case 13:
                return R.string.ss_error_connect_timeout;
            case 14:
                return R.string.ss_error_network_timeout;
            case 15:
                return R.string.ss_error_network_error;
            default:
                return R.string.ss_error_unknown;
        }
    }

    /**
     * A call's outcome. A failure carries the server's error code and text; when the server wants
     * a captcha first, captcha holds its image (Base64 PNG) and captchaType the scenario.
     */
    public static class BaseResponse {
        public int errorCode;
        public String errorMessage;
        public String captcha;
        public int captchaType;

        /**
         * readError() stores "" rather than null for a missing captcha, and both count as no
         * captcha here.
         */
        public boolean needsCaptcha() {
            return !StringUtils.isEmpty(captcha);
        }

        void readData(JSONObject data) throws JSONException {
        }

        void readError(JSONObject data) {
            // The opt getters never throw: a missing error_code gives 0, a missing description or
            // captcha gives "", and captcha_type falls back to the value send() preset.
            errorCode = data.optInt("error_code");
            errorMessage = data.optString("description");
            captcha = data.optString("captcha");
            captchaType = data.optInt("captcha_type", captchaType);
        }
    }

    /** A new captcha image. */
    public static class CaptchaResponse extends BaseResponse {
        public String captchaImage;

        @Override
        void readData(JSONObject data) {
            // A refreshed image goes to captchaImage, not captcha, so needsCaptcha() stays false
            // after a successful refresh.
            captchaImage = data.optString("captcha");
            captchaType = data.optInt("captcha_type", captchaType);
        }
    }

    /** A code was sent to mobile; another may be asked for after retryTime seconds. */
    public static class SendCodeResponse extends BaseResponse {
        public String mobile;
        public int retryTime;

        @Override
        void readData(JSONObject data) {
            // Keeps the number that was sent when the reply has none; retry_time defaults to 60
            // seconds.
            mobile = data.optString("mobile", mobile);
            retryTime = data.optInt("retry_time", 60);
        }
    }

    /** A bind code was sent (error 1001: the number belongs to another account). */
    public static class BindCodeResponse extends SendCodeResponse {
    }

    /** The number the server now holds as verified for the account. */
    public static class VerifyMobileResponse extends BaseResponse {
        public String verifiedMobile;

        @Override
        void readData(JSONObject data) {
            // An empty string when the reply has no mobile.
            verifiedMobile = data.optString("mobile");
        }
    }

    /** A signed-in account: its session and the account itself. */
    public static class SessionResponse extends BaseResponse {
        public String session;
        public AccountThread.AccountResult result;

        @Override
        void readData(JSONObject data) throws JSONException {
            // A missing session_key yields ""; AccountResult.parse() may throw JSONException,
            // which send() turns into a failure.
            session = data.optString("session_key");
            result = AccountThread.AccountResult.parse(data);
        }
    }

    /**
     * ChangePasswordResponse, ResetPasswordResponse and RegisterResponse add nothing to
     * SessionResponse; their class tells the handler which call signed in.
     */
    public static class ChangePasswordResponse extends SessionResponse {
    }

    public static class ResetPasswordResponse extends SessionResponse {
    }

    public static class RegisterResponse extends SessionResponse {
    }

    /** A sign-in with a number; a refused one may carry a text to put to the user (errorDetail). */
    public static class MobileVerifyResponse extends SessionResponse {
        /**
         * Set by verifyMobile() before sending and never read from the reply.
         */
        public String mobile;
        public String errorDetail;

        @Override
        void readError(JSONObject data) {
            // Base fields first, then dialog_tips, which is "" when absent.
            super.readError(data);
            errorDetail = data.optString("dialog_tips");
        }
    }

    /**
     * Carries only the base outcome; a successful reply adds nothing to it.
     */
    public static class CallCodeResponse extends BaseResponse {
    }
}
