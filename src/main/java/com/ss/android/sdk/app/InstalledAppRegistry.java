/*
 * Starts avatar and description changes from a screen and reports the results through a Handler.
 * showAvatarPicker opens the gallery, handleActivityResult uploads the first picked path on a new
 * thread, and updateNickname posts the text on another thread. Both threads go through send, which
 * picks upload or update by whether a path is given and posts a done or fail message. The Listener
 * is called on the caller's thread before each thread starts; handler messages come from the
 * worker threads.
 */
package com.ss.android.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the logged-in user's avatar and description for an account screen. A new avatar is picked
 * from the gallery and uploaded (URL_UPLOAD_PHOTO): the handler gets 1023 with the new avatar's
 * URL, or 1024 with the error in arg1 and the server's text as obj. A new description is sent to
 * URL_USER_UPDATE: 1021 with the description, or 1022 likewise.
 */
public class InstalledAppRegistry {
    /**
     * The request code that handleActivityResult matches to claim the gallery's result.
     */
    public static final int REQUEST_CODE_AVATAR = 10003;

    /** The screen, told when an upload or an update starts (the results come to its handler). */
    public interface Listener {
        void onAvatarUploadStart();

        void onDescriptionUpdateStart(String description);
    }

    private final Activity mActivity;
    private final Fragment mFragment;
    private final Handler mHandler;
    private final Listener mListener;

    /** fragment, when given, receives the gallery's result; else the activity does. */
    public InstalledAppRegistry(Activity activity, Fragment fragment, Handler handler, Listener listener) {
        mActivity = activity;
        mFragment = fragment;
        mHandler = handler;
        mListener = listener;
    }

    public void showAvatarPicker() {
        BaseAppData.inst().startGalleryForResult(mActivity, mFragment, REQUEST_CODE_AVATAR);
    }

    /** True when the result is the gallery's answer to showAvatarPicker; the picked image is uploaded. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is left to the caller by returning false.
        if (requestCode != REQUEST_CODE_AVATAR) {
            return false;
        }
        // A cancelled pick or missing data is still claimed with true, but it starts nothing and
        // does not call the listener.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String[] picked = data.getStringArrayExtra("media_select_list");
            // Only the first selected path is used; e.g. with two images picked, only the first is
            // uploaded.
            if (picked != null && picked.length > 0 && !StringUtils.isEmpty(picked[0])) {
                final String path = picked[0];
                mListener.onAvatarUploadStart();
                new Thread("AvatarUpload") {
                    @Override
                    public void run() {
                        send(1023, 1024, null, path);
                    }
                }.start();
            }
        }
        return true;
    }

    public void updateNickname(final String description) {
        mListener.onDescriptionUpdateStart(description);
        new Thread("DescriptionUpdate") {
            @Override
            public void run() {
                send(1021, 1022, description, null);
            }
        }.start();
    }

    /** Uploads the avatar file, or else sets the description, and posts the outcome. */
    private void send(int doneWhat, int failWhat, String description, String avatarPath) {
        // mActivity must not be null; its application context serves only the error code lookup.
        Context context = mActivity.getApplicationContext();
        // Kept when the body is empty or the message is not success, since neither case throws.
        int error = 18;
        String text = null;
        try {
            String response;
            if (avatarPath != null) {
                response = NetworkUtils.uploadFile(-1, SpipeData.URL_UPLOAD_PHOTO, "photo", avatarPath, null, 0, null);
            } else {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("description", description));
                response = NetworkUtils.executePost(-1, SpipeData.URL_USER_UPDATE, params);
            }
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // Success means only a "message" of "success"; anything else takes the fail path.
                if ("success".equals(json.optString("message"))) {
                    // For an avatar the value is data's url, or null when it is absent. For a
                    // description it is the server's description, falling back to the text sent;
                    // e.g. sending "hi" with no data returns "hi".
                    Object value = avatarPath != null ? (data != null ? data.optString("url", null) : null)
                            : (data != null ? data.optString("description", description) : description);
                    mHandler.sendMessage(mHandler.obtainMessage(doneWhat, value));
                    return;
                }
                // On failure, the server's description field becomes the fail message's obj when
                // it is present.
                if (data != null) {
                    text = data.optString("description", null);
                }
            }
        } catch (Throwable t) {
            error = AppUtil.getErrorCode(context, t);
        }
        // One fail message covers both paths: what is failWhat, arg1 is the error code and obj is
        // the server text or null.
        mHandler.sendMessage(mHandler.obtainMessage(failWhat, error, 0, text));
    }
}
