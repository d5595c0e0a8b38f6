/*
 * Connects JavaScript commands from an in-app web page to native actions: ad app downloads, share
 * setup, jumps to native screens, app logging and replies from the anti-spam page. handleCommand
 * matches each message's func name and calls a private handler, which may fill the result JSON,
 * start an AsyncTask, post an EventBus event or start an activity; names it does not return for go
 * to the parent bridge. Ad downloads being watched are kept in pendingAdJsons, keyed by download
 * id. DownloadAppAdTask and AdDownloadStatusTask add entries there and bind downloadListener2; the
 * cancel, status-sweep and download paths remove entries and send "app_ad_event" back to the page.
 * onResume runs a sweep of pending downloads and onDestroy unbinds all of them. Each method first
 * asks PatchProxy whether a patch is registered for its index and, if so, delegates to that patch
 * and returns its result.
 */
package com.ss.android.essay.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.HeaderParamsUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.DiscoveryListManager;
import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.preview.OpenEssayEvent;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdOpenEvent;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.main.EssayFeedFragment;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.search.SearchFragment;
import com.ss.android.essay.base.share.sheet.ShareLauncher;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.callback.ConfirmCallback;
import com.ss.android.essay.module.ad.AdDownloadEventBuilder;
import com.ss.android.download.DownloadController;
import com.ss.android.download.DownloadController.DownloadInfo;
import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.app.JsBridgeHandler;
import com.ss.android.share.api.ShareContent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-page state that several commands share: the registered share info, the watched
 * downloads and, for the anti-spam page, the callback and dialog to close.
 */
public class AppAdJsBridge extends JsBridgeHandler {

    /**
     * Passed to every PatchProxy check in this class and in its inner tasks.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Maps the "platform" value of share_to_platform to a ShareContent target; the static block
     * below fills it, and shareToPlatform ignores any platform with no entry.
     */
    private static final Map<String, ShareContent> platformShareKeys = new HashMap<String, ShareContent>();
    /**
     * A single listener shared by every download this bridge watches; it is bound per download id
     * and unbound again by unsubscribeDownload and cancelAllDownloadListeners.
     */
    private DownloadStatusListener downloadListener2 = new AdDownloadListener(this);
    /**
     * Replaced on each registerShareInfo call; prepareShareThumb and shareToPlatform read it, and
     * it stays null until the page registers something.
     */
    private com.ss.android.sdk.data.ShareInfo shareInfo;
    /**
     * Download id to the ad JSON the page sent for it; an id is present here only while
     * downloadListener2 is bound to it through subscribeDownload.
     */
    LongSparseArray<JSONObject> pendingAdJsons = new LongSparseArray<JSONObject>();
    /**
     * Set only by the anti-spam constructor; closeCurrentPage reports the user's choice to it.
     */
    private ConfirmCallback spamActionListener;
    /**
     * Weak, so the bridge does not keep the dialog alive; get() can return null once the dialog is
     * gone.
     */
    private WeakReference<AntiSpamActivity> spamDialogRef;

    /**
     * Returns the share info last registered by the page, or null if none has been registered yet.
     */
    public com.ss.android.sdk.data.ShareInfo handleLoginResult() {
        return shareInfo;
    }

    /**
     * Adds this bridge's command names to the list after the parent has added its own.
     */
    @Override
    public void addProtectedMethods(List<String> methods) {
        if (PatchProxy.isSupport(new Object[]{methods}, this, patchRedirect, false, 4536, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{methods}, this, patchRedirect, false, 4536, new Class[]{List.class}, void.class);
            return;
        }
        super.addProtectedMethods(methods);
        methods.add("get_request_parameters");
        methods.add("");
        methods.add("send_app_log");
        methods.add("download_app");
        methods.add("open_third_app");
        methods.add("registerShareInfo");
        methods.add("open_share_board");
        methods.add("goto_detail_page");
        methods.add("goto_category_page");
        methods.add("goto_user_page");
        methods.add("page_state_change");
        methods.add("openHotsoon");
        methods.add("download_tipapp");
        methods.add("send_spam_action_info");
        methods.add("");
        methods.add("charge");
        methods.add("openEssay");
    }

    /**
     * A fixed app name, supplied to the parent bridge through this override.
     */
    @Override
    public String getCustomAppName() {
        return "JokeEssay";
    }

    static {
        platformShareKeys.put("weixin", ShareContent.WEIXIN);
        platformShareKeys.put("weixin_moments", ShareContent.WEIXIN_MOMENTS);
        platformShareKeys.put("", ShareContent.DEFAULT);
        platformShareKeys.put("qzone", ShareContent.QZONE);
    }


    /**
     * Plain constructor: the download listener goes to the parent, and the anti-spam fields stay
     * null.
     */
    public AppAdJsBridge(AppData mAppData, Context context,
                         DownloadStatusListener downloadListener) {
        super(mAppData, context, downloadListener);
    }

    /**
     * Anti-spam constructor: the parent gets no download listener, and the callback and dialog are
     * kept for closeCurrentPage.
     */
    public AppAdJsBridge(AppData mAppData, Context context,
                         ConfirmCallback confirmCallback,
                         AntiSpamActivity spamDialog) {
        super(mAppData, context, null);
        spamActionListener = confirmCallback;
        spamDialogRef = new WeakReference<AntiSpamActivity>(spamDialog);
    }

