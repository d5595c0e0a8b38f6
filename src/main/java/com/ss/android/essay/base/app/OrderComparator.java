/*
 * Sorts DownloadItem objects by ascending getOrder value, so a list sorted with it has lower
 * orders first.
 */
package com.ss.android.essay.base.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.dialog.DownloadItem;

import java.util.Comparator;

/**
 * 下载条目优先级比较器
 */
public class OrderComparator implements Comparator {

    /**
     * 构造函数
     */
    OrderComparator(AlertManager alertManager) {
        owner = alertManager;
    }

    final AlertManager owner;

    @Override
    public int compare(Object one, Object two) {
        // As a raw Comparator it casts both arguments, so any element that is not a DownloadItem
        // throws ClassCastException.
        return compareItems((DownloadItem) one, (DownloadItem) two);
    }

    public int compareItems(DownloadItem first, DownloadItem second) {
        if( PatchProxy.isSupport( new Object [] { first, second }, this, patchRedirect, false, 193, new Class [] { DownloadItem.class, DownloadItem.class }, Integer.TYPE ) ){
            return ((Integer)PatchProxy.accessDispatch( new Object [] { first, second }, this, patchRedirect, false, 193, new Class [] { DownloadItem.class, DownloadItem.class }, Integer.TYPE )).intValue();
        }
        int firstOrder = first.getOrder();
        int secondOrder = second.getOrder();
        // Compares the values instead of subtracting them, so extremes such as Integer.MIN_VALUE
        // against 1 still give -1. For example, orders 3 and 7 return -1, and equal orders return
        // 0.
        if (firstOrder != secondOrder) {
            return firstOrder < secondOrder ? -1 : 1;
        } else {
            return 0;
        }
    }
    public static ChangeQuickRedirect patchRedirect;
}
