/*
 * Keeps the app's local SQLite cache of feed essays and ads, their per-list entries, comments,
 * channels, topics, scroll banners, private messages and category lists, behind one shared
 * instance from getInstance. Reads map cursor rows to model objects by column position, so the
 * column arrays, the SQL built from them and the parse and read helpers must stay in step. Writes
 * either run at once in transactions under the instance lock, or are packed as ContentValues with
 * an ss_op_key, handed to postValues and carried out by applyItemOp. Most methods check isDbReady
 * first, which also starts an hourly trim; DatabaseHelper creates and migrates the schema.
 */
package com.ss.android.essay.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.ItemDbHelper;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.newmedia.dialog.BannerItem;

import java.io.File;
import java.util.ArrayList;
import android.content.ContentValues;
import android.util.Pair;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedStatus;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.SpipeItem;
import java.util.Iterator;
import java.util.List;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import android.database.sqlite.SQLiteOpenHelper;
import com.ss.android.essay.base.followfans.data.FollowFansManager;

/**
 * Builds on AbsItemDbHelper, which supplies the db field, postValues, queryRecent, saveRepinItems,
 * the disabled flag and the fallback applyItemOp. Each method here first asks PatchProxy whether a
 * patch replaces it. If one does, the patch result is returned and the body is skipped.
 */
public class EssayDatabase extends AbsItemDbHelper{
    /**
     * Patch hook passed to PatchProxy.isSupport and accessDispatch by the methods that name it;
     * the other methods pass changeQuickRedirect, declared further down.
     */
    public static ChangeQuickRedirect changeQuickRedirect2;
    /**
     * The single shared instance. It is only created and cleared while holding LOCK, in
     * getInstance and releaseInstance.
     */
    private static EssayDatabase instance;
    /**
     * Wall-clock millis at which cleanIfDue last started a trim. The starting value 0 makes the
     * first ready check after construction trim at once.
     */
    private long lastCleanMillis = 0;

    /**
     * Directory of the database file that deleteDatabaseFile removes. The file name appended there
     * matches the name DatabaseHelper opens, so both point at the same file.
     */
    private static String databasePath =
            "/data/data/com.ss.android.essay.video/databases/";

    /**
     * Subtracted from the current millis in deleteExpiredTopics to give the insert-time cutoff
     * below which topic rows are deleted.
     */
    private static long retentionWindow = -813934592L;

    /**
     * Each of these strings is a selection clause with ? placeholders and needs a String[] of
     * matching length when bound. The field name does not tell which column a clause filters, so
     * read the string itself.
     */
    final String databaseName = "list_id=?";
    final String commentTable = "item_id=?";
    final String channelTable = "list_id=? AND list_item_id=?";
    final String commentWhere = "comment_id=?";
    final String idWhere = "id=?";
    final String nameWhere = "name=?";
    final String databasePath2 = "topic_type=?";
    final String topicInsertBeforeWhere = "topic_insert_time<?";
    final String topicInsertAfterWhere = "topic_insert_time>?";
    long lastCheckTime = 0;
    /**
     * Row mapper built in the constructor with this helper. getItemTable returns it for every item
     * type, and queryRepinList and updateEssayFeed pass it to the superclass helpers.
     */
    final ItemDbHelper.ItemTable<Essay> essayLoader;

    /**
     * Guards only the creation and release of instance. The per-instance methods lock on the
     * instance itself through synchronized instead.
     */
    private static final Object LOCK = new Object();

    /**
     * Column order is load-bearing. parseEssay reads positions 0 to 43 by index, and parseEssayAd
     * continues at 44 (ad_open_url) through 66 (ad_dislike_reason). Later columns are found by
     * name with getColumnIndex. queryList uses the array length, 85, as the index of the first
     * list_item column, so inserting a column anywhere shifts those reads.
     */
    static final String[] ESSAY_COLUMNS = {
	         "item_id", "tag", "category_id", "level", "behot_time",
	         "share_url", "digg_count", "bury_count", "repin_count",
	         "comment_count", "user_digg", "user_bury", "user_repin",
	         "user_repin_time", "content", "has_hot_comments", "label",
	         "is_gif", "user", "large_image", "middle_image",
	         "stats_timestamp",	"activity_str", "is_video", "video_url",
	         "can_share", "play_times", "video_duration", "video_360p",
	         "video_480p", "video_720p", "god_comments", "is_anonymous",
	         "category_name", "is_multi_image", "thumb_image_list",
	         "large_image_list", "is_staff", "show_counts", "audit_tag_list",
	         "predict_tag_list", "neihan_hot_url","neihan_hot_url_label",
                 "share_count",
    		 "ad_open_url", "ad_display_info", "ad_web_url", "ad_download_url",
    		 "ad_display_type", "ad_display_image_width", "ad_display_image_height",
    		 "ad_package_name", "ad_source", "ad_display_image",
    		 "ad_type", "ad_track_url",  "ad_hide_if_exists",
    		 "ad_author_name", "ad_author_avatar_url", "ad_label",
    		 "ad_gif_image_url", "ad_log_extra", "ad_end_time",
    		 "ad_button_text", "ad_phone_number", "ad_show_style",
    		 "ad_dislike_reason",
            "video_wh_ratio", "is_pro_user", "ad_track_url_list", "video_auto_play",
            "video_id", "click_delay", "location",
                 "allow_send_danmaku", "allow_show_danmaku",
                 "ad_video_play_in_detail", "media_type",
        "video_download_url",
                 "is_personal_show",
        "category_is_activity", "category_activity_text", "category_activity_start_time",
        "category_activity_end_time","category_show_ranking"
    };
    /**
     * parseComment reads these 14 columns by position right after the essay columns.
     * queryCommentList then reads the last two, comment_online_time and comment_display_time, at
     * offsets 12 and 13 from that start.
     */
    public static final String[] COMMENT_COLUMNS = {
        "comment_id", "comment_group_id", "comment_content",
            "comment_user_id", "comment_user_name",
            "comment_user_avatar_url", "comment_user_verified",
            "comment_digg_count", "comment_bury_count",
            "comment_user_digg", "comment_user_bury",
            "comment_create_time", "comment_online_time",
            "comment_display_time" };

    /**
     * Order matches readBanner's positional reads: 0 id, 1 and 2 width and height, 3 action, 4
     * url, 5 url_list, 6 tip.
     */
    public static final String[] SCROLL_BANNER_COLUMNS = {
        "id",
        "img_width",
        "img_height",
        "action",
        "url",
        "url_list",
        "tip"
    };

    /**
     * Queried from channel_info by loadChannelInfo. readChannelItem reads these 22 columns by
     * position and does not read index 15, valid_flag, which only saveChannelList's sweep uses.
     */
    public static final String[] FORUM_COLUMNS = { "id", "tag", "name",
        "icon_url", "post_rule_id", "report_rule_id", "place_holder",
        "pre_set_text", "is_subscribed", "is_discovery", "intro", "topic",
        "subscribe_count", "subscribe_time", "visible", "valid_flag",
        "small_icon", "today_update_count", "total_essay_count", "is_recommend",
        "has_enter", "display_order", };

    /**
     * Queried from the topic table by getTopics and getTopicByName and read by
     * readChannelItemBrief. topic_insert_time sits at index 10 and becomes ChannelItem.insertTime.
     */
    public static final String[] CHANNEL_COLUMNS = { "id", "tag", "name",
        "icon_url", "post_rule_id", "report_rule_id", "place_holder",
        "pre_set_text", "intro", "topic", "topic_insert_time", "topic_type", "small_icon", };

    /**
     * readTag reads these six columns in this order into a Conversation.
     */
    public static final String[] PM_SESSION_COLUMNS = { "pm_session_id", "pm_session_content",
            "pm_session_time", "pm_session_user_name", "pm_session_user_avatar",
            "pm_session_new_msg_count" };
    /**
     * readComment reads these 14 columns in this order into a Message2. buildPmMessageValues also
     * stores session_id and modify_time, which are not selected here.
     */
    public static final String [] MESSAGE_COLUMNS = {"id","content_type","text","send_time",
            "from_type","from_id","from_user_name","from_user_avatar","to_type","to_id","to_user_name",
            "to_user_avatar","status","content"};

    /**
     * Comma-joined essay columns for the SELECT lists below; ESSAY_COLUMNS_TEXT holds the same
     * text.
     */
    static final String ESSAY_COLUMNS_CSV = TextUtils.join(",", ESSAY_COLUMNS);

    static final String ESSAY_COLUMNS_TEXT = TextUtils.join(",", ESSAY_COLUMNS);

    static final String commentColumnList = TextUtils.join(",", COMMENT_COLUMNS);

    /**
     * Feed page query with three parameters, in this order: the list id, an exclusive upper bound
     * on list_online_time, and the row limit. The 85 essay columns come first, so the list_item
     * columns start at index 85, in the order queryList reads them. Rows come newest first.
     */
    static final String LIST_ITEM_QUERY = "SELECT "
         + ESSAY_COLUMNS_CSV
         + ", list_online_time, list_display_time, list_value_int, list_value_str,"
         + " list_catetory_name_visibility, list_dongtai_user_id,"
         + " list_allow_dislike, list_dislike_reason, list_quick_comment,"
         + " list_is_neihan_hot, list_item_type" + " FROM list_item"
         + " JOIN essay_meta ON list_item.list_id = ? "
         + " AND list_item.list_online_time < ? "
         + " AND list_item.list_item_id = essay_meta.item_id "
         + " ORDER BY list_item.list_online_time DESC LIMIT ?";

    /**
     * Essay and comment rows for queryCommentList. Its parameters are an exclusive upper bound on
     * comment_online_time and a limit. Only essays that have a joined comment appear, one row per
     * comment, with the comment columns starting at index 85.
     */
    static final String COMMENT_QUERY = "SELECT " + ESSAY_COLUMNS_TEXT + "," + commentColumnList
            + " FROM essay_meta JOIN comment ON item_id = comment_group_id "
            + "AND comment_online_time < ? ORDER BY comment_online_time DESC LIMIT ?";

    /**
     * Private, so that instances come only from getInstance. The mapper is given this helper, so
     * it is built after super(context) has run.
     */
    private EssayDatabase(Context context) {
        super(context);
        essayLoader = new EssayCursorMapper(this);
    }

