package com.meituan.robust;

/**
 * Stand-in for the Robust hot-patch SDK's redirect type (com.meituan.robust, not served by any
 * registry). Each patched class holds a static field of this type; nothing here installs a patch,
 * so the fields stay null.
 */
public interface ChangeQuickRedirect {
}
