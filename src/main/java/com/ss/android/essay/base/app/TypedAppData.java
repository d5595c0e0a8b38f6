/*
 * AppData subclass that also keeps a Class object given at construction; inst2 hands back the
 * shared AppData instance typed as this subclass.
 */
package com.ss.android.essay.base.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AppContext;

public class TypedAppData extends AppData {

    public static ChangeQuickRedirect patchRedirect;
    private Class<?> dataClass;

    public TypedAppData(AppContext appContext, String logTag, String settingsPrefs, Class<?> dataClass) {
        super(appContext, logTag, settingsPrefs);
        this.dataClass = dataClass;
    }

    public static TypedAppData inst2() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 415, new Class[0], TypedAppData.class)) {
            return (TypedAppData) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 415, new Class[0], TypedAppData.class);
        }
        // instanceof is false for null, so inst2 throws IllegalStateException both when mInstance
        // is null and when it is a plain AppData or another subclass.
        if (mInstance instanceof TypedAppData) {
            return (TypedAppData) mInstance;
        }
        throw new IllegalStateException("AppData not registerVideoPlayControlService or invalid");
    }
}
