/*
 * One factory per platform turns the shared ShareContext into that platform's Sharelet, whose
 * subtype the type parameter fixes.
 */
package com.ss.android.share.core.base.factory;

import com.ss.android.share.api.Sharelet;
import com.ss.android.share.base.ShareContext;

/**
 * Makes the sharelet of one platform for the app's share context.
 */
public interface ShareletFactory<T extends Sharelet> {
    T create(ShareContext context);
}
