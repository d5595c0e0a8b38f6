/*
 * Keeps a web page informed of in-app state by turning JavascriptCallback notifications into JS
 * events sent through jsBridge. onActivityCreated registers the fragment with AppData and records
 * the current login state. After that, essay and subscribe changes go out as "item_state_change"
 * and login transitions as "user_state_change". Every handler does nothing unless the view is
 * valid and jsBridge is set, and applyDefaultSettings adds two NH-SETTING request headers to
 * extraHeaders.
 */
package com.ss.android.essay.base.web;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.sdk.app.SpipeData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserStateFragment extends BrowserTabFragment
    implements JavascriptCallback
{

    public BrowserStateFragment()
    {
    }

    /**
     * Login state last reported to the page, seeded from SpipeData in onActivityCreated.
     * onUserStateChanged compares against it, so a repeated notification with no real change sends
     * nothing.
     */
    private boolean loggedIn;
    public static ChangeQuickRedirect patchRedirect22;
    @Override
    public void onActivityCreated(Bundle bundle)
    {
        if (PatchProxy.isSupport(new Object[] { bundle }, this, patchRedirect22, false, 4448, new Class[] { Bundle.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { bundle }, this, patchRedirect22, false, 4448, new Class[] { Bundle.class }, Void.TYPE); 
        } else
        {
            super.onActivityCreated(bundle);
            AppData.inst().addJavascriptCallbackListener(this);
            loggedIn = SpipeData.getInstance().isLogin();
            // getClass() gives the runtime class, so a subclass instance tags the WebView with the
            // subclass's simple name rather than "BrowserStateFragment".
            webView.setTag(getClass().getSimpleName());
        }
    }

    @Override
    public void applyDefaultSettings()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect22, false, 4449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect22, false, 4449, new Class[0], Void.TYPE); 
        } else
        {
            // Runs the parent defaults first, so these two puts overwrite any entry already stored
            // under the same keys. Both values are String.valueOf(1), that is "1".
            super.applyDefaultSettings();
            Map map = extraHeaders;
            String s = String.valueOf(1);
            map.put("NH-SETTING-DAY-MODE", s);
            s = String.valueOf(1);
            map.put("NH-SETTING-FONT-SIZE", s);
        }
    }

    /**
     * Sends "item_state_change" with type s and id l only when l is positive. A count i of zero or
     * more is nested as info.count, and a negative i omits info. For example ("t", 42, 3) sends
     * {"type":"t","id":42,"info":{"count":3}}, ("t", 42, -1) sends {"type":"t","id":42}, and ("t",
     * 0, 3) sends nothing.
     */
    @Override
    public void onEssayStateChanged(String s, long l, int i)
    {
        if (PatchProxy.isSupport(new Object[] { s, new Long(l), new Integer(i) }, this, patchRedirect22, false, 4450, new Class[] { String.class, Long.TYPE, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { s, new Long(l), new Integer(i) }, this, patchRedirect22, false, 4450, new Class[] { String.class, Long.TYPE, Integer.TYPE }, Void.TYPE); 
        } else
        {
            if(isViewValid())
            {
                if(jsBridge != null)
                {
                    if(l > 0L)
                    {
                        JSONObject jsonobject = new JSONObject();
                        try
                        {
                            jsonobject.put("type", s);
                            jsonobject.put("id", l);
                            if(i >= 0)
                            {
                                JSONObject jsonobject1 = new JSONObject();
                                jsonobject1.put("count", i);
                                jsonobject.put("info", jsonobject1);
                            }
                            jsBridge.sendJsEvent("item_state_change", jsonobject);
                        }
                        catch(JSONException jsonexception)
                        {
                            jsonexception.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same event name as onEssayStateChanged, but the id is the int i, only positive
     * values are sent, and no info object is ever added.
     */
    @Override
    public void onSubscribeStateChanged(String s, int i)
    {
        if (PatchProxy.isSupport(new Object[] { s, new Integer(i) }, this, patchRedirect22, false, 4451, new Class[] { String.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { s, new Integer(i) }, this, patchRedirect22, false, 4451, new Class[] { String.class, Integer.TYPE }, Void.TYPE); 
        } else
        {
            if(isViewValid())
            {
                if(jsBridge != null)
                {
                    if(i > 0)
                    {
                        JSONObject jsonobject = new JSONObject();
                        try
                        {
                            jsonobject.put("type", s);
                            jsonobject.put("id", i);
                            jsBridge.sendJsEvent("item_state_change", jsonobject);
                        }
                        catch(JSONException jsonexception)
                        {
                            jsonexception.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends "user_state_change" only when SpipeData's login state differs from loggedIn. Because
     * the two differ, the toggle below leaves loggedIn equal to the new session state. The string
     * sent comes from flag instead: true gives {"state":"login"} and false gives
     * {"state":"logout"}.
     */
    @Override
    public void onUserStateChanged(boolean flag)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(flag ? (byte) 1 : (byte) 0) }, this, patchRedirect22, false, 4452, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(flag ? (byte) 1 : (byte) 0) }, this, patchRedirect22, false, 4452, new Class[] { Boolean.TYPE }, Void.TYPE); 
        } else
        {
            if(isViewValid())
            {
                if(jsBridge != null)
                {
                    boolean flag1 = SpipeData.getInstance().isLogin();
                    if(loggedIn != flag1)
                    {
                        if(!loggedIn)
                            flag1 = true;
                        else
                            flag1 = false;
                        loggedIn = flag1;
                        JSONObject jsonobject = new JSONObject();
                        try
                        {
                            String s;

                            if(flag)
                                s = "login";
                            else
                                s = "logout";
                            jsonobject.put("state", s);
                            jsBridge.sendJsEvent("user_state_change", jsonobject);
                        }
                        catch(JSONException jsonexception)
                        {
                            jsonexception.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
