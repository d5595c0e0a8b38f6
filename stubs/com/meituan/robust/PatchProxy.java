package com.meituan.robust;

/**
 * Stand-in for the Robust hot-patch SDK's dispatcher (com.meituan.robust, not served by any
 * registry). No patch is ever installed, so {@link #isSupport} answers false and every guarded
 * method runs its own body.
 */
public final class PatchProxy {

    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        // Always false, whatever the redirect; Robust answers true when an installed patch covers
        // this method.
        return false;
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        throw new IllegalStateException("no patch is installed");
    }
}
