/*
 * Holds one queued message (its type, key, target url, request method, JSON bodies, time and retry
 * count), with toString for logging and with equals and hashCode so that two entries with the same
 * type, time and key count as the same item.
 */
package com.ss.android.newmedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p/>
 * Description： 消息TYPE、key、url、requestMethod、entityJson、extraJson、time、retryCount
 */
public class ItemListener {
    /**
     * Robust patch hook shared by all methods here; when PatchProxy reports a patch for a method
     * id such as 5909, the patched result replaces the method body below.
     */
    public static ChangeQuickRedirect changeRedirect;

    public int type;

    public String key;

    public String url;

    public int requestMethod;

    public String entityJson;

    public String extraJson;

    public long time;

    public int retryCount;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5909, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5909, new Class[0], String.class);
        } else {
            // The labels are fixed text for logs only, so changing them does not affect equality
            // or hashing.
            return "{ mType:" + this.type + "; mKey:" + this.key + "; mUrl:" + this.url + "; mRequestMethod:" + this.requestMethod + "; mEentityJson:" + this.entityJson + "; mExtraJson:" + this.extraJson + "; mTime:" + this.time + "; retry_count:" + this.retryCount + " }";
        }
    }

    @Override
    public boolean equals(Object other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeRedirect, false, 5910, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{other}, this, changeRedirect, false, 5910, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            ItemListener item = (ItemListener) other;
            // retryCount, url, requestMethod and the JSON fields are ignored, so an item retried
            // with a new count still equals the original.
            return this.type == item.type && this.time == item.time ? this.key.equals(item.key) : false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. For type 1, key "a" (hash 97) and time 0 this is (31*1 +
        // 97)*31 + 0 = 3968; the time term folds the high 32 bits of the long into the low ones.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5911, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5911, new Class[0], Integer.TYPE)).intValue() : (31 * this.type + this.key.hashCode()) * 31 + (int) (this.time ^ this.time >>> 32);
    }

    public ItemListener() {
    }
}
