/*
 * Plain holder with public mutable fields and no checks, so a minVersion above a nonzero
 * maxVersion is not rejected here.
 */
package com.bytedance.frameworks.plugin.dependency;

/**
 * A package a plugin depends on, with the range of versions it accepts (a maxVersion of 0 has no
 * upper bound).
 */
public class PluginDependency {

    public String packageName;
    public int minVersion;
    public int maxVersion;
}
