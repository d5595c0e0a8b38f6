/*
 * Runs on its own thread, posts the new user name to URL_USER_UPDATE and reports the outcome to
 * the handler as exactly one message. It makes up to mTries attempts, and always at least one. Any
 * answer from the server, success or not, ends the attempts, and so does any exception whose
 * mapped code is not 14. The result goes out as 1007 from inside the loop, or as 1008 after it.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the logged-in user's name on the server (URL_USER_UPDATE, SpipeData.verifyMobile) and
 * tells SpipeData's handler: 1007 with the name taken, or 1008 with the error in arg1 (105 the
 * session expired, 106 the name is taken, 107 the name is refused, else a network or unknown
 * error) and the server's description, if any, as obj. arg2 carries the caller's label.
 */
public class LoginHandler extends Thread {
    private final Context mContext;
    private final Handler mHandler;
    private final String mName;
    private final int mLabel;
    /**
     * Number of attempts; 0 or a negative value still gives one attempt, through Math.max(1,
     * mTries).
     */
    private final int mTries;

    public LoginHandler(Context context, Handler handler, String name, int label, int tries) {
        super("LoginHandler");
        // Holds the application context rather than the caller's, so the thread never keeps a
        // shorter-lived context alive.
        mContext = context.getApplicationContext();
        mHandler = handler;
        mName = name;
        mLabel = label;
        mTries = tries;
    }

    @Override
    public void run() {
        // 18 is reported when the server answers with an empty body, with no "data", or with a
        // "data" that has an empty "name".
        int error = 18;
        String description = null;
        // For example, mTries 3 allows up to three posts when each one fails with code 14, while
        // mTries 0 allows exactly one.
        for (int i = 0; i < Math.max(1, mTries); i++) {
            try {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("name", mName));
                String response = NetworkUtils.executePost(-1, SpipeData.URL_USER_UPDATE, params);
                if (!StringUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    if ("success".equals(json.optString("message"))) {
                        // The name the server returns can differ from the typed one; mName is used
                        // when "data" or its "name" is missing.
                        String name = data != null ? data.optString("name", mName) : mName;
                        // Sends arg1 0, arg2 the label and obj the name; the return skips the 1008
                        // sent after the loop.
                        mHandler.sendMessage(mHandler.obtainMessage(1007, 0, mLabel, name));
                        return;
                    }
                    if (data != null) {
                        // The description is kept only from the server's own answer and stays null
                        // when "data" has none.
                        description = data.optString("description", null);
                        String errorName = data.optString("name");
                        if ("session_expired".equals(errorName)) {
                            error = 105;
                        } else if ("name_existed".equals(errorName)) {
                            error = 106;
                        } else if (!StringUtils.isEmpty(errorName)) {
                            error = 107;
                        }
                    }
                }
                // Any parsed answer ends the attempts, so only an exception can lead to another
                // try.
                break;
            } catch (Throwable t) {
                // A later attempt's code overwrites this one, so the last failure is the one
                // reported.
                error = AppUtil.getErrorCode(mContext, t);
                // only a timeout is worth another try
                if (error != 14) {
                    break;
                }
            }
        }
        // arg1 is the error code, arg2 the label and obj the description, which may be null.
        Message msg = mHandler.obtainMessage(1008, error, mLabel, description);
        mHandler.sendMessage(msg);
    }
}
