/*
 * Request and result holder for one feedback load: the caller sets the key, position, request id
 * and mode, and the loader fills items and extraItems, which handleMsg then reads.
 */
package com.ss.android.essay.module.feedback;

import java.util.List;

public class FeedbackQuery {
    public static final int MODE_LOAD_ALL = 1;
    public static final int MODE_LOAD_MORE = 3;
    public static final int MODE_LOAD_ALL_NOH5 = 4;
    public static final int MODE_LOAD_ALL_SHOW_MESSAGE = 5;

    public final String appKey;
    public List<FeedbackItem> items;
    public final long startId;
    public final long cursor;
    public final int sourceType;
    public List<FeedbackItem> extraItems;
    public long requestId;
    public int mode;
    public boolean isFirstPage;

    public FeedbackQuery(String appKey, long startId, long offset, int sourceType)
    {
        // Leaves requestId and mode at -1, which matches no mode constant.
        this(appKey, startId, offset, sourceType, -1, -1);
    }

    public FeedbackQuery(String appKey, long startId, long offset, int sourceType, long requestId, int mode)
    {
        this.appKey = appKey;
        this.startId = startId;
        // The offset argument is stored as cursor.
        this.cursor = offset;
        this.sourceType = sourceType;

        this.requestId = requestId;
        this.mode = mode;

        isFirstPage = true;
    }
}
