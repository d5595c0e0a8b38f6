/*
 * Wraps an existing object as a creator: get ignores its arguments and always returns the same
 * instance, keyed by the given class.
 */
package com.bytedance.ies.sm.service.creator;

public class InstanceCreator<T> implements ICreator<T> {

    private T instance;
    private Class<T> type;

    public InstanceCreator(T instance, Class<T> type) {
        this.instance = instance;
        this.type = type;
    }

    @Override
    public T get(Object... objects) {
        return instance;
    }

    @Override
    public Class<T> getKey() {
        return type;
    }
}
