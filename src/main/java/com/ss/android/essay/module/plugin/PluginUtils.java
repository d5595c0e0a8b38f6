/*
 * Probes plugin packages through PackageManagerHelper and reaches their classes by reflection, so
 * callers get plain booleans, ints or null instead of exceptions. Each availability check first
 * compares the reported plugin version with a minimum, and several also require BaseAppData's
 * global plugin switch and installation. For plugins that are installed but not loaded, a class
 * lookup through monkeyActivityLoaded triggers a load, and the loaded state is read again. The
 * remaining helpers pick a loading hint by network type, map compression types and find an Intent
 * among varargs.
 */
package com.ss.android.essay.module.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.frameworks.plugin.pm.PackageManagerHelper;
import com.bytedance.frameworks.plugin.reflect.ReflectMethod;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.newmedia.BaseAppData;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class PluginUtils {

    /**
     * Minimum plugin versions; a reported version below the matching value makes its check return
     * false.
     */
    public static final int MEDIALIB_MIN_VERSION = 73;
    private static final int MEDIALIBSO_MIN_VERSION = 4;
    private static final int CRONET_MIN_VERSION = 104;
    private static final int LIVESO_MIN_VERSION = 4;
    private static final int LIVEBROADCASTSO_MIN_VERSION = 4;
    public static final int TTVIDEOPLAY_MIN_VERSION = 1;

    /**
     * Returns null instead of throwing when the class cannot be found.
     */
    public static Class getClass(String name) {
        Class clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException ex) {
            clazz = null;
        }
        return clazz;
    }

    public static IMedialibResManager getMediaLibResManager() {
        // isMediaLibSoLoaded may itself trigger loading the plugin before this check passes.
        if (!BaseAppData.inst().isPluginAvailable() || !PluginUtils.isMediaLibSoLoaded()) {
            return null;
        }
        IMedialibResManager medialibResManager = null;
        Class clazz = PluginUtils.getClass("com.ss.android.essay.medialib_so.MedialibResManagerImpl");
        // Every exception is swallowed, so a null result covers both an unavailable plugin and any
        // reflection failure.
        try {
            Object object = ReflectMethod.invokeStatic(clazz, "getInstance", new Object[0]);
            if (object instanceof IMedialibResManager) {
                medialibResManager = (IMedialibResManager) object;
            }
        }  catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (Exception e) {
        }

        return medialibResManager;
    }

    /**
     * Returns FFMpegManager's isCanImport result for the file, or 0 when the plugin is
     * unavailable, the class is missing, or one of the three caught reflection exceptions occurs.
     */
    public static int isCanImport(String filePath) {
        if (!BaseAppData.inst().isPluginAvailable() || !PluginUtils.isMediaLibAvaiable()) {
            return 0;
        }
        try {
            Class managerClazz = getClass("com.ss.android.medialib.FFMpegManager");
            if (managerClazz != null) {
                Object managerObj = ReflectMethod.invokeStatic(managerClazz, "getInstance", new Object[0]);
                return (int) ReflectMethod.invokeMethod(managerObj, "isCanImport", new Object[] {filePath}, new Class[]{String.class});
            }
        } catch (NoSuchMethodException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        } catch (InvocationTargetException e) {
            return 0;
        }

        return 0;
    }

    /**
     * Reads a static int field from a generated R inner class by name; for example, package
     * com.ss.android.essay.module.mi_feedback, type string and field app_name reads
     * com.ss.android.essay.module.mi_feedback.R$string.app_name. Any failure returns 0.
     */
    public static int getCompentID(String packageName,String TypeName,String fieldName){
        int id = 0;
        try {
            Class RClass;
            String className;
            className = packageName + ".R$" + TypeName;
            RClass = Class.forName(className);
            Field field = RClass.getField(fieldName);
            // The field is static, so the object argument to getInt is ignored.
            id = field.getInt(RClass);
        }catch (Exception e) {
        }
        return id;
    }

    /**
     * Returns true only when the class already resolves; otherwise it asks PackageManagerHelper to
     * load the plugin and returns false, so callers read isPluginLoaded again afterwards.
     */
    public static boolean monkeyActivityLoaded(String packageName, String className) {
        Class clazz = getClass(className);
        boolean ret = false;
        if (clazz == null) {
            PackageManagerHelper.loadPlugin(packageName);
        }else {
            ret = true;
        }
        return ret;
    }

    /**
     * Checks the version first, then the global switch and installation; it neither tests nor
     * triggers loading.
     */
    public static boolean isLivePluginLoaded() {
        return PackageManagerHelper.getPluginVersion("com.ss.android.essay.live_so") >= LIVESO_MIN_VERSION
                && BaseAppData.inst().isPluginAvailable()
                && PackageManagerHelper.isPluginInstalled("com.ss.android.essay.live_so");
    }

    public static boolean isLiveAvaiable() {
        return isLivePluginLoaded() && isTTPlayerAvaiable();
    }

    /**
     * Same probe-and-load pattern as isMediaLibSoLoaded, with minimum version 1; the result is
     * logged at error level whenever the version check passes.
     */
    public static boolean isTTPlayerAvaiable() {
        String TTP_PACKAGE_NAME = "com.ss.android.essay.module_ttvideoplay";
        String TTP_CLASS_NAME = "com.ss.android.essay.module_ttvideoplay.controller.SdkVideoPlayController";

        boolean installed = false;
        int version = PackageManagerHelper.getPluginVersion(TTP_PACKAGE_NAME);
        if (version < TTVIDEOPLAY_MIN_VERSION) {
            installed = false;
        }else {
            installed = PackageManagerHelper.isPluginLoaded(TTP_PACKAGE_NAME);
            boolean onResolve = PackageManagerHelper.isPluginInstalled(TTP_PACKAGE_NAME);
            if (!installed && onResolve) {
                monkeyActivityLoaded(TTP_PACKAGE_NAME,TTP_CLASS_NAME);
                installed = PackageManagerHelper.isPluginLoaded(TTP_PACKAGE_NAME);
            }
            Log.e("MediaPlay_Plugin", "isTTPlayerAvaiable packageName:" + TTP_PACKAGE_NAME + " isResolved:" + installed);
        }
        return installed;
    }
    public static boolean isMediaLibSoLoaded() {
        boolean ret = false;
        int version = PackageManagerHelper.getPluginVersion("com.ss.android.essay.medialib_so");
        if (version < MEDIALIBSO_MIN_VERSION) {
            ret = false;
        }else {
            // An already loaded plugin returns true directly; an installed but unloaded one gets
            // one load attempt below.
            ret = PackageManagerHelper.isPluginLoaded("com.ss.android.essay.medialib_so");
            boolean install = PackageManagerHelper.isPluginInstalled("com.ss.android.essay.medialib_so");
            if (!ret && install) {
                //没有activity，需要monkey触发
                PluginUtils.monkeyActivityLoaded("com.ss.android.essay.medialib_so","com.ss.android.essay.medialib_so.MedialibResManagerImpl");
                ret = PackageManagerHelper.isPluginLoaded("com.ss.android.essay.medialib_so");
            }
        }
        return ret;
    }
    public static boolean isLiveBroadcastPluginLoaded() {
        return PackageManagerHelper.getPluginVersion("com.ss.android.essay.livebroadcast_so") >= LIVEBROADCASTSO_MIN_VERSION
                && BaseAppData.inst().isPluginAvailable()
                && PackageManagerHelper.isPluginInstalled("com.ss.android.essay.livebroadcast_so");
    }

    /**
     * Requires version 104 or later, the global plugin switch and installation.
     */
    public static boolean isCronetPluginAvaliable() {
        return PackageManagerHelper.getPluginVersion("com.bytedance.common.plugin.cronet") >= CRONET_MIN_VERSION
                && BaseAppData.inst().isPluginAvailable()
                && PackageManagerHelper.isPluginInstalled("com.bytedance.common.plugin.cronet");
    }

    public static boolean isPluginInstalled(String packageName) {
        return PackageManagerHelper.isPluginInstalled(packageName);
    }

    /**
     * Same pattern for the media library plugin with minimum version 73; the class lookup below is
     * what triggers the load.
     */
    public static boolean isMediaLibAvaiable() {
        boolean ret = false;
        int version = PackageManagerHelper.getPluginVersion("com.ss.android.medialib_joke");
        if (version < MEDIALIB_MIN_VERSION) {
            ret = false;
        }else {
            ret = PackageManagerHelper.isPluginLoaded("com.ss.android.medialib_joke");
            boolean install = PackageManagerHelper.isPluginInstalled("com.ss.android.medialib_joke");
            if (!ret && install) {
                //没有activity，需要monkey
                PluginUtils.monkeyActivityLoaded("com.ss.android.medialib_joke","com.ss.android.medialib.videoedit.shortvideo.ui.VideoRecordActivity");
                ret = PackageManagerHelper.isPluginLoaded("com.ss.android.medialib_joke");
            }
        }
        return ret;
    }

    public static String getPluginHint(Context context) {
        String text = context.getString(R.string.ugc_media_plugin_loading);
        // Any network type other than Wi-Fi, including no connection, selects the
        // ugc_media_plugin_loading_net string.
        if (NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.WIFI) {
            text = context.getString(R.string.ugc_media_plugin_loading_net);
        }
        return text;
    }
    /**
     * Maps null to null, NONE and GZIP to themselves, and every other value to DEFLATER.
     */
    public static NetworkUtils.CompressType translateCompressType(NetworkUtils.CompressType type){
        if (type == null) {
            return null;
        }
        NetworkUtils.CompressType rType = NetworkUtils.CompressType.DEFLATER;
        if(type == NetworkUtils.CompressType.NONE){
            rType = NetworkUtils.CompressType.NONE;
        }else if(type == NetworkUtils.CompressType.GZIP){
            rType = NetworkUtils.CompressType.GZIP;
        }
        return rType;
    }

    /**
     * Returns the first Intent among the arguments, or null when none is an Intent or no arguments
     * are given.
     */
    public static Intent getIntentFromArgs(Object ...args){
        if (args == null || args.length == 0) {
            return null;
        }
        Intent intent = null;
        for(Object o:args){
            if(o instanceof Intent){
                intent = (Intent) o;
                break;
            }
        }
        return intent;
    }
}
