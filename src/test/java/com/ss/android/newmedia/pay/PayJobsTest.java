/*
 * Binds WXPayService under Robolectric and sends it one pay request through a Messenger, the way a
 * client process would. It then collects the reply on the main looper. order builds the server's
 * order JSON, with data.sdk_info for the WeChat SDK and data.trade_info carrying way, tt_sign and
 * amount; PayRulesTest reuses it.
 */
package com.ss.android.newmedia.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** A pay request as a client sends it to WXPayService. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * way and tt_sign are the only varying parts. The tests pair way 1 with WXPaySession and way 2
     * with AliPaySession.
     */
    static String order(int way, String ttSign) throws Exception {
        JSONObject sdk = new JSONObject().put("appid", "wx-app").put("partnerid", "p1").put("prepayid", "prepay-7")
                .put("package", "Sign=WXPay").put("noncestr", "n").put("timestamp", "1").put("sign", "S");
        JSONObject trade = new JSONObject().put("way", way).put("tt_sign", ttSign).put("amount", 100);
        return new JSONObject().put("data", new JSONObject().put("sdk_info", sdk).put("trade_info", trade)).toString();
    }

    @Test
    public void aPayRequestThroughTheServiceIsAnsweredUnpaid() throws Exception {
        WXPayService service = Robolectric.setupService(WXPayService.class);
        Messenger server = new Messenger(service.onBind(new Intent()));
        final List<Bundle> replies = new ArrayList<Bundle>();
        // The reply handler runs on the main looper, so replies arrive only when that looper is
        // idled below.
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((Bundle) msg.obj);
            }
        });
        Bundle request = new Bundle();
        request.putString("prepayid", "prepay-7");
        // The order carries a tt_sign the service is expected to reject, which is why the reply
        // must be unpaid.
        request.putString("request", order(1, "not-a-signature"));
        // Both the what value 0 and the bundle in obj form the request the service reads; replyTo
        // is where it answers.
        Message msg = Message.obtain(null, 0);
        msg.obj = request;
        msg.replyTo = client;
        server.send(msg);
        // Idles at most 20 times and stops at the first reply. If the service never answers, the
        // size check then fails instead of the test hanging.
        for (int i = 0; i < 20 && replies.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        assertEquals("prepay-7", replies.get(0).getString("prepayid"));
        // Exactly one reply is expected. It must echo the prepayid and carry result "-1".
        assertEquals("-1", replies.get(0).getString("result"));
    }

}
