/*
 * Answers the push manager's MessageCallback queries by reading each value from a PushDepend given
 * at construction. The values are the enabled flag, app id, install id, version name, and the
 * device, client and user ids. Each getter first asks PatchProxy whether a patch replaces it, and
 * returns the dispatched result if so. Otherwise it calls the PushDepend method of the same name.
 * The PushDepend reference is the only instance state, so every answer is whatever PushDepend
 * returns at the moment of the call.
 */
package com.ss.android.newmedia.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.pushmanager.message.MessageCallback;

public class PushConfigAdapter implements MessageCallback {
    /**
     * Every PatchProxy check in this class receives this field, and PatchProxy decides from it
     * whether a method's own body is replaced.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final PushDepend pushDepend;

    /**
     * Null is rejected up front, so the getters can dereference pushDepend without checks of their
     * own. Because the field is final, the source cannot change after construction.
     */
    public PushConfigAdapter(PushDepend pushdepend) {
        if (pushdepend == null) {
            throw new IllegalArgumentException("pushdepend is null");
        }
        this.pushDepend = pushdepend;
    }

    @Override
    public boolean isEnabled() {
        // Each getter passes its own distinct number to both PatchProxy calls. When isSupport is
        // true, the boxed result of accessDispatch is unboxed and returned, and PushDepend is
        // never consulted.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 107, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 107, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.pushDepend.isEnabled();
    }

    @Override
    public int getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 108, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 108, new Class[0], Integer.TYPE)).intValue();
        }
        return this.pushDepend.getAppId();
    }

    @Override
    public long getInstallId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 109, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 109, new Class[0], Long.TYPE)).longValue();
        }
        return this.pushDepend.getInstallId();
    }

    @Override
    public String getVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 110, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 110, new Class[0], String.class);
        }
        return this.pushDepend.getVersionName();
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 111, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 111, new Class[0], String.class);
        }
        return this.pushDepend.getDeviceId();
    }

    @Override
    public String getClientId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 112, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 112, new Class[0], String.class);
        }
        return this.pushDepend.getClientId();
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 113, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 113, new Class[0], String.class);
        }
        return this.pushDepend.getUserId();
    }
}
