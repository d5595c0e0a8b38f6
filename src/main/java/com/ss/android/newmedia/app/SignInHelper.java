/*
 * Signs the logged-in user in at most once per calendar day and briefly shows the server's reply.
 * onResume marks the helper started and calls checkSignIn. On a new day, checkSignIn saves the
 * current time and starts a SignInTask. On a success reply, the task sends message 10001 with a
 * SignInResult to the handler. handleMsg shows the text in a dialog and schedules message 10002 to
 * close it three seconds later. Messages that arrive while paused, when started is false, are
 * ignored.
 */
package com.ss.android.newmedia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.app.SpipeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SignInHelper implements WeakHandler.IHandler, LifeCycleMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Given to each SignInTask so that its result comes back to handleMsg.
     */
    final WeakHandler handler = new WeakHandler(this);
    /**
     * Set by onResume and cleared by onPause; every branch of handleMsg is gated on it.
     */
    boolean started = false;
    final Context context;
    /**
     * Day-level format in the default time zone, so two times format equal exactly when they fall
     * on the same local calendar date.
     */
    final SimpleDateFormat dateFormat;
    /**
     * The last sign-in dialog shown, kept so that message 10002 can dismiss it.
     */
    private Dialog dialog;

    public SignInHelper(Context context) {
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5520, new Class[0], Void.TYPE);
        } else {
            this.started = true;
            this.checkSignIn();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        // A 10001 or 10002 delivered while paused is dropped, so a dialog already showing is not
        // closed by it.
        this.started = false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5521, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5521, new Class[]{Message.class}, Void.TYPE);
        } else if (this.started) {
            switch (msg.what) {
                case 10001:
                    // A successful sign-in shows its text, closed again by 10002 after a while.
                    if (msg.obj instanceof SignInResult && this.context instanceof Activity
                            && !((Activity) this.context).isFinishing()) {
                        String text = ((SignInResult) msg.obj).text;
                        if (!StringUtils.isEmpty(text)) {
                            // Only a non-empty text is shown, and only in the non-finishing
                            // Activity context checked above.
                            this.dialog = new AlertDialog.Builder(this.context).setMessage(text).create();
                            this.dialog.show();
                            // The delayed 10002 also passes the started check, so it is lost if
                            // the helper pauses first.
                            this.handler.sendEmptyMessageDelayed(10002, 3000);
                        }
                    }
                    break;
                case 10002:
                    // Clears any further queued 10002 messages, then closes the dialog only if it
                    // is still showing.
                    this.handler.removeMessages(10002);
                    if (this.dialog != null && this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }
                default:
            }
        }
    }

    /**
     * Does nothing for a logged-out user or when the last sign-in was today. Example: a last
     * sign-in at 23:50 yesterday and a current time of 00:10 give different yyyyMMdd strings, so a
     * request is sent. The time is saved before the request starts, so a failed request still
     * counts as today's sign-in and is not retried until the next day.
     */
    void checkSignIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5522, new Class[0], Void.TYPE);
        } else if (SpipeData.getInstance().isLogin()) {
            long lastTime = BaseAppData.inst().getLastSignTime();
            long current = System.currentTimeMillis();
            String lastDay = this.dateFormat.format(new Date(lastTime));
            String currentDay = this.dateFormat.format(new Date(current));
            if (!currentDay.equals(lastDay)) {
                BaseAppData.inst().saveLastSignTime(current);
                SignInHelper.SignInTask task = new SignInHelper.SignInTask(this.handler);
                task.start();
            }
        }
    }

    /**
     * Posts the sign-in request with no form parameters and reports a successful reply through the
     * handler. Every failure, including a reply whose message is not success or one with no data
     * object, ends with no message sent.
     */
    static class SignInTask extends JsonResponseThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakHandler handler;

        public SignInTask(WeakHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5519, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5519, new Class[0], Void.TYPE);
            } else {
                try {
                    String updateTimeJS = "https://api.example/2/essay/zone/sign_in/";
                    String result = NetworkUtils.executePost(-1, updateTimeJS, new ArrayList());
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject resultJS = new JSONObject(result);
                        String status = resultJS.optString("message");
                        // Both text and html are copied from the data object, though handleMsg
                        // shows only text.
                        if ("success".equals(status)) {
                            JSONObject dataJS = resultJS.optJSONObject("data");
                            String text = dataJS.optString("text");
                            String html = dataJS.optString("html");
                            Message m = this.handler.obtainMessage(10001);
                            SignInHelper.SignInResult sir = new SignInHelper.SignInResult();
                            sir.text = text;
                            sir.html = html;
                            m.obj = sir;
                            this.handler.sendMessage(m);
                        }
                    }
                } catch (Throwable e) {
                    ;
                }

            }
        }
    }

    /**
     * Carries the reply fields from SignInTask to handleMsg inside message 10001.
     */
    public static class SignInResult {
        String text;
        String html;

        public SignInResult() {
        }
    }
}
