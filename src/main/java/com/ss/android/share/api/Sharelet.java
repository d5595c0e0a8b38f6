package com.ss.android.share.api;

/**
 * Empty marker interface that serves as the common type share factories produce and
 * ShareDispatcher hands out.
 */
public interface Sharelet {
}
