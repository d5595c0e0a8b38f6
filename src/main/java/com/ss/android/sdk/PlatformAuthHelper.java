/*
 * A screen calls initialize first: it takes the SpipeData singleton, its default platforms and the
 * current login state, and may start AuthorizeActivity for the first platform. Later refresh calls
 * compare the login state with the last one seen and call onSessionChanged only on a change. Until
 * initialize runs, refresh does nothing and both getters return null.
 */
package com.ss.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.UserInfo;

/**
 * Platform sign-in for a login or account screen: the platforms one can sign in with, and the
 * screen told when the session changed since it last looked (refresh).
 */
public class PlatformAuthHelper {
    /** Request code of the sign-in screen (the one the login screen hears back from). */
    public static final int REQUEST_CODE_AUTH = 1001;

    /**
     * The screen served by the helper; it hears account refreshes as well, and may hear how a
     * platform sign-in ended.
     */
    public interface AuthCallback extends AccountRefreshListener {
        /** The user signed in or out since the last refresh. */
        default void onSessionChanged() {
        }

        /**
         * Default no-op, so a screen overrides only the callbacks it needs.
         */
        default void onLoginCancel() {
        }

        default void onLoginEnd() {
        }
    }

    private final Context mContext;
    private final Fragment mFragment;
    private final AuthCallback mCallback;
    private SpipeData mSpipeData;
    private UserInfo[] mPlatformUsers;
    /**
     * Defaults to true; set it before initialize, which reads it once.
     */
    private boolean mAutoLogin = true;
    /**
     * Last login state the screen was told of; refresh compares against it.
     */
    private boolean mLoggedIn;

    public PlatformAuthHelper(Context context, Fragment fragment, AuthCallback callback, LayoutInflater inflater) {
        mContext = context;
        mFragment = fragment;
        mCallback = callback;
    }

    /** With auto login (the default), initialize() opens the sign-in of the first platform for a logged-out user. */
    public void setAutoLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
    }

    public void initialize() {
        mSpipeData = SpipeData.getInstance();
        mPlatformUsers = mSpipeData.getDefaultPlatforms();
        mLoggedIn = mSpipeData.isLogin();
        // All four must hold: auto login on, nobody logged in, a fragment to start from, and at
        // least one platform.
        if (mAutoLogin && !mLoggedIn && mFragment != null && mPlatformUsers.length > 0) {
            Intent intent = new Intent(mContext, AuthorizeActivity.class);
            // The first default platform is chosen, and its name goes to AuthorizeActivity as the
            // platform extra.
            intent.putExtra("platform", mPlatformUsers[0].name);
            // Started through the fragment so the result comes back to it under REQUEST_CODE_AUTH.
            mFragment.startActivityForResult(intent, REQUEST_CODE_AUTH);
        }
    }

    public SpipeData getSpipeData() {
        return mSpipeData;
    }

    public UserInfo[] getPlatformUsers() {
        return mPlatformUsers;
    }

    /** Tells the screen when the login state differs from what it was at the last look. */
    public void refresh() {
        if (mSpipeData == null) {
            return;
        }
        boolean loggedIn = mSpipeData.isLogin();
        // e.g. logged out at initialize and logged in now: the new state is stored first and the
        // screen told once, and a second refresh with no change tells nothing.
        if (loggedIn != mLoggedIn) {
            mLoggedIn = loggedIn;
            mCallback.onSessionChanged();
        }
    }

    /**
     * Results of the platform apps' own sign-in screens (started by their SDKs). No platform SDK
     * is linked into this app, so no such result arrives and none is consumed.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
