/*
 * Throttles requests per URL. register gives a URL 5 requests per two-minute window, allowRequest
 * counts against that limit, onRequestError lowers it after 5xx responses, and recordSuccess
 * restores the window and slowly raises the limit. Empty or unregistered URLs are never limited.
 */
package com.ss.android.common.applog;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ReportRateLimiter {
    private volatile ConcurrentHashMap<String, RateRecord> records = new ConcurrentHashMap();

    /**
     * windowStart and windowLength are in milliseconds, count is the number of requests in the
     * current window, and lastCountTime is when maxCount was last raised.
     */
    class RateRecord {
        long lastCountTime;
        long maxCount;
        long windowLength;
        long windowStart;
        int count;

        public RateRecord(long windowStart, long windowLength, long maxCount, int count) {
            this.windowStart = windowStart;
            this.windowLength = windowLength;
            this.maxCount = maxCount;
            this.count = count;
        }
    }

    public void register(String url) {
        if (!StringUtils.isEmpty(url) && !this.records.containsKey(url)) {
            // 120000 ms is two minutes. A URL that is already registered keeps its existing
            // record.
            this.records.put(url, new RateRecord(System.currentTimeMillis(), 120000, 5, 0));
        }
    }

    public boolean allowRequest(String url) {
        if (StringUtils.isEmpty(url)) {
            return true;
        }
        if (this.records.containsKey(url)) {
            RateRecord record = (RateRecord) this.records.get(url);
            // An expired window restarts with this request counted as 1. Example with maxCount 5:
            // five requests inside 120 s take count from 0 to 5, a sixth is refused, and one after
            // 120 s resets count to 1 and passes.
            if (System.currentTimeMillis() - record.windowStart > record.windowLength) {
                record.count = 1;
                record.windowStart = System.currentTimeMillis();
                return true;
            } else if (record.count < record.maxCount) {
                record.count++;
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void onRequestError(String url, Throwable t) {
        // Only CommonHttpException errors with a 5xx code on a registered URL have an effect. A
        // limit above 2 drops to 2, a limit of 1 or 2 drops to 0, and at 0 the window grows to
        // 900000 ms. A new window still admits one request, so at 0 that is one request per 15
        // minutes.
        if (t instanceof CommonHttpException) {
            int code = ((CommonHttpException) t).getResponseCode();
            if (code >= 500 && code < 600 && this.records.containsKey(url)) {
                RateRecord record = (RateRecord) this.records.get(url);
                if (record.maxCount > 2) {
                    record.maxCount = 2;
                } else if (record.maxCount > 0) {
                    record.maxCount = 0;
                } else {
                    record.windowLength = 900000;
                }
            }
        }
    }

    /**
     * Restores the two-minute window and raises maxCount by one at most once per 120 s.
     * lastCountTime starts at 0, so the first success always raises it, and a blocked limit climbs
     * back 0, 1, 2 as successes continue.
     */
    public void recordSuccess(String url) {
        if (!StringUtils.isEmpty(url) && this.records.containsKey(url)) {
            RateRecord record = (RateRecord) this.records.get(url);
            if (record.windowLength != 120000) {
                record.windowLength = 120000;
            }
            if (System.currentTimeMillis() - record.lastCountTime > 120000) {
                record.maxCount++;
                record.lastCountTime = System.currentTimeMillis();
            }
        }
    }
}
