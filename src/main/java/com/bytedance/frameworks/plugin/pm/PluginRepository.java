/*
 * Keeps the attribute records of known plugins in a copy-on-write list, at most one per package
 * name when records are added through replace. The whole list is written to PluginInfoCache after
 * every change made through setAttributes, update or remove. Readers such as get, iterator and
 * getAttributes take no lock and see a snapshot. The changing methods are synchronized, so a
 * lookup and the replace that follows it can't interleave with another change.
 */
package com.bytedance.frameworks.plugin.pm;

import android.text.TextUtils;

import com.bytedance.frameworks.plugin.dependency.PluginAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugins the package manager knows, one record a package. Iterating is safe while another
 * thread changes it; each change is kept in the PluginInfoCache.
 */
public class PluginRepository implements Iterable<PluginAttribute> {

    private final CopyOnWriteArrayList<PluginAttribute> attributes = new CopyOnWriteArrayList<PluginAttribute>();

    public void clear() {
        attributes.clear();
    }

    /**
     * Each record goes through update, so later duplicates replace earlier ones and records
     * without a package name are skipped. The cache is saved once per record.
     */
    public void addAll(Collection<PluginAttribute> attrs) {
        if (attrs != null) {
            for (PluginAttribute attr : attrs) {
                update(attr);
            }
        }
    }

    public boolean isEmpty() {
        return attributes.isEmpty();
    }

    @Override
    public Iterator<PluginAttribute> iterator() {
        return attributes.iterator();
    }

    public PluginAttribute get(String packageName) {
        for (PluginAttribute attr : attributes) {
            // Linear search; TextUtils.equals also counts two null names as equal.
            if (TextUtils.equals(attr.mPackageName, packageName)) {
                return attr;
            }
        }
        return null;
    }

    /**
     * The plugins of a type: TYPE_CORE (4) ones, or those inside or outside the host (3).
     */
    public List<PluginAttribute> getAttributes(int pluginType) {
        List<PluginAttribute> list = new ArrayList<PluginAttribute>();
        for (PluginAttribute attr : attributes) {
            // A bitmask test: a record matches when it shares any bit with pluginType. With the
            // values above, 4 (binary 100) and 3 (binary 011) share no bits, so the two groups are
            // disjoint, while a mask of 7 would return every typed record.
            if ((attr.mPluginType & pluginType) != 0) {
                list.add(attr);
            }
        }
        return list;
    }

    /**
     * The plugins brought up in a start stage: stage 4 the core ones, stage 3 the rest.
     */
    public List<PluginAttribute> getByStage(int stage) {
        // Stage numbers are used directly as type masks, so stage 4 and getAttributes(4) give the
        // same list.
        return getAttributes(stage);
    }

    /**
     * Takes in the records found on disk, each in place of the record of its package; known
     * packages without a file keep theirs.
     */
    public synchronized void setAttributes(List<PluginAttribute> attrs) {
        if (attrs != null) {
            for (PluginAttribute attr : attrs) {
                PluginAttribute old = get(attr.mPackageName);
                // When a different object already stands for the package, the new record's
                // copyIfMissing is given the old one before the swap.
                if (old != null && old != attr) {
                    attr.copyIfMissing(old);
                }
                replace(attr);
            }
        }
        // Saved once after the whole batch, and also when attrs is null.
        save();
    }

    public synchronized void update(PluginAttribute attr) {
        if (attr != null && !TextUtils.isEmpty(attr.mPackageName)) {
            replace(attr);
            save();
        }
    }

    public synchronized void remove(String packageName) {
        PluginAttribute attr = get(packageName);
        if (attr != null) {
            attributes.remove(attr);
            save();
        }
    }

    /**
     * Replacing keeps the record's position in the list, so iteration stays in the order packages
     * were first added. Passing the object already stored changes nothing.
     */
    private void replace(PluginAttribute attr) {
        PluginAttribute old = get(attr.mPackageName);
        if (old == null) {
            attributes.add(attr);
        } else if (old != attr) {
            attributes.set(attributes.indexOf(old), attr);
        }
    }

    private void save() {
        PluginInfoCache.save(attributes);
    }
}
