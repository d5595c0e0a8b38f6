/*
 * Turns each uncaught Java exception into a JSON file under the app's files directory. The file is
 * written synchronously inside the handler, before control passes to the handler that was
 * installed before it. A later init uploads those files to the app log and deletes them. Repeated
 * init calls only replace the params callback and may report again, because the installed flag
 * keeps the handler from being chained twice.
 */
package com.ss.android.crash.log;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Catches the app's uncaught Java exceptions: each crash is written at once (with the extras of
 * the params callback) to a file, then handed to the previous handler; at the next start the
 * saved crashes go to the app log as "crash" records.
 */
public class CrashLogManager {

    /** Supplies the extra fields saved with each crash. */
    public interface ParamsCallback {
        Map<String, Object> getParams();
    }

    private static volatile CrashLogManager sInstance;

    private final File crashDir;
    private volatile ParamsCallback paramsCallback;
    /**
     * Guarded by the synchronized init, and set once the handler is in place, so later init calls
     * never wrap it a second time.
     */
    private boolean installed;

    private CrashLogManager(Context context) {
        // Falls back to the given context when getApplicationContext returns null, so the crash
        // directory can always be resolved.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.crashDir = new File(app.getFilesDir(), "crash_log");
    }

    /**
     * The context passed on the first call fixes the crash directory; contexts passed later are
     * ignored.
     */
    public static CrashLogManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CrashLogManager.class) {
                if (sInstance == null) {
                    sInstance = new CrashLogManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts catching crashes. debug: print each crash to the log too; catchJava: install the
     * handler; reportSaved: send the crashes saved by earlier runs.
     */
    public synchronized void init(ParamsCallback callback, boolean debug, boolean catchJava, boolean reportSaved) {
        this.paramsCallback = callback;
        if (reportSaved) {
            // Runs on the calling thread before the handler is installed. It reads, records and
            // deletes every file already in the directory.
            reportSavedCrashes();
        }
        if (catchJava && !installed) {
            installed = true;
            // Captured so that each crash is still passed on after it is saved. When there is no
            // previous handler, this one only saves and, in debug, prints the error.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            final boolean print = debug;
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    // Saving comes first, while the process is still alive, because the previous
                    // handler may end it.
                    saveCrash(thread, error);
                    if (print) {
                        error.printStackTrace();
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, error);
                    }
                }
            });
        }
    }

    void saveCrash(Thread thread, Throwable error) {
        // Everything is inside a catch of Throwable because this runs in the crash handler: a
        // failure while saving must not stop the original error from reaching the previous
        // handler.
        try {
            JSONObject json = new JSONObject();
            ParamsCallback cb = paramsCallback;
            Map<String, Object> params = cb == null ? null : cb.getParams();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // Values are stored through String.valueOf, so a null becomes "null". These
                    // extras are written before the fixed keys, which overwrite any extra of the
                    // same name.
                    json.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            StringWriter sw = new StringWriter();
            error.printStackTrace(new PrintWriter(sw));
            json.put("thread", thread == null ? "" : thread.getName());
            json.put("exception", error.getClass().getName());
            json.put("stack", sw.toString());
            json.put("crash_time", System.currentTimeMillis());
            if (!crashDir.isDirectory() && !crashDir.mkdirs()) {
                return;
            }
            FileOutputStream out = new FileOutputStream(new File(crashDir, System.currentTimeMillis() + ".json"));
            try {
                out.write(json.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Throwable ignored) {
        }
    }

    private void reportSavedCrashes() {
        File[] files = crashDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                FileInputStream in = new FileInputStream(f);
                byte[] data;
                try {
                    // Reads in a loop because one read may return fewer bytes than asked, and
                    // stops early if the stream ends first.
                    data = new byte[(int) f.length()];
                    int off = 0;
                    while (off < data.length) {
                        int n = in.read(data, off, data.length - off);
                        if (n < 0) {
                            break;
                        }
                        off += n;
                    }
                } finally {
                    in.close();
                }
                AppLog.recordLog(null, "crash", new JSONObject(new String(data, "UTF-8")));
            } catch (Exception ignored) {
            }
            // Each file is deleted after its attempt, whether or not parsing and recording
            // succeeded, so a bad file is dropped instead of being retried on every start.
            f.delete();
        }
    }
}
