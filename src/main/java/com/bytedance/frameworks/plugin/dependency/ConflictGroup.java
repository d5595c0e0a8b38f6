/*
 * Collects cyclic members without duplicates, and lets any member's check trigger a group-wide
 * settle once none is left unchecked.
 */
package com.bytedance.frameworks.plugin.dependency;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugins that depend on each other in a cycle, so that none of them can be settled alone. Once
 * every member has been checked, the group is settled together: all MATCHED, or all UNMATCHED
 * when any member failed on a dependency outside the cycle.
 */
public class ConflictGroup {

    /**
     * Kept in the order added; duplicates are found by equals.
     */
    public final List<PluginAttribute> members = new ArrayList<PluginAttribute>();

    public void add(PluginAttribute attr) {
        if (attr != null && !members.contains(attr)) {
            members.add(attr);
        }
    }

    /**
     * Adds the other group's members after this group's own, skipping any it already has.
     */
    public void merge(ConflictGroup other) {
        for (PluginAttribute attr : other.members) {
            add(attr);
        }
    }

    /**
     * Settles from the flags of every member, so it can be called after each member is checked;
     * until the last one is checked, it returns without changing anything.
     */
    public void onChecked(PluginAttribute attr) {
        boolean unmatched = false;
        for (PluginAttribute member : members) {
            // A member that is null or NOTCHECK means the group cannot settle yet.
            if (member.mCheckFlag == null || member.mCheckFlag == PluginAttribute.CheckFlag.NOTCHECK) {
                return;
            }
            if (member.mCheckFlag == PluginAttribute.CheckFlag.UNMATCHED) {
                unmatched = true;
            }
        }
        // One UNMATCHED member is enough to make the result UNMATCHED.
        PluginAttribute.CheckFlag settled = unmatched ? PluginAttribute.CheckFlag.UNMATCHED : PluginAttribute.CheckFlag.MATCHED;
        for (PluginAttribute member : members) {
            // Only UNCERTAIN members change, and members already MATCHED or UNMATCHED keep their
            // flag. For example, with A UNCERTAIN and B UNMATCHED, A becomes UNMATCHED; with both
            // UNCERTAIN, both become MATCHED.
            if (member.mCheckFlag == PluginAttribute.CheckFlag.UNCERTAIN) {
                member.mCheckFlag = settled;
            }
        }
    }
}
