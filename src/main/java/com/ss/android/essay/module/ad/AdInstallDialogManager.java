/*
 * Queues ad download ids and decides when to hand each one to the installer. While any flag bit is
 * set, a new id waits in pendingIds, and a delayed CHECK message starts a background
 * InstallCheckTask that picks an id whose downloaded file still exists. Every install request
 * becomes an INSTALL message on the main-looper handler, where the listener gets the first chance
 * to handle it. Ids handed off are kept in finishedIds, so showExitWarning can once offer an
 * "install now or quit" dialog before the activity exits. The queues are concurrent because the
 * check thread and the main thread share them.
 */
package com.ss.android.essay.module.ad;

import com.ss.android.essay.base.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.download.DownloadController;
import com.ss.android.download.DownloadManagerUtils;
import com.ss.android.download.util.DownloadFileUtils;
import com.ss.android.newmedia.BaseAppData;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdInstallDialogManager implements WeakHandler.IHandler {

    /**
     * Most methods first ask PatchProxy.isSupport with this field; when it reports a redirect,
     * PatchProxy.accessDispatch answers the call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AdInstallDialogManager instance;

    /**
     * Package-private so the listener and check classes can read it for queries and events.
     */
    Context appContext;

    /**
     * Ids waiting for a file check; InstallCheckTask drains it from its own thread, and
     * ExitClickListener clears it.
     */
    Queue<Long> pendingIds = new ConcurrentLinkedQueue<Long>();
    /**
     * Ids already sent for install; showExitWarning falls back to them when nothing is pending.
     */
    Queue<Long> finishedIds = new ConcurrentLinkedQueue<Long>();
    /**
     * startCheck flips this with compareAndSet, so at most one check thread is started while it
     * stays true; the task resets it when done.
     */
    AtomicBoolean checking = new AtomicBoolean(false);

    private InstallListener listener;
    /**
     * Bitmask; while nonzero, addPendingDownload queues ids instead of installing them at once.
     */
    private int flags;

    /**
     * Bound to the main looper, so handleMsg runs on the main thread even when the check thread
     * posts to it.
     */
    WeakHandler handler;

    static final int CHECK = 100;
    private static final int INSTALL = 101;

    /**
     * Set after the dialog is shown and never cleared here, so the exit dialog appears at most
     * once per instance.
     */
    private boolean exitWarnShown = false;

    private AdInstallDialogManager(Context appContext) {
        // Keeps only the application context, so the singleton holds no Activity.
        this.appContext = appContext.getApplicationContext();
        handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public static AdInstallDialogManager getInstance(Context appContext) {
        if (PatchProxy.isSupport(new Object[]{appContext}, null, changeQuickRedirect, true, 5050, new Class[]{Context.class}, AdInstallDialogManager.class)) {
            return (AdInstallDialogManager) PatchProxy.accessDispatch(new Object[]{appContext}, null, changeQuickRedirect, true, 5050, new Class[]{Context.class}, AdInstallDialogManager.class);
        } else {
            // Only the first call builds the instance; the context passed to later calls is
            // ignored.
            if (instance == null) {
                synchronized (AdInstallDialogManager.class) {
                    if (instance == null) {
                        instance = new AdInstallDialogManager(appContext);
                    }
                }
            }
            return instance;
        }
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public void addPendingDownload(long id, boolean delay) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Byte(delay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5051, new Class[]{long.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Byte(delay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5051, new Class[]{long.class, boolean.class}, Void.TYPE);
            return;
        }
        // Either case skips the queue: for example, with flags 0 and id 7, an INSTALL for 7 is
        // posted and 7 is recorded as finished. Otherwise the id waits for the next check.
        if (delay || !hasFlags()) {
            sendInstallMessage(id);
            finishedIds.offer(id);
            return;
        }
        pendingIds.offer(id);
        scheduleCheck();
    }

    void sendInstallMessage(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5052, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5052, new Class[]{long.class}, Void.TYPE);
            return;
        }
        // The message targets this handler and carries the id as a boxed Long, which handleMsg
        // tests with instanceof.
        Message msg = Message.obtain(handler, INSTALL);
        msg.obj = id;
        handler.sendMessage(msg);
    }

    final void scheduleCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5053, new Class[0], Void.TYPE);
            return;
        }
        long delay = BaseAppData.inst().getAdInstallDelay();
        // Dropping any earlier CHECK makes repeated calls debounce: only one check fires,
        // getAdInstallDelay milliseconds after the latest call.
        handler.removeMessages(CHECK);
        handler.sendEmptyMessageDelayed(CHECK, delay);
    }

    public void removePending(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5054, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5054, new Class[]{long.class}, Void.TYPE);
        } else {
            // Removes the id from both queues by value; an id in neither queue is a no-op.
            pendingIds.remove(id);
            finishedIds.remove(id);
        }
    }

    public boolean hasFlags() {
        return flags != 0;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void clearFlag(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 5055, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 5055, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // clearing any of these flags resets all flags at once
        if (flag == 64 || flag == 32 || flag == 128)
            flags = 0;
        // The bit is toggled only when it is set, because XOR on an unset bit would turn it on.
        // For example, flags 0b0110 cleared with 2 gives 0b0100, while clearing 1 leaves it as is.
        if ((flags & flag) != 0)
            flags ^= flag;
        // Clearing flag 1 never starts a check; any other clear that leaves no flags set does.
        if (flag != 1 && !hasFlags()) {
            startCheck();
        }
    }

    public void startCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5056, new Class[0], Void.TYPE);
        } else if (!pendingIds.isEmpty() && checking.compareAndSet(false, true)) {
            Thread t = new Thread(new InstallCheckTask(this));
            t.start();
        }
    }

    public boolean showExitWarning(Activity act) {
        if (PatchProxy.isSupport(new Object[]{act}, this, changeQuickRedirect, false, 5057, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{act}, this, changeQuickRedirect, false, 5057, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        }
        // Nothing to offer, or the dialog was already shown once: the caller proceeds with its
        // exit.
        if ((pendingIds.isEmpty() && finishedIds.isEmpty()) || exitWarnShown) {
            return false;
        }
        // pollDownloadId removes the id, so on any later false return that id is gone from both
        // queues.
        long id = pollDownloadId();
        if (id < 0)
            return false;
        // No row for the id falls through to the final false.
        Cursor cursor = DownloadController.getInstance(act.getApplicationContext()).query(new DownloadController.DownloadQuery().setIds(new long[]{id}));
        if (cursor.moveToFirst()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
            if (StringUtils.isEmpty(path) || !DownloadFileUtils.isFileExists(act.getApplicationContext(), path)) {
                return false;
            }
            JSONObject obj = DownloadController.getInstance(appContext).getExtraJson(id);
            if (obj == null) {
                return false;
            }
            // A missing ad_id yields -1; it is rejected below, after the message is built, so
            // failures in getAppLabel and a bad ad id both return false.
            long aid = obj.optLong("ad_id", -1);
            String localExtra = obj.optString("log_extra");
            // Event payload shared by the show event and both button listeners: log_extra when
            // present, plus is_ad_event "1".
            JSONObject jobj = new JSONObject();
            try {
                if (!StringUtils.isEmpty(localExtra))
                    jobj.put("log_extra", localExtra);
                jobj.put("is_ad_event", "1");
            } catch (Exception e) {
            }
            String msg;
            try {
                // The label comes from the downloaded package file itself and is an empty string
                // when the file cannot be parsed as a package.
                String name = getAppLabel(appContext, path);
                msg = appContext.getString(R.string.ad_install_hint_before_quit, name);
                if (aid <= 0) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            Resources res = appContext.getResources();
            AlertDialog.Builder aBuilder = ThemeConfig.getThemedAlertDlgBuilder(act);
            aBuilder.setTitle(R.string.quit_ensure);
            aBuilder.setMessage(msg);
            // "Install now" posts an INSTALL through InstallClickListener; "quit" goes to
            // ExitClickListener, which finishes act.
            aBuilder.setPositiveButton(res.getString(R.string.install_now),
                    new InstallClickListener(this, id, aid, jobj));
            aBuilder.setNegativeButton(res.getString(R.string.quit),
                    new ExitClickListener(this, aid, jobj, act));
            aBuilder.create().show();
            // A true return tells the caller that the exit was intercepted by the dialog.
            exitWarnShown = true;
            MobClickCombiner.onEvent(appContext, "exit_warn", "show", aid, 0, jobj);
            return true;
        }

        return false;
    }

    private long pollDownloadId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5058, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5058, new Class[0], Long.TYPE)).longValue();
        }
        // All pending ids are drained and only the last polled is kept. For example, pending [3,
        // 5, 9] returns 9 and leaves the queue empty.
        Long lId = -1L;
        while (!pendingIds.isEmpty()) {
            lId = pendingIds.poll();
        }
        // finishedIds is used only when nothing was pending; it gives up its head. If both queues
        // are empty, -1 is returned.
        if (lId == -1L && !finishedIds.isEmpty()) {
            lId = finishedIds.poll();
        }
        return lId;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5059, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5059, new Class[]{Message.class}, Void.TYPE);
        } else if (msg.what == CHECK) {
            startCheck();
        } else if (msg.what == INSTALL && msg.obj instanceof Long) {
            long id = (Long) msg.obj;
            // A listener that returns true has taken over the install; otherwise AdDeeplinkHandler
            // starts watching the id and the download manager installs it.
            if (listener == null || !listener.handleInstall(appContext, id)) {
                AdDeeplinkHandler.getInstance().startInstallWatch(id);
                DownloadManagerUtils.installDownload(appContext, id);
            }
        }
    }

    public static String getAppLabel(Context context, String location) {
        if (PatchProxy.isSupport(new Object[]{context, location}, null, changeQuickRedirect, true, 5060, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, location}, null, changeQuickRedirect, true, 5060, new Class[]{Context.class, String.class}, String.class);
        }
        String res = "";
        PackageManager pm = context.getPackageManager();
        // Reads the metadata of a package file that need not be installed; returns an empty string
        // when the file does not parse.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(location, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the file lets loadLabel resolve the label resource
            // from the archive.
            appInfo.sourceDir = location;
            appInfo.publicSourceDir = location;
            CharSequence label = appInfo.loadLabel(pm);
            res = label.toString();
        }
        return res;
    }
}
