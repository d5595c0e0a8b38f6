/*
 * A mutable public slot: the caller reads value after the callee has set it.
 */
package com.ss.android.common.util;

/** A slot that a call fills in for its caller (an out-parameter). */
public class ValueHolder<T> {

    public T value;
}
