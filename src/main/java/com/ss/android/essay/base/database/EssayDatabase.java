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

public class EssayDatabase extends AbsItemDbHelper{
    public static ChangeQuickRedirect changeQuickRedirect2;
    private static EssayDatabase instance;
    private long lastCleanMillis = 0;

    private static String databasePath =
            "/data/data/com.ss.android.essay.video/databases/";

    private static long retentionWindow = -813934592L;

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
    final ItemDbHelper.CursorMapper<Essay> essayLoader;

    private static final Object LOCK = new Object();

    /**
     * The order of this array fixes the column positions read from LIST_ITEM_QUERY and
     * COMMENT_QUERY; any cursor mapper that reads by index depends on it.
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
    public static final String[] COMMENT_COLUMNS = {
        "comment_id", "comment_group_id", "comment_content",
            "comment_user_id", "comment_user_name",
            "comment_user_avatar_url", "comment_user_verified",
            "comment_digg_count", "comment_bury_count",
            "comment_user_digg", "comment_user_bury",
            "comment_create_time", "comment_online_time",
            "comment_display_time" };

    public static final String[] SCROLL_BANNER_COLUMNS = {
        "id",
        "img_width",
        "img_height",
        "action",
        "url",
        "url_list",
        "tip"
    };

    public static final String[] FORUM_COLUMNS = { "id", "tag", "name",
        "icon_url", "post_rule_id", "report_rule_id", "place_holder",
        "pre_set_text", "is_subscribed", "is_discovery", "intro", "topic",
        "subscribe_count", "subscribe_time", "visible", "valid_flag",
        "small_icon", "today_update_count", "total_essay_count", "is_recommend",
        "has_enter", "display_order", };

    public static final String[] CHANNEL_COLUMNS = { "id", "tag", "name",
        "icon_url", "post_rule_id", "report_rule_id", "place_holder",
        "pre_set_text", "intro", "topic", "topic_insert_time", "topic_type", "small_icon", };

    public static final String[] PM_SESSION_COLUMNS = { "pm_session_id", "pm_session_content",
            "pm_session_time", "pm_session_user_name", "pm_session_user_avatar",
            "pm_session_new_msg_count" };
    public static final String [] MESSAGE_COLUMNS = {"id","content_type","text","send_time",
            "from_type","from_id","from_user_name","from_user_avatar","to_type","to_id","to_user_name",
            "to_user_avatar","status","content"};

    static final String ESSAY_COLUMNS_CSV = TextUtils.join(",", ESSAY_COLUMNS);

    static final String ESSAY_COLUMNS_TEXT = TextUtils.join(",", ESSAY_COLUMNS);

    static final String commentColumnList = TextUtils.join(",", COMMENT_COLUMNS);

    /**
     * Bind order is list id, exclusive upper bound on list_online_time, then row limit. Rows come
     * newest first, so a caller pages backwards by passing the oldest list_online_time it has
     * already read.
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
     * Bind order is an exclusive upper bound on comment_online_time, then the row limit. Each row
     * carries the essay columns first, followed by the comment columns.
     */
    static final String COMMENT_QUERY = "SELECT " + ESSAY_COLUMNS_TEXT + "," + commentColumnList
            + " FROM essay_meta JOIN comment ON item_id = comment_group_id "
            + "AND comment_online_time < ? ORDER BY comment_online_time DESC LIMIT ?";

    private EssayDatabase(Context context) {
        super(context);
        essayLoader = new EssayCursorMapper(this);
    }

