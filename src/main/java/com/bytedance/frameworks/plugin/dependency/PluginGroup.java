/*
 * Holds the candidate attributes for one package, ranked best first, and chooses the one to use.
 * selectMatched checks members in order until one comes out MATCHED. It reports every later
 * member's path to the listener so the caller can dispose of the losing files. Members before the
 * winner that failed their check are not reported.
 */
package com.bytedance.frameworks.plugin.dependency;

import java.util.ArrayList;
import java.util.List;

public class PluginGroup {
    public List<PluginAttribute> attributes;

    // Picks the first member whose dependencies match; the paths of the members after it go to the listener.
    public PluginAttribute selectMatched(List<PluginAttribute> installedAttrs, List<PluginGroup> groups, PathListener listener) {
        PluginAttribute selected = null;
        for (PluginAttribute member : attributes) {
            if (selected != null) {
                if (listener != null) { listener.onPluginPath(member.mPluginPath); }
                continue;
            }
            // Fresh scratch lists are made for each member, so path and conflict tracking never
            // carries over between members.
            PluginInitializer.getInstance().checkDependencies(member, installedAttrs, groups, new ArrayList<PluginAttribute>(1), new ArrayList<ConflictGroup>(1));
            if (member.mCheckFlag == PluginAttribute.CheckFlag.MATCHED) { selected = member; }
        }
        return selected;
    }

    public interface PathListener {
        public void onPluginPath(String path);
    }
}
