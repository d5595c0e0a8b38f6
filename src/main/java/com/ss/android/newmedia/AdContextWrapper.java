/*
 * Keeps the storage of any process whose name ends in ":ad" apart from that of other processes. In
 * such a process, getDir and openOrCreateDatabase prefix the requested name with "ad_" before
 * delegating, so the same logical name opens a different directory or database file. In any other
 * process, or when the name or the process name is empty, calls pass through unchanged.
 * getCacheDir delegates without any renaming, so the cache directory is shared.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;

import java.io.File;

public class AdContextWrapper extends ContextWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdContextWrapper(Context base) {
        super(base);
    }

    @Override
    public File getCacheDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5458, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5458, new Class[0], File.class);
        }
        return super.getCacheDir();
    }

    @Override
    public File getDir(String name, int mode) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(mode)}, this, changeQuickRedirect, false, 5459, new Class[]{String.class, Integer.TYPE}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{name, new Integer(mode)}, this, changeQuickRedirect, false, 5459, new Class[]{String.class, Integer.TYPE}, File.class);
        }
        if (Logger.debug()) {
            Logger.d("AdService", "getDir name = " + name);
        }
        // The process name is looked up again on every call. Example: in process "pkg:ad", the
        // name "webview" becomes "ad_webview"; in process "pkg" it stays "webview".
        String currentProcessName = PackageUtils.getCurProcessName(this);
        if (!StringUtils.isEmpty(currentProcessName) && !StringUtils.isEmpty(name) && currentProcessName.endsWith(":ad")) {
            name = "ad_" + name;
            if (Logger.debug()) {
                Logger.d("AdService", "getDir new name = " + name);
            }
        }
        return super.getDir(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String file, int mode, SQLiteDatabase.CursorFactory factory) {
        if (PatchProxy.isSupport(new Object[]{file, new Integer(mode), factory}, this, changeQuickRedirect, false, 5460, new Class[]{String.class, Integer.TYPE, SQLiteDatabase.CursorFactory.class}, SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{file, new Integer(mode), factory}, this, changeQuickRedirect, false, 5460, new Class[]{String.class, Integer.TYPE, SQLiteDatabase.CursorFactory.class}, SQLiteDatabase.class);
        }
        if (Logger.debug()) {
            Logger.d("AdService", "openOrCreateDatabase name = " + file);
        }
        String currentProcessName = PackageUtils.getCurProcessName(this);
        // Same rule as getDir. Because the test is endsWith(":ad"), a process suffix such as
        // ":ads" does not qualify.
        if (!StringUtils.isEmpty(currentProcessName) && !StringUtils.isEmpty(file) && currentProcessName.endsWith(":ad")) {
            file = "ad_" + file;
            if (Logger.debug()) {
                Logger.d("AdService", "openOrCreateDatabase new name = " + file);
            }
        }
        return super.openOrCreateDatabase(file, mode, factory);
    }
}
