package com.ss.android.essay.module.ad;

import android.database.Cursor;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.DownloadController;
import com.ss.android.download.util.DownloadFileUtils;

/**
 * Drains the pending downloads in the background and hands the first one with a usable file to the install handler.
 */
public class InstallCheckTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final AdInstallDialogManager owner;

    InstallCheckTask(AdInstallDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5047, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5047, new Class[0], Void.TYPE);
            return;
        }
        owner.checking.set(true);
        // Handles at most one id per run; later ids wait for the CHECK scheduled below.
        while (!owner.pendingIds.isEmpty()) {
            // A polled id that has no row, has an empty path, has no file left, or
            // throws is dropped, not requeued.
            long id = owner.pendingIds.poll();
            Cursor cursor = null;
            try {
                cursor = DownloadController.getInstance(owner.appContext).query(new DownloadController.DownloadQuery().setIds(new long[]{id}));
                if (!cursor.moveToFirst()) {
                    continue;
                }
                String path = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
                if (StringUtils.isEmpty(path) || !DownloadFileUtils.isFileExists(owner.appContext, path)) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            } finally {
                // Closed on every path, including each continue.
                if (cursor != null)
                    cursor.close();
            }
            // The id is posted for install before being recorded as finished, and checking is
            // reset before returning.
            owner.sendInstallMessage(id);
            if (!owner.pendingIds.isEmpty()) {
                owner.scheduleCheck();
            }
            owner.finishedIds.offer(id);
            owner.checking.set(false);
            return;
        }
        owner.checking.set(false);
    }

}
