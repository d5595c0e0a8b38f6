/*
 * Uses reflection on android.os.ServiceManager. It fetches the live binder by name, lets the hook
 * prepare on it, wraps it in a proxy from ProxyFactory, hands the proxy back to the hook, then
 * overwrites the sCache entry for that name. The cache is written last, so any failure before it
 * leaves sCache as it was.
 */
package com.bytedance.frameworks.plugin.hook;

import android.os.IBinder;

import com.bytedance.frameworks.plugin.activityhook.HookBase;
import com.bytedance.frameworks.plugin.activityhook.ProxyFactory;
import com.bytedance.frameworks.plugin.reflect.ReflectField;
import com.bytedance.frameworks.plugin.reflect.ReflectMethod;
import com.bytedance.frameworks.plugin.util.LogUtil;

import java.util.Map;

/**
 * Puts a hooked proxy of a system service's binder into the platform's service cache, so that
 * whoever asks the ServiceManager for that service gets the calls through the hook.
 */
public class ServiceManagerHook {

    private final String serviceName;
    private final HookBase hook;

    public ServiceManagerHook(String serviceName, HookBase hook) {
        this.serviceName = serviceName;
        this.hook = hook;
    }

    @SuppressWarnings("unchecked")
    public void onHook() {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Object binder = ReflectMethod.invokeStatic(serviceManager, "getService", serviceName);
            // A missing service (null) or a non-binder result ends here with nothing changed.
            if (!(binder instanceof IBinder)) {
                return;
            }
            hook.prepareHook(binder);
            Object proxy = ProxyFactory.createProxy(binder, hook);
            hook.replaceHook(proxy);
            Map<String, IBinder> cache = (Map<String, IBinder>) ReflectField.getStatic(serviceManager, "sCache");
            // If the proxy does not implement IBinder the cast throws and is logged; code already
            // holding the original binder keeps it either way.
            cache.put(serviceName, (IBinder) proxy);
        } catch (Exception e) {
            LogUtil.error("Hook service " + serviceName + " failed", e);
        }
    }
}
