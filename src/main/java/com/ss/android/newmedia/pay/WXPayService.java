/*
 * Bound service that runs WeChat payments for clients over Messenger IPC. A client sends what 0
 * with a prepay id, a request decoded with StringUtils.decryptWithXor and an optional task intent;
 * the service records the client's reply messenger under that id and starts a WXPaySession with a
 * PayResultCallback. When the session reports, the callback posts what 1 to the service's own
 * messenger, which forwards the bundle to the recorded client. The client acknowledges with what
 * 2, which drops both entries. Several failure paths stop the service when no payment is pending.
 */
package com.ss.android.newmedia.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AppHooks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class WXPayService extends Service implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and returned by onBind; results are also posted through it, so they
     * reach handleMsg on the same handler as client requests.
     */
    private Messenger messenger;
    /**
     * Maps a prepay id to the reply messenger of the client that asked for that payment; an entry
     * is removed only by the what-2 acknowledgement.
     */
    private Map<String, Messenger> messengers = new HashMap();
    /**
     * Keeps each PayResultCallback strongly reachable by prepay id, since PaySession holds its
     * callback only through a WeakReference; removed on acknowledgement.
     */
    private Map<String, PayResultCallback> callbacks = new HashMap();

    /**
     * Per-payment PayCallback that turns the session's result into a what-1 message keyed by its
     * prepay id.
     */
    class PayResultCallback implements PayCallback {
        public ChangeQuickRedirect changeQuickRedirect;
        String prepayId;

        public PayResultCallback(String prepayId) {
            this.prepayId = prepayId;
        }

        @Override
        public void onResult(int status, String result) {
            if (PatchProxy.isSupport(new Object[]{new Integer(status), result},
                    this, changeQuickRedirect, false, 5937, new Class[]{
                            Integer.TYPE, String.class
                    }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{
                        new Integer(status), result
                }, this, changeQuickRedirect, false, 5937, new Class[]{
                        Integer.TYPE, String.class
                }, Void.TYPE);
                return;
            }
            try {
                // Post the result back to this service's own messenger
                Bundle bundle = new Bundle();
                bundle.putString("prepayid", this.prepayId);
                bundle.putString("result", result);
                // Posts to this service's own handler rather than to the client, so the reply goes
                // through the messengers lookup in handleMsg; only the result string is forwarded,
                // status is not put in the bundle, and send failures are ignored.
                Message message = Message.obtain(null, 1);
                message.obj = bundle;
                WXPayService.this.messenger.send(message);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 5938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 5938, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("WXPayService", "onCreate " + this);
        AppHooks.ServiceHook hook = AppHooks.getServiceHook();
        if (hook != null) {
            hook.onServiceCreate(this);
        }
        // WeakHandler routes messages to handleMsg; the messenger must exist before onBind returns
        // its binder.
        this.messenger = new Messenger(new WeakHandler(this));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 5939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 5939, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this,
                changeQuickRedirect, false, 5940, new Class[]{Intent.class},
                IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent},
                    this, changeQuickRedirect, false, 5940, new Class[]{
                        Intent.class
                    }, IBinder.class);
        }
        Logger.d("WXPayService", "onBind " + this);
        return this.messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this,
                changeQuickRedirect, false, 5941, new Class[]{Intent.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent},
                    this, changeQuickRedirect, false, 5941, new Class[]{
                        Intent.class
                    }, Boolean.TYPE)).booleanValue();
        }
        Logger.d("WXPayService", "onUnBind " + this);
        // Stays alive while any payment awaits acknowledgement; otherwise unbinding stops the
        // service.
        if (this.messengers.isEmpty()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect,
                false, 5942, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this,
                    changeQuickRedirect, false, 5942, new Class[]{
                        Message.class
                    }, Void.TYPE);
            return;
        }
        Bundle bundle;
        String prepayId;
        try {
            Logger.d("WXPayService", "handleMsg msg.what = " + msg.what);
            switch (msg.what) {
                case 0:
                    // Pay request from a bound client
                    if (msg.replyTo != null) {
                        Messenger replyTo = msg.replyTo;
                        bundle = (Bundle) msg.obj;
                        prepayId = bundle.getString("prepayid");
                        String request = bundle.getString("request");
                        if (request != null) {
                            // The request text is decoded before use; a null request stays null
                            // and fails the check below.
                            request = StringUtils.decryptWithXor(request);
                        }
                        String taskIntent = bundle.getString("taskintent");
                        if (!TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(request)) {
                            Logger.d("WXPayService", "prePayId = " + prepayId + " send_request request = " + request);
                            // Registered before startPay so that any result for this id, including
                            // the -2 failure report, can be forwarded to this client.
                            this.messengers.put(prepayId, replyTo);
                            startPay(prepayId, replyTo, request, taskIntent);
                        } else if (this.messengers.isEmpty()) {
                            stopSelf();
                        }
                    }
                    break;
                case 1:
                    // Pay result, forwarded to the client that requested it
                    bundle = (Bundle) msg.obj;
                    prepayId = bundle.getString("prepayid");
                    String result = bundle.getString("result");
                    if (TextUtils.isEmpty(prepayId)) {
                        if (this.messengers.isEmpty()) {
                            stopSelf();
                        }
                        break;
                    }
                    Logger.d("WXPayService", "prePayId = " + prepayId + " notify result = " + result);
                    Messenger messenger = (Messenger) this.messengers.get(prepayId);
                    // If the client was never registered or has already acknowledged, the result
                    // is dropped; the entry stays until what 2 arrives, so a repeated result is
                    // forwarded again.
                    if (messenger != null) {
                        Message message = Message.obtain(null, 1);
                        message.obj = bundle;
                        messenger.send(message);
                    }
                    break;
                case 2:
                    // The client has received the result
                    prepayId = ((Bundle) msg.obj).getString("prepayid");
                    if (!TextUtils.isEmpty(prepayId)) {
                        Logger.d("WXPayService", "prePayId = " + prepayId + " notify received");
                        // The acknowledgement releases both the client messenger and the retained
                        // callback for this id.
                        if (this.messengers.containsKey(prepayId)) {
                            this.messengers.remove(prepayId);
                        }
                        if (this.callbacks.containsKey(prepayId)) {
                            this.callbacks.remove(prepayId);
                        }
                    } else if (this.messengers.isEmpty()) {
                        stopSelf();
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable th) {
            // Any failure, such as an obj that is not a Bundle or a dead client messenger, stops
            // the service when nothing is pending.
            if (this.messengers.isEmpty()) {
                stopSelf();
            }
        }
    }

    private void startPay(String prepayId, Messenger messenger, String request, String taskIntent) {
        if (PatchProxy.isSupport(new Object[]{
                prepayId, messenger, request, taskIntent
        }, this, changeQuickRedirect, false, 5943, new Class[]{
                String.class, Messenger.class, String.class, String.class
        }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{
                    prepayId, messenger, request, taskIntent
            }, this, changeQuickRedirect, false, 5943, new Class[]{
                    String.class, Messenger.class, String.class, String.class
            }, Void.TYPE);
        } else if (!TextUtils.isEmpty(prepayId) && messenger != null && !TextUtils.isEmpty(request)) {
            IWXAPI wechat = BaseAppData.inst().getWXAPI(this);
            PayResultCallback callback = null;
            try {
                // Created first so every failure branch below can report through it.
                callback = new PayResultCallback(prepayId);
                this.callbacks.put(prepayId, callback);
                // No activity is passed; the session is flagged as started from the service and
                // given the task intent that WXPayEntryActivity reopens after the result.
                IPaySession session = PayManager.getInstance().createSession(null, wechat, request, callback);
                if (session instanceof WXPaySession) {
                    WXPaySession wxPaySession = (WXPaySession) session;
                    wxPaySession.setFromService(true);
                    wxPaySession.setTaskIntent(taskIntent);
                }
                if (session != null) {
                    // When createSession returns null, nothing is started and no result is posted
                    // for this id.
                    session.start2();
                }
            } catch (WXNotInstalledException e) {
                // Each failure branch reports status -2 with result "-1" through the callback,
                // which reaches the client as a what-1 message; this branch and the PayException
                // one also show a toast.
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
                if (callback != null) {
                    callback.onResult(-2, String.valueOf("-1"));
                }
            } catch (UnsupportedPayException e2) {
                e2.printStackTrace();
                if (callback != null) {
                    callback.onResult(-2, String.valueOf("-1"));
                }
            } catch (PayException e3) {
                // A PayException with a non-positive resource id reports the failure without a
                // toast.
                if (e3.getErrResId() > 0) {
                    UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, e3.getErrResId());
                }
                if (callback != null) {
                    callback.onResult(-2, String.valueOf("-1"));
                }
            } catch (Exception e4) {
                if (callback != null) {
                    callback.onResult(-2, String.valueOf("-1"));
                }
            }
        }
    }
}
