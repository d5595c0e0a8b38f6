/*
 * A size-limited cache of Id records, each a Long id plus a timestamp, held in a TreeMap ordered
 * by IdComparator so that firstKey has the smallest timestamp. addId drops the first key when the
 * map is full and the id is new. It then removes any stored entry with the same id and inserts the
 * new one. serializeIds joins the entries as "id|timestamp" separated by "@". loadIds clears the
 * map and sends each part back through Id.parse and addId, so the size limit and duplicate
 * handling apply again on load. Every method is synchronized on the instance and starts with a
 * PatchProxy check that can replace its body.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class RecommendFollowingFragment {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Capacity checked in addId. With 0 or less, adding a new id to an empty map calls firstKey,
     * which throws NoSuchElementException; addId catches it, so nothing is stored.
     */
    private final int maxSize;
    /**
     * Each Id is both key and value. Lookups by value use Id.equals, which compares id only; the
     * key position comes from the comparator, which orders by timestamp.
     */
    private final TreeMap<Id, Id> ids = new TreeMap<>(new IdComparator(this));

    public RecommendFollowingFragment(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized boolean containsId(Id id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, 5879, new Class[]{Id.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, 5879, new Class[]{Id.class}, Boolean.TYPE)).booleanValue();
        } else if (id == null) {
            return false;
        } else {
            // containsValue scans every value with equals, so the time is linear and the timestamp
            // of the argument is ignored.
            boolean isIdExist = this.ids.containsValue(id);
            if (Logger.debug()) {
                Logger.d("IdCache", "isidExist : " + isIdExist);
            }
            return isIdExist;
        }
    }

    public synchronized Id getId(Id id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, 5880, new Class[]{Id.class}, Id.class)) {
            return (Id) PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, 5880, new Class[]{Id.class}, Id.class);
        }
        if (id == null) {
            return null;
        }
        Id ret = null;
        try {
            // Linear scan that returns the stored instance, whose timestamp may differ from the
            // argument's.
            for (Id stored : this.ids.values()) {
                if (stored.equals(id)) {
                    ret = stored;
                    break;
                }
            }
            if (Logger.debug() && ret != null) {
                Logger.d("IdCache", "getId : " + ret.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public synchronized void addId(Id id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, 5881, new Class[]{Id.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, 5881, new Class[]{Id.class}, Void.TYPE);
        } else if (id != null) {
            try {
                if (Logger.debug()) {
                    Logger.d("IdCache", "addId : " + id.toString());
                }
                if (Logger.debug()) {
                    Logger.d("IdCache", "before removeIds");
                    serializeIds();
                }
                // When full, evict the first (oldest) entry to make room for a new id
                if (this.ids.size() >= this.maxSize && !containsId(id)) {
                    if (Logger.debug()) {
                        Logger.d("IdCache", "removeId : " + this.ids.get(this.ids.firstKey()).toString());
                    }
                    this.ids.remove(this.ids.firstKey());
                }
                if (containsId(id)) {
                    if (Logger.debug()) {
                        Logger.d("IdCache", "removeId : " + getId(id).toString());
                    }
                    // The stale entry is removed by value, matched on id, so it goes whatever its
                    // timestamp. Because put searches the tree by timestamp, it might not reach an
                    // old entry that has a different timestamp.
                    this.ids.values().remove(id);
                }
                // Keyed by the new Id, so the entry takes its new timestamp's position in the
                // order.
                this.ids.put(id, id);
                if (Logger.debug()) {
                    Logger.d("IdCache", "after removeIds");
                    serializeIds();
                }
                if (Logger.debug()) {
                    Logger.d("IdCache", "Ids size : " + this.ids.size());
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, leaving the map in whatever state it had
                // reached.
                e.printStackTrace();
            }
        }
    }

    public synchronized String serializeIds() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5882, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5882, new Class[0], String.class);
        }
        // Returned unchanged when the map is empty or building the string throws.
        String ret = "";
        try {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            Set<Map.Entry<Id, Id>> entrys = this.ids.entrySet();
            Iterator<Map.Entry<Id, Id>> it = entrys.iterator();
            while (it.hasNext()) {
                Id id = it.next().getValue();
                if (id != null) {
                    // No "@" follows the last entry. Example: ids 5 and 7 with timestamps 100 and
                    // 200 give "5|100@7|200", in ascending timestamp order.
                    if (i != entrys.size() - 1) {
                        sb.append(id.toString()).append("@");
                    } else {
                        sb.append(id.toString());
                    }
                    i++;
                }
            }
            ret = sb.toString();
            if (Logger.debug()) {
                Logger.d("IdCache", "saveIds : " + ret);
                // Returns the same value as the path below; the debug branch only adds logging.
                return ret;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    public synchronized void loadIds(String idsStr) {
        if (PatchProxy.isSupport(new Object[]{idsStr}, this, patchRedirect, false, 5883, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{idsStr}, this, patchRedirect, false, 5883, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(idsStr)) {
            if (Logger.debug()) {
                Logger.d("IdCache", "loadIds : " + idsStr);
            }
            try {
                // Cleared first so the loaded string replaces the contents instead of merging with
                // them.
                this.ids.clear();
                String[] split = idsStr.split("@");
                if (split != null) {
                    for (String element : split) {
                        Id id = new Id();
                        // A part that is not exactly two pieces leaves id null. A non-numeric
                        // piece throws NumberFormatException to the catch below, which stops the
                        // loop: earlier parts stay loaded and later ones are skipped.
                        id.parse(element);
                        // Each add at capacity evicts the smallest timestamp stored at that
                        // moment, and a repeated id keeps its last occurrence.
                        addId(id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Identity is the id alone, through equals and hashCode; timestamp only sets the order.
     */
    public static class Id {
        public static ChangeQuickRedirect idPatchRedirect;
        public Long id;
        public long timestamp;

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, idPatchRedirect, false, 5875, new Class[]{Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, idPatchRedirect, false, 5875, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
            } else if (!(o instanceof Id) || o == null) {
                return super.equals(o);
            } else {
                // this.id must be non-null here, or the call throws NullPointerException.
                return this.id.equals(((Id) o).id);
            }
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, idPatchRedirect, false, 5876, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, idPatchRedirect, false, 5876, new Class[0], Integer.TYPE)).intValue();
            }
            return this.id.hashCode();
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, idPatchRedirect, false, 5877, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, idPatchRedirect, false, 5877, new Class[0], String.class);
            }
            // Produces "id|timestamp", for example "42|1000", which is the format parse reads
            // back.
            return this.id + "|" + String.valueOf(this.timestamp);
        }

        public void parse(String idStr) {
            if (PatchProxy.isSupport(new Object[]{idStr}, this, idPatchRedirect, false, 5878, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{idStr}, this, idPatchRedirect, false, 5878, new Class[]{String.class}, Void.TYPE);
            } else if (idStr != null) {
                // The pipe is escaped because split takes a regex. If there are not exactly two
                // pieces, both fields keep their previous values.
                String[] split = idStr.split("\\|");
                if (split != null && split.length == 2) {
                    this.id = Long.valueOf(split[0]);
                    this.timestamp = Long.valueOf(split[1]).longValue();
                }
            }
        }
    }
}
