/*
 * Holds one plugin's metadata: package, version, file path, type bits, dependency lists, check
 * result, load sign and lifecycle stage. The initializer fills these objects by parsing plugin
 * files. It ranks them by version and lifecycle and writes mCheckFlag while resolving
 * dependencies. copyIfMissing lets a freshly parsed attribute inherit fields that an earlier,
 * cached attribute for the same package already knew.
 */
package com.bytedance.frameworks.plugin.dependency;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginAttribute extends BaseAttribute {

    /**
     * These are bit values. TYPE_NORMAL (3) equals TYPE_INSIDE | TYPE_OUTSIDE, so a test of
     * mPluginType & TYPE_INSIDE accepts both INSIDE and NORMAL. TYPE_CORE (4) lacks that bit.
     */
    public static final int TYPE_INSIDE = 0x00000001;
    public static final int TYPE_OUTSIDE = 0x00000002;
    public static final int TYPE_NORMAL = 0x00000003;
    public static final int TYPE_CORE = 0x00000004;

    public String mPluginPath;
    public String mPluginName;
    public int mPluginType;
    public boolean mShareRes = true;
    public boolean mStandalone = false;
    public String mClassToVerify = null;
    /**
     * Stays null until the dependency checker runs. The checker treats null like NOTCHECK and
     * evaluates the attribute.
     */
    public CheckFlag mCheckFlag;

    public PluginDependency mDependOnHost;
    public List<PluginDependency> mDependOnPlugins;
    public List<String> mExtraPackages = new ArrayList<String>();

    public Object mLoadTrigger;

    public volatile LifeCycle mLifeCycle = LifeCycle.PENDING;
    public LoadSign mLoadSign = LoadSign.LAZY;

    public String mRouterModuleName;
    public String mRouterRegExp;

    /**
     * Each field is taken from old only while this one still holds its default (empty, 0, null,
     * PENDING) and old holds a set value, so freshly parsed values win. Booleans move only away
     * from their defaults: mShareRes can go true to false, mStandalone false to true, and
     * mLoadSign can only be raised to RIGHTNOW. Lists and dependency objects are shared by
     * reference. A null old changes nothing.
     */
    public void copyIfMissing(PluginAttribute old) {
        if (old == null) { return; }
        if (TextUtils.isEmpty(mRouterModuleName) && !TextUtils.isEmpty(old.mRouterModuleName)) {
            mRouterModuleName = old.mRouterModuleName;
        }
        if (TextUtils.isEmpty(mRouterRegExp) && !TextUtils.isEmpty(old.mRouterRegExp)) {
            mRouterRegExp = old.mRouterRegExp;
        }
        if (TextUtils.isEmpty(mPackageName) && !TextUtils.isEmpty(old.mPackageName)) {
            mPackageName = old.mPackageName;
        }

        // For example, this 0 and old 12 gives 12, while this 5 keeps 5 whatever old holds.
        if (mVersionCode == 0 && mVersionCode != old.mVersionCode) {
            mVersionCode = old.mVersionCode;
        }
        if (TextUtils.isEmpty(mPluginPath) && !TextUtils.isEmpty(old.mPluginPath)) {
            mPluginPath = old.mPluginPath;
        }
        if (TextUtils.isEmpty(mPluginName) && !TextUtils.isEmpty(old.mPluginName)) {
            mPluginName = old.mPluginName;
        }
        // Only a positive old type is copied, so a zero or negative one leaves the type at 0.
        if (mPluginType == 0 && old.mPluginType > 0) { mPluginType = old.mPluginType; }
        if (mShareRes && !old.mShareRes) { mShareRes = old.mShareRes; }
        if (!mStandalone && old.mStandalone) { mStandalone = old.mStandalone; }
        if (TextUtils.isEmpty(mClassToVerify) && !TextUtils.isEmpty(old.mClassToVerify)) {
            mClassToVerify = old.mClassToVerify;
        }
        if (mDependOnHost == null && old.mDependOnHost != null) {
            mDependOnHost = old.mDependOnHost;
        }
        if (mDependOnPlugins == null && old.mDependOnPlugins != null) {
            mDependOnPlugins = old.mDependOnPlugins;
        }
        if (mLifeCycle == LifeCycle.PENDING && old.mLifeCycle != LifeCycle.PENDING) {
            mLifeCycle = old.mLifeCycle;
        }
        if (mLoadSign != old.mLoadSign && old.mLoadSign == LoadSign.RIGHTNOW) {
            mLoadSign = old.mLoadSign;
        }
    }

    public enum CheckFlag{NOTCHECK, MATCHED, UNMATCHED, UNCERTAIN}

    public enum LoadSign{LAZY, RIGHTNOW}

    /**
     * The indices run 1 to 8 in declaration order, so getIndex can order stages numerically.
     */
    public enum LifeCycle{
        PENDING(1),
        INSTALLING(2),
        INSTALL_FAILED(3),
        INSTALLED(4),
        RESOLVING(5),
        RESOLVE_FAILED(6),
        RESOLVED(7),
        ACTIVED(8);
        private int index;
        LifeCycle(int index) { this.index = index; }
        public int getIndex() { return index; }
    };
}
