/*
 * Carries one WeChat payment. doPay copies the parsed order into a PayReq and hands it to the
 * IWXAPI. handleResult maps the code WeChat returns onto the PayCallback statuses. The fromService
 * flag and the task intent are stored for whoever handles WeChat's answer.
 */
package com.ss.android.newmedia.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * A WeChat payment: the order goes to WeChat as a pay request, and WeChat's answer comes back
 * through WXPayEntryActivity as its error code.
 */
public class WXPaySession extends PaySession {
    private final IWXAPI wxApi;
    private boolean fromService;
    private String taskIntent;

    WXPaySession(PayInfo payInfo, PayCallback callback, IWXAPI wxApi) {
        super(payInfo, callback);
        this.wxApi = wxApi;
    }

    public IWXAPI getWXAPI() {
        return wxApi;
    }

    public boolean isFromService() {
        return fromService;
    }

    public void setFromService(boolean fromService) {
        this.fromService = fromService;
    }

    /** The page to show again once WeChat has answered (an intent URI), for service requests. */
    public String getTaskIntent() {
        return taskIntent;
    }

    public void setTaskIntent(String taskIntent) {
        this.taskIntent = taskIntent;
    }

    @Override
    public void doPay() throws PayException {
        PayReq req = new PayReq();
        req.appId = payInfo.appId;
        req.partnerId = payInfo.partnerId;
        req.prepayId = payInfo.prepayId;
        req.packageValue = payInfo.packageName;
        req.nonceStr = payInfo.nonceStr;
        req.timeStamp = payInfo.timestamp;
        req.sign = payInfo.sign;
        // sendReq returning false means the request did not go out, which is reported as
        // PayException(0).
        if (!wxApi.sendReq(req)) {
            throw new PayException(0);
        }
    }

    /** WeChat's error code: 0 paid, -2 cancelled by the user, anything else failed. */
    @Override
    public void handleResult(String result, PayCallback callback) {
        int status;
        // Example: "-1" matches neither test and gives status -2, and a null result also gives -2.
        // The raw code is passed on unchanged.
        if ("0".equals(result)) {
            status = 0;
        } else if ("-2".equals(result)) {
            status = -1;
        } else {
            status = -2;
        }
        callback.onResult(status, result);
    }
}
