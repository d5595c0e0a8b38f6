/*
 * A single callback through which callers set up a LocalResourceInterceptor.
 */
package com.bytedance.ies.offline.intercept;

/**
 * Sets up a new LocalResourceInterceptor: its base path, url patterns and checker.
 */
public interface InterceptorConfig {
    void configure(LocalResourceInterceptor interceptor);
}
