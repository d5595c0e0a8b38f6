/*
 * Keeps one flat list of filters. queryIntent snapshots it into a single array and runs the
 * general matcher, which walks any number of filter arrays in order. For each filter the checks
 * run package, IntentFilter.match, default category and duplicate, and only then does the subclass
 * build a result. The subclass sorts the collected results before they are returned.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Matches an intent against the intent filters registered with it, as the platform's package
 * manager does for installed apps. Subclasses make the result for each matching filter.
 */
abstract class IntentResolver {

    private final List<IntentFilter> filters = new ArrayList<IntentFilter>();

    protected abstract boolean isSamePackageFilter(String packageName, IntentFilter filter);

    /**
     * True when the filter's component is not among the results yet.
     */
    protected abstract boolean isDuplicateFilter(IntentFilter filter, List results);

    protected abstract Object newResolveResult(IntentFilter filter, int match, int userId);

    protected abstract IntentFilter[] newFilterArray(int size);

    protected abstract void sortResults(List results);

    public void addFilter(IntentFilter filter) {
        filters.add(filter);
    }

    public void removeFilter(IntentFilter filter) {
        filters.remove(filter);
    }

    public List queryIntent(Intent intent, String resolvedType, boolean defaultOnly, int userId) {
        List<IntentFilter[]> all = new ArrayList<IntentFilter[]>(1);
        // The subclass supplies the array type, and the snapshot means filters added during the
        // walk are not seen.
        all.add(filters.toArray(newFilterArray(filters.size())));
        return queryIntentFromList(intent, resolvedType, defaultOnly, all, userId);
    }

    public List queryIntentFromList(Intent intent, String resolvedType, boolean defaultOnly,
                                    List<? extends IntentFilter[]> listCut, int userId) {
        List results = new ArrayList();
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        // A caller-supplied resolved type overrides the intent's own type.
        String type = resolvedType != null ? resolvedType : intent.getType();
        Set<String> categories = intent.getCategories();
        String packageName = intent.getPackage();
        for (IntentFilter[] cut : listCut) {
            for (IntentFilter filter : cut) {
                if (filter == null) {
                    continue;
                }
                // An intent naming a package only matches filters the subclass places in that
                // package.
                if (packageName != null && !isSamePackageFilter(packageName, filter)) {
                    continue;
                }
                int match = filter.match(intent.getAction(), type, scheme, data, categories, "PluginIntentResolver");
                // IntentFilter.match gives a negative code for every kind of mismatch and a
                // positive match quality otherwise.
                if (match < 0) {
                    continue;
                }
                // For example, a filter that matches the action but lacks CATEGORY_DEFAULT is
                // dropped when defaultOnly is true.
                if (defaultOnly && !filter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                    continue;
                }
                // The check sees only the results collected so far, so among duplicates the
                // earlier filter in walk order is the one kept.
                if (!isDuplicateFilter(filter, results)) {
                    continue;
                }
                Object result = newResolveResult(filter, match, userId);
                if (result != null) {
                    results.add(result);
                }
            }
        }
        sortResults(results);
        return results;
    }
}
