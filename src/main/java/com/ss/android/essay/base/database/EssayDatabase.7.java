package com.ss.android.essay.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.newmedia.ItemDbHelper;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.data.CommentItem;
import java.util.Iterator;
import java.util.List;

public class EssayDatabase extends AbsItemDbHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The order of these names is the column order of projections built from this array, so
     * index-based reads depend on it.
     */
    public static final String[] COMMENT_COLUMNS = {

            "comment_id",

            "comment_group_id",

            "comment_content",

            "comment_user_id",

            "comment_user_name",

            "comment_user_avatar_url",

            "comment_user_verified",

            "comment_digg_count",

            "comment_bury_count",

            "comment_user_digg",

            "comment_user_bury",

            "comment_create_time",

            "comment_online_time",

            "comment_display_time"

    };

    public static final String[] CHANNEL_COLUMNS = {

            "id",

            "tag",

            "name",

            "icon_url",

            "post_rule_id",

            "report_rule_id",

            "place_holder",

            "pre_set_text",

            "intro",

            "topic",

            "topic_insert_time",

            "topic_type",

            "small_icon"

    };

    public static final String[] MESSAGE_COLUMNS = {

            "id",

            "content_type",

            "text",

            "send_time",

            "from_type",

            "from_id",

            "from_user_name",

            "from_user_avatar",

            "to_type",

            "to_id",

            "to_user_name",

            "to_user_avatar",

            "status",

            "content"

    };

    final String databasePath2;

    /**
     * Returned for every item type by getItemTable.
     */
    final ItemDbHelper.ItemTable<Essay> essayLoader;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public static ChangeQuickRedirect changeQuickRedirect;

        public DatabaseHelper(Context context) {

            // Version 33. Raising it makes SQLiteOpenHelper call the upgrade path on existing
            // installs; onCreate runs only for a fresh file.
            super(context, "essay.db", null, 33);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 528, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {

                PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 528, new Class[]{SQLiteDatabase.class}, Void.TYPE);

            } else {

                try {

                    // The essay columns read by insertCommentList (user_repin, user_digg,
                    // user_bury, digg_count, bury_count, user_repin_time) must keep these names.
                    // last_use_time is NOT NULL without a default, so every insert must supply it.
                    db.execSQL("CREATE TABLE essay_meta ( item_id INTEGER PRIMARY KEY, tag VARCHAR, category_id INTEGER NOT NULL DEFAULT 0, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_digg_time INTEGER, user_repin_time INTEGER, content TEXT, has_hot_comments INTEGER, label INTEGER, is_gif INTEGER, user VARCHAR, large_image VARCHAR, middle_image VARCHAR, stats_timestamp INTEGER NOT NULL DEFAULT 0, last_use_time INTEGER NOT NULL, activity_id INTEGER, activity_str VARCHAR, is_video INTEGER, video_url VARCHAR, can_share INTEGER NOT NULL DEFAULT 1, play_times INTEGER, video_duration INTEGER, video_360p VARCHAR, video_480p VARCHAR, video_720p VARCHAR, god_comments VARCHAR, is_anonymous INTEGER, category_name VARCHAR, is_multi_image INTEGER, thumb_image_list VARCHAR, large_image_list VARCHAR, is_staff INTEGER, show_counts INTEGER, audit_tag_list VARCHAR, predict_tag_list VARCHAR, neihan_hot_url VARCHAR, neihan_hot_url_label VARCHAR, share_count INTEGER, ad_open_url VARCHAR, ad_display_info VARCHAR, ad_web_url VARCHAR, ad_download_url VARCHAR, ad_display_type INTEGER, ad_display_image_width INTEGER, ad_display_image_height INTEGER, ad_package_name VARCHAR, ad_source VARCHAR, ad_display_image VARCHAR, ad_type VARCHAR, ad_track_url VARCHAR, ad_hide_if_exists INTEGER, ad_author_name VARCHAR, ad_author_avatar_url VARCHAR, ad_label VARCHAR, ad_gif_image_url VARCHAR, ad_log_extra VARCHAR, ad_end_time INTEGER, ad_button_text VARCHAR, ad_phone_number VARCHAR, ad_show_style INTEGER, ad_dislike_reason VARCHAR, video_wh_ratio VARCHAR, is_pro_user INTEGER, ad_track_url_list VARCHAR,video_auto_play INTEGER,allow_send_danmaku INTEGER,allow_show_danmaku INTEGER,video_id VARCHAR,click_delay INTEGER,location VARCHAR,ad_video_play_in_detail INTEGER,media_type INTEGER,video_download_url VARCHAR,is_personal_show INTEGER,category_is_activity INTEGER,category_activity_text VARCHAR,category_activity_start_time INTEGER,category_activity_end_time INTEGER,category_show_ranking INTEGER )");

                    // The composite key allows one row per item per list; re-inserting the same
                    // pair fails rather than duplicating.
                    db.execSQL("CREATE TABLE list_item ( list_id INTEGER NOT NULL, list_item_id INTEGER NOT NULL, list_online_time INTEGER NOT NULL DEFAULT 0, list_display_time INTEGER NOT NULL DEFAULT 0, list_value_int INTEGER, list_value_str VARCHAR, list_catetory_name_visibility INTEGER, list_dongtai_user_id INTEGER, list_allow_dislike INTEGER, list_dislike_reason VARCHAR, list_quick_comment INTEGER, list_is_neihan_hot INTEGER, list_item_type INTEGER,  PRIMARY KEY (list_id, list_item_id)  )");

                    db.execSQL("CREATE TABLE essay_list_info ( list_id INTEGER NOT NULL, last_position_group_id VARCHAR,  PRIMARY KEY (list_id)  )");

                    // This index supports listing a list's items newest first by list_online_time.
                    db.execSQL("CREATE INDEX idx_time ON list_item (list_id, list_online_time DESC)");

                    db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, action INTEGER NOT NULL, timestamp INTEGER NOT NULL, " + " PRIMARY KEY (item_id, action) );");

                    db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");

                    // comment_status is not in COMMENT_COLUMNS, so queries built from that array
                    // do not read it.
                    db.execSQL("CREATE TABLE comment ( comment_id INTEGER NOT NULL, comment_group_id INTEGER NOT NULL, comment_content VARCHAR, comment_user_id INTEGER, comment_user_name VARCHAR, comment_user_avatar_url VARCHAR, comment_user_verified INTEGER, comment_digg_count INTEGER, comment_bury_count INTEGER, comment_user_digg INTEGER, comment_user_bury INTEGER, comment_create_time INTEGER, comment_online_time INTEGER, comment_display_time INTEGER, comment_status INTEGER,  PRIMARY KEY ( comment_id ) )");

                    db.execSQL("CREATE INDEX idx_rank_comment_time ON comment (comment_online_time DESC)");

                    db.execSQL("CREATE TABLE channel_info ( id INTEGER NOT NULL, tag VARCHAR, name VARCHAR, icon_url VARCHAR, post_rule_id INTEGER NOT NULL DEFAULT 1, report_rule_id INTEGER NOT NULL DEFAULT 1, place_holder VARCHAR, pre_set_text VARCHAR, is_subscribed INTEGER NOT NULL DEFAULT 0, is_discovery INTEGER NOT NULL DEFAULT 1, intro VARCHAR, topic VARCHAR, subscribe_count INTEGER, subscribe_time INTEGER, visible INTEGER, valid_flag INTEGER, small_icon VARCHAR, today_update_count INTEGER, total_essay_count INTEGER, is_recommend INTEGER, has_enter INTEGER, display_order INTEGER,  PRIMARY KEY (id) )");

                    // scroll_banner_info, category_info, essay_friend_show_category_info,
                    // publish_table and comment_table declare no primary key, so repeated inserts
                    // add duplicate rows.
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

    }

    /**
     * Merges a list of feed items into essay_meta and comment inside one transaction. Local user
     * state and larger counts win over the incoming data. It is synchronized so that concurrent
     * batches cannot interleave their queries and writes on the shared handle.
     */
    synchronized public void insertCommentList(List<FeedItem> comments) {

        String[] whereArgs;

        Cursor cursor = null;

        // When a hot patch is installed, the patched body runs instead and this method returns
        // without touching the database.
        if (PatchProxy.isSupport(new Object[]{comments}, this, changeQuickRedirect, false, 596, new Class[]{List.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{comments}, this, changeQuickRedirect, false, 596, new Class[]{List.class}, Void.TYPE);

            return;

        }

        // Nothing happens when the database is not ready or the list is null. An empty list opens
        // and commits an empty transaction.
        if (isDatabaseReady() && comments != null) {

            try {

                db.beginTransaction();

                Iterator<FeedItem> iterator = comments.iterator();

                while (iterator.hasNext()) {

                    FeedItem comment = iterator.next();

                    // only items of type 2 carry an essay together with a comment
                    if (2 == comment.type) {

                        // A type 2 item is read as holding both essay and comment. A null essay or
                        // comment throws, and the catch below drops the whole batch.
                        Essay essay = comment.essay;

                        cursor = null;

                        // whereArgs is assigned inside the call so that the update below reuses
                        // the exact item_id argument. It is reassigned at the comment query, so
                        // each update must follow its own query.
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

                            // Counts are merged by keeping the larger of the stored and incoming
                            // values; a stored digg of 12 against an incoming 9 writes back 12, so
                            // a stale feed never lowers a count.
                            if (digg > essay.mDiggCount) {

                                essay.mDiggCount = digg;

                            }

                            if (bury > essay.mBuryCount) {

                                essay.mBuryCount = bury;

                            }

                            // The repin time is always taken from the stored row, replacing
                            // whatever the feed item carried, so a locally recorded repin survives
                            // a refresh.
                            essay.mUserRepinTime = cursor.getLong(5);

                            // The true flag marks this as an update of an existing row; the insert
                            // branch passes false.
                            ContentValues values = essayToContentValues(essay, true);

                            db.update("essay_meta", values, "item_id=?", whereArgs);

                        } else {

                            ContentValues values = essayToContentValues(essay, false);

                            db.insert("essay_meta", null, values);

                        }

                        // The cursor is closed and nulled before the next query so that the
                        // finally block closes it at most once, and only if an exception left it
                        // open.
                        cursor.close();

                        cursor = null;

                        CommentItem comment1 = comment.comment;

                        cursor = db.query("comment", new String[]{"comment_user_digg", "comment_user_bury", "comment_digg_count", "comment_bury_count",}, "comment_id=?", whereArgs = new String[]{String.valueOf(comment1.mId)}, null, null, null);

                        if (cursor.moveToFirst()) {

                            // Unlike the essay flags above, which count as set when the stored
                            // value is above 0, a stored comment flag marks the user's digg or
                            // bury only when it is above 1; a stored 1 leaves the incoming flag
                            // untouched. The flags are only ever raised here, never cleared.
                            if (cursor.getInt(0) > 1) {

                                comment1.mUserDigg = true;

                            }

                            if (cursor.getInt(1) > 1) {

                                comment1.mUserBury = true;

                            }

                            int digg = cursor.getInt(2);

                            int bury = cursor.getInt(3);

                            if (comment1.mDiggCount < digg) {

                                comment1.mDiggCount = digg;

                            }

                            if (comment1.mBuryCount < bury) {

                                comment1.mBuryCount = bury;

                            }

                            ContentValues values = commentToValues(comment1);

                            // comment_online_time is filled from the feed item's group id, not
                            // from a time field, so the idx_rank_comment_time ordering follows the
                            // group id values this method writes.
                            values.put("comment_online_time", Long.valueOf(comment.getGroupId()));

                            // comment_display_time likewise holds the feed item's comment id.
                            // Inserts and updates both write the same pair, so rows keep one
                            // meaning whichever branch ran.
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

                // Marking success only after the loop makes the batch all or nothing. Any
                // exception skips this line, and endTransaction rolls back every row written so
                // far.
                db.setTransactionSuccessful();

            } catch (Exception e) {

                // Failures are logged and swallowed, so callers get no signal that nothing was
                // stored.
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

        // The type argument is ignored; all item types share the essay table loader.
        return essayLoader;

    }

}
