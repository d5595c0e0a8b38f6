package com.ss.android.essay.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedStatus;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.newmedia.ItemDbHelper;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.SpipeItem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EssayDatabase extends AbsItemDbHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final String[] COMMENT_COLUMNS = {
			"comment_id", "comment_group_id", "comment_content", "comment_user_id", "comment_user_name",
			"comment_user_avatar_url", "comment_user_verified", "comment_digg_count", "comment_bury_count", "comment_user_digg",
			"comment_user_bury", "comment_create_time", "comment_online_time", "comment_display_time"};

	public static final String[] CHANNEL_COLUMNS = new String[]{
			"id", "tag", "name", "icon_url", "post_rule_id", "report_rule_id",
			"place_holder", "pre_set_text", "intro", "topic", "topic_insert_time", "topic_type", "small_icon"
	};

	public static final String[] MESSAGE_COLUMNS = new String[]{
			"id", "content_type", "text", "send_time", "from_type",
			"from_id", "from_user_name", "from_user_avatar", "to_type", "to_id",
			"to_user_name", "to_user_avatar", "status", "content"
	};

	static final String ESSAY_COLUMNS_CSV = TextUtils.join(",", ESSAY_COLUMNS);

	static final String ESSAY_COLUMNS_TEXT = TextUtils.join(",", ESSAY_COLUMNS);

	static final String commentColumnList = TextUtils.join(",", COMMENT_COLUMNS);

	final String databaseName;
	final String databasePath2;
	final ItemDbHelper.ItemTable<Essay> essayLoader;

	public synchronized List<FeedItem> queryList(int listId, long behotTime,int flags) {
		if (PatchProxy.isSupport(new Object[]{new Integer(listId), new Long(behotTime), new Integer(flags)}, this, changeQuickRedirect, false, 544, new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{new Integer(listId), new Long(behotTime), new Integer(flags)}, this, changeQuickRedirect, false, 544, new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE}, List.class);
		}
		List list = new ArrayList();
		if (isDbReady()) {
			if (behotTime <= 0) {
				// A non-positive time means no upper bound, so a very large value is used. A
				// non-positive limit falls back to 500 rows.
				behotTime = 1125899906842624L;
			}
			if (flags <=0){
				flags = 500;
			}
			String[] selectionArgs = new String[]{String.valueOf(listId), String.valueOf(behotTime), String.valueOf(flags)};
			Cursor cursor = null;
			try {
				cursor = this.db.rawQuery(LIST_ITEM_QUERY, selectionArgs);
				while (cursor.moveToNext()) {
					Essay e;
					// The list columns follow the essay columns in each row
					int columnIndex = ESSAY_COLUMNS.length;
					long groupId = cursor.getLong(columnIndex);
					int columnIndex2 = columnIndex + 1;
					long commentId = cursor.getLong(columnIndex2);
					columnIndex = columnIndex2 + 1;
					int position = cursor.getInt(columnIndex);
					columnIndex2 = columnIndex + 1;
					String text = cursor.getString(columnIndex2);
					columnIndex = columnIndex2 + 1;
					int isPinned = cursor.getInt(columnIndex);
					columnIndex2 = columnIndex + 1;
					// This column is read and discarded, but it still advances the offset for the
					// columns after it.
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
					int itemType = cursor.getInt(columnIndex);
					// Item type 2 rows are parsed as ads. Any other type is parsed as an essay.
					if (itemType == 2) {
						e = parseEssayAd(cursor);
					} else {
						Pair<Essay, Integer> essayPair = parseEssay(cursor);
						// A null pair leaves e null. The e.getItemKey() call below then throws,
						// and the catch ends the whole query with the rows gathered so far.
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
					// The stored item type is passed as the dislike count.
					feedStatus.setDislikeCount(itemType);
					if (itemType == 2) {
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

	public synchronized List<FeedItem> queryRepinList(long minRepinTime, int flag) {
		if (PatchProxy.isSupport(new Object[]{new Long(minRepinTime), new Integer(flag)}, this, changeQuickRedirect, false, 545, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{new Long(minRepinTime), new Integer(flag)}, this, changeQuickRedirect, false, 545, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
		}
		List<Essay> items = queryRecent(this.essayLoader, null, minRepinTime, flag);
		List<FeedItem> entries = new ArrayList();
		if (!(items == null || items.size() == 0)) {
			for (Essay item : items) {
				FeedStatus feedStatus = new FeedStatus();
				// The repin time and create time are put into the group and comment id fields, and
				// every entry is marked pinned.
				feedStatus.setGroupId(item.mUserRepinTime);
				feedStatus.setCommentId(item.mCreateTime);
				feedStatus.setPinned(true);
				entries.add(new FeedItem(item.getItemKey(), item, feedStatus));
			}
		}
		return entries;
	}

	/**
	 * Resets repin state on every repinned essay. Returns the number of rows changed, or -1 when
	 * the database is not ready.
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
	 * Returns an empty string when there is no row for the list or the query fails.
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

	public synchronized void saveLastReadGroupId(int listId, String groupId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(listId), groupId}, this, changeQuickRedirect, false, 548, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(listId), groupId}, this, changeQuickRedirect, false, 548, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
		} else {
			// Writes are queued through postValues with an op key, and applyItemOp later runs each
			// op by that key.
			ContentValues values = new ContentValues();
			values.put("ss_op_key", Integer.valueOf(101));
			values.put("list_id", Integer.valueOf(listId));
			values.put("last_position_group_id", groupId);
			postValues(values);
		}
	}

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

	/**
	 * Runs a queued write by op key. Null or empty values are ignored. Unknown keys go to the base
	 * class.
	 */
	@Override
	public void applyItemOp(int opKey, ContentValues values) {
		if (PatchProxy.isSupport(new Object[]{new Integer(opKey), values}, this, changeQuickRedirect, false, 551, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(opKey), values}, this, changeQuickRedirect, false, 551, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE);
		} else if (values == null || values.size() == 0) {
		} else {
			String[] args;
			switch (opKey) {
				case 101:
					// A missing list_id, comment_id, pm_session_id or id throws a
					// NullPointerException when unboxed.
					args = new String[]{String.valueOf(values.getAsLong("list_id").longValue())};
					// Upsert: a row is inserted only when the update matched none.
					if (this.db.update("essay_list_info", values, "list_id=?", args) <= 0) {
						this.db.insert("essay_list_info", null, values);
						return;
					}
					return;
				case 102:
					args = new String[]{String.valueOf(values.getAsLong("comment_id").longValue())};
					this.db.update("comment", values, "comment_id=?", args);
					return;
				case 103:
					args = new String[]{String.valueOf(values.getAsLong("pm_session_id").longValue())};
					this.db.update("pm_session", values, "pm_session_id = ?", args);
					return;
				case 104:
					// Clears all private messages and all sessions.
					this.db.delete("pm", null, null);
					this.db.delete("pm_session", null, null);
					return;
				case 105:
					args = new String[]{String.valueOf(values.getAsLong("pm_session_id").longValue())};
					// Deletes one session and its messages, using the same id argument for both
					// tables.
					this.db.delete("pm_session", "pm_session_id = ?", args);
					this.db.delete("pm", "session_id = ?", args);
					return;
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
	 * Saves a page of feed items for a list in one transaction. Null or empty input does nothing.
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
					String[] selectionArgs = new String[]{String.valueOf(listId), "0"};
					String[] itemIdArgs = new String[1];
					String[] essay_meta_queryArgs = new String[]{"user_repin", "user_digg", "user_bury", "digg_count", "bury_count", "user_repin_time"};
					now = System.currentTimeMillis();
					// All writes for the batch share one transaction. If any statement throws,
					// setTransactionSuccessful is skipped and endTransaction in the finally block
					// rolls the whole batch back.
					this.db.beginTransaction();
					Iterator<? extends FeedItem> it = items.iterator();
					while (it.hasNext()) {
						FeedItem item = it.next();
						// Skipped: null items, items without an essay, non-positive ids and
						// articles. None of these produce a list_item or essay_meta row.
						if (item == null || item.essay == null || item.essay.mItemId <= 0 || item.essay.mItemType == ItemType.ARTICLE) {
							continue;
						}
						Essay essay = item.essay;
						// Every essay saved in this batch gets the same stats timestamp, taken
						// once before the loop.
						essay.mStatsTimestamp = now;
						itemIdArgs[0] = String.valueOf(essay.mItemId);
						ContentValues values;
						// Only cell types 1 and 5 get a list_item row. Every other accepted item
						// still has its essay_meta row written below.
						if (item.cellType == 1 || item.cellType == 5) {
							selectionArgs[1] = String.valueOf(essay.mItemId);
							values = new ContentValues();
							values.put("list_online_time", Long.valueOf(item.getOnlineTime()));
							values.put("list_display_time", Long.valueOf(item.getDisplayTime()));
							values.put("list_value_int", Integer.valueOf(item.getValueInt()));
							values.put("list_value_str", item.getValueStr());
							values.put("list_catetory_name_visibility", Integer.valueOf(item.isCategoryNameVisible() ? 1 : 0));
							values.put("list_dongtai_user_id", Long.valueOf(item.getDongtaiUserId()));
							values.put("list_allow_dislike", Integer.valueOf(item.isAllowDislike() ? 1 : 0));
							values.put("list_dislike_reason", item.getDislikeReason());
							values.put("list_quick_comment", Integer.valueOf(item.isQuickComment() ? 1 : 0));
							values.put("list_is_neihan_hot", Integer.valueOf(item.isNeihanHot() ? 1 : 0));
							int i = item.cellType;
							// Cell type 5 is stored as list item type 2. queryList reads type 2
							// back as an ad, so both ad cell types share one stored value.
							if (item.cellType == 5) {
								i = 2;
							}
							values.put("list_item_type", Integer.valueOf(i));
							// Upsert keyed on (list_id, list_item_id): the key columns are added
							// only when the update touched no row, so an existing row keeps its
							// key and only its list fields change.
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
						// When a meta row already exists, repin and repin time are taken from the
						// stored row. Digg and bury flags can only turn on, and the counts keep
						// the larger of the stored and incoming values, so a stale server reply
						// cannot lower them.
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
				// Logs the elapsed time and item count even when the batch failed and was rolled
				// back.
				if (Logger.debug()) {
					Logger.d("DBHelper", "insertList time (ms): " + (System.currentTimeMillis() - start) + " " + items.size());
				}

			}
		}
	}
}
