/*
 * Keeps one process-wide set of key/value settings, read from the "ss.properties" asset, and
 * answers lookups against it. getInstance builds the instance on the first call, using
 * double-checked locking. lookup is the shared path behind getString and getValue, and it logs
 * each result when debug logging is on. If the asset is missing or unreadable, the error is only
 * printed and the set stays empty, so every lookup yields null or the caller's default.
 */
package com.ss.android.newmedia.app;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Properties;

public class AppProperties {
    /**
     * Null until the first getInstance call; after that it is shared by every caller.
     */
    private static AppProperties instance;
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Filled once by the constructor and only read afterwards.
     */
    private Properties properties = new Properties();
    
    /**
     * Reads the file through the application context's assets. Any exception while opening or
     * parsing is printed and swallowed, so construction itself never throws.
     */
    private AppProperties(Context paramContext) {
        try {
            properties.load(paramContext.getApplicationContext().getAssets().open("ss.properties"));
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
    
    /**
     * Only the first caller's context is used to load the file; contexts passed later are ignored.
     * The outer null check skips locking once the instance exists. The inner check stops a second
     * thread that also saw null from loading the file again.
     */
    public static AppProperties getInstance(Context paramContext) {
        if (PatchProxy.isSupport(new Object[]{paramContext}, null, patchRedirect, true, 5602, new Class[]{Context.class}, AppProperties.class)) {
            return (AppProperties) PatchProxy.accessDispatch(new Object[]{paramContext}, null, patchRedirect, true, 5602, new Class[]{Context.class}, AppProperties.class);
        }
        if (instance == null)  {
            synchronized (AppProperties.class) {
                if (instance == null) {
                    instance = new AppProperties(paramContext);
                }
            }
        }
        return instance;
    }
    
    /**
     * containsKey guards the get, so an absent key gives null. Any exception, such as Properties
     * rejecting a null key, is also turned into null. With debug logging on, each lookup is logged
     * as "key = value".
     */
    private Object lookup(String paramString) {
        if (PatchProxy.isSupport(new Object[]{paramString}, this, patchRedirect, false, 5603, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{paramString}, this, patchRedirect, false, 5603, new Class[]{String.class}, Object.class);
        }
        try {
            Object localObject = null;
            if (properties.containsKey(paramString))
                localObject = properties.get(paramString);
            if (Logger.debug())
                Logger.d("TtProperties", paramString + " = " + localObject);
            return localObject;
        } catch (Exception localException) {
            return null;
        }
    }
    
    /**
     * Returns the stored value only when it is a String, and otherwise the second argument.
     * Example: key absent, so lookup gives null, the instanceof test fails and the default is
     * returned.
     */
    public String getString(String paramString1, String paramString2) {
        if (PatchProxy.isSupport(new Object[]{paramString1, paramString2}, this, patchRedirect, false, 5604, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramString1, paramString2}, this, patchRedirect, false, 5604, new Class[]{String.class, String.class}, String.class);
        }
        Object localObject = lookup(paramString1);
        if ((localObject instanceof String))
            return (String)localObject;
        return paramString2;
    }
    
    /**
     * Gives the raw stored value with no type check; null when the key is absent or the lookup
     * failed.
     */
    public Object getValue(String paramString) {
        if (PatchProxy.isSupport(new Object[]{paramString}, this, patchRedirect, false, 5607, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{paramString}, this, patchRedirect, false, 5607, new Class[]{String.class}, Object.class);
        }
        return lookup(paramString);
    }
}
