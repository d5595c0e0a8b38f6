/*
 * Wraps Field lookups that walk up the superclass chain and make the found field accessible. An
 * instance turns every failure into null. readField, writeField and getStatic instead throw
 * NoSuchFieldException when no class in the chain declares the name, so callers choose between an
 * optional and a required field.
 */
package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reaches fields that the platform doesn't publish. The static helpers search the class and its
 * superclasses; an instance stands for one field of a class found once, and answers null when the
 * field doesn't exist on this platform.
 */
public class ReflectField {

    private final Field field;

    public ReflectField(Class<?> clazz, String name) {
        // A null class gives an instance whose get always returns null.
        this.field = clazz != null ? getField(clazz, name) : null;
    }

    /**
     * The field's value on the receiver (null for a static field), or null when it can't be read.
     */
    public Object get(Object receiver) {
        try {
            // A static field ignores the receiver, so the same instance works with a null
            // receiver. Any failure, such as a receiver of the wrong type, also gives null, so
            // null can't be told apart from a field that holds null.
            return field != null ? field.get(Modifier.isStatic(field.getModifiers()) ? null : receiver) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The accessible field named so on the class or a superclass, or null.
     */
    public static Field getField(Class<?> clazz, String name) {
        // The nearest declaration wins: a field in a subclass hides a same-named field further up.
        // Interfaces are never searched, since only getSuperclass is followed.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Object readField(Object target, String name) throws NoSuchFieldException, IllegalAccessException {
        // The search starts at the target's runtime class, so a subclass's own field of that name
        // is the one read.
        return required(target.getClass(), name).get(target);
    }

    public static void writeField(Object target, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        required(target.getClass(), name).set(target, value);
    }

    public static Object getStatic(Class<?> clazz, String name) throws NoSuchFieldException, IllegalAccessException {
        return required(clazz, name).get(null);
    }

    private static Field required(Class<?> clazz, String name) throws NoSuchFieldException {
        Field f = getField(clazz, name);
        if (f == null) {
            throw new NoSuchFieldException(name + " in " + clazz.getName());
        }
        return f;
    }
}
