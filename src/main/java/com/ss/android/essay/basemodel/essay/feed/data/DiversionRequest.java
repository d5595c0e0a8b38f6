/*
 * Holds the parameters of one diversion request for a source group, all filled in by the
 * constructor from a source id, a count and a mode. The media type and group id are fixed, the ad
 * id depends on the mode, and a per-request key is hashed. diversionList starts empty and is
 * public so results can be added to it.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import com.bytedance.common.utility.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.essay.mi_videoplay.model.DiversionData;

import java.util.ArrayList;
import java.util.List;

public class DiversionRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int count;
    public String key;
    public long sourceId;
    public String mediaType;
    public List<DiversionData> diversionList = new ArrayList<>();
    public String title;
    public long adId;
    public long groupId;
    public int mode;

    public DiversionRequest(long sourceId, int count, int mode) {
        int count2;
        // A count of zero or below is raised to 1, so -3 becomes 1 while 5 stays 5.
        if (count <= 0) {
            count2 = 1;
        } else {
            count2 = count;
        }
        this.sourceId = sourceId;
        this.count = count2;
        this.mode = mode;
        // Mode 2 picks its own ad id; mode 1 and every other mode share the same one.
        if (mode == 1) {
            this.adId = 900801100L;
        } else if (mode == 2) {
            this.adId = 900801101L;
        } else {
            this.adId = 900801100L;
        }
        this.key = generateKey(this.sourceId);
        this.mediaType = "video";
        this.groupId = 5000801L;
    }

    private String generateKey(long gid) {
        if (PatchProxy.isSupport(new Object[]{new Long(gid)}, this, changeQuickRedirect, false, 5349, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(gid)}, this, changeQuickRedirect, false, 5349, new Class[]{Long.TYPE}, String.class);
        }
        // The hash input joins the group id, the device id and the current time in milliseconds,
        // so keys built at different moments differ even for the same group.
        return StringUtils2.hash(gid + AppLog.getDeviceId() + System.currentTimeMillis());
    }
}
