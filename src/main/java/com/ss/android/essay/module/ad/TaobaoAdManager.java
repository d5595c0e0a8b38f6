/*
 * Singleton that sets up Taobao SDK ads when BaseAppData enables them. init keeps a delegate and
 * starts two background preference loads through PrefsLoader. TaobaoRefreshTimeListener fills
 * refreshTime and PlaceHoldMapListener fills placeHoldMap. initSdk forwards SDK setup to the
 * delegate. TaobaoAdItem is a six-field record in "|"-separated text, and parsePlaceHoldMap turns
 * a JSON array of these strings into a map keyed by placeKey.
 */
package com.ss.android.essay.module.ad;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.BaseAppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 手淘广告管理类
 */
public class TaobaoAdManager implements TaobaoSdkDelegate {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static list filled by the constructor. getInstance creates one instance, so the two ids are
     * added once.
     */
    private static ArrayList<String> placeIds = new ArrayList();
    private static TaobaoAdManager instance = null;
    private static boolean initialized = false;
    private TaobaoSdkDelegate delegate = null;
    private String taobaoKeyE = "";
    private String adPlaceCode = "";
    /**
     * Written by TaobaoRefreshTimeListener from a worker thread; -1 means no stored value has been
     * read.
     */
    long refreshTime = -1L;
    private long lastLoadTime = -1L;
    /**
     * Replaced wholesale by PlaceHoldMapListener while it holds this manager's lock. It can become
     * null when the stored string does not parse.
     */
    HashMap<String, TaobaoAdItem> placeHoldMap = new HashMap();
    private Map<String, Long> adShowTimes = new HashMap();

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TaobaoAdManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, quickRedirect, true, 5147, new Class[0], TaobaoAdManager.class)) {
            return (TaobaoAdManager) PatchProxy.accessDispatch(new Object[0], (Object) null, quickRedirect, true, 5147, new Class[0], TaobaoAdManager.class);
        } else {
            if (instance == null) {
                instance = new TaobaoAdManager();
            }

            return instance;
        }
    }

    private TaobaoAdManager() {
        placeIds.add("60223");
        placeIds.add("65655");
    }

    /**
     * Does nothing when the SDK is disabled or a delegate is already set. A call with a null
     * listener leaves the delegate null, so a later call runs again. For example, init(ctx, null)
     * sets initialized, and a following init(ctx, l) still loads preferences and forwards to l.
     */
    public void init(Context context, TaobaoSdkDelegate listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, quickRedirect, false, 5148, new Class[]{Context.class, TaobaoSdkDelegate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, quickRedirect, false, 5148, new Class[]{Context.class, TaobaoSdkDelegate.class}, Void.TYPE);
        } else {
            if (BaseAppData.inst().isTaoBaoSdkEnable()) {
                if (this.delegate == null) {
                    if (listener != null) {
                        // These two loads go through PrefsLoader one after the other, so the
                        // second can cancel the first if it has not yet finished.
                        this.loadRefreshTime(context);
                        this.loadPlaceHoldMap(context);
                    }

                    this.delegate = listener;
                    // Runs after the delegate is assigned. initSdk drops the call when no delegate
                    // is set.
                    this.initSdk(context, true);
                    initialized = true;
                }

            }
        }
    }

    public void loadRefreshTime(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 5160, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 5160, new Class[]{Context.class}, Void.TYPE);
        } else {
            if (BaseAppData.inst().isTaoBaoSdkEnable()) {
                PrefsLoader.loadPrefs(context, new TaobaoRefreshTimeListener(this));
            }
        }
    }

    public void loadPlaceHoldMap(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 5162, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 5162, new Class[]{Context.class}, Void.TYPE);
        } else {
            if (BaseAppData.inst().isTaoBaoSdkEnable()) {
                if (context != null) {
                    // The application context is passed, so the background task does not hold on
                    // to a shorter-lived context.
                    PrefsLoader.loadPrefs(context.getApplicationContext(), new PlaceHoldMapListener(this));
                }
            }
        }
    }

    /**
     * Returns null for an empty string, an empty array, or any parse error; otherwise a map from
     * placeKey to item. Items that share a placeKey keep only the later one. Example:
     * ["1|0|9|a|k|x","2|0|5|b|k|y"] yields one entry, "k", with typeId 2. A non-numeric time field
     * throws, and the whole result becomes null.
     */
    HashMap<String, TaobaoAdItem> parsePlaceHoldMap(String jsonStr) {
        if (PatchProxy.isSupport(new Object[]{jsonStr}, this, quickRedirect, false, 5164, new Class[]{String.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{jsonStr}, this, quickRedirect, false, 5164, new Class[]{String.class}, HashMap.class);
        } else {
            HashMap map = null;
            if (StringUtils.isEmpty(jsonStr)) {
                return map;
            } else {
                try {
                    JSONArray array = new JSONArray(jsonStr);
                    if (array == null || array.length() < 1) {
                        return map;
                    }

                    int len = array.length();
                    map = new HashMap();

                    int i;
                    for (i = 0; i < len; ++i) {
                        String jsonItemStr = array.optString(i);
                        // Empty array elements are skipped. An element without six parts still
                        // produces an item with a null placeKey.
                        if (!StringUtils.isEmpty(jsonItemStr)) {
                            TaobaoAdItem item = new TaobaoAdItem();
                            item.parse(jsonItemStr);
                            map.put(item.placeKey, item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    map = null;
                }

                return map;
            }
        }
    }

    @Override
    public void initSdk(Context context, boolean initSdk) {
        if (PatchProxy.isSupport(new Object[]{context, Byte.valueOf(initSdk ? (byte) 1 : 0)}, this, quickRedirect, false, 5165, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(initSdk ? (byte) 1 : 0)}, this, quickRedirect, false, 5165, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else if (this.delegate != null) {
            this.delegate.initSdk(context, initSdk);
        }

    }

    /**
     * Ad placement record that round-trips through toString and parse as six "|"-separated fields
     * in declaration order. A name or extra that contains "|" changes the field count, and parse
     * then rejects the text.
     */
    public static class TaobaoAdItem {
        public static ChangeQuickRedirect quickRedirect;
        public int typeId;
        public long startTime;
        public long endTime;
        public String name;
        public String placeKey;
        public String extra;

        public TaobaoAdItem() {
        }

        @Override
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 5144, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 5144, new Class[0], String.class) : String.valueOf(this.typeId) + "|" + String.valueOf(this.startTime) + "|" + String.valueOf(this.endTime) + "|" + this.name + "|" + this.placeKey + "|" + this.extra;
        }

        // Parses the "|"-separated form produced by toString()
        public void parse(String jsonStr) {
            if (PatchProxy.isSupport(new Object[]{jsonStr}, this, quickRedirect, false, 5145, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonStr}, this, quickRedirect, false, 5145, new Class[]{String.class}, Void.TYPE);
            } else if (jsonStr != null) {
                // The -1 limit keeps trailing empty fields. So "1|2|3|n|k|" gives six parts with
                // an empty extra instead of five.
                String[] arr = jsonStr.split("\\|", -1);
                // Input with any other field count leaves every field at its previous value.
                if (arr != null && arr.length == 6) {
                    // Non-numeric id or time fields throw NumberFormatException out of parse.
                    this.typeId = Integer.valueOf(arr[0]).intValue();
                    this.startTime = Long.valueOf(arr[1]).longValue();
                    this.endTime = Long.valueOf(arr[2]).longValue();
                    this.name = arr[3];
                    this.placeKey = arr[4];
                    this.extra = arr[5];
                }
            }

        }
    }
}
