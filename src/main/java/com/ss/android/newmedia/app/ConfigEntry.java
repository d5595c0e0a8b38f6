/*
 * Holds one fetched configuration record for a partner domain and client id: three string lists, a
 * mutable key and a fetch time. The constructor turns null strings into empty ones, and buildKey
 * derives the lookup key from domain and client id.
 */
package com.ss.android.newmedia.app;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ConfigEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final List<String> callList;
    public final String clientId;
    public final List<String> eventList;
    /**
     * Not final and not set by the constructor, so it stays 0 until a caller assigns it.
     */
    public long fetchTime;
    public final List<String> infoList;
    public String key;
    public final String partnerDomain;

    public ConfigEntry(String key, String partnerDomain, String clientId) {
        this.callList = new ArrayList();
        this.infoList = new ArrayList();
        this.eventList = new ArrayList();
        // Null arguments become empty strings, so these fields are never null.
        this.partnerDomain = partnerDomain == null ? "" : partnerDomain;
        this.clientId = clientId == null ? "" : clientId;
        this.key = key == null ? "" : key;
    }

    /**
     * Joins with an underscore, so "a.com" and "42" give "a.com_42". It returns an empty string if
     * either part is null or empty.
     */
    public static String buildKey(String partnerDomain, String clientId) {
        if (PatchProxy.isSupport(new Object[]{partnerDomain, clientId}, null, changeQuickRedirect, true, 5536, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{partnerDomain, clientId}, null, changeQuickRedirect, true, 5536, new Class[]{String.class, String.class}, String.class);
        } else if (StringUtils.isEmpty(partnerDomain) || StringUtils.isEmpty(clientId)) {
            return "";
        } else {
            return partnerDomain + "_" + clientId;
        }
    }
}
