/*
 * Keeps a rolling log of detail-page entry times in detail_not_enter.log, stored under the app's
 * external files directory and capped at 100 lines. A single lazily created instance holds the
 * file path. appendEnterLog either appends one line or, when the file holds exactly 100 lines,
 * rewrites it without the oldest line. When the AppData monitor flag is off, appendEnterLog and
 * deleteLogIfDisabled delete the file instead of writing. DetailNotEnterException carries a copy
 * of log lines and returns them as its message.
 */
package com.ss.android.essay.base.detail;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppActivity;
import com.ss.android.essay.base.app.AppData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 记录 Detail 页日志到 detail_not_enter.log，最多保留 100 条
 */

public class DetailRecoder {
    public static ChangeQuickRedirect patchRedirect;
    public static class DetailNotEnterException extends Exception {
        public static  ChangeQuickRedirect changeQuickRedirect;
        private List<String> mLogs = new ArrayList<>();

        /**
         * A null list gives an exception with an empty message. Otherwise the lines are copied, so
         * later changes to the caller's list do not reach the exception.
         */
        public DetailNotEnterException(List<String> logLines) {
            if (logLines != null) {
                mLogs.addAll(logLines);
            }
        }

        @Override
        public String getMessage() {
            if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,855,new Class[0], String.class)){
                return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,855,new Class[0], String.class);
            }else {
                // Each line is followed by "\n", including the last one.
                StringBuilder builder = new StringBuilder();
                for (String log : mLogs) {
                    builder.append(log + "\n");
                }
                return builder.toString();
            }
        }
    }

    /**
     * The holder class creates INSTANCE on the first getInstance call, and the JVM makes that
     * class initialisation happen only once.
     */
    private static class InstanceHolder {
        public static final DetailRecoder INSTANCE = new DetailRecoder();
    }

    public static DetailRecoder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;
    private String logFilePath;

    /**
     * The path is fixed at construction, which needs the app context to be available on the first
     * getInstance call.
     */
    private DetailRecoder() {
        context = AppActivity.getAppContext();
        logFilePath = context.getExternalFilesDir(null) + File.separator + "detail_not_enter.log";
    }

    /**
     * A missing or unreadable file yields an empty list, so the caller treats it as having no
     * earlier entries. Errors are only printed.
     */
    private List<String> readLogLines() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,856,new Class[0], List.class)){
            return (List<String>)PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,856,new Class[0], List.class);
        }else {
            BufferedReader reader = null;

            try {
                List<String> result = new ArrayList<>();
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFilePath)));

                String line;
                while ((line = reader.readLine()) != null) {
                    result.add(line);
                }

                return result;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the reader on both the success and the failure paths.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return new ArrayList<String>();
        }
    }

    public void appendEnterLog(String time) {
        if(PatchProxy.isSupport(new Object[]{time},this,patchRedirect,false,857,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{time},this,patchRedirect,false,857,new Class[]{String.class},void.class);
        }else {
            // With monitoring off, the file is removed and nothing is recorded.
            if (!AppData.inst().getDetailEnterMonitor()) {
                deleteLogFile();
                return;
            }

            List<String> logLines = readLogLines();

            // Only a count of exactly 100 rotates the log. For example, t1..t100 becomes t2..t100
            // followed by time. Any other count takes the append path below.
            if (logLines.size() == 100) {
                logLines.remove(0);
                logLines.add(time);

                PrintWriter writer = null;
                try {
                    // A FileOutputStream opened without the append flag truncates the file, so the
                    // whole list is written again from the start.
                    writer = new PrintWriter(new FileOutputStream(logFilePath), true);
                    for (String log : logLines) {
                        writer.println(log);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }

                return;
            }

            PrintWriter writer = null;
            try {
                //'true' for append
                writer = new PrintWriter(new FileOutputStream(logFilePath, true), true);
                // Adds one line to the end of the existing file, creating the file if it is
                // absent.
                writer.println(time);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

    /**
     * Lets callers clear the log when monitoring is off without recording an entry.
     */
    public void deleteLogIfDisabled() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,858,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,858,new Class[0],void.class);
        }else {
            if (!AppData.inst().getDetailEnterMonitor()) {
                deleteLogFile();
            }
        }
    }

    private void deleteLogFile() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,859,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,859,new Class[0],void.class);
        }else {
            File logFile = new File(logFilePath);
            if (logFile.exists()) {
                // The result of delete is not checked.
                logFile.delete();
            }
        }
    }
}
