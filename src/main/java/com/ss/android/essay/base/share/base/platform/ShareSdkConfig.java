/*
 * Supplies the share SDK with its ShareContext: app ids, the current activity and a session key.
 * One process-wide instance is created lazily by getInstance with double-checked locking on the
 * class, and each later call replaces its activity with the one passed in. The session key is read
 * once, in the constructor, from ImageCacheManager's share icon path.
 */
package com.ss.android.essay.base.share.base.platform;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.share.base.ShareContext;

public class ShareSdkConfig implements ShareContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile ShareSdkConfig instance = null;
    private Activity activity;
    /**
     * Set only in the constructor; activities given to later getInstance calls do not refresh it,
     * and it stays null if the first activity was null.
     */
    private String sessionKey;

    public static ShareSdkConfig getInstance(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 4006, new Class[]{Activity.class}, ShareSdkConfig.class)) {
            return (ShareSdkConfig) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 4006, new Class[]{Activity.class}, ShareSdkConfig.class);
        }
        if (instance == null) {
            synchronized (ShareSdkConfig.class) {
                if (instance == null) {
                    // The first caller's activity also fixes sessionKey for the life of the
                    // process.
                    instance = new ShareSdkConfig(activity);
                }
            }
        } else {
            // Reuse the singleton but point it at the latest activity.
            instance.activity = activity;
        }
        return instance;
    }

    public ShareSdkConfig(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            this.sessionKey = new ImageCacheManager(activity).getShareIconPath();
        }
    }

    @Override
    public String getWeixinAppId() {
        return "YOUR_WEIXIN_APP_ID";
    }

    @Override
    public String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public String getSessionKey() {
        return this.sessionKey;
    }
}
