package com.bytedance.ies.web.jsbridge;

import com.bytedance.ies.offline.intercept.InterceptMessage;

import org.json.JSONObject;

import java.util.List;

/**
 * Answers a page's call. A non-null callList is the set of methods that the page has been granted.
 */
public interface JsResponder {
    void respond(List<String> callList, InterceptMessage msg, JSONObject result);
}
