/*
 * Supplies the video-play module with app-level services through the IVideoHelperListener
 * callbacks. Appending parameters to URLs is delegated to AppLogProxy. UI state changes are
 * broadcast as events on the default EventBus for subscribers elsewhere to handle. Image load
 * outcomes are reported to EssayMonitor as a status rate, and batches of SDK video log entries are
 * written to AppLog one by one. The class holds no state beyond the static patch redirect, so any
 * instance behaves the same.
 */
package com.ss.android.essay.base.video2.impls;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.CommentBtnVisibilityEvent;
import com.ss.android.essay.base.preview.FloatModelEvent;
import com.ss.android.essay.mi_videoplay.callback.IVideoHelperListener;
import com.ss.android.sdk.EssayMonitor;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoHelperListenerImpl implements IVideoHelperListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VideoHelperListenerImpl";

    @Override
    public String addCommonParams(String url, boolean need_common_params) {
        // Boolean arguments are boxed as Byte 1 or 0 for the patch dispatcher, next to the
        // Boolean.TYPE entry in the signature array.
        if (PatchProxy.isSupport(new Object[]{url, new Byte(need_common_params ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4383, new Class[]{
            String.class, Boolean.TYPE}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{url, new Byte(need_common_params ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4383, new Class[]{
                String.class, Boolean.TYPE}, String.class);
        }


        // AppLogProxy receives need_common_params and decides what to append, and its result is
        // returned unchanged.
        return AppLogProxy.getInstance().addCommonParams(url, need_common_params);
    }

    @Override
    public void postCommentBtnVisibilityEvent(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 4384, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 4384, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        CommentBtnVisibilityEvent event = new CommentBtnVisibilityEvent();
        event.visibility = visibility;
        // The event is posted on the default bus, so only subscribers registered there receive the
        // new visibility value.
        EventBus.getDefault().post(event);
    }

    @Override
    public void postFloatModelEvent(boolean isDiggViewShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDiggViewShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4385, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDiggViewShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4385, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        FloatModelEvent event = new FloatModelEvent(isDiggViewShow);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFinalImageSet(boolean isGif) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4386, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4386, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Status 0 marks a successful load, and onFailure reports the same key with status 1, so
        // together they give a success rate for each image kind.
        EssayMonitor.monitorStatusRate(isGif ? "essay_load_gif_image" : "essay_load_static_image", 0, null);
    }

    @Override
    public void onFailure(boolean isGif) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4387, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4387, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        EssayMonitor.monitorStatusRate(isGif ? "essay_load_gif_image" : "essay_load_static_image", 1, null);
    }

    @Override
    public void recordSDKVideoLog(Context context, JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{context, jsonArray}, this, changeQuickRedirect, false, 4388, new Class[]{
            Context.class, JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jsonArray}, this, changeQuickRedirect, false, 4388, new Class[]{
                Context.class, JSONArray.class}, Void.TYPE);
            return;
        }

        // A null array or a null context drops the whole batch without logging anything.
        if (jsonArray != null && context != null) {
            final Context context1 = context.getApplicationContext();
            // Each array element is logged as its own "video_playq" event. An element that is not
            // a JSON object throws JSONException, which is printed, and the loop moves on to the
            // next index; for three entries where the second fails, the first and third are still
            // recorded.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    AppLog.recordLog(context1, "video_playq", jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