    /**
     * Dispatches on obj.func. The branches up to openHotsoon return at once. The branches from
     * download_tipapp on run their handler and then still fall through to super.handleCommand,
     * like any name not listed. Exceptions thrown by handlers propagate to the caller.
     */
    @Override
    public boolean handleCommand(JsBridgeMessage obj, JSONObject resultJson) throws Exception {
        if (PatchProxy.isSupport(new Object[]{obj, resultJson}, this, patchRedirect, false, 4537, new Class[]{JsBridgeMessage.class, JSONObject.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{obj, resultJson}, this, patchRedirect, false, 4537, new Class[]{JsBridgeMessage.class, JSONObject.class}, boolean.class);
        }
        // Logs the command name and its params joined into one string.
        Logger.d("TTAndroidObject", obj.func + obj.params);
        if ("download_app".equals(obj.func)) {
            checkAppInstalled(obj.params, resultJson);
            return true;
        } else if ("subscribe_app_ad".equals(obj.func)) {
            // The four app-ad commands read a nested "data" object; getJSONObject throws
            // JSONException when it is missing, and that exception leaves handleCommand.
            subscribeAppAd(obj.params.getJSONObject("data"), resultJson);
            return true;
        } else if ("unsubscribe_app_ad".equals(obj.func)) {
            unsubscribeAppAd(obj.params.getJSONObject("data"), resultJson);
            return true;
        } else if ("download_app_ad".equals(obj.func)) {
            downloadAppAd(obj.params.getJSONObject("data"), resultJson);
            return true;
        } else if ("cancel_download_app_ad".equals(obj.func)) {
            cancelDownloadAppAd(obj.params.getJSONObject("data"), resultJson);
            return true;
        } else if ("open_third_app".equals(obj.func)) {
            openThirdApp(obj.params, resultJson);
            return true;
        } else if ("get_request_parameters".equals(obj.func)) {
            // Fills resultJson with device and app parameters for the page.
            handleShareRequest(resultJson);
            return true;
        } else if ("goto_detail_page".equals(obj.func)) {
            // goto_detail_page opens the detail screen for a group id.
            openThirdPartyApp(obj.params);
            return true;
        } else if ("goto_category_page".equals(obj.func)) {
            openScheme(obj.params);
            return true;
        } else if ("goto_user_page".equals(obj.func)) {
            gotoUserPage(obj.params);
            return true;
        } else if ("registerShareInfo".equals(obj.func)) {
            registerShareInfo(obj.params, resultJson);
            return true;
        } else if ("".equals(obj.func)) {
            openUrlPage(obj.params);
            return true;
        } else if ("open_share_board".equals(obj.func)) {
            openShareBoard();
            return true;
        } else if ("page_state_change".equals(obj.func)) {
            handlePageStateChange(obj.params);
            return true;
        } else if ("send_app_log".equals(obj.func)) {
            sendAppLog(obj.params);
            return true;
        } else if ("share_to_platform".equals(obj.func)) {
            shareToPlatform(obj.params);
            return true;
        } else if ("openHotsoon".equals(obj.func)) {
            // handleOpenHotsoon returns false for every input, and that value is returned here
            // without asking the parent.
            boolean ret = handleOpenHotsoon(obj.params);
            return ret;
        } else if ("download_tipapp".equals(obj.func)) {
            // openGallery works from the ad fields kept by the parent bridge (adDownloadUrl, adId,
            // logExtra, adOpenUrl) and does not read the arguments passed here.
            openGallery(resultJson, obj.params);
        } else if ("send_spam_action_info".equals(obj.func)) {
            closeCurrentPage(obj.params);
        } else if ("".equals(obj.func)) {
            finishActivity();
        } else if ("charge".equals(obj.func)) {
            sendJsMessage(obj.params);
        } else if ("openEssay".equals(obj.func)) {
            openEssay();
        }
        // Reached by every branch that did not return above, so the parent also sees those
        // commands.
        return super.handleCommand(obj, resultJson);
    }

    /**
     * Closes the activity hosting the web page.
     */
    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4538, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4538, new Class[0], void.class);
            return;
        }
        getActivity().finish();
    }

    /**
     * Reads the "args" object of a charge message; if the key is missing, the JSONException is
     * caught and its stack trace printed.
     */
    private void sendJsMessage(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 4539, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 4539, new Class[]{JSONObject.class}, void.class);
            return;
        }
        JSONObject _obj = null;
        try {
            _obj = obj.getJSONObject("args");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the anti-spam page's reply. With action "unblock" and status 1, it confirms with
     * true, logs "input" and dismisses the dialog. With action "cancel", it confirms with false,
     * logs "delete" and dismisses. A null obj, an unblock with any other status, or any other
     * action does nothing.
     */
    private void closeCurrentPage(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 4540, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 4540, new Class[]{JSONObject.class}, void.class);
            return;
        }
        if (obj != null) {
            if ("unblock".equals(obj.optString("action", ""))) {
                if (obj.optInt("status", -1) == 1) {
                    if (spamActionListener != null) {
                        spamActionListener.onConfirm(true);
                    }
                    AppLogProxy.getInstance().onEvent(contextRef.get(), "anti_spam", "input");
                    // The weak reference may already be cleared, so dismiss only runs while the
                    // dialog is still reachable.
                    AntiSpamActivity spamDialog = spamDialogRef.get();
                    if (spamDialog != null) {
                        spamDialog.dismiss();
                    }
                }
            } else if ("cancel".equals(obj.optString("action", ""))) {
                if (spamActionListener != null) {
                    spamActionListener.onConfirm(false);
                }
                AppLogProxy.getInstance().onEvent(contextRef.get(), "anti_spam", "delete");
                AntiSpamActivity spamDialog = spamDialogRef.get();
                if (spamDialog != null) {
                    spamDialog.dismiss();
                }
            }
        }
    }

    /**
     * Checks the ad's download state on a background task; the answer reaches the page later as an
     * "app_ad_event", not in resultJson.
     */
    private void subscribeAppAd(JSONObject obj, JSONObject resultJson) throws Exception {
        if (PatchProxy.isSupport(new Object[]{obj, resultJson}, this, patchRedirect, false, 4541, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj, resultJson}, this, patchRedirect, false, 4541, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        AsyncTaskUtils.executeAsyncTask(new AdDownloadStatusTask(contextRef.get()), new JSONObject[]{obj});
    }

    private void unsubscribeAppAd(JSONObject obj, JSONObject resultJson) throws Exception {
    }

    /**
     * Starts, resumes or pauses the ad download on a background task; the outcome is reported
     * through events and listener binding, not through resultJson.
     */
    private void downloadAppAd(JSONObject obj, JSONObject resultJson) throws Exception {
        if (PatchProxy.isSupport(new Object[]{obj, resultJson}, this, patchRedirect, false, 4542, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj, resultJson}, this, patchRedirect, false, 4542, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        AsyncTaskUtils.executeAsyncTask(new DownloadAppAdTask(contextRef.get()), new JSONObject[]{obj});
    }

    /**
     * Only asks for confirmation here; the negative button does nothing, and the ad JSON is handed
     * to ConfirmDialogListener on the positive button.
     */
    private void cancelDownloadAppAd(final JSONObject obj, JSONObject resultJson) throws Exception {
        if (PatchProxy.isSupport(new Object[]{obj, resultJson}, this, patchRedirect, false, 4543, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj, resultJson}, this, patchRedirect, false, 4543, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(contextRef.get());
        builder.setMessage(R.string.cancel_download_confirm);
        builder.setNegativeButton(R.string.label_cancel, null);
        builder.setPositiveButton(R.string.label_confirm, new ConfirmDialogListener(this, obj));
        builder.show();
    }

    /**
     * Removes the download whose URL matches the ad, in the background. On the main thread it
     * tells the page "cancel_download" and stops watching that id.
     */
    class CancelAdDownloadTask extends AsyncTask<JSONObject, Void, JSONObject> {

        private Context context;
        private JSONObject adJson;
        /**
         * Stays -1 unless a download was found and removed; handleResult uses it to tell whether
         * anything was cancelled.
         */
        private long cancelledDownloadId = -1;

        CancelAdDownloadTask(Context context) throws Exception {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, 4529, new Class[]{JSONObject[].class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, 4529, new Class[]{JSONObject[].class}, JSONObject.class);
            }
            adJson = params[0];
            JSONObject adStatus = null;
            try {
                String downloadUrl = adJson.optString("download_url");
                DownloadInfo info = DownloadController.getInstance(context).findByUrl(downloadUrl);
                if (info != null) {
                    // The download is removed before the status object is built, so a failure
                    // while building it leaves the download removed with no event sent.
                    DownloadController.getInstance(context).removeDownload(info.id);
                    adStatus = new JSONObject();
                    adStatus.put("appad", adJson);
                    adStatus.put("status", "cancel_download");
                    adStatus.put("message", "success");
                    // Set last, so the id is recorded only when every step above succeeded.
                    cancelledDownloadId = info.id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adStatus;
        }

        /**
         * Runs on the main thread through onPostExecute; the super call is AsyncTask's empty
         * default. The page gets the event first, and then the listener for the cancelled id is
         * unbound.
         */
        public void handleResult(JSONObject result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4528, new Class[]{JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 4528, new Class[]{JSONObject.class}, void.class);
                return;
            }
            super.onPostExecute(result);
            if (result != null && cancelledDownloadId >= 0) {
                sendEvent("app_ad_event", result);
                unsubscribeDownload(cancelledDownloadId);
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleResult(result);
        }
    }

    /**
     * Takes one of three paths for an ad download. With no download record and the package
     * reported installed, it launches that app. With no record otherwise, it starts a new
     * download. With an existing record, it acts on the record's status.
     */
    private class DownloadAppAdTask extends AsyncTask<JSONObject, Void, JSONObject> {

        private Context context;
        private JSONObject adJson;
        /**
         * Id that handleResult should start watching: a newly started download, or an existing one
         * that is paused, finished or failed.
         */
        private long pendingDownloadId = -1;
        /**
         * Id of a download that was active and has just been acted on; handleResult unbinds it and
         * sends its status.
         */
        private long downloadId = -1;

        DownloadAppAdTask(Context context) throws Exception {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, 4530, new Class[]{JSONObject[].class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, 4530, new Class[]{JSONObject[].class}, JSONObject.class);
            }
            adJson = params[0];
            try {
                String name = adJson.optString("name");
                String downloadUrl = adJson.optString("download_url");
                DownloadInfo info = DownloadController.getInstance(context).findByUrl(downloadUrl);
                // getString throws when pkg_name is missing; the catch below then returns null
                // with both ids still -1, so handleResult does nothing.
                String pkgName = adJson.getString("pkg_name");
                if (info == null && isPackageInstalled(context, pkgName, "")) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return null;
                } else if (info == null) {
                    // This runs off the main thread, where a toast cannot be made: the overload
                    // without the toast.
                    pendingDownloadId = AppUtil.startDownload(downloadUrl, name, context, true, false, true, false, null);
                    return null;
                } else {
                    // Passes the current status and id to the download controller first; the
                    // switch below then decides what to report or watch.
                    DownloadController.handleStatusAction(context, info.status, info.id);
                    switch (info.status) {
                        case 1:
                        case 2:
                            downloadId = info.id;
                            // Statuses 1 and 2 map to "download_active" in buildAdStatus; setting
                            // 4 on this local copy makes the returned status read
                            // "download_paused". For example, status 2 with 300 of 1000 bytes is
                            // reported as paused at 300 of 1000.
                            info.status = 4;
                            return buildAdStatus(context, adJson, info);
                        case 4:
                        case 8:
                        case 16:
                            // Paused (4), finished (8) and failed (16) downloads are only watched,
                            // so later changes reach the page through downloadListener2; other
                            // statuses are ignored.
                            pendingDownloadId = info.id;
                            break;
                    }
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        /**
         * An active download that was acted on is unbound and reported. Otherwise a recorded
         * pending id is bound together with the ad JSON. If startDownload returned a negative id,
         * nothing is bound.
         */
        public void handleResult(JSONObject result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4531, new Class[]{JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 4531, new Class[]{JSONObject.class}, void.class);
                return;
            }
            super.onPostExecute(result);
            try {
                if (result != null && downloadId >= 0) {
                    unsubscribeDownload(downloadId);
                    sendEvent("app_ad_event", result);
                } else if (pendingDownloadId >= 0) {
                    subscribeDownload(pendingDownloadId, adJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleResult(result);
        }
    }

    /**
     * Handles download_app: starts a download from app_name and download_url, then reports "code"
     * 1 when the returned id is positive and 0 otherwise, including when args is null.
     */
    private void checkAppInstalled(JSONObject args, JSONObject resultJson) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args, resultJson}, this, patchRedirect, false, 4544, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{args, resultJson}, this, patchRedirect, false, 4544, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        if (args == null) {
            resultJson.put("code", 0);
            return;
        }
        String appName = args.optString("app_name");
        String downloadUrl = args.optString("download_url");
        long id = AppUtil.startDownload(downloadUrl, appName, contextRef.get(), true, null);
        resultJson.put("code", id > 0 ? 1 : 0);
    }

    /**
     * Handles download_tipapp using the ad the parent bridge holds. If the open URL can be
     * handled, it opens the app and logs "click_open". Otherwise it resumes or starts the
     * download, binds downloadListener2 and logs a download event. It returns early when there is
     * no download URL or no live context.
     */
    private void openGallery(JSONObject result, JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{result, obj}, this, patchRedirect, false, 4545, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result, obj}, this, patchRedirect, false, 4545, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        if (TextUtils.isEmpty(adDownloadUrl) || contextRef == null || contextRef.get() == null){
            return;
        }
        Context mContext = contextRef.get();
        JSONObject extra = null;
        try {
            extra = new JSONObject();
            // The ad log fields are added only when logExtra is present; if building the JSON
            // fails, extra is set to null and the events go out without it.
            if (!StringUtils.isEmpty(logExtra)) {
                extra.put("log_extra", logExtra);
                extra.put("is_ad_event", "1");
            }
        } catch (Exception e) {
            extra = null;
        }
        JSONObject extraJson = AdDownloadEventBuilder.buildEventJson(adId, 2, extra, null, null);
        // Posts AdOpenEvent as soon as the URL is recognised; "click_open" is logged only if the
        // scheme URL really opened.
        if (AppUtil.handleOpenUrl(mContext, null, adOpenUrl)) {
            EventBus.getDefault().post(new AdOpenEvent(System.currentTimeMillis()));
            if (AppUtil.openSchemeUrl(mContext, null, adOpenUrl)) {
                AppLogProxy.getInstance().onEvent(mContext,
                        "detail_download_ad", "click_open", adId, 0, extra);
            }
        } else {
            // An existing download state from the parent is passed to handleStatusAction, and the
            // listener is bound only for a non-negative id. With no state, a fresh download is
            // started and bound to its new id.
            if (downloadStatusListener != null) {
                DownloadController.handleStatusAction(mContext, downloadStatusListener.status, downloadStatusListener.id);
                if (downloadStatusListener.id >= 0) {
                    DownloadController.getInstance(mContext).bindListener(downloadStatusListener.id, downloadListener2, extraJson);
                }
            } else {
                long id = AppUtil.startDownload(adDownloadUrl, adAppName, mContext, true);
                DownloadController.getInstance(mContext).bindListener(id, downloadListener2, extraJson);
            }
            String tag = AdUtils.getDownloadEventTag(mContext, downloadStatusListener, 0);
            // The event category shows whether a known download existed ("detail_download_ad") or
            // a new one was started ("detail_ad").
            String from = downloadStatusListener == null ? "detail_ad" : "detail_download_ad";
            AppLogProxy.getInstance().onEvent(mContext, from, tag, adId, 0, extra);
        }
    }

    /**
     * Handles open_third_app: starts the activity named by pkg_name and pkg_class, and writes
     * "code" 1 on success and 0 otherwise.
     */
    private void openThirdApp(JSONObject args, JSONObject resultJson) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args, resultJson}, this, patchRedirect, false, 4546, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{args, resultJson}, this, patchRedirect, false, 4546, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        if (args == null) {
            resultJson.put("code", "0");
            return;
        }
        String pkgName = args.optString("pkg_name");
        String className = args.optString("pkg_class");
        boolean success = AppUtil.startActivityByClassName(contextRef.get(), pkgName, className);
        resultJson.put("code", success ? 1 : 0);
    }

    /**
     * Answers get_request_parameters with screen width, device ids, network type, channel, app
     * name, version and OS details. Optional ids and the network type are added only when
     * non-empty, and uuid only when AppLog accepts it as valid.
     */
    private void handleShareRequest(JSONObject resultJson) throws Exception {
        if (PatchProxy.isSupport(new Object[]{resultJson}, this, patchRedirect, false, 4547, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{resultJson}, this, patchRedirect, false, 4547, new Class[]{JSONObject.class}, void.class);
            return;
        }
        resultJson.put("screen_width", UIUtils.getScreenWidth(getActivity()));
        Map<String, String> deviceMap = new HashMap<String, String>();
        // Fills deviceMap with the header parameters that are read from it below.
        HeaderParamsUtils.putHeaderParams(deviceMap, false);
        String tmp = deviceMap.get("install_id");
        if (!StringUtils.isEmpty(tmp)) {
            resultJson.put("", tmp);
        }
        tmp = deviceMap.get("device_id");
        if (!StringUtils.isEmpty(tmp)) {
            resultJson.put("device_id", tmp);
        }
        tmp = NetworkUtils.getNetworkAccessType(getActivity());
        if (!StringUtils.isEmpty(tmp)) {
            resultJson.put("", tmp);
        }
        resultJson.put("channel", AppData.inst().getAppContext().getChannel());
        resultJson.put("",
                AppData.inst().getAppContext().getAid());
        resultJson.put("app_name",
                AppData.inst().getAppContext().getAppName());
        resultJson.put("version_code",
                AppData.inst().getAppContext().getVersionCode());
        resultJson.put("device_platform", "android");
        resultJson.put("device_type", android.os.Build.MODEL);
        resultJson.put("os_api", String.valueOf(android.os.Build.VERSION.SDK_INT));
        String os_version = android.os.Build.VERSION.RELEASE;
        // Caps the release string at 10 characters: for example, "4.4.2-custom-build" (18
        // characters) becomes "4.4.2-cust".
        if (os_version != null && os_version.length() > 10) {
            os_version = os_version.substring(0, 10);
        }
        resultJson.put("os_version", os_version);
        tmp = AppData.inst().getAppContext().getUuid();
        if (!AppLog.isInvalidId(tmp)) {
            resultJson.put("uuid", tmp);
        }
        tmp = deviceMap.get("openudid");
        if (!StringUtils.isEmpty(tmp)) {
            resultJson.put("openudid", tmp);
        }
    }

    /**
     * Handles goto_category_page and opens ChannelActivity for category_id. optInt gives 0 when
     * the key is missing, so a message without an id still passes the check and opens category 0.
     * Only negative ids are ignored.
     */
    private void openScheme(JSONObject args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, patchRedirect, false, 4548, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, patchRedirect, false, 4548, new Class[]{JSONObject.class}, void.class);
            return;
        }
        int category_id = args.optInt("category_id");
        if (category_id >= 0) {
            WebView webview = getWebView();
            String tabName = "other";
            if (webview != null) {
                // The WebView tag names the fragment hosting the page. Search logs "search" and
                // sets the tab to "search". The feed or load-failed fragment logs a subscription
                // entry with the category id and keeps tab "other".
                Object returnObj = webview.getTag();
                String fromTag = (String) returnObj;
                if (SearchFragment.class.getSimpleName().equals(fromTag)) {
                    AppLogProxy.getInstance().onEvent(getActivity(), "enter_bar", "search");
                    tabName = "search";
                } else if (EssayFeedFragment.class.getSimpleName().equals(fromTag)
                        || LoadFailedBrowserFragment.class.getSimpleName().equals(fromTag)) {
                    AppLogProxy.getInstance().onEvent(getActivity(), "enter_bar", "subscription", category_id, 0);
                }
            }
            ChannelActivity.start(getActivity(), category_id, tabName);
        }
    }

    /**
     * Handles goto_detail_page. A group_id that is not a number makes Long.parseLong throw
     * NumberFormatException out of handleCommand. scroll_to_comment equal to 1 asks the detail
     * screen to show comments.
     */
    private void openThirdPartyApp(JSONObject args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, patchRedirect, false, 4549, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, patchRedirect, false, 4549, new Class[]{JSONObject.class}, void.class);
            return;
        }
        String group_id = args.optString("group_id");
        if (!TextUtils.isEmpty(group_id)) {
            long groupId = Long.parseLong(group_id);
            boolean showComment = args.optInt("scroll_to_comment") == 1;
            // group id大于0 的时候请求详情页
            if (groupId > 0) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("get_detail_by_id", true);
                intent.putExtra("detail_id", groupId);
                intent.putExtra("view_comments", showComment);
                intent.putExtra("mix_event", "");
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Handles goto_user_page and opens a profile only for a positive id. A user_id that cannot be
     * parsed as a long makes Long.parseLong throw NumberFormatException, which is not caught here.
     */
    private void gotoUserPage(JSONObject args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, patchRedirect, false, 4550, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, patchRedirect, false, 4550, new Class[]{JSONObject.class}, void.class);
            return;
        }
        long uid = Long.parseLong(args.optString("user_id", ""));
        if (uid > 0) {
            ProfileActivity.startProfile(getActivity(), uid);
        }
    }

    /**
     * Opens the url in SimpleBrowserActivity with an optional title. When the parent holds an ad
     * (adId > 0), it also passes that ad's download URL, id and log extra, so the new browser can
     * carry on the ad flow.
     */
    private void openUrlPage(JSONObject args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, patchRedirect, false, 4551, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, patchRedirect, false, 4551, new Class[]{JSONObject.class}, void.class);
            return;
        }
        String url = args.optString("url");
        String title = args.optString("title");
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), SimpleBrowserActivity.class);
            intent.setData(Uri.parse(url));
            if (!StringUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            if (adId > 0) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("hide_more", false);
                intent.putExtra("bundle_download_url", adDownloadUrl);
                intent.putExtra("", adId);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_app_log_extra", logExtra);
            }
            getActivity().startActivity(intent);
        }
    }

    /**
     * Starts caching the share thumbnail, then posts CommentPostEvent so an EventBus subscriber
     * can show the share board.
     */
    private void openShareBoard() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4552, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4552, new Class[0], void.class);
            return;
        }
        prepareShareThumb();
        EventBus.getDefault().post(new CommentPostEvent(null));
    }

    /**
     * Posts OpenEssayEvent for an EventBus subscriber to act on.
     */
    private void openEssay() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4553, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4553, new Class[0], void.class);
            return;
        }
        EventBus.getDefault().post(new OpenEssayEvent());
    }

    /**
     * Handles page_state_change. Only the types "user_action:subscribe" and
     * "user_action:unsubscribe" are processed; any other type returns at once. A known channel has
     * its flag, time and database row updated before listeners are told; an unknown one still
     * triggers a change notification with null.
     */
    private void handlePageStateChange(JSONObject args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, patchRedirect, false, 4554, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, patchRedirect, false, 4554, new Class[]{JSONObject.class}, void.class);
            return;
        }
        int catId = args.optInt("");
        String type = args.optString("type");
        boolean subscribe = false;
        if ("user_action:subscribe".equals(type)) {
            subscribe = true;
        } else if ("user_action:unsubscribe".equals(type)) {
            subscribe = false;
        } else {
            return;
        }
        DiscoveryListManager instance = DiscoveryListManager.getInstance((Context) null);
        ChannelItem item = instance.getChannelItem(catId);
        if (item != null) {
            item.is_subscribed = subscribe;
            // The subscribe time is the current millisecond time on subscribe and 0 on
            // unsubscribe; the same value is stored in the database.
            item.subscribe_time = subscribe ? System.currentTimeMillis() : 0;
            EssayDatabase.getInstance((Context) null).updateSubscription(item.id, subscribe,
                    item.subscribe_time);
            instance.notifySubscribeChanged(item, true);
        } else {
            instance.notifySubscribeChanged(null, true);
        }
    }

    /**
     * Replaces the stored share info with title, desc, image, url and the isVideo flag from the
     * page, then starts caching its thumbnail; resultJson is left unchanged.
     */
    private void registerShareInfo(JSONObject obj, JSONObject resultJson) {
        if (PatchProxy.isSupport(new Object[]{obj, resultJson}, this, patchRedirect, false, 4555, new Class[]{JSONObject.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj, resultJson}, this, patchRedirect, false, 4555, new Class[]{JSONObject.class, JSONObject.class}, void.class);
            return;
        }
        String title = obj.optString("title");
        String desc = obj.optString("desc");
        String imageUrl = obj.optString("image");
        String shareUrl = obj.optString("url");
        boolean image = obj.optBoolean("isVideo");
        shareInfo = new com.ss.android.sdk.data.ShareInfo(title, desc, imageUrl, shareUrl, image);
        prepareShareThumb();
    }

    /**
     * Downloads the share image into the image cache on a "download-thumb" ThreadPlus, but only
     * when there is image info, the context is still alive and no cached file exists for
     * info.mKey. It returns without waiting for the download.
     */
    private void prepareShareThumb() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4556, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4556, new Class[0], void.class);
            return;
        }
        ImageInfo info = shareInfo == null ? null : shareInfo.getImageInfo();
        Context context = contextRef == null ? null : contextRef.get();
        if (info != null && context != null) {
            ImageCacheManager cacheManager = new ImageCacheManager(context);
            File file = new File(cacheManager.getCachedFilePath(info.mKey));
            if (!file.exists()) {
                new ThreadPlus(new ImageSaveTask(this, context, info, cacheManager), "download-thumb", true).start();
            }
        }
    }

    /**
     * Shares the registered info to a mapped platform. It does nothing when the platform is empty
     * or unknown, the context is gone, or no share info was registered. The thumbnail work from
     * prepareShareThumb runs on another thread, so sendShare may start before a missing thumbnail
     * is cached.
     */
    private void shareToPlatform(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 4557, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 4557, new Class[]{JSONObject.class}, void.class);
            return;
        }
        String platform = obj.optString("platform");
        Context context = contextRef == null ? null : contextRef.get();
        if (!StringUtils.isEmpty(platform) && platformShareKeys.get(platform) != null
                && context != null && shareInfo != null) {
            prepareShareThumb();
            new ShareLauncher((Activity) context, shareInfo, "")
                    .sendShare(platformShareKeys.get(platform));
        }
    }

    /**
     * Handles send_app_log: sends event and label with numeric value, ext_value and extra to
     * AppLogProxy. Number strings that are not all digits count as 0, and a value string of 20 or
     * more digits makes Long.parseLong throw NumberFormatException.
     */
    private void sendAppLog(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 4558, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 4558, new Class[]{JSONObject.class}, void.class);
            return;
        }
        Logger.d("TTAndroidObject", "sendAppLog " + obj.toString());
        String groupIdStr = obj.optString("group_id", "");
        long groupId = 0;
        if (!TextUtils.isEmpty(groupIdStr) && TextUtils.isDigitsOnly(groupIdStr)) {
            groupId = Long.parseLong(groupIdStr);
        }
        String event = obj.optString("event");
        String label = obj.optString("label");
        String valueStr = obj.optString("value", "");
        String extValueStr = obj.optString("ext_value", "");
        JSONObject extra = obj.optJSONObject("");
        if (extra != null) {
            String tmp = extra.optString("log_extra", "");
            // A non-empty log_extra inside extra is replaced by its EssayAd.formatLogExtra form;
            // if put fails, the original string stays.
            if (!TextUtils.isEmpty(tmp)) {
                try {
                    extra.put("log_extra", EssayAd.formatLogExtra(tmp));
                } catch (JSONException e) {
                }
            }
        }
        long value = 0;
        long extValue = 0;
        if (!TextUtils.isEmpty(valueStr) && TextUtils.isDigitsOnly(valueStr)) {
            value = Long.parseLong(valueStr);
        }
        if (!TextUtils.isEmpty(extValueStr) && TextUtils.isDigitsOnly(extValueStr)) {
            extValue = Long.parseLong(extValueStr);
        }
        // Only a missing or empty value falls back to the group id: value "" with group_id "123"
        // logs 123. A non-digit value such as "abc" stays 0, because the string is not empty.
        if (TextUtils.isEmpty(valueStr)) {
            value = groupId;
        }
        AppLogProxy.getInstance().onEvent(getActivity(), event, label, value, extValue, extra);
    }

    /**
     * Returns false for every input, and handleCommand passes that straight back to the page's
     * caller.
     */
    private boolean handleOpenHotsoon(JSONObject params) {
        return false;
    }

    /**
     * After the parent's cleanup, unbinds downloadListener2 from every watched download so the
     * listener stops receiving updates for this page.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4559, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4559, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        cancelAllDownloadListeners();
    }

    /**
     * After the parent resumes, runs a sweep so downloads that finished while the page was away
     * get reported.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4560, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4560, new Class[0], void.class);
            return;
        }
        super.onResume();
        checkDownloadStatus();
    }

    /**
     * Unbinds each watched id, then clears the map all at once, so the loop walks a map that does
     * not change.
     */
    private void cancelAllDownloadListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4561, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4561, new Class[0], void.class);
            return;
        }
        DownloadController instance = DownloadController.getInstance(contextRef.get());
        int size = pendingAdJsons.size();
        for (int i = 0; i < size; ++i) {
            long key = pendingAdJsons.keyAt(i);
            instance.unbindListener(key, downloadListener2);
        }
        pendingAdJsons.clear();
    }

    /**
     * Does nothing for ids that are not watched, so calling it again for the same id is harmless.
     */
    void unsubscribeDownload(long downloadId) {
        if (PatchProxy.isSupport(new Object[]{new Long(downloadId)}, this, patchRedirect, false, 4562, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(downloadId)}, this, patchRedirect, false, 4562, new Class[]{long.class}, void.class);
            return;
        }
        JSONObject adJson = pendingAdJsons.get(downloadId);
        if (adJson != null) {
            DownloadController.getInstance(contextRef.get()).unbindListener(downloadId,
                    downloadListener2);
            pendingAdJsons.remove(downloadId);
        }
    }

    /**
     * Binds the shared listener with no extra data and records the ad JSON; a second call for the
     * same id replaces the stored JSON.
     */
    private void subscribeDownload(long downloadId, JSONObject adJson) {
        if (PatchProxy.isSupport(new Object[]{new Long(downloadId), adJson}, this, patchRedirect, false, 4563, new Class[]{long.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(downloadId), adJson}, this, patchRedirect, false, 4563, new Class[]{long.class, JSONObject.class}, void.class);
            return;
        }
        DownloadController.getInstance(contextRef.get()).bindListener(downloadId, downloadListener2, null);
        pendingAdJsons.put(downloadId, adJson);
    }

    /**
     * Runs AllAdDownloadStatusTask with no parameters.
     */
    private void checkDownloadStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4564, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4564, new Class[0], void.class);
            return;
        }
        AsyncTaskUtils.executeAsyncTask(new AllAdDownloadStatusTask(contextRef.get()), new Void[0]);
    }

    // Delivers an event to the page on the handler's thread
    void postEvent(String event, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{event, data}, this, patchRedirect, false, 4565, new Class[]{String.class, JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event, data}, this, patchRedirect, false, 4565, new Class[]{String.class, JSONObject.class}, void.class);
            return;
        }
        handler.post(new JsEventTask(this, event, data));
    }

    /**
     * Checks the watched downloads in the background and picks those with status 8. If the package
     * is reported installed, it records an "installed" status. If the download is removable, it
     * records "idle". On the main thread each picked id is unbound and its status sent to the
     * page.
     */
    private class AllAdDownloadStatusTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private List<JSONObject> adJsons;
        /**
         * Filled together with adJsons, so index i of both lists describes the same download;
         * notifyFinishedDownloads pairs them by index.
         */
        private List<Long> downloadIds;

        AllAdDownloadStatusTask(Context context) {
            this.context = context;
            adJsons = new ArrayList<JSONObject>();
            downloadIds = new ArrayList<Long>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, 4534, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, 4534, new Class[]{Void[].class}, Void.class);
            }
            try {
                DownloadController instance = DownloadController.getInstance(context);
                int size = pendingAdJsons.size();
                for (int i = 0; i < size; ++i) {
                    JSONObject adJson = pendingAdJsons.valueAt(i);
                    DownloadInfo info = instance.findByUrl(adJson.optString("download_url"));
                    if (info == null) {
                        break;
                    }
                    switch (info.status) {
                        case 8:
                            String pkgName = adJson.getString("pkg_name");
                            if (isPackageInstalled(context, pkgName, "")) {
                                downloadIds.add(info.id);
                                JSONObject adStatus = buildAdStatus(context, adJson, info);
                                adJsons.add(adStatus);
                            } else if (DownloadController.getInstance(context).isRemovable(info)) {
                                downloadIds.add(info.id);
                                // Passing null info makes buildAdStatus report "idle" without byte
                                // counts.
                                JSONObject adStatus = buildAdStatus(context, adJson, null);
                                adJsons.add(adStatus);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Unbinds each picked download before sending its status. An exception stops the loop, and
         * the downloads not yet handled stay watched for the next sweep.
         */
        public void notifyFinishedDownloads(Void result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4535, new Class[]{Void.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 4535, new Class[]{Void.class}, void.class);
                return;
            }
            super.onPostExecute(result);
            try {
                for (int i = 0, size = downloadIds.size(); i < size; ++i) {
                    long id = downloadIds.get(i);
                    unsubscribeDownload(id);
                    sendEvent("app_ad_event", adJsons.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            notifyFinishedDownloads(result);
        }
    }

    /**
     * The answer is whatever AppUtil.openSchemeUrl returns for the package and class name given.
     */
    private static boolean isPackageInstalled(Context context, String packageName, String className) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, className}, null, patchRedirect, true, 4566, new Class[]{Context.class, String.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName, className}, null, patchRedirect, true, 4566, new Class[]{Context.class, String.class, String.class}, boolean.class);
        }
        return AppUtil.openSchemeUrl(context, packageName, className);
    }

    /**
     * Builds the status message the page receives: the ad JSON, a status string and "success".
     * Status 1 or 2 gives active, 4 paused, 16 failed, and 8 installed or finished depending on
     * the package check; any other status gives "idle". For example, status 4 with 200 of 500
     * bytes gives "download_paused" with total_bytes 500 and current_bytes 200.
     */
    static JSONObject buildAdStatus(Context context, JSONObject adJson, DownloadInfo info)
            throws Exception {
        if (PatchProxy.isSupport(new Object[]{context, adJson, info}, null, patchRedirect, true, 4567, new Class[]{Context.class, JSONObject.class, DownloadInfo.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, adJson, info}, null, patchRedirect, true, 4567, new Class[]{Context.class, JSONObject.class, DownloadInfo.class}, JSONObject.class);
        }
        JSONObject adStatus = new JSONObject();
        if (info != null) {
            String stausStr = "idle";
            switch (info.status) {
                case 1:
                case 2: {
                    stausStr = "download_active";
                    break;
                }
                case 4: {
                    stausStr = "download_paused";
                    break;
                }
                case 16: {
                    stausStr = "download_failed";
                    break;
                }
                case 8: {
                    // getString throws JSONException when pkg_name is missing, and the exception
                    // goes to the caller.
                    String pkgName = adJson.getString("pkg_name");
                    if (isPackageInstalled(context, pkgName, "")) {
                        stausStr = "installed";
                    } else {
                        stausStr = "download_finished";
                    }
                    break;
                }
            }
            adStatus.put("appad", adJson);
            adStatus.put("status", stausStr);
            adStatus.put("message", "success");
            adStatus.put("total_bytes", info.totalBytes);
            adStatus.put("current_bytes", info.currentBytes);
        } else {
            adStatus.put("appad", adJson);
            adStatus.put("status", "idle");
            adStatus.put("message", "success");
        }
        return adStatus;
    }

    /**
     * Handles subscribe_app_ad. A removable download is deleted and treated as absent. The
     * resulting status is sent to the page, and the listener is bound for downloads still worth
     * watching.
     */
    private class AdDownloadStatusTask extends AsyncTask<JSONObject, Void, JSONObject> {

        private Context context;
        private DownloadInfo downloadInfo;
        private JSONObject adJson;

        AdDownloadStatusTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, 4532, new Class[]{JSONObject[].class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, 4532, new Class[]{JSONObject[].class}, JSONObject.class);
            }
            JSONObject adJson = params[0];
            JSONObject adStatus = null;
            try {
                String downloadUrl = adJson.optString("download_url");
                DownloadInfo info = DownloadController.getInstance(context).findByUrl(downloadUrl);
                if (info != null) {
                    if (DownloadController.getInstance(context).isRemovable(info)) {
                        DownloadController.getInstance(context).removeDownload(info.id);
                        info = null;
                    }
                }
                adStatus = buildAdStatus(context, adJson, info);
                // With no record and the package reported installed, the status becomes
                // "installed" with both byte counts set to 1. No byte keys exist at this point, so
                // current_bytes falls back to 1 for total_bytes, and current_bytes then copies
                // that 1.
                if (info == null) {
                    String pkgName = adJson.getString("pkg_name");
                    if (isPackageInstalled(context, pkgName, "")) {
                        adStatus.put("status", "installed");
                        adStatus.put("total_bytes", adStatus.optLong("current_bytes", 1));
                        adStatus.put("current_bytes", adStatus.optLong("total_bytes"));
                    }
                }
                // Kept for handleStatusResult on the main thread; both stay null if an exception
                // was thrown above.
                this.downloadInfo = info;
                this.adJson = adJson;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adStatus;
        }

        /**
         * Always sends the result, which is null if the background step failed. It then binds the
         * listener only for statuses 1, 2, 4 and 8; failed (16) downloads, other statuses and
         * absent records are not watched.
         */
        public void handleStatusResult(JSONObject result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4533, new Class[]{JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 4533, new Class[]{JSONObject.class}, void.class);
                return;
            }
            super.onPostExecute(result);
            try {
                sendEvent("app_ad_event", result);
                if (downloadInfo != null) {
                    switch (downloadInfo.status) {
                        case 1:
                        case 2:
                        case 4:
                        case 8:
                            subscribeDownload(downloadInfo.id, adJson);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleStatusResult(result);
        }
    }
}
