/*
 * Template for one hooked method. Subclasses override any of the three steps, and invoke always
 * runs them in this order: beforeInvoke, the real call, the queryLocalInterface swap, then
 * afterInvoke.
 */
package com.bytedance.frameworks.plugin.activityhook;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Handles one hooked method: beforeInvoke may rewrite the arguments (or answer at once with a
 * non-null value), then the hooked object's own method runs, then afterInvoke may change the
 * result. For queryLocalInterface, createLocalInterface may answer in place of the binder.
 */
public class HookedMethodHandler {

    public Object invoke(Object receiver, Method method, Object[] args) {
        Object early = beforeInvoke(receiver, method, args);
        // Null from beforeInvoke means go on, so a handler cannot answer early with null; a
        // non-null answer skips both the real call and afterInvoke.
        if (early != null) {
            return early;
        }
        Object result;
        try {
            result = method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            // The target's own exception is rethrown unwrapped; the RuntimeException type argument
            // is only there for the compiler.
            throw HookedMethodHandler.<RuntimeException>rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Only for queryLocalInterface: the receiver is passed again as the binder, and a null
        // from createLocalInterface keeps the real result.
        if ("queryLocalInterface".equals(method.getName())) {
            Object local = createLocalInterface(receiver, method, args, receiver);
            if (local != null) {
                result = local;
            }
        }
        // afterInvoke sees the result after any local-interface swap.
        return afterInvoke(receiver, method, args, result);
    }

    public Object beforeInvoke(Object receiver, Method method, Object[] args) {
        return null;
    }

    public Object afterInvoke(Object receiver, Method method, Object[] args, Object invokeResult) {
        return invokeResult;
    }

    public Object createLocalInterface(Object receiver, Method method, Object[] args, Object binder) {
        return null;
    }

    /**
     * Lets the hooked method's own exception (a RemoteException, say) through unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        // The unchecked cast lets a checked exception leave a method that declares none, without
        // wrapping it.
        throw (T) t;
    }
}
