/*
 * Describes the essay_meta table to ItemDbHelper: its name, the column list from EssayDatabase, no
 * tag key and no dislike support. It also turns each cursor row into an Essay through the
 * EssayDatabase given to the constructor.
 */
package com.ss.android.essay.base.database;

import android.database.Cursor;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.newmedia.ItemDbHelper;
import com.ss.android.sdk.SpipeItem;

public class EssayCursorMapper implements ItemDbHelper.ItemTable {
    public static ChangeQuickRedirect patchRedirect;
    final EssayDatabase essayDatabase;

    EssayCursorMapper(EssayDatabase essayDatabase) {
        this.essayDatabase = essayDatabase;
    }

    @Override
    public SpipeItem parseItem(Cursor cursor) {
        // Delegates to toEssay, so a null from toEssay reaches ItemDbHelper as a null item.
        return toEssay(cursor);
    }

    @Override
    public String getTableName() {
        return "essay_meta";
    }

    @Override
    public String[] getColumns() {
        return EssayDatabase.ESSAY_COLUMNS;
    }

    @Override
    public boolean usesTagKey() {
        return false;
    }

    public Essay toEssay(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, patchRedirect, false, 527, new Class[]{Cursor.class}, Essay.class)) {
            return (Essay) PatchProxy.accessDispatch(new Object[]{cursor}, this, patchRedirect, false, 527, new Class[]{Cursor.class}, Essay.class);
        }
        Pair pair = this.essayDatabase.parseEssay(cursor);
        // parseEssay yields a Pair; only its first element is kept as the Essay, and a null pair
        // gives null.
        return pair == null ? null : (Essay) pair.first;
    }

    @Override
    public boolean supportsDislike() {
        return false;
    }
}
