package com.ss.android.essay.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.newmedia.ItemDbHelper;
import com.ss.android.newmedia.dialog.BannerItem;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EssayDatabase extends AbsItemDbHelper {
    public static ChangeQuickRedirect changeQuickRedirect2;
    public static final String[] COMMENT_COLUMNS = {"comment_id", "comment_group_id", "comment_content", "comment_user_id", "comment_user_name", "comment_user_avatar_url", "comment_user_verified", "comment_digg_count", "comment_bury_count", "comment_user_digg", "comment_user_bury", "comment_create_time", "comment_online_time", "comment_display_time"};
    public static final String[] CHANNEL_COLUMNS = {"id", "tag", "name", "icon_url", "post_rule_id", "report_rule_id", "place_holder", "pre_set_text", "intro", "topic", "topic_insert_time", "topic_type", "small_icon"};
    public static final String[] PM_SESSION_COLUMNS = {"pm_session_id", "pm_session_content", "pm_session_time", "pm_session_user_name", "pm_session_user_avatar", "pm_session_new_msg_count"};
    public static final String[] MESSAGE_COLUMNS = {"id", "content_type", "text", "send_time", "from_type", "from_id", "from_user_name", "from_user_avatar", "to_type", "to_id", "to_user_name", "to_user_avatar", "status", "content"};
    static final String ESSAY_COLUMN_LIST = TextUtils.join(",", ESSAY_COLUMNS);
    static final String JOIN_ESSAY_COLUMN_LIST = TextUtils.join(",", ESSAY_COLUMNS);
    static final String JOIN_COMMENT_COLUMN_LIST = TextUtils.join(",", COMMENT_COLUMNS);
    // Essays joined with their comments that went online before a given time, newest first
    static final String QUERY_ESSAY_COMMENTS_SQL = "SELECT " + JOIN_ESSAY_COLUMN_LIST + "," + JOIN_COMMENT_COLUMN_LIST
            + " FROM essay_meta JOIN comment ON item_id = comment_group_id AND comment_online_time < ? ORDER BY comment_online_time DESC LIMIT ?";
    final String databaseName;
    final String channelTable;
    final String commentTable;
    final String databasePath2;
    final ItemDbHelper.ItemTable<Essay> essayLoader;

    public void updateEssayFeed(List<FeedItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect2, false, 553, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect2, false, 553, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty feed still calls saveRepinItems, with an empty list.
        ArrayList arrayList = new ArrayList();
        if (list != null && list.size() > 0) {
            for (FeedItem feedItem : list) {
                // The essay is added even when it is null, so null entries reach saveRepinItems.
                arrayList.add(feedItem.essay);
            }
        }
        saveRepinItems(this.essayLoader, arrayList);
    }

    public synchronized void upsertTopic(ChannelItem channelItem) {
        if (PatchProxy.isSupport(new Object[]{channelItem}, this, changeQuickRedirect2, false, 554, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelItem}, this, changeQuickRedirect2, false, 554, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
        // Nothing is written when the database is not ready or the item is null.
        if (isDbReady() && channelItem != null) {
            this.db.beginTransaction();
            try {
                ContentValues topicToValues = topicToValues(channelItem);
                // Topics are keyed by name, not id; a null name becomes the string "null".
                String[] strArr = {String.valueOf(channelItem.name)};
                ChannelItem topicByName = getTopicByName(channelItem.name);
                if (topicByName != null) {
                    // A lower topic_type already stored wins over the incoming one. This
                    // assignment happens after topicToValues has already been built, so the update
                    // writes the incoming type, not the kept one.
                    if (topicByName.topic_type < channelItem.topic_type) {
                        channelItem.topic_type = topicByName.topic_type;
                    }
                    this.db.update("topic", topicToValues, "name=?", strArr);
                } else {
                    this.db.insert("topic", null, topicToValues);
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                this.db.endTransaction();
            }
        }
    }

    public synchronized void saveChannelList(LinkedHashMap<Integer, ChannelItem> linkedHashMap, List<BannerItem> list) {
        if (PatchProxy.isSupport(new Object[]{linkedHashMap, list}, this, changeQuickRedirect2, false, 555, new Class[]{LinkedHashMap.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linkedHashMap, list}, this, changeQuickRedirect2, false, 555, new Class[]{LinkedHashMap.class, List.class}, Void.TYPE);
            return;
        }
        // Nothing happens unless the database is ready and at least one argument is non-null.
        if (isDbReady() && (linkedHashMap != null || list != null)) {
            this.db.beginTransaction();
            try {
                if (linkedHashMap != null) {
                    for (ChannelItem channelItem : linkedHashMap.values()) {
                        ContentValues channelToValues = channelToValues(channelItem);
                        String[] strArr = {String.valueOf(channelItem.id)};
                        // Update by id first and insert only when no row matched, so each channel
                        // id keeps a single row.
                        if (this.db.update("channel_info", channelToValues, "id=?", strArr) <= 0) {
                            this.db.insert("channel_info", null, channelToValues);
                        }
                    }
                    // Rows not written in this pass are stale; then clear the flag for the next pass
                    this.db.delete("channel_info", "valid_flag <> ?", new String[]{"1"});
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("valid_flag", 0);
                    // Resetting every remaining row to 0 means the next save pass again keeps only
                    // the rows it writes.
                    this.db.update("channel_info", contentValues, null, null);
                }
                // The banners are saved inside the outer transaction, so their nested transaction
                // commits or rolls back together with the channel changes.
                if (list != null) {
                    saveScrollBanners(list);
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("DBHelper", "insertChannelList cause exception " + e.toString());
            } finally {
                this.db.endTransaction();
            }
        }
    }

    public synchronized void saveScrollBanners(List<BannerItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect2, false, 556, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect2, false, 556, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (isDbReady() && list != null) {
            this.db.beginTransaction();
            try {
                // Banners are replaced as a whole. An empty list clears the table, while a null
                // list leaves it untouched.
                this.db.delete("scroll_banner_info", null, null);
                for (BannerItem bannerItem : list) {
                    this.db.insert("scroll_banner_info", null, buildBannerValues(bannerItem));
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                this.db.endTransaction();
            }
        }
    }

    public synchronized List<Conversation> queryPmSessionList() {
        List<Conversation> arrayList;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 557, new Class[0], List.class)) {
            arrayList = (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 557, new Class[0], List.class);
        } else {
            arrayList = new ArrayList<>();
            if (isDbReady()) {
                Cursor cursor = null;
                try {
                    // The transaction only wraps a read. It serialises the query with writers on
                    // this connection.
                    this.db.beginTransaction();
                    // Sessions come back newest first by pm_session_time.
                    cursor = this.db.query("pm_session", PM_SESSION_COLUMNS, null, null, null, null, "pm_session_time DESC");
                    while (cursor.moveToNext()) {
                        arrayList.add(readPmSession(cursor));
                    }
                    this.db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.d("DBHelper", "queryPMSessionList cause exception " + e.toString());
                } finally {
                    this.db.endTransaction();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized void insertPmMessages(List<Message2> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect2, false, 558, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect2, false, 558, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (isDbReady() && !com.bytedance.common.utility.c.a(list)) {
            Cursor cursor = null;
            String[] strArr = {"status"};
            String[] strArr2 = {"pm_session_time"};
            try {
                this.db.beginTransaction();
                for (Message2 message2 : list) {
                    ContentValues buildPmMessageValues = buildPmMessageValues(message2);
                    String[] strArr3 = {String.valueOf(message2.messageId)};
                    String[] strArr4 = {String.valueOf(message2.createTime)};
                    // A row stored under the create time is re-keyed by the message id unless its status is 5
                    cursor = this.db.query("pm", strArr, "id= ?", strArr4, null, null, null);
                    // When a row is keyed by the create time, it is treated as a locally stored
                    // pending copy: unless the status is 5 it is deleted and written again keyed
                    // by the server message id. Status 5 leaves the existing row untouched and
                    // skips the update path.
                    if (cursor.moveToFirst()) {
                        if (5 != message2.status) {
                            this.db.delete("pm", "id= ?", strArr4);
                            buildPmMessageValues.put("id", Long.valueOf(message2.messageId));
                            this.db.insert("pm", null, buildPmMessageValues);
                        }
                    } else if (this.db.update("pm", buildPmMessageValues, "id= ?", strArr3) <= 0) {
                        buildPmMessageValues.put("id", Long.valueOf(message2.messageId));
                        this.db.insert("pm", null, buildPmMessageValues);
                    }
                    // The cursor is closed and nulled before reuse so the finally block closes
                    // only the second query's cursor if an exception hits mid-loop.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    // Insert the peer's session, or update it when this message is newer
                    Message2.MessageSender peer = message2.getPeer();
                    long j = peer.userId;
                    String[] strArr5 = {String.valueOf(j)};
                    cursor = this.db.query("pm_session", strArr2, "pm_session_id = ?", strArr5, null, null, null);
                    // A missing session leaves this at 0, and a stored time of 0 or below also
                    // counts as missing, so the session row is inserted.
                    long j2 = 0;
                    if (cursor.moveToFirst()) {
                        j2 = cursor.getLong(0);
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("pm_session_content", message2.text);
                    contentValues.put("pm_session_time", Long.valueOf(message2.sortTime));
                    contentValues.put("pm_session_user_name", peer.name);
                    contentValues.put("pm_session_user_avatar", peer.avatarUrl);
                    // An existing session is refreshed only when this message sorts later, so
                    // processing older messages after newer ones never moves the preview
                    // backwards. An equal time leaves the row as it is.
                    if (j2 <= 0) {
                        contentValues.put("pm_session_id", Long.valueOf(j));
                        this.db.insert("pm_session", null, contentValues);
                    } else if (j2 < message2.sortTime) {
                        this.db.update("pm_session", contentValues, "pm_session_id = ?", strArr5);
                    }
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
                // All message and session writes share one transaction; an exception in any item
                // is logged and rolls back the whole batch.
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("DBHelper", "insertPMList cause exception");
            } finally {
                this.db.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public synchronized List<Message2> queryPmMessages(long j, int i) {
        List<Message2> arrayList;
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect2, false, 559, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
            arrayList = (List) PatchProxy.accessDispatch(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect2, false, 559, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        } else {
            arrayList = new ArrayList<>();
            if (isDbReady()) {
                Cursor cursor = null;
                try {
                    this.db.beginTransaction();
                    String[] strArr = {String.valueOf(j)};
                    // The limit i caps the result to the newest i messages of this session. The
                    // rows come back newest first, so callers that want chronological order must
                    // reverse them.
                    cursor = this.db.query("pm", MESSAGE_COLUMNS, "session_id = ?", strArr, null, null, "send_time DESC", String.valueOf(i));
                    while (cursor.moveToNext()) {
                        arrayList.add(readPmMessage(cursor));
                    }
                    this.db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.d("DBHelper", "queryPMList cause exception " + e.toString());
                } finally {
                    this.db.endTransaction();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized void deletePmMessage(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect2, false, 560, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect2, false, 560, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Ids of 0 or below are ignored.
        if (j > 0 && isDbReady()) {
            try {
                this.db.beginTransaction();
                this.db.delete("pm", "id = ?", new String[]{String.valueOf(j)});
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("DBHelper", "delete pm cause exception" + e.toString());
            } finally {
                this.db.endTransaction();
            }
        }
    }

    public synchronized void enqueuePmSessionOp(Conversation conversation) {
        if (PatchProxy.isSupport(new Object[]{conversation}, this, changeQuickRedirect2, false, 561, new Class[]{Conversation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{conversation}, this, changeQuickRedirect2, false, 561, new Class[]{Conversation.class}, Void.TYPE);
            return;
        }
        if (conversation != null) {
            if (isDbReady()) {
                long conversationId = conversation.getConversationId();
                ContentValues contentValues = new ContentValues();
                // Instead of deleting the session directly, this records a pending operation with
                // key 105 through applyItemOp. Nothing is removed from pm_session here.
                contentValues.put("ss_op_key", 105);
                contentValues.put("pm_session_id", Long.valueOf(conversationId));
                applyItemOp(contentValues);
            }
        }
    }

    private ContentValues buildPmMessageValues(Message2 message2) {
        ContentValues contentValues;
        if (PatchProxy.isSupport(new Object[]{message2}, this, changeQuickRedirect2, false, 562, new Class[]{Message2.class}, ContentValues.class)) {
            contentValues = (ContentValues) PatchProxy.accessDispatch(new Object[]{message2}, this, changeQuickRedirect2, false, 562, new Class[]{Message2.class}, ContentValues.class);
        } else {
            contentValues = new ContentValues();
            // session_id is the peer's user id, the same key used for pm_session_id. This lets
            // queryPmMessages fetch a conversation by peer.
            contentValues.put("session_id", Long.valueOf(message2.getPeer().userId));
            contentValues.put("content_type", Integer.valueOf(message2.type));
            contentValues.put("text", message2.text);
            contentValues.put("send_time", Long.valueOf(message2.sortTime));
            contentValues.put("modify_time", Long.valueOf(message2.modifyTime));
            contentValues.put("from_type", Integer.valueOf(message2.fromType));
            contentValues.put("from_id", Long.valueOf(message2.fromId));
            contentValues.put("from_user_name", message2.sender.name);
            contentValues.put("from_user_avatar", message2.sender.avatarUrl);
            contentValues.put("to_type", Integer.valueOf(message2.toType));
            contentValues.put("to_id", Long.valueOf(message2.toId));
            contentValues.put("to_user_name", message2.receiver.name);
            contentValues.put("to_user_avatar", message2.receiver.avatarUrl);
            contentValues.put("status", Integer.valueOf(message2.status));
            contentValues.put("content", message2.rawContent);
        }
        return contentValues;
    }

    private ContentValues buildBannerValues(BannerItem bannerItem) {
        ContentValues contentValues;
        if (PatchProxy.isSupport(new Object[]{bannerItem}, this, changeQuickRedirect2, false, 563, new Class[]{BannerItem.class}, ContentValues.class)) {
            contentValues = (ContentValues) PatchProxy.accessDispatch(new Object[]{bannerItem}, this, changeQuickRedirect2, false, 563, new Class[]{BannerItem.class}, ContentValues.class);
        } else {
            contentValues = new ContentValues();
            contentValues.put("action", bannerItem.action);
            // The image is cast to ImageInfo for mUrlList. A banner image of another type throws
            // ClassCastException, which rolls back the banner batch.
            contentValues.put("url_list", ((ImageInfo) bannerItem.image).mUrlList);
            contentValues.put("url", bannerItem.image.mUri);
            contentValues.put("id", Integer.valueOf(bannerItem.id));
            contentValues.put("img_height", Integer.valueOf(bannerItem.image.mHeight));
            contentValues.put("img_width", Integer.valueOf(bannerItem.image.mWidth));
            contentValues.put("tip", bannerItem.tip);
        }
        return contentValues;
    }

    public synchronized List<ChannelItem> loadChannelInfo(Map<Integer, ChannelItem> map) {
        List<ChannelItem> arrayList;
        if (!PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect2, false, 564, new Class[]{Map.class}, List.class)) {
            ArrayList arrayList2 = new ArrayList();
            if (!isDbReady()) {
                arrayList = arrayList2;
            } else {
                Cursor cursor = null;
                try {
                    cursor = this.db.query("channel_info", FORUM_COLUMNS, null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        ChannelItem readChannelItem = readChannelItem(cursor);
                        arrayList2.add(readChannelItem);
                        // Entries already in the caller's map take precedence; database rows only
                        // fill ids that are missing. The returned list still holds every row,
                        // including those whose id was already mapped.
                        if (!map.containsKey(Integer.valueOf(readChannelItem.id))) {
                            map.put(Integer.valueOf(readChannelItem.id), readChannelItem);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                arrayList = arrayList2;
            }
        } else {
            arrayList = (List) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect2, false, 564, new Class[]{Map.class}, List.class);
        }
        return arrayList;
    }
}
