/*
 * An immutable value built from all seven fields at once. Only the avatar and page URLs have
 * getters here, so the id, rank, score, extra and name are held but can't be read through this
 * class.
 */
package com.ss.android.essay.base.channel.data;

/**
 * One user of a channel's ranking strip: rank, score, avatar and name, and the ranking page's
 * schema url.
 */
public class ChannelUser {
    private final long userId;
    private final int rank;
    private final int score;
    private final String extra;
    private final String avatarUrl;
    private final String screenName;
    private final String url;

    public ChannelUser(long userId, int rank, int score, String extra, String avatarUrl, String screenName,
            String url) {
        this.userId = userId;
        this.rank = rank;
        this.score = score;
        this.extra = extra;
        this.avatarUrl = avatarUrl;
        this.screenName = screenName;
        this.url = url;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUrl() {
        return url;
    }
}
