/*
 * A factory that ServiceLocator stores under the class its getKey returns.
 */
package com.bytedance.ies.sm.service.creator;

/**
 * Makes the service registered under its key class; the arguments are the ones the caller
 * passed to the lookup.
 */
public interface ICreator<T> {

    T get(Object... objects);

    Class<T> getKey();
}
