/*
 * Builds a WeiboShare from the activity itself, not its application context, and the app key taken
 * from the ShareContext.
 */
package com.ss.android.share.core.base.factory;

import com.ss.android.share.base.ShareContext;
import com.ss.android.share.weibo.WeiboShare;

/**
 * Makes the Weibo sharelet with the app's Weibo key.
 */
public class WeiboShareletFactory implements ShareletFactory<WeiboShare> {
    @Override
    public WeiboShare create(ShareContext context) {
        return new WeiboShare(context.getActivity(), context.getAppKey());
    }
}
