/*
 * Keeps every download as a row of one SQLite table and moves it through its statuses from a small
 * pool of background Tasks. enqueue inserts a row and calls start, which queues a Task. The Task
 * reads the row, checks the network and the size limit, and streams the body into the file,
 * resuming from the bytes already on disk. It writes progress back to the row, and every change
 * reaches the listeners through notifyListeners on the main thread. The tasks and listeners maps
 * are shared between callers and workers, and each is guarded by its own monitor. waitingConfirmId
 * and dialogShown connect a paused oversized download to the confirm dialog and its answer in
 * confirmResume.
 */
package com.ss.android.download;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.essay.base.R;
import com.ss.android.essay.module.ad.AdInstallDialogManager;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.message.BasicHeader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's own download manager. Downloads are rows of a small database (status, sizes, file,
 * the extra JSON a caller binds to them); each runs on a background thread, can be paused,
 * resumed (from the bytes already written), restarted and removed, shows its progress in a
 * notification, and reports to the listeners bound to its id on the main thread. A file larger
 * than the system's recommended size over a mobile network waits there until the user confirms
 * (SizeLimitActivity).
 * A finished package is handed to the install prompt.
 * Statuses are those of the system's: 1 pending, 2 running, 4 paused, 8 successful, 16 failed.
 * Listeners hear 1 (downloading), 2 (paused) or 3 (ended, successful or failed).
 */
public class DownloadController implements DownloadActionHandler, SizeLimitDialogHandler {
    /**
     * Each status is a distinct power of two, stored as-is in the status column and compared only
     * by equality in this class.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private static final String TAG = "DownloadController";
    private static final String TABLE = "downloads";
    private static DownloadController sInstance;

    private final Context context;
    private final DbHelper dbHelper;
    /**
     * Listener callbacks are posted here, so they always run on the main thread whichever thread
     * changed the row.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most two downloads transfer at once; further Tasks wait in the executor's queue while
     * already registered in tasks, so start() never submits them twice. Daemon threads do not keep
     * the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "DownloadController");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * An entry means a run of that id is queued or under way; it is guarded by synchronizing on
     * the map itself, and its presence is what makes start() a no-op for a download that is
     * already running.
     */
    private final Map<Long, Task> tasks = new HashMap<Long, Task>();
    /**
     * Weak containers, so a listener that is no longer referenced elsewhere can drop out without
     * an unbind call; guarded by its own monitor, separate from tasks.
     */
    private final Map<Long, WeakContainer<DownloadStatusListener>> listeners =
            new HashMap<Long, WeakContainer<DownloadStatusListener>>();
    /**
     * -1 means no download is waiting. Only one id is kept, so a second download that hits the
     * limit replaces the first one's id.
     */
    private long waitingConfirmId = -1;
    /**
     * Set when the confirm dialog is built and cleared on its dismissal; askSizeLimit does not
     * launch another activity while it is true.
     */
    private boolean dialogShown;

    /** A download as callers see it. */
    public static class DownloadInfo {
        /**
         * Stays -1 only on an object not filled from a row; readInfo always sets it.
         */
        public long id = -1;
        public int status;
        public long totalBytes;
        public long currentBytes;
        public String url;
        public String title;
        public String fileName;
        public String packageName;
    }

    /** What to download and how: the system download manager's request, kept by this one. */
    public static class DownloadRequest {
        final Uri uri;
        final List<Header> headers = new ArrayList<Header>();
        String mimeType;
        String title;
        File destination;
        /**
         * Left at 0 it shows nothing, because showNotification draws only for 1.
         */
        int notificationVisibility;
        boolean visibleInDownloadsUi = true;
        /**
         * All bits set means any network; Task only tests for the value 2, so every other value
         * lets the download run on any network.
         */
        int allowedNetworkTypes = ~0;

        public DownloadRequest(Uri uri) {
            this.uri = uri;
        }

