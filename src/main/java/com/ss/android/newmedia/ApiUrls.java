/*
 * Holds endpoint URLs and channel lists as constants. Each URL is built once, at class load, by
 * one of the helpers buildSecurityUrl, buildIbUrl or api inherited from ServerUrls, applied to a
 * path. Because these are static final fields, an exception from any of those helpers fails
 * initialization of the whole class.
 */
package com.ss.android.newmedia;

import com.ss.android.common.util.ServerUrls;

public class ApiUrls extends ServerUrls {

    /**
     * 检测版本更新url
     */
    public static final String URL_CHECK_VERSION = buildSecurityUrl("/check_version/v6/");

    /**
     * 获取browser info信息url
     */
    public static final String BROWSER_INFO_URL = buildIbUrl("/service/1/z_browser_info/");

    /**
     * FAQ信息url
     */
    public static final String FAQ_URL = buildIbUrl("/faq/v2/");

    /** 广告日志
     */
    public static final String AD_EVENT_URL = api("/2/data/ad_event/");

    /**
     * 积分查询和更改的接口
     */
    public static final String USER_POINT_URL = api("/2/user/point/");

    /**
     * app推荐页相关接口
     */
    public static final String APPSTORE_URL = api("/2/wap/app/");

    public static final String REPORT_ESSAY_URL = buildIbUrl("/feedback/1/report_json/");

    public static final String REPORT_VIDEO_URL = buildIbUrl("/video_api/report/");

    public static final String REPORT_USER_URL = buildIbUrl("/feedback/1/report_user/");

    public static final String REPORT_COMMENT_URL = buildIbUrl("/feedback/1/report_user/");

    public static final String CMD_FEEDBACK_URL = buildIbUrl("/command/feedback/");

    /**
     * 卸载问卷调查url
     */
    public static final String UNINSTALL_QUESTION_URL = buildIbUrl("/questionnaire/uninstall/");

    public static final String JS_SDK_CONFIG_URL = buildIbUrl("/client_auth/js_sdk/config/v1/");

    /**
     * 不支持微博SSO登录的渠道
     */
    public static final String[] NO_WEIBO_SSO_CHANNELS = {"yidong-HUAWEI-M100-TL00","yidong-HUAWEI-SUR-TL00"};

    /**
     * Each remaining array is a separate list of literal channel identifiers. The same identifier
     * can appear in several lists, as "wo" and "SAMSUNG" do.
     */
    public static final String[] NO_ONLINE_UPDATE_CHANNELS = {"wo", "SAMSUNG", "google", "91dingzhi"};

    public static final String[] NO_UMENG_UFP_CHANNELS  = {"gfan","goapk","wo","oppo","SAMSUNG"};

    public static final String[] NO_OWN_APPLIST_CHANNELS = {"goapk","wo","oppo","SAMSUNG"};

    public static final String[] NO_SHORTCUT_CHANNELS = {"com/xiaomi", "itell", "yusun1", "Coolpad8297N-W00", "Coolpad8713", "Coolpad5313S"};

    public static final String[] NEED_ALIYUNHANDLER_CHANNELS = {"alios3"};

    public static final String[] DEFAULT_OPEN_GUIDE_APP_CHANNELS = {"91ad", "goapk", "zsyyh", "gfan", "hiapk", "local_dev"};
}
