/*
 * Builds a dynamic proxy whose calls all go to the hook's invoke.
 */
package com.bytedance.frameworks.plugin.activityhook;

import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Makes a proxy of every interface the target's class and its superclasses implement, whose calls
 * go through the hook.
 */
public class ProxyFactory {

    public static Object createProxy(Object target, HookBase hook) {
        // LinkedHashSet drops an interface that both a class and its superclass declare, since
        // Proxy rejects repeated interfaces; it also keeps the order in which they were found.
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        // The proxy is defined in the target's class loader, so every collected interface must be
        // visible from that loader.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class[interfaces.size()]), hook);
    }
}
