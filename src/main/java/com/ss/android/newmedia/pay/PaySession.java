/*
 * Base class for one payment: it holds the PayInfo and a weakly referenced PayCallback, and
 * defines the lifecycle the concrete sessions share. start2 validates the pay info, including an
 * RSA check of the server signature over signContent, then calls the subclass doPay. The subclass
 * later reports the raw SDK result through notifyResult, which hands it to handleResult with the
 * live callback and then removes the session from PayManager. A PayException during start also
 * removes the session.
 */
package com.ss.android.newmedia.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.R;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public abstract class PaySession implements IPaySession {
    /**
     * X.509-encoded RSA public key as Base64 text, used to verify ttSign.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so a pending payment does not keep the caller's callback alive; once it is collected,
     * results are dropped with a debug warning.
     */
    private WeakReference<PayCallback> callbackRef;
    protected PayInfo payInfo;

    PaySession(PayInfo payInfo, PayCallback callback) {
        this.payInfo = payInfo;
        this.callbackRef = new WeakReference(callback);
    }

    public abstract void doPay() throws PayException;

    public abstract void handleResult(String result, PayCallback callback);

    @Override
    public final void start2() throws PayException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 5919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 5919, new Class[0], Void.TYPE);
            return;
        }
        // Failed validation becomes a PayException with the error_param message; the catch also
        // covers PayExceptions from doPay, removing the session before rethrowing so a session
        // that failed to start is not left in PayManager.
        try {
            if (checkParams()) {
                doPay();
                return;
            }
            throw new PayException(R.string.error_param);
        } catch (PayException e) {
            PayManager.getInstance().removeSession(this);
            throw e;
        }
    }

    @Override
    public final void notifyResult(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect,
                false, 5920, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this,
                    changeQuickRedirect, false, 5920, new Class[]{
                        String.class
                    }, Void.TYPE);
            return;
        }
        if (this.callbackRef == null || this.callbackRef.get() == null) {
            if (Logger.debug()) {
                Logger.w("PaySession", "callback is null or destroyed");
            }
        } else {
            // The subclass maps the raw result string into the status passed to the callback.
            handleResult(result, (PayCallback) this.callbackRef.get());
        }
        // Removal happens whether or not the callback was still alive.
        PayManager.getInstance().removeSession(this);
    }

    public boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 5921, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, false, 5921, new Class[0],
                    Boolean.TYPE)).booleanValue();
        }
        // Both sign and signContent must be non-empty; PayInfo.parse sets signContent only when
        // sdk_info and trade_info were both present.
        if (this.payInfo == null || TextUtils.isEmpty(this.payInfo.sign) ||
                TextUtils.isEmpty(this.payInfo.signContent)) {
            return false;
        }
        // The trade info must carry a valid server signature
        return verifySignature(PUBLIC_KEY, this.payInfo.ttSign, this.payInfo.signContent);
    }

    private boolean verifySignature(String publicKey, String sign, String content) {
        boolean result;
        if (PatchProxy.isSupport(new Object[]{
                publicKey, sign, content
        }, this, changeQuickRedirect, false, 5922, new Class[]{
                String.class, String.class, String.class
        }, Boolean.TYPE)) {
            result = ((Boolean) PatchProxy.accessDispatch(new Object[]{
                    publicKey, sign, content
            }, this,
                    changeQuickRedirect, false, 5922, new Class[]{
                            String.class, String.class, String.class
                    }, Boolean.TYPE)).booleanValue();
        } else {
            result = false;
            try {
                // Decodes the Base64 key text into the bytes X509EncodedKeySpec expects, then
                // checks the Base64-decoded sign as a SHA1withRSA signature over content's bytes
                // in the platform default charset.
                byte[] encodedKey = Base64.decode(publicKey.getBytes("utf-8"), 0);
                PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initVerify(pubKey);
                signature.update(content.getBytes());
                return signature.verify(Base64.decode(sign, 0));
            } catch (Throwable th) {
                // Any failure, such as a null or malformed sign, counts as not verified and
                // returns false.
                th.printStackTrace();
                return result;
            }
        }
        return result;
    }
}
