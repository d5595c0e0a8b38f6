/*
 * Public mutable fields with no checks; a new record has a null package and version 0.
 */
package com.bytedance.frameworks.plugin.dependency;

/**
 * What every plugin record has: its package name and version code.
 */
public class BaseAttribute {

    public String mPackageName;
    public int mVersionCode;
}
