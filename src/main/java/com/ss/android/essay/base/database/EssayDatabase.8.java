package com.ss.android.essay.base.database;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.newmedia.ItemDbHelper;

public class EssayDatabase extends AbsItemDbHelper {

    /**
     * Each name here is a column of the topic table created in the v < 29 block. Any entry must
     * stay in step with that table's schema.
     */
    public static final String[] CHANNEL_COLUMNS = { "id", "tag", "name", "icon_url", "post_rule_id", "report_rule_id", "place_holder", "pre_set_text", "intro", "topic", "topic_insert_time", "topic_type", "small_icon" };
    /**
     * Each name here is a column of the pm table. Any entry must stay in step with that table's
     * schema.
     */
    public static final String[] MESSAGE_COLUMNS = { "id", "content_type", "text", "send_time", "from_type", "from_id", "from_user_name", "from_user_avatar", "to_type", "to_id", "to_user_name", "to_user_avatar", "status", "content" };

    final ItemDbHelper.ItemTable<Essay> essayLoader;


    /**
     * This class holds the schema upgrade path. Each step runs only when the starting version
     * falls inside its range.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public static ChangeQuickRedirect changeQuickRedirect;

        // Each migration step is guarded on its own so that a failing step does not stop the later ones.
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // When a patch is registered for this method, the patched code runs in its place and
            // the method returns without running any step below.
            if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 529, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 529, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Every guard below compares against the version the file had before this upgrade, not
            // the version reached so far. A file at version 5 therefore runs every "v < N" block,
            // but skips all "v >= 8" blocks.
            int v = oldVersion;
            try {
                if (v < 6) {
                    // The primary key allows one row per item and action pair. A second insert for
                    // the same pair conflicts instead of adding a row.
                    db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, action) );");
                    db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v6 exception: " + e);
            }
            try {
                if (v < 8) {
                    // The old indexes and tables are dropped before essay_meta and list_item are
                    // built. Data from versions below 8 is discarded rather than migrated.
                    db.execSQL("DROP INDEX IF EXISTS idx_recent");
                    db.execSQL("DROP INDEX IF EXISTS idx_favor");
                    db.execSQL("DROP INDEX IF EXISTS idx_id");
                    db.execSQL("DROP TABLE IF EXISTS essay");
                    db.execSQL("DROP TABLE IF EXISTS hot_list");

                    // This creates essay_meta with its full column list. The "v >= 8" lower bound
                    // on the later ALTER blocks exists so that a table built here does not get the
                    // same columns added twice. A new essay_meta column has to go both in this
                    // statement and in a new ALTER block guarded by "v >= 8".
                    db.execSQL("CREATE TABLE essay_meta ( item_id INTEGER PRIMARY KEY, tag VARCHAR, category_id INTEGER NOT NULL DEFAULT 0, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_digg_time INTEGER, user_repin_time INTEGER, content TEXT, has_hot_comments INTEGER, label INTEGER, is_gif INTEGER, user VARCHAR, large_image VARCHAR, middle_image VARCHAR, stats_timestamp INTEGER NOT NULL DEFAULT 0, last_use_time INTEGER NOT NULL, activity_id INTEGER, activity_str VARCHAR, is_video INTEGER, video_url VARCHAR, can_share INTEGER NOT NULL DEFAULT 1, play_times INTEGER, video_duration INTEGER, video_360p VARCHAR, video_480p VARCHAR, video_720p VARCHAR, god_comments VARCHAR, is_anonymous INTEGER, category_name VARCHAR, is_multi_image INTEGER, thumb_image_list VARCHAR, large_image_list VARCHAR, is_staff INTEGER, show_counts INTEGER, audit_tag_list VARCHAR, predict_tag_list VARCHAR, neihan_hot_url VARCHAR, neihan_hot_url_label VARCHAR, share_count INTEGER, ad_open_url VARCHAR, ad_display_info VARCHAR, ad_web_url VARCHAR, ad_download_url VARCHAR, ad_display_type INTEGER, ad_display_image_width INTEGER, ad_display_image_height INTEGER, ad_package_name VARCHAR, ad_source VARCHAR, ad_display_image VARCHAR, ad_type VARCHAR, ad_track_url VARCHAR, ad_hide_if_exists INTEGER, ad_author_name VARCHAR, ad_author_avatar_url VARCHAR, ad_label VARCHAR, ad_gif_image_url VARCHAR, ad_log_extra VARCHAR, ad_end_time INTEGER, ad_button_text VARCHAR, ad_phone_number VARCHAR, ad_show_style INTEGER, ad_dislike_reason VARCHAR, video_wh_ratio VARCHAR, is_pro_user INTEGER, ad_track_url_list VARCHAR,video_auto_play INTEGER,allow_send_danmaku INTEGER,allow_show_danmaku INTEGER,video_id VARCHAR,click_delay INTEGER,location VARCHAR,ad_video_play_in_detail INTEGER,media_type INTEGER,video_download_url VARCHAR,is_personal_show INTEGER,category_is_activity INTEGER,category_activity_text VARCHAR,category_activity_start_time INTEGER,category_activity_end_time INTEGER,category_show_ranking INTEGER )");

                    // The primary key allows one row per list id and item id pair, so one item
                    // appears at most once in a given list.
                    db.execSQL("CREATE TABLE list_item ( list_id INTEGER NOT NULL, list_item_id INTEGER NOT NULL, list_online_time INTEGER NOT NULL DEFAULT 0, list_display_time INTEGER NOT NULL DEFAULT 0, list_value_int INTEGER, list_value_str VARCHAR, list_catetory_name_visibility INTEGER, list_dongtai_user_id INTEGER, list_allow_dislike INTEGER, list_dislike_reason VARCHAR, list_quick_comment INTEGER, list_is_neihan_hot INTEGER, list_item_type INTEGER,  PRIMARY KEY (list_id, list_item_id)  )");
                    db.execSQL("CREATE TABLE essay_list_info ( list_id INTEGER NOT NULL, last_position_group_id VARCHAR,  PRIMARY KEY (list_id)  )");

                    // The index matches reads of one list ordered by newest online time first.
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
                // The lower bound of 8 limits this step to files whose essay_meta came from an
                // earlier upgrade. Below 8, the CREATE above already includes these columns, and
                // adding them again would throw.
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
            // comment and channel_info share one try block. If the first CREATE throws,
            // channel_info is not created either. The later channel_info ALTER blocks guarded by
            // "v >= 10" never run for such a file.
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
                    // This rewrites can_share to 1 on every existing row. It runs only for files
                    // at exactly version 11, since files from 8 to 10 receive the column with
                    // DEFAULT 1 in the block above.
                    db.execSQL("UPDATE essay_meta SET can_share =1");
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v12 exception: " + e);
            }
            if (v < 13) {
                try {
                    db.execSQL("CREATE TABLE pm ( id INTEGER NOT NULL, session_id INTEGER, content_type INTEGER NOT NULL DEFAULT 1, text VARCHAR, send_time INTEGER NOT NULL DEFAULT 0, modify_time INTEGER NOT NULL DEFAULT 0, status INTEGER, from_type INTEGER, from_id INTEGER, from_user_name VARCHAR, from_user_avatar VARCHAR, to_type INTEGER, to_id INTEGER, to_user_name VARCHAR, to_user_avatar VARCHAR, content VARCHAR,  PRIMARY KEY (id ) )");
                    db.execSQL("CREATE TABLE pm_session ( pm_session_id INTEGER NOT NULL, pm_session_content VARCHAR, pm_session_time INTEGER NOT NULL DEFAULT 0, pm_session_user_name VARCHAR, pm_session_user_avatar VARCHAR, pm_session_new_msg_count INTEGER,  PRIMARY KEY (pm_session_id ) )");
                } catch (Exception e) {
                    Logger.w("DBHelper", "upgrade to v13 exception: " + e);
                }
            }
            try {
                // channel_info is created with small_icon when v < 10, so only files that already
                // had the table at 10 or later need the column added.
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
                    // The cached rows of one feed list are deleted, and the follow/fans state is
                    // reset afterwards. Both run only if every ALTER above them in this block
                    // succeeded, because one exception skips the rest of the try.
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
                    // comment and channel_info are created with these columns when v < 10. The "v
                    // >= 10" bound leaves those fresh tables alone.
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
                    // These statements run in sequence inside one try. If any one throws, every
                    // later statement in the block is skipped, including the list_item column at
                    // the end.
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
                // category_info is created with all of its columns when v < 16. Only files that
                // already had the table need these ALTER steps, hence the "v >= 16" bound.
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
                // This catch is empty, so a failure here leaves no log entry.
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
                // publish_table is created with its full column list. The ALTER blocks for it are
                // guarded by "v >= 26" so that a table built here is left alone.
                if (v < 26) {
                    db.execSQL("CREATE TABLE publish_table( video_file_name VARCHAR NOT NULL, image_file_names VARCHAR NOT NULL, text_content VARCHAR NOT NULL, video_poster_delay INTEGER NOT NULL, channel_id INTEGER NOT NULL, muse_video_tool INTEGER NOT NULL, is_anonymouse INTEGER NOT NULL,  publish_channel_name VARCHAR NOT NULL,  post_id VARCHAR NOT NULL, rule_id INTEGER NOT NULL, topic_type INTEGER NOT NULL, post_from INTEGER NOT NULL, page_from INTEGER NOT NULL, effect_id VARCHAR NOT NULL )");
                }
            }  catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v26 exception: " + e);
            }
            try {
                // There is no lower bound on this step. For a file below 8, the CREATE of
                // essay_meta already includes this column, so the statement throws and only a
                // warning is logged.
                if (v < 27) {
                    db.execSQL("ALTER TABLE essay_meta ADD ad_video_play_in_detail INTEGER");
                }
            }  catch (Exception e) {
              Logger.w("DBHelper", "upgrade to v27 exception: " + e);
            }
            try {
                if (v < 28) {
                    // If the ALTER throws, the CREATE on the next line is skipped. The same table
                    // is also created in the v < 30 block; whichever CREATE runs second throws and
                    // is caught there.
                    db.execSQL("ALTER TABLE essay_meta ADD media_type INTEGER");
                    db.execSQL("CREATE TABLE essay_friend_show_category_info( type INTEGER NOT NULL, name VARCHAR NOT NULL, list_id INTEGER, url VARCHAR, umeng_event VARCHAR, refresh_interval INTEGER, is_default_tab INTEGER, duan_you_show_style INTEGER  )");
                }
            }  catch (Exception e) {
              Logger.w("DBHelper", "upgrade to v28 exception: " + e);
            }
            try {
                // This catch is empty, so a failure adding these columns is not logged.
                if (v >= 26 && v < 29) {
                    db.execSQL("ALTER TABLE publish_table ADD rule_id INTEGER");
                    db.execSQL("ALTER TABLE publish_table ADD topic_type INTEGER");
                    db.execSQL("ALTER TABLE publish_table ADD post_from INTEGER");
                    db.execSQL("ALTER TABLE publish_table ADD page_from INTEGER");

                }
            }  catch (Exception e) {

            }
            try {
                // The drop and the create share one try block with an empty catch. A failure in
                // either leaves no log entry, and a failed drop also skips creating topic.
                if (v < 29) {
                    db.execSQL("DROP TABLE IF EXISTS activity_item");
                    db.execSQL("CREATE TABLE topic ( id INTEGER NOT NULL, tag VARCHAR, name VARCHAR, icon_url VARCHAR, post_rule_id INTEGER NOT NULL DEFAULT 1, report_rule_id INTEGER NOT NULL DEFAULT 1, place_holder VARCHAR, pre_set_text VARCHAR, intro VARCHAR, topic VARCHAR, small_icon VARCHAR, display_order INTEGER, topic_insert_time INTEGER, topic_type INTEGER,  PRIMARY KEY (id) )");
                }
            }catch (Exception e) {

            }

            try {
                if (v < 30) {
                    db.execSQL("ALTER TABLE essay_meta ADD video_download_url VARCHAR");
                    // For files below 28, this CREATE follows the one in the v < 28 block. When
                    // both run, the second throws and the exception is logged here, after the
                    // column on the line above has already been added.
                    db.execSQL("CREATE TABLE essay_friend_show_category_info( type INTEGER NOT NULL, name VARCHAR NOT NULL, list_id INTEGER, url VARCHAR, umeng_event VARCHAR, refresh_interval INTEGER, is_default_tab INTEGER, duan_you_show_style INTEGER  )");

                }
            }catch (Exception e) {
                Logger.w("DBHelper", "upgrade to v30 exception: " + e);
            }
           try {
              // This catch is empty, so a failure here leaves no log entry.
              if (v >= 8 && v < 31) {
                 db.execSQL("ALTER TABLE essay_meta ADD is_personal_show INTEGER");
              }
            } catch (Exception e) {

            }
            try {
                if (v < 32) {
                    // Each row stores one serialized comment object in a single text column, with
                    // no key. Duplicate rows are therefore accepted.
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
                // This catch is empty. publish_table is created with effect_id when v < 26, so the
                // "v >= 26" bound keeps this step away from a freshly created table.
                if (v >= 26 && v < 33) {
                    db.execSQL("ALTER TABLE publish_table ADD effect_id VARCHAR");
                }
            } catch (Exception e) {

            }
        }
    }
}
