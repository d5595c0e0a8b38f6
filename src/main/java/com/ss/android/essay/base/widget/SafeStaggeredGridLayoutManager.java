/*
 * StaggeredGridLayoutManager whose four visible-position queries first read the superclass's
 * private primary orientation helper through reflection. The superclass query runs only when that
 * helper is present. When it is absent or cannot be read, each query returns null instead of an
 * array, and callers must handle null.
 */
package com.ss.android.essay.base.widget;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class SafeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeStaggeredGridLayoutManager(int spanCount, int aOrientation) {
        super(spanCount, aOrientation);
    }

    @Override
    public int[] findLastVisibleItemPositions(int[] into) {
        if (PatchProxy.isSupport(new Object[]{into}, this, changeQuickRedirect, false, 4612, new Class[]{int[].class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{into}, this, changeQuickRedirect, false, 4612, new Class[]{int[].class}, int[].class);
        }
        // Returns null rather than an array when the helper is missing. The same pattern repeats
        // in the three queries below.
        return getPrimaryOrientationHelper() != null ? super.findLastVisibleItemPositions(into) : null;
    }

    @Override
    public int[] findFirstVisibleItemPositions(int[] into) {
        if (PatchProxy.isSupport(new Object[]{into}, this, changeQuickRedirect, false, 4613, new Class[]{int[].class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{into}, this, changeQuickRedirect, false, 4613, new Class[]{int[].class}, int[].class);
        }
        return getPrimaryOrientationHelper() != null ? super.findFirstVisibleItemPositions(into) : null;
    }

    @Override
    public int[] findLastCompletelyVisibleItemPositions(int[] into) {
        if (PatchProxy.isSupport(new Object[]{into}, this, changeQuickRedirect, false, 4614, new Class[]{int[].class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{into}, this, changeQuickRedirect, false, 4614, new Class[]{int[].class}, int[].class);
        }
        return getPrimaryOrientationHelper() != null ? super.findLastCompletelyVisibleItemPositions(into) : null;
    }

    @Override
    public int[] findFirstCompletelyVisibleItemPositions(int[] into) {
        if (PatchProxy.isSupport(new Object[]{into}, this, changeQuickRedirect, false, 4615, new Class[]{int[].class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{into}, this, changeQuickRedirect, false, 4615, new Class[]{int[].class}, int[].class);
        }
        return getPrimaryOrientationHelper() != null ? super.findFirstCompletelyVisibleItemPositions(into) : null;
    }

    /**
     * Reads the private primary orientation helper via reflection; null if it is not available.
     */
    private OrientationHelper getPrimaryOrientationHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], OrientationHelper.class)) {
            return (OrientationHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], OrientationHelper.class);
        }
        try {
            // Lookup is by the superclass's private field name. Either reflection exception is
            // printed and leads to the null return below.
            Field declaredField = StaggeredGridLayoutManager.class.getDeclaredField("mPrimaryOrientation");
            declaredField.setAccessible(true);
            Object primaryOrientation = declaredField.get(this);
            // A null or unexpected field value also produces null.
            return primaryOrientation instanceof OrientationHelper
                    ? (OrientationHelper) primaryOrientation : null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
