/*
 * Persists per-item user state (digg, bury, repin, dislike), pending item actions and list
 * impressions in a SQLite database that a subclass opens, and reads them back. Most writes are
 * packed into ContentValues tagged with an ss_op_key code and posted to one background
 * HandlerThread. There handleMsg strips the code and, under the object lock, calls applyItemOp,
 * which turns it into an update, insert or delete. Reads and confirm-deletes of item_action,
 * item_action_v3 and impression run on the caller's thread, synchronized on the same lock, and
 * each first calls isDbReady to open the database lazily. closeDatabase stops the background
 * thread and closes the connection.
 */
package com.ss.android.newmedia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.app.ItemAction;
import com.ss.android.sdk.ItemIdInfo;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.ImpressionRecord;
import com.ss.android.sdk.app.PendingItemAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 用户数据数据库操作抽象类
 */
public abstract class ItemDbHelper implements com.bytedance.common.utility.collection.WeakHandler.IHandler {
    /**
     * Passed to every PatchProxy check below. When PatchProxy reports support for a method, the
     * call is dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;
    protected final Context context;
    /**
     * Single worker thread. Messages posted through postValues or postOtherOp run on it one at a
     * time in posting order, so queued writes never run concurrently with each other.
     */
    protected final HandlerThread asyncThread;
    /**
     * Built on asyncThread's looper, with this object passed as the IHandler that receives its
     * messages in handleMsg.
     */
    private final Handler handler;

    /**
     * When true, isDbReady reports false without trying to open the database, so the guarded reads
     * and queued writes skip their work. It is volatile so a change made on one thread is seen by
     * the worker thread.
     */
    protected volatile boolean disabled = false;
    /**
     * Opened lazily by isDbReady and set back to null by closeDatabase. Most access to it happens
     * while holding this object's lock.
     */
    protected SQLiteDatabase db;

    /**
     * Starts the worker thread before building the handler, because the handler needs that
     * thread's looper. The database is not opened here but on the first isDbReady call.
     */
    public ItemDbHelper(Context context) {
        this.context = context;
        asyncThread = new HandlerThread("DBHelper-AsyncOp");
        asyncThread.start();
        handler = new com.bytedance.common.utility.collection.WeakHandler(asyncThread.getLooper(), this);
    }

    /**
     * Supplied by the subclass and called by isDbReady only while db is null. A null result leaves
     * db null, so the next isDbReady call tries again.
     */
    public abstract SQLiteDatabase openDatabase(Context context);

