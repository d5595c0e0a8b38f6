/*
 * Given an older and a newer comment list, returns only the newer comments whose mId is not
 * already in the older list. Null entries and repeated ids are dropped, and no old item appears in
 * the result.
 */
package com.ss.android.essay.base.app;

import com.bytedance.common.utility.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentMerger {
    public static ChangeQuickRedirect patchRedirect;

    public static List<CommentItem> mergeComments(List<CommentItem> old, List<CommentItem> latest) {
        if (PatchProxy.isSupport(new Object[]{old, latest}, null, patchRedirect, true, 378, new Class[]{List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{old, latest}, null, patchRedirect, true, 378, new Class[]{List.class, List.class}, List.class);
        }
        List<CommentItem> arrayList = new ArrayList();
        // When latest is null or empty, the old list itself is returned, possibly null, instead of
        // a new empty list.
        if (CollectionUtils.isEmpty(latest)) {
            return old;
        }
        List<CommentItem> oldSafe;
        if (old == null) {
            oldSafe = new ArrayList();
        } else {
            oldSafe = old;
        }
        // Keyed by mId, so comments are matched by id alone and not by content.
        Map<Long, CommentItem> result = new HashMap();
        for (CommentItem OldItem : oldSafe) {
            if (OldItem != null) {
                result.put(Long.valueOf(OldItem.mId), OldItem);
            }
        }
        for (CommentItem LatestItem : latest) {
            // Putting each kept id into the map also drops later repeats within latest. For
            // example, old ids 1 and 2 with latest ids 2, 3 and 3 give a list holding one item, id
            // 3.
            if (LatestItem != null && !result.containsKey(Long.valueOf(LatestItem.mId))) {
                result.put(Long.valueOf(LatestItem.mId), LatestItem);
                arrayList.add(LatestItem);
            }
        }
        return arrayList;
    }
}
