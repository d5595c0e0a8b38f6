package com.ss.android.essay.base.message;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;

/**
 * Polls the signed-in user's unread notifications: of one list type (10 comments and diggs, 11
 * system, 12 followers), or of every type plus the unread private messages for the main screen's
 * messages tab. Its mode is that count (-1 before the first answer). The data it is given is the
 * create time of the newest notification seen: a newer one asks for a new count.
 */
public class UnreadCountLoader extends UpdateCounterHelper<Long, Void> {
    private final boolean allTypes;
    private final int countType;
    private long lastId;

    public UnreadCountLoader(Context context, boolean allTypes, int countType) {
        super(context);
        this.allTypes = allTypes;
        this.countType = countType;
    }

    @Override
    public void applyData(Long data) {
        lastId = data != null ? data.longValue() : 0L;
    }

    @Override
    public boolean shouldRefresh(Long data) {
        long id = data != null ? data.longValue() : 0L;
        boolean changed = id != lastId;
        lastId = id;
        return changed;
    }

    @Override
    public boolean isEnabled() {
        return SpipeData.getInstance().isLogin();
    }

    @Override
    public void onRefreshStart(CounterRequest<Long, Void> request) {
        request.data = lastId;
    }

    @Override
    public boolean fetchData(CounterRequest<Long, Void> request) {
        String url = SpipeData.URL_NOTIFICATION_COUNT + (allTypes ? "" : "?list_type=" + countType);
        try {
            String response = NetworkUtils.executeGet(20480, url);
            if (StringUtils.isEmpty(response)) {
                return false;
            }
            JSONObject json = new JSONObject(response);
            if (!JsonResponseThread.isSuccess(json)) {
                return false;
            }
            JSONObject data = json.getJSONObject("data");
            request.count = allTypes ? data.optInt("total") : data.optInt("notification_count");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResult(boolean ok, int count, Void result) {
        if (ok) {
            PrivateMessageManager messages = PrivateMessageManager.getInstance();
            pendingType = allTypes && messages != null ? count + messages.getUnreadCount() : count;
        }
    }
}
