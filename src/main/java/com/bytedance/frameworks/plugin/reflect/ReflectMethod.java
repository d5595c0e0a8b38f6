/*
 * The varargs helpers invokeMethod and invokeStatic pick the first declared method of that name
 * whose parameters accept the runtime arguments. The exact-type invokeMethod, like findMethod and
 * the constructor, needs the exact parameter types. Both helpers walk up from the starting class
 * and make the match accessible before calling it.
 */
package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls methods that the platform doesn't publish. The static helpers search the class and its
 * superclasses; an instance stands for one method found once: a static one takes only its
 * arguments, an instance one takes its receiver first. It answers null when the method doesn't
 * exist on this platform or fails.
 */
public class ReflectMethod {

    private final Method method;

    public ReflectMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        this.method = clazz != null ? findMethod(clazz, name, parameterTypes) : null;
    }

    public Object invoke(Object... args) {
        if (method == null) {
            return null;
        }
        try {
            // For an instance method, args[0] is the receiver and the rest move down one place, so
            // invoke(obj, a, b) calls obj.m(a, b). With no arguments at all the copy size is -1;
            // the resulting exception is caught and null is returned.
            if (Modifier.isStatic(method.getModifiers())) {
                return method.invoke(null, args);
            }
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            return method.invoke(args[0], rest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The accessible method with exactly these parameter types, or null.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod needs the exact parameter types, so a method declared with an
                // Object parameter isn't found when String.class is asked for.
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, String name, Object[] args, Class<?>[] parameterTypes)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method m = findMethod(target.getClass(), name, parameterTypes);
        if (m == null) {
            throw new NoSuchMethodException(name + " in " + target.getClass().getName());
        }
        return m.invoke(target, args);
    }

    /**
     * Calls the method of that name whose parameters take these arguments.
     */
    public static Object invokeMethod(Object target, String name, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // A call that passes an Object[] and then a Class[] after the name binds at compile time
        // to the exact-type overload above, not to this one.
        return matching(target.getClass(), name, args).invoke(target, args);
    }

    public static Object invokeStatic(Class<?> clazz, String name, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return matching(clazz, name, args).invoke(null, args);
    }

    private static Method matching(Class<?> clazz, String name, Object[] args) throws NoSuchMethodException {
        // The first accepting method in getDeclaredMethods order wins. That order is unspecified,
        // so when two overloads both accept the arguments, either may be chosen.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name + " in " + clazz.getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // The only primitive left that a parameter can have is char.
        return Character.class;
    }
}
