/*
 * Merges a newly fetched feed list into the current one by cacheKey. New-only items come first,
 * followed by the current list with refreshed entries replaced in place.
 */
package com.ss.android.essay.base.app;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.utils.EssayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EssayFieldUpdater extends EssayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<FeedItem> mergeFeedLists(List<FeedItem> mItems, List<FeedItem> arrayList) {
        if (PatchProxy.isSupport(new Object[]{mItems, arrayList}, null, changeQuickRedirect, true, 386, new Class[]{List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mItems, arrayList}, null, changeQuickRedirect, true, 386, new Class[]{List.class, List.class}, List.class);
        }
        List<FeedItem> retList = new ArrayList<>();
        List<FeedItem> delList = new ArrayList<>();
        List<FeedItem> addList = new ArrayList<>();

        // A null current list gives a fresh empty list; a null or empty new list returns mItems
        // itself, not a copy.
        if (mItems == null) {
            return retList;
        }
        if (arrayList == null || arrayList.isEmpty()) {
            return mItems;
        }

        HashMap<String, Integer> itemMap = new HashMap<>();
        for (int i = 0; i < mItems.size(); i++) {
            FeedItem item = mItems.get(i);
            if (item != null && !StringUtils.isEmpty(item.cacheKey)) {
                itemMap.put(item.cacheKey, i);
            }
        }

        for (FeedItem item : arrayList) {
            // 已有的旧数据直接用新的覆盖
            if (item != null) {
                // Items without a key, or of type 5, always go to the head with no duplicate
                // check.
                if (StringUtils.isEmpty(item.cacheKey) || item.type == 5) {
                    retList.add(item);
                } else if (!itemMap.containsKey(item.cacheKey)) {
                    // Marking the key with -1 makes a later duplicate inside arrayList match but
                    // fail the pos >= 0 test, so that duplicate is dropped.
                    itemMap.put(item.cacheKey, -1);
                    retList.add(item);
                } else {
                    int pos = itemMap.get(item.cacheKey);
                    if (pos >= 0 && pos < mItems.size()) {
                        // pos是mItems中的位置，选中过的项目不能替换，
                        // 所以把新的项目在头部再添加一次

                        FeedItem itema = mItems.get(pos);
                        if (itema != null && itema.checked) {
                            delList.add(itema);
                            // itema是mItems中的选中的项目，从原有列表中删除
                            retList.add(item);

                            itema.extra.setState(1);
                            addList.add(itema);
                        } else {
                            // Replaces the old entry in place, mutating the caller's mItems.
                            mItems.set(pos, item);
                        }
                    }
                }
            }
        }

        // mItems [A k1, B k2 checked] with arrayList [N1 k1, N2 k2, N3 k3] gives [N2, N3, N1]: N1
        // took A's slot, N2 went to the head, and B is removed below.
        retList.addAll(mItems);

        for (FeedItem item : delList) {
            retList.remove(item);
        }

        return retList;
    }
}
