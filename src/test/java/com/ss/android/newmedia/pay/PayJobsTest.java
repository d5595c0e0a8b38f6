package com.ss.android.newmedia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.alipay.sdk.app.PayTask;
import com.ss.android.newmedia.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** A pay request as a client sends it to WXPayService, and the rules its sessions go by. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private static String order(int way, String ttSign) throws Exception {
        JSONObject sdk = new JSONObject().put("appid", "wx-app").put("partnerid", "p1").put("prepayid", "prepay-7")
                .put("package", "Sign=WXPay").put("noncestr", "n").put("timestamp", "1").put("sign", "S");
        JSONObject trade = new JSONObject().put("way", way).put("tt_sign", ttSign).put("amount", 100);
        return new JSONObject().put("data", new JSONObject().put("sdk_info", sdk).put("trade_info", trade)).toString();
    }

    @After
    public void unpaid() {
        PayTask.setResultForTest(null);
    }

    @Test
    public void aPayRequestThroughTheServiceIsAnsweredUnpaid() throws Exception {
        WXPayService service = Robolectric.setupService(WXPayService.class);
        Messenger server = new Messenger(service.onBind(new Intent()));
        final List<Bundle> replies = new ArrayList<Bundle>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((Bundle) msg.obj);
            }
        });
        Bundle request = new Bundle();
        request.putString("prepayid", "prepay-7");
        request.putString("request", order(1, "not-a-signature"));
        Message msg = Message.obtain(null, 0);
        msg.obj = request;
        msg.replyTo = client;
        server.send(msg);
        for (int i = 0; i < 20 && replies.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        assertEquals("prepay-7", replies.get(0).getString("prepayid"));
        assertEquals("-1", replies.get(0).getString("result"));
    }

    @Test
    public void anOrderWithoutTheServersSignatureIsRefused() throws Exception {
        IPaySession session = new AliPaySession(Robolectric.setupActivity(android.app.Activity.class),
                PayInfo.parse(order(2, "bm90IHNpZ25lZA==")), new Recorder());
        try {
            session.start2();
            fail("an unsigned order was paid");
        } catch (PayException e) {
            assertEquals(R.string.error_param, e.getErrResId());
        }
    }

    @Test
    public void alipaysAnswersMapToPaidCancelledAndFailed() throws Exception {
        AliPaySession session = new AliPaySession(Robolectric.setupActivity(android.app.Activity.class),
                PayInfo.parse(order(2, "x")), null);
        Recorder recorder = new Recorder();
        session.handleResult(new PayTask(null).pay("order", true), recorder);
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        session.handleResult(new PayTask(null).pay("order", true), recorder);
        session.handleResult("resultStatus={4000};memo={}", recorder);
        session.handleResult("", recorder);
        assertEquals("[-1 6001, 0 9000, -2 4000, -2 ]", recorder.results.toString());
    }

    @Test
    public void weChatsErrorCodesMapToPaidCancelledAndFailed() throws Exception {
        WXPaySession session = new WXPaySession(PayInfo.parse(order(1, "x")), null, null);
        Recorder recorder = new Recorder();
        session.handleResult("0", recorder);
        session.handleResult("-2", recorder);
        session.handleResult("-1", recorder);
        assertEquals("[0 0, -1 -2, -2 -1]", recorder.results.toString());
        assertNotNull(PayInfo.parse(order(1, "x")).signContent);
    }

    private static class Recorder implements PayCallback {
        final List<String> results = new ArrayList<String>();

        @Override
        public void onResult(int status, String result) {
            results.add(status + " " + result);
        }
    }
}