    /**
     * Maps a flag to the 1 or 0 stored in the user_digg, user_bury, user_repin and user_dislike
     * columns by saveItemStateChange.
     */
    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Opens the database on first use and reports whether db can be used. It returns false when
     * disabled is set, when openDatabase yields null, or when the held connection is closed; only
     * the last two log a warning.
     */
    public boolean isDbReady() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 5973, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 5973, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!disabled) {
            if (db == null) {
                db = openDatabase(context);
            }
            if (db != null && db.isOpen()) {
                return true;
            }
            Logger.w("SSDBHelper", "db not establish and open");
            return false;
        }
        return false;
    }

    /**
     * Quits the worker looper before closing the connection, so messages still queued are dropped
     * instead of running against a closed or null db. Being synchronized, it cannot close the
     * database while handleMsg is inside its locked block or a synchronized read is running. Close
     * errors are only logged.
     */
    public synchronized void closeDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 5974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 5974, new Class[0], Void.TYPE);
            return;
        }
        this.asyncThread.quit();
        try {
            if (this.db != null && this.db.isOpen()) {
                this.db.close();
                // Clearing db lets a later isDbReady call open a new connection through
                // openDatabase.
                this.db = null;
            }
        } catch (Throwable t) {
            Logger.w("SSDBHelper", "closeDatabase error: " + t);
        }
    }

    /**
     * Counts sqlite_master entries of type table with the given name, bound as a query parameter.
     * An empty or null name, no result row or any exception gives false. It uses db directly, so
     * it needs an open connection; every caller in this class checks isDbReady first.
     */
    public boolean isTableExists(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, redirectTarget, false, 5981, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, redirectTarget, false, 5981, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean exists = false;
        if (!StringUtils.isEmpty(str)) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{str});
                // count(*) returns one row, and a count of 0 means the table is absent.
                int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
                // The cursor is closed and cleared here, so the finally block closes it only on
                // the exception path.
                cursor.close();
                cursor = null;
                if (count > 0) {
                    exists = true;
                }
            } catch (Exception exception) {
                Logger.w("SSDBHelper", "isTableExists exception: " + exception);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return exists;
    }

    /**
     * Subclass hook that maps an item to a full row. saveRepinItems passes false as the flag when
     * inserting an item that has no row yet, and skips the insert when this returns null.
     */
    public abstract ContentValues buildItemValues(SpipeItem spipeItem, boolean z);

    /**
     * Subclass hook that resolves the table description for an item type. A null result makes the
     * state-saving methods and op 1 in applyItemOp skip that item.
     */
    public abstract ItemTable<?> getItemTable(ItemType itemType);

    /**
     * Queues one write as message 10 for the worker thread. The values must carry ss_op_key plus
     * at least one other entry, or handleMsg logs and drops them; null input is not queued.
     */
    public void postValues(ContentValues contentValues) {
        if (PatchProxy.isSupport(new Object[]{contentValues}, this, redirectTarget, false, 5976, new Class[]{ContentValues.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentValues}, this, redirectTarget, false, 5976, new Class[]{ContentValues.class}, Void.TYPE);
        } else if (contentValues != null) {
            Message obtainMessage = this.handler.obtainMessage(10, contentValues);
            this.handler.sendMessage(obtainMessage);
        }
    }

    /**
     * Queues message 11 with code in arg1 and obj as payload, for handleOtherOp to dispatch on the
     * worker thread. A null obj is not queued.
     */
    public void postOtherOp(int code, Object obj) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), obj}, this, redirectTarget, false, 5977, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), obj}, this, redirectTarget, false, 5977, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else if (obj != null) {
            Message obtainMessage = this.handler.obtainMessage(11, code, 0, obj);
            this.handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, redirectTarget, false, 5978, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, redirectTarget, false, 5978, new Class[]{Message.class}, Void.TYPE);
        } else if (message.what == 10) {
            ContentValues contentValues = null;
            try {
                if (message.obj instanceof ContentValues) {
                    contentValues = (ContentValues) message.obj;
                }
                // The size check requires ss_op_key plus at least one other value. Example: values
                // holding only ss_op_key=3 have size 1 and are logged as invalid.
                if (contentValues != null && contentValues.size() >= 2 && contentValues.containsKey("ss_op_key")) {
                    int intValue = contentValues.getAsInteger("ss_op_key").intValue();
                    // Removing the key matters for op 1, which writes every entry still left in
                    // the map as a column update.
                    contentValues.remove("ss_op_key");
                    synchronized (this) {
                        if (isDbReady()) {
                            applyItemOp(intValue, contentValues);
                        }
                    }
                    return;
                }
                Logger.w("SSDBHelper", "op action invalid: " + (contentValues == null ? "null" : contentValues.toString()));
            } catch (Exception e) {
                Logger.w("SSDBHelper", "op action exception: " + e);
            }
        } else if (message.what == 11 && message.obj != null) {
            try {
                handleOtherOp(message.arg1, message.obj);
            } catch (Exception e2) {
                Logger.w("SSDBHelper", "other op action exception: " + e2);
            }
        }
    }

    // op 1 updates an item row; ops 3/4 write item_action, ops 5/6 write item_action_v3 (4 and 6 delete)
    public void applyItemOp(int action, ContentValues values) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(action), values}, this, redirectTarget, false, 5982, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(action), values}, this, redirectTarget, false, 5982, new Class[]{Integer.TYPE, ContentValues.class}, Void.TYPE);
        } else if (values != null && values.size() != 0) {
            // Set by ops 4 and 6. Op 4 breaks to the item_action code after the switch, and op 6
            // falls into op 5's branch; in both cases the matching row is deleted instead of
            // upserted.
            boolean delete = false;
            switch (action) {
                case 1: {
                    // Op 1 needs a positive item_id and an op_item_type that resolves to a table.
                    // Tables keyed by tag also need a non-empty tag, or nothing is written.
                    Long itemId = values.getAsLong("item_id");
                    if (itemId != null && itemId.longValue() > 0) {
                        Long itemIdValue = values.getAsLong("item_id");
                        Integer itemTypeValue = values.getAsInteger("op_item_type");
                        if (itemTypeValue != null) {
                            ItemType itemType = ItemType.fromValue(itemTypeValue);
                            if (itemType != null) {
                                ItemTable<?> itemTable = getItemTable(itemType);
                                if (itemTable != null) {
                                    String selection;
                                    String[] selectionArgs;
                                    if (itemTable.usesTagKey()) {
                                        String tag = values.getAsString("tag");
                                        if (StringUtils.isEmpty(tag)) {
                                            return;
                                        }
                                        selection = "tag =? AND item_id =?";
                                        selectionArgs = new String[]{tag, String.valueOf(itemIdValue)};
                                    } else {
                                        selection = "item_id =?";
                                        selectionArgs = new String[]{String.valueOf(itemIdValue)};
                                    }
                                    // The key columns are removed so the update writes only state
                                    // columns; if nothing else remains, no update runs. Example:
                                    // values of op_item_type, item_id, tag and user_dislike update
                                    // only user_dislike.
                                    values.remove("op_item_type");
                                    values.remove("item_id");
                                    values.remove("tag");
                                    if (values.size() > 0) {
                                        String tableName = getTableName(itemType);
                                        if (!StringUtils.isEmpty(tableName)) {
                                            // Only an existing row is updated. An item with no row
                                            // stays absent, because no insert is made here.
                                            this.db.update(tableName, values, selection, selectionArgs);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                // Op 3 breaks out to the item_action upsert after the switch.
                case 3:
                    break;
                case 4:
                    delete = true;
                    break;
                case 6:
                    delete = true;
                    // falls through
                case 5: {
                    // Ops 5 and 6 need the item_action_v3 table to exist, a non-empty action name,
                    // and a positive item_id, target_type and timestamp. Any missing value drops
                    // the operation without a log.
                    if (isTableExists("item_action_v3")) {
                        String actionName = values.getAsString("action");
                        if (!StringUtils.isEmpty(actionName)) {
                            Long itemId = values.getAsLong("item_id");
                            if (itemId != null && itemId.longValue() > 0) {
                                Integer targetType = values.getAsInteger("target_type");
                                if (targetType != null && targetType.intValue() > 0) {
                                    Long timestamp = values.getAsLong("timestamp");
                                    if (timestamp != null && timestamp.longValue() > 0) {
                                        String extraData = values.getAsString("extra_data");
                                        if (extraData == null) {
                                            extraData = "";
                                        }
                                        if (delete) {
                                            // The delete also matches the timestamp. If a later op
                                            // 5 replaced that row's timestamp, nothing is removed.
                                            this.db.delete("item_action_v3", "item_id=? AND target_type=? AND action=? AND timestamp=?", new String[]{String.valueOf(itemId), String.valueOf(targetType), actionName, String.valueOf(timestamp)});
                                            return;
                                        }
                                        // Upsert keyed by item_id, action and target_type. The
                                        // update writes only timestamp and extra_data because
                                        // values was cleared; the key columns are added back and a
                                        // row inserted only when no row was updated. Example: two
                                        // op 5 writes for the same item, action and type leave one
                                        // row holding the second write's timestamp.
                                        String[] whereArgs = {String.valueOf(itemId), actionName, String.valueOf(targetType)};
                                        values.clear();
                                        values.put("timestamp", timestamp);
                                        values.put("extra_data", extraData);
                                        if (this.db.update("item_action_v3", values, "item_id=? AND action=? AND target_type=?", whereArgs) <= 0) {
                                            values.put("item_id", itemId);
                                            values.put("action", actionName);
                                            values.put("target_type", targetType);
                                            this.db.insert("item_action_v3", null, values);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                default:
                    return;
            }
            // Ops 3 and 4 reach this point and work on item_action, where action is an integer
            // code. item_id, action and timestamp must all be positive, or nothing happens.
            Long itemId = values.getAsLong("item_id");
            if (itemId != null && itemId.longValue() > 0) {
                Integer actionCode = values.getAsInteger("action");
                if (actionCode != null && actionCode.intValue() > 0) {
                    Long timestamp = values.getAsLong("timestamp");
                    if (timestamp != null && timestamp.longValue() > 0) {
                        if (delete) {
                            // Op 4 deletes only the row whose timestamp equals the given one.
                            this.db.delete("item_action", "item_id=? AND action=? AND timestamp=?", new String[]{String.valueOf(itemId), String.valueOf(actionCode), String.valueOf(timestamp)});
                        } else {
                            // Op 3 upserts keyed by item_id and action. The timestamp is updated
                            // in place, and a row is inserted only when none matched, so each item
                            // and action code keeps a single row.
                            String[] whereArgs = {String.valueOf(itemId), String.valueOf(actionCode)};
                            values.clear();
                            values.put("timestamp", timestamp);
                            if (this.db.update("item_action", values, "item_id=? AND action=?", whereArgs) <= 0) {
                                values.put("item_id", itemId);
                                values.put("action", actionCode);
                                this.db.insert("item_action", null, values);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches messages queued by postOtherOp on the worker thread. Code 10, used by
     * queueImpressions, saves a list of impressions with both flags set, so each record replaces
     * stored rows with the same key_name, list_type and session_id. A code 10 payload that is not
     * a List is ignored, and other codes are only logged.
     */
    public void handleOtherOp(int action, Object obj) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(action), obj}, this, redirectTarget, false, 5983, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(action), obj}, this, redirectTarget, false, 5983, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        switch (action) {
            case 10:
                if (obj instanceof List) {
                    saveImpressions((List) obj, true, true);
                    return;
                }
                return;
            default:
                Logger.w("SSDBHelper", "unkown other op_code " + action);
                return;
        }
    }

    /**
     * Returns null for a null type or a type with no table, which makes op 1 in applyItemOp skip
     * its update.
     */
    public String getTableName(ItemType itemType) {
        ItemTable<?> itemTable;
        if (PatchProxy.isSupport(new Object[]{itemType}, this, redirectTarget, false, 5984, new Class[]{ItemType.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{itemType}, this, redirectTarget, false, 5984, new Class[]{ItemType.class}, String.class);
        }
        if (itemType == null || (itemTable = getItemTable(itemType)) == null) {
            return null;
        }
        return itemTable.getTableName();
    }

    /**
     * The base version has no listeners: this returns null, and the add and remove methods below
     * do nothing.
     */
    public ItemListener getItemListener(long groupId) {
        return null;
    }

    public void addItemListener(ItemListener itemListener) {
    }

    public void removeItemListener(ItemListener itemListener) {
    }

    /**
     * Queues two writes. saveItemStateChange queues an op 1 update of the item row's state columns
     * keyed by mItemId. Then an op 3 upsert of the action code and actionTs into item_action is
     * queued, keyed by mGroupId; applyItemOp skips it unless both are positive.
     */
    public void saveItemState(int action, long actionTs, SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(action), Long.valueOf(actionTs), item}, this, redirectTarget, false, 5986, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(action), Long.valueOf(actionTs), item}, this, redirectTarget, false, 5986, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE);
            return;
        }
        saveItemStateChange(action, actionTs, item);
        ContentValues contentValues = new ContentValues();
        contentValues.put("ss_op_key", 3);
        contentValues.put("op_item_type", Integer.valueOf(item.mItemType.getValue()));
        contentValues.put("item_id", Long.valueOf(item.mGroupId));
        contentValues.put("action", Integer.valueOf(action));
        contentValues.put("timestamp", Long.valueOf(actionTs));
        postValues(contentValues);
    }

    /**
     * Queues an op 5 upsert into item_action_v3. Fields map as tag to the action column, groupId
     * to timestamp and actionType to target_type, the same mapping confirmActionsV3 uses to delete
     * the row.
     */
    public void saveItemActionRecord(ItemAction itemAction) {
        if (PatchProxy.isSupport(new Object[]{itemAction}, this, redirectTarget, false, 5987, new Class[]{ItemAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemAction}, this, redirectTarget, false, 5987, new Class[]{ItemAction.class}, Void.TYPE);
        } else if (itemAction != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ss_op_key", 5);
            contentValues.put("item_id", Long.valueOf(itemAction.itemIdInfo.mItemId));
            contentValues.put("action", itemAction.tag);
            contentValues.put("timestamp", Long.valueOf(itemAction.groupId));
            contentValues.put("target_type", Integer.valueOf(itemAction.actionType));
            contentValues.put("extra_data", itemAction.extraJson);
            postValues(contentValues);
        }
    }

    /**
     * Updates the stored item's state first, then queues the action record. Only a dislike tag
     * changes state there, and a null item still records the action.
     */
    public void saveItemActionWithItem(ItemAction itemAction, SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{itemAction, spipeItem}, this, redirectTarget, false, 5988, new Class[]{ItemAction.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemAction, spipeItem}, this, redirectTarget, false, 5988, new Class[]{ItemAction.class, SpipeItem.class}, Void.TYPE);
        } else if (itemAction != null) {
            if (spipeItem != null) {
                updateItemForAction(itemAction, spipeItem);
            }
            saveItemActionRecord(itemAction);
        }
    }

    /**
     * Only actionType 1 or 3 with tag "dislike" maps to state code 9. saveItemStateChange turns
     * that into a user_dislike update, passing groupId as the time; every other combination yields
     * -1 and returns without writing.
     */
    private void updateItemForAction(ItemAction itemAction, SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{itemAction, spipeItem}, this, redirectTarget, false, 5989, new Class[]{ItemAction.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemAction, spipeItem}, this, redirectTarget, false, 5989, new Class[]{ItemAction.class, SpipeItem.class}, Void.TYPE);
        } else if (itemAction != null && spipeItem != null) {
            switch (itemAction.actionType) {
                case 1:
                case 3:
                    int i = "dislike".equals(itemAction.tag) ? 9 : -1;
                    if (i > 0) {
                        saveItemStateChange(i, itemAction.groupId, spipeItem);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Picks the state columns from the action code. Codes 1 or 2 write the digg and bury flags and
     * counts; 4 or 5 write the repin flag, time and count; 9 or 10 write user_dislike only when
     * the table supports dislike. Any other code, a null item or a type without a table queues
     * nothing.
     */
    private void saveItemStateChange(int action, long actionTs, SpipeItem spipeItem) {
        ContentValues contentValues;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(action), Long.valueOf(actionTs), spipeItem}, this, redirectTarget, false, 5990, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(action), Long.valueOf(actionTs), spipeItem}, this, redirectTarget, false, 5990, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE);
        } else if (spipeItem != null) {
            ItemTable<?> itemTable = getItemTable(spipeItem.mItemType);
            if (itemTable != null) {
                switch (action) {
                    case 1:
                    case 2:
                        contentValues = new ContentValues();
                        contentValues.put("user_digg", Integer.valueOf(toInt(spipeItem.mUserDigg)));
                        contentValues.put("user_bury", Integer.valueOf(toInt(spipeItem.mUserBury)));
                        contentValues.put("digg_count", Integer.valueOf(spipeItem.mDiggCount));
                        contentValues.put("bury_count", Integer.valueOf(spipeItem.mBuryCount));
                        break;
                    case 4:
                    case 5:
                        contentValues = new ContentValues();
                        // Repin time is stored in seconds, so the millisecond time is divided by
                        // 1000; for example 90500 becomes 90. The item object is changed too, not
                        // just the row.
                        spipeItem.mUserRepinTime = actionTs / 1000;
                        contentValues.put("user_repin", Integer.valueOf(toInt(spipeItem.mUserRepin)));
                        contentValues.put("user_repin_time", Long.valueOf(spipeItem.mUserRepinTime));
                        contentValues.put("repin_count", Integer.valueOf(spipeItem.mRepinCount));
                        break;
                    case 9:
                    case 10:
                        if (itemTable.supportsDislike()) {
                            contentValues = new ContentValues();
                            contentValues.put("user_dislike", Integer.valueOf(toInt(spipeItem.mUserDislike)));
                            break;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
                // Keys shared by each op 1 write. applyItemOp removes op_item_type, item_id and
                // tag before updating, so only the state columns chosen above reach the row.
                contentValues.put("ss_op_key", 1);
                contentValues.put("op_item_type", Integer.valueOf(spipeItem.mItemType.getValue()));
                contentValues.put("item_id", Long.valueOf(spipeItem.mItemId));
                contentValues.put("tag", spipeItem.mTag);
                postValues(contentValues);
            }
        }
    }

    /**
     * Queues up to two writes. The first is an op 1 update of the four counters keyed by mItemId,
     * sent only when updateContent is true and the action code is 1, 2, 4, 5, 9 or 10; other codes
     * force the flag off. Independently, a positive actionTs queues an op 4 delete from
     * item_action matching mGroupId, the action code and that exact timestamp.
     */
    public void saveItemDiggState(int action, long actionTs, SpipeItem spipeItem, boolean updateContent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(action), Long.valueOf(actionTs), spipeItem, Byte.valueOf((byte) (updateContent ? 1 : 0))}, this, redirectTarget, false, 5991, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(action), Long.valueOf(actionTs), spipeItem, Byte.valueOf((byte) (updateContent ? 1 : 0))}, this, redirectTarget, false, 5991, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class, Boolean.TYPE}, Void.TYPE);
        } else if (spipeItem != null && getItemTable(spipeItem.mItemType) != null) {
            switch (action) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 9:
                case 10:
                    break;
                default:
                    updateContent = false;
                    break;
            }
            if (updateContent) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("ss_op_key", 1);
                contentValues.put("op_item_type", Integer.valueOf(spipeItem.mItemType.getValue()));
                contentValues.put("item_id", Long.valueOf(spipeItem.mItemId));
                contentValues.put("tag", spipeItem.mTag);
                contentValues.put("digg_count", Integer.valueOf(spipeItem.mDiggCount));
                contentValues.put("bury_count", Integer.valueOf(spipeItem.mBuryCount));
                contentValues.put("comment_count", Integer.valueOf(spipeItem.mCommentCount));
                contentValues.put("repin_count", Integer.valueOf(spipeItem.mRepinCount));
                postValues(contentValues);
            }
            if (actionTs > 0) {
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("ss_op_key", 4);
                contentValues2.put("op_item_type", Integer.valueOf(spipeItem.mItemType.getValue()));
                contentValues2.put("item_id", Long.valueOf(spipeItem.mGroupId));
                contentValues2.put("action", Integer.valueOf(action));
                contentValues2.put("timestamp", Long.valueOf(actionTs));
                postValues(contentValues2);
            }
        }
    }

    /**
     * Queues an op 6 delete from item_action_v3 with the same field mapping as
     * saveItemActionRecord. It removes the record that call wrote only while its timestamp still
     * equals groupId.
     */
    public void saveItemCloseAction(ItemAction itemAction) {
        if (PatchProxy.isSupport(new Object[]{itemAction}, this, redirectTarget, false, 5992, new Class[]{ItemAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemAction}, this, redirectTarget, false, 5992, new Class[]{ItemAction.class}, Void.TYPE);
        } else if (itemAction != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ss_op_key", 6);
            contentValues.put("item_id", Long.valueOf(itemAction.itemIdInfo.mItemId));
            contentValues.put("target_type", Integer.valueOf(itemAction.actionType));
            contentValues.put("action", itemAction.tag);
            contentValues.put("timestamp", Long.valueOf(itemAction.groupId));
            postValues(contentValues);
        }
    }

    /**
     * Reads synchronously, not through the worker queue. It returns up to limitCount item_action
     * rows with a timestamp strictly greater than offset, oldest first. The list is empty when the
     * database is not ready, and rows stay stored until confirmActionsV2 deletes them.
     */
    public synchronized List<PendingItemAction> getItemActionsV2(long offset, int limitCount) {
        if (PatchProxy.isSupport(new Object[]{offset, limitCount}, this, redirectTarget, false, 5993, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{offset, limitCount}, this, redirectTarget, false, 5993, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        }
        List<PendingItemAction> actions = new ArrayList<PendingItemAction>();
        if (isDbReady()) {
            Cursor dbCursor = null;
            try {
                dbCursor = db.query("item_action", new String[]{"item_id", "action", "timestamp"}, "timestamp> ?", new String[]{String.valueOf(offset)}, null, null, "timestamp ASC", String.valueOf(limitCount));
                while (dbCursor.moveToNext()) {
                    long itemId = dbCursor.getLong(0);
                    int actionType = dbCursor.getInt(1);
                    long timeStamp = dbCursor.getLong(2);
                    actions.add(new PendingItemAction(new ItemIdInfo(itemId), actionType, timeStamp));
                }
            } catch (Exception e2) {
                Logger.w("SSDBHelper", "get item action v2 exception: " + e2);
            } finally {
                if (dbCursor != null) {
                    try {
                        dbCursor.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return actions;
    }

    /**
     * Pages item_action_v3 the same way as getItemActionsV2, adding target_type and extra_data. It
     * returns an empty list when the database is not ready but null when the table does not exist,
     * so callers must handle both. A failed query returns the rows read before the error.
     */
    public synchronized List<ItemAction> getItemActionsV3(long startId, int limit) {
        if (PatchProxy.isSupport(new Object[]{startId, limit}, this, redirectTarget, false, 5994, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{startId, limit}, this, redirectTarget, false, 5994, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        }
        ArrayList<ItemAction> actions = new ArrayList<ItemAction>();
        if (!isDbReady()) {
            return actions;
        }
        if (!isTableExists("item_action_v3")) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.db.query("item_action_v3", new String[]{"item_id", "target_type", "action", "timestamp", "extra_data"}, "timestamp> ?", new String[]{String.valueOf(startId)}, null, null, "timestamp ASC", String.valueOf(limit));
            while (cursor.moveToNext()) {
                long itemId = cursor.getLong(0);
                int targetType = cursor.getInt(1);
                String actionName = cursor.getString(2);
                long timestamp = cursor.getLong(3);
                String extraData = cursor.getString(4);
                actions.add(new ItemAction(actionName, new ItemIdInfo(itemId), targetType, timestamp, extraData));
            }
        } catch (Exception th) {
            Logger.w("SSDBHelper", "exception in getPendingActionsV3 : " + th.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.e("SSDBHelper", "exception in getPendingActionsV3 when close dbcursor : " + e.toString());
                }
            }
        }
        return actions;
    }

    /**
     * Deletes each listed action from item_action by exact item_id, action and timestamp in one
     * transaction. An exception before setTransactionSuccessful rolls back every delete in the
     * batch. The argument array is refilled for each row, because delete binds its values at each
     * call.
     */
    public synchronized void confirmActionsV2(List<PendingItemAction> actionList) {
        if (PatchProxy.isSupport(new Object[]{actionList}, this, redirectTarget, false, 5995, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionList}, this, redirectTarget, false, 5995, new Class[]{List.class}, Void.TYPE);
        } else if (actionList != null && !actionList.isEmpty() && isDbReady()) {
            try {
                this.db.beginTransaction();
                String[] strArr = new String[3];
                ContentValues contentValues = new ContentValues();
                for (PendingItemAction next : actionList) {
                    contentValues.clear();
                    strArr[0] = String.valueOf(next.itemIdInfo.mItemId);
                    strArr[1] = String.valueOf(next.action);
                    strArr[2] = String.valueOf(next.timestamp);
                    this.db.delete("item_action", "item_id=? AND action=? AND timestamp=?", strArr);
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.w("SSDBHelper", "confirm pending item action v2 exception: " + e);
            } finally {
                try {
                    this.db.endTransaction();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Same transactional delete as confirmActionsV2, for item_action_v3. It matches item_id,
     * actionType as target_type, tag as action and groupId as timestamp, and does nothing when the
     * table is absent.
     */
    public synchronized void confirmActionsV3(List<ItemAction> actionList) {
        if (PatchProxy.isSupport(new Object[]{actionList}, this, redirectTarget, false, 5996, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionList}, this, redirectTarget, false, 5996, new Class[]{List.class}, Void.TYPE);
        } else if (actionList != null && !actionList.isEmpty() && isDbReady() && isTableExists("item_action_v3")) {
            try {
                this.db.beginTransaction();
                String[] strArr = new String[4];
                ContentValues contentValues = new ContentValues();
                for (ItemAction next : actionList) {
                    contentValues.clear();
                    strArr[0] = String.valueOf(next.itemIdInfo.mItemId);
                    strArr[1] = String.valueOf(next.actionType);
                    strArr[2] = next.tag;
                    strArr[3] = String.valueOf(next.groupId);
                    this.db.delete("item_action_v3", "item_id=? AND target_type=? AND action=? AND timestamp=?", strArr);
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.w("SSDBHelper", "confirm pending item action v3 exception: " + e.toString());
            } finally {
                try {
                    this.db.endTransaction();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Reads at most 200 impression rows whose session_id equals limit. It appends to items those
     * with a non-empty key_name and a non-empty JSON array, skipping rows whose text does not
     * parse. The delete afterwards binds the same value with <=, so it removes every row up to
     * that session, including rows beyond the 200 cap or skipped here. A non-positive limit or
     * null items does nothing.
     */
    public synchronized void loadImpressions(long limit, List<ImpressionRecord> items) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(limit), items}, this, redirectTarget, false, 5997, new Class[]{Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(limit), items}, this, redirectTarget, false, 5997, new Class[]{Long.TYPE, List.class}, Void.TYPE);
        } else if (limit > 0 && items != null) {
            Cursor cursor = null;
            try {
                if (!isDbReady() || !isTableExists("impression")) {
                    return;
                }
                String[] whereArgs = {String.valueOf(limit)};
                cursor = this.db.query("impression", new String[]{"key_name", "list_type", "impression", "extra"}, "session_id=?", whereArgs, null, null, null, "200");
                while (cursor.moveToNext()) {
                    String keyName = cursor.getString(0);
                    int listType = cursor.getInt(1);
                    String impression = cursor.getString(2);
                    String extra = cursor.getString(3);
                    if (!StringUtils.isEmpty(keyName)) {
                        try {
                            JSONArray jSONArray = new JSONArray(impression);
                            if (jSONArray.length() > 0) {
                                ImpressionRecord record = new ImpressionRecord();
                                record.keyName = keyName;
                                record.listType = listType;
                                // sessionId is taken from the query argument, which equals the
                                // row's session_id because of the selection.
                                record.sessionId = limit;
                                record.impressions = jSONArray;
                                record.extra = extra;
                                items.add(record);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Closed before the delete and cleared, so the finally block does not close it
                // again.
                cursor.close();
                cursor = null;
                // older sessions are dropped once this one has been read
                this.db.delete("impression", "session_id<=?", whereArgs);
            } catch (Exception e2) {
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e3) {
                    }
                }
            }
        }
    }

    /**
     * Writes impressions in one transaction. With notExpired, each record first deletes stored
     * rows with the same key_name, list_type and session_id; with appendOnly, the record is then
     * inserted, so both flags together replace rows. If both flags are false, nothing runs.
     */
    public synchronized void saveImpressions(List<ImpressionRecord> items, boolean appendOnly, boolean notExpired) {
        if (PatchProxy.isSupport(new Object[]{items, Byte.valueOf((byte) (appendOnly ? 1 : 0)), Byte.valueOf((byte) (notExpired ? 1 : 0))}, this, redirectTarget, false, 5998, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, Byte.valueOf((byte) (appendOnly ? 1 : 0)), Byte.valueOf((byte) (notExpired ? 1 : 0))}, this, redirectTarget, false, 5998, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (items != null && !items.isEmpty() && (appendOnly || notExpired)) {
            // Tracks whether beginTransaction ran, so the finally block ends a transaction only
            // when one was started.
            boolean inTransaction = false;
            try {
                if (!isDbReady() || !isTableExists("impression")) {
                    return;
                }
                this.db.beginTransaction();
                inTransaction = true;
                String[] strArr = {"", "", ""};
                ContentValues contentValues = new ContentValues();
                for (ImpressionRecord record : items) {
                    String keyName = record.keyName;
                    int listType = record.listType;
                    long sessionId = record.sessionId;
                    String extra = record.extra;
                    // an invalid record ends the batch without committing it
                    if (StringUtils.isEmpty(keyName) || record.impressions == null || record.impressions.length() <= 0) {
                        return;
                    }
                    // Stored as the array's text form, which loadImpressions parses back with new
                    // JSONArray.
                    String impressions = record.impressions.toString();
                    if (notExpired) {
                        strArr[0] = keyName;
                        strArr[1] = String.valueOf(listType);
                        strArr[2] = String.valueOf(sessionId);
                        this.db.delete("impression", "key_name=? AND list_type=? AND session_id=?", strArr);
                    }
                    if (appendOnly) {
                        contentValues.clear();
                        contentValues.put("key_name", keyName);
                        contentValues.put("list_type", Integer.valueOf(listType));
                        contentValues.put("impression", impressions);
                        contentValues.put("session_id", Long.valueOf(sessionId));
                        contentValues.put("extra", extra);
                        this.db.insert("impression", null, contentValues);
                    }
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e5) {
                Logger.w("SSDBHelper", "updateImpressionData exception: " + e5);
            } finally {
                if (inTransaction && this.db != null) {
                    try {
                        this.db.endTransaction();
                    } catch (Exception e6) {
                    }
                }
            }
        }
    }

    /**
     * Hands the list to the worker thread as other op 10, where handleOtherOp saves it with both
     * flags set. The list object itself is queued, so the caller should not change it afterwards.
     */
    public void queueImpressions(List<ImpressionRecord> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, redirectTarget, false, 5999, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, redirectTarget, false, 5999, new Class[]{List.class}, Void.TYPE);
        } else if (items != null && !items.isEmpty()) {
            postOtherOp(10, items);
        }
    }

    /**
     * Marks each item as repinned and merges it with its stored row in one transaction. It returns
     * how many items the database did not already hold as repinned. An existing row supplies the
     * stored repin and dislike state; a missing row is inserted in full through buildItemValues. A
     * null or empty list, or a database that is not ready, returns 0.
     */
    public synchronized <T extends SpipeItem> int saveRepinItems(ItemTable<T> itemTable, List<T> items) {
        if (PatchProxy.isSupport(new Object[]{itemTable, items}, this, redirectTarget, false, 6000, new Class[]{ItemTable.class, List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{itemTable, items}, this, redirectTarget, false, 6000, new Class[]{ItemTable.class, List.class}, Integer.TYPE)).intValue();
        }
        if (items == null || items.isEmpty()) {
            return 0;
        }
        if (!isDbReady()) {
            return 0;
        }
        int i = 0;
        try {
            this.db.beginTransaction();
            // The dislike column is requested only when the table has it, so reading index 2 below
            // is guarded by the same check.
            String[] columns = itemTable.supportsDislike() ? new String[]{"user_repin", "user_repin_time", "user_dislike"} : new String[]{"user_repin", "user_repin_time"};
            boolean usesTagKey = itemTable.usesTagKey();
            String tableName = itemTable.getTableName();
            String selection;
            String[] selectionArgs;
            int idIndex;
            if (usesTagKey) {
                selection = "tag =? AND item_id =?";
                // The selection arguments are reused for each item. idIndex marks where the item
                // id goes: after the tag when the table is keyed by tag.
                selectionArgs = new String[]{"", "0"};
                idIndex = 1;
            } else {
                selection = "item_id =?";
                selectionArgs = new String[]{"0"};
                idIndex = 0;
            }
            for (T t : items) {
                t.mUserRepin = true;
                if (usesTagKey) {
                    selectionArgs[0] = t.mTag;
                }
                selectionArgs[idIndex] = String.valueOf(t.mItemId);
                Cursor query = this.db.query(tableName, columns, selection, selectionArgs, null, null, null, "1");
                boolean found = false;
                boolean update = false;
                // Outcomes per stored row: not repinned with a later repin time than the item,
                // left unchanged and not counted; not repinned otherwise, updated and counted;
                // already repinned, updated and not counted. Example: a stored row with repin 0 at
                // time 200 and an item time of 100 is left as is.
                boolean newlyRepinned = true;
                if (query.moveToNext()) {
                    boolean repinned = query.getInt(0) > 0;
                    long repinTime = query.getLong(1);
                    if (itemTable.supportsDislike()) {
                        // Only the in-memory item gets the dislike flag; the update below writes
                        // the repin columns alone.
                        t.mUserDislike = query.getInt(2) > 0;
                    }
                    update = true;
                    if (!repinned && repinTime > t.mUserRepinTime) {
                        update = false;
                        newlyRepinned = false;
                    } else if (repinned && repinTime > t.mUserRepinTime) {
                        // Adopting the stored later time means the update never moves
                        // user_repin_time backwards.
                        t.mUserRepinTime = repinTime;
                    }
                    if (repinned) {
                        newlyRepinned = false;
                    }
                    found = true;
                }
                query.close();
                if (newlyRepinned) {
                    i++;
                }
                if (found) {
                    if (update) {
                        ContentValues contentValues = new ContentValues();
                        // mUserRepin was set true above, so this write always marks the row as
                        // repinned.
                        contentValues.put("user_repin", Boolean.valueOf(t.mUserRepin));
                        contentValues.put("user_repin_time", Long.valueOf(t.mUserRepinTime));
                        this.db.update(tableName, contentValues, selection, selectionArgs);
                    }
                    continue;
                }
                // An item with no row is inserted with the columns built by buildItemValues. A
                // null result skips the insert, but the item has already been counted.
                ContentValues itemValues = buildItemValues(t, false);
                if (itemValues != null) {
                    this.db.insert(tableName, null, itemValues);
                }
            }
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w("SSDBHelper", "insert favorlist: " + e);
        } finally {
            // The transaction is always ended. After an exception no success mark was set, so this
            // call's writes are rolled back, yet the count accumulated so far is still returned.
            this.db.endTransaction();
        }
        return i;
    }

    /**
     * Describes one item table: its name, its columns, how to read an item from a cursor, whether
     * it has a user_dislike column, and whether rows are keyed by tag plus item_id rather than
     * item_id alone.
     */
    public interface ItemTable<T extends SpipeItem> {
        String[] getColumns();

        String getTableName();

        T parseItem(Cursor cursor);

        boolean supportsDislike();

        boolean usesTagKey();
    }
}
