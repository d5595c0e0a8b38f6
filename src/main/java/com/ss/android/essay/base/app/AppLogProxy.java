/*
 * Hands callers an AppLogService right away, even before the real service can be looked up.
 * getInstance builds one shared dynamic proxy; its handler asks ServiceLocator for the service on
 * each call until a lookup succeeds, then forwards every call to it. Calls made while no service
 * is found do nothing and return null.
 */
package com.ss.android.essay.base.app;

import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.module_applog.AppLogService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AppLogProxy {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned once under the class lock; volatile so a thread that reads it as non-null also sees
     * the fully built proxy.
     */
    private static volatile AppLogService instance;

    private static class LazyProxyHandler implements InvocationHandler {
        public static ChangeQuickRedirect patchRedirect;
        private AppLogService target;

        private LazyProxyHandler() {
        }

        private void ensureTarget() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 400, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 400, new Class[0], Void.TYPE);
            } else if (this.target == null) {
                // Only a successful lookup is kept. A null result leaves target null, so the next
                // call looks the service up again.
                this.target = (AppLogService)ServiceLocator.getService(AppLogService.class);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, patchRedirect, false, 401, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, patchRedirect, false, 401, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            }
            ensureTarget();
            if (this.target == null) {
                return null;
            }
            // Forwards the same Method and arguments to the resolved service and returns whatever
            // it returns.
            return method.invoke(this.target, args);
        }
    }

    public static AppLogService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 402, new Class[0], AppLogService.class)) {
            return (AppLogService) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 402, new Class[0], AppLogService.class);
        }
        // Double-checked locking: the unlocked read skips the lock once the proxy exists, and the
        // second check stops two threads that both saw null from each building a proxy.
        if (instance == null) {
            synchronized (AppLogProxy.class) {
                if (instance == null) {
                    instance = (AppLogService) Proxy.newProxyInstance(AppLogProxy.class.getClassLoader(), new Class[]{AppLogService.class}, new LazyProxyHandler());
                }
            }
        }
        return instance;
    }
}
