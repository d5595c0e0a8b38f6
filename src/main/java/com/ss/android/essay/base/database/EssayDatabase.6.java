package com.ss.android.essay.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedStatus;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.sdk.data.CommentItem;
import java.util.ArrayList;
import java.util.List;

// Database helper for essays, comments, channels and category records.
public class EssayDatabase extends AbsItemDbHelper {
    /**
     * The patch redirect field checked at the start of every method. While it is null, the normal
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect2;

    /*
     * Finals
     */
    static final String COMMENT_QUERY = "SELECT " + EssayDatabase.ESSAY_COLUMNS_TEXT + //
    "," + EssayDatabase.commentColumnList + //
    " FROM essay_meta JOIN comment" + //
    " ON item_id = comment_group_id AND comment_online_time < ?" + //
    " ORDER BY comment_online_time DESC LIMIT ?";

    public static final String[] COMMENT_COLUMNS = { "comment_id", "comment_group_id", "comment_content",
        "comment_user_id", "comment_user_name", "comment_user_avatar_url", "comment_user_verified",
        "comment_digg_count", "comment_bury_count", "comment_user_digg", "comment_user_bury",
        "comment_create_time", "comment_online_time", "comment_display_time" };
    
    public static final String[] CHANNEL_COLUMNS = { "id", "tag", "name", "icon_url", "post_rule_id",
        "report_rule_id", "place_holder", "pre_set_text", "intro", "topic", "topic_insert_time", "topic_type",
        "small_icon" };
    
    public static final String[] MESSAGE_COLUMNS = { "id", "content_type", "text", "send_time", "from_type",
        "from_id", "from_user_name", "from_user_avatar", "to_type", "to_id", "to_user_name", "to_user_avatar",
        "status", "content" };

    /**
     * Declared final, so it must be assigned in every constructor.
     */
    final String extraSql;