    /**
     * Lazily builds the instance under LOCK from the application context, so holding it does not
     * keep a caller's activity alive. Every caller gets the same object until releaseInstance
     * clears it.
     */
    public static EssayDatabase getInstance(Context context) {
        // When a patch is installed for this method, its result is returned and the body below is
        // skipped; the same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect2, true, 530, new Class[]{Context.class}, EssayDatabase.class)) {
            return (EssayDatabase) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect2, true, 530, new Class[]{Context.class}, EssayDatabase.class);
        }
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EssayDatabase(context.getApplicationContext());
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, true, 531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, true, 531, new Class[0], Void.TYPE);
            return;
        }
        // Closing also stops the instance's async thread, so the next getInstance makes a new one.
        synchronized (LOCK) {
            // Does nothing when no instance exists, so repeated calls are harmless.
            if (instance != null) {
                instance.closeDatabase();
                instance = null;
            }
        }
    }

    @Override
    public SQLiteDatabase openDatabase(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, 532, new Class[]{Context.class}, SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, 532, new Class[]{Context.class}, SQLiteDatabase.class);
        }
        SQLiteDatabase tmpDb = null;
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            tmpDb = dbh.getWritableDatabase();
        } catch (Exception e) {
            deleteDatabaseFile();
        }
        return tmpDb;
    }

    /**
     * Removes the database file at its fixed path; nothing happens when the file is absent.
     */
    private void deleteDatabaseFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 533, new Class[0], Void.TYPE);
            return;
        }
        File dbFile = new File(databasePath + "essay.db");
        if (dbFile.exists()) {
            dbFile.delete();
        }
    }

    @Override
    public boolean isDbReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 534, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 534, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A true result also triggers cleanIfDue, so the regular reads and writes double as the
        // trim schedule.
        boolean ready = super.isDbReady();
        if (ready) {
            cleanIfDue();
        }
        return ready;
    }

    /**
     * Runs cleanExpiredEssays at most once per hour of wall-clock time, 1000*60*60 = 3,600,000 ms.
     * Example: if the last trim began at t = 5,000,000, the next one runs only once the time
     * exceeds 8,600,000. The stamp is set before the trim starts.
     */
    public void cleanIfDue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 535, new Class[0], Void.TYPE);
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastCleanMillis > 1000 * 60 * 60) {
            lastCleanMillis = curTime;
            cleanExpiredEssays();
            long timeSpend = System.currentTimeMillis() - curTime;
            if(Logger.debug()){
            	Logger.d("DBHelper", "try clean db time " + timeSpend);
            }
        }
    }

    /**
     * Reads all scroll banners from the database.
     */
    public synchronized ArrayList<BannerItem> getScrollBanners(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 536, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 536, new Class[0], ArrayList.class);
        }
        ArrayList<BannerItem> result = new ArrayList<BannerItem>();
        if (!isDbReady()) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("scroll_banner_info", SCROLL_BANNER_COLUMNS, null, null, null, null,
                    null);
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                result.add(readBanner(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds one banner from a row in SCROLL_BANNER_COLUMNS order. The image key is derived from
     * the url just read, so it matches the stored url.
     */
    private BannerItem readBanner(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2, false, 537, new Class[]{Cursor.class}, BannerItem.class)) {
            return (BannerItem) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2, false, 537, new Class[]{Cursor.class}, BannerItem.class);
        }
        BannerItem bannerItem = new BannerItem();
        bannerItem.id = cursor.getInt(0);
        bannerItem.image.mWidth = cursor.getInt(1);
        bannerItem.image.mHeight = cursor.getInt(2);
        bannerItem.action = cursor.getString(3);
        bannerItem.image.mUri = cursor.getString(4);
        ((ImageInfo) bannerItem.image).mUrlList = cursor.getString(5);
        bannerItem.tip = cursor.getString(6);
        bannerItem.image.mKey = StringUtils2.toKey(bannerItem.image.mUri);
        return bannerItem;
    }

	/**
	 * Trims the cache in four steps: old non-repinned essays, expired ads, old list entries across
	 * all lists, then old comments. Each step has its own try, so one failure does not stop the
	 * rest. The size caps use LIMIT 5000, 1, which skips 5000 rows and takes the next one; that
	 * row's timestamp becomes the delete cutoff.
	 */
	public void cleanExpiredEssays() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 538, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 538, new Class[0], Void.TYPE);
			return;
		}
		Cursor cursor = null;
		long oldTs = 0;
		// keep only the 5000 most recently used essays that are not repinned
		try {
		    // Example: with 5003 non-repinned rows sorted newest first, the row at offset 5000
		    // (the 5001st) gives the cutoff T, and deleting last_use_time <= T removes it and the
		    // two older rows. Rows tied with T inside the top 5000 go too, so fewer than 5000 can
		    // remain. With 5000 rows or fewer the cursor is empty, oldTs stays 0 and nothing is
		    // deleted.
		    String[] col = new String[]{"last_use_time"};
		    cursor = db.query("essay_meta",col,
		                "user_repin != 1", null, null, null,
		                "last_use_time DESC", "5000, 1");
		    if (cursor.moveToFirst()) {
		        oldTs = cursor.getLong(0);
		    }
		    // Closed and nulled here so the finally does not close the same cursor a second time.
		    cursor.close();
		    cursor = null;

		    // Rows with user_repin = 1 are left out of both the ranking and the delete, so they
		    // stay however many newer rows arrive.
		    String where = "last_use_time <= ? AND user_repin != 1";
		    String [] whereArgs = new String[] {String.valueOf(oldTs)};
		    if (oldTs > 0) {
		        int ret = db.delete("essay_meta", where, whereArgs);
		        if(Logger.debug()){
		        	Logger.d("DBHelper", "doCleanDB delete essay count " + ret);
		        }
		    }
		}catch (Exception e) {
			Logger.e("DBHelper", "clean essay cause exception: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// remove ads whose end time has passed
		try {
			// ad_end_time is compared in seconds, so the current millis are divided by 1000 here;
			// queryList makes the same test in millis by multiplying the stored value by 1000.
			// Deleting the essay_meta row leaves its list_item rows behind, but the join in
			// LIST_ITEM_QUERY no longer returns them.
			long currentTime = (long) (System.currentTimeMillis() / 1000.0);
			String where2 = "ad_end_time IS NOT NULL AND ad_end_time < ?";
	        String [] whereArgs2 = new String[] {String.valueOf(currentTime)};
	        if (currentTime > 0) {
	            int ret2 = db.delete("essay_meta", where2, whereArgs2);
	            if(Logger.debug()){
	            	Logger.d("DBHelper", "doCleanDB delete essay ad list item count " + ret2);
	            }
	        }
		} catch (Exception e) {
			Logger.e("DBHelper", "clean essay ad cause exception: " + e);
		}

		try {
            // Same cutoff scheme over list_item, taken across every list id together. Example:
            // with 7000 rows the 5001st newest gives the cutoff, and that row plus the 1999 older
            // ones are deleted, ties aside.
            String[] col = new String[]{"list_online_time"};
            cursor = db.query("list_item",col,
			            null, null, null, null,
			            "list_online_time DESC", "5000, 1");
			// Reset so that the cutoff left from the essay step is not reused when list_item has
			// 5000 rows or fewer.
			oldTs = 0;
			if (cursor.moveToFirst()) {
				oldTs = cursor.getLong(0);
			}
			cursor.close();
			cursor = null; // already closed; keeps finally from closing it again
			String where = "list_online_time <= ?";
			String [] whereArgs = new String[] {String.valueOf(oldTs)};
			if (oldTs > 0) {
				int ret = db.delete("list_item", where, whereArgs);
				if(Logger.debug()){
					Logger.d("DBHelper", "doCleanDB delete essay list item count " + ret);
				}
			}

		}catch (Exception e ) {
			Logger.e("DBHelper", "clean essay cause exception: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Comments are trimmed last, in the same hourly run.
		cleanOldComments();
	}

	/**
	 * Keeps the 2000 newest comments by comment_online_time, using the same skip-and-take cutoff.
	 * Example: with 2500 rows the cutoff comes from offset 2000, and that row and the 499 older
	 * ones are deleted, ties aside.
	 */
	private void cleanOldComments()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 539, new Class[0], Void.TYPE);
            return;
        }
        Cursor cursor = null;
        long oldTs = 0;
        // keep only the 2000 most recent comments
        try
        {
            cursor = db.query("comment", new String[] {
                "comment_online_time"
            }, null, null, null, null, "comment_online_time DESC", "2000, 1");
            oldTs = 0L;
            if (cursor.moveToFirst())
            {
                oldTs = cursor.getLong(0);
            }
            cursor.close();
            cursor = null;
            String where = "comment_online_time <= ?";
            String args[] = {
                String.valueOf(oldTs)
            };
            if (oldTs > 0) {
                int ret = db.delete("comment", where, args);
                if (Logger.debug()) {
                    Logger.d("DBHelper", (new StringBuilder()).append("doCleanDB delete comment list item count ").append(ret).toString());
                }
            }
        }
        catch (Exception e)
        {
            Logger.e("DBHelper", (new StringBuilder()).append("clean comment cause exception: ").append(e).toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Empties the list whose id comes from AppData.generateCategoryFeedId(3, 8), the list that
     * onUpgrade also clears. It returns the deleted row count, or -1 when the database is not
     * ready. The essays themselves stay in essay_meta until the hourly trim ranks them out.
     */
    public synchronized int deleteFeedList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 540, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 540, new Class[0], Integer.TYPE)).intValue();
        }
        if (!isDbReady()) {
            return -1;
        }

        String listId = String.valueOf(AppData.generateCategoryFeedId(3, 8));
        int ret = db.delete("list_item", "list_item.list_id = ? ", new String[] { listId });
        return ret;
    }

    /**
     * Removes from that same list only the entries whose list_dongtai_user_id equals uid;
     * saveEssayList stores each essay's author id there. A negative uid, or a database that is not
     * ready, deletes nothing and returns 0.
     */
    public synchronized int deleteUserItems(long uid) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid)}, this, changeQuickRedirect2, false, 541, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(uid)}, this, changeQuickRedirect2, false, 541, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        if (uid < 0)
            return 0;
        if (!isDbReady()) {
            return 0;
        }

        String listId = String.valueOf(AppData.generateCategoryFeedId(3, 8));
        int ret = db.delete("list_item", "list_item.list_id = ? AND " +
                            "list_item.list_dongtai_user_id = ? ", new String[] { listId, String.valueOf(uid) });
        return ret;
    }

    /**
     * Deletes one entry of a list by its item id. The essay row in essay_meta stays.
     */
    public synchronized void deleteListItem(int listId, long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(listId), new Long(itemId)}, this, changeQuickRedirect2, false, 542, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(listId), new Long(itemId)}, this, changeQuickRedirect2, false, 542, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (!isDbReady()) {
            return;
        }

        db.delete("list_item", "list_item.list_id = ?  AND list_item.list_item_id = ? ",
                new String[] { String.valueOf(listId), String.valueOf(itemId) });
    }

    /**
     * Deletes a list's entries whose online time lies between minClipTime and maxClipTime, with
     * both ends included. A min above the max matches nothing.
     */
    public synchronized void deleteListItemsInRange(int listId, long maxClipTime, long minClipTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(listId), new Long(maxClipTime), new Long(minClipTime)}, this, changeQuickRedirect2, false, 543, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(listId), new Long(maxClipTime), new Long(minClipTime)}, this, changeQuickRedirect2, false, 543, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (!isDbReady()) {
            return;
        }

        db.delete("list_item", "list_item.list_id = ?  AND list_item.list_online_time <= ?" +
                        " AND list_item.list_online_time >= ? ",
                new String[] { String.valueOf(listId), String.valueOf(maxClipTime), String.valueOf(minClipTime) });
    }
	/**
	 * Second patch hook, passed by the methods that name it instead of changeQuickRedirect2.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Reads one page of a list, newest first. behotTime is an exclusive upper bound on
	 * list_online_time, and flags is the row limit. Rows whose list_item_type is 2 are read as ads
	 * and dropped once their end time has passed; the others become plain essays. Any exception
	 * ends the read, and the rows gathered so far are returned.
	 */
	public synchronized List<FeedItem> queryList(int listId, long behotTime,int flags) {
		if (PatchProxy.isSupport(new Object[]{new Integer(listId), new Long(behotTime), new Integer(flags)}, this, changeQuickRedirect, false, 544, new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{new Integer(listId), new Long(behotTime), new Integer(flags)}, this, changeQuickRedirect, false, 544, new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE}, List.class);
		}
		List list = new ArrayList();
		if (isDbReady()) {
			// With no bound given, the large constant lets every stored online time below it pass
			// the filter, so the page starts at the newest row; the limit defaults to 500 rows.
			if (behotTime <= 0) {
				behotTime = 1125899906842624L;
			}
			if (flags <=0){
				flags = 500;
			}
			// The arguments are bound as text. SQLite applies the INTEGER affinity of list_id and
			// list_online_time, so the comparisons are numeric.
			String[] selectionArgs = new String[]{String.valueOf(listId), String.valueOf(behotTime), String.valueOf(flags)};
			Cursor cursor = null;
			try {
				cursor = this.db.rawQuery(LIST_ITEM_QUERY, selectionArgs);
				while (cursor.moveToNext()) {
					Essay e;
					// The list columns follow the essay columns in each row
					int columnIndex = ESSAY_COLUMNS.length;
					// The list columns map onto FeedStatus the same way saveEssayList wrote them:
					// list_online_time to the group id, list_display_time to the comment id,
					// list_value_int to position and list_value_str to text.
					long groupId = cursor.getLong(columnIndex);
					int columnIndex2 = columnIndex + 1;
					long commentId = cursor.getLong(columnIndex2);
					columnIndex = columnIndex2 + 1;
					int position = cursor.getInt(columnIndex);
					columnIndex2 = columnIndex + 1;
					String text = cursor.getString(columnIndex2);
					columnIndex = columnIndex2 + 1;
					// list_catetory_name_visibility comes back as the pinned flag. Only 1 counts
					// as pinned, the value saveEssayList stores for isPinned.
					int isPinned = cursor.getInt(columnIndex);
					columnIndex2 = columnIndex + 1;
					// list_dongtai_user_id is stepped over without use, but the index still has to
					// advance past it.
					cursor.getInt(columnIndex2);
					columnIndex = columnIndex2 + 1;
					boolean showDislike = cursor.getInt(columnIndex) > 0;
					columnIndex2 = columnIndex + 1;
					String dislikeReasonJson = cursor.getString(columnIndex2);
					columnIndex = columnIndex2 + 1;
					boolean showQuickComment = cursor.getInt(columnIndex) > 0;
					columnIndex2 = columnIndex + 1;
					boolean isNeihanHot = cursor.getInt(columnIndex2) > 0;
					columnIndex = columnIndex2 + 1;
					// list_item_type is 2 for ads: saveEssayList stores item type 5 as 2 and keeps
					// type 1 as 1.
					int itemType = cursor.getInt(columnIndex);
					if (itemType == 2) {
						e = parseEssayAd(cursor);
					} else {
						Pair<Essay, Integer> essayPair = parseEssay(cursor);
						if (essayPair == null) {
							e = null;
						} else {
							e = essayPair.first;
						}
					}
					FeedStatus feedStatus = new FeedStatus();
					feedStatus.setGroupId(groupId);
					feedStatus.setCommentId(commentId);
					feedStatus.setPosition(position);
					feedStatus.setText(text);
					feedStatus.setPinned(isPinned == 1);
					feedStatus.setAllowDislike(showDislike);
					feedStatus.setDislikeReasonJson(dislikeReasonJson);
					feedStatus.setQuickComment(showQuickComment);
					feedStatus.setNeihanHot(isNeihanHot);
					feedStatus.setDislikeCount(itemType);
					if (itemType == 2) {
						// If parseEssayAd returned null, reading the end time throws, and the
						// catch below ends the page with the rows gathered so far.
						EssayAd essayAd = (EssayAd) e;
						// Expired ads are skipped
						if (essayAd.mAdEndTime * 1000L >= System.currentTimeMillis()) {
							list.add(new FeedItem(e.getItemKey(), (EssayAd) e, feedStatus));
						}
					} else {
						list.add(new FeedItem(e.getItemKey(), e, feedStatus));
					}
				}
			} catch (Exception e3) {
				Logger.w("DBHelper", "queryList exception " + e3);
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e4) {
					}
				}
			}
		}
		return list;
	}

	/**
	 * Loads repinned essays through the superclass queryRecent, passing essayLoader, minRepinTime
	 * and flag through unchanged, and wraps each one as a pinned FeedItem. The repin time fills
	 * the group id slot and the essay's create time the comment id slot. A null or empty result
	 * gives an empty list.
	 */
	public synchronized List<FeedItem> queryRepinList(long minRepinTime, int flag) {
		if (PatchProxy.isSupport(new Object[]{new Long(minRepinTime), new Integer(flag)}, this, changeQuickRedirect, false, 545, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{new Long(minRepinTime), new Integer(flag)}, this, changeQuickRedirect, false, 545, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
		}
		List<Essay> items = queryRecent(this.essayLoader, null, minRepinTime, flag);
		List<FeedItem> entries = new ArrayList();
		if (!(items == null || items.size() == 0)) {
			for (Essay item : items) {
				FeedStatus feedStatus = new FeedStatus();
				feedStatus.setGroupId(item.mUserRepinTime);
				feedStatus.setCommentId(item.mCreateTime);
				feedStatus.setPinned(true);
				entries.add(new FeedItem(item.getItemKey(), item, feedStatus));
			}
		}
		return entries;
	}

	/**
	 * Clears the repin flag and time on every essay that has one and returns how many rows
	 * changed, or -1 when the database is not ready. Cleared rows can be trimmed again, since
	 * cleanExpiredEssays only spares user_repin = 1.
	 */
	public synchronized int clearRepinStatus() {
		int i = -1;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 546, new Class[0], Integer.TYPE)) {
			i = ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 546, new Class[0], Integer.TYPE)).intValue();
		} else if (isDbReady()) {
			ContentValues values = new ContentValues(2);
			values.put("user_repin", Integer.valueOf(0));
			values.put("user_repin_time", Integer.valueOf(0));
			i = this.db.update("essay_meta", values, "user_repin > ?", new String[]{"0"});
		}
		return i;
	}

	/**
	 * Returns the stored last_position_group_id for a list, or the empty string when no row exists
	 * or anything throws. Exceptions are only logged.
	 */
	public synchronized String getLastReadGroupId(int listId) {
		String str = "";
		if (PatchProxy.isSupport(new Object[]{new Integer(listId)}, this, changeQuickRedirect, false, 547, new Class[]{Integer.TYPE}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{new Integer(listId)}, this, changeQuickRedirect, false, 547, new Class[]{Integer.TYPE}, String.class);
		}
		Cursor cursor = null;
		try {
			cursor = this.db.query("essay_list_info", new String[]{"last_position_group_id"},
					"list_id=?", new String[]{String.valueOf(listId)}, null, null, null);
			if (cursor.moveToFirst()) {
				str = cursor.getString(0);
			}
			cursor.close();
			cursor = null;
		} catch (Exception ex) {
			Logger.w("DBHelper", "getLastReadGroupId exception " + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return str;
	}

	/**
	 * Queues op 101 through postValues instead of writing here. applyItemOp case 101 then does the
	 * update-or-insert on essay_list_info.
	 */
	public synchronized void saveLastReadGroupId(int listId, String groupId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(listId), groupId}, this, changeQuickRedirect, false, 548, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(listId), groupId}, this, changeQuickRedirect, false, 548, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
		} else {
			ContentValues values = new ContentValues();
			values.put("ss_op_key", Integer.valueOf(101));
			values.put("list_id", Integer.valueOf(listId));
			values.put("last_position_group_id", groupId);
			postValues(values);
		}
	}

	/**
	 * Queues op 103. That op updates pm_session_new_msg_count on an existing session row; no row
	 * is created when the session is missing.
	 */
	public synchronized void savePmSession(long sessionId, int newMsgCount) {
		if (PatchProxy.isSupport(new Object[]{new Long(sessionId), new Integer(newMsgCount)}, this, changeQuickRedirect, false, 549, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(sessionId), new Integer(newMsgCount)}, this, changeQuickRedirect, false, 549, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			ContentValues values = new ContentValues();
			values.put("ss_op_key", Integer.valueOf(103));
			values.put("pm_session_id", Long.valueOf(sessionId));
			values.put("pm_session_new_msg_count", Integer.valueOf(newMsgCount));
			postValues(values);
		}
	}

	/**
	 * Queues op 104, which deletes every row of pm and pm_session. Case 104 does not read the
	 * "delete" entry.
	 */
	public synchronized void clearPmMessages() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 550, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 550, new Class[0], Void.TYPE);
		} else {
			ContentValues values = new ContentValues();
			values.put("ss_op_key", Integer.valueOf(104));
			values.put("delete", "pm");
			postValues(values);
		}
	}

	@Override
	public void applyItemOp(int opKey, ContentValues values) {
		if (PatchProxy.isSupport(new Object[]{new Integer(opKey), values}, this, changeQuickRedirect, false, 551, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(opKey), values}, this, changeQuickRedirect, false, 551, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE);
		} else if (values == null || values.size() == 0) {
		} else {
			String[] args;
			switch (opKey) {
				// 101 does update-then-insert keyed on list_id, the table's primary key, so each
				// list keeps at most one essay_list_info row.
				case 101:
					args = new String[]{String.valueOf(values.getAsLong("list_id").longValue())};
					if (this.db.update("essay_list_info", values, "list_id=?", args) <= 0) {
						this.db.insert("essay_list_info", null, values);
						return;
					}
					return;
				// 102 updates an existing comment row only; nothing is inserted when the row is
				// absent.
				case 102:
					args = new String[]{String.valueOf(values.getAsLong("comment_id").longValue())};
					this.db.update("comment", values, "comment_id=?", args);
					return;
				case 103:
					args = new String[]{String.valueOf(values.getAsLong("pm_session_id").longValue())};
					this.db.update("pm_session", values, "pm_session_id = ?", args);
					return;
				// 104 clears both private-message tables together; it is queued by
				// clearPmMessages.
				case 104:
					this.db.delete("pm", null, null);
					this.db.delete("pm_session", null, null);
					return;
				// 105 removes the session and every message stored under it. One id serves both
				// tables, because buildPmMessageValues stores the peer's user id as session_id and
				// insertPmMessages uses it as pm_session_id.
				case 105:
					args = new String[]{String.valueOf(values.getAsLong("pm_session_id").longValue())};
					this.db.delete("pm_session", "pm_session_id = ?", args);
					this.db.delete("pm", "session_id = ?", args);
					return;
				// 106 and 107 both update the channel row with this id using the queued columns:
				// subscription state from updateSubscription, has_enter from updateHasEnter. A
				// missing channel row is not created.
				case 106:
					args = new String[]{String.valueOf(values.getAsInteger("id").intValue())};
					this.db.update("channel_info", values, "id = ? ", args);
					return;
				case 107:
					args = new String[]{String.valueOf(values.getAsInteger("id").intValue())};
					this.db.update("channel_info", values, "id = ? ", args);
					return;
				default:
					super.applyItemOp(opKey, values);
					return;
			}
		}
	}

	/**
	 * Stores one page of feed items for a list in a single transaction. Each essay is merged into
	 * essay_meta, and items of type 1 or 5 also get a list_item row. If anything throws, the
	 * transaction is never marked successful, so endTransaction rolls back the whole batch and
	 * only the log records it.
	 */
	public synchronized void saveEssayList(List<? extends FeedItem> items, long listId) {
		if (PatchProxy.isSupport(new Object[]{items, new Long(listId)}, this, changeQuickRedirect, false, 552, new Class[]{List.class, Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{items, new Long(listId)}, this, changeQuickRedirect, false, 552, new Class[]{List.class, Long.TYPE}, Void.TYPE);
		} else if (!(items == null || items.isEmpty())) {
			if (isDbReady()) {
				long start = System.currentTimeMillis();
				Cursor cursor = null;
				try {
					long now;
					// Reused across the loop. Slot 1 of selectionArgs and slot 0 of itemIdArgs are
					// overwritten for each item, which works because every query and update binds
					// them before the next overwrite.
					String[] selectionArgs = new String[]{String.valueOf(listId), "0"};
					String[] itemIdArgs = new String[1];
					// The local columns kept across a refresh: the user's own repin, digg and bury
					// state, the stored counts and the repin time.
					String[] essay_meta_queryArgs = new String[]{"user_repin", "user_digg", "user_bury", "digg_count", "bury_count", "user_repin_time"};
					now = System.currentTimeMillis();
					// Everything from here to setTransactionSuccessful commits together or not at
					// all.
					this.db.beginTransaction();
					Iterator<? extends FeedItem> it = items.iterator();
					while (it.hasNext()) {
						FeedItem item = it.next();
						// Null items, null essays, ids of 0 or less and ARTICLE items never reach
						// the tables.
						if (item == null || item.essay == null || item.essay.mItemId <= 0 || item.essay.mItemType == ItemType.ARTICLE) {
							continue;
						}
						Essay essay = item.essay;
						// Every item in this batch gets the same stats timestamp, taken just
						// before the transaction began.
						essay.mStatsTimestamp = now;
						itemIdArgs[0] = String.valueOf(essay.mItemId);
						ContentValues values;
						// Types 1 and 5 are list entries; items of other types only refresh their
						// essay row.
						if (item.type == 1 || item.type == 5) {
							selectionArgs[1] = String.valueOf(essay.mItemId);
							values = new ContentValues();
							values.put("list_online_time", Long.valueOf(item.getGroupId()));
							values.put("list_display_time", Long.valueOf(item.getCommentId()));
							values.put("list_value_int", Integer.valueOf(item.getPosition()));
							values.put("list_value_str", item.getText());
							values.put("list_catetory_name_visibility", Integer.valueOf(item.isPinned() ? 1 : 0));
							// the author's id, by which deleteUserItems drops an unfollowed user's moments
							values.put("list_dongtai_user_id", Long.valueOf(essay.mUserId));
							values.put("list_allow_dislike", Integer.valueOf(item.isAllowDislike() ? 1 : 0));
							values.put("list_dislike_reason", item.getDislikeReasonJson());
							values.put("list_quick_comment", Integer.valueOf(item.isQuickComment() ? 1 : 0));
							values.put("list_is_neihan_hot", Integer.valueOf(item.isNeihanHot() ? 1 : 0));
							int i = item.type;
							// Type 5 is stored as 2, the value queryList reads as an ad.
							if (item.type == 5) {
								i = 2;
							}
							values.put("list_item_type", Integer.valueOf(i));
							// Updates first and inserts only when no row matched the (list_id,
							// list_item_id) key, the table's primary key. The key columns are
							// added to the values only for the insert.
							if (this.db.update("list_item", values, "list_id=? AND list_item_id=?", selectionArgs) <= 0) {
								values.put("list_id", Long.valueOf(listId));
								values.put("list_item_id", Long.valueOf(essay.mItemId));
								this.db.insert("list_item", null, values);
							}
						}
						cursor = this.db.query("essay_meta", essay_meta_queryArgs,
								"item_id=?", itemIdArgs, null, null, null, "1");
						// Keep the locally stored user state and the larger counts
						boolean updateEssay = false;
						// Example: stored digg_count 12 and incoming 10 keeps 12; stored 8 and
						// incoming 10 keeps 10. A stored user_digg above 0 turns the flag on, but
						// a stored 0 never clears an incoming true. user_repin and its time come
						// from the stored row whenever one exists.
						if (cursor.moveToNext()) {
							essay.mUserRepin = cursor.getInt(0) > 0;
							if (cursor.getInt(1) > 0) {
								essay.mUserDigg = true;
							}
							if (cursor.getInt(2) > 0) {
								essay.mUserBury = true;
							}
							int diggCount = cursor.getInt(3);
							int buryCount = cursor.getInt(4);
							if (diggCount > essay.mDiggCount) {
								essay.mDiggCount = diggCount;
							}
							if (buryCount > essay.mBuryCount) {
								essay.mBuryCount = buryCount;
							}
							essay.mUserRepinTime = cursor.getLong(5);
							updateEssay = true;
						}
						cursor.close();
						cursor = null;
						// The update passes excludeId true, so item_id is left out of the SET; the
						// insert includes it. buildItemValues picks ad or essay columns by the
						// item's runtime type.
						if (updateEssay) {
							this.db.update("essay_meta", buildItemValues((SpipeItem) essay, true), "item_id=?",
									itemIdArgs);
						} else {
							this.db.insert("essay_meta", null, buildItemValues((SpipeItem) essay, false));
						}
					}
					this.db.setTransactionSuccessful();
				} catch (Exception ex) {
					Logger.w("DBHelper", "insertList exception " + ex);
				} finally {
					if (cursor != null) {
						try {
							cursor.close();
						} catch (Exception e) {
						}
					}
					try {
						this.db.endTransaction();
					} catch (Exception e2) {
					}
				}
				if (Logger.debug()) {
					Logger.d("DBHelper", "insertList time (ms): " + (System.currentTimeMillis() - start) + " " + items.size());
				}

			}
		}
	}
    /**
     * Same column text as ESSAY_COLUMNS_CSV, used to build QUERY_ESSAY_COMMENTS_SQL below.
     */
    static final String ESSAY_COLUMN_LIST = TextUtils.join(",", ESSAY_COLUMNS);
    static final String JOIN_ESSAY_COLUMN_LIST = TextUtils.join(",", ESSAY_COLUMNS);
    static final String JOIN_COMMENT_COLUMN_LIST = TextUtils.join(",", COMMENT_COLUMNS);
    // Essays joined with their comments that went online before a given time, newest first
    static final String QUERY_ESSAY_COMMENTS_SQL = "SELECT " + JOIN_ESSAY_COLUMN_LIST + "," + JOIN_COMMENT_COLUMN_LIST
            + " FROM essay_meta JOIN comment ON item_id = comment_group_id AND comment_online_time < ? ORDER BY comment_online_time DESC LIMIT ?";

    /**
     * Collects the essay of each feed item and hands the list to the superclass saveRepinItems
     * with essayLoader. A null or empty list passes an empty list on.
     */
    public void updateEssayFeed(List<FeedItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect2, false, 553, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect2, false, 553, new Class[]{List.class}, Void.TYPE);
            return;
        }
        ArrayList arrayList = new ArrayList();
        if (list != null && list.size() > 0) {
            for (FeedItem feedItem : list) {
                arrayList.add(feedItem.essay);
            }
        }
        saveRepinItems(this.essayLoader, arrayList);
    }

    /**
     * Inserts a topic, or rewrites the existing row that has the same name, in one transaction.
     * getTopicByName re-enters this lock on the same thread and opens a nested transaction, both
     * of which are allowed. Exceptions are swallowed, and the table is then left as it was.
     */
    public synchronized void upsertTopic(ChannelItem channelItem) {
        if (PatchProxy.isSupport(new Object[]{channelItem}, this, changeQuickRedirect2, false, 554, new Class[]{ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channelItem}, this, changeQuickRedirect2, false, 554, new Class[]{ChannelItem.class}, Void.TYPE);
            return;
        }
        if (isDbReady() && channelItem != null) {
            this.db.beginTransaction();
            try {
                ContentValues topicToValues = topicToValues(channelItem);
                String[] strArr = {String.valueOf(channelItem.name)};
                // The name, not the id, decides whether a row exists. topicToValues also stamps
                // topic_insert_time with the current time, so an update moves the topic to the
                // front of getTopics.
                ChannelItem topicByName = getTopicByName(channelItem.name);
                if (topicByName != null) {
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

    /**
     * Writes channels and banners in one transaction. Either argument may be null, and nothing
     * happens when both are. Channels are upserted by id, then swept by valid_flag: every row
     * written this pass carries 1, rows without it are deleted, and all rows are reset to 0 for
     * the next call.
     */
    public synchronized void saveChannelList(LinkedHashMap<Integer, ChannelItem> linkedHashMap, List<BannerItem> list) {
        if (PatchProxy.isSupport(new Object[]{linkedHashMap, list}, this, changeQuickRedirect2, false, 555, new Class[]{LinkedHashMap.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linkedHashMap, list}, this, changeQuickRedirect2, false, 555, new Class[]{LinkedHashMap.class, List.class}, Void.TYPE);
            return;
        }
        if (isDbReady() && (linkedHashMap != null || list != null)) {
            this.db.beginTransaction();
            try {
                // Example: stored ids 1, 2 and 3, all with valid_flag 0, and a map holding 2, 3
                // and 4. Rows 2 and 3 are updated to flag 1 and 4 is inserted with flag 1, so the
                // sweep deletes 1 and leaves 2, 3 and 4 reset to 0. An empty map deletes every
                // channel.
                if (linkedHashMap != null) {
                    for (ChannelItem channelItem : linkedHashMap.values()) {
                        ContentValues channelToValues = channelToValues(channelItem);
                        String[] strArr = {String.valueOf(channelItem.id)};
                        if (this.db.update("channel_info", channelToValues, "id=?", strArr) <= 0) {
                            this.db.insert("channel_info", null, channelToValues);
                        }
                    }
                    // Rows not written in this pass are stale; then clear the flag for the next pass
                    this.db.delete("channel_info", "valid_flag <> ?", new String[]{"1"});
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("valid_flag", 0);
                    this.db.update("channel_info", contentValues, null, null);
                }
                // saveScrollBanners opens a nested transaction. On Android, if a nested
                // transaction ends without being marked successful the outer one rolls back too,
                // so a banner failure also undoes the channel writes.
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

    /**
     * Replaces the whole banner table with the given list in one transaction. An empty list clears
     * the table, and null does nothing. Any failure rolls back, so the old banners stay.
     */
    public synchronized void saveScrollBanners(List<BannerItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect2, false, 556, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect2, false, 556, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (isDbReady() && list != null) {
            this.db.beginTransaction();
            try {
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

    /**
     * Returns all sessions newest first by pm_session_time. It returns an empty list when the
     * database is not ready, and the sessions read so far when reading fails part way.
     */
    public synchronized List<Conversation> queryPmSessionList() {
        List<Conversation> arrayList;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 557, new Class[0], List.class)) {
            arrayList = (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 557, new Class[0], List.class);
        } else {
            arrayList = new ArrayList<>();
            if (isDbReady()) {
                Cursor cursor = null;
                try {
                    this.db.beginTransaction();
                    cursor = this.db.query("pm_session", PM_SESSION_COLUMNS, null, null, null, null, "pm_session_time DESC");
                    while (cursor.moveToNext()) {
                        arrayList.add(readTag(cursor));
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

    /**
     * Stores a batch of messages and keeps each peer's session row current, all in one
     * transaction, so a failure anywhere rolls back the batch. Each message is looked up first by
     * its create time used as a row id, then by its message id.
     */
    public synchronized void insertPmMessages(List<Message2> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect2, false, 558, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect2, false, 558, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (isDbReady() && !com.bytedance.common.utility.CollectionUtils.isEmpty(list)) {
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
                    // When no row sits under the create time, the row keyed by messageId is
                    // updated, or inserted with that id when none matched; buildPmMessageValues
                    // carries no id, so the update leaves the key as it is. With status 5 and a
                    // row under the create time, nothing is written for this message.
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
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    // Insert the peer's session, or update it when this message is newer
                    Message2.MessageSender peer = message2.getPeer();
                    // The session id is the peer's user id, the same value buildPmMessageValues
                    // writes to each message's session_id.
                    long j = peer.userId;
                    String[] strArr5 = {String.valueOf(j)};
                    cursor = this.db.query("pm_session", strArr2, "pm_session_id = ?", strArr5, null, null, null);
                    long j2 = 0;
                    if (cursor.moveToFirst()) {
                        j2 = cursor.getLong(0);
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("pm_session_content", message2.text);
                    contentValues.put("pm_session_time", Long.valueOf(message2.sortTime));
                    contentValues.put("pm_session_user_name", peer.name);
                    contentValues.put("pm_session_user_avatar", peer.avatarUrl);
                    // Example: stored pm_session_time 100 and a message sortTime 150 updates the
                    // session row; a sortTime of 90 leaves it as it is. No stored row reads as 0,
                    // and a new row is inserted. The unread count is not touched here.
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

    /**
     * Returns up to i messages of session j, newest send_time first. SQLite treats LIMIT 0 as no
     * rows and a negative limit as no limit.
     */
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
                    cursor = this.db.query("pm", MESSAGE_COLUMNS, "session_id = ?", strArr, null, null, "send_time DESC", String.valueOf(i));
                    while (cursor.moveToNext()) {
                        arrayList.add(readComment(cursor));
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

    /**
     * Deletes one message row by id straight away, unlike the queued session ops. Ids of 0 or less
     * are ignored.
     */
    public synchronized void deletePmMessage(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect2, false, 560, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect2, false, 560, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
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
        // A null conversation, or a database that is not ready, queues nothing.
        if (conversation != null) {
            if (isDbReady()) {
                long conversationId = conversation.getConversationId();
                ContentValues contentValues = new ContentValues();
                // Instead of deleting the session directly, this queues an operation with key 105
                // through postValues; applyItemOp runs it later on the async thread.
                contentValues.put("ss_op_key", 105);
                contentValues.put("pm_session_id", Long.valueOf(conversationId));
                postValues(contentValues);
            }
        }
    }

    /**
     * Maps a message to pm columns without id; callers add the id only when inserting. session_id
     * holds the peer's user id, the key that op 105 deletes by.
     */
    private ContentValues buildPmMessageValues(Message2 message2) {
        ContentValues contentValues;
        if (PatchProxy.isSupport(new Object[]{message2}, this, changeQuickRedirect2, false, 562, new Class[]{Message2.class}, ContentValues.class)) {
            contentValues = (ContentValues) PatchProxy.accessDispatch(new Object[]{message2}, this, changeQuickRedirect2, false, 562, new Class[]{Message2.class}, ContentValues.class);
        } else {
            contentValues = new ContentValues();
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

    /**
     * Column values for one banner. The keys name the columns, so their order here does not
     * matter, unlike the positional reads in readBanner.
     */
    private ContentValues buildBannerValues(BannerItem bannerItem) {
        ContentValues contentValues;
        if (PatchProxy.isSupport(new Object[]{bannerItem}, this, changeQuickRedirect2, false, 563, new Class[]{BannerItem.class}, ContentValues.class)) {
            contentValues = (ContentValues) PatchProxy.accessDispatch(new Object[]{bannerItem}, this, changeQuickRedirect2, false, 563, new Class[]{BannerItem.class}, ContentValues.class);
        } else {
            contentValues = new ContentValues();
            contentValues.put("action", bannerItem.action);
            contentValues.put("url_list", ((ImageInfo) bannerItem.image).mUrlList);
            contentValues.put("url", bannerItem.image.mUri);
            contentValues.put("id", Integer.valueOf(bannerItem.id));
            contentValues.put("img_height", Integer.valueOf(bannerItem.image.mHeight));
            contentValues.put("img_width", Integer.valueOf(bannerItem.image.mWidth));
            contentValues.put("tip", bannerItem.tip);
        }
        return contentValues;
    }

    /**
     * Returns every channel row and, along the way, adds to map each channel whose id is not in it
     * yet; entries already in map are kept. map must not be null. There is no catch, so a query
     * failure reaches the caller after the finally closes the cursor.
     */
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

    /**
     * 读取所有话题
     * @param typeId -1表示所有类型
     */
    public synchronized List<ChannelItem> getTopics(int typeId, int count){
        if (PatchProxy.isSupport(new Object[]{new Integer(typeId), new Integer(count)}, this, changeQuickRedirect, false, 565,
                new Class[]{int.class, int.class}, List.class)) {
            return (List<ChannelItem>) PatchProxy.accessDispatch(new Object[]{new Integer(typeId), new Integer(count)}, this,
                    changeQuickRedirect, false, 565, new Class[]{int.class, int.class}, List.class);
        }
        List<ChannelItem> result = new ArrayList();
        if (!isDbReady()) return result;
        Cursor cursor = null;
        try {
            String[] args = {String.valueOf(typeId)};

            // With -1 no type filter applies; any other value keeps only that topic_type. Either
            // way the newest count topics by topic_insert_time come back. count is spliced in as
            // text, so 0 returns none and a negative count means no limit.
            if(typeId == -1){
                cursor = db.query("topic", CHANNEL_COLUMNS, null, null, null, null, "topic_insert_time DESC", count + "");
            }else{
                cursor = db.query("topic", CHANNEL_COLUMNS, "topic_type=?", args, null, null, "topic_insert_time DESC", count + "");
            }
            while(cursor.moveToNext()){
                result.add(readChannelItemBrief(cursor));
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 取得指定名称的话题
     * @param topic 话题名称
     */
    public synchronized ChannelItem getTopicByName(String topic){
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect, false, 566, new Class[]{String.class},
                ChannelItem.class)) {
            return (ChannelItem) PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect, false, 566,
                    new Class[]{String.class}, ChannelItem.class);
        }
        // Returns the topic with this name, or null when there is none, the database is not ready
        // or anything throws.
        ChannelItem result = null;
        if (!isDbReady()) return result;
        try {
            String[] args = {topic};

            db.beginTransaction();
            Cursor cursor = db.query("topic", CHANNEL_COLUMNS, "name=?", args, null, null, null);
            db.setTransactionSuccessful();
            // If several rows share the name, the one the cursor returns last wins.
            while (cursor.moveToNext()) {
                result = readChannelItemBrief(cursor);
            }
            cursor.close();
        } catch (Exception ex) {

        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * Deletes every topic row with this name. Failures are swallowed and roll back.
     */
    public synchronized void deleteTopicByName(String name){
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 567, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 567, new Class[]{String.class}, void.class);
            return;
        }
        if (!isDbReady()) return;
        try {
            db.beginTransaction();
            db.delete("topic", "name=?", new String[]{name});
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清除过期的所有话题信息
     */
    public synchronized void deleteExpiredTopics(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 568, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 568, new Class[0], void.class);
            return;
        }
        if (!isDbReady()) return;
        try {
            db.beginTransaction();
            // topicToValues stores topic_insert_time in millis, so the cutoff is computed from the
            // current millis with retentionWindow subtracted.
            String[] args = {"" + (System.currentTimeMillis() - retentionWindow)};
            db.delete("topic", "topic_insert_time<?", args);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清除indexItem所指示的时间之后的所有话题数据
     */
    public synchronized void deleteTopicsAfter(ChannelItem indexItem) {
        if (PatchProxy.isSupport(new Object[]{indexItem}, this, changeQuickRedirect, false, 569, new Class[]{ChannelItem.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{indexItem}, this, changeQuickRedirect, false, 569,
                    new Class[]{ChannelItem.class}, void.class);
            return;
        }
        if (!isDbReady()) return;
        try {
            db.beginTransaction();
            // The test is strictly greater, so the index item's own row and anything inserted in
            // the same millisecond stay. A null indexItem throws inside the try, and nothing is
            // deleted.
            String[] args = { "" + indexItem.insertTime};
            db.delete("topic", "topic_insert_time>?", args);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the subscription state straight away, unlike updateSubscription, which queues op 106.
     * Unsubscribing also zeroes subscribe_time. Returns true only when a channel row with this id
     * existed; it returns false without writing when the database is not ready.
     */
    public synchronized boolean setSubscribed(ChannelItem channelItem, boolean isSubscribe) {
        if (PatchProxy.isSupport(new Object[]{channelItem, new Byte(isSubscribe ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 570, new Class[]{ChannelItem.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{channelItem, new Byte(isSubscribe ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 570, new Class[]{ChannelItem.class, boolean.class}, boolean.class);
        }
        if (!isDbReady()) return false;
        int count = 0;
        int subscribed = isSubscribe ? 1 : 0;
        long mTime = isSubscribe ? System.currentTimeMillis() : 0;
        String[] args = {channelItem.id + ""};
        ContentValues values = new ContentValues();
        values.put("is_subscribed", subscribed);
        values.put("subscribe_time", mTime);
        count = db.update("channel_info", values, "id=?", args);
        return count > 0;
    }

    @Override
    public ContentValues buildItemValues(SpipeItem item, boolean excludeId) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 571, new Class[]{SpipeItem.class, boolean.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 571, new Class[]{SpipeItem.class, boolean.class}, ContentValues.class);
        }
        // The ad test must come first. EssayAd is an Essay, since queryList stores one in an Essay
        // variable, so testing Essay first would send ads down the essay path and drop their ad
        // columns. Any other SpipeItem gives null.
        if (item instanceof EssayAd) {
            return adToContentValues((EssayAd) item, excludeId);
        } else if (item instanceof Essay) {
            return essayToContentValues((Essay)item, excludeId);
        }
        return null;
    }

    private ContentValues adToContentValues(EssayAd item, boolean excludeId) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 572, new Class[]{EssayAd.class, boolean.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 572, new Class[]{EssayAd.class, boolean.class}, ContentValues.class);
        }
        // Column values for an ad row. last_use_time is refreshed, so the hourly trim ranks the
        // row as just used. The user repin, digg and bury columns are not included, so an update
        // keeps the stored ones. item_id is added only when excludeId is false, that is, for
        // inserts.
        ContentValues values = new ContentValues();
        values.put("last_use_time", System.currentTimeMillis());
        if (!excludeId) {
            values.put("item_id", item.mItemId);
        }
        values.put( "large_image", item.mLargeImageStr);
        values.put( "middle_image", item.mMiddleImageStr);
        values.put( "is_video", item.mIsVideo);
        values.put( "video_duration", item.mDuration);
        values.put("video_360p", item.m360PVideoStr);
        values.put("video_480p", item.m480PVideoStr);
        values.put( "thumb_image_list", item.getMultiImageThumbImageListStr());
        values.put( "ad_open_url", item.mAdOpenUrl);
        values.put( "ad_display_info", item.mAdDisplayInfo);
        values.put( "ad_web_url", item.mAdWebUrl);
        values.put( "ad_download_url", item.mAdDownloadUrl);
        values.put( "ad_display_type", item.mAdDisplayType);
        values.put( "ad_display_image_width", item.mAdImageWidth);
        values.put("ad_display_image_height", item.mAdImageHeight);
        values.put("ad_package_name", item.mAdPackage);
        values.put("ad_source", item.mAdSource);
        values.put("ad_display_image", item.mAdImage);
        values.put("ad_type", item.mAdType);
        values.put("ad_track_url", item.mAdTrackUrl);
        values.put("ad_hide_if_exists", item.mHideIfExists?1:0);
        values.put("ad_author_name", item.mAdAuthorName);
        values.put("ad_author_avatar_url", item.mAdAuthorAvatarUrl);
        values.put("ad_label", item.mAdLabel);
        values.put("ad_gif_image_url", item.mAdGifImageUrl);
        values.put("ad_log_extra", item.mLogExtra);
        values.put("ad_end_time", item.mAdEndTime);
        values.put("ad_button_text", item.mButtonText);
        values.put("ad_phone_number", item.mPhoneNumber);
        values.put("ad_show_style", item.mShowStyle);
        values.put("ad_dislike_reason", item.mDislikeReasonStr);
        values.put("ad_track_url_list", item.mTrackUrlListStr);
        values.put("video_auto_play", item.mVideoAutoPlay);
        values.put("video_id", item.mVideoId);
        values.put("click_delay", item.mClickDelay);
        values.put("allow_send_danmaku", item.mAllowSendDanmaku);
        values.put("allow_show_danmaku", item.mAllowShowDanmaku);
        values.put("ad_video_play_in_detail", item.mVideoPlayInDetail ? 1 : 0);
        values.put("video_wh_ratio", item.mWhRatio);
        values.put("video_download_url", item.mDownloadUrl);

        return values;
    }

    public ContentValues essayToContentValues(Essay item, boolean excludeId) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 573, new Class[]{Essay.class, boolean.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 573, new Class[]{Essay.class, boolean.class}, ContentValues.class);
        }
        // Column values for an essay row, with the same excludeId rule. last_use_time is set to
        // the current time on every write, and cleanExpiredEssays ranks rows by it.
        ContentValues values = new ContentValues();
        values.put("last_use_time", System.currentTimeMillis());
        if (!excludeId) {
            values.put("item_id", item.mItemId);
        }

        values.put("user_repin", toInt(item.mUserRepin));
        values.put("user_repin_time", item.mUserRepinTime);
        values.put("user_digg", toInt(item.mUserDigg));
        values.put("user_bury", toInt(item.mUserBury));
        values.put("tag", item.mTag);
        values.put("category_id", item.mCategoryId);
        values.put("level", item.mLevel);
        values.put("behot_time", item.mCreateTime);
        values.put("share_url", item.mShareUrl);
        values.put("digg_count", item.mDiggCount);
        values.put("bury_count", item.mBuryCount);
        values.put("repin_count", item.mRepinCount);
        values.put("comment_count", item.mCommentCount);
        values.put("content", item.mContent);
        values.put("has_hot_comments", item.mHasHotComments?1:0);
        values.put("label", item.mLabel);
        values.put("is_gif", item.mIsGif?1:0);
        values.put( "user",item.mUserStr);
        values.put("large_image", item.mLargeImageStr);
        values.put("middle_image", item.mMiddleImageStr);
        // A zero or negative stats timestamp is left out, so an update keeps the stored value
        // instead of writing 0.
        if(item.mStatsTimestamp > 0) {
            values.put("stats_timestamp", item.mStatsTimestamp);
        }
        // activity_id is only written when an activity item is present; otherwise an update keeps
        // the stored value.
        if(item.mActivityItem != null) {
            values.put("activity_id", item.mActivityItem.mItemId);
        }
        values.put("activity_str", item.mActivityStr);
        values.put("is_video", item.mIsVideo);
        values.put("can_share",item.mCanShare?1:0);
        values.put("play_times", item.mPlayTimes);
        values.put("video_duration", item.mDuration);
        values.put("video_360p", item.m360PVideoStr);
        values.put("video_480p", item.m480PVideoStr);
        values.put("video_720p", item.m720PVideoStr);
        values.put("god_comments", item.getGodCommentsJsonString());
        values.put("is_anonymous", item.mAnonymous?1:0);
        values.put("category_name",item.mCategoryName);
        values.put("is_multi_image", item.mIsMultiImage?1:0);
        values.put("thumb_image_list", item.getMultiImageThumbImageListStr());
        values.put("large_image_list", item.getMultiImageLargeImageListStr());
        values.put("is_staff", item.mIsStaff?1:0);
        values.put("show_counts", item.mShowCounts);
        values.put("audit_tag_list",item.getAuditTagListStr());
        values.put("predict_tag_list", item.getPredictTagListStr());
        // A null hot url or label is stored as an empty string rather than NULL.
        values.put("neihan_hot_url", item.mNeihanHotUrl == null? "" : item.mNeihanHotUrl);
        values.put("neihan_hot_url_label", item.mNeihanHotUrlLabel == null? "" : item.mNeihanHotUrlLabel);
        values.put("share_count", item.getShareCount());
        values.put("video_wh_ratio", item.mWhRatio);
        values.put("is_pro_user", item.isProUser());
        values.put("video_id", item.mVideoId);
        values.put("location", item.mLocation);
        values.put("allow_send_danmaku", item.mAllowSendDanmaku);
        values.put("allow_show_danmaku", item.mAllowShowDanmaku);
        values.put("media_type", item.mMediaType);
        values.put("video_download_url", item.mDownloadUrl);
        values.put("is_personal_show", item.mIsPersonShow ? 1 : 0);
        values.put("category_is_activity", item.mIsActivity);
        values.put("category_activity_text", item.mActivityText);
        values.put("category_activity_start_time", item.mActivityStartTime);
        values.put("category_activity_end_time", item.mActivityEndTime);
        values.put("category_show_ranking", item.mIsShowRankingList);

        return values;
    }

    public Conversation readTag(Cursor cursor){
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 574, new Class[]{Cursor.class},
                Conversation.class)) {
            return (Conversation) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 574,
                    new Class[]{Cursor.class}, Conversation.class);
        }
        // Built from a pm_session row in PM_SESSION_COLUMNS order: session id, last message, time,
        // the user name as title, the avatar as subtitle, then the unread count.
        Conversation conversation = null;
        long messageId = cursor.getLong(0);
        conversation = new Conversation(messageId);
        conversation.setLastMessage(cursor.getString(1));
        conversation.setLastTime(cursor.getLong(2));
        conversation.setTitle(cursor.getString(3));
        conversation.setSubtitle(cursor.getString(4));
        conversation.setUnreadCount(cursor.getInt(5));

        return conversation;
    }

    public Message2 readComment(Cursor cursor){
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 575, new Class[]{Cursor.class},
                Message2.class)) {
            return (Message2) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 575,
                    new Class[]{Cursor.class}, Message2.class);
        }

        // Built from a pm row in MESSAGE_COLUMNS order. Sender and receiver get their user ids
        // from from_id and to_id.
        Message2 message = new Message2();
        message.messageId = cursor.getLong(0);
        message.type = cursor.getInt(1);
        message.text = cursor.getString(2);
        message.sortTime = cursor.getLong(3);
        message.fromType = cursor.getInt(4);
        message.fromId = cursor.getLong(5);
        String fromName = cursor.getString(6);
        String fromAvatar = cursor.getString(7);
        Message2.MessageSender fromUser = new Message2.MessageSender();
        fromUser.userId = message.fromId;
        fromUser.name = fromName;
        fromUser.avatarUrl = fromAvatar;
        message.sender = fromUser;
        message.toType = cursor.getInt(8);
        message.toId = cursor.getLong(9);
        String toName = cursor.getString(10);
        String toAvatar = cursor.getString(11);
        Message2.MessageSender toUser = new Message2.MessageSender();
        toUser.userId = message.toId;
        toUser.name = toName;
        toUser.avatarUrl = toAvatar;
        message.receiver = toUser;
        message.status = cursor.getInt(12);
        // For status 5 the stored id also becomes createTime, the same value insertPmMessages uses
        // to look a row up.
        if (5 == message.status) {
            message.createTime = message.messageId;
        }
        message.rawContent = cursor.getString(13);
        // content holds JSON. When it parses, the url is read and, for type 2, the large and thumb
        // images and the gif flag. A malformed string prints its stack trace and leaves those
        // fields unset, and the rest of the message is still returned.
        if (message.rawContent != null) {
            try {
                JSONObject jsonRawContent = new JSONObject(message.rawContent);
                message.url = jsonRawContent.optString("url");
                if (message.type == 2) {
                    message.largeImage = ImageInfo.fromJson(jsonRawContent.optJSONObject("large_image"), false);
                    message.thumbImage = ImageInfo.fromJson(jsonRawContent.optJSONObject("thumb_image"), false);
                    message.isGif = jsonRawContent.optBoolean("is_gif");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    public EssayAd parseEssayAd(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2, false, 576, new Class[]{Cursor.class}, EssayAd.class)) {
            return (EssayAd) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2, false, 576, new Class[]{Cursor.class}, EssayAd.class);
        }
        // Reads the shared essay columns with parseEssay and copies the media fields into a new
        // EssayAd with the same item id. It then reads the 23 ad columns from the index parseEssay
        // returns, 44 (ad_open_url), through 66 (ad_dislike_reason). Later ad columns are found by
        // name, with defaults when the cursor lacks them. It returns null only when parseEssay
        // gives no essay.
        EssayAd essayAd = null;
        Pair<Essay, Integer> essayPair = parseEssay(cursor);
        if (!(essayPair == null || essayPair.first == null)) {
            Essay essay = essayPair.first;
            essayAd = new EssayAd(essay.mItemId);
            int colIndex = essayPair.second.intValue();
            essayAd.mIsVideo = essay.mIsVideo;
            essayAd.mDuration = essay.mDuration;
            essayAd.mWhRatio = essay.mWhRatio;
            // The image and video strings are parsed again into the ad's own objects, because the
            // essay's parsed objects are not copied. A malformed string prints a trace and leaves
            // that field unset.
            if (!StringUtils.isEmpty(essay.mLargeImageStr)) {
                try {
                    essayAd.mLargeImage = essayAd.extractImage(new JSONObject(essay.mLargeImageStr), false, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(essay.mMiddleImageStr)) {
                try {
                    essayAd.mMiddleImage = essayAd.extractImage(new JSONObject(essay.mMiddleImageStr), false, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(essay.m360PVideoStr)) {
                try {
                    essayAd.m360PVideoInfo = essayAd.extractVideo(new JSONObject(essay.m360PVideoStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(essay.m480PVideoStr)) {
                try {
                    essayAd.m480PVideoInfo = essayAd.extractVideo(new JSONObject(essay.m480PVideoStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            essayAd.setMultiImageInfo(essay.getMultiImageThumbImageListStr(), essay.getMultiImageThumbImageListStr());
            // The ad id is the item id.
            essayAd.mAdId = essayAd.mItemId;
            int colIndex2 = colIndex + 1;
            essayAd.mAdOpenUrl = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdDisplayInfo = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdWebUrl = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdDownloadUrl = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdDisplayType = cursor.getInt(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdImageWidth = cursor.getInt(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdImageHeight = cursor.getInt(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdPackage = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdSource = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdImage = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdType = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdTrackUrl = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mHideIfExists = cursor.getInt(colIndex) > 0;
            colIndex = colIndex2 + 1;
            essayAd.mAdAuthorName = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdAuthorAvatarUrl = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdLabel = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdGifImageUrl = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mLogExtra = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdEndTime = cursor.getLong(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mButtonText = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mPhoneNumber = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mShowStyle = cursor.getInt(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.setDislikeReasonStr(cursor.getString(colIndex));
            // getColumnIndex returns -1 for a missing column, so m > 0 picks the default. None of
            // these columns is at index 0 in the queries here, so the test does not skip a real
            // column.
            int m = cursor.getColumnIndex("ad_track_url_list");
            essayAd.setTrackUrlList(m > 0 ? cursor.getString(m) : null);
            m = cursor.getColumnIndex("video_auto_play");
            essayAd.mVideoAutoPlay = m > 0 ? cursor.getInt(m) : 0;
            m = cursor.getColumnIndex("video_id");
            essayAd.mVideoId = m > 0 ? cursor.getString(m) : "";
            m = cursor.getColumnIndex("allow_send_danmaku");
            essayAd.mAllowSendDanmaku = m > 0 ? cursor.getInt(m) : 0;
            m = cursor.getColumnIndex("allow_show_danmaku");
            essayAd.mAllowShowDanmaku = m > 0 ? cursor.getInt(m) : 0;
            m = cursor.getColumnIndex("click_delay");
            essayAd.mClickDelay = m > 0 ? cursor.getInt(m) : 0;
            m = cursor.getColumnIndex("ad_video_play_in_detail");
            boolean playInDetail = (m > 0 ? cursor.getInt(m) : 0) == 1;
            essayAd.mVideoPlayInDetail = playInDetail;
            m = cursor.getColumnIndex("video_download_url");
            essayAd.mDownloadUrl = m > 0 ? cursor.getString(m) : "";
        }
        return essayAd;
    }

    // The second value of the returned pair is the index of the first column after the essay columns.
    public Pair<Essay, Integer> parseEssay(Cursor cursor) {
        // Walks ESSAY_COLUMNS positions 0 to 43 with two leapfrogging counters: each read uses one
        // counter and sets the other one past it. The returned pair holds 44, the position of
        // ad_open_url, where parseEssayAd continues. Columns from video_wh_ratio on are looked up
        // by name, with defaults when they are missing.
        boolean flag = true;
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2, false, 577, new Class[]{Cursor.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2, false, 577, new Class[]{Cursor.class}, Pair.class);
        }
        int m;
        boolean boolValue;
        // Position 0 is item_id, which goes into the constructor, so reading starts at position 1
        // with tag.
        int colIndex = 0 + 1;
        Essay essay = new Essay(cursor.getLong(0));
        int colIndex2 = colIndex + 1;
        essay.mTag = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        essay.mCategoryId = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mLevel = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        essay.mCreateTime = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mShareUrl = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        essay.mDiggCount = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mBuryCount = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        essay.mRepinCount = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mCommentCount = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        // Flags are stored as integers. Any positive value reads as true, while 0 or NULL reads as
        // false.
        if (cursor.getLong(colIndex2) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mUserDigg = boolValue;
        colIndex2 = colIndex + 1;
        if (cursor.getLong(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mUserBury = boolValue;
        colIndex = colIndex2 + 1;
        if (cursor.getLong(colIndex2) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mUserRepin = boolValue;
        colIndex2 = colIndex + 1;
        essay.mUserRepinTime = cursor.getLong(colIndex);
        colIndex = colIndex2 + 1;
        essay.mContent = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mHasHotComments = boolValue;
        colIndex = colIndex2 + 1;
        essay.mLabel = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mIsGif = boolValue;
        colIndex = colIndex2 + 1;
        // user, large_image, middle_image and activity_str (positions 18 to 22) are read first and
        // parsed after stats_timestamp. Each non-empty string is parsed as JSON, and a malformed
        // one prints a trace and leaves its field unset.
        String userJson = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        String largeImageJson = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        String middleImageJson = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mStatsTimestamp = cursor.getLong(colIndex);
        colIndex = colIndex2 + 1;
        String activityJson = cursor.getString(colIndex2);
        if (!StringUtils.isEmpty(userJson)) {
            try {
                essay.extractUser(new JSONObject(userJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(largeImageJson)) {
            try {
                essay.mLargeImage = essay.extractImage(new JSONObject(largeImageJson), false, true);
                // The raw string is kept only when it parsed, alongside the parsed image.
                essay.mLargeImageStr = largeImageJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(middleImageJson)) {
            try {
                essay.mMiddleImage = essay.extractImage(new JSONObject(middleImageJson), false, false);
                essay.mMiddleImageStr = middleImageJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(activityJson)) {
            try {
                essay.mActivityItem = essay.extractActivityItem(new JSONObject(activityJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mIsVideo = boolValue;
        colIndex = colIndex2 + 1;
        // video_url, position 24, goes to mOldVerionVideoUrl; essayToContentValues does not write
        // it back.
        essay.mOldVerionVideoUrl = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mCanShare = boolValue;
        colIndex = colIndex2 + 1;
        essay.mPlayTimes = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mDuration = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        // The three string variables are reused here for the 360p, 480p and 720p video JSON at
        // positions 28 to 30.
        largeImageJson = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        middleImageJson = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        activityJson = cursor.getString(colIndex2);
        if (!StringUtils.isEmpty(largeImageJson)) {
            try {
                essay.m360PVideoInfo = essay.extractVideo(new JSONObject(largeImageJson));
                essay.m360PVideoStr = largeImageJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(middleImageJson)) {
            try {
                essay.m480PVideoInfo = essay.extractVideo(new JSONObject(middleImageJson));
                essay.m480PVideoStr = middleImageJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(activityJson)) {
            try {
                essay.m720PVideoInfo = essay.extractVideo(new JSONObject(activityJson));
                essay.m720PVideoStr = activityJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // god_comments is at position 31. colIndex is bumped by hand so the leapfrog resumes at
        // 32.
        essay.setGodCommentsJsonString(cursor.getString(colIndex));
        colIndex++;
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mAnonymous = boolValue;
        colIndex = colIndex2 + 1;
        essay.mCategoryName = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mIsMultiImage = boolValue;
        colIndex = colIndex2 + 1;
        largeImageJson = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        // thumb_image_list (35) and large_image_list (36) are passed in together.
        essay.setMultiImageInfo(largeImageJson, cursor.getString(colIndex));
        colIndex = colIndex2 + 1;
        // is_staff, at 37, uses flag, which starts true and is only cleared here.
        if (cursor.getInt(colIndex2) <= 0) {
            flag = false;
        }
        essay.mIsStaff = flag;
        colIndex2 = colIndex + 1;
        essay.mShowCounts = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        essay.setAuditTagListStr(cursor.getString(colIndex2));
        colIndex2 = colIndex + 1;
        essay.setPredictTagListStr(cursor.getString(colIndex));
        colIndex = colIndex2 + 1;
        essay.mNeihanHotUrl = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mNeihanHotUrlLabel = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        // share_count, at 43, is the last positional read, which leaves colIndex at 44.
        essay.setShareCount(cursor.getInt(colIndex2));
        m = cursor.getColumnIndex("video_wh_ratio");
        // A missing column, index -1, gives 0.0.
        essay.mWhRatio = m > 0 ? cursor.getDouble(m) : 0.0d;
        m = cursor.getColumnIndex("is_pro_user");
        if (m > 0) {
            if (cursor.getInt(m) > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        essay.setProUser(flag);
        m = cursor.getColumnIndex("video_id");
        if (m > 0) {
            largeImageJson = cursor.getString(m);
        } else {
            largeImageJson = "";
        }
        essay.mVideoId = largeImageJson;
        m = cursor.getColumnIndex("allow_send_danmaku");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mAllowSendDanmaku = m;
        m = cursor.getColumnIndex("allow_show_danmaku");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mAllowShowDanmaku = m;
        m = cursor.getColumnIndex("location");
        if (m > 0) {
            largeImageJson = cursor.getString(m);
        } else {
            largeImageJson = "";
        }
        essay.mLocation = largeImageJson;
        m = cursor.getColumnIndex("media_type");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mMediaType = m;
        m = cursor.getColumnIndex("video_download_url");
        if (m > 0) {
            largeImageJson = cursor.getString(m);
        } else {
            largeImageJson = "";
        }
        essay.mDownloadUrl = largeImageJson;
        m = cursor.getColumnIndex("is_personal_show");
        if (m > 0) {
            if (cursor.getInt(m) > 0) {
                boolValue = true;
            } else {
                boolValue = false;
            }
        } else {
            boolValue = false;
        }
        essay.mIsPersonShow = boolValue;
        m = cursor.getColumnIndex("category_is_activity");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mIsActivity = m;
        m = cursor.getColumnIndex("category_activity_text");
        if (m > 0) {
            largeImageJson = cursor.getString(m);
        } else {
            largeImageJson = "";
        }
        essay.mActivityText = largeImageJson;
        m = cursor.getColumnIndex("category_activity_start_time");
        essay.mActivityStartTime = m > 0 ? cursor.getLong(m) : 0;
        m = cursor.getColumnIndex("category_activity_end_time");
        essay.mActivityEndTime = m > 0 ? cursor.getLong(m) : 0;
        m = cursor.getColumnIndex("category_show_ranking");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mIsShowRankingList = m;
        // colIndex is 44 here; parseEssayAd starts its ad reads from this value.
        return Pair.create(essay, colIndex);
    }

    private ContentValues commentToValues(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect2, false, 578, new Class[]{CommentItem.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect2, false, 578, new Class[]{CommentItem.class}, ContentValues.class);
        }
        // Column values for a comment row, without the online and display times; insertCommentList
        // adds those from the feed item. comment_status is written, although COMMENT_COLUMNS does
        // not select it.
        ContentValues values = new ContentValues();
        values.put("comment_id", Long.valueOf(comment.mId));
        values.put("comment_group_id", Long.valueOf(comment.mGroupId));
        values.put("comment_content", comment.mContent);
        values.put("comment_user_id", Long.valueOf(comment.mUserId));
        values.put("comment_user_name", comment.mUserName);
        values.put("comment_user_avatar_url", comment.mAvatar);
        values.put("comment_user_verified", Integer.valueOf(comment.mVerified ? 1 : 0));
        values.put("comment_digg_count", Integer.valueOf(comment.mDiggCount));
        values.put("comment_bury_count", Integer.valueOf(comment.mBuryCount));
        values.put("comment_user_digg", Integer.valueOf(comment.mUserDigg ? 1 : 0));
        ContentValues contentValues = values;
        contentValues.put("comment_user_bury", Integer.valueOf(comment.mUserBury ? 1 : 0));
        values.put("comment_create_time", Long.valueOf(comment.mPushlishTime));
        values.put("comment_status", Integer.valueOf(comment.mStatus));
        return values;
    }

    private CommentItem parseComment(Cursor cursor, int colIndex) {
        boolean flag = true;
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(colIndex)}, this, changeQuickRedirect2, false, 579, new Class[]{Cursor.class, Integer.TYPE}, CommentItem.class)) {
            return (CommentItem) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(colIndex)}, this, changeQuickRedirect2, false, 579, new Class[]{Cursor.class, Integer.TYPE}, CommentItem.class);
        }
        // Reads comment columns by position starting at colIndex, which queryCommentList sets to
        // 85, just past the essay columns. The order is id, group id, content, user id, name,
        // avatar, verified flag, digg and bury counts, the user's digg and bury flags, then create
        // time.
        CommentItem comment = new CommentItem();
        int colIndex2 = colIndex + 1;
        comment.mId = cursor.getLong(colIndex);
        colIndex = colIndex2 + 1;
        comment.mGroupId = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mContent = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        comment.mUserId = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mUserName = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        comment.mAvatar = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mVerified = cursor.getInt(colIndex) > 0;
        colIndex = colIndex2 + 1;
        comment.mDiggCount = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mBuryCount = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        comment.mUserDigg = cursor.getInt(colIndex2) > 0;
        colIndex2 = colIndex + 1;
        comment.mUserBury = cursor.getInt(colIndex) <= 0 ? false : flag;
        colIndex = colIndex2 + 1;
        comment.mPushlishTime = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mStatus = cursor.getInt(colIndex);
        return comment;
    }

    private ContentValues topicToValues(ChannelItem topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect2, false, 580, new Class[]{ChannelItem.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect2, false, 580, new Class[]{ChannelItem.class}, ContentValues.class);
        }
        // Column values for a topic row. topic_insert_time is set to the current millis on every
        // call; getTopics orders by it, and deleteExpiredTopics and deleteTopicsAfter compare
        // against it.
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(topic.id));
        values.put("tag", topic.event_tag);
        values.put("name", topic.name);
        values.put("icon_url", topic.icon);
        values.put("post_rule_id", Integer.valueOf(topic.rule_id));
        values.put("report_rule_id", Integer.valueOf(topic.report_id));
        values.put("place_holder", topic.place_holder);
        values.put("pre_set_text", topic.preset_text);

        values.put("intro", topic.intro);
        values.put("topic", topic.hot_topic);
        values.put("small_icon", topic.smallIcon);
        values.put("topic_insert_time", Long.valueOf(System.currentTimeMillis()));
        values.put("topic_type", Integer.valueOf(topic.topic_type));
        return values;
    }

    private ContentValues channelToValues(ChannelItem channel) {
        int recommend;
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect2, false, 581, new Class[]{ChannelItem.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect2, false, 581, new Class[]{ChannelItem.class}, ContentValues.class);
        }
        // Column values for a channel row. valid_flag is always 1, the mark that saveChannelList's
        // sweep keeps. has_enter is not included, so an update leaves the value set through
        // updateHasEnter in place.
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(channel.id));
        values.put("name", channel.name);
        values.put("tag", channel.event_tag);
        values.put("icon_url", channel.icon);
        values.put("post_rule_id", Integer.valueOf(channel.rule_id));
        values.put("report_rule_id", Integer.valueOf(channel.report_id));
        values.put("place_holder", channel.place_holder);
        values.put("pre_set_text", channel.preset_text);

        ContentValues contentValues = values;
        contentValues.put("is_subscribed", Integer.valueOf(channel.is_subscribed ? 1 : 0));
        values.put("is_discovery", Integer.valueOf(channel.is_discovery ? 1 : 0));
        values.put("intro", channel.intro);
        values.put("topic", channel.hot_topic);
        values.put("subscribe_count", Integer.valueOf(channel.subscribe_count));
        values.put("subscribe_time", Long.valueOf(channel.subscribe_time));
        values.put("visible", Integer.valueOf(channel.isVisible ? 1 : 0));

        values.put("valid_flag", Integer.valueOf(1));
        values.put("small_icon", channel.smallIcon);
        values.put("today_update_count", Integer.valueOf(channel.today_update_count));
        values.put("total_essay_count", Integer.valueOf(channel.total_essay_count));

        contentValues = values;
        if (channel.isRecommend) {
            recommend = 1;
        } else {
            recommend = 0;
        }

        contentValues.put("is_recommend", Integer.valueOf(recommend));
        values.put("display_order", Integer.valueOf(channel.order));
        return values;
    }

    String extraSql;

    private ChannelItem readChannelItem(Cursor cursor) {
        if(PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2,false, 582, new Class[]{Cursor.class}, ChannelItem.class)){
            return (ChannelItem) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2,false, 582, new Class[]{Cursor.class}, ChannelItem.class);
        }else{
        // Reads FORUM_COLUMNS by position into a new ChannelItem.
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
       

        // Index 15, valid_flag, is not read; small_icon follows at 16.
        String smallIcon = cursor.getString(16);
        
        int todayUpdateCount = cursor.getInt(17);
        int totalEssayCount = cursor.getInt(18);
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
    
    private ChannelItem readChannelItemBrief(Cursor cursor) {
        if(PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2,false, 583, new Class[]{Cursor.class}, ChannelItem.class)){
            return (ChannelItem) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2,false, 583, new Class[]{Cursor.class}, ChannelItem.class);
        }else{
        // Reads the topic columns from CHANNEL_COLUMNS by position; subscription and channel-only
        // fields are not set here.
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
        // topic_insert_time, index 10, which deleteTopicsAfter later compares against through
        // insertTime.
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
        // Returns every stored JSON string in row order. The list is empty when the database is
        // not ready, the table is empty or the query throws.
        ArrayList<String> jsonList = new ArrayList<String>();
        if (!isDbReady()) {
            return jsonList;
        }
        try {
            cursor = db.query("comment_table", new String[] { "comment_bean_json" }, null, null, null, null, null);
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
        if (jsonList == null)
            return false;
        if (!isDbReady()) {
            return false;
        }
        // Replaces the whole table in one transaction. The first failed insert stops the loop, the
        // transaction is never marked successful, so the old rows come back and false is returned.
        // An empty list clears the table and returns true. A null list or a database that is not
        // ready returns false without touching the table.
        try {
            db.beginTransaction();
            db.delete("comment_table", null, null);
            ContentValues values = new ContentValues();

            boolean insertSuccess = true;
            for (String json : jsonList) {
                // One ContentValues is reused and cleared after each insert, so every row gets
                // only its own JSON string.
                values.put("comment_bean_json", json);
                if (db.insert("comment_table", null, values) != -1) {
                    values.clear();

                } else {
                    insertSuccess = false;
                    break;
                }
            }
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
        // Returns null, not an empty list, when the database is not ready or the table has no
        // rows, so callers must check for null. Each row becomes a ChannelRecord built from the
        // eight columns in query order.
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
        if (size == 0)
            return false;
        // An empty list returns false above and leaves the stored rows. Otherwise the table is
        // replaced in one transaction, and a failed insert returns false from inside the try;
        // endTransaction then runs without success, so the old rows are restored. ContentValues(5)
        // is only a starting size; eight keys are put.
        try {
            ContentValues values = new ContentValues(5);
            db.beginTransaction();
            db.delete("category_info", null, null);
            for (int i = 0; i < size; ++i) {
                ChannelRecord record = recordList.get(i);
                // the record holds the columns under its own names, in the order
                // getCategoryInfoList builds it
                values.put("type", record.categoryId);
                values.put("name", record.name);
                values.put("list_id", record.type);
                values.put("url", record.source);
                values.put("umeng_event", record.extra);
                values.put("refresh_interval", record.cacheTtl);
                values.put("is_default_tab", record.cacheable == true ? 1 : 0);
                values.put("duan_you_show_style", record.offline == true ? 1 : 0);
                if (db.insert("category_info", null, values) != -1) {
                    values.clear();
                } else {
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
        // Same reads as getCategoryInfoList, on essay_friend_show_category_info, with the same
        // null results.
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
        if (size == 0)
            return false;
        // Same replace-all rules as saveCategoryInfoList, applied to the friend-show table.
        try {
            ContentValues values = new ContentValues(5);
            db.beginTransaction();
            db.delete("essay_friend_show_category_info", null, null);
            for (int i = 0; i < size; ++i) {
                ChannelRecord record = recordList.get(i);
                // the record holds the columns under its own names, in the order
                // getCategoryInfoList builds it
                values.put("type", record.categoryId);
                values.put("name", record.name);
                values.put("list_id", record.type);
                values.put("url", record.source);
                values.put("umeng_event", record.extra);
                values.put("refresh_interval", record.cacheTtl);
                values.put("is_default_tab", record.cacheable == true ? 1 : 0);
                values.put("duan_you_show_style", record.offline == true ? 1 : 0);
                if (db.insert("essay_friend_show_category_info", null, values) != -1) {
                    values.clear();
                } else {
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
        if(PatchProxy.isSupport(new Object[]{essay}, this, changeQuickRedirect2,false, 590, new Class[]{Essay.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{essay}, this, changeQuickRedirect2,false, 590, new Class[]{Essay.class}, void.class);
        }else{
        // disabled comes from the superclass; when it is set nothing is queued. applyItemOp here
        // has no case for op key 1, so the superclass applies it.
        if(disabled)
        	return;
        if(essay == null)
        	return;
        
        ContentValues values = new ContentValues();
        values.put("ss_op_key", 1);
        values.put("op_item_type", essay.mItemType.getValue());
        values.put("item_id", essay.mItemId);
        values.put("tag", essay.mTag);
        
        // The user JSON is sent only when it is non-empty.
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

    public synchronized void updateEssayCommentCount(long itemId, int commentCount) {
        if(PatchProxy.isSupport(new Object[]{itemId, commentCount}, this, changeQuickRedirect2,false, 592, new Class[]{long.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{itemId, commentCount}, this, changeQuickRedirect2,false, 592, new Class[]{long.class, int.class}, void.class);
        }else{
        // Queues op 1 with only the comment count. op_item_type is fixed at 3, and unlike
        // updateEssayStats this does not check disabled.
        ContentValues values = new ContentValues(4);
        values.put("ss_op_key", 1);
        values.put("item_id", itemId);
        values.put("op_item_type", 3);
        values.put("comment_count", commentCount);
        this.postValues(values);
        }
    }
    
    public synchronized void updateHasEnter(int id, boolean isEnter) {
        if(PatchProxy.isSupport(new Object[]{id, new Byte(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2,false, 593, new Class[]{int.class, boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{id, new Byte(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2,false, 593, new Class[]{int.class, boolean.class}, void.class);
        }else{
            // Queued as op 107; applyItemOp then sets has_enter on the channel row with this id.
            ContentValues values = new ContentValues(3);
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
            // Queued as op 106 with a subscribe time the caller supplies, whereas setSubscribed
            // takes it from the clock.
            ContentValues values = new ContentValues(3);
            values.put("ss_op_key", 106);
            values.put("id", id);
            values.put("is_subscribed", subscribed ? 1 : 0);
            values.put("subscribe_time", subscribedTime);
            this.postValues(values);
        }

    }
    
    public synchronized ArrayList<FeedItem> queryCommentList(long repostTime, int limit) {
        if(PatchProxy.isSupport(new Object[]{repostTime,limit}, this, changeQuickRedirect2,false, 595, new Class[]{long.class, int.class}, ArrayList.class)){
            return (ArrayList<FeedItem>) PatchProxy.accessDispatch(new Object[]{repostTime,limit}, this, changeQuickRedirect2,false, 595, new Class[]{long.class, int.class}, ArrayList.class);
        }else{
            // Returns essay and comment pairs newest first by comment online time, below
            // repostTime and up to limit rows. Zero or negative inputs fall back to 200 rows and a
            // large bound. The query runs before the try, so a query failure reaches the caller;
            // failures while reading end the loop with the rows so far.
            ArrayList<FeedItem> result = new ArrayList<FeedItem>();
            if (!isDbReady()) {
                return result;
            }
            if (limit <= 0) {
                limit = 200;
            }
            if (repostTime <= 0) {
                repostTime = 1125899906842624L; // upper bound used when no time is given
            }
            Cursor cursor = db.rawQuery(COMMENT_QUERY, new String[] { String.valueOf(repostTime), String.valueOf(limit)});
            try {
                while (cursor.moveToNext()) {
                    Pair<Essay, Integer> essayInfo = parseEssay(cursor);
                    if (essayInfo != null && essayInfo.first != null) {
                        Essay essay = essayInfo.first;
                        // The comment columns start right after the 85 essay columns.
                        int startIndex = ESSAY_COLUMNS.length;
                        CommentItem commentItem;
                        commentItem = parseComment(cursor, startIndex);
                        startIndex += EssayDatabase.COMMENT_COLUMNS.length;

                        // Backs up to the last two comment columns, comment_online_time and
                        // comment_display_time, where insertCommentList stored the feed item's
                        // group id and comment id; FeedStatus gets them back here. Example: 85 +
                        // 14 - 2 = 97 for the online time, then 98 for the display time.
                        startIndex -= 2;
                        long repostId = cursor.getLong(startIndex++);
                        long writerUserId = cursor.getLong(startIndex++);
                        FeedStatus status = new FeedStatus();
                        status.setGroupId(repostId);
                        status.setCommentId(writerUserId);

                        // The comment id, as text, is the key of the FeedItem.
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

    /**
     * Opens essay.db at schema version 33. A new file runs onCreate, and an older version runs
     * onUpgrade with its old version number.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public static ChangeQuickRedirect changeQuickRedirect;

        public DatabaseHelper(Context context) {

            super(context, "essay.db", null, 33);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 528, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {

                PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 528, new Class[]{SQLiteDatabase.class}, Void.TYPE);

            } else {

                // Creates every table at the current schema inside a single try. A failing
                // statement skips all the ones after it, and the error is only logged.
                try {

                    db.execSQL("CREATE TABLE essay_meta ( item_id INTEGER PRIMARY KEY, tag VARCHAR, category_id INTEGER NOT NULL DEFAULT 0, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_digg_time INTEGER, user_repin_time INTEGER, content TEXT, has_hot_comments INTEGER, label INTEGER, is_gif INTEGER, user VARCHAR, large_image VARCHAR, middle_image VARCHAR, stats_timestamp INTEGER NOT NULL DEFAULT 0, last_use_time INTEGER NOT NULL, activity_id INTEGER, activity_str VARCHAR, is_video INTEGER, video_url VARCHAR, can_share INTEGER NOT NULL DEFAULT 1, play_times INTEGER, video_duration INTEGER, video_360p VARCHAR, video_480p VARCHAR, video_720p VARCHAR, god_comments VARCHAR, is_anonymous INTEGER, category_name VARCHAR, is_multi_image INTEGER, thumb_image_list VARCHAR, large_image_list VARCHAR, is_staff INTEGER, show_counts INTEGER, audit_tag_list VARCHAR, predict_tag_list VARCHAR, neihan_hot_url VARCHAR, neihan_hot_url_label VARCHAR, share_count INTEGER, ad_open_url VARCHAR, ad_display_info VARCHAR, ad_web_url VARCHAR, ad_download_url VARCHAR, ad_display_type INTEGER, ad_display_image_width INTEGER, ad_display_image_height INTEGER, ad_package_name VARCHAR, ad_source VARCHAR, ad_display_image VARCHAR, ad_type VARCHAR, ad_track_url VARCHAR, ad_hide_if_exists INTEGER, ad_author_name VARCHAR, ad_author_avatar_url VARCHAR, ad_label VARCHAR, ad_gif_image_url VARCHAR, ad_log_extra VARCHAR, ad_end_time INTEGER, ad_button_text VARCHAR, ad_phone_number VARCHAR, ad_show_style INTEGER, ad_dislike_reason VARCHAR, video_wh_ratio VARCHAR, is_pro_user INTEGER, ad_track_url_list VARCHAR,video_auto_play INTEGER,allow_send_danmaku INTEGER,allow_show_danmaku INTEGER,video_id VARCHAR,click_delay INTEGER,location VARCHAR,ad_video_play_in_detail INTEGER,media_type INTEGER,video_download_url VARCHAR,is_personal_show INTEGER,category_is_activity INTEGER,category_activity_text VARCHAR,category_activity_start_time INTEGER,category_activity_end_time INTEGER,category_show_ranking INTEGER )");

                    db.execSQL("CREATE TABLE list_item ( list_id INTEGER NOT NULL, list_item_id INTEGER NOT NULL, list_online_time INTEGER NOT NULL DEFAULT 0, list_display_time INTEGER NOT NULL DEFAULT 0, list_value_int INTEGER, list_value_str VARCHAR, list_catetory_name_visibility INTEGER, list_dongtai_user_id INTEGER, list_allow_dislike INTEGER, list_dislike_reason VARCHAR, list_quick_comment INTEGER, list_is_neihan_hot INTEGER, list_item_type INTEGER,  PRIMARY KEY (list_id, list_item_id)  )");

                    db.execSQL("CREATE TABLE essay_list_info ( list_id INTEGER NOT NULL, last_position_group_id VARCHAR,  PRIMARY KEY (list_id)  )");

                    // Index matching LIST_ITEM_QUERY's filter on list_id and its ordering by
                    // list_online_time.
                    db.execSQL("CREATE INDEX idx_time ON list_item (list_id, list_online_time DESC)");

                    db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, action INTEGER NOT NULL, timestamp INTEGER NOT NULL, " + " PRIMARY KEY (item_id, action) );");

                    db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");

                    db.execSQL("CREATE TABLE comment ( comment_id INTEGER NOT NULL, comment_group_id INTEGER NOT NULL, comment_content VARCHAR, comment_user_id INTEGER, comment_user_name VARCHAR, comment_user_avatar_url VARCHAR, comment_user_verified INTEGER, comment_digg_count INTEGER, comment_bury_count INTEGER, comment_user_digg INTEGER, comment_user_bury INTEGER, comment_create_time INTEGER, comment_online_time INTEGER, comment_display_time INTEGER, comment_status INTEGER,  PRIMARY KEY ( comment_id ) )");

                    // Serves the comment_online_time ordering in COMMENT_QUERY and in the comment
                    // trim.
                    db.execSQL("CREATE INDEX idx_rank_comment_time ON comment (comment_online_time DESC)");

                    db.execSQL("CREATE TABLE channel_info ( id INTEGER NOT NULL, tag VARCHAR, name VARCHAR, icon_url VARCHAR, post_rule_id INTEGER NOT NULL DEFAULT 1, report_rule_id INTEGER NOT NULL DEFAULT 1, place_holder VARCHAR, pre_set_text VARCHAR, is_subscribed INTEGER NOT NULL DEFAULT 0, is_discovery INTEGER NOT NULL DEFAULT 1, intro VARCHAR, topic VARCHAR, subscribe_count INTEGER, subscribe_time INTEGER, visible INTEGER, valid_flag INTEGER, small_icon VARCHAR, today_update_count INTEGER, total_essay_count INTEGER, is_recommend INTEGER, has_enter INTEGER, display_order INTEGER,  PRIMARY KEY (id) )");

                    db.execSQL("CREATE TABLE scroll_banner_info ( id INTEGER NOT NULL, img_width INTEGER NOT NULL, img_height INTEGER NOT NULL, action VARCHAR, url VARCHAR, tip VARCHAR, url_list VARCHAR ) ");

                    db.execSQL("CREATE TABLE pm ( id INTEGER NOT NULL, session_id INTEGER, content_type INTEGER NOT NULL DEFAULT 1, text VARCHAR, send_time INTEGER NOT NULL DEFAULT 0, modify_time INTEGER NOT NULL DEFAULT 0, status INTEGER, from_type INTEGER, from_id INTEGER, from_user_name VARCHAR, from_user_avatar VARCHAR, to_type INTEGER, to_id INTEGER, to_user_name VARCHAR, to_user_avatar VARCHAR, content VARCHAR,  PRIMARY KEY (id ) )");

                    db.execSQL("CREATE TABLE pm_session ( pm_session_id INTEGER NOT NULL, pm_session_content VARCHAR, pm_session_time INTEGER NOT NULL DEFAULT 0, pm_session_user_name VARCHAR, pm_session_user_avatar VARCHAR, pm_session_new_msg_count INTEGER,  PRIMARY KEY (pm_session_id ) )");

                    db.execSQL("CREATE TABLE category_info( type INTEGER NOT NULL, name VARCHAR NOT NULL, list_id INTEGER, url VARCHAR, umeng_event VARCHAR, refresh_interval INTEGER, is_default_tab INTEGER, duan_you_show_style INTEGER  )");

                    db.execSQL("CREATE TABLE publish_table( video_file_name VARCHAR NOT NULL, image_file_names VARCHAR NOT NULL, text_content VARCHAR NOT NULL, video_poster_delay INTEGER NOT NULL, channel_id INTEGER NOT NULL, muse_video_tool INTEGER NOT NULL, is_anonymouse INTEGER NOT NULL,  publish_channel_name VARCHAR NOT NULL,  post_id VARCHAR NOT NULL, rule_id INTEGER NOT NULL, topic_type INTEGER NOT NULL, post_from INTEGER NOT NULL, page_from INTEGER NOT NULL, effect_id VARCHAR NOT NULL )");

                    db.execSQL("CREATE TABLE essay_friend_show_category_info( type INTEGER NOT NULL, name VARCHAR NOT NULL, list_id INTEGER, url VARCHAR, umeng_event VARCHAR, refresh_interval INTEGER, is_default_tab INTEGER, duan_you_show_style INTEGER  )");

                    db.execSQL("CREATE TABLE topic ( id INTEGER NOT NULL, tag VARCHAR, name VARCHAR, icon_url VARCHAR, post_rule_id INTEGER NOT NULL DEFAULT 1, report_rule_id INTEGER NOT NULL DEFAULT 1, place_holder VARCHAR, pre_set_text VARCHAR, intro VARCHAR, topic VARCHAR, small_icon VARCHAR, display_order INTEGER, topic_insert_time INTEGER, topic_type INTEGER,  PRIMARY KEY (id) )");

                    db.execSQL("CREATE TABLE comment_table( comment_bean_json TEXT NOT NULL )");

                } catch (Exception e) {

                    Logger.e("DBHelper", "create db exception: " + e);
                }
            }
        }


        // Each migration step is guarded on its own so that a failing step does not stop the later ones.
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 529, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 529, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Applies every step whose range contains the old version, in order, so any old
            // version reaches the current schema in one call. Example: from 20, the steps for
            // versions below 21 up to below 32 run, including ad_show_style, video_wh_ratio,
            // danmaku, publish_table and topic, while the steps that need 26 or more are skipped.
            int v = oldVersion;
            try {
                // item_action is created here only for versions below 6; onCreate makes it for new
                // files.
                if (v < 6) {
                    db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, action) );");
                    db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v6 exception: " + e);
            }
            try {
                // Below 8 the old essay tables are dropped, and essay_meta, list_item and
                // essay_list_info are created with their full current columns. That is why the
                // later ALTER steps on these tables require an old version of 8 or more.
                if (v < 8) {
                    db.execSQL("DROP INDEX IF EXISTS idx_recent");
                    db.execSQL("DROP INDEX IF EXISTS idx_favor");
                    db.execSQL("DROP INDEX IF EXISTS idx_id");
                    db.execSQL("DROP TABLE IF EXISTS essay");
                    db.execSQL("DROP TABLE IF EXISTS hot_list");

                    db.execSQL("CREATE TABLE essay_meta ( item_id INTEGER PRIMARY KEY, tag VARCHAR, category_id INTEGER NOT NULL DEFAULT 0, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_digg_time INTEGER, user_repin_time INTEGER, content TEXT, has_hot_comments INTEGER, label INTEGER, is_gif INTEGER, user VARCHAR, large_image VARCHAR, middle_image VARCHAR, stats_timestamp INTEGER NOT NULL DEFAULT 0, last_use_time INTEGER NOT NULL, activity_id INTEGER, activity_str VARCHAR, is_video INTEGER, video_url VARCHAR, can_share INTEGER NOT NULL DEFAULT 1, play_times INTEGER, video_duration INTEGER, video_360p VARCHAR, video_480p VARCHAR, video_720p VARCHAR, god_comments VARCHAR, is_anonymous INTEGER, category_name VARCHAR, is_multi_image INTEGER, thumb_image_list VARCHAR, large_image_list VARCHAR, is_staff INTEGER, show_counts INTEGER, audit_tag_list VARCHAR, predict_tag_list VARCHAR, neihan_hot_url VARCHAR, neihan_hot_url_label VARCHAR, share_count INTEGER, ad_open_url VARCHAR, ad_display_info VARCHAR, ad_web_url VARCHAR, ad_download_url VARCHAR, ad_display_type INTEGER, ad_display_image_width INTEGER, ad_display_image_height INTEGER, ad_package_name VARCHAR, ad_source VARCHAR, ad_display_image VARCHAR, ad_type VARCHAR, ad_track_url VARCHAR, ad_hide_if_exists INTEGER, ad_author_name VARCHAR, ad_author_avatar_url VARCHAR, ad_label VARCHAR, ad_gif_image_url VARCHAR, ad_log_extra VARCHAR, ad_end_time INTEGER, ad_button_text VARCHAR, ad_phone_number VARCHAR, ad_show_style INTEGER, ad_dislike_reason VARCHAR, video_wh_ratio VARCHAR, is_pro_user INTEGER, ad_track_url_list VARCHAR,video_auto_play INTEGER,allow_send_danmaku INTEGER,allow_show_danmaku INTEGER,video_id VARCHAR,click_delay INTEGER,location VARCHAR,ad_video_play_in_detail INTEGER,media_type INTEGER,video_download_url VARCHAR,is_personal_show INTEGER,category_is_activity INTEGER,category_activity_text VARCHAR,category_activity_start_time INTEGER,category_activity_end_time INTEGER,category_show_ranking INTEGER )");

                    db.execSQL("CREATE TABLE list_item ( list_id INTEGER NOT NULL, list_item_id INTEGER NOT NULL, list_online_time INTEGER NOT NULL DEFAULT 0, list_display_time INTEGER NOT NULL DEFAULT 0, list_value_int INTEGER, list_value_str VARCHAR, list_catetory_name_visibility INTEGER, list_dongtai_user_id INTEGER, list_allow_dislike INTEGER, list_dislike_reason VARCHAR, list_quick_comment INTEGER, list_is_neihan_hot INTEGER, list_item_type INTEGER,  PRIMARY KEY (list_id, list_item_id)  )");
                    db.execSQL("CREATE TABLE essay_list_info ( list_id INTEGER NOT NULL, last_position_group_id VARCHAR,  PRIMARY KEY (list_id)  )");

                    db.execSQL("CREATE INDEX idx_time ON list_item (list_id, list_online_time DESC)");

                    db.execSQL("DROP TABLE IF EXISTS new_essay");
                    db.execSQL("DROP TABLE IF EXISTS new_gallery");
                    db.execSQL("DROP TABLE IF EXISTS tag_list");
                    db.execSQL("DROP TABLE IF EXISTS date_list");

                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v8 exception: " + e);
            }
            try {
                // From here most column additions also carry a lower bound, so they only touch
                // tables made by an older schema, not tables just created above.
                if (v >= 8 && v < 9) {
                    db.execSQL("ALTER TABLE essay_meta ADD activity_id INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD activity_str VARCHAR");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v9 exception: " + e);
            }
            try {
                if (v >= 8 && v < 10) {
                    db.execSQL("ALTER TABLE essay_meta ADD is_video INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD video_url VARCHAR");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v10 exception: " + e);
            }
            // comment and channel_info first appear here, below 10, so the later ALTER steps on
            // them require an old version of at least 10.
            if (v < 10) {
                try {
                    db.execSQL("CREATE TABLE comment ( comment_id INTEGER NOT NULL, comment_group_id INTEGER NOT NULL, comment_content VARCHAR, comment_user_id INTEGER, comment_user_name VARCHAR, comment_user_avatar_url VARCHAR, comment_user_verified INTEGER, comment_digg_count INTEGER, comment_bury_count INTEGER, comment_user_digg INTEGER, comment_user_bury INTEGER, comment_create_time INTEGER, comment_online_time INTEGER, comment_display_time INTEGER, comment_status INTEGER,  PRIMARY KEY ( comment_id ) )");
                    db.execSQL("CREATE INDEX idx_rank_comment_time ON comment (comment_online_time DESC)");

                    db.execSQL("CREATE TABLE channel_info ( id INTEGER NOT NULL, tag VARCHAR, name VARCHAR, icon_url VARCHAR, post_rule_id INTEGER NOT NULL DEFAULT 1, report_rule_id INTEGER NOT NULL DEFAULT 1, place_holder VARCHAR, pre_set_text VARCHAR, is_subscribed INTEGER NOT NULL DEFAULT 0, is_discovery INTEGER NOT NULL DEFAULT 1, intro VARCHAR, topic VARCHAR, subscribe_count INTEGER, subscribe_time INTEGER, visible INTEGER, valid_flag INTEGER, small_icon VARCHAR, today_update_count INTEGER, total_essay_count INTEGER, is_recommend INTEGER, has_enter INTEGER, display_order INTEGER,  PRIMARY KEY (id) )");
                } catch (Exception e) {
                    Logger.w("DBHelper", "upgrade to v10 exception: " + e);
                }
            }
            if (v < 11) {
                try {
                    db.execSQL("CREATE TABLE scroll_banner_info ( id INTEGER NOT NULL, img_width INTEGER NOT NULL, img_height INTEGER NOT NULL, action VARCHAR, url VARCHAR, tip VARCHAR, url_list VARCHAR ) ");
                } catch (Exception e) {
                    Logger.w("DBHelper", "upgrade to v11 exception: " + e);
                }
            }
            try {
                if (v >= 8 && v < 11) {
                    db.execSQL("ALTER TABLE essay_meta ADD can_share INTEGER NOT NULL DEFAULT 1");
                    db.execSQL("ALTER TABLE essay_meta ADD play_times INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD video_duration INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD video_360p VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD video_480p VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD video_720p VARCHAR");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v11 exception: " + e);
            }

            try {
                if (v >= 11 && v < 12) {
                    // Runs only for an old version of exactly 11, setting can_share on every row.
                    db.execSQL("UPDATE essay_meta SET can_share =1");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v12 exception: " + e);
            }
            // The pm tables first appear below 13, so the pm ALTER step further down requires at
            // least 13.
            if (v < 13) {
                try {
                    db.execSQL("CREATE TABLE pm ( id INTEGER NOT NULL, session_id INTEGER, content_type INTEGER NOT NULL DEFAULT 1, text VARCHAR, send_time INTEGER NOT NULL DEFAULT 0, modify_time INTEGER NOT NULL DEFAULT 0, status INTEGER, from_type INTEGER, from_id INTEGER, from_user_name VARCHAR, from_user_avatar VARCHAR, to_type INTEGER, to_id INTEGER, to_user_name VARCHAR, to_user_avatar VARCHAR, content VARCHAR,  PRIMARY KEY (id ) )");
                    db.execSQL("CREATE TABLE pm_session ( pm_session_id INTEGER NOT NULL, pm_session_content VARCHAR, pm_session_time INTEGER NOT NULL DEFAULT 0, pm_session_user_name VARCHAR, pm_session_user_avatar VARCHAR, pm_session_new_msg_count INTEGER,  PRIMARY KEY (pm_session_id ) )");
                } catch (Exception e) {
                    Logger.w("DBHelper", "upgrade to v13 exception: " + e);
                }
            }
            try {
                // channel_info gains small_icon; the lower bound of 10 matches the version at
                // which the table is created above.
                if (v >= 10 && v < 14) {
                    db.execSQL("ALTER TABLE channel_info ADD small_icon VARCHAR");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v14 exception: " + e);
            }
            try {
                if (v >= 8 && v < 15) {
                    db.execSQL("ALTER TABLE essay_meta ADD god_comments VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD is_anonymous INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v15 exception: " + e);
            }
            try {
                if (v >= 10 && v < 15) {
                    db.execSQL("ALTER TABLE channel_info ADD today_update_count INTEGER");
                    db.execSQL("ALTER TABLE channel_info ADD total_essay_count INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v15 exception: " + e);
            }
            // category_info first appears below 16, so its later ALTER steps require at least 16.
            if (v < 16) {
                try {
                    db.execSQL("CREATE TABLE category_info( type INTEGER NOT NULL, name VARCHAR NOT NULL, list_id INTEGER, url VARCHAR, umeng_event VARCHAR, refresh_interval INTEGER, is_default_tab INTEGER, duan_you_show_style INTEGER  )");
                } catch (Exception e) {
                    Logger.w("DBHelper", "upgrade to v16 exception: " + e);
                }
            }
            try {
                if (v >= 8 && v < 16) {
                    db.execSQL("ALTER TABLE essay_meta ADD category_name VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD is_multi_image INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD thumb_image_list VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD large_image_list VARCHAR");

                    db.execSQL("ALTER TABLE list_item ADD list_catetory_name_visibility INTEGER");
                    db.execSQL("ALTER TABLE list_item ADD list_dongtai_user_id INTEGER");
                    // The same feed list that deleteFeedList empties is cleared here and
                    // FollowFansManager is reset, once list_item gains the author id column that
                    // existing entries have no value for.
                    db.delete("list_item", "list_item.list_id = ? ",new String[]{String.valueOf((long) AppData.generateCategoryFeedId(3, 8))});
                    FollowFansManager.getInstance().reset();
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v16 exception: " + e);
            }
            try {
                if (v >= 8 && v < 17) {
                    db.execSQL("ALTER TABLE essay_meta ADD is_staff INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD show_counts INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD audit_tag_list VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD predict_tag_list VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD neihan_hot_url VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD neihan_hot_url_label VARCHAR");

                    db.execSQL("ALTER TABLE list_item ADD list_allow_dislike INTEGER");
                    db.execSQL("ALTER TABLE list_item ADD list_dislike_reason VARCHAR");
                    db.execSQL("ALTER TABLE list_item ADD list_quick_comment INTEGER");
                    db.execSQL("ALTER TABLE list_item ADD list_is_neihan_hot INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v17 exception: " + e);
            }
            try {
                if (v >= 13 && v < 17) {
                    db.execSQL("ALTER TABLE pm ADD content VARCHAR");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v17 exception: " + e);
            }
            try {
                if (v >= 8 && v < 18) {
                    db.execSQL("ALTER TABLE essay_meta ADD share_count INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v18 exception: " + e);
            }
            try {
                if (v >= 10 && v < 18) {
                    db.execSQL("ALTER TABLE comment ADD comment_status INTEGER");
                    db.execSQL("ALTER TABLE channel_info ADD is_recommend INTEGER");
                    db.execSQL("ALTER TABLE channel_info ADD has_enter INTEGER");
                    db.execSQL("ALTER TABLE channel_info ADD display_order INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v18 exception: " + e);
            }

            try {
                if (v >= 8 && v < 19) {
                    db.execSQL("ALTER TABLE essay_meta ADD ad_open_url VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_display_info VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_web_url VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_download_url VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_display_type INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_display_image_width INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_display_image_height INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_package_name VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_source VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_display_image VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_type VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_track_url VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_hide_if_exists INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_author_name VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_author_avatar_url VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_label VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_gif_image_url VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_log_extra VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_end_time INTEGER");
                    db.execSQL("ALTER TABLE list_item ADD list_item_type INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v19 exception: " + e);
            }

            try {
                if (v >= 8 && v < 20) {
                    db.execSQL("ALTER TABLE essay_meta ADD ad_button_text VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_phone_number VARCHAR");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v20 exception: " + e);
            }
            try {
                if (v >= 16 && v < 20) {
                    db.execSQL("ALTER TABLE category_info ADD refresh_interval INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v20 exception: " + e);
            }
            try {
                if (v >= 8 && v < 21) {
                    db.execSQL("ALTER TABLE essay_meta ADD ad_show_style INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_dislike_reason VARCHAR");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v21 exception: " + e);
            }
            try {
                if (v >= 8 && v < 22) {
                    db.execSQL("ALTER TABLE essay_meta ADD video_wh_ratio VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD is_pro_user INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD ad_track_url_list VARCHAR");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v22 exception: " + e);
            }
            try {
                if (v >= 16 && v < 23) {
                    db.execSQL("ALTER TABLE category_info ADD is_default_tab INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v23 exception: " + e);
            }
            try {
                if (v >= 16 && v < 24) {
                    db.execSQL("ALTER TABLE category_info ADD duan_you_show_style INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v24 exception: " + e);
            }
            try {
                if (v >= 8 && v < 25) {
                    db.execSQL("ALTER TABLE essay_meta ADD video_auto_play INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD video_id VARCHAR");
                }
            }  catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v25 exception: " + e);
            }
            try {
                if (v >= 8 && v < 26) {
                    db.execSQL("ALTER TABLE essay_meta ADD allow_send_danmaku INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD allow_show_danmaku INTEGER");
                }
            }  catch (Exception e) {

            }
            try {
                if (v >= 8 && v < 26) {
                    db.execSQL("ALTER TABLE essay_meta ADD click_delay INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD location VARCHAR");
                }
            }  catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v26 exception: " + e);
            }
            try {
                // publish_table is created below 26 with its full set of columns.
                if (v < 26) {
                    db.execSQL("CREATE TABLE publish_table( video_file_name VARCHAR NOT NULL, image_file_names VARCHAR NOT NULL, text_content VARCHAR NOT NULL, video_poster_delay INTEGER NOT NULL, channel_id INTEGER NOT NULL, muse_video_tool INTEGER NOT NULL, is_anonymouse INTEGER NOT NULL,  publish_channel_name VARCHAR NOT NULL,  post_id VARCHAR NOT NULL, rule_id INTEGER NOT NULL, topic_type INTEGER NOT NULL, post_from INTEGER NOT NULL, page_from INTEGER NOT NULL, effect_id VARCHAR NOT NULL )");
                }
            }  catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v26 exception: " + e);
            }
            try {
                // This step has no lower bound. Below 8, essay_meta was just created with this
                // column, so the ALTER throws and is caught.
                if (v < 27) {
                    db.execSQL("ALTER TABLE essay_meta ADD ad_video_play_in_detail INTEGER");
                }
            }  catch (Exception e) {
              Logger.w("DBHelper", "upgrade to v27 exception: " + e);
            }
            try {
                if (v < 28) {
                    // The CREATE runs before the ALTER, so a throwing ALTER does not skip it. The
                    // same table is also created in the v < 30 block; whichever CREATE runs second
                    // throws and is caught there.
                    db.execSQL("CREATE TABLE essay_friend_show_category_info( type INTEGER NOT NULL, name VARCHAR NOT NULL, list_id INTEGER, url VARCHAR, umeng_event VARCHAR, refresh_interval INTEGER, is_default_tab INTEGER, duan_you_show_style INTEGER  )");
                    db.execSQL("ALTER TABLE essay_meta ADD media_type INTEGER");
                }
            }  catch (Exception e) {
              Logger.w("DBHelper", "upgrade to v28 exception: " + e);
            }
            try {
                // These ALTERs require an old version of 26 or more, because below that the table
                // was just created with these columns.
                if (v >= 26 && v < 29) {
                    db.execSQL("ALTER TABLE publish_table ADD rule_id INTEGER");
                    db.execSQL("ALTER TABLE publish_table ADD topic_type INTEGER");
                    db.execSQL("ALTER TABLE publish_table ADD post_from INTEGER");
                    db.execSQL("ALTER TABLE publish_table ADD page_from INTEGER");

                }
            }  catch (Exception e) {

            }
            try {
                // The topic table is created for any version below 29; if a table already exists
                // the CREATE throws and is swallowed.
                if (v < 29) {
                    db.execSQL("DROP TABLE IF EXISTS activity_item");
                    db.execSQL("CREATE TABLE topic ( id INTEGER NOT NULL, tag VARCHAR, name VARCHAR, icon_url VARCHAR, post_rule_id INTEGER NOT NULL DEFAULT 1, report_rule_id INTEGER NOT NULL DEFAULT 1, place_holder VARCHAR, pre_set_text VARCHAR, intro VARCHAR, topic VARCHAR, small_icon VARCHAR, display_order INTEGER, topic_insert_time INTEGER, topic_type INTEGER,  PRIMARY KEY (id) )");
                }
            }catch (Exception e) {

            }

            try {
                if (v < 30) {
                    // Cases for the friend-show table: below 8 this ALTER throws, because the
                    // recreated essay_meta already has the column, so this CREATE is skipped but
                    // the step below 28 made the table. From 8 to 27 the ALTER succeeds and this
                    // CREATE throws. At 28 or 29 this CREATE is the one that makes the table.
                    db.execSQL("ALTER TABLE essay_meta ADD video_download_url VARCHAR");
                    db.execSQL("CREATE TABLE essay_friend_show_category_info( type INTEGER NOT NULL, name VARCHAR NOT NULL, list_id INTEGER, url VARCHAR, umeng_event VARCHAR, refresh_interval INTEGER, is_default_tab INTEGER, duan_you_show_style INTEGER  )");

                }
            }catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v30 exception: " + e);
            }
           try {
              if (v >= 8 && v < 31) {
                 db.execSQL("ALTER TABLE essay_meta ADD is_personal_show INTEGER");
              }
            } catch (Exception e) {

            }
            try {
                if (v < 32) {
                    // comment_table, which getCommentJsonList and saveCommentJsonList use, appears
                    // below 32.
                    db.execSQL("CREATE TABLE comment_table( comment_bean_json TEXT NOT NULL )");
                }
            }catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v32 exception: " + e);
            }
            try {
                if (v >= 8 && v < 32) {
                    db.execSQL("ALTER TABLE essay_meta ADD category_is_activity INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD category_activity_text VARCHAR");
                    db.execSQL("ALTER TABLE essay_meta ADD category_activity_start_time INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD category_activity_end_time INTEGER");
                    db.execSQL("ALTER TABLE essay_meta ADD category_show_ranking INTEGER");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v32 exception: " + e);
            }

            try {
                // effect_id is added only to publish tables from version 26 on, since the CREATE
                // below 26 already includes it.
                if (v >= 26 && v < 33) {
                    db.execSQL("ALTER TABLE publish_table ADD effect_id VARCHAR");
                }
            } catch (Exception e) {

            }
        }
    }

    synchronized public void insertCommentList(List<FeedItem> comments) {

        String[] whereArgs;

        Cursor cursor = null;

        if (PatchProxy.isSupport(new Object[]{comments}, this, changeQuickRedirect, false, 596, new Class[]{List.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{comments}, this, changeQuickRedirect, false, 596, new Class[]{List.class}, Void.TYPE);

            return;

        }

        // Stores essay and comment pairs in one transaction; items of any other type are passed
        // over. A null list or a database that is not ready does nothing, and any exception rolls
        // back the whole batch.
        if (isDbReady() && comments != null) {

            try {

                db.beginTransaction();

                Iterator<FeedItem> iterator = comments.iterator();

                while (iterator.hasNext()) {

                    FeedItem comment = iterator.next();

                    // only items of type 2 carry an essay together with a comment
                    if (2 == comment.type) {

                        Essay essay = comment.essay;

                        cursor = null;

                        // Merges the essay as saveEssayList does: the stored repin state and time
                        // win, stored digg and bury flags can only turn the incoming ones on, and
                        // the larger counts are kept.
                        cursor = db.query("essay_meta", new String[]{"user_repin", "user_digg", "user_bury", "digg_count", "bury_count", "user_repin_time",}, "item_id=?", whereArgs = new String[]{String.valueOf(essay.mItemId)}, null, null, null);

                        if (cursor.moveToFirst()) {

                            // 获取状态

                            essay.mUserRepin = cursor.getInt(0) > 0;

                            if (cursor.getInt(1) > 0) {

                                essay.mUserDigg = true;

                            }

                            if (cursor.getInt(2) > 0) {

                                essay.mUserBury = true;

                            }

                            int digg = cursor.getInt(3);

                            int bury = cursor.getInt(4);

                            if (digg > essay.mDiggCount) {

                                essay.mDiggCount = digg;

                            }

                            if (bury > essay.mBuryCount) {

                                essay.mBuryCount = bury;

                            }

                            essay.mUserRepinTime = cursor.getLong(5);

                            ContentValues values = essayToContentValues(essay, true);

                            db.update("essay_meta", values, "item_id=?", whereArgs);

                        } else {

                            ContentValues values = essayToContentValues(essay, false);

                            db.insert("essay_meta", null, values);

                        }

                        cursor.close();

                        cursor = null;

                        CommentItem comment1 = comment.comment;

                        cursor = db.query("comment", new String[]{"comment_user_digg", "comment_user_bury", "comment_digg_count", "comment_bury_count",}, "comment_id=?", whereArgs = new String[]{String.valueOf(comment1.mId)}, null, null, null);

                        if (cursor.moveToFirst()) {

                            if (cursor.getInt(0) > 1) {

                                comment1.mUserDigg = true;

                            }

                            if (cursor.getInt(1) > 1) {

                                comment1.mUserBury = true;

                            }

                            // Counts keep the larger of stored and incoming. Example: stored 30
                            // and incoming 25 keeps 30.
                            int digg = cursor.getInt(2);

                            int bury = cursor.getInt(3);

                            if (comment1.mDiggCount < digg) {

                                comment1.mDiggCount = digg;

                            }

                            if (comment1.mBuryCount < bury) {

                                comment1.mBuryCount = bury;

                            }

                            ContentValues values = commentToValues(comment1);

                            // The feed item's group id and comment id become the online and
                            // display times, which queryCommentList reads back into FeedStatus.
                            // The online time also drives the 2000-row comment trim.
                            values.put("comment_online_time", Long.valueOf(comment.getGroupId()));

                            values.put("comment_display_time", Long.valueOf(comment.getCommentId()));

                            db.update("comment", values, "comment_id=?", whereArgs);

                        } else {

                            ContentValues values = commentToValues(comment1);

                            values.put("comment_online_time", Long.valueOf(comment.getGroupId()));

                            values.put("comment_display_time", Long.valueOf(comment.getCommentId()));

                            db.insert("comment", null, values);

                        }

                        cursor.close();

                        cursor = null;

                    }

                }

                db.setTransactionSuccessful();

            } catch (Exception e) {

                Logger.d("DBHelper", "insertCommentList cause exception " + e.toString());

            } finally {

                db.endTransaction();

                if (cursor != null) {

                    cursor.close();

                }

            }
        }

    }

    @Override
    public ItemDbHelper.ItemTable<?> getItemTable(ItemType type) {

        // Every item type shares the essay mapper.
        return essayLoader;

    }
}
