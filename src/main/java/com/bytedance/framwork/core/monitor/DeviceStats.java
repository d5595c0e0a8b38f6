/*
 * Static helpers that sample resource figures for the device and the current app. CPU time comes
 * from the Linux /proc files, heap class and Dalvik PSS come through ActivityManager, and per-UID
 * network byte counts come through TrafficStats. A last helper checks whether a package is in the
 * foreground. The methods share no state and can be called in any order, and each reports failure
 * as -1, or as false for the foreground check.
 */
package com.bytedance.framwork.core.monitor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 收集设备资源情况
 */

public class DeviceStats {

    /**
     * 读取设备全部CPU使用情况
     */
    public static long readCpuTime() {
        // Stays -1 only when the file cannot be opened or read, since just IOException is caught.
        long totalCpuTime = -1;
        try {
            BufferedReader cpuInfoReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = cpuInfoReader.readLine();
            cpuInfoReader.close();
            // The summary line starts with "cpu" and two spaces, so splitting on single spaces
            // leaves an empty token at index 1 and the counters begin at index 2. Indices 2 to 8
            // are user, nice, system, idle, iowait, irq and softirq, summed in clock ticks. A
            // parse failure is not an IOException and propagates to the caller.
            String[] toks = load.split(" ");
            totalCpuTime = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[4]) + Long.parseLong(toks[6])
                    + Long.parseLong(toks[5]) + Long.parseLong(toks[7])
                    + Long.parseLong(toks[8]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalCpuTime;
    }

    /**
     * 读取应用当前使用的CPU情况
     */
    public static long readProcessCpuTime(int pid) {
        long cpuTime = -1;
        try {
            BufferedReader cpuInfoReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String load = cpuInfoReader.readLine();
            cpuInfoReader.close();
            // With the pid at index 0, indices 13 to 16 are utime, stime, cutime and cstime, so
            // the result is this process's CPU ticks plus those of its waited-for children.
            String[] toks = load.split(" ");
            cpuTime = Long.parseLong(toks[13]) + Long.parseLong(toks[14])
                    + Long.parseLong(toks[15]) + Long.parseLong(toks[16]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuTime;
    }

    /**
     * 通过ActivityManager.getMemoryClass()来获取标准的分配内存
     */
    public static int getMemoryClass2(Context context) {
        if (null == context) {
            return -1;
        }
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The per-app heap limit in megabytes.
        return am.getMemoryClass();
    }

    public static int getProcessDalvikPss(int pid, Context context) {
        if (null == context) {
            return -1;
        }
        try {
            ActivityManager am =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] processInfoArray = am.getProcessMemoryInfo(new int[]{pid});
            processInfoArray[0].getTotalSharedDirty();
            // Dalvik proportional set size in kilobytes; any exception here, such as an empty
            // result array, yields -1.
            return processInfoArray[0].dalvikPss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static long getRxBytes(Context context) {
        // The context is only checked for null; the count is for this app's UID, not the whole
        // device.
        return (null == context) ? -1 : TrafficStats.getUidRxBytes(android.os.Process.myUid());
    }

    public static long getTxBytes(Context context) {
        return (null == context) ? -1 : TrafficStats.getUidTxBytes(android.os.Process.myUid());
    }

    public static long getTotalTraffic(Context context) {
        // Received plus sent bytes, for example 1000 received and 250 sent gives 1250.
        return (null == context) ? -1 : getRxBytes(context) + getTxBytes(context);
    }

    public static boolean isAppForeground(Context context, String packageName) {
        if (null == context || TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean isRunningForeground = false;
        // Any Throwable, including a null process list, leaves the result false.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // From Lollipop on, the first process with foreground importance decides the answer
            // through its first listed package; on older versions the top activity of the most
            // recent task is compared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        // The loop stops at the first foreground process, so a match in a later
                        // foreground process is not seen.
                        isRunningForeground = packageName.equals(appProcess.pkgList[0]);
                        break;
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> processes = am.getRunningTasks(1);
                if (!processes.isEmpty()) {
                    ComponentName topActivity = processes.get(0).topActivity;
                    if (null != topActivity && packageName.equals(topActivity.getPackageName())) {
                        isRunningForeground = true;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return isRunningForeground;
    }
}
