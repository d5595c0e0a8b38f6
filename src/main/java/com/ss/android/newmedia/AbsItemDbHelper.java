/*
 * Reads and writes item rows of a table described by an ItemTable, using the database handle
 * inherited from ItemDbHelper. queryRecent and queryFavor both pass through to queryItems.
 * queryItems builds a WHERE clause from a category, a time cutoff, the favorite flag and an extra
 * filter, then parses each cursor row with the table's parseItem. saveRepinItems merges a list of
 * repinned items into the table inside one transaction, reconciling each item with any stored row.
 * Each method first asks PatchProxy whether a replacement is registered through
 * changeQuickRedirect; if so, the call is forwarded and that result is returned.
 */
package com.ss.android.newmedia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.SpipeItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsItemDbHelper extends ItemDbHelper {
    /**
     * Consulted by PatchProxy at the top of every method here to decide whether the call is
     * forwarded instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsItemDbHelper(Context context) {
        super(context);
    }

    /**
     * Passes isFavor as true. It therefore returns repinned items ordered by user_repin_time, and
     * when behotTime is positive, only those older than behotTime.
     */
    public <T extends SpipeItem> List<T> queryRecent(ItemTable<T> ri, String category, long behotTime, int limit) {
        if (PatchProxy.isSupport(new Object[]{ri, category, new Long(behotTime), new Integer(limit)}, this, changeQuickRedirect, false, 5450, new Class[]{ItemTable.class, String.class, long.class, int.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{ri, category, new Long(behotTime), new Integer(limit)}, this, changeQuickRedirect, false, 5450, new Class[]{ItemTable.class, String.class, long.class, Integer.TYPE}, List.class);
        }
        return this.queryFavor(ri, category, behotTime, limit, true);
    }

    /**
     * Adds no extra filter. It is synchronized like queryItems, and Java monitors are re-entrant,
     * so the nested call does not block on the lock this call already holds.
     */
    public synchronized <T extends SpipeItem> List<T> queryFavor(ItemTable<T> ri, String category, long behotTime, int limit, boolean isFavor) {
        if (PatchProxy.isSupport(new Object[]{ri, category, new Long(behotTime), new Integer(limit), new Byte(isFavor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5451, new Class[]{ItemTable.class, String.class, long.class, int.class, Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{ri, category, new Long(behotTime), new Integer(limit), new Byte(isFavor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5451, new Class[]{ItemTable.class, String.class, long.class, Integer.TYPE, Boolean.TYPE}, List.class);
        }
        return this.queryItems(ri, category, behotTime, limit, isFavor, null);
    }

    /**
     * Returns an empty list, never null, when the database is not ready, the table name is null or
     * the query throws; exceptions are logged, not rethrown. Example: category "news", behotTime
     * 1000, isFavor true and limit 20 give WHERE "tag=? AND user_repin_time < ? AND user_repin >
     * 0" with args {"news","1000"}, ORDER BY user_repin_time DESC and LIMIT 20.
     */
    public synchronized <T extends SpipeItem> List<T> queryItems(ItemTable<T> ri, String category, long behotTime, int limit, boolean isFavor, String whereExtra) {
        if (PatchProxy.isSupport(new Object[]{ri, category, new Long(behotTime), new Integer(limit), new Byte(isFavor ? (byte) 1 : (byte) 0), whereExtra}, this, changeQuickRedirect, false, 5452, new Class[]{ItemTable.class, String.class, long.class, int.class, Boolean.TYPE, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{ri, category, new Long(behotTime), new Integer(limit), new Byte(isFavor ? (byte) 1 : (byte) 0), whereExtra}, this, changeQuickRedirect, false, 5452, new Class[]{ItemTable.class, String.class, long.class, Integer.TYPE, Boolean.TYPE, String.class}, List.class);
        }
        ArrayList<T> list = new ArrayList<T>();
        if (isDbReady() == false) {
            return list;
        }
        Cursor c = null;
        try {
            String tableName = ri.getTableName();
            if (tableName == null) {
                return list;
            }

            // Favorites are paged by repin time and other items by behot_time. The chosen column
            // drives both the cutoff and the descending order.
            String timeColumn = "behot_time";

            boolean fav = isFavor;
            if (fav) {
                timeColumn = "user_repin_time";
            }
            String serverOrder = timeColumn + " DESC";

            String limitStr = null;
            // A zero or negative limit leaves limitStr null, which SQLiteDatabase.query treats as
            // no LIMIT.
            if (limit > 0) {
                limitStr = String.valueOf(limit);
            }

            StringBuilder where = new StringBuilder();
            String[] whereArgs = null;
            if (!StringUtils.isEmpty(category)) {
                // A behotTime of 0 or less means no cutoff. A positive value keeps only rows
                // strictly older than it, so the oldest time already shown can be passed in to
                // load the next page.
                if (behotTime > 0) {
                    where.append("tag=? AND ").append(timeColumn).append(" < ?");
                    whereArgs = new String[]{category, String.valueOf(behotTime)};
                } else {
                    where.append("tag=?");
                    whereArgs = new String[]{category};
                }
            } else {
                if (behotTime > 0) {
                    where.append(timeColumn).append(" < ?");
                    whereArgs = new String[]{String.valueOf(behotTime)};
                }
            }

            if (fav) {
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                where.append("user_repin").append(" > 0");
            }

            // whereExtra is appended as is, with no bound arguments, so it has to be a complete
            // SQL condition on its own.
            if (!StringUtils.isEmpty(whereExtra)) {
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                where.append(whereExtra);
            }

            // An empty clause is passed as null, so the query runs with no WHERE at all.
            final String whereStr = where.length() > 0 ? where.toString() : null;

            c = db.query(tableName, ri.getColumns(), whereStr, whereArgs, null, null, serverOrder, limitStr);
            while (c.moveToNext()) {
                list.add(ri.parseItem(c));
            }
        } catch (Exception ex) {
            Logger.w("AbsDBHelper", "queryRecentOrFavor exception " + ex);
        } finally {
            // Closing has its own try so that a failure here does not discard the list already
            // collected.
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    /**
     * Returns how many items count as newly added. It returns 0 for null or empty input or when
     * the database is not ready. All lookups, updates and inserts run in one transaction; if any
     * step throws, the transaction ends without being marked successful, so SQLite rolls it back,
     * yet the count gathered so far is still returned.
     */
    @Override
    public synchronized <T extends SpipeItem> int saveRepinItems(ItemTable<T> ri, List<T> favorList) {
        if (PatchProxy.isSupport(new Object[]{ri, favorList}, this, changeQuickRedirect, false, 5453, new Class[]{ItemTable.class, List.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{ri, favorList}, this, changeQuickRedirect, false, 5453, new Class[]{ItemTable.class, List.class}, Integer.TYPE);
        } else if (favorList == null || favorList.isEmpty()) {
            return 0;
        } else if (isDbReady() == false) {
            return 0;
        }

        int addCount = 0;
        try {
            db.beginTransaction();
            String[] selectionArgs = null;
            String selection = null;
            String[] columns = {"user_repin", "user_repin_time"};
            // Column order matters: indexes 0, 1 and 2 are read back below as the repin flag, the
            // repin time and the dislike flag.
            if (ri.supportsDislike()) {
                columns = new String[]{"user_repin", "user_repin_time", "user_dislike"};
            }
            boolean needsCategory = ri.usesTagKey();
            String uri = ri.getTableName();
            if (needsCategory) {
                selection = "tag =? AND item_id =?";
                // These are placeholders only. The same array is overwritten for each item and
                // reused by both the lookup query and the update, so it must be filled before
                // either runs.
                selectionArgs = new String[]{"", "0"};
            } else {
                selection = "item_id =?";
                selectionArgs = new String[]{"0"};
            }
            // Position of the item id within selectionArgs: after the tag when the table is keyed
            // by tag, otherwise first.
            int tidIndex = needsCategory ? 1 : 0;
            for (T favor : favorList) {
                boolean itemNotExists = true;
                boolean userRepinNotModified = true;
                boolean isRepin = false;
                long remoteRepinTime = 0;
                // Every incoming item is marked repinned before merging, so an update always
                // writes user_repin as true.
                favor.mUserRepin = true;
                if (needsCategory) {
                    selectionArgs[0] = favor.mTag;
                }
                selectionArgs[tidIndex] = String.valueOf(favor.mItemId);
                Cursor cursor = db.query(uri, columns, selection, selectionArgs, null, null, null, "1");
                if (cursor.moveToNext()) {
                    itemNotExists = false;
                    isRepin = cursor.getInt(0) > 0;
                    remoteRepinTime = cursor.getLong(1);
                    if (ri.supportsDislike()) {
                        favor.mUserDislike = cursor.getInt(2) > 0;
                    }

                    // A stored row wins when its time is newer. Example: the item's time is 500
                    // and the stored row is not repinned at time 800, so the row is left untouched
                    // and not counted. If the stored row is repinned at 800, the item takes time
                    // 800 and the row is updated without being counted.
                    if (!isRepin && remoteRepinTime > favor.mUserRepinTime) {
                        userRepinNotModified = false;
                    } else if (isRepin && remoteRepinTime > favor.mUserRepinTime) {
                        favor.mUserRepinTime = remoteRepinTime;
                    }
                }
                cursor.close();

                // an item counts as added unless it is stored as repinned or was un-repinned later
                if (!isRepin && userRepinNotModified) {
                    addCount += 1;
                }
                // An existing row is only ever updated, never reinserted, and it is matched by the
                // same selection used for the lookup.
                if (!itemNotExists) {
                    if (userRepinNotModified) {
                        ContentValues cv = buildItemValues(favor, false);
                        cv.put("user_repin", favor.mUserRepin);
                        cv.put("user_repin_time", favor.mUserRepinTime);
                        db.update(uri, cv, selection, selectionArgs);
                    }
                    continue;
                }
                ContentValues cv = buildItemValues(favor, false);
                // A null from buildItemValues skips the insert, but the item has already been
                // counted.
                if (cv != null) {
                    db.insert(uri, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.w("AbsDBHelper", "insert favorlist: " + ex);
        } finally {
            db.endTransaction();
        }
        return addCount;
    }

}
