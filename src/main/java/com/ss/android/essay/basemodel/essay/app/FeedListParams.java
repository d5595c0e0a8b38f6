/*
 * Carries the arguments and results of one feed list load in public fields. The four delegating
 * constructors fill the request side (id, top flag, times, row and column, offset, selection),
 * while fields such as essays, ads, hasMore, errorCode and isCache are left for other code to set.
 * getIndex packs row and column into a single int.
 */
package com.ss.android.essay.basemodel.essay.app;

import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.newmedia.dialog.AppTipInfo;
import com.ss.android.newmedia.dialog.BannerItem;

import java.util.List;

public class FeedListParams {
    public long id;
    public String lastId;
    public ChannelItem channel;
    public long firstLoadTime;
    public long lastLoadTime;
    public int channelIndex;
    public int position;
    public boolean isTop;
    public int refreshType;
    public boolean isLoading;
    public long listTime;
    public long cursorTime;
    public long minTime;
    public long maxTime;
    public long sortTime;
    public String source;
    public int level;
    public int pageIndex;
    public int pageSize;
    public String cursor;
    public int totalCount;
    public List<FeedItem> essays;
    public List<BannerItem> ads;
    public AppTipInfo extra;
    public FeedItem feedItem;
    public int mode;
    public boolean isRefresh;
    public int row;
    public int column;
    public int offset;
    public int errorCode;
    public boolean hasMore;
    public boolean isCache;
    public boolean isEnd;
    public boolean isEnabled;

    public FeedListParams(long id, boolean isTop, int level, long listTime, int row, int column, long sortTime, long cursorTime, long minTime, long maxTime, int offset, boolean isDefaultSelected) {
        this.id = id;
        this.isTop = isTop;
        this.listTime = listTime;
        // The list id is read as position and the page size as level (FeedQueryThread); offset
        // carries the last-read row back.
        this.position = level;
        this.row = row;
        this.column = column;
        this.sortTime = sortTime;
        this.cursorTime = cursorTime;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.level = offset;
        this.isEnabled = isDefaultSelected;
    }

    public FeedListParams(long id, boolean isTop, int level, long listTime, long sortTime, long cursorTime, int offset, boolean isDefaultSelected) {
        // Omits row, column, minTime and maxTime and passes -1 for each, so getIndex on such an
        // object gives -1 * 1000 + -1 = -1001.
        this(id, isTop, level, listTime, -1, -1, sortTime, cursorTime, -1, -1, offset, isDefaultSelected);
    }

    public FeedListParams(long id, boolean isTop, int level, int row, int column, long sortTime, long cursorTime, int offset, boolean isDefaultSelect) {
        // Omits listTime, minTime and maxTime, and each of them is set to -1.
        this(id, isTop, level, -1, row, column, sortTime, cursorTime, -1, -1, offset, isDefaultSelect);
    }

    public FeedListParams(long id, boolean isTop, int level, long listTime, long sortTime, long cursorTime, long minTime, long maxTime, int offset, boolean isDefaultSelected) {
        // Row and column become 0 here, unlike the -1 used by the other short forms, so getIndex
        // returns 0.
        this(id, isTop, level, listTime, 0, 0, sortTime, cursorTime, minTime, maxTime, offset, isDefaultSelected);
    }

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public FeedListParams() {
    }

    public int getIndex() {
        // Example: row 3 and column 7 give 3007. The packed value stays unique only while column
        // is between 0 and 999.
        return this.row * 1000 + this.column;
    }
}