        public DownloadRequest addRequestHeader(String name, String value) {
            headers.add(new BasicHeader(name, value));
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setDestinationInExternalPublicDir(String dirType, String subPath) {
            this.destination = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
            return this;
        }

        /** 1 shows the progress and the end in a notification, 2 shows nothing. */
        public DownloadRequest setNotificationVisibility(int visibility) {
            this.notificationVisibility = visibility;
            return this;
        }

        public DownloadRequest setVisibleInDownloadsUi(boolean visible) {
            this.visibleInDownloadsUi = visible;
            return this;
        }

        /** 2 allows Wi-Fi only (as the system's NETWORK_WIFI). */
        public DownloadRequest setAllowedNetworkTypes(int flags) {
            this.allowedNetworkTypes = flags;
            return this;
        }
    }

    /** Which downloads query() returns: those of the given ids, or all. */
    public static class DownloadQuery {
        long[] ids;

        public DownloadQuery setIds(long[] ids) {
            this.ids = ids;
            return this;
        }
    }

    /**
     * The application context is kept, so the singleton never holds on to an activity.
     */
    private DownloadController(Context context) {
        this.context = context.getApplicationContext();
        this.dbHelper = new DbHelper(this.context);
    }

    /**
     * Returns null while no call has supplied a context; once created, the instance ignores the
     * context of later calls.
     */
    public static synchronized DownloadController getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new DownloadController(context);
        }
        return sInstance;
    }

    /**
     * Starts a download: through this manager, or through the system's one when useSystemManager
     * is set. Returns its id, or -1.
     */
    public static long addDownloadTask(String url, String title, boolean isApk, Context context, String mimeType,
                                       List<NameValuePair> headers, boolean showNotification, boolean wifiOnly,
                                       boolean useSystemManager) {
        // headerList stays null when no headers are given, and both paths below accept that.
        List<Header> headerList = null;
        if (headers != null) {
            headerList = new ArrayList<Header>();
            for (NameValuePair pair : headers) {
                headerList.add(new BasicHeader(pair.getName(), pair.getValue()));
            }
        }
        // The own manager is used whenever there is no context, because the system service can
        // only be reached through one.
        if (!useSystemManager || context == null) {
            return DownloadTaskStarter.addDownloadTask(url, title, isApk, context, mimeType, headerList,
                    showNotification, wifiOnly);
        }
        try {
            Uri uri = Uri.parse(url);
            // The file name is the URL's last path segment, e.g. ".../files/app.apk" gives
            // "app.apk"; a URL with no segment gets "default.apk".
            String fileName = StringUtils.isEmpty(uri.getLastPathSegment()) ? "default.apk" : uri.getLastPathSegment();
            DownloadManager.Request request = new DownloadManager.Request(uri);
            if (headerList != null) {
                for (Header header : headerList) {
                    request.addRequestHeader(header.getName(), header.getValue());
                }
            }
            request.setMimeType(isApk ? "application/vnd.android.package-archive" : mimeType);
            request.setTitle(StringUtils.isEmpty(title) ? fileName : title);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // 1 and 2 are the system request's VISIBILITY_VISIBLE_NOTIFY_COMPLETED and
            // VISIBILITY_HIDDEN.
            request.setNotificationVisibility(showNotification ? 1 : 2);
            if (wifiOnly) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            // The returned id names a download of the system manager, not a row of this class's
            // table, so the methods here that look ids up in the table will not find it.
            return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Throwable e) {
            Logger.d(TAG, "system download error: " + e);
            return -1;
        }
    }

    /**
     * What a tap on a known download does: a pending or running one pauses, a paused one resumes,
     * a failed one starts again and a finished one is installed.
     */
    public static void handleStatusAction(Context context, int status, long id) {
        DownloadController controller = getInstance(context);
        // A negative id means no download was ever made, so there is nothing to act on.
        if (controller == null || id < 0) {
            return;
        }
        switch (status) {
            case STATUS_PENDING:
            case STATUS_RUNNING:
                controller.pauseDownload(id);
                break;
            case STATUS_PAUSED:
                controller.resumeDownload(id);
                break;
            case STATUS_FAILED:
                controller.restartDownload(id);
                break;
            case STATUS_SUCCESSFUL:
                // Installing needs only a stored path; whether the file still exists is not
                // checked here.
                DownloadInfo info = controller.getInfo(id);
                if (info != null && !StringUtils.isEmpty(info.fileName)) {
                    controller.installPackage(context, info.fileName);
                }
                break;
            default:
                break;
        }
    }

    /** On the app's start: downloads that were under way when it last ended go on. */
    public static void onResume(Context context) {
        DownloadController controller = getInstance(context);
        if (controller == null) {
            return;
        }
        // A RUNNING row found at start means the process ended mid-transfer. Starting it again
        // resumes from the file's length through a Range request. Paused, failed and successful
        // rows are left as they are.
        Cursor cursor = controller.dbHelper.getReadableDatabase().query(TABLE, new String[]{"_id"},
                "status IN (?, ?)", new String[]{String.valueOf(STATUS_PENDING), String.valueOf(STATUS_RUNNING)},
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                // start skips ids that already have a Task, so calling this twice never runs a
                // download twice.
                controller.start(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts the request as a PENDING row with total -1 (unknown) and 0 bytes, then starts it at
     * once. request.uri must not be null. A null destination is stored as a null local_filename.
     */
    public long enqueue(DownloadRequest request) {
        ContentValues values = new ContentValues();
        values.put("uri", request.uri.toString());
        values.put("title", request.title);
        values.put("mimetype", request.mimeType);
        values.put("local_filename", request.destination != null ? request.destination.getAbsolutePath() : null);
        values.put("status", STATUS_PENDING);
        values.put("total_size", -1L);
        values.put("bytes_so_far", 0L);
        values.put("visibility", request.notificationVisibility);
        values.put("network_types", request.allowedNetworkTypes);
        // The headers become one JSON object keyed by name, so two headers of the same name keep
        // only the last value.
        JSONObject headers = new JSONObject();
        try {
            for (Header header : request.headers) {
                headers.put(header.getName(), header.getValue());
            }
        } catch (Exception e) {
        }
        values.put("headers", headers.toString());
        // insert returns -1 on failure; then no Task starts and the -1 goes back to the caller.
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        if (id >= 0) {
            start(id);
        }
        return id;
    }

    /** A cursor over the downloads asked for, with the columns of the table (local_filename...). */
    public Cursor query(DownloadQuery query) {
        // With no query or no ids every row is returned. For ids {5, 9} the selection becomes "_id
        // IN (?, ?)" with the arguments "5" and "9". Rows are ordered by _id ascending, and the
        // caller must close the cursor.
        String selection = null;
        String[] args = null;
        if (query != null && query.ids != null) {
            StringBuilder sb = new StringBuilder("_id IN (");
            args = new String[query.ids.length];
            for (int i = 0; i < query.ids.length; i++) {
                sb.append(i == 0 ? "?" : ", ?");
                args[i] = String.valueOf(query.ids[i]);
            }
            selection = sb.append(")").toString();
        }
        return dbHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id");
    }

    /** The latest download of the url, or null. */
    public DownloadInfo findByUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // Matches the exact uri string; "_id DESC" with limit 1 picks the most recently inserted
        // row for it.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, "uri = ?", new String[]{url},
                null, null, "_id DESC", "1");
        try {
            return cursor.moveToFirst() ? readInfo(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Binds the extra JSON (when given) and a listener (when given) to a download; the listener
     * is told the id and then hears the download's changes.
     */
    public void bindListener(long id, DownloadStatusListener listener, JSONObject extra) {
        if (id < 0) {
            return;
        }
        // The extra column is replaced as a whole, not merged with what was there.
        if (extra != null) {
            ContentValues values = new ContentValues();
            values.put("extra", extra.toString());
            dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        }
        if (listener != null) {
            // The listener learns its id before it joins the set, so it already knows the id when
            // the first event reaches it.
            listener.setDownloadId(id);
            synchronized (listeners) {
                WeakContainer<DownloadStatusListener> set = listeners.get(id);
                if (set == null) {
                    set = new WeakContainer<DownloadStatusListener>();
                    listeners.put(id, set);
                }
                set.add(listener);
            }
        }
    }

    public void unbindListener(long id, DownloadStatusListener listener) {
        synchronized (listeners) {
            WeakContainer<DownloadStatusListener> set = listeners.get(id);
            if (set != null) {
                set.remove(listener);
            }
        }
    }

    /** The extra JSON bound to a download, or null. */
    public JSONObject getExtraJson(long id) {
        // A missing row, a NULL column or JSON that does not parse all give null; a parse error is
        // only logged.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"extra"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return new JSONObject(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger.d(TAG, "bad extra: " + e);
        } finally {
            cursor.close();
        }
        return null;
    }

    /** Stops a download and forgets it, its file deleted. */
    public void removeDownload(long id) {
        // The Task is flagged first, so a running worker stops at its next check. Its later
        // updates to the deleted row match nothing, and its stopped paths return before posting a
        // notification.
        stopTask(id);
        DownloadInfo info = getInfo(id);
        if (info != null && !StringUtils.isEmpty(info.fileName)) {
            new File(info.fileName).delete();
        }
        dbHelper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        cancelNotification(id);
        synchronized (listeners) {
            listeners.remove(id);
        }
    }

    /** A finished download whose file is gone stands for nothing any more. */
    public boolean isRemovable(DownloadInfo info) {
        // True only for status 8 with either no stored path or a path whose file no longer exists.
        return info != null && info.status == STATUS_SUCCESSFUL
                && (StringUtils.isEmpty(info.fileName) || !new File(info.fileName).exists());
    }

    /**
     * The row becomes 4 whether or not a Task was running, so pausing a pending download that has
     * not yet started, or a failed one, also leaves it paused.
     */
    public void pauseDownload(long... ids) {
        for (long id : ids) {
            stopTask(id);
            updateStatus(id, STATUS_PAUSED);
        }
    }

    /**
     * Only rows in status 4 are touched. The partial file is kept, so the new Task continues from
     * its length.
     */
    public void resumeDownload(long... ids) {
        for (long id : ids) {
            DownloadInfo info = getInfo(id);
            if (info != null && info.status == STATUS_PAUSED) {
                updateStatus(id, STATUS_PENDING);
                start(id);
            }
        }
    }

    /** Starts a download again from its first byte. */
    public void restartDownload(long... ids) {
        // Works in any status. Deleting the file makes the next run send no Range header and count
        // from 0.
        for (long id : ids) {
            stopTask(id);
            DownloadInfo info = getInfo(id);
            if (info == null) {
                continue;
            }
            if (!StringUtils.isEmpty(info.fileName)) {
                new File(info.fileName).delete();
            }
            ContentValues values = new ContentValues();
            values.put("bytes_so_far", 0L);
            values.put("total_size", -1L);
            values.put("status", STATUS_PENDING);
            dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
            // stopTask has already removed the old entry, so a fresh Task starts even while the
            // old thread is still unwinding; the old Task's finish() checks identity and leaves
            // the new entry in place.
            start(id);
        }
    }

    // ---- DownloadActionHandler ----

    /** The user's answer to the size-limit question: go on over the mobile network, or wait. */
    @Override
    public boolean confirmResume(long downloadId, boolean confirmed) {
        // Cleared on either answer, so needsConfirm turns false even when the user chooses to
        // wait.
        waitingConfirmId = -1;
        if (!confirmed) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The flag stays on the row, so every later run of this download, restarts included, skips
        // the size check.
        values.put("bypass_size_limit", 1);
        dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(downloadId)});
        // The size-limit path leaves the row paused, which is the one status resumeDownload acts
        // on.
        resumeDownload(downloadId);
        return true;
    }

    /** Opens the system's installer on a downloaded package. */
    @Override
    public void installPackage(Context context, String path) {
        // A failure, such as no activity that can open the file, is only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.d(TAG, "install error: " + e);
        }
    }

    /** Records a download's status and tells its listeners. */
    @Override
    public void updateStatus(long downloadId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // The row is written before the listeners are notified, because notifyListeners reads the
        // new status back from the row.
        dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(downloadId)});
        notifyListeners(downloadId);
    }

    // ---- SizeLimitDialogHandler ----

    @Override
    public AlertDialog.Builder createConfirmDialog(Context context) {
        // The id is captured now, so the buttons answer for this download even if another download
        // later replaces waitingConfirmId.
        final long id = waitingConfirmId;
        DownloadInfo info = getInfo(id);
        // The size shown is the row's total; it is empty when the row no longer exists.
        String size = info != null ? StringUtils.bytesToHuman(info.totalBytes) : "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 0);
        builder.setTitle(R.string.download_size_limit_title);
        builder.setMessage(context.getString(R.string.download_size_limit_message, size));
        builder.setPositiveButton(R.string.download_size_limit_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmResume(id, true);
            }
        });
        builder.setNegativeButton(R.string.download_size_limit_wait, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmResume(id, false);
            }
        });
        dialogShown = true;
        return builder;
    }

    @Override
    public boolean isDialogShown() {
        return dialogShown;
    }

    @Override
    public boolean isLimitEnabled() {
        return sizeLimit() > 0;
    }

    /** The system's recommended largest download over a mobile network, or 0 for none. */
    private long sizeLimit() {
        // The system returns null when it has no recommendation; that becomes 0, which turns the
        // limit off.
        Long limit = DownloadManager.getRecommendedMaxBytesOverMobile(context);
        return limit != null ? limit : 0;
    }

    @Override
    public void onDialogDismissed() {
        dialogShown = false;
    }

    /** A download waits for the user's word and the network is still a mobile one. */
    @Override
    public boolean needsConfirm(Context context) {
        // Turns false as soon as the device is on Wi-Fi, even though an id is still recorded.
        return waitingConfirmId >= 0 && !NetworkUtils.isWifi(context);
    }

    // ---- inside ----

    DownloadInfo getInfo(long id) {
        // Reads all columns, as readInfo requires; null when no row has the id.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? readInfo(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns are found by name, so any cursor over the whole table works; a projection lacking
     * one of these columns makes getColumnIndexOrThrow throw.
     */
    private static DownloadInfo readInfo(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        info.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        info.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        info.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
        info.currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
        info.url = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        info.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        info.fileName = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
        info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
        return info;
    }

    /**
     * Registering and submitting happen under one lock, so two concurrent calls for the same id
     * queue only one Task.
     */
    private void start(long id) {
        synchronized (tasks) {
            if (tasks.containsKey(id)) {
                return;
            }
            Task task = new Task(id);
            tasks.put(id, task);
            executor.execute(task);
        }
    }

    /**
     * Only sets the flag; the worker notices it at its next check. A read that is blocked on the
     * network returns only when data arrives or the 30-second read timeout passes.
     */
    private void stopTask(long id) {
        synchronized (tasks) {
            Task task = tasks.remove(id);
            if (task != null) {
                task.stopped = true;
            }
        }
    }

    /**
     * The row is read on the calling thread, so listeners get a snapshot of that moment. On the
     * main thread status 4 maps to event 2, 8 or 16 to event 3, and anything else (1 or 2) to
     * event 1.
     */
    private void notifyListeners(final long id) {
        final DownloadInfo info = getInfo(id);
        if (info == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int event;
                if (info.status == STATUS_PAUSED) {
                    event = 2;
                } else if (info.status == STATUS_SUCCESSFUL || info.status == STATUS_FAILED) {
                    event = 3;
                } else {
                    event = 1;
                }
                WeakContainer<DownloadStatusListener> set;
                synchronized (listeners) {
                    set = listeners.get(id);
                }
                if (set == null) {
                    return;
                }
                for (DownloadStatusListener listener : set) {
                    listener.onDownloadStatusChanged(info, event, info.totalBytes, info.currentBytes, id);
                }
            }
        });
    }

    private void showNotification(DownloadInfo info, int visibility) {
        // Only visibility 1 draws anything.
        if (visibility != 1) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
        String title = StringUtils.isEmpty(info.title) ? context.getString(R.string.download_notification_title) : info.title;
        builder.setContentTitle(title).setWhen(0);
        if (info.status == STATUS_SUCCESSFUL) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Tapping the finished download's notification opens the installer on its file.
            intent.setDataAndType(Uri.fromFile(new File(info.fileName)), "application/vnd.android.package-archive");
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true)
                    .setContentText(context.getString(R.string.download_notification_done))
                    .setContentIntent(PendingIntent.getActivity(context, (int) info.id, intent,
                            PendingIntent.FLAG_IMMUTABLE));
        } else if (info.status == STATUS_FAILED) {
            builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                    .setContentText(context.getString(R.string.download_notification_failed));
        } else {
            // Multiplies before dividing in long arithmetic: 2,500,000 of 10,000,000 bytes gives
            // 25. With an unknown total it shows 0 and an indeterminate bar.
            int percent = info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0;
            builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true)
                    .setProgress(100, percent, info.totalBytes <= 0).setContentInfo(percent + "%");
        }
        try {
            // Keyed by the tag and the id cast to int, the same key cancelNotification uses, so
            // each download keeps one notification that each call replaces.
            nm.notify(TAG, (int) info.id, builder.build());
        } catch (Throwable e) {
            Logger.d(TAG, "notify error: " + e);
        }
    }

    private void cancelNotification(long id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(TAG, (int) id);
    }

    /**
     * A finished package: its name is read from it (and kept with an ad's extra), and the install
     * prompt takes it.
     */
    private void onFinished(long id, File file) {
        // packageName stays null when the file cannot be parsed as a package; that null is then
        // stored in the row.
        String packageName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (pi != null) {
                packageName = pi.packageName;
            }
        } catch (Throwable e) {
        }
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("status", STATUS_SUCCESSFUL);
        JSONObject extra = getExtraJson(id);
        // An extra that already names a package keeps its value; only a missing or empty one is
        // filled in.
        if (extra != null && packageName != null && extra.optString("package_name").length() == 0) {
            // The install tracking of an ad reads the package it waits for from the extra.
            try {
                values.put("extra", extra.put("package_name", packageName).toString());
            } catch (Exception e) {
            }
        }
        dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        // The row becomes successful whatever the file is, but only a name ending in ".apk" is
        // handed to the install prompt.
        if (file.getName().endsWith(".apk")) {
            AdInstallDialogManager.getInstance(context).addPendingDownload(id, false);
        }
    }

    /** One download's run on a background thread. */
    private class Task implements Runnable {
        final long id;
        /**
         * Volatile because stopTask sets it from another thread while the worker's loop reads it.
         */
        volatile boolean stopped;

        Task(long id) {
            this.id = id;
        }

        @Override
        public void run() {
            // Any throwable ends the run. The Task leaves tasks, and the row keeps whatever status
            // it had.
            try {
                download();
            } catch (Throwable e) {
                // The app may be going away under a download (its database closed): it just ends.
                Logger.d(TAG, "download " + id + " ended: " + e);
                finish();
            }
        }

        private void download() {
            Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, "_id = ?",
                    new String[]{String.valueOf(id)}, null, null, null);
            DownloadInfo info;
            int visibility;
            int networkTypes;
            boolean bypassLimit;
            String headers;
            try {
                // The row was removed before this run began, so the Task only deregisters itself.
                if (!cursor.moveToFirst()) {
                    finish();
                    return;
                }
                info = readInfo(cursor);
                visibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
                networkTypes = cursor.getInt(cursor.getColumnIndexOrThrow("network_types"));
                bypassLimit = cursor.getInt(cursor.getColumnIndexOrThrow("bypass_size_limit")) != 0;
                headers = cursor.getString(cursor.getColumnIndexOrThrow("headers"));
            } finally {
                cursor.close();
            }
            boolean wifi = NetworkUtils.isWifi(context);
            if (networkTypes == 2 && !wifi) {
                // Wi-Fi only: it stays pending until a later start finds Wi-Fi.
                finish();
                return;
            }
            File file = new File(info.fileName);
            HttpURLConnection conn = null;
            FileOutputStream out = null;
            try {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // The bytes already on disk are where the download resumes; a missing file starts
                // from 0.
                long have = file.exists() ? file.length() : 0;
                conn = (HttpURLConnection) new URL(info.url).openConnection();
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // The headers are the JSON object that enqueue stored; an empty column is read as
                // no headers.
                JSONObject headerJson = new JSONObject(StringUtils.isEmpty(headers) ? "{}" : headers);
                for (Iterator<String> it = headerJson.keys(); it.hasNext(); ) {
                    String name = it.next();
                    conn.addRequestProperty(name, headerJson.optString(name));
                }
                // For 1,048,576 bytes on disk the request asks for "bytes=1048576-".
                if (have > 0) {
                    conn.addRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                // 200 means the server sent the whole file and ignored the range, so counting
                // restarts at 0 and the file is opened without append, which overwrites it. 206
                // keeps the offset, and any other code fails the download.
                if (code == 200) {
                    have = 0;
                } else if (code != 206) {
                    throw new java.io.IOException("http " + code);
                }
                // getContentLength gives -1 when the length is unknown. The total is the bytes
                // held plus those still to come: 1,000,000 on disk plus 4,000,000 sent makes
                // 5,000,000. An unknown length gives -1, which never exceeds the limit, so such a
                // download never waits.
                long length = conn.getContentLength();
                long total = length >= 0 ? have + length : -1;
                // Waits only when a positive limit exists, the row has no bypass, the device was
                // not on Wi-Fi when this run began, and the known total exceeds the limit.
                if (isLimitEnabled() && !bypassLimit && !wifi && total > sizeLimit()) {
                    // Too large for a mobile network without the user's word: it waits, paused.
                    conn.disconnect();
                    saveProgress(total, have, STATUS_PAUSED);
                    finish();
                    askSizeLimit(id);
                    notifyListeners(id);
                    return;
                }
                // A stop that arrived before any byte was written leaves the status that the
                // stopper wrote.
                if (stopped) {
                    return;
                }
                // RUNNING is recorded before the first byte, so listeners hear event 1 with the
                // starting sizes.
                saveProgress(total, have, STATUS_RUNNING);
                notifyListeners(id);
                InputStream in = conn.getInputStream();
                // Appends only when continuing a 206 response; otherwise the file is written from
                // its start.
                out = new FileOutputStream(file, have > 0);
                byte[] buf = new byte[8192];
                long lastReport = 0;
                int read;
                while ((read = in.read(buf)) != -1) {
                    if (stopped) {
                        // Status -1 records the bytes reached without overwriting the status the
                        // stopper wrote (4 on pause).
                        saveProgress(total, have, -1);
                        return;
                    }
                    out.write(buf, 0, read);
                    have += read;
                    long now = System.currentTimeMillis();
                    // Reports at most about every 300 ms; the first chunk reports immediately
                    // because lastReport starts at 0.
                    if (now - lastReport > 300) {
                        lastReport = now;
                        saveProgress(total, have, -1);
                        showNotification(getInfo(id), visibility);
                        notifyListeners(id);
                    }
                }
                out.close();
                out = null;
                // The total becomes the bytes actually received, which also replaces an unknown
                // total of -1.
                saveProgress(have, have, -1);
                // A stop after the last byte leaves the row in the stopper's status, not
                // successful.
                if (stopped) {
                    return;
                }
                finish();
                onFinished(id, file);
            } catch (Exception e) {
                Logger.d(TAG, "download " + id + " failed: " + e);
                if (stopped) {
                    return;
                }
                finish();
                ContentValues values = new ContentValues();
                values.put("status", STATUS_FAILED);
                dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // A run that ends here, whether successful or failed, posts the row's last state. The
            // early returns above skip this and post no final notification.
            DownloadInfo last = getInfo(id);
            if (last != null) {
                showNotification(last, visibility);
            }
            notifyListeners(id);
        }

        /**
         * Removes the entry only if it is still this Task, so a newer Task that started after
         * stopTask stays registered.
         */
        private void finish() {
            synchronized (tasks) {
                if (tasks.get(id) == this) {
                    tasks.remove(id);
                }
            }
        }

        /** Sizes, and the status unless it is -1. */
        private void saveProgress(long total, long current, int status) {
            ContentValues values = new ContentValues();
            values.put("total_size", total);
            values.put("bytes_so_far", current);
            if (status >= 0) {
                values.put("status", status);
            }
            dbHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** A download waits for the user: SizeLimitActivity asks. */
    private void askSizeLimit(long id) {
        // The id is recorded even while a dialog is already showing; no second activity is
        // launched then.
        waitingConfirmId = id;
        if (dialogShown) {
            return;
        }
        Intent intent = new Intent(context, SizeLimitActivity.class);
        // NEW_TASK is required because the stored context is the application, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.d(TAG, "size limit dialog error: " + e);
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "ss_downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // bypass_size_limit defaults to 0, so enqueue need not set it; AUTOINCREMENT keeps ids
            // of removed rows from being reused.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT,"
                    + " mimetype TEXT, local_filename TEXT, status INTEGER, total_size INTEGER, bytes_so_far INTEGER,"
                    + " visibility INTEGER, network_types INTEGER, headers TEXT, extra TEXT, package_name TEXT,"
                    + " bypass_size_limit INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