    private ChannelItem readChannelItem(Cursor cursor) {
        if(PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2,false, 582, new Class[]{Cursor.class}, ChannelItem.class)){
            return (ChannelItem) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2,false, 582, new Class[]{Cursor.class}, ChannelItem.class);
        }else{
        // Column positions follow the query that produced this cursor, not CHANNEL_COLUMNS. Adding
        // or reordering columns there means changing every index below.
        int id = cursor.getInt(0);
        String tag = cursor.getString(1);
        String name = cursor.getString(2);
        String icon = cursor.getString(3);
        int ruleId = cursor.getInt(4);
        int reportId = cursor.getInt(5);
        String place_holder = cursor.getString(6);
        String preset_text = cursor.getString(7);

        boolean isLocalSubscribed = cursor.getInt(8) > 0;
        boolean isDiscovery = cursor.getInt(9) > 0;
        String intro = cursor.getString(10);
        String hot_topic = cursor.getString(11);
        int subscribe_count = cursor.getInt(12);
        long subscribe_time = cursor.getLong(13);
        boolean isVisible = cursor.getInt(14) > 0;
       

        // Index 15 is never read, so the small icon is taken from 16 and every later field from
        // one past its place in the list.
        String smallIcon = cursor.getString(16);
        
        int todayUpdateCount = cursor.getInt(17);
        int totalEssayCount = cursor.getInt(18);
        // Flags are stored as integers, and any positive value counts as true.
        boolean isRecommend = (cursor.getInt(19) > 0) ? true : false;
        boolean hasEnter = cursor.getInt(20) > 0;
        int order = cursor.getInt(21);
        
        ChannelItem channelItem = new ChannelItem(id);
        channelItem.name = name;
        channelItem.icon = icon;

        channelItem.place_holder = place_holder;
        channelItem.preset_text = preset_text;
        channelItem.rule_id = ruleId;
        channelItem.report_id = reportId;
        channelItem.event_tag = tag;

        channelItem.is_subscribed = isLocalSubscribed;
        channelItem.is_discovery = isDiscovery;

        channelItem.intro = intro;
        channelItem.hot_topic = hot_topic;
        channelItem.subscribe_count = subscribe_count;
        channelItem.subscribe_time = subscribe_time;
        channelItem.isVisible = isVisible;


        channelItem.smallIcon = smallIcon;
        
    
        channelItem.today_update_count = todayUpdateCount;
        channelItem.total_essay_count = totalEssayCount;
        channelItem.isRecommend = isRecommend;
        channelItem.hasEnter  = hasEnter;
        channelItem.order = order;
        return channelItem;
        }
    }
    
    /**
     * A shorter reader for a cursor with twelve columns. Index 10 here is an insert time and index
     * 11 the small icon, so the two readers cannot share a cursor.
     */
    private ChannelItem readChannelItemBrief(Cursor cursor) {
        if(PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2,false, 583, new Class[]{Cursor.class}, ChannelItem.class)){
            return (ChannelItem) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2,false, 583, new Class[]{Cursor.class}, ChannelItem.class);
        }else{
        int id = cursor.getInt(0);
        String tag = cursor.getString(1);
        String name = cursor.getString(2);
        String icon = cursor.getString(3);
        int ruleId = cursor.getInt(4);
        int reportId = cursor.getInt(5);
        String place_holder = cursor.getString(6);
        String preset_text = cursor.getString(7);
        String intro = cursor.getString(8);
        String hot_topic = cursor.getString(9);
        long insert_time = cursor.getLong(10);
        String smallIcon = cursor.getString(11);

        
        ChannelItem channelItem = new ChannelItem(id);
        channelItem.name = name;
        channelItem.icon = icon;

        channelItem.place_holder = place_holder;
        channelItem.preset_text = preset_text;
        channelItem.rule_id = ruleId;
        channelItem.report_id = reportId;
        channelItem.event_tag = tag;

        channelItem.intro = intro;
        channelItem.hot_topic = hot_topic;
        channelItem.insertTime = insert_time;

        channelItem.smallIcon = smallIcon;
       
        return channelItem;
        }
    }

    /**
     * get the comment json in db in local json cache
     */
    public synchronized List<String> getCommentJsonList() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect2,false, 584, new Class[]{}, List.class)){
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect2,false, 584, new Class[]{}, List.class);
        }else{
        Cursor cursor = null;
        ArrayList<String> jsonList = new ArrayList<String>();
        if (!isDbReady()) {
            return jsonList;
        }
        try {
            cursor = db.query("comment_table", new String[] { "comment_bean_json" }, null, null, null, null, null);
            // An empty table or a query error yields an empty list, never null. An exception is
            // only printed.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    jsonList.add(cursor.getString(0));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return jsonList;
        }
    }

    /**
     * save the list of comment unique embedded json to db
     */
    public synchronized boolean saveCommentJsonList(List<String> jsonList) {
        if(PatchProxy.isSupport(new Object[]{jsonList}, this, changeQuickRedirect2,false, 585, new Class[]{List.class}, boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsonList}, this, changeQuickRedirect2,false, 585, new Class[]{List.class}, boolean.class);
        }else{
        // A null list returns false without touching the table.
        if (jsonList == null)
            return false;
        if (!isDbReady()) {
            return false;
        }
        try {
            // The delete and all inserts share one transaction. If any insert fails, the
            // transaction is not marked successful, so endTransaction rolls back and the old rows
            // stay in place.
            db.beginTransaction();
            db.delete("comment_table", null, null);
            ContentValues values = new ContentValues();

            boolean insertSuccess = true;
            for (String json : jsonList) {
                values.put("comment_bean_json", json);
                if (db.insert("comment_table", null, values) != -1) {
                    // Clears the values after each insert so one ContentValues object can be
                    // reused for the next row.
                    values.clear();

                } else {
                    insertSuccess = false;
                    break;
                }
            }
            // Returns true only when every json was inserted. An empty list still commits, leaving
            // the table empty.
            if (insertSuccess) {
                db.setTransactionSuccessful();
                return true;
            }

        } finally {
            db.endTransaction();
        }

        return false;
        }
    }

    /**
     * 获取缓存的频道列表信息
     */
    public synchronized List<ChannelRecord> getCategoryInfoList() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect2,false, 586, new Class[]{}, List.class)){
            return (List<ChannelRecord>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect2,false, 586, new Class[]{}, List.class);
        }else{
        // Returns null, not an empty list, both when the database is not ready and when the table
        // has no rows, so callers must check for null.
        if (!isDbReady()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("category_info", new String[] { "type", "name",
                    "list_id", "url", "umeng_event",
                    "refresh_interval", "is_default_tab", "duan_you_show_style" }, null, null,
                    null, null, null);

            if (cursor != null && cursor.getCount() != 0) {
                List<ChannelRecord> recordList = new ArrayList<ChannelRecord>(cursor.getCount());
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(0);
                    String name = cursor.getString(1);
                    int listId = cursor.getInt(2);
                    String url = cursor.getString(3);
                    String umengEvent = cursor.getString(4);
                    long refreshInterval = cursor.getLong(5);
                    // Only the value 1 counts as true here, unlike the "> 0" checks in the channel
                    // readers.
                    boolean isDefaultTab = cursor.getInt(6) == 1;
                    boolean duanYouDisplayStyle = cursor.getInt(7) == 1;
                    ChannelRecord record = new ChannelRecord(type, name, listId, url, umengEvent, refreshInterval, isDefaultTab, duanYouDisplayStyle);
                    recordList.add(record);
                }
                return recordList;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
        }
    }

    /**
     * 缓存频道信息列表
     */
    public synchronized boolean saveCategoryInfoList(List<ChannelRecord> recordList) {
        if(PatchProxy.isSupport(new Object[]{recordList}, this, changeQuickRedirect2,false, 587, new Class[]{List.class}, boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{recordList}, this, changeQuickRedirect2,false, 587, new Class[]{List.class}, boolean.class);
        }else{
        if (recordList == null)
            return false;
        if (!isDbReady()) {
            return false;
        }
        int size = recordList.size();
        // An empty list is refused before any delete runs, so saving nothing never wipes the
        // cached categories.
        if (size == 0)
            return false;
        try {
            // The initial capacity of 5 is only a size hint. Eight keys are put per row.
            ContentValues values = new ContentValues(5);
            db.beginTransaction();
            db.delete("category_info", null, null);
            for (int i = 0; i < size; ++i) {
                ChannelRecord record = recordList.get(i);
                values.put("type", record.type);
                values.put("name", record.name);
                values.put("list_id", record.listId);
                values.put("url", record.url);
                values.put("umeng_event", record.umengEvent);
                values.put("refresh_interval", record.refreshInterval);
                values.put("is_default_tab", record.isDefaultTab == true ? 1 : 0);
                values.put("duan_you_show_style", record.duanYouShowStyle == true ? 1 : 0);
                if (db.insert("category_info", null, values) != -1) {
                    values.clear();
                } else {
                    // Returning from inside the try still runs endTransaction in finally. Since
                    // setTransactionSuccessful was never called, the delete and earlier inserts
                    // roll back.
                    return false;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return true;
        }
    }
    
    /**
     * 获取缓存的关注列表
     */
    public synchronized List<ChannelRecord> getFriendShowCategoryList() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect2,false, 588, new Class[]{}, List.class)){
            return (List<ChannelRecord>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect2,false, 588, new Class[]{}, List.class);
        }else{
        // Same null contract as getCategoryInfoList, applied to the friend show category table.
        if (!isDbReady()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("essay_friend_show_category_info", new String[] { "type", "name",
                    "list_id", "url", "umeng_event",
                    "refresh_interval", "is_default_tab", "duan_you_show_style" }, null, null,
                    null, null, null);

            if (cursor != null && cursor.getCount() != 0) {
                List<ChannelRecord> recordList = new ArrayList<ChannelRecord>(cursor.getCount());
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(0);
                    String name = cursor.getString(1);
                    int listId = cursor.getInt(2);
                    String url = cursor.getString(3);
                    String umengEvent = cursor.getString(4);
                    long refreshInterval = cursor.getLong(5);
                    boolean isDefaultTab = cursor.getInt(6) == 1;
                    boolean duanYouDisplayStyle = cursor.getInt(7) == 1;
                    ChannelRecord record = new ChannelRecord(type, name, listId, url, umengEvent, refreshInterval, isDefaultTab, duanYouDisplayStyle);
                    recordList.add(record);
                }
                return recordList;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
        }
    }

    /**
     * 缓存关注列表信息
     */
    public synchronized boolean saveFriendShowCategoryList(List<ChannelRecord> recordList) {
        if(PatchProxy.isSupport(new Object[]{recordList}, this, changeQuickRedirect2,false, 589, new Class[]{List.class}, boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{recordList}, this, changeQuickRedirect2,false, 589, new Class[]{List.class}, boolean.class);
        }else{
        if (recordList == null)
            return false;
        if (!isDbReady()) {
            return false;
        }
        int size = recordList.size();
        // As with saveCategoryInfoList, an empty list leaves the stored rows untouched and returns
        // false.
        if (size == 0)
            return false;
        try {
            ContentValues values = new ContentValues(5);
            db.beginTransaction();
            db.delete("essay_friend_show_category_info", null, null);
            for (int i = 0; i < size; ++i) {
                ChannelRecord record = recordList.get(i);
                values.put("type", record.type);
                values.put("name", record.name);
                values.put("list_id", record.listId);
                values.put("url", record.url);
                values.put("umeng_event", record.umengEvent);
                values.put("refresh_interval", record.refreshInterval);
                values.put("is_default_tab", record.isDefaultTab == true ? 1 : 0);
                values.put("duan_you_show_style", record.duanYouShowStyle == true ? 1 : 0);
                if (db.insert("essay_friend_show_category_info", null, values) != -1) {
                    values.clear();
                } else {
                    // The early return rolls back the delete, so the previous friend show rows
                    // survive a failed insert.
                    return false;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return true;
        }
    }
    
    /**
     * update essay social properties.
     * 
     * @param essay data the essay info update, include itemId, bury count , comment count , and
     * digg count
     */
    public synchronized void updateEssayStats(Essay essay) {
        // The Robust patch dispatch runs in place of the body when a patch supports it. The
        // numeric id ties each method to its patch and should stay unique per method.
        if(PatchProxy.isSupport(new Object[]{essay}, this, changeQuickRedirect2,false, 590, new Class[]{Essay.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{essay}, this, changeQuickRedirect2,false, 590, new Class[]{Essay.class}, void.class);
        }else{
        // Writes are skipped while the helper is disabled or the essay is null.
        if(disabled)
        	return;
        if(essay == null)
        	return;
        
        ContentValues values = new ContentValues();
        // The op key and fields are handed to postValues rather than written here. The key selects
        // which update the values describe.
        values.put("ss_op_key", 1);
        values.put("op_item_type", essay.mItemType.getValue());
        values.put("item_id", essay.mItemId);
        values.put("tag", essay.mTag);
        
        // The user field is only sent when it is non-empty, so an empty string never overwrites a
        // stored user.
        if(!StringUtils.isEmpty(essay.mUserStr)){
            values.put("user", essay.mUserStr);
        }

        values.put("digg_count", essay.mDiggCount);
        values.put("bury_count", essay.mBuryCount);
        values.put("comment_count", essay.mCommentCount);
        values.put("stats_timestamp", essay.mStatsTimestamp);
        this.postValues(values);
        }
    }

    /**
     * Posts a comment count update for one item using the same op key as updateEssayStats, with
     * the item type fixed at 3. There is no disabled check here, unlike updateEssayStats.
     */
    public synchronized void updateEssayCommentCount(long itemId, int commentCount) {
        if(PatchProxy.isSupport(new Object[]{itemId, commentCount}, this, changeQuickRedirect2,false, 592, new Class[]{long.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{itemId, commentCount}, this, changeQuickRedirect2,false, 592, new Class[]{long.class, int.class}, void.class);
        }else{
        ContentValues values = new ContentValues(4);
        values.put("ss_op_key", 1);
        values.put("item_id", itemId);
        values.put("op_item_type", 3);
        values.put("comment_count", commentCount);
        this.postValues(values);
        }
    }
    
    public synchronized void updateHasEnter(int id, boolean isEnter) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array, while the Class
        // array still declares boolean.
        if(PatchProxy.isSupport(new Object[]{id, new Byte(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2,false, 593, new Class[]{int.class, boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{id, new Byte(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2,false, 593, new Class[]{int.class, boolean.class}, void.class);
        }else{
            ContentValues values = new ContentValues(3);
            // A separate op key marks a channel has-enter update. The flag is stored as 1 or 0.
            values.put("ss_op_key", 107);
            values.put("id", id);
            values.put("has_enter", isEnter ? 1 : 0);
            
            this.postValues(values);
        }
    }
    
    public synchronized void updateSubscription(int id, boolean subscribed, long subscribedTime) {

        if(PatchProxy.isSupport(new Object[]{id, new Byte(subscribed ? (byte) 1 : (byte) 0), subscribedTime}, this, changeQuickRedirect2,false, 594, new Class[]{int.class, boolean.class,long.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{id, new Byte(subscribed ? (byte) 1 : (byte) 0), subscribedTime}, this, changeQuickRedirect2,false, 594, new Class[]{int.class, boolean.class,long.class}, void.class);
        }else{
            ContentValues values = new ContentValues(3);
            // The subscribe flag and time are posted together so the stored time always matches
            // the state it was set with.
            values.put("ss_op_key", 106);
            values.put("id", id);
            values.put("is_subscribed", subscribed ? 1 : 0);
            values.put("subscribe_time", subscribedTime);
            this.postValues(values);
        }

    }
    
    /**
     * Reads comments joined with their essays, newest first, taking only those older than
     * repostTime. Returns an empty list when the database is not ready. Any exception during
     * reading is logged and whatever was collected so far is returned.
     */
    public synchronized ArrayList<FeedItem> queryCommentList(long repostTime, int limit) {
        if(PatchProxy.isSupport(new Object[]{repostTime,limit}, this, changeQuickRedirect2,false, 595, new Class[]{long.class, int.class}, ArrayList.class)){
            return (ArrayList<FeedItem>) PatchProxy.accessDispatch(new Object[]{repostTime,limit}, this, changeQuickRedirect2,false, 595, new Class[]{long.class, int.class}, ArrayList.class);
        }else{
            ArrayList<FeedItem> result = new ArrayList<FeedItem>();
            if (!isDbReady()) {
                return result;
            }
            // A zero or negative limit falls back to 200 rows instead of letting the LIMIT clause
            // get that value.
            if (limit <= 0) {
                limit = 200;
            }
            if (repostTime <= 0) {
                // A large fixed cutoff, so that with no time given the "comment_online_time < ?"
                // filter keeps every row and the newest comments come first.
                repostTime = 1125899906842624L; // upper bound used when no time is given
            }
            // Binds time then limit, matching the two "?" placeholders of COMMENT_QUERY:
            // "comment_online_time < ?" and "LIMIT ?". Swapping them would page by the wrong
            // value.
            Cursor cursor = db.rawQuery(COMMENT_QUERY, new String[] { String.valueOf(repostTime), String.valueOf(limit)});
            try {
                while (cursor.moveToNext()) {
                    Pair<Essay, Integer> essayInfo = parseEssay(cursor);
                    // Rows whose essay cannot be parsed are skipped without stopping the loop.
                    if (essayInfo != null && essayInfo.first != null) {
                        Essay essay = essayInfo.first;
                        int startIndex = ESSAY_COLUMNS.length;
                        CommentItem commentItem;
                        commentItem = parseComment(cursor, startIndex);
                        // Moves the index past the comment columns. The essay columns come first
                        // in COMMENT_QUERY, so the comment block starts at ESSAY_COLUMNS.length.
                        startIndex += EssayDatabase.COMMENT_COLUMNS.length;

                        // Steps back two columns from the end of the comment block so the next two
                        // reads take the last two columns of the joined row. With the fourteen
                        // COMMENT_COLUMNS, the reads land at ESSAY_COLUMNS.length + 12 and + 13,
                        // i.e. the online and display time positions.
                        startIndex -= 2;
                        long repostId = cursor.getLong(startIndex++);
                        long writerUserId = cursor.getLong(startIndex++);
                        FeedStatus status = new FeedStatus();
                        status.setRepostId(repostId);
                        status.setWriterUserId(writerUserId);

                        // The comment id becomes the feed item key, so two rows with the same
                        // comment id give items with the same key.
                        result.add(new FeedItem(String.valueOf(commentItem.mId), essay, status, commentItem));
                    }
                }
            } catch (Exception ex) {
                Logger.d("DBHelper", "queryCommentList cause exception " + ex.toString());
            } finally {
                cursor.close();
            }

            return result;
        }
    }
}
