/*
 * Turns a plugin APK into a ParsedPackage tree and later back into platform info objects.
 * parsePackage asks the platform's archive parser for the package and all its components, then
 * points the application's paths at the plugin's own file and directories. It reads the manifest a
 * second time through a separate AssetManager to recover the intent filters, and attaches each
 * filter to its component through a "tag/class" key. The generate methods hand out new info
 * objects built from the stored ones, trimmed to the GET_* flags the caller passed.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.core.PluginPathProvider;
import com.bytedance.frameworks.plugin.dependency.PluginAttribute;
import com.bytedance.frameworks.plugin.dependency.PluginInitializer;
import com.bytedance.frameworks.plugin.reflect.ReflectMethod;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an installed plugin APK into its components: the platform reads the package and its
 * components, and the intent filters are read from the APK's manifest here.
 */
public class PluginPackageParser {

    /**
     * getAttributeValue and getAttributeIntValue look attributes up by this namespace, so
     * android:name, android:priority and the like are found under their bare names.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Components and meta-data are always requested, whatever flags the caller passes, because
     * ParsedPackage must hold every component. withMetaData and generateApplicationInfo drop the
     * meta-data again when a caller's flags leave it out.
     */
    private static final int COMPONENT_FLAGS = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
            | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;

    /**
     * The class has no instance fields, so this one shared instance serves every caller.
     */
    private static final PluginPackageParser sInstance = new PluginPackageParser();

    public static PluginPackageParser getInstance() {
        return sInstance;
    }

    /**
     * The caller's flags are OR-ed onto COMPONENT_FLAGS. Throws when the archive can't be read,
     * and also when readIntentFilters fails on the manifest or on a malformed data type.
     */
    public ParsedPackage parsePackage(File apk, int flags) throws Exception {
        String path = apk.getPath();
        PackageInfo info = HostContextProvider.getHostContext().getPackageManager()
                .getPackageArchiveInfo(path, COMPONENT_FLAGS | flags);
        if (info == null || info.applicationInfo == null) {
            throw new Exception("parsePackage failed: " + path);
        }
        ApplicationInfo app = info.applicationInfo;
        // Code and resources are taken from the APK file itself. The library directory depends on
        // the package and its versionCode, so each version gets its own, while the data directory
        // depends on the package only and is kept across versions.
        app.sourceDir = path;
        app.publicSourceDir = path;
        app.nativeLibraryDir = PluginPathProvider.getLibDir(info.packageName, info.versionCode);
        app.dataDir = PluginPathProvider.getDataDir(info.packageName);

        ParsedPackage parsed = new ParsedPackage();
        parsed.packageInfo = info;
        parsed.packageName = info.packageName;
        parsed.metaData = app.metaData;
        // Only a declared host dependency is taken from the plugin's attributes; hostPackageName
        // stays null otherwise.
        PluginAttribute attribute = PluginInitializer.getInstance().parseApkFile(apk);
        if (attribute != null && attribute.mDependOnHost != null) {
            parsed.hostPackageName = attribute.mDependOnHost.packageName;
        }

        // The manifest is read once for the whole package. Each component then looks up its
        // filters by kind and full class name, and a component without filters gets an empty list.
        Map<String, List<IntentFilter>> filters = readIntentFilters(path, info.packageName);
        if (info.activities != null) {
            for (ActivityInfo ai : info.activities) {
                ParsedActivity a = new ParsedActivity(parsed, ai);
                for (IntentFilter f : filtersOf(filters, "activity", ai.name)) {
                    a.intents.add(new ActivityIntentInfo(a, f));
                }
                parsed.activities.add(a);
            }
        }
        if (info.receivers != null) {
            // Receivers are ActivityInfo too and reuse ParsedActivity, but their filters are
            // looked up under "receiver". That keeps a receiver's filters apart from an activity's
            // even when both share a class name.
            for (ActivityInfo ai : info.receivers) {
                ParsedActivity a = new ParsedActivity(parsed, ai);
                for (IntentFilter f : filtersOf(filters, "receiver", ai.name)) {
                    a.intents.add(new ActivityIntentInfo(a, f));
                }
                parsed.receivers.add(a);
            }
        }
        if (info.services != null) {
            for (ServiceInfo si : info.services) {
                ParsedService s = new ParsedService(parsed, si);
                for (IntentFilter f : filtersOf(filters, "service", si.name)) {
                    s.intents.add(new ServiceIntentInfo(s, f));
                }
                parsed.services.add(s);
            }
        }
        if (info.providers != null) {
            for (ProviderInfo pi : info.providers) {
                ParsedProvider p = new ParsedProvider(parsed, pi);
                for (IntentFilter f : filtersOf(filters, "provider", pi.name)) {
                    p.intents.add(new ProviderIntentInfo(p, f));
                }
                parsed.providers.add(p);
            }
        }
        return parsed;
    }

