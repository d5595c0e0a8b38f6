/*
 * Deletes one private message, first from the local database and then on the server by POSTing its
 * id as msg_ids. Nothing is reported back: the local row is removed whatever the network outcome,
 * and an exception from the request is only printed.
 */
package com.ss.android.essay.base.pm.task;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class DeleteMessageTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private long messageId;
    private Context context;

    public DeleteMessageTask(Context context, long messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3324, new Class[0], Void.TYPE);
            return;
        }
        // Runs before the server request and does not depend on it, so the message is gone locally
        // even if the POST fails.
        EssayDatabase.getInstance(context).deletePmMessage(messageId);

        List<BasicNameValuePair> params = new ArrayList<>(1);
        params.add(new BasicNameValuePair("msg_ids", String.valueOf(messageId)));

        try {
            // The first argument is 50 * 1024 = 51200; the response body is not read.
            NetworkUtils.executePost(50 * 1024, "https://ib.snssdk.com/message/delete/", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
