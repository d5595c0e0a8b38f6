/*
 * Checks the pay sessions' rules without paying. AliPaySession must refuse an order whose tt_sign
 * fails the check, and handleResult of both sessions must map a channel's answer to a PayCallback
 * status. Recorder keeps each callback as "status result". PayTask.setResultForTest fixes what
 * Alipay's pay call answers, and unpaid resets it after every test.
 */
package com.ss.android.newmedia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.alipay.sdk.app.PayTask;
import com.ss.android.newmedia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the pay sessions go by: the server's signature, and the answers of Alipay and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private static String order(int way, String ttSign) throws Exception {
        return PayJobsTest.order(way, ttSign);
    }

    /**
     * Resets the fixed Alipay answer so a value set in one test cannot leak into the next.
     */
    @After
    public void unpaid() {
        PayTask.setResultForTest(null);
    }

    @Test
    public void anOrderWithoutTheServersSignatureIsRefused() throws Exception {
        // A Recorder is passed, but start2 is expected to throw PayException with
        // R.string.error_param before any result is given.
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
        // Before any result is set, PayTask's pay answer must be handled as status -1 with result
        // 6001.
        session.handleResult(new PayTask(null).pay("order", true), recorder);
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        session.handleResult(new PayTask(null).pay("order", true), recorder);
        session.handleResult("resultStatus={4000};memo={}", recorder);
        session.handleResult("", recorder);
        // The four answers traced in order: the unset one gives "-1 6001", 9000 gives "0 9000",
        // 4000 gives "-2 4000", and the empty string gives "-2" with an empty result.
        assertEquals("[-1 6001, 0 9000, -2 4000, -2 ]", recorder.results.toString());
    }

    @Test
    public void weChatsErrorCodesMapToPaidCancelledAndFailed() throws Exception {
        WXPaySession session = new WXPaySession(PayInfo.parse(order(1, "x")), null, null);
        Recorder recorder = new Recorder();
        session.handleResult("0", recorder);
        session.handleResult("-2", recorder);
        session.handleResult("-1", recorder);
        // The code and status cross over: "-2" maps to status -1 and "-1" to status -2, so the two
        // must not be swapped when editing the mapping.
        assertEquals("[0 0, -1 -2, -2 -1]", recorder.results.toString());
        // A parsed way-1 order must carry signContent even when tt_sign is only "x".
        assertNotNull(PayInfo.parse(order(1, "x")).signContent);
    }

    /**
     * Turns each callback into "status result", so a whole run compares as one list string.
     */
    private static class Recorder implements PayCallback {
        final List<String> results = new ArrayList<String>();

        @Override
        public void onResult(int status, String result) {
            results.add(status + " " + result);
        }
    }
}
