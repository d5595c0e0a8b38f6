package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.webkit.WebViewClient;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.compat.EditorCompat;
import com.bytedance.ies.uikit.base.listener.UikitListenerA;
import com.bytedance.ies.uikit.base.listener.UikitListenerB;
import com.bytedance.ies.uikit.base.listener.UikitListenerC;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogInitializer;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.launchlog.LaunchLogManager;
import com.ss.android.newmedia.app.JsBridgeHandler;
import com.ss.android.newmedia.setting.data.SettingData;
import com.ss.android.pushmanager.app.ShutPushType;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.activity.BrowserDelegate;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.LogSessionManager;
import com.ss.android.sdk.app.UserNameInputFilter;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

public abstract class BaseAppData implements WeakHandler.CollectionListener, UikitListenerA, UikitListenerB, UikitListenerC, AppLog.SessionListener, AppLog.UiSessionListener, AccountRefreshListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   private static int sAllowNetwork;
   protected static boolean sChannelYidong;
   private static boolean sCheckBoxSelected;
   private static boolean sCloseShortCutCreate;
   private static boolean sCloseWeiBoSso;
   private static boolean sConfirmNetWork;
   private static boolean sConfirmPush;
   private static ShutPushType sShutPushType;
   private static boolean sShowSettingsNotifyEnable;
   private static boolean sShowWelcomeCheckBox;
   private String mAdWebJsUrl;
   private long mAdInstallDelay;
   private Class mBrowserAcitivtyClass;
   public final Context mContext;
   private boolean mEnableForceBindMobile;
   private boolean mEnableImageComment;
   private String mDetailComment;
   private String mDetailRepost;
   private ActionCallback mHackHook;
   protected WeakHandler mHandler;
   private String mNeihanPostParams;
   final AtomicBoolean mNpthInited;
   private boolean mPluginAvailable;
   protected boolean mSettingLoaded;
   private String mUninstallQuestionUrl;
   protected int mUnifyUserAgent;
   protected boolean mUploadLog;
   protected String mWxAppId;
   private int mUseSysNotificationStyle;
   private int mTaoBaoSdkDisable;
   private String mTaoBaoSdkTags;
   private long mTaoBaoRefreshInterval;
   private int mWebViewDestroyMode;

   /**
    * Returns whether network access is allowed, resolving the cached flag on first use. When a
    * ChangeQuickRedirect handler accepts the call, the result comes from PatchProxy and the local
    * logic is skipped. Synchronized together with setAllowNetwork, so the -1 check and the first
    * assignment to sAllowNetwork happen as one step.
    */
   public static synchronized boolean getAllowNetwork(Context context) {
      boolean allowNetwork;
      if(PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 5808, new Class[]{Context.class}, Boolean.TYPE)) {
         allowNetwork = (Boolean)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 5808, new Class[]{Context.class}, Boolean.TYPE);
      } else {
         try {
            // The stored choice is read once; without a network confirmation step network is always allowed.
            if(sAllowNetwork == -1) {
               if(sConfirmNetWork) {
                  // With confirmation on, a missing preference reads as 0, so network stays
                  // disallowed until setAllowNetwork(context, true) stores 1.
                  sAllowNetwork = context.getSharedPreferences("app_setting", 0).getInt("allow_network", 0);
                  // The push layer gets the same decision on both branches, so it always matches
                  // sAllowNetwork after the first resolution.
                  MessageAppManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
               } else {
                  sAllowNetwork = 1;
                  MessageAppManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
               }

               // AppLog initialisation happens only on the first resolution of the flag, and only
               // if nothing else has initialised it yet.
               if(!AppLogInitializer.getInstance(context).isInitialized()) {
                  AppLogInitializer.getInstance(context).init();
                  // setAppContext is called after init(), and the context comes from inst(), not
                  // from the caller's context.
                  AppLogInitializer.getInstance(context).setAppContext(inst().getAppContext());
               }
            }

            // Any value above 0 counts as allowed, so a stored 2 behaves like 1.
            allowNetwork = Boolean.valueOf(sAllowNetwork > 0);
         } catch (Exception e) {
            // Any failure here, such as a null context or an error during AppLog setup, reports
            // network as allowed. sAllowNetwork may then still be -1, so the next call tries
            // again.
            allowNetwork = Boolean.TRUE;
         }
      }

      return allowNetwork;
   }

   public static InputFilter[] getDescriptionFilter() {
      return !PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 5805, new Class[0], InputFilter[].class)?new InputFilter[]{new InputFilter.LengthFilter(100)}:(InputFilter[])PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 5805, new Class[0], InputFilter[].class);
   }

   public static InputFilter[] getHSUserNameFilter() {
      return !PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 5804, new Class[0], InputFilter[].class)?new InputFilter[]{new InputFilter.LengthFilter(10)}:(InputFilter[])PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 5804, new Class[0], InputFilter[].class);
   }

   public static ShutPushType getShutPushType() {
      // The configured push-shutdown type applies only when the settings notify switch is shown.
      // Otherwise the service is always closed.
      return sShowSettingsNotifyEnable?sShutPushType:ShutPushType.CLOSE_SERVICE;
   }

   public static InputFilter[] getUserNameFilter() {
      return !PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 5803, new Class[0], InputFilter[].class)?new InputFilter[]{new InputFilter.LengthFilter(20), new UserNameInputFilter()}:(InputFilter[])PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 5803, new Class[0], InputFilter[].class);
   }

   /**
    * Stores the user's choice and tells the push layer about it. Nothing is written when the value
    * already matches, so repeated calls cost nothing. This also means a still-unresolved -1 always
    * counts as a change.
    */
   public static synchronized void setAllowNetwork(Context context, boolean allow) {
      if(PatchProxy.isSupport(new Object[]{context, new Byte(allow ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 5809, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{context, new Byte(allow ? (byte)1 : (byte)0)}, (Object)null, changeQuickRedirect, true, 5809, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
      } else {
         try {
            int value;
            if(allow) {
               value = 1;
            } else {
               value = 0;
            }

            if(sAllowNetwork != value) {
               sAllowNetwork = value;
               SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", 0).edit();
               editor.putInt("allow_network", sAllowNetwork);
               // The preference is written through EditorCompat.apply, so the write happens in the
               // background and is not confirmed before this method returns.
               EditorCompat.apply(editor);
               MessageAppManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * Sets the process-wide channel flags. Call this before the first getAllowNetwork, because
    * sConfirmNetWork is read only when the network flag is first resolved.
    */
   public static void setCustomConfigValues(boolean channelYidong, boolean confirmNetWork, ShutPushType shutPushType, boolean confirmPush, boolean closeShortCutCreate, boolean showWelcomeCheckBox, boolean closeWeiBoSso, boolean checkBoxSelected, boolean showSettingsNotifyEnable) {
      sChannelYidong = channelYidong;
      sConfirmNetWork = confirmNetWork;
      sShutPushType = shutPushType;
      sConfirmPush = confirmPush;
      sCloseShortCutCreate = closeShortCutCreate;
      sShowWelcomeCheckBox = showWelcomeCheckBox;
      sCloseWeiBoSso = closeWeiBoSso;
      sCheckBoxSelected = checkBoxSelected;
      sShowSettingsNotifyEnable = showSettingsNotifyEnable;
   }

   public JsBridgeHandler getTTAndroidObject(Context context, DownloadStatusListener downloadListener) {
      return !PatchProxy.isSupport(new Object[]{context, downloadListener}, this, changeQuickRedirect, false, 5797, new Class[]{Context.class, DownloadStatusListener.class}, JsBridgeHandler.class)?new JsBridgeHandler(this, context, downloadListener):(JsBridgeHandler)PatchProxy.accessDispatch(new Object[]{context, downloadListener}, this, changeQuickRedirect, false, 5797, new Class[]{Context.class, DownloadStatusListener.class}, JsBridgeHandler.class);
   }

   public String getTaoBaoSdkTags() {
      String tags;
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5798, new Class[0], String.class)) {
         tags = (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5798, new Class[0], String.class);
      } else {
         if(Logger.debug()) {
            Logger.d("TaoBao", " getTaoBaoSdkTags = " + this.mTaoBaoSdkTags);
         }

         tags = this.mTaoBaoSdkTags;
      }

      return tags;
   }

   public long getTaoBaoSdkRefreshInterval() {
      long interval;
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5799, new Class[0], Long.TYPE)) {
         interval = (Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5799, new Class[0], Long.TYPE);
      } else {
         if(Logger.debug()) {
            Logger.d("TaoBao", " getTaoBaoSdkRefreshInterval = " + this.mTaoBaoRefreshInterval);
         }

         interval = this.mTaoBaoRefreshInterval;
      }

      return interval;
   }

   @Override
   public void onLogSessionBatchEvent(long sessionId, String value, JSONObject json) {
      if(PatchProxy.isSupport(new Object[]{new Long(sessionId), value, json}, this, changeQuickRedirect, false, 5800, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{new Long(sessionId), value, json}, this, changeQuickRedirect, false, 5800, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
      } else {
         LogSessionManager.getInstance().onBatchEvent(sessionId, value, json, this.getDBHelper(null));
      }
   }

   @Override
   public void onLogSessionStart(long sessionId) {
      if(PatchProxy.isSupport(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, false, 5801, new Class[]{Long.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, false, 5801, new Class[]{Long.TYPE}, Void.TYPE);
      } else {
         // Message 103 is sent to the handler before LogSessionManager learns of the new session.
         this.mHandler.sendEmptyMessage(103);
         LogSessionManager.getInstance().onSessionStart(sessionId);
      }
   }

   @Override
   public void onLogSessionTerminate(long sessionId, String value, JSONObject json) {
   }

   public void onLogSessionStartInUI() {
   }

   public String getAdWebJsUrl() {
      return this.mAdWebJsUrl;
   }

   public long getAdInstallDelay() {
      return this.mAdInstallDelay;
   }

   public abstract void attachDeeplink(String url, long itemId, String from, String extra, int type);

   public abstract void onAppQuit();

   public Class getBrowserAcitivtyClass() {
      return this.mBrowserAcitivtyClass;
   }

   public void setBrowserAcitivtyClass(Class mBrowserAcitivtyClass) {
      this.mBrowserAcitivtyClass = mBrowserAcitivtyClass;
   }

   public BrowserDelegate getBrowserFragment() {
      return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5802, new Class[0], BrowserDelegate.class)?new BrowserDelegate():(BrowserDelegate)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5802, new Class[0], BrowserDelegate.class);
   }

   public boolean getEnableImageComment() {
      return this.mEnableImageComment;
   }

   public String getNeihanPostParams() {
      return this.mNeihanPostParams;
   }

   public String getPackageName() {
      // Returns null when no context was supplied, rather than throwing.
      return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], String.class)?(this.mContext == null?null:this.mContext.getPackageName()):(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5806, new Class[0], String.class);
   }

   /**
    * Returns a new IWXAPI on each call, or null when no WeChat app id is configured. Callers must
    * handle null.
    */
   public IWXAPI getWXAPI(Context context) {
      IWXAPI api;
      if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5807, new Class[]{Context.class}, IWXAPI.class)) {
         api = (IWXAPI)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5807, new Class[]{Context.class}, IWXAPI.class);
      } else {
         api = null;
         if(!StringUtils.isEmpty(this.mWxAppId)) {
            api = WXAPIFactory.createWXAPI(context, this.mWxAppId, true);
         }
      }

      return api;
   }

   public WebViewClient getWebViewClientDelegate() {
      return null;
   }

   public int getWebViewDestroyMode() {
      // Unknown modes fall back to mode 2.
      return this.mWebViewDestroyMode == 1 || this.mWebViewDestroyMode == 0 || this.mWebViewDestroyMode == 2?this.mWebViewDestroyMode:2;
   }

   public String getWxAppId() {
      return this.mWxAppId;
   }

   public boolean showDeleteBtnInCommentItem() {
      return false;
   }

   public boolean useQuickActionWithIcon() {
      return false;
   }

   public void setDetailComment(String mDetailComment) {
      this.mDetailComment = mDetailComment;
   }

   public String getDetailComment() {
      return this.mDetailComment;
   }

   public void setDetailRepost(String mDetailRepost) {
      this.mDetailRepost = mDetailRepost;
   }

   public String getDetailRepost() {
      return this.mDetailRepost;
   }

   public boolean isUseWeiboStyleComment() {
      return true;
   }

   public void startGalleryForResult(Activity activity, Fragment fragment, int requestCode) {
      if(PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 5810, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(requestCode)}, this, changeQuickRedirect, false, 5810, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE);
      } else {
         GalleryHelper.startGalleryForResult(activity, fragment, requestCode);
      }
   }

   public void trySetApiUserAgent() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5811, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5811, new Class[0], Void.TYPE);
      } else if(this.mUnifyUserAgent != 0) {
         NetworkUtils.setDefaultUserAgent(this.getApiUserAgent());
      }
   }

   public String getApiUserAgent() {
      // Uses the platform http.agent property. Subclasses can override this method to supply a
      // different agent for trySetApiUserAgent.
      return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5812, new Class[0], String.class)?System.getProperty("http.agent"):(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5812, new Class[0], String.class);
   }

   public void onPluginInstallFinished() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5813, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5813, new Class[0], Void.TYPE);
      } else {
         // Installation completion is posted to mHandler as message 105, so it is handled on the
         // handler's thread, not the caller's.
         this.mHandler.obtainMessage(105).sendToTarget();
      }
   }

   public String getUtmMediumValue() {
      return "toutiao_android";
   }

   public String wrapUrl(String url) {
      return url;
   }

   public boolean useSysNotificationStyle() {
      // Any positive value enables the system style. Zero and negative values keep the custom
      // style.
      return this.mUseSysNotificationStyle > 0;
   }

   public void setHackHook(ActionCallback mHackHook) {
      this.mHackHook = mHackHook;
   }

   /**
    * Runs the hook set by setHackHook once per call. It does nothing when no hook is set.
    */
   public void initHack() {
      if(!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5816, new Class[0], Void.TYPE)) {
         if(this.mHackHook != null) {
            this.mHackHook.onComplete();
         }

      } else {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5816, new Class[0], Void.TYPE);
      }
   }

   public boolean isEnableTTmonitor() {
      return false;
   }

   public boolean isForceBindMobileEnabled() {
      return this.mEnableForceBindMobile;
   }

   public boolean isNightModeToggled() {
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5814, new Class[0], Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5814, new Class[0], Boolean.TYPE)).booleanValue():ThemeConfig.isNightModeToggled();
   }

   public boolean isPluginAvailable() {
      return this.mPluginAvailable;
   }

   public boolean isPluginAvailable(Context context) {
      // This reads the stored preference and defaults to true when the key is absent. The
      // no-argument overload returns the in-memory field instead, and the two are not synchronised
      // here.
      return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5815, new Class[]{Context.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5815, new Class[]{Context.class}, Boolean.TYPE)).booleanValue():this.getSharedPreferences(context).getBoolean("essay_plugin_enable", true);
   }

   public boolean isSettingLoaded() {
      return this.mSettingLoaded;
   }

   public boolean isSplashInstantAdDisable() {
      return false;
   }

   public boolean isTaoBaoSdkEnable() {
      boolean enabled;
      // Only 0 enables the SDK. Every non-zero value disables it.
      if(this.mTaoBaoSdkDisable == 0) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   public boolean isUploadLog() {
      return this.mUploadLog;
   }

   /**
    * Applies freshly fetched settings. handleSettingData must run first, because the values pushed
    * to MessageAppManager below (uninstall URL, shut-push flag, notify flag) are read from state
    * it refreshes.
    */
   private void onGetSettingOK(SettingData settingData) {
      int shutPushOnStop = 0;
      if(PatchProxy.isSupport(new Object[]{settingData}, this, changeQuickRedirect, false, 5817, new Class[]{SettingData.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{settingData}, this, changeQuickRedirect, false, 5817, new Class[]{SettingData.class}, Void.TYPE);
      } else {
         this.handleSettingData(settingData);
         MessageAppManager.getInstance().setUninstallQuestionUrl(this.mContext, this.mUninstallQuestionUrl);
         // Converts the boolean to the int the push manager expects: 1 for true, 0 for false.
         MessageAppManager.getInstance().setShutPushOnStopService(this.mContext, this.getShutPushOnStopService() ? 1 : shutPushOnStop);
         MessageAppManager.getInstance().setNotifyEnabled(this.mContext, AppLog.getVersionCode(), this.getNotifyEnabled());
         // The crash-reporting setup starts on a background thread. This check only skips the
         // start when mNpthInited is already set, so two close calls could both start it unless
         // NpthInitTask guards itself.
         if(!this.mNpthInited.get()) {
            new Thread(new NpthInitTask(this)).start();
         }

         // settingData.launchLogConfig is read without a null check. A SettingData lacking it
         // passes null straight to updateConfig.
         LaunchLogManager.getInstance(this.mContext).updateConfig(settingData.launchLogConfig);
         LaunchLogManager.getInstance(this.mContext).setCallback(new LaunchLogCallback(this));
      }
   }

   public <T extends Object> T getService(Class<T> serviceClass) {
      // The base class provides no services. Subclasses override this, and callers must expect
      // null.
      return null;
   }

   public interface ActionCallback {
      void onComplete();
   }

   public interface AppHintListener {
      void onRefresh();
   }

   public interface TimeCallback {
      void onProgress(long value);
   }
}
