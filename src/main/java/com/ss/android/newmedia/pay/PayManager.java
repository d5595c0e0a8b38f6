/*
 * Holds the pay sessions in progress as a process-wide singleton. createSession picks the session
 * type from the parsed order and records the session by prepay id and as the current one.
 * removeSession drops it once it is finished. All methods are synchronized on the one instance.
 */
package com.ss.android.newmedia.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes pay sessions from the server's order (way 1 WeChat, 2 Alipay) and keeps those under way,
 * by prepay id, until their result is in.
 */
public class PayManager {
    private static PayManager sInstance;
    private final Map<String, IPaySession> sessions = new LinkedHashMap<String, IPaySession>();
    private IPaySession currentSession;

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    public synchronized IPaySession createSession(Activity activity, IWXAPI wxApi, String request, PayCallback callback)
            throws WXNotInstalledException, UnsupportedPayException {
        PayInfo payInfo = PayInfo.parse(request);
        PaySession session;
        if (payInfo.way == 1) {
            if (wxApi == null || !wxApi.isWXAppInstalled()) {
                throw new WXNotInstalledException();
            }
            session = new WXPaySession(payInfo, callback, wxApi);
        } else if (payInfo.way == 2 && activity != null) {
            session = new AliPaySession(activity, payInfo, callback);
        } else {
            throw new UnsupportedPayException();
        }
        // Keys are the text of the prepay id, so a second session with the same id replaces the
        // first in the map.
        sessions.put(String.valueOf(payInfo.prepayId), session);
        currentSession = session;
        return session;
    }

    public synchronized IPaySession getCurrentSession() {
        return currentSession;
    }

    public synchronized IPaySession getSession(String prepayId) {
        // valueOf keeps lookups matching the keys that createSession writes; a null id looks up
        // the key "null".
        return sessions.get(String.valueOf(prepayId));
    }

    public synchronized void removeSession(IPaySession session) {
        // Removes every entry that maps to this session, whatever its key.
        sessions.values().remove(session);
        if (currentSession == session) {
            currentSession = null;
        }
    }
}
