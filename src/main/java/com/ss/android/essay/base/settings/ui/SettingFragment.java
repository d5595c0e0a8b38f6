/*
 * Builds and runs the settings screen. onCreate gets the AppData singleton and registers for app
 * hints. onCreateView inflates the layout, sets each switch from AppData and attaches listener
 * objects that call back into this fragment. onActivityCreated builds the presenter, onResume
 * refreshes the badge, auto-position switch and cache size, and onStop pushes locally changed
 * settings. Location visibility is saved on the server through SettingUpdateTask. Its reply comes
 * back through the WeakHandler to handleMsg, which either commits the switch state to AppData or
 * reverts it. AppData must be set in onCreate before onCreateView reads it.
 */
package com.ss.android.essay.base.settings.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.settings.sync.SettingUpdateTask;
import com.ss.android.essay.base.widget.LoadingDialog;
import com.ss.android.essay.basemodel.essay.location.LocationInfo;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.mi_update.UpdateService;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.app.SpipeData;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends AbsFragment implements WeakHandler.IHandler, SettingsPresenter.SettingsCallback
        , BaseAppData.AppHintListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    Activity activity;
    protected SpipeData userManager;
    protected AppData appData;
    protected Switch nightModeSwitch;
    protected Switch notifySwitch;
    protected Switch locationSwitch;
    protected Switch autoPlayVideoSwitch;
    protected Switch autoPositionSwitch;
    protected View userLicense;
    protected View autoPlayVideoLayout;
    protected View versionNewBadge;
    protected View locationLayout;
    protected TextView cacheSizeText;
    protected LoadingDialog progressDialog;
    protected SettingsPresenter settingsPresenter;
    /**
     * Set by setAutoPlayVideo and setAutoPosition, then consumed and cleared by
     * saveSettingsIfChanged when the fragment stops.
     */
    protected boolean settingsChanged = false;
    TextView releaseInfo;
    protected boolean refreshPending = false;

    /**
     * SettingUpdateTask posts its 7004 and 7005 results to this handler, and they are delivered to
     * handleMsg.
     */
    protected WeakHandler handler = new WeakHandler(this);
    /**
     * Tap state read and written by EasterEggClickListener. A lastClickTime of 0 means no tap has
     * been seen yet.
     */
    int clickCount = 0;
    long lastClickTime = 0;
    boolean easterEggEnabled = false;

    public int getLayoutId() {
        return R.layout.setting_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a Robust patch is installed for this method, the patched result is returned and the
        // real view setup below does not run. Every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3916, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3916, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        userManager = SpipeData.getInstance();
        View v = inflater.inflate(getLayoutId(), container, false);

        TextView title = (TextView) v.findViewById(R.id.title);
        TextView rightText = (TextView) v.findViewById(R.id.right_text);
        title.setText(R.string.title_setting);
        rightText.setVisibility(View.GONE);
        View backBtn = v.findViewById(R.id.back);
        backBtn.setOnClickListener(new FinishActivityClickListener(this));

        releaseInfo = (TextView) v.findViewById(R.id.release_info);
        // appData is assigned in onCreate, which the fragment lifecycle runs before onCreateView,
        // so it is non-null here.
        releaseInfo.setText(appData.getReleaseBuildString());
        releaseInfo.setOnClickListener(releaseClickListener);

        autoPlayVideoLayout = v.findViewById(R.id.auto_play_video);
        autoPlayVideoLayout.setVisibility(View.VISIBLE);
        TextView tv = (TextView) v.findViewById(R.id.copyright);
        tv.setText(R.string.app_copyright);
        tv.setOnClickListener(copyrightClickListener);
        View logout = v.findViewById(R.id.logout);
        // Logout visibility is decided once, when the view is built. A login change while this
        // view exists only shows up after the view is recreated.
        logout.setVisibility(userManager.isLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new LogoutClickListener(this));
        View clear = v.findViewById(R.id.clear);
        clear.setOnClickListener(new ClearCacheClickListener(this));
        View views = v.findViewById(R.id.feedback);
        views.setOnClickListener(feedbackClickListener);
        View recommend = v.findViewById(R.id.friend_recommendation);
        recommend.setOnClickListener(new FriendRecommendationClickListener(this));
        View update = v.findViewById(R.id.update);
        update.setOnClickListener(new CheckUpdateClickListener(this));
        versionNewBadge = v.findViewById(R.id.version_new);

        String versionName = appData.getAppContext().getVersion();
        String versionNameText = String.format(getString(R.string.current_version), versionName);
        TextView currVersionText = (TextView) v.findViewById(R.id.current_version);
        currVersionText.setText(versionNameText);

        locationLayout = v.findViewById(R.id.location_publish);
        locationSwitch = (Switch) v.findViewById(R.id.checkbox_location_publish);
        // Signed-out users get the whole location row hidden and no listener attached, so the
        // switch is never bound in that case.
        if (userManager.isLogin()) {
            locationSwitch.setChecked(appData.isLocationPublic());
            locationSwitch.setOnCheckedChangeListener(new LocationVisibilityCheckedListener(this));
        } else {
            locationLayout.setVisibility(View.GONE);
        }
        autoPlayVideoSwitch = (Switch) v.findViewById(R.id.checkbox_auto_play_video);
        autoPlayVideoSwitch.setChecked(appData.getAutoPlayVideo());
        autoPlayVideoSwitch.setOnCheckedChangeListener(new AutoPlayVideoCheckedListener(this));
        autoPositionSwitch = (Switch) v.findViewById(R.id.checkbox_auto_position);
        autoPositionSwitch.setChecked(appData.isAutoPosition());
        autoPositionSwitch.setOnCheckedChangeListener(new AutoPositionCheckedListener(this));

        userLicense = v.findViewById(R.id.user_license);
        userLicense.setOnClickListener(new OpenUserLicenseClickListener(this));

        nightModeSwitch = (Switch) v.findViewById(R.id.checkbox_night_mode);
        nightModeSwitch.setChecked(ThemeConfig.isNightModeToggled());
        nightModeSwitch.setOnCheckedChangeListener(new NightModeCheckedListener(this));

        notifySwitch = (Switch) v.findViewById(R.id.checkbox_notify);
        notifySwitch.setChecked(appData.getNotifyEnabled());
        notifySwitch.setOnCheckedChangeListener(new NotifyCheckedListener(this));

        // Only visibility changes here; the click listener set earlier stays attached to the
        // hidden row.
        if (!appData.canManualUpdate()) {
            update.setVisibility(View.GONE);
        }

        cacheSizeText = (TextView) v.findViewById(R.id.cache_size);

        View contactUs = v.findViewById(R.id.contact_us);
        contactUs.setOnClickListener(new OpenContactUsClickListener(this));

        eventHostLayout = v.findViewById(R.id.event_host);
        resetAppGuide = v.findViewById(R.id.reset_app_guide);
        debugJs = v.findViewById(R.id.debug_js);

        // The debug host editor, guide reset and JS debug entry are wired only in debug builds.
        // hostInput and hostOkButton stay null otherwise, which saveEventHost checks for.
        if (appData.isDebugEnable()) {
            hostInput = (EditText) v.findViewById(R.id.host_input);
            eventHostLayout.setVisibility(View.VISIBLE);
            hostInput.setText(appData.getEventSenderHost());
            hostInput.setOnEditorActionListener(new SubmitEditorActionListener(this));

            hostOkButton = (TextView) v.findViewById(R.id.host_ok);
            hostOkButton.setOnClickListener(new SubmitClickListener(this));
            resetAppGuide.setOnClickListener(new ResetGuideClickListener(this));

            debugJs.setVisibility(View.VISIBLE);
            debugJs.setOnClickListener(new OpenJokeDemoClickListener(this));
        } else {
            eventHostLayout.setVisibility(View.GONE);
            resetAppGuide.setVisibility(View.GONE);
            debugJs.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Returns null when appData or its release string is missing. Otherwise it appends uid,
     * device_id, manifest_version and api_version lines, each after a newline, to the release
     * string.
     */
    final String getBuildInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3917, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3917, new Class[0], String.class);
        }
        String buildInfo = null;
        if (appData != null && appData.getReleaseBuildString() != null) {
            buildInfo = appData.getReleaseBuildString();
            buildInfo += "\nuid: " + SpipeData.getInstance().getUserId();
            buildInfo += "\ndevice_id: " + AppLogProxy.getInstance().getDeviceId();
            buildInfo += "\nmanifest_version: " + appData.getAppContext().getManifestVersion();
            buildInfo += "\napi_version: " + appData.getAppContext().getApiVersion();
        }
        return buildInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3918, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3918, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        appData = AppData.inst();
        appData.addAppHintListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3919, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3919, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Created here rather than in onCreate because the presenter needs the attached activity
        // that getActivity now returns.
        settingsPresenter = new SettingsPresenter(activity, this, this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3920, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        refreshViews();
        // Passing false measures the real cache size instead of showing the cleared value.
        updateCacheSize(false);

        // refresh private msg setting
        updatePrivateMessageSetting();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3921, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Runs on every stop, so settings changed through switches reach the server and local
        // storage whenever the user leaves the screen.
        saveSettingsIfChanged();
    }

    private void updatePrivateMessageSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3922, new Class[0], Void.TYPE);
            return;
        }
        String textStr;
        int type = appData.getPMReceiveType();
        switch (type) {
            case 1:
                textStr = getString(R.string.pm_allow_following);
                break;
            default:
                textStr = getString(R.string.pm_allow_all);
                break;
        }

    }

    /**
     * Sends the requested visibility as the string "true" or "false", together with whichever
     * coordinate pairs LocationInfo reports as available. Each pair is added only when its
     * has-check passes. AppData is not updated here: handleMsg commits or reverts the switch once
     * the server answers, and the progress dialog shown here stays up until that reply arrives.
     */
    final void syncLocationVisibility(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3923, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3923, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        String value = visible ? "true" : "false";

        JSONObject extra = new JSONObject();
        try {
            com.ss.android.essay.basemodel.essay.location.LocationInfo locationInfo = new LocationInfo();
            if (locationInfo.hasLocation()) {
                extra.put("longitude", locationInfo.longitude);
                extra.put("latitude", locationInfo.latitude);
            }
            if (locationInfo.hasBdLocation()) {
                extra.put("bd_longitude", locationInfo.bdLongitude);
                extra.put("bd_latitude", locationInfo.bdLatitude);
            }
            if (locationInfo.hasAmLocation()) {
                extra.put("am_longitude", locationInfo.amLongitude);
                extra.put("am_latitude", locationInfo.amLatitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SettingUpdateTask task = new SettingUpdateTask("location_visibility", value, extra, handler);
        task.start();
        showProgressDialog();
    }

    private void showProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3925, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is built once and reused by later requests. hide in handleMsg keeps it for
        // the next show.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setMessage(getString(R.string.handle_seting));
        }
        // Exceptions from show are ignored, so the background request and its result message go
        // ahead even if the dialog cannot appear.
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    private void updateCacheSize(boolean forceClear) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forceClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3926, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(forceClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3926, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        Activity act = getActivity();
        // Does nothing before the view is built or while the fragment is detached.
        if (cacheSizeText != null && act != null) {
            if (forceClear) {
                // Used right after a clear, when the deletion is still running and measuring would
                // report the old size.
                cacheSizeText.setText("0.0M");
            } else {
                ImageCacheManager cacheManager = new ImageCacheManager(act);
                long size = cacheManager.getCacheSize() + ImagePipelineFactory.getInstance().getMainFileCache().getSize();
                DecimalFormat df = new DecimalFormat("0.0");
                // The sum is in bytes. It is first integer-divided by 1024 and then divided by
                // 1024.0, giving megabytes with one decimal. For example, 5,347,737 bytes becomes
                // 5222, then 5.0996, which is shown as "5.1M".
                cacheSizeText.setText(df.format(size / 1024 / 1024.0) + "M");
            }
        }
    }

    void saveSettingsIfChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3927, new Class[0], Void.TYPE);
            return;
        }
        // The flag is cleared before the work, so repeated stops do not resend. Server send, local
        // save and listener notification always run in that order. If appData is null the flag is
        // still cleared and the change is dropped.
        if (settingsChanged) {
            settingsChanged = false;
            if (appData != null) {
                appData.trySendUserSettings();
                saveData2();
                appData.notifySettingListeners();
            }
        }
    }

    public void saveData2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3928, new Class[0], Void.TYPE);
        } else {
            // Persists the current AppData state through the activity context and is shared by the
            // settings and event-host paths. getActivity is null once the fragment is detached.
            appData.saveData(getActivity());
        }
    }

    void refreshViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3929, new Class[0], Void.TYPE);
            return;
        }
        // Skips the refresh when the view is not available, since the switch and badge references
        // belong to the view built in onCreateView.
        if (!isViewValid()) {
            return;
        }
        autoPositionSwitch.setChecked(appData.isAutoPosition());
        UpdateService service = ServiceLocator.getService(UpdateService.class);
        // With no UpdateService registered, the badge keeps whatever visibility it already had.
        if (service != null) {
            if (service.isUpdateEnabled() && appData.canManualUpdate()) {
                versionNewBadge.setVisibility(View.VISIBLE);
            } else {
                versionNewBadge.setVisibility(View.GONE);
            }
        }
    }

    void setAutoPlayVideo(boolean isAutoPlay) { if (PatchProxy.isSupport(new Object[]{new Byte(isAutoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3931, new Class[]{boolean.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(isAutoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3931, new Class[]{boolean.class}, Void.TYPE);
        return;
    }

        // Logs the toggle, marks settings as changed and stores the value locally. The server send
        // waits until saveSettingsIfChanged runs on stop.
        AppLogProxy.getInstance().onEvent(getActivity(), "more_tab", isAutoPlay ? "auto_play_video_on" : "auto_play_video_off");
        settingsChanged = true;
        appData.saveAutoPlayVideo(isAutoPlay);
    }

    void setAutoPosition(boolean autoPosition) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoPosition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3932, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoPosition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3932, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Same pattern as auto-play. The logged event names are auto_refresh_on and
        // auto_refresh_off, not auto_position.
        AppLogProxy.getInstance().onEvent(getActivity(), "more_tab", autoPosition ? "auto_refresh_on" : "auto_refresh_off");
        settingsChanged = true;
        appData.setAutoPosition(autoPosition);
    }

    @Override
    public void onRefresh() { if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3933, new Class[]{}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3933, new Class[]{}, Void.TYPE);
        return;
    }

        if (!isViewValid()) {
            return;
        }
        refreshViews();
    }

    @Override
    public void onComplete() { }

    @Override
    public void onCacheCleared() { if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3934, new Class[]{}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3934, new Class[]{}, Void.TYPE);
        return;
    }

        // The success toast and the "0.0M" label appear before ClearCacheThread starts, so the
        // screen shows the cache as cleared while deletion is still running in the background.
        ToastManager.showSuccess(activity, R.string.toast_finish_clear);
        updateCacheSize(true);
        ClearCacheThread cacheThread = new ClearCacheThread(this);
        cacheThread.start();
    }

    @Override
    public void handleMsg(Message msg) { if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3935, new Class[]{Message.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3935, new Class[]{Message.class}, Void.TYPE);
        return;
    }

        boolean isSucc;
        // Only SettingUpdateTask's result codes are handled; any other message returns before
        // touching the dialog.
        switch (msg.what) {
            case 7004:
                isSucc = true;
                break;
            case 7005:
                isSucc = false;
                break;
            default:
                return;
        }
        if (progressDialog != null) {
            progressDialog.hide();
        }
        String key = (String) msg.obj;
        if ("location_visibility".equals(key)) {
            if (isSucc) {
                // On success the switch's current state, which the user already toggled, becomes
                // the stored value.
                appData.setLocationPublic(locationSwitch.isChecked());
            } else {
                // On failure the switch is set back to the last stored value and an error toast is
                // shown.
                boolean isPublic = appData.isLocationPublic();
                locationSwitch.setChecked(isPublic);
                ToastManager.showSimpleResourceDefault(activity, R.string.handle_falid);
            }
        } else if ("allow_push".equals(key)) {
            // A failed allow_push update only shows a toast. No switch or stored value is reverted
            // here.
            if (!isSucc) {
                ToastManager.showSimpleResourceDefault(activity, R.string.handle_falid);
            }
        }

    }

    @Override
    public void onDestroyView() { if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3936, new Class[]{}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3936, new Class[]{}, Void.TYPE);
        return;
    }
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view that owns it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Assigned only when debug is enabled in onCreateView; otherwise they stay null, except the
     * three layout views, which are always found.
     */
    private TextView hostOkButton;
    private EditText hostInput;
    private View eventHostLayout;
    private View resetAppGuide;
    private View debugJs;

    final void saveEventHost() { if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3937, new Class[]{}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3937, new Class[]{}, Void.TYPE);
        return;
    }

        final Activity context = getActivity();
        if (hostInput == null) {
            return;
        }
        final Editable editable = hostInput.getEditableText();
        final String host = editable.toString().trim();
        // Accepts text ending in a colon followed by digits. For example, "example:8080" matches
        // and is stored, while "example" without a port fails and shows the error toast. The input
        // is trimmed first, so empty input is checked by the branch below.
        final Pattern p = Pattern.compile("^\\s*(.*?):(\\d+)\\s*$");
        final Matcher m = p.matcher(host);
        if (m.matches()) {
            appData.setEventSenderHost(host);
            ToastManager.showSimpleResourceDefault(context, R.string.event_host_success);
        } else if (TextUtils.isEmpty(host)) {
            // An empty entry clears the stored host, and the toast reports the feature as turned
            // off.
            appData.setEventSenderHost("");
            ToastManager.showSimpleResourceDefault(context, R.string.event_host_close);
        } else {
            ToastManager.showSimpleResourceDefault(context, R.string.event_host_error);
        }
        // Persisting runs on all three branches, including the error branch, where AppData is
        // unchanged.
        saveData2();
    }

    /**
     * These listeners are created in field initializers during construction, so they already exist
     * when onCreateView attaches them.
     */
    private final View.OnClickListener feedbackClickListener = new FeedbackClickListener(this);

    private View.OnClickListener copyrightClickListener = new DebugTapCounterClickListener(this);
    /**
     * The release-info text gets the easter-egg counter that shares clickCount and lastClickTime
     * with this fragment.
     */
    private View.OnClickListener releaseClickListener = new EasterEggClickListener(this);
}
