/*
 * Finds the name of the current process and tells whether it is the app's main process.
 * getProcessName first looks for this pid among ActivityManager's running app processes, then
 * falls back to reading /proc/<pid>/cmdline. A non-empty result is cached in a static field for
 * later calls, and isMainProcess compares that name with the package name.
 */
package com.ss.android.essay.module_applog;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

public class ProcessUtils
{
    /**
     * Null or empty means not yet found, so the lookup runs again on the next call.
     */
    private static String cachedProcessName = null;

    public static String getProcessName(Context context)
    {
        String processName = cachedProcessName;
        if (TextUtils.isEmpty(processName))
        {
            // Breaking out of this block, either because no process matches or because a call
            // throws, leads to the /proc fallback.
            search : 
            {
                try
                {
                  int pid = android.os.Process.myPid();
                  ActivityManager mActivityManager = (ActivityManager)context.getSystemService("activity");
                  Iterator iterator = mActivityManager.getRunningAppProcesses().iterator();
                  ActivityManager.RunningAppProcessInfo info;
                  do
                  {
                    if (!iterator.hasNext())
                      break search;
                    info = (ActivityManager.RunningAppProcessInfo)iterator.next();
                  }
                  while (info.pid != pid);
                  cachedProcessName = info.processName;
                  return cachedProcessName;
                }
                catch (Exception e)
                {
                  e.printStackTrace();
            }  }
            // not found among the running processes, fall back to /proc
            cachedProcessName = readProcessNameFromProc();
            processName = cachedProcessName;
        }
        return processName;
  }

    public static boolean isMainProcess(Context context)
    {
      boolean result = false;
      String processName = getProcessName(context);
      // True only for a non-null name with no ':' that equals the package name: with package
      // "pkg", "pkg" gives true and "pkg:push" gives false.
      if (((processName == null) || (!processName.contains(":"))) && (processName != null))
      {
        String packageName = context.getPackageName();
        result = processName.equals(packageName);
      }
      return result;
  }

  private static String readProcessNameFromProc()
  {
        String processName = null;
        BufferedReader bufferedReader = null;
          try
        {
            // ISO-8859-1 maps each byte to one char, so the bytes are copied unchanged into the
            // name.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"), "iso-8859-1"));
            int lastChar;
            StringBuilder procNameBuilder = new StringBuilder();
            // cmdline is terminated by a zero byte
            while ((lastChar = bufferedReader.read()) > 0)
            {
              procNameBuilder.append((char)lastChar);
            }
            // The loop also stops on -1 at end of file, so a file with no zero byte yields its
            // whole content.
            processName = procNameBuilder.toString();

            if (bufferedReader != null)
            {
              try
              {
                bufferedReader.close();
              }
              catch (Exception ignored)
              {
              }
            }

        }
          catch (Throwable t)
        {
          // On any Throwable the name stays null, since it is only set after the loop finishes.
          if (bufferedReader != null)
          {
            try
            {
                bufferedReader.close();
            }
            catch (Exception ignored)
            {
            }
          }
        }
      return processName;
    }
};
