/*
 * Dispatches each proxied call by method name through three lookups, each a fallback for the one
 * before, and runs it on the object given to prepareHook. prepareHook must be called before the
 * proxy is used, or calls run on a null target.
 */
package com.bytedance.frameworks.plugin.activityhook;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands between a platform object and its callers: a proxy (ProxyFactory) passes each call here,
 * and the handler for the method's name runs it on the hooked object. This hook's own handlers
 * come first, then the ones registered for all hooks by name, then the default handler; a method
 * with none runs unchanged.
 */
public abstract class HookBase implements InvocationHandler {

    /**
     * Shared by every hook in the process and keyed only by method name, so a handler put here
     * applies to that name on every hooked object that has no handler of its own; it is a
     * ConcurrentHashMap, so handlers can be registered while calls are running.
     */
    protected static final Map<String, HookedMethodHandler> hookMap = new ConcurrentHashMap<String, HookedMethodHandler>();
    /**
     * Used for any method with no named handler; while it is null, such methods run on the target
     * unchanged.
     */
    protected static HookedMethodHandler defaultHook;

    /**
     * This hook's own handlers, checked first; it is a plain HashMap, so it should be filled
     * before the proxy is in use.
     */
    protected final Map<String, HookedMethodHandler> methodHandlers = new HashMap<String, HookedMethodHandler>();
    protected Object hookedInstance;
    private Object target;

    public void install() {
    }

    public Object getTarget() {
        return target;
    }

    /**
     * Sets the platform object the calls run on.
     */
    public void prepareHook(Object target) {
        this.target = target;
    }

    /**
     * Remembers the proxy put in the platform object's place, so a second install sees it.
     */
    public void replaceHook(Object hooked) {
        this.hookedInstance = hooked;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        HookedMethodHandler handler = methodHandlers.get(name);
        if (handler == null) {
            handler = hookMap.get(name);
        }
        if (handler == null) {
            handler = defaultHook;
        }
        if (handler != null) {
            // The handler is given the real target, not the proxy, so its own reflective call goes
            // to the platform object and does not loop back here.
            return handler.invoke(target, method, args);
        }
        // With no handler at all, the call goes straight to the target; the reflective wrapper is
        // removed, so callers see the target's own exception.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
