/*
 * Base thread class for API calls that return JSON, plus static helpers that test a reply for
 * success and read loosely typed flags. Each constructor funnels into the (name, Priority) one,
 * turning a low-priority choice into LOW and otherwise using NORMAL.
 */
package com.ss.android.common;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.util.thread.ApiThread;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseThread extends ApiThread {
    /**
     * A reply counts as successful only when its message field is exactly the string success; a
     * null object is a failure.
     */
    public static boolean isSuccess(JSONObject jsonObject) throws JSONException {
        return jsonObject != null && "success".equals(jsonObject.optString("message"));
    }

    /**
     * Empty text returns false without parsing, and text that is not valid JSON has its parse
     * error printed and also returns false.
     */
    public static boolean isSuccessText(String text) {
        if (!StringUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                if (isSuccess(json)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Numbers of 1 or more read as true and 0 as false. Anything else, such as -1 or a non-numeric
     * string, falls through to optBoolean, so the string true still reads as true. A missing or
     * JSON-null field gives the default.
     */
    public static boolean optFlag(JSONObject object, String field, boolean defultData) {
        if (object != null && !object.isNull(field)) {
            int ret = object.optInt(field, -1);
            if (ret >= 1) {
                return true;
            }
            if (ret == 0) {
                return false;
            }
            return object.optBoolean(field, defultData);
        }
        return defultData;
    }

    public static boolean parseHasMore(JSONObject object, boolean defaultValue) {
        return optFlag(object, "has_more", defaultValue);
    }

    protected JsonResponseThread(String name, Priority priority) {
        super(name, priority);
    }

    protected JsonResponseThread(String name, boolean isLowPriority) {
        this(name, isLowPriority ? Priority.LOW : Priority.NORMAL);
    }

    protected JsonResponseThread(String name) {
        this(name, Priority.NORMAL);
    }

    /**
     * The nameless constructors pass a null name to ApiThread.
     */
    protected JsonResponseThread() {
        this(null, Priority.NORMAL);
    }

    protected JsonResponseThread(boolean isLowPriority) {
        this(null, isLowPriority ? Priority.LOW : Priority.NORMAL);
    }
}