    /**
     * Only the package name, version and application info are always filled. Each component array
     * is built only when its GET_ flag is set and otherwise stays null. For example, flags =
     * GET_SERVICES gives a services array of p.services.size() entries, while activities,
     * receivers and providers stay null.
     */
    public static PackageInfo generatePackageInfo(ParsedPackage p, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = p.packageName;
        info.versionCode = p.packageInfo.versionCode;
        info.versionName = p.packageInfo.versionName;
        info.applicationInfo = generateApplicationInfo(p, flags);
        if ((flags & PackageManager.GET_ACTIVITIES) != 0) {
            info.activities = new ActivityInfo[p.activities.size()];
            for (int i = 0; i < info.activities.length; i++) {
                info.activities[i] = generateActivityInfo(p.activities.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_RECEIVERS) != 0) {
            info.receivers = new ActivityInfo[p.receivers.size()];
            for (int i = 0; i < info.receivers.length; i++) {
                info.receivers[i] = generateActivityInfo(p.receivers.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_SERVICES) != 0) {
            info.services = new ServiceInfo[p.services.size()];
            for (int i = 0; i < info.services.length; i++) {
                info.services[i] = generateServiceInfo(p.services.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_PROVIDERS) != 0) {
            info.providers = new ProviderInfo[p.providers.size()];
            for (int i = 0; i < info.providers.length; i++) {
                info.providers[i] = generateProviderInfo(p.providers.get(i), flags);
            }
        }
        return info;
    }

    public static ApplicationInfo generateApplicationInfo(ParsedPackage p, int flags) {
        // A new ApplicationInfo is built from the stored one, so clearing metaData below leaves
        // the parsed package's Bundle in place.
        ApplicationInfo info = new ApplicationInfo(p.packageInfo.applicationInfo);
        if ((flags & PackageManager.GET_META_DATA) == 0) {
            info.metaData = null;
        }
        return info;
    }

    public static ActivityInfo generateActivityInfo(ParsedActivity a, int flags) {
        // Null in gives null out. The copy is made before withMetaData runs, so the stored
        // ParsedActivity keeps its meta-data.
        return a != null ? withMetaData(new ActivityInfo(a.info), flags) : null;
    }

    public static ServiceInfo generateServiceInfo(ParsedService s, int flags) {
        return s != null ? withMetaData(new ServiceInfo(s.info), flags) : null;
    }

    public static ProviderInfo generateProviderInfo(ParsedProvider p, int flags) {
        return p != null ? withMetaData(new ProviderInfo(p.info), flags) : null;
    }

    /**
     * Generic, so the one helper serves activity, service and provider infos and returns the same
     * type it was given.
     */
    private static <T extends ComponentInfo> T withMetaData(T info, int flags) {
        if ((flags & PackageManager.GET_META_DATA) == 0) {
            info.metaData = null;
        }
        return info;
    }

    private static List<IntentFilter> filtersOf(Map<String, List<IntentFilter>> filters, String tag, String name) {
        // The key must be built exactly as readIntentFilters builds it, for example
        // "receiver/com.example.Receiver". A miss returns a new empty list, never null.
        List<IntentFilter> list = filters.get(tag + "/" + name);
        return list != null ? list : new ArrayList<IntentFilter>();
    }

    /**
     * The intent filters of the manifest's components, keyed "tag/full class name".
     */
    private static Map<String, List<IntentFilter>> readIntentFilters(String apkPath, String packageName) throws Exception {
        Map<String, List<IntentFilter>> filters = new HashMap<String, List<IntentFilter>>();
        // A separate AssetManager holds only the plugin APK, so the AndroidManifest.xml opened
        // below is the plugin's and not the host's.
        AssetManager assets = AssetManager.class.newInstance();
        // addAssetPath isn't public, so it is called by reflection with its exact String
        // parameter. The cookie it returns names this APK inside the AssetManager and is what
        // openXmlResourceParser needs.
        int cookie = (Integer) ReflectMethod.invokeMethod(assets, "addAssetPath", new Object[]{apkPath}, new Class[]{String.class});
        XmlResourceParser parser = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
        try {
            // Two pieces of state drive the walk. component is the key of the component element
            // being read, and filter is the intent filter being filled. End tags reset each of
            // them, so entries outside a filter, or filters outside a component, are never
            // attached.
            String component = null;
            IntentFilter filter = null;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("activity".equals(tag) || "activity-alias".equals(tag) || "receiver".equals(tag)
                            || "service".equals(tag) || "provider".equals(tag)) {
                        // An activity-alias is filed under the activity kind, keyed by the alias's
                        // own android:name.
                        String kind = "activity-alias".equals(tag) ? "activity" : tag;
                        // Example: in package com.example, android:name=".Main" gives the key
                        // "activity/com.example.Main".
                        component = kind + "/" + className(packageName, parser.getAttributeValue(ANDROID_NS, "name"));
                    } else if ("intent-filter".equals(tag) && component != null) {
                        filter = new IntentFilter();
                        // When android:priority is absent the priority is 0.
                        filter.setPriority(parser.getAttributeIntValue(ANDROID_NS, "priority", 0));
                        List<IntentFilter> list = filters.get(component);
                        if (list == null) {
                            list = new ArrayList<IntentFilter>();
                            filters.put(component, list);
                        }
                        // The filter is stored in the map before its children are read. The
                        // following action, category and data tags fill this same object through
                        // the filter variable.
                        list.add(filter);
                    } else if (filter != null) {
                        // Any other tag while a filter is open is passed on; readFilterEntry acts
                        // only on action, category and data and ignores the rest.
                        readFilterEntry(parser, tag, filter);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("intent-filter".equals(tag)) {
                        // Clearing the filter here stops tags that follow it inside the component,
                        // such as meta-data, from being read as filter entries.
                        filter = null;
                    } else if ("activity".equals(tag) || "activity-alias".equals(tag) || "receiver".equals(tag)
                            || "service".equals(tag) || "provider".equals(tag)) {
                        component = null;
                    }
                }
            }
        } finally {
            // The parser is closed even when reading throws.
            parser.close();
        }
        return filters;
    }

    private static void readFilterEntry(XmlResourceParser parser, String tag, IntentFilter filter) throws Exception {
        if ("action".equals(tag)) {
            filter.addAction(parser.getAttributeValue(ANDROID_NS, "name"));
        } else if ("category".equals(tag)) {
            filter.addCategory(parser.getAttributeValue(ANDROID_NS, "name"));
        } else if ("data".equals(tag)) {
            // Each attribute of a data element is added on its own, and absent ones are skipped,
            // so a data element with only a scheme adds just that scheme.
            String scheme = parser.getAttributeValue(ANDROID_NS, "scheme");
            if (scheme != null) {
                filter.addDataScheme(scheme);
            }
            String host = parser.getAttributeValue(ANDROID_NS, "host");
            if (host != null) {
                // A missing port is passed as null, which IntentFilter takes to mean any port.
                filter.addDataAuthority(host, parser.getAttributeValue(ANDROID_NS, "port"));
            }
            String path = parser.getAttributeValue(ANDROID_NS, "path");
            if (path != null) {
                // path, pathPrefix and pathPattern map to the literal, prefix and simple-glob
                // matchers in that order.
                filter.addDataPath(path, android.os.PatternMatcher.PATTERN_LITERAL);
            }
            String prefix = parser.getAttributeValue(ANDROID_NS, "pathPrefix");
            if (prefix != null) {
                filter.addDataPath(prefix, android.os.PatternMatcher.PATTERN_PREFIX);
            }
            String pattern = parser.getAttributeValue(ANDROID_NS, "pathPattern");
            if (pattern != null) {
                filter.addDataPath(pattern, android.os.PatternMatcher.PATTERN_SIMPLE_GLOB);
            }
            String mimeType = parser.getAttributeValue(ANDROID_NS, "mimeType");
            if (mimeType != null) {
                // A malformed MIME type makes addDataType throw, and that exception leaves
                // parsePackage.
                filter.addDataType(mimeType);
            }
        }
    }

    /**
     * Expands a manifest class name against the package. In package com.example, ".Main" and
     * "Main" both become com.example.Main, while "org.x.Main" is kept as written. An empty or null
     * name comes back unchanged.
     */
    private static String className(String packageName, String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        if (name.startsWith(".")) {
            return packageName + name;
        }
        return name.indexOf('.') < 0 ? packageName + "." + name : name;
    }

    /**
     * Holds the platform's PackageInfo together with the wrapped components. packageInfo is
     * package-private, so code in other packages reaches it only through the generate methods.
     */
    public static class ParsedPackage {
        public String packageName;
        /**
         * Null unless the plugin's attributes declare a host dependency.
         */
        public String hostPackageName;
        /**
         * The same Bundle as the application info's metaData, not a copy.
         */
        public Bundle metaData;
        public final List<ParsedActivity> activities = new ArrayList<ParsedActivity>();
        public final List<ParsedActivity> receivers = new ArrayList<ParsedActivity>();
        public final List<ParsedService> services = new ArrayList<ParsedService>();
        public final List<ParsedProvider> providers = new ArrayList<ParsedProvider>();
        PackageInfo packageInfo;
    }

    public static class ParsedActivity {
        /**
         * Back-reference to the package, so a component found through a filter can reach its
         * package.
         */
        public final ParsedPackage owner;
        public final ActivityInfo info;
        public final List<ActivityIntentInfo> intents = new ArrayList<ActivityIntentInfo>();

        ParsedActivity(ParsedPackage owner, ActivityInfo info) {
            this.owner = owner;
            this.info = info;
        }
    }

    public static class ParsedService {
        public final ParsedPackage owner;
        public final ServiceInfo info;
        public final List<ServiceIntentInfo> intents = new ArrayList<ServiceIntentInfo>();

        ParsedService(ParsedPackage owner, ServiceInfo info) {
            this.owner = owner;
            this.info = info;
        }
    }

    public static class ParsedProvider {
        public final ParsedPackage owner;
        public final ProviderInfo info;
        public final List<ProviderIntentInfo> intents = new ArrayList<ProviderIntentInfo>();

        ParsedProvider(ParsedPackage owner, ProviderInfo info) {
            this.owner = owner;
            this.info = info;
        }
    }

    /**
     * A copy of a parsed filter that also knows its component, so a match found through the filter
     * leads straight to the ParsedActivity.
     */
    public static class ActivityIntentInfo extends IntentFilter {
        public final ParsedActivity activity;

        ActivityIntentInfo(ParsedActivity activity, IntentFilter filter) {
            super(filter);
            this.activity = activity;
        }
    }

    public static class ServiceIntentInfo extends IntentFilter {
        public final ParsedService service;

        ServiceIntentInfo(ParsedService service, IntentFilter filter) {
            super(filter);
            this.service = service;
        }
    }

    public static class ProviderIntentInfo extends IntentFilter {
        public final ParsedProvider provider;

        ProviderIntentInfo(ParsedProvider provider, IntentFilter filter) {
            super(filter);
            this.provider = provider;
        }
    }
}
