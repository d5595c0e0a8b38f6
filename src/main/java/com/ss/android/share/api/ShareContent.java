/*
 * Pairs each platform constant with a Sharelet subtype. The alias constants are the same enum
 * values, so == and switch treat each alias and its constant as one platform.
 */
package com.ss.android.share.api;

import com.ss.android.share.core.base.factory.QqShareletFactory;
import com.ss.android.share.wechat.WechatShare;
import com.ss.android.share.weibo.WeiboShare;

/**
 * The platforms a share goes to. Each names the class of the sharelet that serves it, so a
 * dispatcher only hands out the platforms whose sharelet fits the kind of share it was asked for;
 * DEFAULT has none and is never served. WeChat's chat and Moments go by more than one name.
 */
public enum ShareContent {
    WEIXIN(WechatShare.class),
    WEIXIN_TIMELINE(WechatShare.class),
    /**
     * QQ and QZONE use one sharelet class; QqSharelet tells them apart by its own qzone flag.
     */
    QQ(QqShareletFactory.QqSharelet.class),
    QZONE(QqShareletFactory.QqSharelet.class),
    WEIBO(WeiboShare.class),
    DEFAULT(Sharelet.class);

    /**
     * These aliases are references to existing constants, not new values, so values() lists only
     * the six declared ones.
     */
    public static final ShareContent WECHAT = WEIXIN;
    public static final ShareContent WECHAT_TIMELINE = WEIXIN_TIMELINE;
    public static final ShareContent WEIXIN_MOMENTS = WEIXIN_TIMELINE;
    public static final ShareContent MOMENTS = WEIXIN_TIMELINE;

    public final Class<? extends Sharelet> shareletClass;

    ShareContent(Class<? extends Sharelet> shareletClass) {
        this.shareletClass = shareletClass;
    }
}
