/*
 * Holds one channel's settings: category id, name, type, source, an extra string, a cache
 * time-to-live and two flags. The shorter constructors pass defaults down to the full constructor.
 * Equality compares the name, id, type, source, extra and TTL, and ignores cacheable and offline.
 */
package com.ss.android.essay.base.channel.data;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelRecord {
    /**
     * When PatchProxy reports a replacement for equals through this field, equals returns the
     * dispatched result and does not run its own comparison.
     */
    public static ChangeQuickRedirect patchRedirect;

    public int categoryId;
    public String name;
    public int type;
    public String source;
    public String extra;
    public long cacheTtl;
    public boolean cacheable;
    public boolean offline;

    public ChannelRecord(int categoryId, String name, int type, String source, String extra) {
        // Uses a default cache TTL of 21600. The next constructor then sets cacheable and offline
        // to false.
        this(categoryId, name, type, source, extra, 21600L);
    }

    public ChannelRecord(int categoryId, String name, int type, String source, String extra, long ttl) {
        this(categoryId, name, type, source, extra, ttl, false, false);
    }

    public ChannelRecord(int categoryId, String name, int type, String source,
            String extra, long cacheTtl, boolean cacheable, boolean offline) {
        this.categoryId = categoryId;
        this.name = name;
        this.type = type;
        this.source = source;
        this.extra = extra;
        this.cacheTtl = cacheTtl;
        this.cacheable = cacheable;
        this.offline = offline;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 455, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 455, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (obj == this) {
            return true;
        } else {
            if (obj == null) {
                return false;
            }
            ChannelRecord that = (ChannelRecord) obj;
            // TextUtils.equals counts two null strings as equal, so records with null name, source
            // or extra can still match. Records that differ only in cacheable or offline compare
            // equal.
            return TextUtils.equals(this.name, that.name)
                    && this.categoryId == that.categoryId
                    && this.type == that.type
                    && TextUtils.equals(this.source, that.source)
                    && TextUtils.equals(this.extra, that.extra)
                    && this.cacheTtl == that.cacheTtl;
        }
    }
}
