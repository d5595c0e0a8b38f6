/*
 * Builds the plugin list that a repository ends up holding. initialize gathers built-in plugins
 * from the host package, installed plugins from the plugin directory and new files from the
 * install directory. It parses each one through parseApkFile, which reads an asset descriptor and
 * the archive's package info. Candidates are grouped and ranked per package, outdated files are
 * deleted, and checkDependencies picks each group's first candidate whose plugin dependencies
 * resolve. A built-in plugin survives wherever no candidate was chosen. The singleton keeps no
 * state between calls, but checkDependencies leaves mCheckFlag set on every attribute it visits.
 */
package com.bytedance.frameworks.plugin.dependency;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.core.PluginPathProvider;
import com.bytedance.frameworks.plugin.core.InstalledPluginChecker;
import com.bytedance.frameworks.plugin.util.FileCopier;
import com.bytedance.frameworks.plugin.util.PluginFileVerifier;
import com.bytedance.frameworks.plugin.pm.PackageManagerHelper;
import com.bytedance.frameworks.plugin.pm.PluginInfoCache;
import com.bytedance.frameworks.plugin.pm.PluginRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginInitializer {

    private static final String TAG = PluginInitializer.class.getSimpleName();

    private static PluginInitializer sInstance;

    private PluginInitializer() { }

    /**
     * The lock is taken only while the instance is still null, and the null test is repeated
     * inside it so two threads cannot both construct.
     */
    public static PluginInitializer getInstance() {
        if (sInstance == null) {
            synchronized (PluginInitializer.class) {
                if (sInstance == null) { sInstance = new PluginInitializer(); }
            }
        }
        return sInstance;
    }

    /**
     * pluginType is passed to repository.getAttributes to pick the entries considered. With
     * installScreen set, a candidate with the same version as the built-in copy is dropped even
     * when it is INSTALLED. The result replaces the repository's attribute list.
     */
    public void initialize(PluginRepository repository, int pluginType, boolean installScreen) {
        if (repository == null) { return; }

        long timeOnStart = System.currentTimeMillis();
        List<PluginAttribute> available = new ArrayList<PluginAttribute>();
        List<PluginGroup> groups;

        // The built-in plugins are the baseline that every candidate is compared against. They are
        // also the fallback that satisfies dependencies in checkDependencies.
        List<PluginAttribute> installedAttrs = getHostPluginAttributes(repository, pluginType);
        List<PluginAttribute> installableAttrs = new ArrayList<PluginAttribute>();
        List<PluginAttribute> attrs = getInstalledAttributes(repository, pluginType);
        if (attrs != null && !attrs.isEmpty()) { installableAttrs.addAll(attrs); }
        attrs = getDirPluginAttributes(repository, pluginType);
        if (attrs != null && !attrs.isEmpty()) { installableAttrs.addAll(attrs); }

        groups = groupByPackage(installableAttrs);
        // A candidate is removed and its file deleted when its version is below the built-in
        // copy's, equal but not INSTALLED, or equal with installScreen set. For example, with
        // built-in at 20 and candidates 21, 20 (INSTALLED) and 19, the group keeps 21 and 20. With
        // installScreen it keeps only 21.
        for (int i = 0; groups != null && i < groups.size(); i++) {
            PluginGroup group = groups.get(i);
            for (int j = 0; group != null && group.attributes != null && j < group.attributes.size(); j++) {
                PluginAttribute member = group.attributes.get(j);
                PluginAttribute installedAttr = null;
                for (PluginAttribute inst : installedAttrs) {
                    if (TextUtils.equals(inst.mPackageName, member.mPackageName)) { installedAttr = inst; break; }
                }
                // All members of a group share one package, so when there is no built-in copy no
                // member is pruned and the group is left whole.
                if (installedAttr == null) { break; }
                else if (member.mVersionCode < installedAttr.mVersionCode || (member.mVersionCode == installedAttr.mVersionCode && member.mLifeCycle != PluginAttribute.LifeCycle.INSTALLED) || (installScreen && member.mVersionCode == installedAttr.mVersionCode)) {
                    group.attributes.remove(member);
                    File path = new File(member.mPluginPath);
                    if (path.exists()) { path.delete(); }
                    // The removal shifted the next member into index j, so the index is stepped
                    // back to revisit it.
                    j--;
                }
            }
            // Empty groups are dropped because checkDependencies reads attributes.get(0) of every
            // group.
            if (group.attributes.isEmpty()) { groups.remove(group); i--; }
        }

        GroupPathListener pathListener = new GroupPathListener(this);
        for (PluginGroup pluginGroup : groups) {
            // The listener receives the paths of ranked-lower candidates that lost to a selected
            // one.
            PluginAttribute installable = pluginGroup.selectMatched(installedAttrs, groups, pathListener);
            if (installable != null) { available.add(installable); }
        }
        // A built-in plugin is added only when no candidate of its package was selected, so a
        // chosen newer file takes its place.
        for (PluginAttribute installedAttr : installedAttrs) {
            boolean found = false;
            for (PluginAttribute pluginAttribute : available) {
                if (TextUtils.equals(pluginAttribute.mPackageName, installedAttr.mPackageName)) {
                    found = true;
                    break;
                }
            }
            if (!found) { available.add(installedAttr); }
        }
        repository.setAttributes(available);
        Log.d(TAG, "pluginInitialize cost time : " + (System.currentTimeMillis() - timeOnStart) + " ms");
    }

    // Groups the attributes by package name; within a group higher versions come first,
    // and an installed attribute goes ahead of others with the same version.
    private List<PluginGroup> groupByPackage(List<PluginAttribute> attrs) {
        List<PluginGroup> groups = new ArrayList<PluginGroup>(attrs.size());
        for (PluginAttribute attr : attrs) {
            if (attr == null) { continue; }

            PluginGroup target = null;
            // A group matches when any member has the same package. TextUtils.equals treats two
            // null names as equal, so attributes without a package share one group.
            for (PluginGroup group : groups) {
                boolean samePackage = false;
                for (PluginAttribute member : group.attributes) {
                    if (TextUtils.equals(attr.mPackageName, member.mPackageName)) {
                        samePackage = true;
                        break;
                    }
                }
                if (samePackage) { target = group; break; }
            }
            if (target == null) {
                target = new PluginGroup();
                target.attributes = new ArrayList<PluginAttribute>(2);
                groups.add(target);
            }

            // The scan stops at the first member with a lower version, or at an equal version when
            // attr is INSTALLED, and attr goes before it. Otherwise attr is appended. For example,
            // members [30, 20] and a non-installed 20 give position 2. An INSTALLED 20 gives
            // position 1.
            int size = target.attributes.size();
            int position = 0;
            while (true) {
                if (position >= target.attributes.size()) {
                    position = size;
                    break;
                }
                PluginAttribute member = target.attributes.get(position);
                if (member.mVersionCode < attr.mVersionCode || (member.mVersionCode == attr.mVersionCode && attr.mLifeCycle == PluginAttribute.LifeCycle.INSTALLED)) {
                    break;
                }
                position++;
            }
            target.attributes.add(position, attr);
        }
        return groups;
    }

    /**
     * Depth-first check that each plugin dependency of attr is met, either by a candidate in
     * groups or by a built-in plugin. curGroup is the current recursion path, so reaching a member
     * already on it means a cycle. A cycle marks attr UNCERTAIN and records both attributes in a
     * conflict group. Flags persist, so MATCHED or UNMATCHED attributes return at once, while
     * UNCERTAIN or null ones are rechecked. mDependOnHost is not examined here.
     */
    public void checkDependencies(PluginAttribute attr, List<PluginAttribute> attrsInstalled, List<PluginGroup> groups, List<PluginAttribute> curGroup, List<ConflictGroup> conflictGroups) {
        if (attr.mCheckFlag == PluginAttribute.CheckFlag.MATCHED || attr.mCheckFlag == PluginAttribute.CheckFlag.UNMATCHED) { return; }

        // With no plugin dependencies, attr is MATCHED and never enters the path.
        if (attr.mDependOnPlugins == null || attr.mDependOnPlugins.size() == 0) {
            attr.mCheckFlag = PluginAttribute.CheckFlag.MATCHED;
            return;
        }

        curGroup.add(attr);
        PluginAttribute.CheckFlag checkFlag = PluginAttribute.CheckFlag.NOTCHECK;
        for (PluginDependency pluginDependency : attr.mDependOnPlugins) {
            PluginGroup dependEntry = null;
            // A group is matched on its first member's package, which relies on initialize having
            // removed empty groups.
            for (PluginGroup group : groups) {
                PluginAttribute first = group.attributes.get(0);
                if (pluginDependency.packageName.equals(first.mPackageName)) {
                    dependEntry = group; break;
                }
            }

            boolean hadConflict = false;
            if (dependEntry != null) {
                // Members are tried in ranking order, and those outside [minVersion, maxVersion]
                // are skipped. An UNMATCHED candidate falls through to the next in-range member.
                for (PluginAttribute available : dependEntry.attributes) {
                    if (!isVersionInRange(available.mVersionCode, pluginDependency.minVersion, pluginDependency.maxVersion)) { continue; }
                    if (curGroup.contains(available)) {
                        checkFlag = PluginAttribute.CheckFlag.UNCERTAIN;
                        hadConflict = true;
                        addConflictGroup(conflictGroups, attr, available);
                        break;
                    } else {
                        checkDependencies(available, attrsInstalled, groups, curGroup, conflictGroups);

                        // hadConflict is set on success too. It only means this dependency needs
                        // no lookup among built-in plugins.
                        if (available.mCheckFlag == PluginAttribute.CheckFlag.MATCHED) { hadConflict = true; break; }
                        else if (available.mCheckFlag == PluginAttribute.CheckFlag.UNCERTAIN) {
                            checkFlag = PluginAttribute.CheckFlag.UNCERTAIN;
                            hadConflict = true;
                            addConflictGroup(conflictGroups, attr, available);
                            break;
                        }
                    }
                }
            }

            // As a fallback, a built-in plugin of that package with an in-range version counts. If
            // neither source serves, attr becomes UNMATCHED, overriding any earlier UNCERTAIN, and
            // the remaining dependencies are skipped.
            if (hadConflict || isDependencySatisfied(attrsInstalled, pluginDependency)) { continue; }

            checkFlag = PluginAttribute.CheckFlag.UNMATCHED;
            break;
        }
        // NOTCHECK here means no dependency was cyclic or unmet.
        attr.mCheckFlag = (checkFlag == PluginAttribute.CheckFlag.NOTCHECK ? PluginAttribute.CheckFlag.MATCHED : checkFlag);

        // Only the first conflict group that contains attr is notified. addConflictGroup keeps
        // groups disjoint, so there is at most one.
        for (ConflictGroup conflictGroup : conflictGroups) {
            if (conflictGroup.members.contains(attr)) { conflictGroup.onChecked(attr); break; }
        }
        // attr is popped from the path once its own check is complete, so siblings checked later
        // do not see it as a cycle.
        curGroup.remove(attr);
    }

    /**
     * Only the first built-in entry with the dependency's package is considered, and its version
     * alone decides. Every entry needs a non-null mPackageName, since equals is called on it.
     */
    public boolean isDependencySatisfied(List<PluginAttribute> attrsInstalled, PluginDependency pluginDependency) {
        boolean isInstalled = false;
        for (PluginAttribute attrInstalled : attrsInstalled) {
            if (attrInstalled.mPackageName.equals(pluginDependency.packageName)) {
                isInstalled = isVersionInRange(attrInstalled.mVersionCode, pluginDependency.minVersion, pluginDependency.maxVersion);
                break;
            }
        }
        return isInstalled;
    }

    /**
     * Keeps conflict groups disjoint. If neither attribute is in a group, a new group is created.
     * If one group holds them, it is reused. If several do, they are merged into a new group that
     * replaces them. Both attributes are then added.
     */
    private void addConflictGroup(List<ConflictGroup> conflictGroups, PluginAttribute x, PluginAttribute y) {
        List<ConflictGroup> found = new ArrayList<ConflictGroup>(2);
        for (ConflictGroup cg : conflictGroups) {
            if (cg.members.contains(x) || cg.members.contains(y)) { found.add(cg); }
        }
        ConflictGroup cg;
        if (found.size() == 1) { cg = found.get(0); }
        else {
            cg = new ConflictGroup();
            if (found.isEmpty()) { conflictGroups.add(cg); }
            else {
                for (ConflictGroup found1 : found) {
                    cg.merge(found1);
                    conflictGroups.remove(found1);
                }
                conflictGroups.add(cg);
            }
        }
        cg.add(x);
        cg.add(y);
    }

    /**
     * Parses the JSON text of the plugin descriptor. A null stream, empty text or malformed JSON
     * yields an attribute with defaults, plus any fields set before the failure. shareRes defaults
     * to true when absent.
     */
    public PluginAttribute parseDescriptor(InputStream is) {
        String data = readText(is);
        PluginAttribute attribute = new PluginAttribute();

        if (TextUtils.isEmpty(data)) { return attribute; }
        try {
            JSONObject descriptor = new JSONObject(data);
            if (descriptor == null) { return attribute; }

            attribute.mPackageName = descriptor.optString("packageName");
            attribute.mVersionCode = descriptor.optInt("versionCode");
            attribute.mShareRes = descriptor.optBoolean("shareRes", true);

            JSONObject dependency = descriptor.optJSONObject("dependOnHost");
            if (dependency != null) {
                if (attribute.mDependOnHost == null) {
                    attribute.mDependOnHost = new PluginDependency();
                }
                attribute.mDependOnHost.packageName = dependency.optString("packageName");
                // minVersion is the larger of versionCode and minVersionCode, so {versionCode: 5,
                // minVersionCode: 8} gives 8. A missing maxVersionCode becomes 0, meaning no upper
                // bound.
                attribute.mDependOnHost.minVersion = Math.max(dependency.optInt("versionCode"), dependency.optInt("minVersionCode"));
                attribute.mDependOnHost.maxVersion = dependency.optInt("maxVersionCode");

                // One fixed host package name in the descriptor is rewritten to the running
                // package when the app runs as one particular package, so the host dependency
                // names the package actually running.
                String runningPkgName = com.bytedance.frameworks.plugin.HostContextProvider.getContext().getPackageName();
                if ("com.ss.android.article.local".equals(runningPkgName)
                        && "com.ss.android.article.news".equals(attribute.mDependOnHost.packageName)) {
                    attribute.mDependOnHost.packageName = "com.ss.android.article.local";
                }
            }

            JSONArray plugins = descriptor.optJSONArray("dependOnPlugins");
            if (plugins != null && plugins.length() > 0) {
                if (attribute.mDependOnPlugins == null) { attribute.mDependOnPlugins = new ArrayList<PluginDependency>(); }
                for (int i = 0; i < plugins.length(); i++) {
                    dependency = plugins.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (dependency == null) { continue; }

                    PluginDependency plugin = new PluginDependency();
                    plugin.packageName = dependency.optString("packageName");
                    plugin.minVersion = Math.max(dependency.optInt("versionCode"), dependency.optInt("minVersionCode"));
                    plugin.maxVersion = dependency.optInt("maxVersionCode");

                    attribute.mDependOnPlugins.add(plugin);
                }
            }

        } catch (Exception e) { e.printStackTrace(); }
        return attribute;
    }

    /**
     * Returns null only for a null or missing file. An empty descriptor package name is filled
     * from the archive's package info. The version is the larger of the descriptor and manifest
     * values, so a descriptor 0 and a manifest 42 give 42. Unset fields are then filled from the
     * PluginInfoCache entry for the resolved package.
     */
    public PluginAttribute parseApkFile(File apk) {
        if (apk == null || !apk.exists()) { return null; }

        InputStream is = openDescriptorStream(apk.getPath());
        PluginAttribute attribute = parseDescriptor(is);
        attribute.mPluginPath = apk.getPath();

        PackageInfo packageInfo = HostContextProvider.getContext().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (packageInfo != null) {
            attribute.mPackageName = TextUtils.isEmpty(attribute.mPackageName) ? packageInfo.packageName : attribute.mPackageName;
            attribute.mVersionCode = Math.max(packageInfo.versionCode, attribute.mVersionCode);
        }
        PluginAttribute attributeInCache = PluginInfoCache.get(attribute.mPackageName);
        attribute.copyIfMissing(attributeInCache);
        return attribute;
    }

    /**
     * For example, with minVersion 3, version 10 passes when maxVersion is 0 but fails when
     * maxVersion is 5.
     */
    public boolean isVersionInRange(int checkedVersion, int minVersion, int maxVersion) {
        // a maxVersion of 0 means there is no upper bound
        return (checkedVersion >= minVersion && checkedVersion <= (maxVersion == 0 ? checkedVersion : maxVersion));
    }

    /**
     * Loads the archive into a new AssetManager through the hidden addAssetPath method, reached by
     * reflection, and opens plugin.dps from its assets. Any failure gives null, which
     * parseDescriptor turns into a default attribute.
     */
    private InputStream openDescriptorStream(String fullApkPath) {
        InputStream is = null;
        try {
            AssetManager am = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            addAssetPath.invoke(am, fullApkPath);
            Resources resources = new Resources(am, HostContextProvider.getContext().getResources().getDisplayMetrics(), null);
            is = resources.getAssets().open("plugin.dps");
        } catch (Exception e) { }
        return is;
    }

    /**
     * The bytes are decoded with the platform default charset. A null stream or a failed copy
     * gives null.
     */
    private String readText(InputStream is) {
        if (is != null) {
            try {
                ByteArrayOutputStream boas = new ByteArrayOutputStream();
                FileCopier.copyStream(is, boas);
                return boas.toString();
            } catch (Exception e) { e.printStackTrace(); }
        }
        return null;
    }

    /**
     * Handles each repository entry that has the TYPE_INSIDE bit and a file name. The built-in
     * file is parsed from the app's lib directory or, when absent there, from lib/armeabi/ inside
     * the host APK. Entries found in neither place have their package data removed. An empty
     * repository or an IOException gives an empty list. The host APK is opened at most once and
     * closed in finally.
     */
    private List<PluginAttribute> getHostPluginAttributes(PluginRepository repository, int pluginType) {
        long timeOnStart = System.currentTimeMillis();
        ZipFile zipFile = null;
        try {
            String dirOfBuiltIn = com.bytedance.frameworks.plugin.HostContextProvider.getContext().getApplicationInfo().dataDir + "/lib/";

            List<PluginAttribute> attrs;

            if (repository == null || repository.isEmpty()) {
                return Collections.emptyList();
            } else {
                attrs = new ArrayList<>();
                for (PluginAttribute attr : repository.getAttributes(pluginType)) {
                    if (attr == null || (attr.mPluginType & PluginAttribute.TYPE_INSIDE) == 0 || TextUtils.isEmpty(attr.mPluginName)) {
                        continue;
                    }
                    File builtInPlugin = new File(dirOfBuiltIn, attr.mPluginName);
                    if (builtInPlugin == null || !builtInPlugin.exists()) {
                        // not extracted to the lib dir: take it out of the host APK instead
                        if (zipFile == null) {
                            zipFile = new ZipFile(HostContextProvider.getContext().getApplicationInfo().sourceDir);
                        }
                        ZipEntry soZipEntry = zipFile.getEntry("lib/armeabi/" + attr.mPluginName);
                        if (soZipEntry != null) {
                            File ssLibDir = new File(HostContextProvider.getContext().getFilesDir(), "ssLib");
                            File propSoFile = new File(ssLibDir, attr.mPluginName);
                            if (!propSoFile.getParentFile().exists()) {
                                propSoFile.getParentFile().mkdirs();
                            }
                            // The extracted copy is rewritten only when it is missing or its
                            // length differs from the entry's size, so unchanged files are not
                            // copied again on each start.
                            if (!propSoFile.exists() || propSoFile.length() != soZipEntry.getSize()) {
                                FileCopier.copyEntry(zipFile, soZipEntry, propSoFile);
                            }
                            PluginAttribute hostAttr = parseApkFile(propSoFile);
                            if (hostAttr != null) {
                                attrs.add(hostAttr);
                            }
                        }
                        else {
                            PackageManagerHelper.removeData(attr.mPackageName, 0);
                        }
                        continue;
                    }
                    PluginAttribute hostAttr = parseApkFile(builtInPlugin);
                    if (hostAttr != null) {
                        attrs.add(hostAttr);
                    }
                }
            }

            Log.d(TAG, "getHostPluginAttibutes cost time " + (System.currentTimeMillis() - timeOnStart) + " ms");
            return attrs;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Collects files ending in base-1.apk under the plugin directory whose path contains a
     * repository package name. It keeps those InstalledPluginChecker reports as installed at their
     * parsed version and marks them INSTALLED.
     */
    private List<PluginAttribute> getInstalledAttributes(PluginRepository repository, int pluginType) {

        List<PluginAttribute> attrs;

        if (repository == null) {
            return Collections.emptyList();
        } else {
            attrs = new ArrayList<PluginAttribute>();

            String pluginPath = PluginPathProvider.getPluginDir();
            File pluginFile = new File(pluginPath);
            // The plugin directory is scanned with ScanFilter before any base APKs are listed.
            scanPluginFiles(pluginFile);

            List<File> plugins = findBaseApks(pluginFile);
            List<String> packageNames = new ArrayList<String>();
            for (PluginAttribute attr : repository.getAttributes(pluginType)) {
                if (attr == null || TextUtils.isEmpty(attr.mPackageName)) { continue; }
                packageNames.add(attr.mPackageName);
            }
            for (int i = 0; plugins != null && i < plugins.size(); i++) {
                File plugin = plugins.get(i);
                if (plugin == null || !plugin.exists()) { continue; }

                boolean found = false;
                for (String pkgName : packageNames) {
                    // This is a substring test, so package "a.b" also matches a path under
                    // "a.b.c".
                    if (plugin.getPath() != null && plugin.getPath().contains(pkgName)) {
                        found = true;
                        break;
                    }
                }
                if (!found) { continue; }

                PluginAttribute attr = parseApkFile(plugin);
                attr.mLifeCycle = PluginAttribute.LifeCycle.INSTALL_FAILED;
                if (attr != null && InstalledPluginChecker.getInstance().isInstalled(attr.mPackageName, attr.mVersionCode)) {
                    attr.mLifeCycle = PluginAttribute.LifeCycle.INSTALLED;
                    attrs.add(attr);
                }
            }
        }
        return attrs;
    }

    /**
     * Accepts files in the install directory ending in .apk, .so, .zip, .rar or .jar, without
     * recursing into subdirectories. A non-apk file must start with a repository package name. An
     * .apk passes whenever the repository lists at least one package, since the match loop runs
     * only over that list. Files failing PluginFileVerifier are deleted, and the rest are parsed.
     */
    private List<PluginAttribute> getDirPluginAttributes(PluginRepository repository, int pluginType) {

        List<PluginAttribute> attrs;

        if (repository == null) {
            return Collections.emptyList();
        } else {
            List<String> packageNames = new ArrayList<String>();
            for (PluginAttribute attr : repository.getAttributes(pluginType)) {
                if (attr == null || TextUtils.isEmpty(attr.mPackageName)) { continue; }
                packageNames.add(attr.mPackageName);
            }

            attrs = new ArrayList<PluginAttribute>();
            File pluginInstallDir = new File(PluginPathProvider.getPluginInstallDir());
            File[] plugins = pluginInstallDir.listFiles();

            for (int i = 0; plugins != null && i < plugins.length; i++) {
                File plugin = plugins[i];
                if (!(plugin.getName().endsWith(".apk")) && !(plugin.getName().endsWith(".so")) &&
                        !(plugin.getName().endsWith(".zip")) && !(plugin.getName().endsWith(".rar")) && !(plugin.getName().endsWith(".jar")) ) {
                    continue;
                }

                boolean found = false;
                for (String pkgName : packageNames) {
                    if ((pkgName != null && plugin.getName().startsWith(pkgName)) || plugin.getName().endsWith(".apk")) {
                        found = true;
                        break;
                    }
                }
                if (!found) { continue; }

                if (!PluginFileVerifier.verify(plugin.getPath())) {
                    plugin.delete();
                    continue;
                }
                attrs.add(parseApkFile(plugin));
            }
        }

        return attrs;
    }

    /**
     * Walks subdirectories recursively. A null or file argument returns null, and a directory
     * always returns a list, possibly empty.
     */
    public List<File> findBaseApks(File sourceDir) {
        if (sourceDir == null || sourceDir.isFile()) { return null; }
        List<File> list = new ArrayList<File>();
        File[] files = sourceDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                List<File> children = findBaseApks(files[i]);
                if (children != null && children.size() > 0) { list.addAll(children); }
            } else if (files[i].isFile() && files[i].getName().endsWith("base-1.apk")) {
                list.add(files[i]);
            }
        }
        return list;
    }

    /**
     * Lists each child through a ScanFilter. The returned arrays are discarded, so only the
     * filter's side effects matter, and children that are plain files list nothing.
     */
    private void scanPluginFiles(File sourceDir) {
        if (sourceDir == null || !sourceDir.exists()) { return; }
        File[] files = sourceDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i] != null && files[i].exists()) { files[i].listFiles(new ScanFilter(this)); }
        }
    }
}