    public static EssayDatabase getInstance(Context context) {
        // When a patch is installed, PatchProxy routes the call to it and the body below is
        // skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect2, true, 530, new Class[]{Context.class}, EssayDatabase.class)) {
            return (EssayDatabase) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect2, true, 530, new Class[]{Context.class}, EssayDatabase.class);
        }
        // The application context is kept so the singleton does not hold on to a shorter-lived
        // context. Creation happens under LOCK, so concurrent first calls build only one instance.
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
        // Only the database is closed; the instance reference stays set, so later getInstance
        // calls return this same object.
        synchronized (LOCK) {
            if (instance != null) {
                instance.closeDatabase();
            }
        }
    }

    @Override
    public SQLiteDatabase openDatabase(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, 532, new Class[]{Context.class}, SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, 532, new Class[]{Context.class}, SQLiteDatabase.class);
        }
        // If opening fails, the database file is deleted and null is returned. A later open can
        // then start from an empty file instead of failing on the same file again.
        SQLiteDatabase tmpDb = null;
        try {
            DatabaseHelper dbh = new DatabaseHelper(context);
            tmpDb = dbh.getWritableDatabase();
        } catch (Exception e) {
            deleteDatabaseFile();
        }
        return tmpDb;
    }

    private void deleteDatabaseFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 533, new Class[0], Void.TYPE);
            return;
        }
        // The path is fixed rather than taken from the Context, so it only points at the real file
        // when it matches this package's databases directory.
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
        // Every readiness check can trigger the hourly cleanup, so any public method that calls
        // isDbReady may pay for the deletes below.
        boolean ready = super.isDbReady();
        if (ready) {
            cleanIfDue();
        }
        return ready;
    }

    public void cleanIfDue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 535, new Class[0], Void.TYPE);
            return;
        }
        long curTime = System.currentTimeMillis();
        // Runs at most once per hour (1000 * 60 * 60 = 3,600,000 ms). lastCleanMillis is updated
        // before cleaning, so a cleanup that throws or runs slowly is not retried on every call
        // within that hour.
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
        // An empty list is returned both when the database is not ready and when the query yields
        // no cursor, so callers cannot tell these cases apart from "no banners".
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
     * Column indexes 0 to 6 follow the order of SCROLL_BANNER_COLUMNS; reordering that array
     * requires changing these reads as well.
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
        // The image key is derived from the URI, so it must be computed after mUri has been set.
        bannerItem.image.mKey = StringUtils2.toKey(bannerItem.image.mUri);
        return bannerItem;
    }

	public void cleanExpiredEssays() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 538, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 538, new Class[0], Void.TYPE);
			return;
		}
		Cursor cursor = null;
		long oldTs = 0;
		// keep only the 5000 most recently used essays that are not repinned
		try {
		    String[] col = new String[]{"last_use_time"};
		    // The limit "5000, 1" skips 5000 rows and returns the single next one, so oldTs is the
		    // last_use_time of the 5001st most recently used non-repinned essay; if there are 5000
		    // or fewer such rows, the cursor is empty and oldTs stays 0.
		    cursor = db.query("essay_meta",col,
		                "user_repin != 1", null, null, null,
		                "last_use_time DESC", "5000, 1");
		    if (cursor.moveToFirst()) {
		        oldTs = cursor.getLong(0);
		    }
		    // The cursor is closed here and set to null so the finally block does not close it a
		    // second time; the next step reuses the same variable.
		    cursor.close();
		    cursor = null;

		    String where = "last_use_time <= ? AND user_repin != 1";
		    String [] whereArgs = new String[] {String.valueOf(oldTs)};
		    // Deleting with "<=" on that boundary removes the 5001st row and everything older.
		    // Rows sharing its timestamp are removed too, so slightly fewer than 5000 may remain.
		    // Repinned essays are excluded from both the query and the delete, so they are never
		    // trimmed here.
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
			// ad_end_time is compared in whole seconds, so the millisecond clock is divided by
			// 1000 (e.g. 1,700,000,000,123 ms becomes 1,700,000,000). Rows with a NULL end time
			// are kept.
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
            String[] col = new String[]{"list_online_time"};
            // Same boundary technique as for essay_meta: the 5001st newest list_online_time
            // becomes the cutoff, and with 5000 or fewer list items nothing is deleted.
            cursor = db.query("list_item",col,
			            null, null, null, null,
			            "list_online_time DESC", "5000, 1");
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

		// Comments are trimmed last, after essays, ads and list items; each of the four steps
		// catches its own exception, so one failing step does not stop the ones after it.
		cleanOldComments();
	}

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
            // Offset 2000 yields the 2001st newest comment; deleting at or below its time keeps at
            // most 2000 comments, and nothing is deleted when there are 2000 or fewer.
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

    public synchronized int deleteFeedList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 540, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 540, new Class[0], Integer.TYPE)).intValue();
        }
        if (!isDbReady()) {
            return -1;
        }

        // Only rows of the feed list built from generateCategoryFeedId(3, 8) are removed; other
        // lists stay untouched. Returns the number of deleted rows, or -1 when the database is not
        // ready.
        String listId = String.valueOf(AppData.generateCategoryFeedId(3, 8));
        int ret = db.delete("list_item", "list_item.list_id = ? ", new String[] { listId });
        return ret;
    }

    public synchronized int deleteUserItems(long uid) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid)}, this, changeQuickRedirect2, false, 541, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(uid)}, this, changeQuickRedirect2, false, 541, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        // A negative uid deletes nothing and returns 0, which is the same result as a not-ready
        // database.
        if (uid < 0)
            return 0;
        if (!isDbReady()) {
            return 0;
        }

        String listId = String.valueOf(AppData.generateCategoryFeedId(3, 8));
        // Limited to the same feed list as deleteFeedList, and further to rows whose
        // list_dongtai_user_id matches uid.
        int ret = db.delete("list_item", "list_item.list_id = ? AND " +
                            "list_item.list_dongtai_user_id = ? ", new String[] { listId, String.valueOf(uid) });
        return ret;
    }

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

    public synchronized void deleteListItemsInRange(int listId, long maxClipTime, long minClipTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(listId), new Long(maxClipTime), new Long(minClipTime)}, this, changeQuickRedirect2, false, 543, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(listId), new Long(maxClipTime), new Long(minClipTime)}, this, changeQuickRedirect2, false, 543, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (!isDbReady()) {
            return;
        }

        // Both bounds are inclusive, so rows exactly at maxClipTime or minClipTime are deleted. If
        // minClipTime is greater than maxClipTime, nothing matches.
        db.delete("list_item", "list_item.list_id = ?  AND list_item.list_online_time <= ?" +
                        " AND list_item.list_online_time >= ? ",
                new String[] { String.valueOf(listId), String.valueOf(maxClipTime), String.valueOf(minClipTime) });
    }


}
