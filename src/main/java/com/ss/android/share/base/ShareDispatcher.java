/*
 * Maps share targets to factories and hands out sharelets only for targets whose sharelet class
 * passes ShareUtils.isAssignable against the interface the dispatcher was built for. The
 * constructor copies a registry and records the matching keys in supportedTypes. getSharelet then
 * calls the matching factory with the stored context. Without an explicit registry, a shared
 * static default of five factories is used.
 */
package com.ss.android.share.base;

import com.ss.android.share.api.ShareContent;
import com.ss.android.share.api.Sharelet;
import com.ss.android.share.core.base.factory.QqShareletFactory;
import com.ss.android.share.core.base.factory.QzoneShareletFactory;
import com.ss.android.share.core.base.factory.ShareletFactory;
import com.ss.android.share.core.base.factory.WechatShareletFactory;
import com.ss.android.share.core.base.factory.WechatTimelineShareletFactory;
import com.ss.android.share.core.base.factory.WeiboShareletFactory;
import com.ss.android.share.platform.util.ShareUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class ShareDispatcher {
    private final ShareContext context;
    private final Set<ShareContent> supportedTypes;
    private final Map<ShareContent, ShareletFactory<? extends Sharelet>> registry;
    private final Class<? extends Sharelet> shareletType;
    /**
     * A static default registry shared by every dispatcher; each default construction refills it
     * with new factory objects.
     */
    private static final Map<ShareContent, ShareletFactory<? extends Sharelet>> sharelets = new HashMap();

    public ShareDispatcher(ShareContext context, Class<? extends Sharelet> shareletType) {
        this(context, shareletType, createDefaultRegistry());
    }

    /**
     * Each call re-puts the five entries, replacing the earlier factory objects, and returns the
     * shared map itself. The constructor copies it with putAll, so later changes to the static map
     * do not reach dispatchers that already exist.
     */
    private static Map<ShareContent, ShareletFactory<? extends Sharelet>> createDefaultRegistry() {
        sharelets.put(ShareContent.WECHAT, new WechatShareletFactory());
        sharelets.put(ShareContent.WECHAT_TIMELINE, new WechatTimelineShareletFactory());
        sharelets.put(ShareContent.QQ, new QqShareletFactory());
        sharelets.put(ShareContent.QZONE, new QzoneShareletFactory());
        sharelets.put(ShareContent.WEIBO, new WeiboShareletFactory());
        return sharelets;
    }

    public ShareDispatcher(ShareContext context, Class<? extends Sharelet> shareletType, Map<ShareContent, ShareletFactory<? extends Sharelet>> registry) {
        this.registry = new HashMap();
        this.supportedTypes = new HashSet();
        // A null context or interface throws IllegalArgumentException before any field is set from
        // the arguments.
        if (context == null) {
            throw new IllegalArgumentException("share context is null");
        } else if (shareletType == null) {
            throw new IllegalArgumentException("sharelet interface is null");
        } else {
            this.context = context;
            this.shareletType = shareletType;
            this.registry.putAll(registry);
            for (ShareContent type : this.registry.keySet()) {
                // Only targets that pass this check can ever be served. Asking for any other
                // target, even one in the registry, makes getSharelet return null.
                if (ShareUtils.isAssignable(type.shareletClass, this.shareletType)) {
                    this.supportedTypes.add(type);
                }
            }
        }
    }

    /**
     * Returns null for an unsupported target or one with no factory. Otherwise each call goes to
     * the factory's create with the dispatcher's context.
     */
    protected Sharelet getSharelet(ShareContent shareContent) {
        if (this.supportedTypes.contains(shareContent)) {
            ShareletFactory<? extends Sharelet> fact = (ShareletFactory) this.registry.get(shareContent);
            if (fact != null) {
                return (Sharelet) fact.create(this.context);
            }
            return null;
        }
        return null;
    }
}
