/*
 * Runnable that defers one JS event. It stores an event name and params and, when run, passes them
 * to the owning AppAdJsBridge's sendEvent on whichever thread runs it.
 */
package com.ss.android.essay.base.web;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class JsEventTask
    implements Runnable
{

    JsEventTask(AppAdJsBridge appadjsbridge, String s, JSONObject jsonobject)
    {
        owner = appadjsbridge;
        eventName = s;
        params = jsonobject;
    }

    final AppAdJsBridge owner;
    final String eventName;
    /**
     * Only the reference is kept, so any change made to this JSONObject before run is part of what
     * gets sent.
     */
    final JSONObject params;
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void run()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4527, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4527, new Class[0], Void.TYPE); 
        } else
        {
            owner.sendEvent(eventName, params);
        }
    }
}
