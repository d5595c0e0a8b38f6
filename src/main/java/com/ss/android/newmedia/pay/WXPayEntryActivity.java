/*
 * Receives WeChat's pay callback intent and routes it to the matching payment session. onCreate
 * passes the launching intent to the current WXPaySession's IWXAPI and then finishes. onResp picks
 * the session by prepayId when the response is a PayResp, otherwise the current session, and
 * forwards errCode as a string to notifyResult. For sessions started from WXPayService, it also
 * reopens the stored task intent if that resolves to an exported activity.
 */
package com.ss.android.newmedia.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 5923, new Class[]{Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, 5923, new Class[]{
                        Bundle.class
                    }, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    public void handleIntent(Intent requestIntent) {
        if (PatchProxy.isSupport(new Object[]{requestIntent}, this,
                changeQuickRedirect, false, 5924, new Class[]{Intent.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestIntent}, this,
                    changeQuickRedirect, false, 5924, new Class[]{
                        Intent.class
                    }, Void.TYPE);
            return;
        }
        IPaySession session = PayManager.getInstance().getCurrentSession();
        // Only a WXPaySession has an IWXAPI to decode the intent; with any other session, or none,
        // the intent is ignored.
        if (session != null && (session instanceof WXPaySession)) {
            IWXAPI wxApi = ((WXPaySession) session).getWXAPI();
            if (wxApi != null) {
                wxApi.handleIntent(requestIntent, this);
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect,
                false, 5925, new Class[]{BaseResp.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resp}, this,
                    changeQuickRedirect, false, 5925, new Class[]{
                        BaseResp.class
                    }, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        }
        if (resp.getType() == 5) {
            IPaySession session = PayManager.getInstance().getCurrentSession();
            if (resp instanceof PayResp) {
                // A PayResp is matched by its prepayId, replacing the current-session lookup; if
                // no session is registered under that id, nothing is notified.
                session = PayManager.getInstance().getSession(((PayResp) resp).prepayId);
            }
            if (session != null) {
                // errCode is passed as text, e.g. -2 becomes "-2", and notifyResult also removes
                // the session from PayManager.
                session.notifyResult(String.valueOf(resp.errCode));
                if (session instanceof WXPaySession) {
                    WXPaySession session2 = (WXPaySession) session;
                    // Only sessions flagged by WXPayService carry a task intent to reopen after
                    // the result.
                    if (session2.isFromService()) {
                        try {
                            String href = session2.getTaskIntent();
                            if (!TextUtils.isEmpty(href)) {
                                // Parsed from the stored URI string; the selector is cleared and
                                // the URI grant flags are stripped, so the relaunched intent
                                // grants no URI permissions and resolves by its own fields.
                                Intent showPageIntent = Intent.parseUri(href, 1);
                                showPageIntent.setSelector(null);
                                showPageIntent.setFlags(showPageIntent.getFlags()
                                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                                showPageIntent.addFlags(268435456);
                                // Started only when it resolves to an exported activity; parse
                                // errors or a failed start are swallowed, so the result already
                                // delivered above is unaffected.
                                ActivityInfo targetInfo = showPageIntent.resolveActivityInfo(getPackageManager(), 0);
                                if (targetInfo != null && targetInfo.exported) {
                                    startActivity(showPageIntent);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
