/*
 * Holds fixed endpoint strings that are all built on one shared host constant.
 */
package com.ss.android.essay.basemodel.essay.app;

/**
 * Server addresses of the essay app that the SDK's URL tables do not hold: the image upload for
 * comments, a channel's user ranking, and a profile's comment history.
 */
public class EssayUrls {
    /**
     * Every endpoint below is this host plus a path, so changing the host moves all three.
     */
    private static final String HOST = "https://ib.service.example";

    public static final String IMAGE_UPLOAD_URL = HOST + "/2/essay/zone/upload/image/";

    public static final String RANKING_LIST_URL = HOST + "/neihan/category/ranking/";

    public static final String PROFILE_COMMENT_URL = HOST + "/2/essay/zone/user/comments/";
}
