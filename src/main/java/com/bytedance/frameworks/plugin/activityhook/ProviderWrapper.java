/*
 * Rewrites plugin-authority URIs among a call's arguments, then lets HookBase dispatch the call to
 * the provider given to setProvider.
 */
package com.bytedance.frameworks.plugin.activityhook;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Hooks the binder of a stub provider that stands in for a plugin's provider: a URI naming the
 * plugin's authority is sent to the stub's authority, with the plugin's authority kept in its
 * "plugin_authority" parameter.
 */
public class ProviderWrapper extends HookBase {

    private final String stubAuthority;
    private final String targetAuthority;

    public ProviderWrapper(String stubAuthority, String targetAuthority) {
        this.stubAuthority = stubAuthority;
        this.targetAuthority = targetAuthority;
    }

    public void setProvider(Object provider) {
        // This provider becomes the target that every forwarded call runs on.
        prepareHook(provider);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i] instanceof Uri) {
                Uri uri = (Uri) args[i];
                if (TextUtils.equals(uri.getAuthority(), targetAuthority)) {
                    args[i] = uri.buildUpon().authority(stubAuthority)
                            .appendQueryParameter("plugin_authority", targetAuthority).build();
                }
            }
        }
        return super.invoke(proxy, method, args);
    }
}
