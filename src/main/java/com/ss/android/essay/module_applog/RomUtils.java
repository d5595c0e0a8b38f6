/*
 * Detects MIUI, Flyme and EMUI and yields a prefix for the ROM version string. Each check runs
 * once per process and caches its answer in a tri-state static flag. getRomPrefix tries MIUI, then
 * Flyme, then EMUI, and the first match wins, so a device matching two ROMs gets only the earlier
 * prefix.
 */
package com.ss.android.essay.module_applog;

import com.ss.android.common.util.PackageUtils;

import java.lang.reflect.Method;

public class RomUtils
{
  // -1: not checked yet, 1: matches, 0: does not match
  private static int emuiFlag = -1;
  private static int flymeFlag = -1;
  private static int miuiFlag = -1;

  public static String getRomPrefix()
  {
    if (isMiui())
      return "MIUI-";
    if (isFlyme())
      return "FLYME-";
    if (isEmui())
      return "EMUI-";
    return "";
  }

  public static boolean isEmui()
  {
    String phoneinfo;
    try
    {
      // android.os.SystemProperties is reached through reflection; if that fails, null is passed
      // to PackageUtils.isEmui.
      Class clazz = Class.forName("android.os.SystemProperties");
      Method methodGet = clazz.getDeclaredMethod("get", new Class[] { String.class });
      phoneinfo = (String)methodGet.invoke(clazz, new Object[] { "ro.build.version.emui" });
    }
    catch (Exception e)
    {
      phoneinfo = null;
    }

    // Only the first call's property value sets the flag; later calls return the cached answer.
    if (emuiFlag == -1)
    {
      boolean emuiValue = PackageUtils.isEmui(phoneinfo);
      if (emuiValue)
      {
        emuiFlag = 1;
        return true;
      }
      emuiFlag = 0;
      return false;
    }

    if (emuiFlag == 1)
    {
      return true;
    }
    return false;
  }

  public static boolean isFlyme()
  {
    if (flymeFlag == -1)
    {
      boolean flymeValue = PackageUtils.isFlyme();
      if (flymeValue)
      {
        flymeFlag = 1;
        return true;
      }
      flymeFlag = 0;
      return false;
    }

    if (flymeFlag == 1)
    {
      return true;
    }
    return false;
  }

  public static boolean isMiui()
  {
    if (miuiFlag == -1)
    {
      boolean miuiValue = PackageUtils.isMiui();
      if (miuiValue)
      {
        miuiFlag = 1;
        return true;
      }
      miuiFlag = 0;
      return false;
    }

    if (miuiFlag == 1)
    {
      return true;
    }
    return false;
  }
};
