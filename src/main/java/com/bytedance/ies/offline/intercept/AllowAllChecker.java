/*
 * A UrlChecker whose allow returns true for every url, so LocalResourceInterceptor's check never
 * blocks a path.
 */
package com.bytedance.ies.offline.intercept;

/**
 * Default checker that allows every url.
 */
public class AllowAllChecker implements UrlChecker {

    final LocalResourceInterceptor interceptor;

    AllowAllChecker(LocalResourceInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean allow(String url) {
        return true;
    }
}
