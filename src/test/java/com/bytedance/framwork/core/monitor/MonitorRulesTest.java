/*
 * Counts the rows the test server already holds, then logs and flushes eight monitor records one
 * at a time, so each flush is a separate upload attempt. Only rows added after that count and
 * typed rule_upload_ are compared, which keeps records from earlier runs out. The expected list is
 * the first six in order; the last two are held back.
 */
package com.bytedance.framwork.core.monitor;

import static org.junit.Assert.assertEquals;

import com.ss.android.common.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apptest.AppTests;

/**
 * The monitor's upload rule: each upload asks the report rate limiter first, so within its
 * two-minute window only five uploads (and one more once the server has answered) reach the
 * monitor endpoint; the records of a held-back upload are not sent in that window.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorRulesTest {

    @Test
    public void uploadsBeyondTheRateLimitAreHeldBack() throws Exception {
        AppTests.startServer();
        int seen = events().length();
        MonitorCore.init(RuntimeEnvironment.getApplication(), new JSONObject(), null);
        for (int i = 0; i < 8; i++) {
            MonitorReporter.monitorLog("rule_upload_" + i, null);
            // Flushing after every record sends each one in its own upload instead of batching all
            // eight.
            MonitorCore.getInstance().flush();
        }
        List<String> sent = new ArrayList<String>();
        JSONArray rows = events();
        // Starting at seen skips rows already stored on the shared server.
        for (int i = seen; i < rows.length(); i++) {
            String type = rows.getJSONObject(i).optString("type");
            if (type.startsWith("rule_upload_")) {
                sent.add(type);
            }
        }
        assertEquals(Arrays.asList("rule_upload_0", "rule_upload_1", "rule_upload_2", "rule_upload_3",
                "rule_upload_4", "rule_upload_5"), sent);
    }

    private static JSONArray events() throws Exception {
        return new JSONObject(NetworkUtils.executeGet(-1, "https://api.example/standin/store/events/")).getJSONArray("data");
    }
}
