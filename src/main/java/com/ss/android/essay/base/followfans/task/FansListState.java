/*
 * Mutable for each request: the caller sets offset and count, and a fetch task fills in the rest
 * and posts the same object back. users starts empty; FetchFansTask appends to it and clears it on
 * failure.
 */
package com.ss.android.essay.base.followfans.task;

import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page request of a relation list (offset, count) and what came back: the users, whether
 * there are more, the list's total, and whether the server sent recommendations instead.
 */
public class FansListState {
    public int offset;
    public int count;
    public boolean hasMore;
    public int totalCount;
    public boolean isRecommend;
    public boolean fromCache;
    public final List<FollowFanItem> users = new ArrayList<FollowFanItem>();
}
