/*
 * A plain holder: items stays null until it is set, and hasMore defaults to false, meaning there
 * is no further page.
 */
package com.ss.android.essay.base.followfans.data;

import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

import java.util.List;

/**
 * The users a follow, fans, blacklist or recommendation list shows, and whether the server has
 * more of them.
 */
public class FollowFanDataSet {
    public List<FollowFanItem> items;
    public boolean hasMore;
}
